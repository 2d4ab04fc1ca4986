/*
 * One page of recruiting-wall posts. Each RecruitsBean is a player looking for a team, with
 * profile fields and an encoded ability text. The getters return null values as they are.
 */
package fenterio.cybercafe.model;

import java.util.List;

/**
 * 赛事招募墙(match/queryRecruitList)：上墙找战队的玩家
 */
public class MatchWallDetail extends CommonResult {
    private List<RecruitsBean> recruits;
    private Pages pages;

    public List<RecruitsBean> getRecruits() {
        return recruits;
    }

    public Pages getPages() {
        return pages;
    }

    public static class RecruitsBean {
        private String partyId;
        private String nickname;
        private String headPhotoUrl;
        /**
         * The gender is a string whose values are not defined in this class.
         */
        private String gender;
        /**
         * 能力描述，string2Unicode 编码
         */
        private String powerDesc;

        public String getPartyId() {
            return partyId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadPhotoUrl() {
            return headPhotoUrl;
        }

        public String getGender() {
            return gender;
        }

        public String getPowerDesc() {
            // Returned still encoded, so it must be decoded before display.
            return powerDesc;
        }
    }
}
