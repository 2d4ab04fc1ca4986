package fenterio.cybercafe.model;

/**
 * Response of the BarsDetail call (its fields come with the screens that read them).
 */
public class BarsDetail extends CommonResult {
}
