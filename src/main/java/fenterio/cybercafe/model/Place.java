package fenterio.cybercafe.model;

/**
 * Response of the Place call (its fields come with the screens that read them).
 */
public class Place extends CommonResult {
}
