/*
 * Serializable summary of coupon holdings and points. It pairs each coupon name with its count
 * (bookCouponName with bookNumber, delayCouponName with delayNumber). It is not a CommonResult, so
 * it carries no status code. The getters return fields unchanged: the names may be null and the
 * counts default to 0.
 */
package fenterio.cybercafe.model;

import java.io.Serializable;

public class CouponInfo implements Serializable {

    private String bookCouponName;


    private int bookNumber;


    private String delayCouponName;


    private int delayNumber;


    private int point;


    /**
     * The only constructor, so every instance is built with all five values; the setters exist for
     * later changes.
     */
    public CouponInfo(String bookCouponName, int bookNumber, String delayCouponName, int delayNumber, int point) {
        this.bookCouponName = bookCouponName;
        this.bookNumber = bookNumber;
        this.delayCouponName = delayCouponName;
        this.delayNumber = delayNumber;
        this.point = point;
    }

    public String getBookCouponName() {
        return bookCouponName;
    }

    public void setBookCouponName(String bookCouponName) {
        this.bookCouponName = bookCouponName;
    }

    public int getBookNumber() {
        return bookNumber;
    }

    public void setBookNumber(int bookNumber) {
        this.bookNumber = bookNumber;
    }

    public String getDelayCouponName() {
        return delayCouponName;
    }

    public void setDelayCouponName(String delayCouponName) {
        this.delayCouponName = delayCouponName;
    }

    public int getDelayNumber() {
        return delayNumber;
    }

    public void setDelayNumber(int delayNumber) {
        this.delayNumber = delayNumber;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }
}
