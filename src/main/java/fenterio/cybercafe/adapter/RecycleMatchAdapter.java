/*
 * Binds match entries onto the home_match_item row through BaseQuickAdapter, which calls convert
 * once for each row it shows. Five flags set at construction choose which parts of the row appear:
 * the count area and join button, the status badge and mask, a live badge in main-screen mode, and
 * the info block. Every shorter constructor chains down to the seven-argument one, and each flag a
 * caller leaves out defaults to true. Clicks on the match area and join button are only registered
 * here and are handled by whoever listens for BaseQuickAdapter child clicks.
 */
package fenterio.cybercafe.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.Match;
import fenterio.cybercafe.utils.LogUtils;

public class RecycleMatchAdapter extends BaseQuickAdapter<Match.MatchesBean, BaseViewHolder> {
    /**
     * When true, the count area shows the person count with the join button hidden, and convert
     * also applies the live badge and play icon.
     */
    private boolean fromMain = false;
    private boolean showNumber = true;
    private boolean showNumInPersonNum = true;
    /**
     * Every constructor ends in the seven-argument one and overwrites these initial values, so
     * showStatus is true whenever a caller omits it.
     */
    private boolean showStatus = false;
    private boolean showInfo = true;
    private Context context; //context
    /**
     * Badge backgrounds by status: index 0 for status "0", index 1 for status "1" and for the live
     * badge, index 2 for status "2".
     */
    private int[] statusArray = {R.drawable.buttonhuodong,
            R.drawable.bg_match_gaming,
            R.drawable.buttondone};

    /**
     *
     * @param context    context
     * @param showNumber 是否需要显示数量 其实是显示人数的地方 比赛模块需要显示报名情况(报名人数/发布人数) 组队信息模块则不需要
     * @param showNumInPersonNum 比赛模块里面 赛事模块显示的人数是(报名人数/发布人数) 赛程赛果模块人数是总的参赛人数(人)
     */
    public RecycleMatchAdapter(Context context, @Nullable List<Match.MatchesBean> data, boolean fromMain, boolean showNumber, boolean showNumInPersonNum, boolean showStatus, boolean showInfo) {
        super(R.layout.home_match_item, data);
        this.context = context;
        this.fromMain = fromMain;
        this.showNumber = showNumber;
        this.showNumInPersonNum = showNumInPersonNum;
        this.showStatus = showStatus;
        this.showInfo = showInfo;
    }

    /**
     * Main-screen mode with the count, status badge and info block all shown.
     */
    public RecycleMatchAdapter(Context context, List<Match.MatchesBean> data) {
        this(context, data, true, true);
    }

    public RecycleMatchAdapter(Context context, List<Match.MatchesBean> data, boolean fromMain) {
        this(context, data, fromMain, true);
    }

    public RecycleMatchAdapter(Context context, List<Match.MatchesBean> data, boolean fromMain, boolean showNumber) {
        this(context, data, fromMain, showNumber, true);
    }

