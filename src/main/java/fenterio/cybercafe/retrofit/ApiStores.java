/*
 * Declares the client's HTTP API as one Retrofit service interface. Each method ties a verb and a
 * path relative to BASEURL to a typed RxJava Observable, so calling a method only describes a
 * request and subscribing sends it. Reads mostly pass partyId plus filters as query parameters,
 * while writes take a caller-built RequestBody that is sent unchanged. Responses are decoded into
 * the model named in the Observable type by whatever converter the Retrofit instance was built
 * with. The interface keeps no state, and several paths are reached through more than one method,
 * either as fixed-argument and map overloads or with different result types.
 */
package fenterio.cybercafe.retrofit;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import fenterio.cybercafe.model.AccumulatePoints;
import fenterio.cybercafe.model.AllUserlist;
import fenterio.cybercafe.model.Banners;
import fenterio.cybercafe.model.Bars;
import fenterio.cybercafe.model.BarsDetail;
import fenterio.cybercafe.model.BarsList;
import fenterio.cybercafe.model.CdkPrize;
import fenterio.cybercafe.model.CdkPrizeRecord;
import fenterio.cybercafe.model.CircleCommentResult;
import fenterio.cybercafe.model.Cities;
import fenterio.cybercafe.model.CommodityDetail;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.Coupon;
import fenterio.cybercafe.model.EarnPointsWays;
import fenterio.cybercafe.model.ExchangeList;
import fenterio.cybercafe.model.ExchangeOne;
import fenterio.cybercafe.model.Exp;
import fenterio.cybercafe.model.FriendLists;
import fenterio.cybercafe.model.GroupGame;
import fenterio.cybercafe.model.GroupInfo;
import fenterio.cybercafe.model.GroupList;
import fenterio.cybercafe.model.GroupUser;
import fenterio.cybercafe.model.Info;
import fenterio.cybercafe.model.InfoComment;
import fenterio.cybercafe.model.InfoGame;
import fenterio.cybercafe.model.Information;
import fenterio.cybercafe.model.Instruction;
import fenterio.cybercafe.model.Login;
import fenterio.cybercafe.model.LotteryInfo;
import fenterio.cybercafe.model.Match;
import fenterio.cybercafe.model.MatchDetailNew;
import fenterio.cybercafe.model.MatchMessage;
import fenterio.cybercafe.model.MessageCount;
import fenterio.cybercafe.model.Messages;
import fenterio.cybercafe.model.MyProps;
import fenterio.cybercafe.model.NewArticle;
import fenterio.cybercafe.model.NewArticleDetail;
import fenterio.cybercafe.model.NewArticleDetailReply;
import fenterio.cybercafe.model.NewUserResult;
import fenterio.cybercafe.model.Orders;
import fenterio.cybercafe.model.PartyIdLists;
import fenterio.cybercafe.model.Place;
import fenterio.cybercafe.model.Platform;
import fenterio.cybercafe.model.PlatformList;
import fenterio.cybercafe.model.Points;
import fenterio.cybercafe.model.PointsType;
import fenterio.cybercafe.model.QueryMessage;
import fenterio.cybercafe.model.QueryUserById;
import fenterio.cybercafe.model.ReceiverNoExpress;
import fenterio.cybercafe.model.RecommendUser;
import fenterio.cybercafe.model.RecommendUserTwo;
import fenterio.cybercafe.model.Registration;
import fenterio.cybercafe.model.SavedMoneyAndTime;
import fenterio.cybercafe.model.SearchArticle;
import fenterio.cybercafe.model.SignInInfo;
import fenterio.cybercafe.model.SignOnResult;
import fenterio.cybercafe.model.SpecificLocation;
import fenterio.cybercafe.model.TaskStatus;
import fenterio.cybercafe.model.Tasks;
import fenterio.cybercafe.model.TasksList;
import fenterio.cybercafe.model.Team;
import fenterio.cybercafe.model.TeamCreatedResult;
import fenterio.cybercafe.model.TeamDetail;
import fenterio.cybercafe.model.TeamPosition;
import fenterio.cybercafe.model.ToAdd;
import fenterio.cybercafe.model.Topic;
import fenterio.cybercafe.model.training.PayResult;
import fenterio.cybercafe.model.training.TrainingDetail;
import fenterio.cybercafe.model.training.TrainingRecords;
import fenterio.cybercafe.model.user.PlayStatusResult;
import fenterio.cybercafe.retrofit.bean.GameTypeNew;

