package fenterio.cybercafe.model;

/**
 * The user's emergency coupons: the coupon's id and name, and how many the user holds.
 */
public class DelayCoupon {
    private String id;
    private String name;
    private int number;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }
}
