package fenterio.cybercafe.model;

/**
 * Response of the Bars call (its fields come with the screens that read them).
 */
public class Bars extends CommonResult {
}
