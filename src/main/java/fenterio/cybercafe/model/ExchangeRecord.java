package fenterio.cybercafe.model;

/**
 * One exchange or prize of the user (points/prizeHistory): type "1" points, "2" props, "3" goods;
 * status "0" waiting, "1" done; point or number is what it gave.
 */
public class ExchangeRecord {
    private String orderId;
    private String name;
    private String createdTime;
    private String type;
    private String status;
    private int point;
    private int number;

    public String getOrderId() {
        return orderId;
    }

    public String getName() {
        return name;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public int getPoint() {
        return point;
    }

    public int getNumber() {
        return number;
    }
}
