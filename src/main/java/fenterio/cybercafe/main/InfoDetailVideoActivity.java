/*
 * Shows one video news item: it fetches the item's details by the "infoId" extra, fills the
 * header, collect and comment widgets, and then configures and possibly auto-plays the player
 * through video(). A successful detail response also triggers a related-list request that shows at
 * most three items. The fields isPlay, isPause and isRotation are shared between the player
 * callbacks and the lifecycle, back-key and configuration handlers, and they decide whether
 * rotation is forwarded, whether back closes the page and whether the player is released.
 * Collecting, sharing and saving the mobile-data preference are each a single POST whose success
 * callback updates the UI or the stored state.
 */
package fenterio.cybercafe.main;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import fenterio.cybercafe.adapter.InfoVideoAdapter;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.interfacetool.MyRecyclerView;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.EventInfoNum;
import fenterio.cybercafe.model.Exp;
import fenterio.cybercafe.model.Info;
import fenterio.cybercafe.model.Information;
import fenterio.cybercafe.net.httpUtil;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.ConvertUtils;
import fenterio.cybercafe.video.SampleControlVideo;
import fenterio.cybercafe.video.SampleListener;

/**
 * 功能: 视频资讯详情 <br>
 */
public class InfoDetailVideoActivity extends BaseActivity {

