package fenterio.cybercafe.model;

/**
 * Response of the Information call (its fields come with the screens that read them).
 */
public class Information extends CommonResult {
}
