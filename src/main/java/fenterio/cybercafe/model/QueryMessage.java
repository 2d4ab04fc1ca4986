/*
 * Serializable result for one page of messages: a list of ListMessages entries plus a page block,
 * next to the inherited result code and message.
 */
package fenterio.cybercafe.model;

import java.io.Serializable;
import java.util.List;

public class QueryMessage extends CommonResult implements Serializable{

    /** messages : [{"id":"1","addTime":"1502254658000","addresser":"电竞资源调度通知","content":"恭喜你成功预订4号电脑","isRead":true,"messageType":"","slotGroupId":"123456","state":"1","title":"预约成功","userPartyId":"100001"}]
     * pages : {"pageNum":1,"pageSize":1,"pageTotal":1}
     */

    private Pages pages;
    /**
     * getMessages returns this list as stored, so it is null when never set.
     */
    private List<ListMessages> messages;

    public QueryMessage(int resultCode, String resultMsg, List<ListMessages> messages, Pages pages) {
        super(resultCode, resultMsg);
        this.messages = messages;
        this.pages = pages;
    }

    /**
     * No explicit parent call, so the result fields come from CommonResult's no-argument
     * constructor.
     */
    public QueryMessage(List<ListMessages> messages, Pages pages) {
        this.messages = messages;
        this.pages = pages;
    }

    public List<ListMessages> getMessages() {
        return messages;
    }

    public void setMessages(List<ListMessages> messages) {
        this.messages = messages;
    }

    /**
     * Falls back to a newly built Pages(0, 0, 0) on each call rather than storing one.
     */
    public Pages getPages() {
        return pages == null ? new Pages(0, 0, 0) : pages;
    }

    public void setPages(Pages pages) {
        this.pages = pages;
    }
}
