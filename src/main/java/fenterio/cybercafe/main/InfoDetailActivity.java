/*
 * Shows one news article, using the id from the infoId intent extra. initData reads the id and
 * calls getInfoUserGame, whose success callback fills the header texts, the comment badge and the
 * favourite star, then hands the content to wvDetail for the web view. The fetched Information
 * object is kept in a field that the favourite and share actions read, so both do nothing until
 * the first fetch succeeds. isCollect mirrors the star icon and is flipped by postInfoCollect
 * after each successful server call. A successful share result is reported back to the server
 * through postShare.
 */
package fenterio.cybercafe.main;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import fenterio.cybercafe.R;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.EventInfoNum;
import fenterio.cybercafe.model.Exp;
import fenterio.cybercafe.model.Information;
import fenterio.cybercafe.net.httpUtil;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.ConvertUtils;
import fenterio.cybercafe.widget.ImageWebView;

public class InfoDetailActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_head)
    TextView tvHead;
    @BindView(R.id.wv_detail)
    ImageWebView wvDetail;
    @BindView(R.id.img_collect)
    ImageView imgCollect;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_source)
    TextView tvSource;
    @BindView(R.id.tv_author)
    TextView tvAuthor;
    @BindView(R.id.tv_creat_time)
    TextView tvCreatTime;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.ll_activity_head)
    LinearLayout llActivityHead;
    @BindView(R.id.ll_comment_post)
    LinearLayout llCommentPost;
    @BindView(R.id.ll_collect)
    LinearLayout llCollect;
    @BindView(R.id.tv_comment_number)
    TextView tvCommentNumber;
    @BindView(R.id.ll_comment_number)
    LinearLayout llCommentNumber;
    @BindView(R.id.rl_comment)
    RelativeLayout rlComment;
    /**
     * Reused across renders; wvDetail clears it first so a refetch does not append a second page
     * after the first.
     */
    private StringBuffer buffer = new StringBuffer();
    /**
     * Null until the first getInformation reply arrives; onViewClick and share check it before
     * use.
     */
    private Information information;
    private String infoId;
    /**
     * Tracks which star is shown: true pairs with info_star_red, false with info_star. It is set
     * from the server's collect flag on each fetch and flipped locally after each successful
     * collect request.
     */
    private boolean isCollect = true;

    @Override
    protected int getLayoutRes() {
        return R.layout.detail;
    }

    @Override
    protected void initData() {
        tvHead.setText("资讯详情");
        // Read once here; the same id is reused by the refetch on events, the comment screen
        // bundle and the share request.
        infoId = getIntent().getStringExtra("infoId");
        getInfoUserGame();
    }
    /**
     * Any EventInfoNum posted to the bus triggers a full refetch, which updates the comment count
     * and star along with everything else; the event's contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventInfoNum eventInfo){
        getInfoUserGame();
    }


    private void getInfoUserGame() {
        addDisposable(apiStores().getInformation(partyId, infoId), new ApiCallback<Information>() {
            @Override
            public void onSuccess(Information model) {
                information = model;
                // Counts of 99 or more show as "99+", e.g. 150 gives "99+" and 42 gives "42"; a
                // count of 0 hides the badge below instead.
                tvCommentNumber.setText(information.getCommentsNum() >= 99 ? "99+" : String.valueOf(information.getCommentsNum()));
                if (information.getCommentsNum() == 0) {
                    llCommentNumber.setVisibility(View.GONE);
                } else {
                    llCommentNumber.setVisibility(View.VISIBLE);
                }
                tvTitle.setText(information.getTitle());
                tvAuthor.setText("作者：" + information.getAuthor());
                tvSource.setText("来源：" + information.getSource());
                tvCreatTime.setText(information.getCreatedTime());
                // A collect flag of 0 selects the red star and sets isCollect true; any other
                // value selects the plain star and false.
                if (information.getCollect() == 0) {
                    isCollect = true;
                    imgCollect.setImageDrawable(ContextCompat.getDrawable(InfoDetailActivity.this, R.drawable.info_star_red));
                } else {
                    isCollect = false;
                    imgCollect.setImageDrawable(ContextCompat.getDrawable(InfoDetailActivity.this, R.drawable.info_star));
                }
                // Rendered last, after information has been assigned, because wvDetail reads the
                // content from that field.
                wvDetail();
            }
        });

    }

    private void wvDetail() {
        // Clears the text of a previous render so only the current article is loaded.
        buffer.setLength(0);
        buffer.append("<html>");
        buffer.append("<body>");
        // These style rules cap images and videos at the view's width and keep their aspect ratio.
        buffer.append("<style>img{ max-width:100%;height:auto}</style>");
        buffer.append("<style>video{ max-width:100%;height:auto}</style>");
        // The content goes through Html.fromHtml, and the string form of the resulting Spanned is
        // what gets appended.
        buffer.append(Html.fromHtml(information.getContent()));
        buffer.append("</body>");
        buffer.append("</html>");
        // The MIME type string carries the UTF-8 charset for the page.
        wvDetail.loadData(buffer.toString(), "text/html;charset=utf-8", null);

    }

    /**
     * One handler serves the five clickable views wired in InfoDetailActivity_ViewBinding;
     * ll_info_share has no field here, only this listener.
     */
    @OnClick({R.id.ll_back, R.id.ll_comment_post, R.id.rl_comment, R.id.ll_collect, R.id.ll_info_share})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;

            case R.id.rl_comment:
            // Both comment views lead to the same place: logged-out users get a toast and the
            // login screen instead, and logged-in users open InfoCommentActivity with this
            // article's infoId.
            case R.id.ll_comment_post://点击评论
                if (!isLoginned) {
                    showToast("请先登录");
                    startActivity(LoginActivity.class);
                    break;
                }
                Bundle bundle = new Bundle();
                bundle.putString("infoId", infoId);
                startActivity(InfoCommentActivity.class, bundle);
                break;
            case R.id.ll_collect:
                // Ignored until the article has loaded, since the id sent comes from the fetched
                // object rather than the intent extra.
                if (information!=null){
                    postInfoCollect(information.getId());
                }
                break;
            case R.id.ll_info_share:
                share();
                break;
            default:
                break;
        }
    }

    /**
     * The parameter shadows the infoId field; the caller passes information.getId(). The same
     * request is sent whether the star is on or off, and the icon changes only once the server
     * replies successfully.
     */
    private void postInfoCollect(String infoId) {
        Map<String,String > map=new HashMap<>();
        map.put("partyId", partyId);
        map.put("infoId", infoId);
        addDisposable(apiStores().postInfoCollect(ConvertUtils.ApiBody(map)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {
                // Flips the local state: true becomes false with the plain star and no toast, and
                // false becomes true with the red star and a success toast.
                if (isCollect) {
                    isCollect = false;
                    imgCollect.setImageDrawable(ContextCompat.getDrawable(InfoDetailActivity.this, R.drawable.info_star));
                } else {
                    isCollect = true;
                    imgCollect.setImageDrawable(ContextCompat.getDrawable(InfoDetailActivity.this, R.drawable.info_star_red));
                    showToast("收藏成功");
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Destroys the web view before the superclass teardown; the check skips the call when the
        // field is null.
        if (wvDetail != null) {
            wvDetail.destroy();
        }
        super.onDestroy();
    }
    /**
     * 分享 infoId
     */
    private void postShare() {
        // Reports a completed share for the intent's infoId. The reply's exp value picks the
        // toast, e.g. 0 gives the plain message and 5 gives the one announcing 5 points.
        Map<String, String> map = new HashMap<>();
        map.put("partyId", partyId);
        map.put("infoId", infoId);
        addDisposable(apiStores().postShare(ConvertUtils.ApiBody(map)), new ApiCallback<Exp>() {
            @Override
            public void onSuccess(Exp model) {
                if (model.getExp() == 0) {
                    showToast("分享成功！");
                } else {
                    showToast("恭喜你，分享成功！获取" + model.getExp() + "积分");
                }
            }
        });
    }

    /**
     * 分享
     */
    private void share() {
        // Does nothing before the article loads. The link carries partyId and infoId as query
        // parameters, the title comes from the article, and the image address is built from the
        // article's image path; the listener below handles the outcome.
        if (information != null) {
            SHARE_MEDIA[] share_media = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE};
            comFunction.openShare(this, httpUtil.shareInfo + "?partyId=" + partyId + "&infoId=" + infoId,
                    information.getTitle(), umShareListener, share_media,
                    "http://images.example/" + information.getImageUrl());
        }
    }

    /**
     * Only onResult and onError act: a successful share is reported to the server through
     * postShare, and an error shows a toast.
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            postShare();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // Splits on the full-width colon and shows the text after the last one, e.g. "A：B：C"
            // shows "C"; a message without that colon is shown whole.
            String[] error = throwable.getMessage().split("：");
            if (error.length > 0) {
                comFunction.toastMsg(error[error.length - 1], InfoDetailActivity.this);
            } else {
                comFunction.toastMsg(throwable.getMessage(), InfoDetailActivity.this);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };
}
