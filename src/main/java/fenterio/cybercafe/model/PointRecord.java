package fenterio.cybercafe.model;

/**
 * One change of the user's points (points/queryPointsRecord), negative when spent.
 */
public class PointRecord {
    private String content;
    private String createdTime;
    private int points;

    public String getContent() {
        return content;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public int getPoints() {
        return points;
    }
}
