package fenterio.cybercafe.model;

/**
 * Response of the Tasks call (its fields come with the screens that read them).
 */
public class Tasks extends CommonResult {
}
