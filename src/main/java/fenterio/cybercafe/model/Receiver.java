/*
 * Holds an order's delivery address and courier on top of CommonResult. No getter guards against
 * null, so any field the reply leaves out comes back as null.
 */
package fenterio.cybercafe.model;

/**
 * Where an order was sent and by which courier (points/getReiveInfo).
 */
public class Receiver extends CommonResult {
    private String userName;
    private String mobilePhone;
    private String province;
    private String city;
    private String district;
    private String addressDetail;
    /**
     * The courier name and tracking id are what ReceiverNoExpress lacks; the other fields match it
     * one for one.
     */
    private String expressCompany;
    private String expressId;

    public String getUserName() {
        return userName;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getExpressCompany() {
        return expressCompany;
    }

    public String getExpressId() {
        return expressId;
    }
}
