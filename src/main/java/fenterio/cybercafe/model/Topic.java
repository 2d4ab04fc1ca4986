package fenterio.cybercafe.model;

/**
 * Response of the Topic call (its fields come with the screens that read them).
 */
public class Topic extends CommonResult {
}
