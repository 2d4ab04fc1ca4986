/*
 * Lists the game areas of a match on top of CommonResult. Neither getPlaces nor the bean getters
 * guard against null, so a missing list or field comes back as null.
 */
package fenterio.cybercafe.model;

import java.util.List;

/**
 * 赛事的游戏区服(match/queryMatchPlace)
 */
public class Place extends CommonResult {
    private List<PlaceBean> places;

    public List<PlaceBean> getPlaces() {
        return places;
    }

    public static class PlaceBean {
        private String placeId;
        private String place;

        public String getPlaceId() {
            return placeId;
        }

        public String getPlace() {
            return place;
        }
    }
}