    @BindView(R.id.rl_comment)
    RelativeLayout rlComment;//评论
    @BindView(R.id.img_comment)
    ImageView imgComment;//评论图标
    @BindView(R.id.img_collect)
    ImageView imgCollect;//收藏图标
    @BindView(R.id.ll_collect)
    LinearLayout llCollect;//收藏
    @BindView(R.id.ll_comment_post)
    LinearLayout llCommentPost;//评论
    @BindView(R.id.tv_comment_number)
    TextView tvCommentNumber;//评论数量
    @BindView(R.id.detail_player)
    SampleControlVideo detailPlayer;
    @BindView(R.id.activity_detail_player)
    RelativeLayout activityDetailPlayer;
    @BindView(R.id.rv_video)
    MyRecyclerView rvVideo;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_creat_time)
    TextView tvCreatTime;
    @BindView(R.id.change_speed)
    Button changeSpeed;
    @BindView(R.id.ll_comment_number)
    LinearLayout llCommentNumber;
    @BindView(R.id.jump)
    Button jump;
    @BindView(R.id.tv_source)
    TextView tvSource;
    @BindView(R.id.tv_author)
    TextView tvAuthor;
    @BindView(R.id.post_detail_nested_scroll)
    NestedScrollView postDetailNestedScroll;

    /**
     * Replaced on every video() call; the previous instance's listener is released first, so a
     * detail refresh does not leave an orientation listener behind.
     */
    private OrientationUtils orientationUtils;
    /**
     * True between onPause and onResume; while it is set, onConfigurationChanged does not pass
     * rotation to the player.
     */
    private boolean isPause;//页面onPause
    /**
     * Set only in onPrepared, so rotation handling and the release in onDestroy apply only once a
     * video has actually been prepared.
     */
    private boolean isPlay;//视频播放
    /**
     * True from a fullscreen-button tap until onQuitFullscreen; while it is set, the back key and
     * the player's back button do not close the page.
     */
    private boolean isRotation = false;//是否旋转了
    /**
     * As the code runs, true goes with the red star icon, and each successful collect request
     * flips both the flag and the icon.
     */
    private boolean isCollect = true;//是否收藏，否的话就收藏

    /**
     * Always one of 1, 1.5, 2, 0.5 or 0.25, stepped through by resolveTypeUI.
     */
    private float speed = 1f;
    private Information information;
    private String infoId;
    /**
     * Read from the "video_play_status" preference. 1 starts playback even off Wi-Fi and hides the
     * Wi-Fi tip, 2 stops video() from starting playback at all, and any other value plays on Wi-Fi
     * and otherwise shows the Wi-Fi dialog.
     */
    private int playStatus;
    private InfoVideoAdapter infoVideoAdapter;
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place, and
     * the adapter is then notified.
     */
    private List<Info.ListBean> listBeanList = new ArrayList<>();


    @Override
    protected int getLayoutRes() {
        return R.layout.info_detail_video;
    }

    @Override
    protected void initData() {

        // infoId must be set before the detail request, because both the request and later comment
        // and share calls read it.
        infoId = getIntent().getStringExtra("infoId");
        getInfoUserGame();
        rvVideo();
        // video() reads playStatus when the detail response arrives to choose the auto-play path.
        playStatus = spUtils.getInt("video_play_status");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventInfoNum eventInfo) {
        // Re-fetching also runs video() again, which rebuilds the player options and the
        // orientation helper for the same item.
        getInfoUserGame();
    }

    @Override
    protected void notification() {
    }

    @Override
    @OnClick({R.id.rl_comment, R.id.ll_comment_post, R.id.ll_collect, R.id.ll_info_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_comment:
            // Both comment entries share one path: guests get a toast and the login screen, and
            // logged-in users open the comment page for this infoId.
            case R.id.ll_comment_post://评论
                if (!isLoginned) {
                    showToast("请先登录");
                    startActivity(LoginActivity.class);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("infoId", infoId);
                    startActivity(InfoCommentActivity.class, bundle);
                }


                break;
            case R.id.ll_collect://收藏
                // Collecting needs the loaded details for the id, so a tap before the detail
                // response arrives does nothing.
                if (information != null) {
                    postInfoCollect(information.getId());
                }
                break;

            case R.id.ll_info_share://分享
                share();
                break;
            default:
                break;
        }

    }

    //视频
    private void video(Information model) {

        ImageView thumbImageView = new ImageView(this);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        //视频 icon 此处是直接Glide加载的， 可以参照视频实现
        Glide.with(this).load("http://media.example/" + model.getImageUrl()).into(thumbImageView);
        //加载网络封面可能太慢，最好还是赋值一个本地默认封面
        thumbImageView.setImageResource(R.drawable.welcome);

        // Hides the title and sets up the back button before the options are built.
        resolveNormalVideoUI();
        //外部辅助的旋转，帮助全屏
        if (orientationUtils != null)
            orientationUtils.releaseListener();
        // Rotation starts disabled and is only turned on in onPrepared, so the screen does not
        // rotate before playback starts.
        orientationUtils = new OrientationUtils(this, detailPlayer);
        //初始化不打开外部的旋转
        orientationUtils.setEnable(false);

        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        // With playStatus 1 the non-Wi-Fi tip is turned off, matching the auto-play rule at the
        // end of this method.
        gsyVideoOption//设置播放
                .setThumbImageView(thumbImageView)
                .setUrl(model.getVideoUrl())
                .setCacheWithPlay(true)
                .setVideoTitle(model.getTitle())
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                //设置非wifi是否弹窗
                .setNeedShowWifiTip(playStatus != 1)
                .setSeekRatio(1)
                .setStandardVideoAllCallBack(new SampleListener() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        //开始播放才可以旋转屏幕
                        orientationUtils.setEnable(true);
                        // From here on, rotation is forwarded by onConfigurationChanged and the
                        // player is released in onDestroy.
                        isPlay = true;
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        // Clearing the flag lets the back key and back button close the page
                        // again.
                        isRotation = false;
                        if (orientationUtils != null) {
                            orientationUtils.backToProtVideo();
                            detailPlayer.getBackButton().setVisibility(View.VISIBLE);
                        }

                    }
                }).build(detailPlayer);
        detailPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the rotated state before switching orientation and opening the fullscreen
                // window, so the back key returns from fullscreen rather than finishing.
                isRotation = true;
                orientationUtils.resolveByClick();
                detailPlayer.startWindowFullscreen(InfoDetailVideoActivity.this, true, true);
                detailPlayer.getBackButton().setVisibility(View.VISIBLE);
            }
        });

        detailPlayer.setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                // Locking the player turns sensor rotation off, and unlocking turns it back on.
                if (orientationUtils != null) {
                    //配合下方的onConfigurationChanged
                    orientationUtils.setEnable(!lock);
                }
            }
        });

        changeSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resolveTypeUI();
            }
        });

        jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Accepting the Wi-Fi tip saves status 1 for logged-in users, so later videos play without
        // the tip. Guests get no such update.
        detailPlayer.setOnTipPositiveClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isLoginned)
                    updatePlayStatus();
            }
        });

        // Reached only after every listener is attached. For example, status 2 leaves the player
        // idle, status 1 on mobile data starts playback, and status 0 on mobile data shows the
        // Wi-Fi dialog.
        if (playStatus == 2) {
            return;
        }
        if (CommonUtil.isWifiConnected(InfoDetailVideoActivity.this) || playStatus == 1) {
            //开始自动播放
            detailPlayer.startPlay();
        } else {
            detailPlayer.showWifiDialog();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation is forwarded only while a prepared video is on screen; paused or unprepared
        // states keep the current layout.
        if (isPlay && !isPause) {
            //如果旋转了就全屏
            detailPlayer.onConfigurationChanged(this, newConfig, orientationUtils);
        }
    }


    private void resolveNormalVideoUI() {
        //隐藏title
        detailPlayer.getTitleTextView().setVisibility(View.GONE);
        detailPlayer.getBackButton().setVisibility(View.VISIBLE);

        detailPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While fullscreen is open, this button does not close the page.
                if (!isRotation) {
                    finish();
                }
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key never reaches super. In fullscreen it reverses the orientation, and
        // otherwise it finishes the page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //先返回正常状态
            if (!isRotation) {
                finish();
            } else {
                orientationUtils.resolveByClick();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sets up the related-items list. Tapping a row closes this page and opens the tapped item
     * instead.
     */
    private void rvVideo() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvVideo.setLayoutManager(linearLayoutManager);
        infoVideoAdapter = new InfoVideoAdapter(this, listBeanList);
        infoVideoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Info.ListBean listBean = listBeanList.get(position);
                switch (view.getId()) {
                    case R.id.ll_item:
                        finish();
                        Bundle bundle = new Bundle();
                        // An item with a non-empty live URL opens in the web page with its title.
                        // Any other item opens a new instance of this activity by id.
                        if (!TextUtils.isEmpty(listBean.getLiveUrl())) {
                            bundle.putString("url", listBean.getLiveUrl());
                            bundle.putString("title", listBean.getTitle());
                            startActivity(WebActivity.class, bundle);
                        } else {
                            bundle.putString("infoId", listBeanList.get(position).getId());
                            startActivity(InfoDetailVideoActivity.class, bundle);
                        }

                        break;
                }
            }
        });
        rvVideo.setAdapter(infoVideoAdapter);
    }


    //设置不同播放速度
    private void resolveTypeUI() {
        // Exact float comparisons hold because speed only ever holds these literals. For example,
        // a tap at 2 moves to 0.5, and a tap at 0.25 wraps back to 1.
        if (speed == 1f) {
            speed = 1.5f;
        } else if (speed == 1.5f) {
            speed = 2f;
        } else if (speed == 2f) {
            speed = 0.5f;
        } else if (speed == 0.5f) {
            speed = 0.25f;
        } else if (speed == 0.25f) {
            speed = 1f;
        }
        changeSpeed.setText("播放速度：" + speed);
        // Applies the new rate to the player that is currently playing.
        detailPlayer.setSpeedPlaying(speed, true);
    }

    private void getInfoUserGame() {
        // Loads the item details. The success path fills the header, comment and collect widgets,
        // starts the related-list request and finally builds the player.
        addDisposable(apiStores().getInformation(partyId, infoId), new ApiCallback<Information>() {
            @Override
            public void onSuccess(Information model) {
                information = model;
                tvCommentNumber.setText(information.getCommentsNum() + "");
                tvSource.setText("来源：" + information.getSource());
                // The author line is only set when there is an author, so an empty author leaves
                // the view as it was.
                if (!TextUtils.isEmpty(information.getAuthor())) {
                    tvAuthor.setText("作者：" + information.getAuthor());
                }
                // A count of 0 hides the comment badge completely, and any other count shows it.
                if (information.getCommentsNum() == 0) {
                    llCommentNumber.setVisibility(View.GONE);
                } else {
                    llCommentNumber.setVisibility(View.VISIBLE);
                }
                // This must run after information is assigned, because getInfoList reads its type
                // id.
                getInfoList();
                tvTitle.setText(model.getTitle());
                tvCreatTime.setText(model.getCreatedTime());

                // A collect value of 0 maps to isCollect true with the red star, and any other
                // value maps to false with the plain star.
                if (information.getCollect() == 0) {
                    isCollect = true;
                    imgCollect.setImageDrawable(ContextCompat.getDrawable(InfoDetailVideoActivity.this, R.drawable.info_star_red));
                } else {
                    isCollect = false;
                    imgCollect.setImageDrawable(ContextCompat.getDrawable(InfoDetailVideoActivity.this, R.drawable.info_star));
                }

                //设置视频
                video(model);
            }
        });
    }


    private void getInfoList() {
        // The response may hold up to 20 items, but only the first three are kept. For example, 20
        // returned rows give 3 rows on screen, and an empty response shows an empty list.
        addDisposable(apiStores().getInfoList(partyId, information.getTypeId(), infoId, "", 2, 1, 20), new ApiCallback<Info>() {
            @Override
            public void onSuccess(Info model) {
                listBeanList.clear();
                if (model.getList().size() == 0) {
                    infoVideoAdapter.notifyDataSetChanged();
                    return;
                }
                for (Info.ListBean listBean : model.getList()) {
                    listBeanList.add(listBean);
                    if (listBeanList.size() == 3) {
                        break;
                    }
                }
                infoVideoAdapter.notifyDataSetChanged();

            }
        });
    }

    private void postInfoCollect(String infoId) {
        // Posts partyId and infoId, then flips the local collect flag and icon on success without
        // reading the result body. The toast appears only when the flag turns true.
        Map<String, Object> params = new HashMap();
        params.put("partyId", partyId);
        params.put("infoId", infoId);
        addDisposable(apiStores().postInfoCollect(ConvertUtils.ApiBody(params)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {
                //根据逻辑来显示
                if (isCollect) {
                    isCollect = false;
                    imgCollect.setImageDrawable(ContextCompat.getDrawable(InfoDetailVideoActivity.this, R.drawable.info_star));
                } else {
                    isCollect = true;
                    imgCollect.setImageDrawable(ContextCompat.getDrawable(InfoDetailVideoActivity.this, R.drawable.info_star_red));
                    showToast("收藏成功");
                }
            }
        });
    }

    private void postShare() {
        Map<String, Object> params = new HashMap();
        params.put("partyId", partyId);
        params.put("infoId", infoId);
        addDisposable(apiStores().postShare(ConvertUtils.ApiBody(params)), new ApiCallback<Exp>() {
            @Override
            public void onSuccess(Exp model) {
                // The toast depends on the points returned. For example, 0 shows the plain success
                // message and 5 shows "获取5积分".
                if (model.getExp() == 0) {
                    showToast("分享成功！");
                } else
                    showToast("恭喜你，分享成功！获取" + model.getExp() + "积分");
            }
        });

    }

    //分享
    private void share() {

        // Sharing needs the loaded title and image, so it does nothing until the details arrive.
        // The link is httpUtil.shareInfo with partyId and infoId as query parameters.
        if (information != null) {

            SHARE_MEDIA[] shareMedia = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE};
            comFunction.openShare(this, httpUtil.shareInfo + "?partyId=" + partyId + "&infoId=" + infoId, information.getTitle(), umShareListener, shareMedia, "http://media.example/" + information.getImageUrl());
        }
    }

    /**
     * The share callbacks are created with the activity. Only a successful result posts the share,
     * and only for logged-in users, so guests earn no points.
     */
    UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {

            if (isLoginned) {
                postShare();
            }
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

            // Shows only the part after the last full-width colon of the error message. For
            // example, "x：y" is shown as "y".
            String[] strings = t.getMessage().split("：");
            if (strings.length > 0)
                comFunction.toastMsg(strings[strings.length - 1], InfoDetailVideoActivity.this);
            else
                comFunction.toastMsg(t.getMessage(), InfoDetailVideoActivity.this);
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    /**
     * While fullscreen is open, the full-window copy is the active player, so pause, resume and
     * release go to it instead of the embedded one.
     */
    private SampleControlVideo getCurPlay() {
        if (detailPlayer != null && detailPlayer.getFullWindowPlayer() != null) {
            return (SampleControlVideo) detailPlayer.getFullWindowPlayer();
        }
        return detailPlayer;
    }

    @Override
    protected void onPause() {
        // Pauses the video before the framework's onPause and then marks the page as paused for
        // onConfigurationChanged.
        getCurPlay().onVideoPause();
        super.onPause();
        isPause = true;
    }

    @Override
    protected void onResume() {
        getCurPlay().onVideoResume();
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release is skipped when no video was ever prepared. The orientation listener is freed
        // either way.
        if (isPlay && getCurPlay() != null) {
            getCurPlay().release();
        }
        if (orientationUtils != null)
            orientationUtils.releaseListener();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to this activity's views.
        ButterKnife.bind(this);
    }

    private void updatePlayStatus() {
        // Saves status 1 on the server first and stores it in the preferences and the field only
        // after success, so later players skip the Wi-Fi tip.
        Map<String, Object> params = new HashMap<>(2);
        params.put("partyId", partyId);
        params.put("status", 1);
        addDisposable(apiStores().updatePlayStatus(ConvertUtils.ApiBody(params)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {
                spUtils.put("video_play_status", 1);
                playStatus = 1;
            }
        });
    }

}
