package fenterio.cybercafe.model;

/**
 * Response of the ExchangeList call (its fields come with the screens that read them).
 */
public class ExchangeList extends CommonResult {
}
