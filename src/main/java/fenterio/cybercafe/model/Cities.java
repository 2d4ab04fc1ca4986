/*
 * Two lists of cities from one response, all cities and hot cities, each entry an id and a name.
 * The outer class and both nested classes are Serializable, so the whole result can be serialized
 * together; the getters may return null.
 */
package fenterio.cybercafe.model;

import java.io.Serializable;
import java.util.List;

/**
 * 城市列表：全部城市和热门城市
 */
public class Cities extends CommonResult implements Serializable {
    private List<CitiesBean> cities;
    private List<HotcitiesBean> hotcities;

    public List<CitiesBean> getCities() {
        return cities;
    }

    public List<HotcitiesBean> getHotcities() {
        return hotcities;
    }

    public static class CitiesBean implements Serializable {
        private String id;
        private String city;

        public String getId() {
            return id;
        }

        public String getCity() {
            return city;
        }
    }

    public static class HotcitiesBean implements Serializable {
        private String id;
        private String city;

        public String getId() {
            return id;
        }

        public String getCity() {
            return city;
        }
    }
}
