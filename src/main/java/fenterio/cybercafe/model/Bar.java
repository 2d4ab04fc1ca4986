/*
 * Serializable model of one bar listing: name, id, seat count, image, address, distance, concern
 * status, coordinates and model. Every String getter returns "" instead of null, and equals and
 * hashCode compare only barId and barName through those getters, so a bar with null fields matches
 * one with empty strings. This makes Bar usable as a key in hash-based collections, provided barId
 * and barName are not changed while it is stored.
 */
package fenterio.cybercafe.model;

import java.io.Serializable;

public class Bar implements Serializable{

    /**
     * model : 37
     * barId : 1801094303
     * emptySeats : -1
     * activityUrl :
     * couponNum : 0
     */

    private String barName;
    private String barId;
    /**
     * A primitive int, so it defaults to 0 when unset; the sample comment shows -1 is a possible
     * value.
     */
    private int emptySeats;
    private String imageUrl;
    private String address;
    /**
     * Distance and both coordinates are kept as strings; no numeric parsing happens in this class.
     */
    private String distance;
    private String concernStatus;
    private String coordinateLng;
    private String coordinateLat;
    private String model;

    /**
     * The first parameter is model, unlike the field order; a caller that passes arguments by
     * field order would put the bar name into model.
     */
    public Bar(String model, String barName, String barId, int emptySeats, String imageUrl, String address, String distance, String concernStatus, String coordinateLng, String coordinateLat) {
        this.barName = barName;
        this.barId = barId;
        this.emptySeats = emptySeats;
        this.imageUrl = imageUrl;
        this.address = address;
        this.distance = distance;
        this.concernStatus = concernStatus;
        this.coordinateLng = coordinateLng;
        this.coordinateLat = coordinateLat;
        this.model = model;
    }

    public String getBarName() {
        return barName == null ? "" : barName;
    }

    public void setBarName(String barName) {
        this.barName = barName;
    }

    public String getBarId() {
        return barId == null ? "" : barId;
    }

    public void setBarId(String barId) {
        this.barId = barId;
    }

    public int getEmptySeats() {
        return emptySeats;
    }

    public void setEmptySeats(int emptySeats) {
        this.emptySeats = emptySeats;
    }

    public String getImageUrl() {
        return imageUrl == null ? "" : imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAddress() {
        return address == null ? "" : address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistance() {
        return distance == null ? "" : distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getConcernStatus() {
        return concernStatus == null ? "" : concernStatus;
    }

    public void setConcernStatus(String concernStatus) {
        this.concernStatus = concernStatus;
    }

    public String getCoordinateLng() {
        return coordinateLng == null ? "" : coordinateLng;
    }

    public void setCoordinateLng(String coordinateLng) {
        this.coordinateLng = coordinateLng;
    }

    public String getCoordinateLat() {
        return coordinateLat == null ? "" : coordinateLat;
    }

    public void setCoordinateLat(String coordinateLat) {
        this.coordinateLat = coordinateLat;
    }

    public String getModel() {
        return model == null ? "" : model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * Leaves every String null and emptySeats 0; the getters still return "" for the strings.
     */
    public Bar() {
    }

    /**
     * bar对象比较，按barId和barName判断
     */

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, so equals(null) returns false instead of throwing.
        if (!(o instanceof Bar)) return false;
        // Fields such as distance or emptySeats are ignored. Two entries with the same id and name
        // are equal even when their seat counts differ.
        return getBarId().equals(((Bar) o).getBarId()) && getBarName().equals(((Bar) o).getBarName());
    }

    @Override
    public int hashCode() {
        // Uses the same two getters as equals, so equal bars hash alike. Example: barId "1" (hash
        // 49) and barName "A" (hash 65) give 31 * 49 + 65 = 1584.
        return 31 * getBarId().hashCode() + getBarName().hashCode();
    }
}
