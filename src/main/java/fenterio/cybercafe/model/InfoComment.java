package fenterio.cybercafe.model;

/**
 * Response of the InfoComment call (its fields come with the screens that read them).
 */
public class InfoComment extends CommonResult {
}
