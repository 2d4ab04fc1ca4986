/*
 * Full details of one bar on top of the common result: name, address, image, pricing, contact
 * number, follow state, status, the user's current order state and bar, location, and a
 * dynamic-info list. Every String getter maps null to an empty string, so comparing status with
 * "2" needs no null check.
 */
package fenterio.cybercafe.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 网吧详情。status "2" 为停业；orderStatus 为用户当前订单的状态（"0" 已下单，"1" 上机中，"2"-"4" 可新订），
 * orderBarId 为该订单的网吧；dynamicInfo 为网吧动态
 */
public class BarsDetail extends CommonResult {
    private String barName;
    private String address;
    private String imageUrl;
    private String model;
    private String chargeMode;
    private String price;
    private String contactNumber;
    private String concernStatus;
    private String status;
    private String orderStatus;
    private String orderBarId;
    /**
     * Latitude and longitude arrive as strings and must be parsed before numeric use; an absent
     * value reads as empty, which does not parse.
     */
    private String latitude;
    private String longitude;
    /**
     * Starts empty, so the list getter avoids null unless the response sets it.
     */
    private List<DynamicInfo> dynamicInfo = new ArrayList<>();

    public String getBarName() {
        return barName == null ? "" : barName;
    }

    public String getAddress() {
        return address == null ? "" : address;
    }

    public String getImageUrl() {
        return imageUrl == null ? "" : imageUrl;
    }

    public String getModel() {
        return model == null ? "" : model;
    }

    public String getChargeMode() {
        return chargeMode == null ? "" : chargeMode;
    }

    public String getPrice() {
        return price == null ? "" : price;
    }

    public String getContactNumber() {
        return contactNumber == null ? "" : contactNumber;
    }

    public String getConcernStatus() {
        return concernStatus == null ? "" : concernStatus;
    }

    public String getStatus() {
        return status == null ? "" : status;
    }

    public String getOrderStatus() {
        return orderStatus == null ? "" : orderStatus;
    }

    public String getOrderBarId() {
        return orderBarId == null ? "" : orderBarId;
    }

    public String getLatitude() {
        return latitude == null ? "" : latitude;
    }

    public String getLongitude() {
        return longitude == null ? "" : longitude;
    }

    public List<DynamicInfo> getDynamicInfo() {
        return dynamicInfo;
    }
}
