/*
 * Runs a points lottery wheel for the prize list passed in by the mall screen, and keeps the
 * user's point balance shown at the top. Tapping go asks the server for a draw. The server's
 * lotteryId is matched to an index in the prize list, and LuckPanLayout spins to that index. When
 * the spin ends, endAnimation opens a result dialog whose confirm button starts another draw. The
 * isRun flag is shared by the draw, the animation callback and the click handler, and it blocks
 * new draws and navigation while the wheel turns. Each successful draw posts an EventExchange so
 * that every subscriber reloads the point balance.
 */
package fenterio.cybercafe.main;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.interfacetool.BaseDialog;
import fenterio.cybercafe.luckview.LuckPanLayout;
import fenterio.cybercafe.luckview.RotatePan;
import fenterio.cybercafe.model.AccumulatePoints;
import fenterio.cybercafe.model.EventExchange;
import fenterio.cybercafe.model.LotteryInfo;
import fenterio.cybercafe.model.Points;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.ConvertUtils;
import fenterio.cybercafe.utils.LogUtils;

public class MallLuckActivity extends BaseActivity implements LuckPanLayout.AnimationEndListener {

    @BindView(R.id.tv_point)
    TextView tvPoint;
    @BindView(R.id.rotatePan)
    RotatePan rotatePan;
    @BindView(R.id.go)
    ImageView go;
    @BindView(R.id.luckpan_layout)
    LuckPanLayout luckpanLayout;
    /**
     * Set to true once a draw has succeeded and back to false in endAnimation. While it is true,
     * taps on go, the record button and the rules button return early.
     */
    private boolean isRun = false; // 是否,开启动画
    /**
     * Index into lotteryListBean's point list of the prize from the latest draw. postPointsLottery
     * writes it and showok reads it after the spin.
     */
    private int postion;
    /**
     * Prize list for this wheel, read from the intent in initData. showok and postPointsLottery
     * both index into its getPointList().
     */
    private LotteryInfo.LotteryListBean lotteryListBean;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_head)
    TextView tvHead;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.ll_activity_head)
    LinearLayout llActivityHead;
    @BindView(R.id.btn_jilu)
    Button btnJilu;
    @BindView(R.id.btn_guize)
    Button btnGuize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.mall_lucky;
    }

    @Override
    protected void initData() {
        // MallMainNewActivity puts the first entry of its lottery list under this key. If the
        // extra were missing, this field would be null and the first draw or result dialog would
        // throw.
        lotteryListBean = (LotteryInfo.LotteryListBean) getIntent().getSerializableExtra("lotteryInfo");
        // Without this registration, LuckPanLayout would never call endAnimation, isRun would stay
        // true and the wheel could not be spun again.
        luckpanLayout.setAnimationEndListener(this);
        getQueryAccumulatePoints();
    }

    @Override
    protected void notification() {
    }

    /**
     * Runs on the main thread for each EventExchange delivered here, including the one
     * postPointsLottery posts, so the balance shown matches the points spent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventExchange(EventExchange model) {
        getQueryAccumulatePoints();
    }

    /**
     * The position argument is ignored. The dialog uses postion, which was set before the spin
     * started.
     */
    @Override
    public void endAnimation(int position) {
        isRun = false;
        showok();
    }

    private void showok() {
        // 加载布局文件
        View view = LayoutInflater.from(this).inflate(R.layout.dingzuo_dialog,
                null);
        TextView tv_top = (TextView) view.findViewById(R.id.tv_top);
        // The name 谢谢参与 is shown alone. A count of 1 gives "恭喜你,抽到<name>!", and a count of 3 gives
        // "恭喜你,抽到<name> 3张!".
        if (lotteryListBean.getPointList().get(postion).getName().equals("谢谢参与")) {
            tv_top.setText("谢谢参与");
        } else if (lotteryListBean.getPointList().get(postion).getNumber() == 1)
            tv_top.setText("恭喜你," + "抽到" + lotteryListBean.getPointList().get(postion).getName() + "!");
        else
            tv_top.setText("恭喜你," + "抽到" + lotteryListBean.getPointList().get(postion).getName() + " " + lotteryListBean.getPointList().get(postion).getNumber() + "张!");

        Button btn_ok=(Button) view.findViewById(R.id.btn_ok);
        // The confirm button is relabelled to "draw again" and the cancel button to "return". The
        // click handlers are attached to the wrapping ll_ok and ll_cancel layouts, not to the
        // buttons.
        btn_ok.setText("再抽一次");
        Button btn_cancel=(Button) view.findViewById(R.id.btn_cancel);
        btn_cancel.setText("返回");
        LinearLayout ll_back = (LinearLayout) view.findViewById(R.id.ll_cancel);
        LinearLayout ll_ok = (LinearLayout) view.findViewById(R.id.ll_ok);


        final BaseDialog mDialog = new BaseDialog(MallLuckActivity.this, R.style.iDialog);// 创建Dialog并设置样式主题
        mDialog.setContentView(view);// 设置布局

        mDialog.show();// 显示dialog对话框

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mDialog.dismiss();
            }
        });

        ll_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the new request, so the next spin runs with no
                // dialog covering the wheel.
                mDialog.dismiss();
                postPointsLottery();
            }
        });
    }

    /**
     * Sends only partyId. The server picks the prize, and the wheel just shows the result.
     */
    private void postPointsLottery() {
        Map<String, Object> map = new HashMap<>();
        map.put("partyId", partyId);
        addDisposable(apiStores().postPointsLottery(ConvertUtils.ApiBody(map)), new ApiCallback<Points>() {
            @Override
            public void onSuccess(Points model) {
                // Posted before the spin starts, so point balances refresh while the wheel is
                // still turning.
                EventBus.getDefault().post(new EventExchange());
                isRun = true;
                // The loop does not break, so if several entries share the returned lotteryId, the
                // last one wins. For ids [a, b, c] and a reply of b, postion becomes 1. If nothing
                // matches, postion keeps its previous value.
                for (int i = 0; i < lotteryListBean.getPointList().size(); i++) {
                    if (lotteryListBean.getPointList().get(i).getLotteryId().equals(model.getLotteryId())) {
                        LogUtils.i(lotteryListBean.getPointList().get(i).getName() + "!!");
                        postion = i;
                    }
                }
                // Spins to the matched index. endAnimation is called when the animation finishes.
                luckpanLayout.rotate(postion, 100);
            }
        });
    }

    private void getQueryAccumulatePoints() {
        addDisposable(apiStores().getQueryAccumulatePoints(partyId), new ApiCallback<AccumulatePoints>() {
            @Override
            public void onSuccess(AccumulatePoints model) {
                tvPoint.setText("我的积分：" + model.getPoint());
            }
        });
    }

    @OnClick({R.id.ll_back, R.id.ll_right, R.id.go, R.id.btn_jilu, R.id.btn_guize})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_right:
                // Builds the share link by appending partyId, the stored username and the stored
                // headUrl as URL-encoded query parameters. Sharing is limited to WeChat chat and
                // WeChat Moments.
                comFunction.openShare(
                        this,
                        comFunction.shareLuck + "partyId=" + Uri.encode(String.valueOf(partyId)) + "&username="
                                + Uri.encode(spUtils.getString("username")) + "&headurl=" + Uri.encode(spUtils.getString("headUrl")),
                        "战客幸运大抽奖", umShareListener,
                        new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE});
                break;
            case R.id.go:
                if (isRun)
                    return;
                postPointsLottery();
                break;
            case R.id.btn_jilu:
                if (isRun)
                    return;
                Bundle bundle = new Bundle();
                // Sends queryType "1", where the mall screen's record link sends "2".
                bundle.putString("fenterio_queryType", "1");
                bundle.putInt("type", 1);
                startActivity(MallExchangeRecordActivity.class, bundle);
                break;
            case R.id.btn_guize:
                if (isRun)
                    return;
                Bundle bundle1 = new Bundle();
                bundle1.putString("fenterio_type", "9");
                startActivity(KaArticleActivity.class, bundle1);
                break;
        }
    }

    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            comFunction.toastMsg("分享成功", MallLuckActivity.this);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // Splits on the full-width colon and shows the last piece, so "a：b" shows "b". A
            // message made only of colons splits into an empty array, and then the whole message
            // is shown.
            String[] ss = throwable.getMessage().split("：");
            if (ss.length > 0) {
                comFunction.toastMsg(ss[ss.length - 1], MallLuckActivity.this);
            } else {
                comFunction.toastMsg(throwable.getMessage(), MallLuckActivity.this);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    };
}
