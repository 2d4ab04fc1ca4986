package fenterio.cybercafe.model;

/**
 * Response of the Banners call (its fields come with the screens that read them).
 */
public class Banners extends CommonResult {
}
