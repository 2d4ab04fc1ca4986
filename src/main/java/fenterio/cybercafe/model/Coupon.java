/*
 * Response for a coupon use, with leftTime and orderId kept as plain strings (the sample shows
 * text such as "15 Minutes"), plus the inherited status.
 */
package fenterio.cybercafe.model;

public class Coupon extends CommonResult {

    /**
     * leftTime : 15 Minutes
     * orderId : 221
     */

    private String leftTime;
    private String orderId;

    public Coupon(int code, String message, String leftTime, String orderId) {
        super(code, message);
        this.leftTime = leftTime;
        this.orderId = orderId;
    }

    public Coupon(String leftTime, String orderId) {
        this.leftTime = leftTime;
        this.orderId = orderId;
    }

    public String getLeftTime() {
        return leftTime;
    }

    public void setLeftTime(String leftTime) {
        this.leftTime = leftTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Status-only form; leftTime and orderId stay null and their getters return null.
     */
    public Coupon(int code, String message) {
        super(code, message);
    }
}
