package fenterio.cybercafe.model;

/**
 * Response of the Cities call (its fields come with the screens that read them).
 */
public class Cities extends CommonResult {
}
