/*
 * Holds the address-book match list on top of CommonResult. getPartyIdList returns the list as
 * held, and it may be null.
 */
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

    /**
     * 通讯录中的一个已注册用户，字段同 PartyIdList
     */
    public static class PartyIdListBean extends PartyIdList {
    }
}
