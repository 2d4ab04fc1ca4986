/*
 * Shows a scrolling list of articles for either a topic or a group, chosen by the "intentType"
 * extra ("topic_detail", "topic_id" or "group_detail"), under a header view that the adapter holds
 * as its only header. initData sets the mode's ids and toolbar action, recyclerView() builds the
 * adapter and header, and getQueryArticle() loads pages into articlesBeanList; each successful
 * load also refreshes the header from the response. In group mode getGroupUser() fills the header
 * and the shared groupsBean, which the detail, chat-room and post actions read. Like, follow,
 * delete and post changes arrive as EventBus events that patch the list in place or reload it.
 * Follow requests made here post those same events, while likes are applied locally first and
 * reverted if the request fails.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scalified.fab.ActionButton;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import fenterio.cybercafe.adapter.circle.ArticleAdapter;
import fenterio.cybercafe.event.EventType;
import fenterio.cybercafe.event.GroupEvent;
import fenterio.cybercafe.function.Relation;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.interfacetool.CustomDialog;
import fenterio.cybercafe.interfacetool.CustomProgressDialog;
import fenterio.cybercafe.main.circle.HomepageActivity;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.EventArticleMessage;
import fenterio.cybercafe.model.EventGroup;
import fenterio.cybercafe.model.GroupInfo;
import fenterio.cybercafe.model.GroupList;
import fenterio.cybercafe.model.NewArticle;
import fenterio.cybercafe.model.Topic;
import fenterio.cybercafe.net.httpUtil;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.ConvertUtils;
import fenterio.cybercafe.utils.LogUtils;

/**
 * 功能描述：根据标签获取文章列表
 */

public class CircleArticleByTopicNewActivity extends BaseActivity {

    @BindView(R.id.img_back)
    ImageView imgBack; //返回
    @BindView(R.id.tv_head)
    TextView tvHead; //头部
    @BindView(R.id.img_right)
    ImageView imgRight; //右上图标
    @BindView(R.id.ll_back)
    LinearLayout llBack; //返回布局
    @BindView(R.id.ll_right)
    LinearLayout llRight; //右上布局
    @BindView(R.id.tv_right)
    TextView tvRight;//右上文字
    @BindView(R.id.ll_activity_head)
    LinearLayout llActivityHead; //头部布局
    /**
     * The article list. The adapter places the header view at position 0, so article i of
     * articlesBeanList sits at adapter row i + 1.
     */
    @BindView(R.id.rv_article)
    RecyclerView rvArticle;
    /**
     * Floating post button. onScrolled hides it for a positive dy and shows it for zero or
     * negative dy.
     */
    @BindView(R.id.action_button)
    ActionButton actionButton; //发布
    @BindView(R.id.ll_button)
    LinearLayout llButton; //button布局

    /**
     * Last page response. The load-more check reads its total page count, so this must be non-null
     * before paging, which holds once the first load has succeeded.
     */
    private NewArticle newArticle;
    /**
     * Only one of topicId and groupId is assigned per mode, and the other stays null. Both are
     * sent to the article query.
     */
    private String topicId; //标签Id
    private String groupId;//小组Id
    private String topicName; //标签名
    private String topicImageUrl;  //标签图片
    private String topicDesc; //标签描述
    private int topicDynamicNum; //标签问题数量
    /**
     * Topic type from the intent bean or the latest response. It is filled into the topic share
     * link.
     */
    private int topicType;
    /**
     * 1-based page index. Every reload sets it back to 1, which makes the next success replace the
     * list instead of appending.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    /**
     * Adapter position of the last visible row, counting the header row, refreshed on every scroll
     * event.
     */
    private int lastVisibleItem;
    private ArticleAdapter articleAdapter;
    /**
     * Backing list passed to the adapter. This activity mutates it in place (clear, addAll,
     * remove, setters) and never reassigns it, and each change is followed by a notify call.
     */
    private List<NewArticle.ArticlesBean> articlesBeanList = new ArrayList<>();
    private TextView tvTopic; //标签名
    private TextView tvTopicInstr; //标签说明
    private ImageView img_hot_topic; //热点话题图片
    private ImageView imgXiala; //下拉图标
    private TextView tvTopicNum; //标签问题数量
    private TextView tvMemberNum; //成员数量
    private CustomDialog concernDialog; //关注对话框
    private TextView tvNo; //暂无内容
    /**
     * Id of the article last tapped for like or unlike. Both praise request methods read it when
     * building their bodies.
     */
    private String likeId; //点赞文章Id
    /**
     * Author id from the last follow tap. It is read when the request body is built and again when
     * the success event is posted.
     */
    private String concernId; //关注人Id
    /**
     * Query type code. Topic modes use "4" or "5" and group mode uses "6" or "7": initData picks
     * "4" or "6", and the tab taps in initHeaderView switch between the pair.
     */
    private String articleType = "4"; //文章类型
    private LinearLayout llTopicInstr; //标签说明
    private TextView tv_hot_topic; //热点话题
    private TextView tv_new_topic; //最新发布
    private TextView tvDivider; //分割线
    private TextView tvChatRoom; //群聊按钮
    private CustomProgressDialog pd = null;
    private String intentType = ""; //判断intentType
    private String reportArticleId;  //分享文章Id
    private String reportPersonId;  //分享个人Id
    /**
     * Group returned by getGroupUser. It stays null until that request succeeds, and the detail
     * link, chat-room button, post button and GroupEvent handler all read it.
     */
    private GroupList.GroupsBean groupsBean; //群信息
    /**
     * Running sum of every vertical scroll delta, used as the distance scrolled from the top of
     * the list.
     */
    private int defultY; //头部滑动距离
    /**
     * Header image height. It stays 0 until the global layout callback has measured the image.
     */
    private int imgHeight; //图片高度

