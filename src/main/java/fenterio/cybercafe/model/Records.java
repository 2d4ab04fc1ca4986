package fenterio.cybercafe.model;

/**
 * One coupon record: what happened, the coupon, how many came (+) or went (-), and when.
 */
public class Records {
    private String comment;
    private String couponName;
    private int couponNumber;
    private String createTime;

    public String getComment() {
        return comment;
    }

    public String getCouponName() {
        return couponName;
    }

    public int getCouponNumber() {
        return couponNumber;
    }

    public String getCreateTime() {
        return createTime;
    }
}
