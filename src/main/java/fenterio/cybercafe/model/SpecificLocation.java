/*
 * Lists nearby places in a CommonResult reply; each PlaceListBean holds a description, a place
 * name, and its longitude and latitude as strings. SpecificLocation itself has only the default
 * constructor, so its list is null until set.
 */
package fenterio.cybercafe.model;

import java.util.List;

/**
 * 附近地点
 */
public class SpecificLocation extends CommonResult {
    private List<PlaceListBean> placeList;

    public List<PlaceListBean> getPlaceList() {
        return placeList;
    }

    public void setPlaceList(List<PlaceListBean> placeList) {
        this.placeList = placeList;
    }

    public static class PlaceListBean {

        private String nearDescribe;
        private String nearPlace;
        /**
         * Coordinates are Strings, so numeric use requires parsing; no format or range is checked
         * here.
         */
        private String nearLongitude;
        private String nearLatitude;

        /**
         * Declaring this constructor removes the implicit no-argument one, so every entry must be
         * built with all four values, any of which may be null.
         */
        public PlaceListBean(String nearDescribe, String nearPlace, String nearLongitude, String nearLatitude) {
            this.nearDescribe = nearDescribe;
            this.nearPlace = nearPlace;
            this.nearLongitude = nearLongitude;
            this.nearLatitude = nearLatitude;
        }

        public String getNearDescribe() {
            return nearDescribe;
        }

        public void setNearDescribe(String nearDescribe) {
            this.nearDescribe = nearDescribe;
        }

        public String getNearPlace() {
            return nearPlace;
        }

        public void setNearPlace(String nearPlace) {
            this.nearPlace = nearPlace;
        }

        public String getNearLongitude() {
            return nearLongitude;
        }

        public void setNearLongitude(String nearLongitude) {
            this.nearLongitude = nearLongitude;
        }

        public String getNearLatitude() {
            return nearLatitude;
        }

        public void setNearLatitude(String nearLatitude) {
            this.nearLatitude = nearLatitude;
        }
    }
}
