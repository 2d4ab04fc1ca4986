/*
 * A single redemption entry inside CdkPrizeRecord, holding reward counts and the CDK's string
 * identifiers. It does not extend CommonResult, has only the all-argument constructor, and its
 * getters return stored values unchanged, including null strings.
 */
package fenterio.cybercafe.model;

public class CdkPrizeRecordItem {


    private int bookCouponNum;
    /**
     * Named cdkExperience here but cdkExp in CdkPrize, so code that moves values between the two
     * must map the names explicitly.
     */
    private int cdkExperience;
    private int delayCouponNum;
    private int cdkScore;
    private String cdk;
    private String id;
    /**
     * Kept as raw text; this class does no parsing or formatting of it.
     */
    private String useStamp;

    public CdkPrizeRecordItem(int bookCouponNum, int cdkExperience, int delayCouponNum, int cdkScore, String cdk, String id, String useStamp) {
        this.bookCouponNum = bookCouponNum;
        this.cdkExperience = cdkExperience;
        this.delayCouponNum = delayCouponNum;
        this.cdkScore = cdkScore;
        this.cdk = cdk;
        this.id = id;
        this.useStamp = useStamp;
    }

    public int getBookCouponNum() {
        return bookCouponNum;
    }

    public void setBookCouponNum(int bookCouponNum) {
        this.bookCouponNum = bookCouponNum;
    }

    public int getCdkExperience() {
        return cdkExperience;
    }

    public void setCdkExperience(int cdkExperience) {
        this.cdkExperience = cdkExperience;
    }

    public int getDelayCouponNum() {
        return delayCouponNum;
    }

    public void setDelayCouponNum(int delayCouponNum) {
        this.delayCouponNum = delayCouponNum;
    }

    public int getCdkScore() {
        return cdkScore;
    }

    public void setCdkScore(int cdkScore) {
        this.cdkScore = cdkScore;
    }

    public String getCdk() {
        return cdk;
    }

    public void setCdk(String cdk) {
        this.cdk = cdk;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUseStamp() {
        return useStamp;
    }

    public void setUseStamp(String useStamp) {
        this.useStamp = useStamp;
    }
}
