/*
 * Holds one mall order on top of CommonResult: the item name, its point price, the delivery way
 * and address, the text, the image and the status.
 */
package fenterio.cybercafe.model;

/**
 * One order of the mall (points/getOrderDetail): statusId "0" waiting, "1" handed out or sent.
 */
public class ExchangeDetail extends CommonResult {
    private String name;
    /**
     * The price is a plain int that nothing in this class sets, so it reads 0 unless it is filled
     * in.
     */
    private int point;
    private String deliveryWay;
    private String addressDetail;
    private String content;
    private String originImageUrl;
    /**
     * The status is a string, so compare it with "0" or "1" as text, not as a number.
     */
    private String statusId;

    public String getName() {
        return name;
    }

    public int getPoint() {
        return point;
    }

    public String getDeliveryWay() {
        return deliveryWay;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getContent() {
        return content;
    }

    public String getOriginImageUrl() {
        return originImageUrl;
    }

    public String getStatusId() {
        return statusId;
    }
}
