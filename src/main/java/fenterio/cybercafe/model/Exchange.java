package fenterio.cybercafe.model;

/**
 * One of the goods that points buy, as the older mall screens show it.
 */
public class Exchange {
    private String dataId;
    private String title;
    private String imageUrl;
    private int points;
    private int balance;

    public String getDataId() {
        return dataId;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getPoints() {
        return points;
    }

    public int getBalance() {
        return balance;
    }
}
