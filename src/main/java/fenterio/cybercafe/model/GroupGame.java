/*
 * Group game categories; each GamesBean holds a type id, a name and an image URL, and its id and
 * name getters return empty strings instead of null.
 */
package fenterio.cybercafe.model;

import java.util.List;

/**
 * 小组的游戏分类
 */
public class GroupGame extends CommonResult {
    private List<GamesBean> games;

    public List<GamesBean> getGames() {
        return games;
    }

    public static class GamesBean {
        private String typeId;
        private String type;
        private String imageUrl;

        public GamesBean(String typeId, String type, String imageUrl) {
            this.typeId = typeId;
            this.type = type;
            this.imageUrl = imageUrl;
        }

        public String getTypeId() {
            // The empty-string fallback lets callers compare ids with equals without first
            // checking for null.
            return typeId == null ? "" : typeId;
        }

        public String getType() {
            return type == null ? "" : type;
        }
    }
}