/**
 * Retrofit builds the implementation at runtime through Retrofit.create. Because every method
 * returns Observable, the Retrofit builder needs an RxJava 2 call adapter factory, or creating the
 * service fails. Each Observable is cold: nothing is sent until subscription, and each new
 * subscription sends the request again.
 */
public interface ApiStores {

    /**
     * Base for every relative path below. Retrofit requires a base URL ending in "/". Because no
     * path here starts with "/", each one is appended after the last segment of this base instead
     * of replacing its path.
     */
    String BASEURL = "http://203.0.113.161:80/pashanhuapp/ver3.7/";

    @GET("sociality/queryArticleAround")
    Observable<NewArticle> getQueryArticleAround(@QueryMap Map<String, Object> map);

    /**
     * pageNumber and pageSize are primitive ints, so they are always sent, and 0 goes out as "0".
     * A null String such as partyId drops its parameter entirely.
     */
    @GET("sociality/queryTopicList")
    Observable<Topic> postTopocList(@Query("partyId") String partyId, @Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize );

    /**
     * OkHttp sends the RequestBody as is, with its own media type, and no converter touches it.
     * The caller must serialize the JSON and pick the content type.
     */
    @POST("sociality/addArticle")
    Observable<CommonResult> postArticle (@Body RequestBody jsonStr );

    /**
     * Here pageSize comes before pageNumber, the reverse of most paged calls in this interface.
     * Because both are int, swapped arguments at a call site still compile and only change which
     * page is fetched.
     */
    @GET("sociality/queryArticleDetailById")
    Observable<NewArticleDetail> getNewArticleDetail (@Query("partyId") String partyId, @Query("articleId") String articleId,@Query("pageSize") int pageSize, @Query("pageNumber") int pageNumber);

    /**
     * Praise and dispraise take the same kind of body and both decode into CommonResult, so only
     * the path tells them apart.
     */
    @POST("sociality/articlePraise")
    Observable<CommonResult> postArticlePraise(@Body RequestBody jsonStr);

    @POST("sociality/articleDispraise")
    Observable<CommonResult> postArticleDispraise(@Body RequestBody jsonStr);

    /**
     * The parentId selects whose replies are paged. This read sits under info/, while the comment
     * writes around it sit under sociality/.
     */
    @GET("info/childComments")
    Observable<NewArticleDetailReply> childComments (@Query("partyId") String partyId, @Query("parentId") String parentId, @Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize);

    /**
     * The result type CircleCommentResult is also used by postAddMatchComment and postInfoComment,
     * so one response shape is expected from three comment paths.
     */
    @POST("sociality/addComment")
    Observable<CircleCommentResult> postAddComment(@Body RequestBody jsonStr);

    @POST("sociality/deleteComment")
    Observable<CommonResult> postDeleteComment(@Body RequestBody jsonStr);

    @HTTP(hasBody = true,method = "DELETE",path = "info/deleteComment")
    Observable<CommonResult> deleteComment(@Body RequestBody jsonStr);

    @POST("sociality/deleteArticle")
    Observable<CommonResult> postDeleteArticle(@Body RequestBody jsonStr);

    /**
     * A location lookup done as a POST, so its inputs travel in the JSON body rather than the URL.
     */
    @POST("sociality/getSpecificLocation")
    Observable<SpecificLocation> postSpecificLocation(@Body RequestBody jsonStr);

