package fenterio.cybercafe.model;

import java.util.List;

/**
 * 赛事分类列表
 */
public class MatchCategory extends CommonResult {
    private List<CategoryBean> categories;

    public List<CategoryBean> getCategories() {
        return categories;
    }

    public static class CategoryBean {
        private String categoryId;
        private String categoryName;

        public String getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }
    }
}
