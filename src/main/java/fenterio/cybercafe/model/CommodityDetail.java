package fenterio.cybercafe.model;

/**
 * Response of the CommodityDetail call (its fields come with the screens that read them).
 */
public class CommodityDetail extends CommonResult {
}
