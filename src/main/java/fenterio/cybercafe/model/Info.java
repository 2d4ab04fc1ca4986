package fenterio.cybercafe.model;

/**
 * Response of the Info call (its fields come with the screens that read them).
 */
public class Info extends CommonResult {
}
