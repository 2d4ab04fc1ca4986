package fenterio.cybercafe.model;

import java.io.Serializable;
import java.util.List;

/**
 * 通讯录匹配结果：通讯录中已注册的用户（status "Y" 为已关注）
 */
public class PartyIdLists extends CommonResult implements Serializable {
    private List<PartyIdListBean> partyIdList;

    public List<PartyIdListBean> getPartyIdList() {
        return partyIdList;
    }

    public static class PartyIdListBean implements Serializable {
        private String partyId;
        private String nickname;
        private String headPhotoUrl;
        private String status;

        public String getPartyId() {
            return partyId == null ? "" : partyId;
        }

        public String getNickname() {
            return nickname == null ? "" : nickname;
        }

        public String getHeadPhotoUrl() {
            return headPhotoUrl == null ? "" : headPhotoUrl;
        }

        public String getStatus() {
            return status == null ? "" : status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
