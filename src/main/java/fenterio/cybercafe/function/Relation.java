/*
 * Turns flag strings into booleans. Each check returns true only for "Y" in either case, such as
 * "y", and false for null, an empty string or any other value. PersonRelation covers follow,
 * mutual-follow and blacklist flags; ArticleRelation covers likes.
 */
package fenterio.cybercafe.function;

public class Relation {

    public static class PersonRelation {

        /**
         * CONCERN and BLACK hold the same value, so the person checks differ only in which flag
         * the caller passes in.
         */
        private static final         String CONCERN             = "Y";
        private static final         String BLACK             = "Y";

        public static boolean isConcerned(String followType) {
            return followType != null && followType.equalsIgnoreCase(CONCERN);
        }

        /**
         * 互相关注
         *
         * @param mutual 互相关注标识
         */
        public static boolean isMutualConcern(String mutual) {
            return mutual != null && mutual.equalsIgnoreCase(CONCERN);
        }

        /**
         * 是否把他拉入黑名单
         * @param blackflag 拉入黑名单标识
         */
        public static boolean isBlack(String blackflag) {
            return blackflag != null && blackflag.equalsIgnoreCase(BLACK);
        }
    }

    public static class ArticleRelation {
        private static final String PRAISE = "Y";

        public static boolean isLiked(String isLiked) {
            return isLiked != null && isLiked.equalsIgnoreCase(PRAISE);
        }
    }
}
