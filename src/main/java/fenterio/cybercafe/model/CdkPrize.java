/*
 * Result of a CDK redemption: the status code and message plus four int rewards (cdkExp, cdkScore,
 * bookCouponNum, delayCouponNum). Because the fields are primitives, an unset reward reads as 0
 * rather than null.
 */
package fenterio.cybercafe.model;

public class CdkPrize extends CommonResult {


    private int cdkExp;
    private int cdkScore;
    private int bookCouponNum;
    private int delayCouponNum;

    public CdkPrize(int code, String message, int cdkExp, int cdkScore, int bookCouponNum, int delayCouponNum) {
        super(code, message);
        this.cdkExp = cdkExp;
        this.cdkScore = cdkScore;
        this.bookCouponNum = bookCouponNum;
        this.delayCouponNum = delayCouponNum;
    }

    /**
     * The code and message come from CommonResult's no-argument constructor rather than from
     * arguments.
     */
    public CdkPrize(int cdkExp, int cdkScore, int bookCouponNum, int delayCouponNum) {
        this.cdkExp = cdkExp;
        this.cdkScore = cdkScore;
        this.bookCouponNum = bookCouponNum;
        this.delayCouponNum = delayCouponNum;
    }

    public int getCdkExp() {
        return cdkExp;
    }

    public void setCdkExp(int cdkExp) {
        this.cdkExp = cdkExp;
    }

    public int getCdkScore() {
        return cdkScore;
    }

    public void setCdkScore(int cdkScore) {
        this.cdkScore = cdkScore;
    }

    public int getBookCouponNum() {
        return bookCouponNum;
    }

    public void setBookCouponNum(int bookCouponNum) {
        this.bookCouponNum = bookCouponNum;
    }

    public int getDelayCouponNum() {
        return delayCouponNum;
    }

    public void setDelayCouponNum(int delayCouponNum) {
        this.delayCouponNum = delayCouponNum;
    }
}
