/*
 * Lists goods types on top of CommonResult, and getTypes returns the list as held, null when
 * absent. TypesBean has a public constructor and no setters, so an entry can also be built by hand
 * and stays fixed once built.
 */
package fenterio.cybercafe.model;

import java.util.List;

/**
 * The mall's goods types (points/type).
 */
public class PointsType extends CommonResult {
    private List<TypesBean> types;

    public List<TypesBean> getTypes() {
        return types;
    }

    public static class TypesBean {
        private String typeId;
        private String type;
        private String imageUrl;

        public TypesBean(String typeId, String type, String imageUrl) {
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
