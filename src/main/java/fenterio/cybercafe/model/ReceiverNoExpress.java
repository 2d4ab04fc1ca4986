/*
 * Holds a receiver's contact details and address on top of CommonResult. The constructor builds it
 * whole and there are no setters, so it does not change afterwards. Being Serializable lets it
 * travel in a Bundle, and each getter returns its field as held, null included.
 */
package fenterio.cybercafe.model;

import java.io.Serializable;

/**
 * A receiver's name, phone and address, without the courier (points/queryUserAddress); the
 * address screens hand it on in a Bundle.
 */
public class ReceiverNoExpress extends CommonResult implements Serializable {
    private String userName;
    private String mobilePhone;
    private String province;
    private String city;
    private String district;
    private String addressDetail;

    /**
     * Takes its values in declaration order: name, phone, province, city, district, then detail.
     * Since all six are Strings, passing them out of order still compiles but swaps the fields.
     */
    public ReceiverNoExpress(String userName, String mobilePhone, String province, String city,
                             String district, String addressDetail) {
        this.userName = userName;
        this.mobilePhone = mobilePhone;
        this.province = province;
        this.city = city;
        this.district = district;
        this.addressDetail = addressDetail;
    }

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
}
