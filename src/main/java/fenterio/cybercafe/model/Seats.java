/*
 * Carries three counts in a Serializable CommonResult reply: remaining order coupons, the maximum
 * seat number and the remaining seat number.
 */
package fenterio.cybercafe.model;

import java.io.Serializable;

public class Seats extends CommonResult implements Serializable {

    private int remainingOrderCoupon;
    private int maxSeatNumber;
    private int remainSeatNumber;

    /**
     * Stores the counts as given; nothing keeps remainSeatNumber at or below maxSeatNumber or any
     * count above zero, so callers cannot rely on those ranges.
     */
    public Seats(int code, String message, int remainingOrderCoupon, int maxSeatNumber, int remainSeatNumber) {
        super(code, message);
        this.remainingOrderCoupon = remainingOrderCoupon;
        this.maxSeatNumber = maxSeatNumber;
        this.remainSeatNumber = remainSeatNumber;
    }


    public Seats(int remainingOrderCoupon, int maxSeatNumber, int remainSeatNumber) {
        this.remainingOrderCoupon = remainingOrderCoupon;
        this.maxSeatNumber = maxSeatNumber;
        this.remainSeatNumber = remainSeatNumber;
    }

    public int getRemainingOrderCoupon() {
        return remainingOrderCoupon;
    }

    public void setRemainingOrderCoupon(int remainingOrderCoupon) {
        this.remainingOrderCoupon = remainingOrderCoupon;
    }

    public int getMaxSeatNumber() {
        return maxSeatNumber;
    }

    public void setMaxSeatNumber(int maxSeatNumber) {
        this.maxSeatNumber = maxSeatNumber;
    }

    public int getRemainSeatNumber() {
        return remainSeatNumber;
    }

    public void setRemainSeatNumber(int remainSeatNumber) {
        this.remainSeatNumber = remainSeatNumber;
    }

    /**
     * With only code and message set, all three counts read as 0, which a caller cannot tell apart
     * from a real zero count.
     */
    public Seats(int code, String message) {
        super(code, message);
    }

}
