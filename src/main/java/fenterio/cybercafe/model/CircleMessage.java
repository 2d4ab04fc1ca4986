/*
 * A page of messages: pages gives the paging info and messages the entries, each a MessagesBean
 * whose String getters all replace null with an empty string.
 */
package fenterio.cybercafe.model;

import java.util.List;

/**
 * 与我相关的消息。type 为消息来源（文章、资讯、网吧公告、赛事），docId 为其 id
 */
public class CircleMessage extends CommonResult {
    private Pages pages;
    private List<MessagesBean> messages;

    public Pages getPages() {
        // A missing pages object yields a fresh Pages(0, 0, 0) on each call, so callers can read
        // paging fields without a null check; messages has no such fallback.
        return pages == null ? new Pages(0, 0, 0) : pages;
    }

    public List<MessagesBean> getMessages() {
        return messages;
    }

    /**
     * One message: who sent it, its text, and the document it concerns.
     */
    public static class MessagesBean {
        private String type;
        private String messageBody;
        private String messageFrom;
        private String headPhotoUrl;
        private String content;
        private String docId;
        private String docImageUrl;

        public String getType() {
            return type == null ? "" : type;
        }

        public String getMessageBody() {
            return messageBody == null ? "" : messageBody;
        }

        public String getMessageFrom() {
            return messageFrom == null ? "" : messageFrom;
        }

        public String getHeadPhotoUrl() {
            return headPhotoUrl == null ? "" : headPhotoUrl;
        }

        public String getContent() {
            return content == null ? "" : content;
        }

        public String getDocId() {
            return docId == null ? "" : docId;
        }

        public String getDocImageUrl() {
            return docImageUrl == null ? "" : docImageUrl;
        }
    }
}
