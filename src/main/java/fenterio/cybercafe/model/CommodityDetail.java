package fenterio.cybercafe.model;

/**
 * One good in full (points/queryExchangeDetail). status "1" is on sale; commodityType "1" a thing,
 * "2" a prop, "3" a virtual good; deliveryWay "1" taken at the café, "2" sent by post;
 * originImageUrl is a comma-separated list of image keys.
 */
public class CommodityDetail extends CommonResult {
    private String title;
    private String content;
    private int points;
    private int originPoints;
    private int discount;
    private int balance;
    private String price;
    private String status;
    private String startTime;
    private String endTime;
    private String originImageUrl;
    private String commodityType;
    private String deliveryWay;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getPoints() {
        return points;
    }

    public int getOriginPoints() {
        return originPoints;
    }

    public int getDiscount() {
        return discount;
    }

    public int getBalance() {
        return balance;
    }

    public String getPrice() {
        return price;
    }

    public String getStatus() {
        return status;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getOriginImageUrl() {
        return originImageUrl;
    }

    public String getCommodityType() {
        return commodityType;
    }

    public String getDeliveryWay() {
        return deliveryWay;
    }
}
