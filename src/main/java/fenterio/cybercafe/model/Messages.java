package fenterio.cybercafe.model;

/**
 * Response of the Messages call (its fields come with the screens that read them).
 */
public class Messages extends CommonResult {
}
