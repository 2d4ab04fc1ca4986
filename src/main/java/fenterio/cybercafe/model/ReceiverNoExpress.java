package fenterio.cybercafe.model;

/**
 * Response of the ReceiverNoExpress call (its fields come with the screens that read them).
 */
public class ReceiverNoExpress extends CommonResult {
}
