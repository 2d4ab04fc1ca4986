/*
 * Holds a user's profile, counts, account details and coupons, plus the viewer's relation to that
 * user, on top of CommonResult. It is Serializable so it can be passed whole. String getters turn
 * null into "" and int fields read 0 when absent; getCouponList has no guard and may return null.
 */
package fenterio.cybercafe.model;

import java.io.Serializable;
import java.util.List;

/**
 * 用户资料，以及查看者与此人的关系（concern、mutualConcern、isBlack 为 "Y"/"N"）
 */
public class QueryUserById extends CommonResult implements Serializable {
    private String nickname;
    private String headPhotoUrl;
    private String gender;
    private String cerContent;
    private String signature;
    private String address;
    private String personBackgroundImageUrl;
    /**
     * Compared as the strings "Y" or "N". A null reads as "", which equals neither, so a check for
     * "N" misses a missing value.
     */
    private String concern;
    private String mutualConcern;
    private String isBlack;
    /**
     * Counts and levels are ints, so a missing value is 0 and cannot be told apart from a real
     * zero.
     */
    private int level;
    private int certification;
    private int concerns;
    private int fans;
    private int groupSize;
    private String partyId;
    private int age;
    /**
     * The id card and phone number are returned as held, and no getter here masks or formats them.
     */
    private String idCard;
    private String mobilePhone;
    private String powerOfGame;
    private String invitationCode;
    private int accumulatePoints;
    /**
     * An int flag with no guard; it reads 0 when absent.
     */
    private int complete;
    /**
     * A String, unlike the int flags beside it, so compare it by value; null reads as "".
     */
    private String isNewUser;
    private List<CouponListBean> couponList;


    public String getNickname() {
        return nickname == null ? "" : nickname;
    }

    public String getHeadPhotoUrl() {
        return headPhotoUrl == null ? "" : headPhotoUrl;
    }

    public String getGender() {
        return gender == null ? "" : gender;
    }

    public String getCerContent() {
        return cerContent == null ? "" : cerContent;
    }

    public String getSignature() {
        return signature == null ? "" : signature;
    }

    public String getAddress() {
        return address == null ? "" : address;
    }

    public String getPersonBackgroundImageUrl() {
        return personBackgroundImageUrl == null ? "" : personBackgroundImageUrl;
    }

    public String getConcern() {
        return concern == null ? "" : concern;
    }

    public String getMutualConcern() {
        return mutualConcern == null ? "" : mutualConcern;
    }

    public String getIsBlack() {
        return isBlack == null ? "" : isBlack;
    }

    public int getLevel() {
        return level;
    }

    public int getCertification() {
        return certification;
    }

    public int getConcerns() {
        return concerns;
    }

    public int getFans() {
        return fans;
    }

    public int getGroupSize() {
        return groupSize;
    }

    public String getPartyId() {
        return partyId == null ? "" : partyId;
    }

    public int getAge() {
        return age;
    }

    public String getIdCard() {
        return idCard == null ? "" : idCard;
    }

    public String getMobilePhone() {
        return mobilePhone == null ? "" : mobilePhone;
    }

    public String getPowerOfGame() {
        return powerOfGame == null ? "" : powerOfGame;
    }

    public String getInvitationCode() {
        return invitationCode == null ? "" : invitationCode;
    }

    public int getAccumulatePoints() {
        return accumulatePoints;
    }

    public int getComplete() {
        return complete;
    }

    public String getIsNewUser() {
        return isNewUser == null ? "" : isNewUser;
    }

    public List<CouponListBean> getCouponList() {
        return couponList;
    }

    /**
     * Must stay Serializable, because serializing the parent also writes each couponList entry,
     * and a non-serializable entry would make that throw NotSerializableException.
     */
    public static class CouponListBean implements Serializable {
        private String couponId;
        private String couponName;
        /**
         * How many of this coupon are held; reads 0 when absent.
         */
        private int couponNum;

        public String getCouponId() {
            return couponId == null ? "" : couponId;
        }

        public String getCouponName() {
            return couponName == null ? "" : couponName;
        }

        public int getCouponNum() {
            return couponNum;
        }
    }
}
