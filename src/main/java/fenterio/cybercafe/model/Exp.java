/*
 * Result of a share, adding only the gained experience value to CommonResult.
 */
package fenterio.cybercafe.model;

/**
 * 分享得到的积分
 */
public class Exp extends CommonResult {
    private int exp;

    public int getExp() {
        return exp;
    }
}
