package fenterio.cybercafe.model;

/**
 * The user's points total (points/queryAccumulatePoints).
 */
public class AccumulatePoints extends CommonResult {
    private int point;

    public int getPoint() {
        return point;
    }
}
