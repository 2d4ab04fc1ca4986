/*
 * Groups recommended people. The reply holds a list of DetailsUserListBeanX, and each group
 * carries a detailsType, a typeName and its own list of RecommendUser.ConcernUserListBean entries.
 * Only the default constructors exist, so everything is filled through setters.
 */
package fenterio.cybercafe.model;

import java.util.List;

public class RecommendUserTwo extends CommonResult {
    private List<DetailsUserListBeanX> detailsUserList;

    public List<DetailsUserListBeanX> getDetailsUserList() {
        return detailsUserList;
    }

    public void setDetailsUserList(List<DetailsUserListBeanX> detailsUserList) {
        this.detailsUserList = detailsUserList;
    }

    public static class DetailsUserListBeanX {

        private String detailsType;
        /**
         * Shares its name with the outer class's list but has a different element type: this list
         * holds people, while the outer list holds groups.
         */
        private List<RecommendUser.ConcernUserListBean> detailsUserList;
        private String typeName;

        public String getDetailsType() {
            return detailsType;
        }

        public void setDetailsType(String detailsType) {
            this.detailsType = detailsType;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public List<RecommendUser.ConcernUserListBean> getDetailsUserList() {
            return detailsUserList;
        }

        public void setDetailsUserList(List<RecommendUser.ConcernUserListBean> detailsUserList) {
            this.detailsUserList = detailsUserList;
        }

    }
}
