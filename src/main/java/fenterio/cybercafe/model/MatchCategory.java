/*
 * The outer class holds no data; only the nested CategoryBean, an id and name pair, carries a
 * category entry.
 */
package fenterio.cybercafe.model;

/**
 * 赛事分类：CategoryBean 为其中一项
 */
public class MatchCategory {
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
