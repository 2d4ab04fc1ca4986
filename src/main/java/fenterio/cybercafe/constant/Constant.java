/*
 * Shared keys and two integer event codes, kept as compile-time constants so that each key is
 * spelled once. AvatarUploader, for one, reads PARTYID through SPUtils as a preferences key. The
 * int and String values are static final constants, so the compiler copies them into every class
 * that uses them, and changing a value means recompiling those classes. A value saved under one of
 * these keys is only found again under exactly the same string, so changing a key's text leaves
 * data stored under the old text unreachable.
 */
package fenterio.cybercafe.constant;

public class Constant {
    /**
     * The two event codes, 2 and 1, must stay distinct, or code that compares an event's code
     * against them could not tell the cases apart.
     */
    public static final int EVENT401ERROR = 2;
    public static final int EVENTCOMMONRESULT = 1;
    public static final String EVENTARTICLEMESSAGESEX = "EventArticleMessageSex";
    public static final String EVENTARTICLEMESSAGEAROUND = "EventArticleMessageAround";
    public static final String CERTIFIVATION = "certification";
    public static final String NOBOOK = "noBook";
    public static final String PALCE = "palce";
    public static final String TABSELECTION = "TabSelection";
    public static final String USERNAME = "username";
    public static final String PUSHAPPID = "fenterio_appId";
    public static final String PUSHUSERID = "fenterio_pushingUserId";
    public static final String PUSHCHANNELID = "fenterio_channelId";
    public static final String TOKEN = "fenterio_rongyuntoken";
    public static final String HEADURL = "headUrl";
    public static final String HOMEPOS = "fenterio_home_pos";
    public static final String ISINDICATOR = "fenterio_isIndicator";
    public static final String POSTADDRESS = "fenterio_post_address";
    public static final String HASSYSTEMMESSAGE = "hasSystemMessage";
    public static final String HASPERSONALMESSAGE = "hasPersonalMessage";
    public static final String LONGITUDE = "fenterio_Longitude";
    public static final String LATITUDE = "fenterio_Latitude";
    public static final String RCUNREAD = "RCUnread";
    public static final String USERLOGINID = "fenterio_userLoginId";
    public static final String ORDERSUCCESS = "orderSuccess";
    public static final String ADD = "fenterio_add";
    public static final String REAL_CITY_ID = "REAL_CITY_ID";
    public static final String REAL_CITY_NAME = "REAL_CITY_NAME";
    public static final String CITYID = "fenterio_address_cityId";
    public static final String CITYNAME = "fenterio_address_cityName";
    public static final String PARTYID = "fenterio_partyId";
    public static final String ACCESSTOKEN = "fenterio_accessToken";
    public static final String MYHEADURL = "my_headurl";
    public static final String MYIDCARD = "my_idcard";
    public static final String MYLEVEL = "my_level";
    public static final String MYNICKNAME = "my_nickname";
    public static final String CHANGED = "changed";
    public static final String GROUPDETAIL = "group_detail";
    public static final String TOPICDETAIL = "topic_detail";
    public static final String TOPICID = "topic_id";
    public static final String MYSEX = "my_sex";
    public static final String MYYQM = "my_yqm";
    public static final String COUPONID = "fenterio_couponId";
    /**
     * VIDEO_PLAY_STATUS only names a key; the status values stored under it are not defined here.
     */
    public static final String VIDEO_PLAY_STATUS = "video_play_status";//播放状态
    /**
     * There are separate release and debug values, but this class does not choose between them.
     */
    public static final String KEY_RONGYUN_RELEASE = "YOUR_RONGYUN_RELEASE_APP_KEY";
    public static final String KEY_RONGYUN_DEBUG = "YOUR_RONGYUN_DEBUG_APP_KEY";
    public static final String MALL = "mall";
    public static final String MALLLUCKIMG = "mall_luck_img";
}
