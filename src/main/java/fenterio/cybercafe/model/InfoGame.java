/*
 * News columns, one GamesBean per game with a type id, a name and an image URL. GamesBean is
 * Serializable, and unlike GroupGame its getters return null values as they are.
 */
package fenterio.cybercafe.model;

import java.io.Serializable;
import java.util.List;

/**
 * 资讯栏目（游戏）列表
 */
public class InfoGame extends CommonResult {
    private List<GamesBean> games;

    public List<GamesBean> getGames() {
        return games;
    }

    public static class GamesBean implements Serializable {
        private String typeId;
        private String type;
        private String imageUrl;

        /**
         * Lets an entry be built in code, not only read from a response.
         */
        public GamesBean(String typeId, String type, String imageUrl) {
            this.typeId = typeId;
            this.type = type;
            this.imageUrl = imageUrl;
        }

        public String getTypeId() {
            return typeId;
        }

        public String getType() {
            return type;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