    /**
     * Supplies true for both showStatus and showInfo.
     */
    public RecycleMatchAdapter(Context context, @Nullable List<Match.MatchesBean> data, boolean fromMain, boolean showNumber, boolean showNumInPersonNum) {
        this(context, data, fromMain, showNumber, showNumInPersonNum, true, true);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Match.MatchesBean item) {
        helper.setText(R.id.tv_match_name, item.getTitle());

        // There are three count modes: no count, where the number and suffix are blanked; non-main
        // rows; and main rows, which show the person count and hide the join button.
        if (!showNumber) {
            helper.setText(R.id.tv_match_join_suf, "");
            helper.setText(R.id.tv_match_join_num, "");
        } else if (!fromMain) {
            // With showNumInPersonNum set, the row shows the person count and hides the button;
            // otherwise it shows the recruit count and may offer the wall button.
            if (showNumInPersonNum) {
                helper.setGone(R.id.btn_join, false);
                helper.setText(R.id.tv_match_join_num, item.getPersonNum() + "");
            } else {
                helper.setText(R.id.tv_match_join_num, item.getRecruitNum() + "");
                // The button appears only when getHaveTeam() is 0. Then a getHaveRecruitWall() of
                // 0 shows the active prompt on buttonmore, and any other value shows the
                // already-on-wall label on the disabled background.
                if (item.getHaveTeam() == 0) {
                    helper.setGone(R.id.btn_join, true);
                    if (item.getHaveRecruitWall() == 0) {
                        helper.setText(R.id.btn_join, "点我上墙");
                        helper.setBackgroundRes(R.id.btn_join, R.drawable.buttonmore);
                    } else {
                        helper.setText(R.id.btn_join, "已上墙");
                        helper.setBackgroundRes(R.id.btn_join, R.drawable.button_task_disable);
                    }
                } else helper.setGone(R.id.btn_join, false);
            }
            // Set after both sub-branches, so the same suffix follows the person count as well as
            // the recruit count.
            helper.setText(R.id.tv_match_join_suf, "人上墙");
        } else {
            helper.setGone(R.id.btn_join, false);
            helper.setText(R.id.tv_match_join_num, item.getPersonNum() + "");
        }

        // Uses equals, so both times must be non-null. The time text is blanked only when both are
        // empty; if only one is empty, the format still receives it and leaves that slot blank.
        if (item.getStartTime().equals("") && item.getEndTime().equals("")) {
            helper.setText(R.id.tv_match_time, "");
        } else {
            helper.setText(R.id.tv_match_time, String.format(context.getResources().getString(R.string.home_match_time), item.getStartTime(), item.getEndTime()));
        }

        // The stored image path is appended to a fixed base URL, and Glide loads it asynchronously
        // into img_match.
        Glide.with(context).load("http://images.example/" + item.getImageUrl()).into(((ImageView) helper.getView(R.id.img_match)));

        LogUtils.i(item.getStatus());
        // Statuses "0" to "2" set the badge background, text and mask. Status "3" hides the whole
        // ll_match area. Any other value leaves these views as they were last set on this recycled
        // row.
        switch (item.getStatus()) {
            case "0":
                helper.setGone(R.id.ll_match, true);
                helper.setBackgroundRes(R.id.tv_match_status, statusArray[0]);
                helper.setText(R.id.tv_match_status, context.getResources().getString(R.string.home_match_going));
                helper.setGone(R.id.img_mask, false);
                break;
            case "1":
                helper.setGone(R.id.ll_match, true);
                helper.setBackgroundRes(R.id.tv_match_status, statusArray[1]);
                helper.setText(R.id.tv_match_status, context.getResources().getString(R.string.home_match_gaming));
                helper.setGone(R.id.img_mask, false);
                break;
            case "2":
                helper.setGone(R.id.ll_match, true);
                helper.setBackgroundRes(R.id.tv_match_status, statusArray[2]);
                helper.setText(R.id.tv_match_status, context.getResources().getString(R.string.home_match_finish));
                helper.setGone(R.id.img_mask, true);
                break;
            case "3":
                helper.setGone(R.id.ll_match, false);
                break;

        }
        // Runs after the status switch, so on a main row with a live URL the live text, live
        // background, play icon and mask replace whatever the status set. Non-main rows never
        // touch img_play.
        if (fromMain && !TextUtils.isEmpty(item.getLiveUrl()))
            helper
                    .setText(R.id.tv_match_status, context.getResources().getString(R.string.home_match_living))
                    .setBackgroundRes(R.id.tv_match_status, statusArray[1])
                    .setGone(R.id.img_play, true)
                    .setGone(R.id.img_mask, true);
        else if (fromMain)
            helper.setGone(R.id.img_play, false);

        // Runs last among the status steps, so with showStatus false the area is forced visible
        // while its badge and mask stay hidden. This overrides the status switch, including "3",
        // and the live branch.
        if (!showStatus) {
            helper.setGone(R.id.ll_match, true);
            helper.setGone(R.id.tv_match_status, false);
            helper.setGone(R.id.img_mask, false);
        }

        helper.setGone(R.id.ll_match_info, showInfo);
        // Both registrations happen on every bind; the adapter handles neither click itself.
        helper.addOnClickListener(R.id.ll_match);
        helper.addOnClickListener(R.id.btn_join);
    }
}
