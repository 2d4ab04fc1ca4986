package fenterio.cybercafe.model;

import java.util.List;

/**
 * Response of the Cities call (its fields come with the screens that read them).
 */
public class Cities extends CommonResult {
    private List<CitiesBean> cities;

    public List<CitiesBean> getCities() {
        return cities;
    }

    public static class CitiesBean {
        private String id;

        public String getId() {
            return id;
        }
    }
}
