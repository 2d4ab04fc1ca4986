package fenterio.cybercafe.model;

/**
 * The user's level, experience and the experience the next level needs, with the rules as HTML
 * (points/queryMylevel).
 */
public class Level extends CommonResult {
    private int level;
    private int exp;
    private int nextExp;
    private String instrution;

    public int getLevel() {
        return level;
    }

    public int getExp() {
        return exp;
    }

    public int getNextExp() {
        return nextExp;
    }

    public String getInstrution() {
        return instrution;
    }
}
