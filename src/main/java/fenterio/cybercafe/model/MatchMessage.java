/*
 * Team messages: join requests and invitations. Each PartnerBean holds the other player, the team,
 * the position and a message body. The getters return values as received, so partnerList and pages
 * may be null. Only status has a setter, so a held entry's status can be changed in place.
 */
package fenterio.cybercafe.model;

import java.util.List;

/**
 * 战队消息：申请入队与邀请(match/queryPartnerList、queryPartnerList2)
 */
public class MatchMessage extends CommonResult {
    private List<PartnerBean> partnerList;
    private Pages pages;

    public List<PartnerBean> getPartnerList() {
        return partnerList;
    }

    public Pages getPages() {
        return pages;
    }

    public static class PartnerBean {
        private String partyId;
        private String nickname;
        private String headPhotoUrl;
        /**
         * teamId and teamName name the team that the request or invitation concerns.
         */
        private String teamId;
        private String teamName;
        private String position;
        private String positionId;
        /**
         * The message body is returned as received; no decoding happens here.
         */
        private String messageBody;
        /**
         * invite 队长邀请我, 其他为玩家申请加入我的战队
         */
        private String joinWay;
        /**
         * 0 待处理, 1 已同意, 2 已拒绝
         */
        private int status;

        public String getPartyId() {
            return partyId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadPhotoUrl() {
            return headPhotoUrl;
        }

        public String getTeamId() {
            return teamId;
        }

        public String getTeamName() {
            return teamName;
        }

        public String getPosition() {
            return position;
        }

        public String getPositionId() {
            return positionId;
        }

        public String getMessageBody() {
            return messageBody;
        }

        public String getJoinWay() {
            return joinWay;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Accepts any int; nothing checks it against 0, 1 or 2.
         */
        public void setStatus(int status) {
            this.status = status;
        }
    }
}
