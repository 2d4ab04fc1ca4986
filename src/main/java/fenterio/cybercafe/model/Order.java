/*
 * Holds one seat booking as flat fields and is Serializable so it can be passed whole. Each String
 * getter maps null to a fallback, so callers never get null from them.
 */
package fenterio.cybercafe.model;

import java.io.Serializable;

/**
 * 一个订座订单。status：0 已下单，1 上机中，2 已取消，3 已完成，4 已过期；leftTime 为订座剩余秒数
 */
public class Order implements Serializable {
    private String orderId;
    private String barId;
    private String barName;
    private String address;
    private String distance;
    private String seatNumber;
    private String contactNumber;
    private String concernStatus;
    private int status;
    private String leftTime;
    private String createdTime;
    private String imageUrl;
    private String coordinateLat;
    private String coordinateLng;

    public String getOrderId() {
        return orderId == null ? "" : orderId;
    }

    public String getBarId() {
        return barId == null ? "" : barId;
    }

    public String getBarName() {
        return barName == null ? "" : barName;
    }

    public String getAddress() {
        return address == null ? "" : address;
    }

    public String getDistance() {
        return distance == null ? "" : distance;
    }

    public String getSeatNumber() {
        return seatNumber == null ? "" : seatNumber;
    }

    public String getContactNumber() {
        return contactNumber == null ? "" : contactNumber;
    }

    public String getConcernStatus() {
        return concernStatus == null ? "" : concernStatus;
    }

    /**
     * Kept as an int, so an absent status reads 0, which is the same value as a placed order.
     */
    public int getStatus() {
        return status;
    }

    /**
     * Unlike the other getters, a missing value reads as "0" rather than "", so a numeric parse of
     * it gives zero seconds instead of failing on an empty string.
     */
    public String getLeftTime() {
        return leftTime == null ? "0" : leftTime;
    }

    public String getCreatedTime() {
        return createdTime == null ? "" : createdTime;
    }

    public String getImageUrl() {
        return imageUrl == null ? "" : imageUrl;
    }

    public String getCoordinateLat() {
        return coordinateLat == null ? "" : coordinateLat;
    }

    public String getCoordinateLng() {
        return coordinateLng == null ? "" : coordinateLng;
    }
}
