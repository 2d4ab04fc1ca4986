/*
 * Reports an accumulated time and an accumulated money amount in a CommonResult reply.
 */
package fenterio.cybercafe.model;

public class SavedMoneyAndTime extends CommonResult {
    /**
     * A boxed Double, so it is null when the code-and-message constructor is used, and unboxing it
     * into a double then throws a NullPointerException; accumulatedMoney, a primitive int, falls
     * back to 0 instead.
     */
    private Double accumulatedTime;
    private int accumulatedMoney;

    public SavedMoneyAndTime(int code, String message, Double accumulatedTime, int accumulatedMoney) {
        super(code, message);
        this.accumulatedTime = accumulatedTime;
        this.accumulatedMoney = accumulatedMoney;
    }

    public SavedMoneyAndTime(Double accumulatedTime, int accumulatedMoney) {
        this.accumulatedTime = accumulatedTime;
        this.accumulatedMoney = accumulatedMoney;
    }

    public Double getAccumulatedTime() {
        return accumulatedTime;
    }

    public void setAccumulatedTime(Double accumulatedTime) {
        this.accumulatedTime = accumulatedTime;
    }

    public int getAccumulatedMoney() {
        return accumulatedMoney;
    }

    public void setAccumulatedMoney(int accumulatedMoney) {
        this.accumulatedMoney = accumulatedMoney;
    }

    public SavedMoneyAndTime(int code, String message) {
        super(code, message);
    }

}
