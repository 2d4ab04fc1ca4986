/*
 * Result object that pairs a book coupon and a delay coupon with the result code and message
 * inherited from CommonResult.
 */
package fenterio.cybercafe.model;

import java.io.Serializable;

public class MyProps extends CommonResult implements Serializable {
    private BookCoupon bookCoupon;
    private DelayCoupon delayCoupon;

    public MyProps(int resultCode, String resultMsg, BookCoupon bookCoupon, DelayCoupon delayCoupon) {
        super(resultCode, resultMsg);
        this.bookCoupon = bookCoupon;
        this.delayCoupon = delayCoupon;
    }

    /**
     * Calls no CommonResult constructor explicitly, so the result code and message are whatever
     * the no-argument parent constructor leaves.
     */
    public MyProps(BookCoupon bookCoupon, DelayCoupon delayCoupon) {
        this.bookCoupon = bookCoupon;
        this.delayCoupon = delayCoupon;
    }

    public BookCoupon getBookCoupon() {
        return bookCoupon;
    }

    public void setBookCoupon(BookCoupon bookCoupon) {
        this.bookCoupon = bookCoupon;
    }

    public DelayCoupon getDelayCoupon() {
        return delayCoupon;
    }

    public void setDelayCoupon(DelayCoupon delayCoupon) {
        this.delayCoupon = delayCoupon;
    }

    /**
     * Leaves both coupons null, and the getters return them unchanged.
     */
    public MyProps(int resultCode, String resultMsg) {
        super(resultCode, resultMsg);
    }
}
