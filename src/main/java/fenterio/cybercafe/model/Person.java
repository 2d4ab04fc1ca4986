/*
 * Holds another user's profile on top of CommonResult. Each getter maps a null field to "", so a
 * missing status reads the same as the "" case listed above.
 */
package fenterio.cybercafe.model;

/**
 * 他人资料（旧）：status 为好友状态（""、"ENABLED"、"AUDITING"、"REFUSED"），content 为最近动态
 */
public class Person extends CommonResult {
    private String nickname;
    private String headPhotoUrl;
    private String address;
    private String status;
    /**
     * Held as one String rather than a List, and the getter returns it unparsed.
     */
    private String articleImageList;
    private String content;

    public String getNickname() {
        return nickname == null ? "" : nickname;
    }

    public String getHeadPhotoUrl() {
        return headPhotoUrl == null ? "" : headPhotoUrl;
    }

    public String getAddress() {
        return address == null ? "" : address;
    }

    public String getStatus() {
        return status == null ? "" : status;
    }

    public String getArticleImageList() {
        return articleImageList == null ? "" : articleImageList;
    }

    public String getContent() {
        return content == null ? "" : content;
    }
}
