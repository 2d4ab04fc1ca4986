package fenterio.cybercafe.model;

/**
 * 当前城市已改变（定位或选择城市后发出）
 */
public class EventCity {
    private String cityId;
    private String cityName;

    public EventCity(String cityId, String cityName) {
        this.cityId = cityId;
        this.cityName = cityName;
    }
}
