/*
 * Carries a list of ConcernUserListBean entries in a CommonResult reply and defines that entry
 * type, which RecommendUserTwo reuses for its grouped lists. Neither class declares a constructor,
 * so both start with every field null or 0 and are filled through setters.
 */
package fenterio.cybercafe.model;

import java.util.List;

public class RecommendUser extends CommonResult {

    private List<ConcernUserListBean> concernUserList;

    public List<ConcernUserListBean> getConcernUserList() {
        return concernUserList;
    }

    public void setConcernUserList(List<ConcernUserListBean> concernUserList) {
        this.concernUserList = concernUserList;
    }

    /**
     * Static nested, so entries can be created without an outer RecommendUser; each holds a person
     * id, nickname, photo and an int certification value that defaults to 0.
     */
    public static class ConcernUserListBean {
        private int certification;
        private String nickName;
        private String personId;
        private String userPhoto;

        public int getCertification() {
            return certification;
        }

        public void setCertification(int certification) {
            this.certification = certification;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getPersonId() {
            return personId;
        }

        public void setPersonId(String personId) {
            this.personId = personId;
        }

        public String getUserPhoto() {
            return userPhoto;
        }

        public void setUserPhoto(String userPhoto) {
            this.userPhoto = userPhoto;
        }
    }
}
