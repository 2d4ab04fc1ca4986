package fenterio.cybercafe.model;

/**
 * A way to earn points: type "1" inviting friends, "2" activities, "3" tasks, and the points it
 * gives.
 */
public class EarnPointsWay {
    private String type;
    private int points;

    public String getType() {
        return type;
    }

    public int getPoints() {
        return points;
    }
}
