package fenterio.cybercafe.model;

/**
 * A coupon given to a friend and how many of it the giver has left (users/presentCoupon).
 */
public class JuanDetail extends CommonResult {
    private String couponName;
    private int couponNumber;

    public String getCouponName() {
        return couponName;
    }

    public int getCouponNumber() {
        return couponNumber;
    }
}
