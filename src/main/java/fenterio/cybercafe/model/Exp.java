package fenterio.cybercafe.model;

/**
 * Response of the Exp call (its fields come with the screens that read them).
 */
public class Exp extends CommonResult {
}