    /**
     * Same endpoint as getQueryTopic. Any String filter passed as null is left out of the URL, so
     * the server sees only the filters the caller set; the two ints are always present.
     */
    @GET("sociality/queryArticle")
    Observable<NewArticle> getQueryArticle (@Query("partyId") String partyId, @Query("friendId") String friendId,
                                            @Query("topicId") String topicId,@Query("groupId") String groupId,
                                            @Query("queryGender") String queryGender,
                                            @Query("type") String type,@Query("pageNumber") int pageNumber,
                                            @Query("pageSize")int pageSize);

    /**
     * Takes a subset of getQueryArticle's parameters. friendId, groupId and queryGender are never
     * sent by this variant.
     */
    @GET("sociality/queryArticle")
    Observable<NewArticle> getQueryTopic(@Query("partyId") String partyId,
                                         @Query("topicId") String topicId,
                                         @Query("type") String type,
                                         @Query("pageNumber") int pageNumber,
                                         @Query("pageSize") int pageSize );

    /**
     * latitude and longitude are Strings, so the caller formats the coordinates, and null leaves
     * them out. Paging is the usual pageNumber then pageSize.
     */
    @GET("bars/queryBarsList")
    Observable<BarsList> getQueryBarsList (@Query("partyId") String partyId, @Query("pageNumber") int pageNumber,  @Query("pageSize") int pageSize,
                                           @Query("latitude") String latitude, @Query("longitude") String longitude, @Query("cityId") String cityId);

    @GET("bars/queryBarsDetail")
    Observable<BarsDetail> getQueryBarsDetail (@Query("partyId") String partyId, @Query("barId") String barId);

    /**
     * selectionType and type are free Strings passed straight into the query; nothing in this
     * interface checks their values.
     */
    @GET("bars/searchArticle")
    Observable<SearchArticle> getSearchArticle(@Query("partyId") String partyId,@Query("title") String title,
                                               @Query("type") String type,@Query("selectionType") String selectionType,
                                               @Query("pageNumber") int pageNumber,
                                               @Query("pageSize") int pageSize);

    /**
     * Orders are queried with the caller's coordinates, sent as Strings like those of
     * getQueryBarsList.
     */
    @GET("bars/queryOrders")
    Observable<Orders> getQueryOrders (@Query("partyId") String partyId, @Query("type") String type, @Query("latitude") String latitude, @Query("longitude") String longitude);

    /**
     * bookSeat, quitBook and userQuit all POST a JSON body and decode into CommonResult, so
     * success or failure is read from that result.
     */
    @POST("bars/bookSeat")
    Observable<CommonResult> postBookSeat(@Body RequestBody jsonStr);

    @POST("bars/quitBook")
    Observable<CommonResult> postQuitBook(@Body RequestBody jsonStr);

    @POST("bars/userQuit")
    Observable<CommonResult> postUserQuit(@Body RequestBody jsonStr);

    @GET("bars/queryNotifyStatus")
    Observable<TaskStatus> getQueryNotifyStatus (@Query("partyId") String partyId);

    /**
     * deviceType is sent as given; getQueryWayToEarnPoints takes the same parameter.
     */
    @GET("bars/queryMyTasks")
    Observable<TasksList> getQueryMyTasks (@Query("partyId") String partyId, @Query("deviceType") String deviceType);

    @POST("bars/notifySetting")
    Observable<CommonResult> postNotifySetting(@Body RequestBody jsonStr);

    @GET("bars/querySavedMoneyAndTime")
    Observable<SavedMoneyAndTime> getQuerySavedMoineyAndTime (@Query("partyId") String partyId);

    /**
     * The caller supplies the parameter names, so a misspelled key reaches the server as an
     * unknown parameter without any error here.
     */
    @GET("bars/queryBarByName")
    Observable<Bars> queryBarByName(@QueryMap Map<String,Object> map);

    @GET("bars/queryBanner")
    Observable<Banners> getQueryBanner(@Query("partyId") String partyId, @Query("cityId") String cityId);

    @GET("bars/queryMyProps")
    Observable<MyProps> getQueryMyProps(@Query("partyId") String partyId);

    /**
     * Despite the get prefix this is a POST with a body, and it decodes into Coupon rather than
     * CommonResult.
     */
    @POST("bars/useCoupon")
    Observable<Coupon> getUseCoupon(@Body RequestBody jsonStr);

