package fenterio.cybercafe.model;

/**
 * A district of the address picker: its area code and name (assets/geo.json).
 */
public class District {
    private String code;
    private String name;

    public District(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
