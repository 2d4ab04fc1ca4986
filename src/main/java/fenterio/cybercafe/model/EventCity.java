/*
 * Immutable event that carries the newly chosen city's id and name; both are fixed at construction
 * and returned unchanged, so either may be null.
 */
package fenterio.cybercafe.model;

/**
 * 选择的城市改变时发出这个EventBus
 */
public class EventCity {
    private final String cityId;
    private final String cityName;

    public EventCity(String cityId, String cityName) {
        this.cityId = cityId;
        this.cityName = cityName;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }
}
