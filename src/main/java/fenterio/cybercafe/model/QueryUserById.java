package fenterio.cybercafe.model;

import java.io.Serializable;
import java.util.List;

/**
 * 用户信息（users/queryUserById）
 */
public class QueryUserById extends CommonResult implements Serializable {
    private String partyId;
    private String nickname;
    private String headPhotoUrl;
    private String gender;
    private int level;
    private int certification;
    private String signature;
    private String address;
    private int age;
    private String idCard;
    private String mobilePhone;
    private String powerOfGame;
    private String invitationCode;
    private int accumulatePoints;
    private int complete;
    private String isNewUser;
    private List<CouponListBean> couponList;

    public String getPartyId() {
        return partyId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadPhotoUrl() {
        return headPhotoUrl;
    }

    public String getGender() {
        return gender;
    }

    public int getLevel() {
        return level;
    }

    public int getCertification() {
        return certification;
    }

    public String getSignature() {
        return signature;
    }

    public String getAddress() {
        return address;
    }

    public int getAge() {
        return age;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getPowerOfGame() {
        return powerOfGame;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public int getAccumulatePoints() {
        return accumulatePoints;
    }

    public int getComplete() {
        return complete;
    }

    public String getIsNewUser() {
        return isNewUser;
    }

    public List<CouponListBean> getCouponList() {
        return couponList;
    }

    public static class CouponListBean implements Serializable {
        private String couponId;
        private String couponName;
        private int couponNum;

        public String getCouponId() {
            return couponId;
        }

        public String getCouponName() {
            return couponName;
        }

        public int getCouponNum() {
            return couponNum;
        }
    }
}