    @Override
    protected int getLayoutRes() {
        return R.layout.circle_article_new_topic;
    }

    @Override
    protected void initData() {
        // The "intentType" extra must be non-null, here and in every later check. Each branch sets
        // the ids, the starting articleType and what the top-right slot does.
        if (getIntent().getStringExtra("intentType").equals("topic_detail")) {
            // Topic mode from a serialized bean. Id, image, type and name come from the bean, and
            // the top-right icon becomes a share action.
            Topic.TopicsBean topicsBean = (Topic.TopicsBean) getIntent().getSerializableExtra("topicsBean");
            topicId = topicsBean.getTopicId();
            topicImageUrl = topicsBean.getImageUrl();
            topicType = topicsBean.getType();
            topicName = topicsBean.getTopic();
            tvHead.setText(topicsBean.getTopic());
            articleType = "4";
            llRight.setVisibility(View.VISIBLE);
            imgRight.setVisibility(View.VISIBLE);
            imgRight.setImageResource(R.drawable.shape);
            llRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No share sheet opens while topicId is empty.
                    if (!TextUtils.isEmpty(topicId)) {
                        UMShareListener umShareListener = new UMShareListener() {

                            @Override
                            public void onStart(SHARE_MEDIA share_media) {

                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                // Only a successful share shows a toast. Start, error and cancel
                                // are ignored in this listener.
                                comFunction.toastMsg("分享成功", CircleArticleByTopicNewActivity.this);
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {

                            }
                        };
                        // The shareTopic format is filled with partyId, topicId and topicType in
                        // that order. Only the WEIXIN and WEIXIN_CIRCLE targets are offered.
                        comFunction.openShare(CircleArticleByTopicNewActivity.this, String.format(Locale.CHINA, httpUtil.shareTopic, partyId, topicId, topicType), topicName, umShareListener, new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE});
                    }
                }
            });
        } else if (getIntent().getStringExtra("intentType").equals("group_detail")) {
            //进入小组
            groupId = getIntent().getStringExtra("groupId");
            // Group mode starts on type "6". Name, image and counts arrive later through
            // getGroupUser.
            articleType = "6";
            tvRight.setText("查看详情");
            tvRight.setTextSize(14);
            tvRight.setVisibility(View.VISIBLE);
            llRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putSerializable("groupsBean", groupsBean);
                    // Opens the group detail screen with the current groupsBean in the bundle.
                    startActivity(CircleGroupDetailActivity.class, b);
                }
            });
        } else if (getIntent().getStringExtra("intentType").equals("topic_id")) {
            // Topic by id. Only the id and name are known up front, and the description, image,
            // count and type are filled from the first query response.
            topicId = getIntent().getStringExtra("topicId");
            topicName = getIntent().getStringExtra("topicName");
            tvHead.setText(topicName);
            articleType = "4";
        }
        // recyclerView() must run before the first query, because the query's success handler uses
        // articleAdapter and the header views that recyclerView() creates.
        recyclerView();
        getQueryArticle(articleType);
        // The title bar starts with no background and a fully transparent title. onScrolled fades
        // both in as the list moves past the header image.
        llActivityHead.setBackground(null);
        tvHead.setAlpha(0f);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Posting is offered only to logged-in users. In group mode getGroupUser later shows or
        // hides the button again according to the member status.
        llButton.setVisibility(isLoginned ? View.VISIBLE : View.GONE);
        buttonStyle();
    }

    /**
     * Any group change, such as a successful joinGroup, refetches the group so the header counts
     * and the member status stay current.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//小组变动时刷新
    public void onEvent(EventGroup mEventGroup) {
        getGroupUser();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//修改小组信息刷新
    public void onEvent(GroupEvent mGroupEvent) {
        //修改成功
        if (mGroupEvent.getType() == EventType.UPDATE) {
            // Only UPDATE events change anything. groupsBean must already be loaded, because the
            // new name and description are written into it before the header texts are set.
            groupsBean.setGroupName(mGroupEvent.getGroupName());
            groupsBean.setContent(mGroupEvent.getGroupDescription());
            tvTopic.setText(groupsBean.getGroupName());
            tvTopicInstr.setText("简介:" + groupsBean.getContent());
        }
    }

    private void buttonStyle() {
        // Styles the post button and routes each tap by mode: topic modes pass the topic name, and
        // group mode passes the group id, name and leader taken from groupsBean.
        actionButton.setShowAnimation(ActionButton.Animations.SCALE_UP);
        actionButton.setHideAnimation(ActionButton.Animations.SCALE_DOWN);
        actionButton.setImageResource(R.drawable.img_post);
        // Green 500 is the resting color and green 900 the pressed color.
        int colorDefault = getResources().getColor(R.color.fab_material_green_500);
        int colorPress = getResources().getColor(R.color.fab_material_green_900);
        actionButton.setButtonColor(colorDefault);
        actionButton.setButtonColorPressed(colorPress);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getIntent().getStringExtra("intentType").equals("topic_detail")
                        || getIntent().getStringExtra("intentType").equals("topic_id")) {
                    //从话题进入，发布新文章
                    //带话题名
                    Bundle b = new Bundle();
                    b.putString("intentType", getIntent().getStringExtra("intentType"));
                    // Drops the first and last characters of topicName, so a 6-character name
                    // passes characters 1 to 4. topicName must be non-null and hold at least two
                    // characters.
                    b.putString("topicName", topicName.substring(1, topicName.length() - 1));
                    startActivity(CircleNewPostActivity.class, b);
                } else if (getIntent().getStringExtra("intentType").equals("group_detail")) {
                    //小组进入，编辑小组文章
                    //带groupId
                    Bundle b = new Bundle();
                    b.putString("intentType", getIntent().getStringExtra("intentType"));
                    // These values come from groupsBean, which getGroupUser sets.
                    b.putString("group", groupsBean.getGroupId());//小组id
                    b.putString("groupName", groupsBean.getGroupName());//小组名称
                    b.putString("leader", groupsBean.getLeader());//组长
                    startActivity(CircleNewPostActivity.class, b);

                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventArticleMessage mEventArticleMessage) {
        // Like and delete events need the row index. If the article id is not in the loaded list,
        // the event is dropped. Concern and post events skip this search.
        int index = -1;
        if (mEventArticleMessage.getType().equals("like") || mEventArticleMessage.getType().equals("delete")) {
            for (NewArticle.ArticlesBean article : articlesBeanList) {
                if (article.getId().equals(mEventArticleMessage.getId())) {
                    index = articlesBeanList.indexOf(article);
                    break;
                }
            }
            if (index == -1) {
                return;
            }
        }
        // The switch dispatches on the event type string. Unknown types fall through to default
        // and change nothing.
        if (articlesBeanList != null) {
            switch (mEventArticleMessage.getType()) {
                case "like":
                    //更新点赞
                    if (mEventArticleMessage.isEnable()) {
                        articlesBeanList.get(index).setIsPraise("Y");
                        articlesBeanList.get(index).setPraiseNum(articlesBeanList.get(index).getPraiseNum() + 1);
                    } else {
                        articlesBeanList.get(index).setIsPraise("N");
                        articlesBeanList.get(index).setPraiseNum(articlesBeanList.get(index).getPraiseNum() - 1);
                    }
                    // Adapter positions are shifted by one for the header view, so list index 2 is
                    // refreshed as adapter row 3.
                    articleAdapter.notifyItemChanged(index + 1);
                    break;
                case "concern":
                    //更新关注
                    for (NewArticle.ArticlesBean articlesBean : articlesBeanList) { //循环判断是否关注
                        if (articlesBean.getAuthorId().equals(mEventArticleMessage.getId())) {
                            if (mEventArticleMessage.isEnable()) {
                                articlesBean.setConcern("Y");
                            } else {
                                articlesBean.setConcern("N");
                            }
                        }
                    }
                    articleAdapter.notifyDataSetChanged();
                    break;
                case "delete":
                    // A delete event with enable false removes nothing, but it still refreshes the
                    // empty label and, in group mode, the group counts.
                    if (mEventArticleMessage.isEnable()) {
                        //删除文章操作
                        articlesBeanList.remove(index);
                        articleAdapter.notifyItemRemoved(index + 1);
                    }
                    // The empty label is shown exactly when no article rows remain.
                    if (articlesBeanList.size() == 0) {
                        tvNo.setVisibility(View.VISIBLE);
                    } else {
                        tvNo.setVisibility(View.GONE);
                    }
                    // Topic modes need no extra refresh. Group mode refetches the group so its
                    // article count follows the deletion.
                    if (getIntent().getStringExtra("intentType").equals("topic_detail")
                            || getIntent().getStringExtra("intentType").equals("topic_id")) {
                    } else if (getIntent().getStringExtra("intentType").equals("group_detail")) {
                        getGroupUser();
                    }
                    break;
                case "post":
                    // A new post reloads from page 1, replacing every loaded page, and in group
                    // mode also refetches the group header.
                    pageNumber = 1;
                    getQueryArticle(articleType);
                    if (getIntent().getStringExtra("intentType").equals("topic_detail")
                            || getIntent().getStringExtra("intentType").equals("topic_id")) {
                    } else if (getIntent().getStringExtra("intentType").equals("group_detail")) {
                        //获取当前小组信息
                        getGroupUser();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获取小组详情
     */
    private void getGroupUser() {
        // Requests the group by partyId and groupId. On success it replaces groupsBean and fills
        // the header counts, description, name, image, title and post-button visibility.
        addDisposable(apiStores().getGroupInfo(partyId, groupId),
                new ApiCallback<GroupInfo>() {
                    @Override
                    public void onSuccess(GroupInfo model) {
                        // Each success replaces groupsBean with the server copy, including any
                        // discussion id set earlier on this screen.
                        groupsBean = model.getGroup();
                        tvTopicNum.setText(groupsBean.getArticleNum() + "条动态");
                        tvMemberNum.setText(model.getGroup().getPersonNum() + "个成员");
                        // The description block is hidden when the group has no content. Otherwise
                        // it is shown with an "简介:" prefix.
                        if (TextUtils.isEmpty(groupsBean.getContent())) {
                            llTopicInstr.setVisibility(View.GONE);
                        } else {
                            llTopicInstr.setVisibility(View.VISIBLE);
                        }
                        tvTopicInstr.setText("简介:" + groupsBean.getContent());
                        // Posted so the check runs after the text has been laid out; getLayout()
                        // returns null before layout.
                        tvTopicInstr.post(new Runnable() {
                            @Override
                            public void run() {
                                Layout ll = tvTopicInstr.getLayout();
                                if (ll != null) {
                                    int line = ll.getLineCount();
                                    // Truncation shows up as a positive ellipsis count on the last
                                    // displayed line. Only then are the tap-to-expand toggle and
                                    // the arrow installed; otherwise the arrow is hidden.
                                    if (line > 0) {
                                        //判断是否有省略
                                        if (ll.getEllipsisCount(line - 1) > 0) {
                                            //点击展开与收缩
                                            llTopicInstr.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // A limit of exactly 3 counts as collapsed and
                                                    // expands to 100 lines while hiding the arrow. Any
                                                    // other limit collapses back to 3 and shows the
                                                    // arrow.
                                                    if (tvTopicInstr.getMaxLines() == 3) {
                                                        tvTopicInstr.setMaxLines(100);
                                                        imgXiala.setVisibility(View.GONE);
                                                    } else {
                                                        imgXiala.setVisibility(View.VISIBLE);
                                                        tvTopicInstr.setMaxLines(3);
                                                    }
                                                }
                                            });
                                            imgXiala.setVisibility(View.VISIBLE);
                                        } else {
                                            imgXiala.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                        });
                        // Sets the article count a second time, together with the group name in
                        // the header.
                        tvTopicNum.setText(groupsBean.getArticleNum() + "条动态");
                        tvTopic.setText(groupsBean.getGroupName());
                        // The group's image path is appended to the fixed image host prefix. The
                        // application context is used for the load.
                        Glide.with(getApplicationContext()).load("http://oss.netbar.example/" + groupsBean.getImageUrl()).into(img_hot_topic);
                        tvHead.setText(groupsBean.getGroupName());
                        // Status 0 marks a joined group, as the chat-room handler also treats it.
                        // The post button shows only for a joined group and a logged-in user.
                        if (groupsBean.getStatus() == 0 && isLoginned) {
                            llButton.setVisibility(View.VISIBLE);
                        } else {
                            llButton.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(String msg, GroupInfo model) {
                        //失败
                        finish();
                        // On failure the screen closes and the message from the failure model is
                        // shown as a toast.
                        showToast(model.getMessage());
                    }
                });
    }

    /**
     * 监听imageView的高度
     */
    private void initScrollViewListener() {
        //布局完成前 getHeight() 返回0，需在全局布局回调中获取
        img_hot_topic.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                // The listener removes itself on its first call, so the height is read once and
                // later layout passes do not update imgHeight.
                img_hot_topic.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Until this runs imgHeight is 0, so onScrolled sends any positive offset to its
                // last branch and shows the bar fully opaque.
                imgHeight = img_hot_topic.getHeight();
            }
        });
    }


    /**
     * 初始化recyclerView，滑动到底部加载更多
     */
    private void recyclerView() {
        // Vertical layout, not reversed. onScrolled reads this same manager to find the last
        // visible position.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvArticle.setLayoutManager(linearLayoutManager);
        // Paging is handled in onScrollStateChanged, while onScrolled drives the button visibility
        // and the title-bar fade.
        rvArticle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling stops with the last adapter row in view. The
                // header is counted, so with 10 articles there are 11 items, and a last visible
                // position of 10 satisfies 10 + 1 == 11.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == articleAdapter.getItemCount()) {
                    // With pageNumber 2 and 3 total pages this requests page 3. At page 3 nothing
                    // more is loaded.
                    if (pageNumber < newArticle.getPages().getTotalPages()) {
                        pageNumber++;
                        getQueryArticle(articleType);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) { //向上滑动，隐藏
                    actionButton.hide();
                } else { //向下滑动，显示
                    actionButton.show();
                }
                //判断RecyclerView 是否滑动到底部
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Accumulates dy into the total distance scrolled, which then picks one of three
                // bar states.
                defultY = defultY + dy;
                //改变标题栏透明度
                if (defultY <= 0) { //滑动到顶部
                    llActivityHead.setBackgroundColor(Color.argb(0, 60, 176, 52));
                    tvHead.setAlpha(0f);
                } else if (defultY > 0 && defultY <= imgHeight) { //滑动距离小于banner图的高度时，设置背景和字体颜色颜色透明度渐变
                    // The fade is linear over the image height. With imgHeight 400 and defultY
                    // 100, scale is 0.25 and alpha is 63 (63.75 truncated).
                    float scale = (float) (defultY * 1.0 / imgHeight);
                    int alpha = (int) (defultY * 255 * 1.0 / imgHeight);
                    llActivityHead.setBackgroundColor(Color.argb(alpha, 60, 176, 52));
                    tvHead.setAlpha(scale);
                } else { //滑动到banner下面设置普通颜色
                    llActivityHead.setBackgroundColor(Color.argb(255, 60, 176, 52));
                    tvHead.setAlpha(1f);
                }
            }
        });
        // Group mode builds the adapter with the extra true argument. Both topic modes use the
        // one-argument constructor.
        if (getIntent().getStringExtra("intentType").equals("topic_detail")
                || getIntent().getStringExtra("intentType").equals("topic_id")) {
            articleAdapter = new ArticleAdapter(articlesBeanList);
        } else if (getIntent().getStringExtra("intentType").equals("group_detail")) {
            articleAdapter = new ArticleAdapter(articlesBeanList, true);
        }
        articleAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
                // Every child tap requires login. Without it the tap only shows a toast and opens
                // the login screen.
                if (!isLoginned) {
                    showToast("请先登录");
                    startActivity(LoginActivity.class);
                } else {
                    switch (view.getId()) {
                        case R.id.tv_nickname: //用户昵称
                            // position is used as an index into articlesBeanList; doPraise adds
                            // the header count back when it notifies the adapter.
                            startActivity(new Intent(CircleArticleByTopicNewActivity.this, HomepageActivity.class).putExtra("personId", articlesBeanList.get(position).getAuthorId()));
                            break;
                        case R.id.btn_concern: //关注
                            concernId = articlesBeanList.get(position).getAuthorId(); //关注人Id
                            // An author who is already followed gets a confirmation dialog before
                            // the unfollow. Others are followed at once.
                            if (Relation.PersonRelation.isConcerned(articlesBeanList.get(position).getConcern())) { //判断是否关注了，如果是弹框确认取消
                                // A new dialog is built on every such tap, bound to the current
                                // concernId.
                                initDialog();
                                concernDialog.show();
                            } else {
                                //未关注，直接关注
                                postConcernFriend();
                            }
                            break;
                        // All these child views open the article detail screen for the tapped
                        // article's id.
                        case R.id.ll_comment:
                        case R.id.tv_content:
                        case R.id.ll_do_comment:
                        case R.id.ll_content:
                        case R.id.rl_author:
                            //文章详情
                            startActivity(new Intent(CircleArticleByTopicNewActivity.this, CircleArticleDetailActivity.class).putExtra("articleId",
                                    articlesBeanList.get(position).getId()));
                            break;
                        case R.id.img_head:
                            startActivity(new Intent(CircleArticleByTopicNewActivity.this, HomepageActivity.class).putExtra("personId", articlesBeanList.get(position).getAuthorId()));
                            break;

                        case R.id.ll_like: //点赞
                            likeId = articlesBeanList.get(position).getId();
                            // Toggles the like state: liked articles are unliked and others are
                            // liked. likeId is set first because both request methods read it.
                            if (Relation.ArticleRelation.isLiked(articlesBeanList.get(position).getIsPraise())) {
                                postArticleDispraise(position);
                            } else {
                                postArticlePraise(position);
                            }
                            break;
                        case R.id.tv_group_name:
                            // Opens another instance of this activity in group mode for the
                            // article's group.
                            startActivity(new Intent(CircleArticleByTopicNewActivity.this,
                                    CircleArticleByTopicNewActivity.class)
                                    .putExtra("intentType", "group_detail")
                                    .putExtra("groupId", articlesBeanList.get(position).getGroupId()));
                            break;
                        case R.id.ll_share: //分享
                            reportArticleId = articlesBeanList.get(position).getId();
                            reportPersonId = articlesBeanList.get(position).getAuthorId();
                            // The share link is shareArticleDetail followed by the partyId and
                            // articleId parameters and a fixed first page of 20.
                            StringBuilder stringBuilder = new StringBuilder(comFunction.shareArticleDetail);
                            stringBuilder.append("partyId=").append(partyId).append("&articleId=").append(reportArticleId)
                                    .append("&pageSize=20&pageNumber=1");
                            String filterImgUrl = articlesBeanList.get(position).getImages();
                            // Only the first comma-separated entry of the image list is used as
                            // the share thumbnail, prefixed with the image host.
                            String[] imgs = filterImgUrl.split(",");
                            String imgUrl = "";
                            if (imgs.length > 0) {
                                imgUrl = "http://oss.netbar.example/" + imgs[0];
                            }
                            // The share text is the article content passed through decodeUnicode.
                            // Results go to the activity-level umShareListener.
                            comFunction.openShare(CircleArticleByTopicNewActivity.this, stringBuilder.toString(), comFunction.decodeUnicode(articlesBeanList.get(position).getContent()), umShareListener, new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE}, imgUrl);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        // The header must exist before it is added. It becomes adapter position 0, ahead of every
        // article.
        initHeaderView();
        articleAdapter.addHeaderView(headerView);
        // The adapter is attached last, after its click listener and header are in place.
        rvArticle.setAdapter(articleAdapter);


    }

    /**
     * 初始化弹框
     */
    private void initDialog() {
        // Confirming dismisses the dialog and then sends the unfollow request for the current
        // concernId.
        concernDialog = new CustomDialog(this, "您确定要取消关注吗?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                concernDialog.dismiss();
                //取消关注
                postCancelConcern();
            }
        });
    }

    /**
     * Inflated once and kept. initHeaderView runs again after each query and only refreshes the
     * content.
     */
    private View headerView;

    private void initHeaderView() {
        // This block runs only on the first call: it finds the header views, starts measuring the
        // image, and wires the tab and chat-room buttons.
        if (headerView == null) {
            // Inflated against rvArticle without attaching, so its layout params suit the list
            // while the adapter does the attaching.
            headerView = LayoutInflater.from(CircleArticleByTopicNewActivity.this).inflate(R.layout.circle_article_new_topic_head, rvArticle, false);
            llTopicInstr = (LinearLayout) headerView.findViewById(R.id.ll_topic_instr);
            img_hot_topic = (ImageView) headerView.findViewById(R.id.img_hot_topic);
            imgXiala = (ImageView) headerView.findViewById(R.id.img_xiala);
            tvTopic = (TextView) headerView.findViewById(R.id.tv_topic);
            tvTopicNum = (TextView) headerView.findViewById(R.id.tv_topic_num);
            tvMemberNum = (TextView) headerView.findViewById(R.id.tv_member_num);
            tvTopicInstr = (TextView) headerView.findViewById(R.id.tv_topic_instr);
            tvNo = (TextView) headerView.findViewById(R.id.tv_no);

            //新加tab
            tv_hot_topic = (TextView) headerView.findViewById(R.id.tv_hot_topic);
            tv_new_topic = (TextView) headerView.findViewById(R.id.tv_new_topic);
            tvDivider = (TextView) headerView.findViewById(R.id.tv_divider);
            tvChatRoom = (TextView) headerView.findViewById(R.id.tv_chat_room);
            initScrollViewListener();
            //新加tab
            tv_hot_topic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getIntent().getStringExtra("intentType").equals("topic_detail")
                            || getIntent().getStringExtra("intentType").equals("topic_id")) {
                        // Tapping the tab that is already active does nothing. Switching sets the
                        // type, swaps the two tab colors and reloads from page 1.
                        if (!articleType.equals("5")) {
                            articleType = "5";
                            tv_new_topic.setTextColor(ContextCompat.getColor(CircleArticleByTopicNewActivity.this, R.color.zhu_zi));
                            tv_hot_topic.setTextColor(ContextCompat.getColor(CircleArticleByTopicNewActivity.this, R.color.zhu_se));
                            pageNumber = 1;
                            getQueryArticle(articleType);
                        }
                    } else if (getIntent().getStringExtra("intentType").equals("group_detail")) {
                        // Group mode uses "7" for this tab, with the same color swap and reload.
                        if (!articleType.equals("7")) {
                            articleType = "7";
                            tv_new_topic.setTextColor(ContextCompat.getColor(CircleArticleByTopicNewActivity.this, R.color.zhu_zi));
                            tv_hot_topic.setTextColor(ContextCompat.getColor(CircleArticleByTopicNewActivity.this, R.color.zhu_se));
                            pageNumber = 1;
                            getQueryArticle(articleType);
                        }
                    }
                }
            });
            tv_new_topic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getIntent().getStringExtra("intentType").equals("topic_detail")
                            || getIntent().getStringExtra("intentType").equals("topic_id")) {
                        // Same pattern for the other tab: "4" in topic modes, or "6" in group
                        // mode.
                        if (!articleType.equals("4")) {
                            articleType = "4";
                            tv_hot_topic.setTextColor(ContextCompat.getColor(CircleArticleByTopicNewActivity.this, R.color.zhu_zi));
                            tv_new_topic.setTextColor(ContextCompat.getColor(CircleArticleByTopicNewActivity.this, R.color.zhu_se));
                            pageNumber = 1;
                            getQueryArticle(articleType);
                        }
                    } else if (getIntent().getStringExtra("intentType").equals("group_detail")) {
                        if (!articleType.equals("6")) {
                            articleType = "6";
                            tv_hot_topic.setTextColor(ContextCompat.getColor(CircleArticleByTopicNewActivity.this, R.color.zhu_zi));
                            tv_new_topic.setTextColor(ContextCompat.getColor(CircleArticleByTopicNewActivity.this, R.color.zhu_se));
                            pageNumber = 1;
                            getQueryArticle(articleType);
                        }
                    }
                }
            });

            // Chat-room entry. A joined member opens the room, and anyone else is offered a dialog
            // to join the group first.
            tvChatRoom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps do nothing until groupsBean is loaded. In topic modes it is never
                    // loaded, and the button is hidden there anyway.
                    if (groupsBean != null) {
                        // With no discussion id, only the leader (partyId equal to the leader
                        // field) can open a room, and the group name becomes the room id. Other
                        // members get a toast.
                        if (groupsBean.getStatus() == 0) {
                            //已经加入小组
                            if (TextUtils.isEmpty(groupsBean.getDiscussionId())) {
                                //如果没有群聊
                                if (partyId.equals(groupsBean.getLeader())) {
                                    //组长打开聊天室
                                    groupsBean.setDiscussionId(groupsBean.getGroupName());
                                    // Opens the room with true, where an existing room is opened
                                    // with false, then stores the new id on the server through
                                    // createChatRoomSuccess.
                                    RongIM.getInstance().startChatRoomChat(getThis(), groupsBean.getDiscussionId(), true);
                                    createChatRoomSuccess(groupsBean.getDiscussionId());
                                } else {
                                    showToast("请联系管理员创建群聊");
                                }
                            } else {
                                //有创建群聊
                                RongIM.getInstance().startChatRoomChat(getThis(), groupsBean.getDiscussionId(), false);
                            }

                        } else {
                            //没有加入小组， 需要先加入小组
                            showDialog("是否加入小组,参与群聊?", new View.OnClickListener() {
                                // A successful join posts EventGroup, which makes
                                // onEvent(EventGroup) refetch the group and its status.
                                @Override
                                public void onClick(View v) {
                                    //加入小组
                                    joinGroup();
                                }
                            });
                        }
                    }
                }
            });
        }
        // Runs on every call: topic modes fill the header from the topic fields, and group mode
        // refetches the group.
        if (getIntent().getStringExtra("intentType").equals("topic_detail")
                || getIntent().getStringExtra("intentType").equals("topic_id")) {
            // The divider and the chat-room button are used only in group mode.
            tvDivider.setVisibility(View.GONE);
            tvChatRoom.setVisibility(View.GONE);
            // topicDesc stays null until a query response supplies it, so the first call, made
            // from recyclerView(), hides the description block.
            if (TextUtils.isEmpty(topicDesc)) {
                llTopicInstr.setVisibility(View.GONE);
            } else {
                llTopicInstr.setVisibility(View.VISIBLE);
            }
            tvTopicInstr.setText("简介:" + topicDesc);
            // The same post-layout ellipsis check as in getGroupUser, applied here to the topic
            // description.
            tvTopicInstr.post(new Runnable() {
                @Override
                public void run() {
                    Layout ll = tvTopicInstr.getLayout();
                    if (ll != null) {
                        int line = ll.getLineCount();
                        if (line > 0) {
                            //判断是否有省略
                            if (ll.getEllipsisCount(line - 1) > 0) {
                                //点击展开与收缩
                                llTopicInstr.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (tvTopicInstr.getMaxLines() == 3) {
                                            tvTopicInstr.setMaxLines(100);
                                            imgXiala.setVisibility(View.GONE);
                                        } else {
                                            imgXiala.setVisibility(View.VISIBLE);
                                            tvTopicInstr.setMaxLines(3);
                                        }
                                    }
                                });
                            } else {
                                imgXiala.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
            //显示问题数量
            tvTopicNum.setText(topicDynamicNum + "条动态");
            // topicDynamicNum is the total size from the last query response, and 0 before the
            // first one.
            tvTopic.setText(topicName);
            // Without an image path, a bundled background drawable is shown instead.
            if (!TextUtils.isEmpty(topicImageUrl)) {
                Glide.with(this).load("http://oss.netbar.example/" + topicImageUrl).into(img_hot_topic);
            } else {
                Glide.with(this).load(R.drawable.reg_beijing).into(img_hot_topic);
            }
        } else if (getIntent().getStringExtra("intentType").equals("group_detail")) {
            // The member count is shown only for groups. Each call to initHeaderView in this mode
            // issues a new group request.
            tvMemberNum.setVisibility(View.VISIBLE);
            //引入小组头部数据
            getGroupUser();
        }
    }

    /**
     * 根据标签类型获取文章
     */
    private void getQueryArticle(String type) {
        // A new non-cancelable progress dialog is created for each request and dismissed in
        // onFinish.
        pd = CustomProgressDialog.createDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
        pd.show();
        // Both topicId and groupId are sent, along with two empty string parameters, the type
        // code, pageNumber and a page size of 10.
        addDisposable(apiStores().getQueryArticle(partyId, "", topicId, groupId, "", type, pageNumber, pageSize),
                new ApiCallback<NewArticle>() {
                    @Override
                    public void onSuccess(NewArticle model) {
                        // Logs how many articles this page returned.
                        LogUtils.i(model.getArticles().size() + "");
                        newArticle = model;
                        // Page 1 replaces the list and later pages append to it, so a reload from
                        // page 1 never mixes in older rows.
                        if (pageNumber == 1) {
                            articlesBeanList.clear();
                        }
                        articlesBeanList.addAll(model.getArticles());
                        articleAdapter.notifyDataSetChanged();
                        // The empty label follows the size of this page, not the size of the whole
                        // list.
                        if (model.getArticles().size() == 0) {
                            tvNo.setVisibility(View.VISIBLE);
                        } else {
                            tvNo.setVisibility(View.GONE);
                        }
                        // The topic description, total count, image and type are taken from every
                        // response. initHeaderView then redraws the header with them.
                        topicDesc = model.getTopicDesc();
                        topicDynamicNum = model.getPages().getTotalSize();
                        topicImageUrl = model.getTopicImageUrl();
                        topicType = model.getTopicType();
                        initHeaderView();
                    }

                    @Override
                    public void onFinish() {
                        // Dismisses only a dialog that is still showing.
                        super.onFinish();
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                });
    }

    //关注好友
    private void postConcernFriend() {
        // The follow request body holds the user's partyId and the author as friendId.
        Map<String, String> map = new HashMap<>();
        map.put("partyId", partyId);
        map.put("friendId", concernId);
        addDisposable(apiStores().postConcernFriend(ConvertUtils.ApiBody(map)),
                new ApiCallback<CommonResult>() {
                    @Override
                    public void onSuccess(CommonResult model) {
                        // Success is announced as a concern event, which this activity's own
                        // handler applies to every row by that author.
                        EventBus.getDefault().post(new EventArticleMessage(concernId, "concern", true));
                    }
                });
    }

    private void postCancelConcern() {
        Map<String, String> map = new HashMap<>();
        map.put("partyId", partyId);
        map.put("friendId", concernId);
        addDisposable(apiStores().postCancelConcern(ConvertUtils.ApiBody(map)),
                new ApiCallback<CommonResult>() {
                    @Override
                    public void onSuccess(CommonResult model) {
                        // Success is announced as a concern event with enable false, so every row
                        // by that author is marked as not followed.
                        EventBus.getDefault().post(new EventArticleMessage(concernId, "concern", false));
                    }
                });
    }


    /**
     * Optimistic like: the row is marked liked before the request, and doPraise with "N" reverts
     * it if the request fails. Success needs no further change.
     */
    private void postArticlePraise(final int likePosition) {
        Map<String, String> params = new HashMap<>();
        params.put("partyId", partyId);
        params.put("articleId", likeId);
        doPraise(likePosition, "Y");
        addDisposable(apiStores().postArticlePraise(ConvertUtils.ApiBody(params)), new ApiCallback<CommonResult>() {
            @Override
            public void onFailure(String msg, CommonResult model) {
                super.onFailure(msg, model);
                doPraise(likePosition, "N");
            }

            @Override
            public void onSuccess(CommonResult model) {

            }
        });
    }

    /**
     * Mirror of postArticlePraise: unliked first, and restored with "Y" on failure.
     */
    private void postArticleDispraise(final int likePosition) {
        Map<String, String> params = new HashMap<>();
        params.put("partyId", partyId);
        params.put("articleId", likeId);
        doPraise(likePosition, "N");
        addDisposable(apiStores().postArticleDispraise(
                ConvertUtils.ApiBody(params)), new ApiCallback<CommonResult>() {
            @Override
            public void onFailure(String msg, CommonResult model) {
                super.onFailure(msg, model);
                doPraise(likePosition, "Y");
            }

            @Override
            public void onSuccess(CommonResult model) {

            }
        });
    }

    /**
     * 文章点赞
     */
    private void doPraise(int likePosition, String str) {
        // "Y" (any case) adds one to the like count and any other value subtracts one. A count of
        // 5 becomes 6 on "Y" and returns to 5 on the reverting "N".
        articlesBeanList.get(likePosition).setIsPraise(str);
        articlesBeanList.get(likePosition).setPraiseNum(articlesBeanList.get(likePosition).getPraiseNum() + (str.equalsIgnoreCase("Y") ? 1 : -1));
        // Adds the header count, so list index 0 maps to adapter row 1.
        articleAdapter.notifyItemChanged(articleAdapter.getHeaderLayoutCount() + likePosition);
    }


    /**
     * 聊天室创建后更新小组信息
     */
    private void createChatRoomSuccess(String chatRoomId) {
        // Sends the group's id, type, name and content with the new discussionId. The success
        // result is not used.
        Map<String, String> map = new HashMap<>();
        map.put("partyId", partyId);
        map.put("groupId", groupsBean.getGroupId());
        map.put("typeId", groupsBean.getTypeId());
        map.put("groupName", groupsBean.getGroupName());
        map.put("content", groupsBean.getContent());
        map.put("discussionId", chatRoomId);
        addDisposable(apiStores().updateGroup(ConvertUtils.ApiBody(map)),
                new ApiCallback<CommonResult>() {
                    @Override
                    public void onSuccess(CommonResult model) {
                    }
                });
    }

    /**
     * 加入小组；
     */
    private void joinGroup() {
        // Uses the groupId from the intent, not from groupsBean.
        Map<String, String> map = new HashMap<>();
        map.put("partyId", partyId);
        map.put("groupId", groupId);
        addDisposable(apiStores()
                        .joinGroup(ConvertUtils.ApiBody(map)),
                new ApiCallback<CommonResult>() {
                    @Override
                    public void onSuccess(CommonResult model) {
                        // Announces the change so onEvent(EventGroup) refetches the group and its
                        // joined status.
                        EventBus.getDefault().post(new EventGroup());
                        showToast("已加入小组");
                    }
                });
    }

    /**
     * 分享回调
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // Success shows a toast. Start and cancel do nothing.
            comFunction.toastMsg("分享成功", CircleArticleByTopicNewActivity.this);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // Keeps only the text after the last full-width colon, so "x：y" shows "y". A message
            // without that colon yields a single element and is shown whole.
            String[] strings = throwable.getMessage().split("：");
            if (strings.length > 0) {
                comFunction.toastMsg(strings[strings.length - 1], CircleArticleByTopicNewActivity.this);
            } else {
                comFunction.toastMsg(throwable.getMessage(), CircleArticleByTopicNewActivity.this);
            }

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

}
