/*
 * Reports whether a sign-on happened as a string, with getIsSign returning "" in place of null.
 */
package fenterio.cybercafe.model;

public class SignOnResult extends CommonResult {
    private String isSign;

    public String getIsSign() {
        return isSign == null ? "" : isSign;
    }

    public void setIsSign(String isSign) {
        this.isSign = isSign;
    }
}