    @GET("bars/queryInstruction")
    Observable<Instruction> getQueryInstruction(@Query("partyId") String partyId,@Query("type") String type);

    @GET("bars/checkIdCard")
    Observable<CommonResult> getCheckIdCard(@Query("partyId") String partyId);

    @GET("bars/queryTaskDetail")
    Observable<Tasks> getQueryTaskDetail(@Query("partyId") String partyId, @Query("taskId") String taskId);

    /**
     * Map form for the task list; getQueryMyTasks reads a different path with fixed parameters
     * into the same TasksList model.
     */
    @GET("bars/queryTasksList")
    Observable<TasksList> queryTaskList(@QueryMap Map<String,Object> map);

    /**
     * 查积分
     */

    @GET("points/queryAccumulatePoints")
    Observable<AccumulatePoints> getQueryAccumulatePoints (@Query("partyId") String partyId);

    @GET("points/type")
    Observable<PointsType> getPointType(@Query("partyId") String partyId);

    /**
     * The lottery draw is a write, so it POSTs a body and returns a Points model rather than
     * CommonResult.
     */
    @POST("points/lottery")
    Observable<Points> postPointsLottery(@Body RequestBody jsonStr);

    @POST("points/signedOn")
    Observable<SignOnResult> postSignedOn(@Body RequestBody jsonStr);

    /**
     * queryMonth is a String passed unchanged, so its format is set by the caller.
     */
    @GET("points/querySignOnInfo")
    Observable<SignInInfo> getSignInInfo (@Query("partyId") String partyId, @Query("queryMonth") String queryMonth);

    @GET("points/queryWayToEarnPoints")
    Observable<EarnPointsWays> getQueryWayToEarnPoints (@Query("partyId") String partyId, @Query("deviceType") String deviceType);

    /**
     * Paged exchange list filtered by city and type. Null cityId or typeId drops that filter from
     * the URL.
     */
    @GET("points/queryExchangeList")
    Observable<ExchangeList> getQueryExchangeList (@Query("partyId") String partyId, @Query("cityId") String cityId, @Query("typeId") String typeId, @Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize);

    /**
     * Returns the same ExchangeList model as the paged list but sends no paging parameters.
     */
    @GET("points/queryCostPointsRecommend")
    Observable<ExchangeList> getQueryCostPointsRecommend(@Query("partyId") String partyId, @Query("cityId") String cityId);

    @GET("points/queryExchangeDetail")
    Observable<CommodityDetail> getExchangeDetail (@Query("partyId") String partyId, @Query("dataId") String dataId);

    @GET("points/queryUserAddress")
    Observable<ReceiverNoExpress> getDefaultReceiverAddress(@Query("partyId") String partyId);

    @POST("points/recordReceiveInfo")
    Observable<CommonResult> postRecordReceiveInfo (@Body RequestBody jsonStr);

    /**
     * The payment call returns PayResult from the training package, as the two gameLeveling reads
     * below return training models.
     */
    @POST("points/payGameLeveling")
    Observable<PayResult> doPayWithServer (@Body RequestBody jsonStr);

    @GET("points/gameLevelingInfo")
    Observable<TrainingDetail> getTrainingDetail (@Query("partyId") String partyId, @Query("gameLevelingId") String gameLevelingId);

    @GET("points/gameLevelingRecord")
    Observable<TrainingRecords> getTrainingRecords (@Query("partyId") String partyId, @Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize);

    /**
     * Single exchange write that decodes into ExchangeOne; getExchangeDetail reads the item by
     * dataId beforehand.
     */
    @POST("points/exchangeOne")
    Observable<ExchangeOne> postExchangeOne (@Body RequestBody jsonStr);

    @GET("points/queryLotteryInfo")
    Observable<LotteryInfo> getLotteryInfo (@Query("partyId") String partyId);

