/*
 * Holds one page of topics parsed from a server reply, along with the reply fields inherited from
 * CommonResult. Each TopicsBean is one topic, and its string getters turn a missing field into an
 * empty string, so callers need no null checks.
 */
package fenterio.cybercafe.model;

import java.io.Serializable;
import java.util.List;

/**
 * 话题列表
 */
public class Topic extends CommonResult {
    private Pages pages;
    private List<TopicsBean> topics;

    public Pages getPages() {
        // A reply without paging data yields a fresh Pages of zeros instead of null. Changes made
        // to that object are not kept.
        return pages == null ? new Pages(0, 0, 0) : pages;
    }

    public List<TopicsBean> getTopics() {
        // Unlike the other getters, this one returns null when the reply has no topic list.
        return topics;
    }

    /**
     * 一个话题，topic 写作 #话题名#
     */
    public static class TopicsBean implements Serializable {
        private String topicId;
        private String topic;
        private String topicDesc;
        private String imageUrl;
        private int dynamicsNum;
        private int type;

        public String getTopicId() {
            return topicId == null ? "" : topicId;
        }

        public String getTopic() {
            return topic == null ? "" : topic;
        }

        public String getTopicDesc() {
            return topicDesc == null ? "" : topicDesc;
        }

        public String getImageUrl() {
            return imageUrl == null ? "" : imageUrl;
        }

        public int getDynamicsNum() {
            return dynamicsNum;
        }

        public int getType() {
            return type;
        }
    }
}
