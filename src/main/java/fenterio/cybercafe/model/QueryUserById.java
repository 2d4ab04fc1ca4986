package fenterio.cybercafe.model;

/**
 * 用户资料，以及查看者与此人的关系（concern、mutualConcern、isBlack 为 "Y"/"N"）
 */
public class QueryUserById extends CommonResult {
    private String nickname;
    private String headPhotoUrl;
    private String gender;
    private String cerContent;
    private String signature;
    private String address;
    private String personBackgroundImageUrl;
    private String concern;
    private String mutualConcern;
    private String isBlack;
    private int level;
    private int certification;
    private int concerns;
    private int fans;
    private int groupSize;


    public String getNickname() {
        return nickname == null ? "" : nickname;
    }

    public String getHeadPhotoUrl() {
        return headPhotoUrl == null ? "" : headPhotoUrl;
    }

    public String getGender() {
        return gender == null ? "" : gender;
    }

    public String getCerContent() {
        return cerContent == null ? "" : cerContent;
    }

    public String getSignature() {
        return signature == null ? "" : signature;
    }

    public String getAddress() {
        return address == null ? "" : address;
    }

    public String getPersonBackgroundImageUrl() {
        return personBackgroundImageUrl == null ? "" : personBackgroundImageUrl;
    }

    public String getConcern() {
        return concern == null ? "" : concern;
    }

    public String getMutualConcern() {
        return mutualConcern == null ? "" : mutualConcern;
    }

    public String getIsBlack() {
        return isBlack == null ? "" : isBlack;
    }

    public int getLevel() {
        return level;
    }

    public int getCertification() {
        return certification;
    }

    public int getConcerns() {
        return concerns;
    }

    public int getFans() {
        return fans;
    }

    public int getGroupSize() {
        return groupSize;
    }
}