    /**
     * A redemption POST that returns CdkPrize; getCdkRecord pages through past redemptions.
     */
    @POST("points/cdkExchange")
    Observable<CdkPrize> postCdkExchange (@Body RequestBody jsonStr);

    @GET("points/getCdkRecord")
    Observable<CdkPrizeRecord> getCdkRecord (@Query("partyId") String partyId, @Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize);

    /**
     * The annotation still applies to the method despite the blank line between them. The reply
     * decodes as Exp, not CommonResult.
     */
    @POST("info/share")

    Observable<Exp> postShare(@Body RequestBody jsonStr);


    /**
     *联网，拿城市列表
     */
    @GET("users/cities")
    Observable<Cities> getCities (@Query("cityName") String cityName);

    /**
     * Reads the play status that updatePlayStatus writes by POST to a differently named path,
     * users/playStatus.
     */
    @GET("users/getPlayStatus")
    Observable<PlayStatusResult> getPlayStatus (@Query("partyId") String partyId);

    /**
     *查询赛事需要的
     */
    @GET("match/queryMatches2")
    Observable<Match>  queryMatch(@Query("partyId") String partyId,
                                  @Query("pageNumber") int pageNumber,
                                  @Query("pageSize") int pageSize,
                                  @Query("typeId") String typeId,
                                  @Query("cityId") String cityId );

    /**
     * Uses queryMatchDetail2 and, like getNewArticleDetail, takes pageSize before pageNumber.
     */
    @GET("match/queryMatchDetail2")
    Observable<MatchDetailNew> getQueryMatchDetail2 (@Query("partyId") String partyId, @Query("matchId") String matchId, @Query("pageSize") int pageSize, @Query("pageNumber") int pageNumber);

    /**
     * The fixed-argument form sends partyId, matchId and name; a null name is omitted rather than
     * sent empty.
     */
    @GET("match/checkTeamName")
    Observable<CommonResult> getCheckTeamName(@Query("partyId") String partyId, @Query("matchId") String matchId, @Query("name") String name);

    /**
     * Map overload of the same path. Java picks the overload by argument type at compile time, so
     * the map must carry the keys itself to produce the same request.
     */
    @GET("match/checkTeamName")
    Observable<CommonResult> getCheckTeamName(@QueryMap Map<String,Object> map);

    /**
     * Decodes into GameTypeNew from the retrofit.bean package rather than the model package used
     * elsewhere.
     */
    @GET("match/queryGameType")
    Observable< GameTypeNew > queryGameType( @Query("partyId") String partyId);

    /**
     * personId selects whose matches are listed, while partyId is sent as on other reads.
     */
    @GET("match/queryUserMatch")
    Observable<Match> queryUserJoinedMatch(@Query("partyId") String partyId, @Query("personId") String personId);

    @POST("match/registerMatch")
    Observable<CommonResult> signUpMatch (@Body RequestBody jsonStr);

    /**
     * The fixed form sends teamName. Passing null omits it, which changes the query rather than
     * matching an empty name.
     */
    @GET("match/queryTeamList")
    Observable<Team> getQueryTeamList (@Query("partyId") String partyId, @Query("matchId") String matchId, @Query("teamName") String teamName, @Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize );

    /**
     * Map overload of queryTeamList; the parameter names come entirely from the caller's keys.
     */
    @GET("match/queryTeamList")
    Observable<Team> getQueryTeamList (@QueryMap Map<String, Object> queryMap);

    @GET("match/queryMatchForMessage")
    Observable<Match> getQueryMatchForMessage(@Query("partyId") String partyId);

    @GET("match/queryMatchConcerned")
    Observable<Match> getQueryMatchConcerned(@Query("partyId") String partyId);

    /**
     * match/concern is reached only through this one-argument overload; the two-argument
     * postConcern goes under sociality/.
     */
    @POST("match/concern")
    Observable<CommonResult> postConcern(@Body RequestBody jsonStr);

    @POST("match/cancelConcern")
    Observable<CommonResult> postMatchCancelConcern(@Body RequestBody jsonStr);

    @POST("match/addMatchComment")
    Observable<CircleCommentResult> postAddMatchComment(@Body RequestBody jsonStr);

