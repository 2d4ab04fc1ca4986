package fenterio.cybercafe.model;

/**
 * Response of the Platform call (its fields come with the screens that read them).
 */
public class Platform extends CommonResult {
}
