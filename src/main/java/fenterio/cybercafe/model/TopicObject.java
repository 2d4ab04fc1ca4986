/*
 * Immutable value holding the parts of one inserted topic or mention. The three-argument
 * constructor leaves partyId empty. The four-argument one also records the mentioned user's
 * partyId.
 */
package fenterio.cybercafe.model;

import java.io.Serializable;

/**
 * 输入框里的一个话题或@对象：preRule + content + sufRule，如 "#话题#"、"@昵称 "；@对象带被@用户的 partyId
 */
public class TopicObject implements Serializable {
    /**
     * Starts empty, so entries built without an id never report a null partyId.
     */
    private String partyId = "";
    private String preRule;
    private String content;
    private String sufRule;

    public TopicObject(String preRule, String content, String sufRule) {
        this.preRule = preRule;
        this.content = content;
        this.sufRule = sufRule;
    }

    public TopicObject(String partyId, String preRule, String content, String sufRule) {
        // Chains to the three-part constructor first, then overwrites the empty default with the
        // given id.
        this(preRule, content, sufRule);
        this.partyId = partyId;
    }

    public String getPartyId() {
        return partyId;
    }

    public String getPreRule() {
        return preRule;
    }

    public String getContent() {
        return content;
    }

    public String getSufRule() {
        return sufRule;
    }
}
