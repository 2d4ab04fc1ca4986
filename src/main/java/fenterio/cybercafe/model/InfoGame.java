package fenterio.cybercafe.model;

/**
 * Response of the InfoGame call (its fields come with the screens that read them).
 */
public class InfoGame extends CommonResult {
}
