/*
 * Plain serializable record of one linked party: phone, party id, open account, nickname, head
 * photo URL and status, all held as strings. Getters return fields unchanged, so any of them can
 * be null, unlike the empty-string getters on other models.
 */
package fenterio.cybercafe.model;

import java.io.Serializable;

public class PartyIdList implements Serializable{

    /**
     * openAccount : wx1234
     * partyId : 100045
     */

    private String mobilePhone;
    /**
     * The sample above shows only openAccount and partyId. partyId is a string, so the sample
     * value 100045 is stored as text.
     */
    private String partyId;
    private String openAccount;
    private String nickname;
    private String headPhotoUrl;
    private String status;

    public PartyIdList(String mobilePhone, String partyId, String openAccount, String nickname, String headPhotoUrl, String status) {
        this.mobilePhone = mobilePhone;
        this.partyId = partyId;
        this.openAccount = openAccount;
        this.nickname = nickname;
        this.headPhotoUrl = headPhotoUrl;
        this.status = status;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getOpenAccount() {
        return openAccount;
    }

    public void setOpenAccount(String openAccount) {
        this.openAccount = openAccount;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadPhotoUrl() {
        return headPhotoUrl;
    }

    public void setHeadPhotoUrl(String headPhotoUrl) {
        this.headPhotoUrl = headPhotoUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * No-argument constructor that leaves every field null for the setters to fill one by one.
     */
    public PartyIdList() {
    }
}
