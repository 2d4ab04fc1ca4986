package fenterio.cybercafe.model;

/**
 * Response of the LotteryInfo call (its fields come with the screens that read them).
 */
public class LotteryInfo extends CommonResult {
}
