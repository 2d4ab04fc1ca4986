/*
 * A mutable city entry holding an id, the city name and sortLetters, all set through setters and
 * all null until set.
 */
package fenterio.cybercafe.model;

/**
 * 城市列表中的一项：城市和它的拼音首字母
 */
public class CitySortModel {
    private String id;
    private String city;
    private String sortLetters;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
