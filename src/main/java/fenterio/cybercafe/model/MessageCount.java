package fenterio.cybercafe.model;

/**
 * Response of the MessageCount call (its fields come with the screens that read them).
 */
public class MessageCount extends CommonResult {
}
