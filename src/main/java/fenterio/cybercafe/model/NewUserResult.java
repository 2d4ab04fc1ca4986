/*
 * Result that adds one string flag, isFirst, to the shared result code and message.
 */
package fenterio.cybercafe.model;

public class NewUserResult extends CommonResult {
    /**
     * isFirst : 1
     */
    private String isFirst;

    public String getIsFirst() {
        return isFirst;
    }

    public void setIsFirst(String isFirst) {
        this.isFirst = isFirst;
    }
}
