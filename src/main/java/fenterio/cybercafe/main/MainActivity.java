/*
 * Hosts the four bottom tabs and keeps at most one fragment per tab inside fl_content, tagged tab0
 * to tab3. Every tab change goes through setTabSelection: clicks, requests stored in preferences
 * and read in onResume, and GotoTeamEvent. setTabSelection ends by calling setMessage, which
 * redraws the red dots. The dots combine in-memory flags set by EventBus events with values read
 * through spUtils.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import org.greenrobot.eventbus.Subscribe;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import fenterio.cybercafe.constant.Constant;
import fenterio.cybercafe.event.GotoTeamEvent;
import fenterio.cybercafe.interfacetool.Refreshable;
import fenterio.cybercafe.model.EventBusMessageNumber;
import fenterio.cybercafe.model.EventPerMessageNumber;

/**
 * 主界面：底部四个标签（0 资讯、1 赛事、2 圈子、3 我），各页加在同一个容器中，以 hide/show 切换
 */
public class MainActivity extends BaseActivity {
    private static final int[] TAB_IDS = {R.id.rl_tab_info, R.id.rl_tab_match, R.id.rl_tab_circle, R.id.rl_tab_personal};
    private View[] tabs = new View[TAB_IDS.length];
    private View vDotCircle, vDotPersonal;
    private int currentTab = -1;
    /**
     * 消息页发来的总红点：“我”的消息（EventPerMessageNumber）、圈子的消息（EventBusMessageNumber）
     */
    private boolean personalMessage, circleMessage;
    /**
     * 从个人主页进入战队时，赛事页以战队页打开
     */
    private boolean gotoTeam = false;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        for (int i = 0; i < TAB_IDS.length; i++) {
            tabs[i] = findViewById(TAB_IDS[i]);
            tabs[i].setOnClickListener(this);
        }
        vDotCircle = findViewById(R.id.v_dot_circle);
        vDotPersonal = findViewById(R.id.v_dot_personal);
        // Connects only when logged in with a non-empty token. The callbacks are empty, so the
        // outcome of connecting does not change this screen.
        if (isLoginned && !TextUtils.isEmpty(rongyunToken)) {
            RongIM.connect(rongyunToken, new RongIMClient.ConnectCallback() {
                @Override
                public void onSuccess(String s) {
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }

                @Override
                public void onTokenIncorrect() {
                }
            });
        }
        setTabSelection(0);
    }

    /**
     * 各标签的页面
     */
    private Fragment newTab(int index) {
        // Called only when no fragment with the index's tag exists, so gotoTeam is read only when
        // tab 1 is first created. Any index other than 0 to 2 yields PersonalFragment.
        switch (index) {
            case 0:
                return new Info3Fragment();
            case 1:
                return NewMatchMainFragment.newInstance(gotoTeam);
            case 2:
                return new CircleMainFragment();
            default:
                return new PersonalFragment();
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (v.getId() == TAB_IDS[i]) {
                // Tapping the tab already shown refreshes it in place if its fragment implements
                // Refreshable. Otherwise the tab is selected again, which for the current tab just
                // shows it.
                if (i == currentTab && getTab(i) instanceof Refreshable) {
                    ((Refreshable) getTab(i)).refresh();
                } else {
                    setTabSelection(i);
                }
            }
        }
    }

    /**
     * 选中第 index 个标签，记下所选标签（Constant.TABSELECTION）
     */
    public void setTabSelection(int index) {
        spUtils.put(Constant.TABSELECTION, index);
        currentTab = index;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < TAB_IDS.length; i++) {
            tabs[i].setSelected(i == index);
            Fragment fragment = getTab(i);
            // Only the chosen tab is created or shown and every other existing fragment is hidden,
            // so earlier tabs keep their state instead of being rebuilt.
            if (i == index) {
                if (fragment == null) {
                    // The tag "tab" + i must match getTab's lookup, or each selection would add
                    // another fragment.
                    transaction.add(R.id.fl_content, newTab(i), "tab" + i);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        // Commits synchronously so getTab sees the new fragment right away, and allows the commit
        // after the activity's state has been saved.
        transaction.commitNowAllowingStateLoss();
        setMessage();
    }

    private Fragment getTab(int index) {
        return getSupportFragmentManager().findFragmentByTag("tab" + index);
    }

    /**
     * 标签上的红点：系统消息、个人消息显示在“我”，融云未读消息、圈子的消息显示在“圈子”
     */
    public void setMessage() {
        // Example: with personalMessage false but HASSYSTEMMESSAGE stored as true, the personal
        // dot shows. The circle dot shows when circleMessage is true or RCUNREAD is 1 or more.
        boolean personal = personalMessage || spUtils.getBoolean(Constant.HASSYSTEMMESSAGE, false) || spUtils.getBoolean(Constant.HASPERSONALMESSAGE, false);
        vDotPersonal.setVisibility(personal ? View.VISIBLE : View.GONE);
        vDotCircle.setVisibility(circleMessage || spUtils.getInt(Constant.RCUNREAD, 0) > 0 ? View.VISIBLE : View.GONE);
    }

    @Subscribe
    public void onEvent(EventPerMessageNumber event) {
        // Only events named 消息 count: a number above 0 sets the flag and 0 clears it.
        if ("消息".equals(event.getName())) {
            personalMessage = event.getNumber() > 0;
            setMessage();
        }
    }

    @Subscribe
    public void onEvent(EventBusMessageNumber event) {
        if ("消息".equals(event.getName())) {
            circleMessage = event.getNumber() > 0;
            setMessage();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 登录或退出后回到主界面：各页按新的登录信息重建
        if (!accessToken.equals(spUtils.getString(Constant.ACCESSTOKEN))) {
            recreate();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 订座券不足、商城“赚积分”跳回时选中 fenterio_home_pos 所指的标签，商城来的打开任务的积分页；订座成功后回到首页
        int pos = spUtils.getInt(Constant.HOMEPOS, -1);
        // HOMEPOS is reset to -1 before use, so a request applies to one resume only, and MALL is
        // copied to mall_task and then cleared. Example: a stored pos of 2 clears the flags and
        // shows the third tab.
        if (pos >= 0) {
            spUtils.put(Constant.HOMEPOS, -1);
            spUtils.put("mall_task", spUtils.getBoolean(Constant.MALL, false));
            spUtils.put(Constant.MALL, false);
            spUtils.put(Constant.NOBOOK, false);
            setTabSelection(pos);
        } else if (spUtils.getBoolean(Constant.ORDERSUCCESS, false)) {
            spUtils.put(Constant.ORDERSUCCESS, false);
            setTabSelection(0);
        }
        setMessage();
    }

    @Subscribe
    public void onEvent(GotoTeamEvent event) {
        // gotoTeam only affects a tab 1 fragment that does not exist yet; if one already exists,
        // tab 1 is just shown.
        gotoTeam = true;
        setTabSelection(1);
    }

    @Override
    public void onBackPressed() {
        // Info3Fragment gets the first chance to handle back; if it returns true the activity
        // stays open.
        Fragment current = getTab(currentTab);
        if (current instanceof Info3Fragment && ((Info3Fragment) current).handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