    @POST("match/deleteMatchComment")
    Observable<CommonResult> postDeleteMatchComment(@Body RequestBody jsonStr);

    /**
     * Team creation returns TeamCreatedResult rather than CommonResult.
     */
    @POST("match/createTeam")
    Observable<TeamCreatedResult> postCreateTeam (@Body RequestBody jsonStr);

    @GET("match/queryMatchPlace")
    Observable<Place> getQueryMatchPlace (@Query("partyId") String partyId, @Query("matchId") String matchId);

    @POST("match/agreeInvited")
    Observable<CommonResult> postAgreeInvited(@Body RequestBody jsonStr);

    /**
     * getQueryPartnerList calls queryPartnerList2, while getJoinMessage calls queryPartnerList.
     * Both decode as MatchMessage, so both responses must share that shape.
     */
    @GET("match/queryPartnerList2")
    Observable<MatchMessage> getQueryPartnerList (@Query("partyId") String partyId, @Query("matchId") String matchId, @Query("status") String status, @Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize);

    @GET("match/queryPartnerList")
    Observable<MatchMessage> getJoinMessage (@QueryMap Map<String, Object> queryMap);

    @POST("match/sendRecruit")
    Observable<CommonResult> postSendRecruit(@Body RequestBody jsonStr);

    /**
     * Same path and parameters as getQueryMatchPlace, so the two methods build identical requests.
     */
    @GET("match/queryMatchPlace")
    Observable<Place> getMatchServer(@Query("partyId") String partyId, @Query("matchId") String matchId);

    @POST("match/requestToJoin")
    Observable<CommonResult> postRequestToJoin(@Body RequestBody jsonStr);

    /**
     * doType fills the path segment and is URL-encoded, so a "/" inside it is sent as "%2F" and
     * cannot reach a deeper path.
     */
    @POST("sociality/{doType}")
    Observable<CommonResult> postConcern(@Path("doType") String doType,@Body RequestBody jsonStr);

    @GET("match/queryTeamDetail")
    Observable<TeamDetail> getTeamDetail (@QueryMap Map<String, Object> queryMap);

    @POST("match/joinTeam")
    Observable<CommonResult> postJoinTeam(@Body RequestBody jsonStr);

    @GET("match/queryUserTeam")
    Observable<Team> getUserTeam(@QueryMap Map<String, Object> queryMap);

    /**
     * teamMemberNum is an int and is always sent, even as 0.
     */
    @GET("match/queryGamePosition")
    Observable<TeamPosition> getQueryGamePosition(@Query("partyId") String partyId, @Query("matchId") String matchId, @Query("teamMemberNum") int teamMemberNum, @Query("teamId") String teamId);

    /**
     * Map form of queryGamePosition; any key the map lacks is simply absent from the request.
     */
    @GET("match/queryGamePosition")
    Observable<TeamPosition> getQueryGamePosition(@QueryMap Map<String,Object> map);

    /**
     * Team edits and leaving a team are both POSTs of a JSON body that decode into CommonResult.
     */
    @POST("match/modifyTeamInfo")
    Observable<CommonResult> updateTeam(@Body RequestBody jsonStr);

    @POST("match/outOfTeam")
    Observable<CommonResult> postOutOfTeam(@Body RequestBody jsonStr);

    /**
     *创建账号
     */
    @POST("users/verification")
    Observable<CommonResult> postVerification (@Body RequestBody jsonStr);

    /**
     * Registration decodes into its own model, while the verification step before it returns
     * CommonResult.
     */
    @POST("users/registration")
    Observable<Registration> postRegistration (@Body RequestBody jsonStr);

    @POST("users/updateUserPassword1")
    Observable<CommonResult> updatePassword(@Body RequestBody jsonStr);

    @GET("users/getPersonAround")
    Observable<AllUserlist> getPersonAround (@Query("partyId") String partyId);

    @POST("users/updateBackground")
    Observable<CommonResult> postUpdateBackground(@Body RequestBody jsonStr);

