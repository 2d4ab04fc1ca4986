/*
 * Result that adds a lottery id, an order id and the user's point total to the result code and
 * message.
 */
package fenterio.cybercafe.model;

public class Points extends CommonResult {
    /**
     * lotteryId : LT123456
     * orderId : 20180426
     * userPoint : 1234
     */

    private String lotteryId;
    private String orderId;
    /**
     * userPoint is an int and defaults to 0 when never set, so a 0 cannot be told apart from a
     * missing total.
     */
    private int userPoint;

    public Points(int resultCode, String resultMsg, String lotteryId, String orderId, int userPoint) {
        super(resultCode, resultMsg);
        this.lotteryId = lotteryId;
        this.orderId = orderId;
        this.userPoint = userPoint;
    }

    /**
     * No explicit parent call, so the result fields come from CommonResult's no-argument
     * constructor.
     */
    public Points(String lotteryId, String orderId, int userPoint) {
        this.lotteryId = lotteryId;
        this.orderId = orderId;
        this.userPoint = userPoint;
    }

    public String getLotteryId() {
        return lotteryId;
    }

    public void setLotteryId(String lotteryId) {
        this.lotteryId = lotteryId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getUserPoint() {
        return userPoint;
    }

    public void setUserPoint(int userPoint) {
        this.userPoint = userPoint;
    }

    /**
     * Builds a bare result: both ids stay null and userPoint stays 0.
     */
    public Points(int resultCode, String resultMsg) {
        super(resultCode, resultMsg);
    }
}
