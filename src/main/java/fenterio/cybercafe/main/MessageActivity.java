package fenterio.cybercafe.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;

import org.greenrobot.eventbus.EventBus;

import fenterio.cybercafe.adapter.FragmentAdapter;
import fenterio.cybercafe.interfacetool.CustomTab;
import fenterio.cybercafe.main.match.JoinMessageFragment;
import fenterio.cybercafe.model.EventPerMessageNumber;
import fenterio.cybercafe.model.MessageCount;
import fenterio.cybercafe.model.Messages;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.LogUtils;

public class MessageActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_head)
    TextView tvHead;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.ll_activity_head)
    LinearLayout llActivityHead;
    @BindView(R.id.top_indicator)
    MagicIndicator topIndicator;
    @BindView(R.id.vp_message)
    ViewPager vpMessage;
    private BadgePagerTitleView badgePagerTitleView;
    private static final String[] CHANNELS = new String[]{"战队", "系统"};
    private List<String> mDataList = Arrays.asList(CHANNELS);
    private List<Integer> integerList = new ArrayList<>();
    private static final String[] MESSAGETYPE = new String[]{"7", "4"};

    @Override
    protected int getLayoutRes() {
        return R.layout.message_new;
    }

    @Override
    protected void initData() {
        tvHead.setText("通知");
        getQueryMessage();
    }


    @OnClick({R.id.ll_back})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    /**
     * 消息tab布局
     */
    private void initMagicIndicator() {
        List<BaseFragment> fragmentList = new ArrayList<>();
        //战队消息
        JoinMessageFragment joinMessageFragment = JoinMessageFragment.newInstance();
        fragmentList.add(joinMessageFragment);
        //系统消息
        MessageFragment messageFragment = new MessageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("messageType", MESSAGETYPE[1]);
        fragmentList.add(messageFragment);
        messageFragment.setArguments(bundle);

        vpMessage.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragmentList));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                //tab的badge
                badgePagerTitleView = new BadgePagerTitleView(context);
                final BadgePagerTitleView titleView = badgePagerTitleView;
                CustomTab simplePagerTitleView = new CustomTab(context);
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(MessageActivity.this, R.color.zhu_zi));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(MessageActivity.this, R.color.zhu_se));
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vpMessage.setCurrentItem(index);
                        titleView.setBadgeView(null);
                    }
                });
                //添加tab
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                //小红点
                ImageView badgeImageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.simple_red_dot_badge_layout, null);
                if (integerList.contains(index)) {
                    badgePagerTitleView.setBadgeView(badgeImageView);
                } else {
                    badgePagerTitleView.setBadgeView(null);
                }
                //小红点位置
                badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, -UIUtil.dip2px(context, 2)));
                badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, 0));
                badgePagerTitleView.setAutoCancelBadge(false);
                return badgePagerTitleView;
            }


            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setColors(ContextCompat.getColor(context, R.color.zhu_se));
                return linePagerIndicator;
            }
        });
        topIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(topIndicator, vpMessage);

    }

    /**
     * 查询带消息标签
     */
    private void getQueryMessage() {
        LogUtils.i(partyId + "!!");
        addDisposable(apiStores().getQueryMessageCount(partyId), new ApiCallback<MessageCount>() {
            @Override
            public void onSuccess(MessageCount model) {
                for (int i = 0; i < model.getMessages().size(); i++) {
                    Messages messages = model.getMessages().get(i);
                    if (messages.getMessageType().equals(MESSAGETYPE[0])) {
                        if (messages.getMessageCount() != 0) {
                            integerList.add(0);
                        }
                    } else if (messages.getMessageType().equals(MESSAGETYPE[1])) {
                        if (messages.getMessageCount() != 0) {
                            integerList.add(1);
                        }
                    }
                }
                //总红点
                if (integerList.size() == 0) {
                    EventBus.getDefault().post(new EventPerMessageNumber("消息", 0));
                } else {
                    EventBus.getDefault().post(new EventPerMessageNumber("消息", 1));
                }
                initMagicIndicator();
            }
        });
    }
}