    @GET("users/login")
    Observable<Login> getLogin (@Query("mobilePhone") String mobilePhone, @Query("password") String password);

    @POST("users/playStatus")
    Observable<CommonResult> updatePlayStatus (@Body RequestBody jsonStr);

    /**
     * Sends both the caller's partyId and the personId being looked up.
     */
    @GET("users/queryUserById")
    Observable<QueryUserById> getQueryUserById (@Query("partyId") String partyId, @Query("personId") String personId);

    @POST("users/updateUserInfo")
    Observable<CommonResult> postUpdateUserInfo (@Body RequestBody jsonStr);

    @GET("users/queryIsBind")
    Observable<PlatformList> getQueryIsBind (@Query("partyId") String partyId);

    @POST("users/bindPlatform")
    Observable<CommonResult> bindPlatform (@Body RequestBody jsonStr);

    @POST("users/cancelPlatform")
    Observable<CommonResult> unbindPlatform (@Body RequestBody jsonStr);

    /**
     * platform is an int and always sent, while a null openId is left out.
     */
    @GET("users/platform")
    Observable<Platform> getPlatform (@Query("openId") String openId, @Query("platform") int platform);

    /**
     * Phone binding uses PUT, unlike bindPlatform and unbindPlatform, which POST.
     */
    @PUT("users/bindMobilePhone")
    Observable<CommonResult> bindPhone(@Body RequestBody jsonStr);

    @GET("users/accountIsRegistered")
    Observable<CommonResult> getAccountIsRegistered (@Query("mobilePhone") String mobilePhone);

    @POST("users/userFeedBack")
    Observable<CommonResult> postUserFeedBack(@Body RequestBody jsonStr);


    /**
     * queryType is an int and always sent. typeId, infoId and title are omitted when null.
     */
    @GET("info/list")
    Observable<Info> getInfoList (@Query("partyId") String partyId, @Query("typeId") String typeId, @Query("infoId") String infoId, @Query("title") String title, @Query("queryType") int queryType, @Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize);

    /**
     * GET on info/collect pages the collection. postInfoCollect writes to the same path with POST.
     */
    @GET("info/collect")
    Observable<Info> getInfoCollect(@Query("partyId") String partyId, @Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize);

    @POST("info/collect")
    Observable<CommonResult> postInfoCollect(@Body RequestBody jsonStr);

    @GET("info/comments")
    Observable<InfoComment> getInfoComment (@Query("partyId") String partyId, @Query("infoId") String infoId, @Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize);

    @POST("info/comment")
    Observable<CircleCommentResult> postInfoComment(@Body RequestBody jsonStr);

    @GET("info/game")
    Observable<InfoGame> getInfoGame (@Query("partyId") String partyId);

    /**
     * Fixed-argument form of info/user/game. The map overload on the same path lets the caller
     * choose which parameters to send.
     */
    @Deprecated
    @GET("info/user/game")
    Observable<InfoGame> getInfoUserGame (@Query("partyId") String partyId, @Query("show") String show);

    @GET("info/user/game")
    Observable<InfoGame> getInfoUserGame (@QueryMap Map<String, Object> map);

    /**
     * Sends info/user/game with no query parameters at all.
     */
    @GET("info/user/game")
    Observable<InfoGame> getAllInfoGame ();

    @POST("info/userGame")
    Observable<CommonResult> postUserGame(@Body RequestBody jsonStr);

    @GET("info/information")
    Observable<Information> getInformation (@Query("partyId") String partyId, @Query("infoId") String infoId);

    /**
     * Overloads on queryMessage: without paging the reply decodes as Messages, with paging as
     * QueryMessage. Adding paging arguments therefore also changes the model the caller receives.
     */
    @GET("message/queryMessage")
    Observable<Messages> getQueryMessage (@Query("partyId") String partyId, @Query("messageType") String messageType, @Query("timestamp") String timestamp);

    @GET("message/queryMessageCount")
    Observable<MessageCount> getQueryMessageCount (@Query("partyId") String partyId);

    @GET("message/queryMessage")
    Observable<QueryMessage> getQueryMessage (@Query("partyId") String partyId, @Query("messageType") String messageType, @Query("timestamp") String timestamp, @Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize);

    /**
     * 关注
     */

    @GET("sociality/queryFriendList")
    Observable<FriendLists> getQueryFriendList (@Query("partyId") String partyId, @Query("personId") String personId, @Query("status") String status, @Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize);

    /**
     * Map overload of queryFriendList; the fixed form sends personId, status and paging.
     */
    @GET("sociality/queryFriendList")
    Observable<FriendLists> getQueryFriendList (@QueryMap Map<String, Object> queryMap);

    @POST("sociality/cancelConcern")
    Observable<CommonResult> postCancelConcern(@Body RequestBody jsonStr);

    @POST("sociality/concernFriend")
    Observable<CommonResult> postConcernFriend(@Body RequestBody jsonStr);

    @POST("sociality/intoBlackList")
    Observable<CommonResult>  postIntoBlackList(@Body RequestBody jsonStr);

    @POST("sociality/cancelBlackList")
    Observable<CommonResult> postCancelBlackList(@Body RequestBody jsonStr);

    /**
     * Follows several users in one POST; the list of users travels in the body.
     */
    @POST("sociality/oneClickConcern")
    Observable<CommonResult> concernMultiUser(@Body RequestBody jsonStr);

    /**
     * Returns PartyIdLists, decoded from the body of a POST rather than from query parameters.
     */
    @POST("sociality/matchFriendList")
    Observable<PartyIdLists> postMatchFriendList(@Body RequestBody jsonStr);

    @GET("sociality/searchToAdd")
    Observable<ToAdd> getSearchToAdd (@Query("partyId") String partyId, @Query("inputContent") String inputContent, @Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize);

    /**
     * Same endpoint and parameters as getRecommendUser, decoded into RecommendUserTwo instead of
     * RecommendUser.
     */
    @GET("sociality/queryRecommendUser")
    Observable<RecommendUserTwo> getRecommendUserTwo (@Query("partyId") String partyId, @Query("queryPage") String queryPage);

    @GET("sociality/queryRecommendUser")
    Observable<RecommendUser> getRecommendUser (@Query("partyId") String partyId, @Query("queryPage") String queryPage);

    @POST("sociality/isFirst")
    Observable<NewUserResult> isNewUser(@Body RequestBody jsonStr);

    /**
     * group/info is reached with POST here, GET in getGroupInfo and PUT in updateGroup, so the
     * verb alone selects the action.
     */
    @POST("group/info")
    Observable<CommonResult> postGroupInfo(@Body RequestBody jsonStr);

    @GET("group/list")
    Observable<GroupList> getGroupList (@Query("partyId") String partyId, @Query("typeId") String typeId, @Query("name") String name, @Query("queryType") int queryType, @Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize);

    /**
     * Map overload of group/list. The fixed form always sends queryType and paging as ints.
     */
    @GET("group/list")
    Observable<GroupList> getGroupList (@QueryMap Map<String, Object> queryMap);

    @GET("group/info")
    Observable<GroupInfo> getGroupInfo (@Query("partyId") String partyId, @Query("groupId") String groupId);

    @GET("group/user")
    Observable<GroupUser> getGroupUser (@Query("partyId") String partyId, @Query("groupId") String groupId, @Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize);

    @GET("group/game")
    Observable<GroupGame> getGroupGame (@Query("partyId") String partyId);

    /**
     * group/member is joined with POST and left through the DELETE with a body declared below.
     */
    @POST("group/member")
    Observable<CommonResult> joinGroup(@Body RequestBody jsonStr);

    @HTTP(hasBody = true,method = "DELETE",path = "group/member")
    Observable<CommonResult> deleteGroupUser(@Body RequestBody jsonStr);

    @PUT("group/info")
    Observable<CommonResult> updateGroup (@Body RequestBody jsonStr);

    /**
     * 下载文件
     */
    @GET
    Observable<ResponseBody> download(@Url String url);


}
