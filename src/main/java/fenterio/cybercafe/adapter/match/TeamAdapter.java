/*
 * Lists teams with name, intro, a filled/total member count and a circle-cropped avatar. Tapping a
 * row opens the team detail screen with the team id and name in a bundle. The fragment constructor
 * never shows game icons and starts the screen from the fragment. The context constructor takes
 * showIcon and starts the screen from the context. When showIcon is set, each row also loads the
 * game icon and marks the team name if the user leads the team.
 */
package fenterio.cybercafe.adapter.match;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import fenterio.cybercafe.main.R;
import fenterio.cybercafe.main.match.TeamDetailActivity;
import fenterio.cybercafe.model.Team;

/**
 * 战队列表适配器
 */

public class TeamAdapter extends BaseQuickAdapter<Team.TeamBean, BaseViewHolder> {

    private RequestManager rm;
    private boolean showIcon = false;
    /**
     * Built once per adapter from Glide's bitmap pool and reused for every avatar load.
     */
    private CropCircleTransformation transformation;

    public TeamAdapter(Fragment f, @Nullable List<Team.TeamBean> data) {
        super(R.layout.item_match_team, data);
        rm = Glide.with(f);
        transformation = new CropCircleTransformation(Glide.get(f.getActivity()).getBitmapPool());
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Team.TeamBean teamBean = getData().get(position);
                Intent intent = new Intent(f.getActivity(), TeamDetailActivity.class);
                Bundle bundle = new Bundle();
                // Both constructors put the same two keys, so the detail screen receives the same
                // extras from either path.
                bundle.putString("TEAM_ID", teamBean.getTeamId());
                bundle.putString("TEAM_NAME", teamBean.getName());
                intent.putExtras(bundle);
                f.startActivity(intent);
            }
        });
    }

    public TeamAdapter(Context c, boolean showIcon, @Nullable List<Team.TeamBean> data) {
        super(R.layout.item_match_team, data);
        rm = Glide.with(c);
        this.showIcon = showIcon;
        transformation = new CropCircleTransformation(Glide.get(c).getBitmapPool());
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Team.TeamBean teamBean = getData().get(position);
                Intent intent = new Intent(c, TeamDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("TEAM_ID", teamBean.getTeamId());
                bundle.putString("TEAM_NAME", teamBean.getName());
                intent.putExtras(bundle);
                c.startActivity(intent);
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, Team.TeamBean item) {
        // The name is set first on every bind so a recycled row never keeps an earlier leader
        // suffix; the member count reads, for example, "3/5" when 3 of 5 places are filled.
        helper.setText(R.id.tv_team_name, item.getName())
                .setText(R.id.tv_team_intro, item.getComment())
                .setText(R.id.tv_team_member_num, item.getHaveMemberNum() + "/" + item.getMemberNum());
        rm.load("http://images.example/" + item.getImageUrl()).bitmapTransform(transformation)
                .into((ImageView) helper.getView(R.id.iv_team_avatar));
        if (showIcon) {
            rm.load("http://images.example/" + item.getGameIcon())
                    .into((ImageView) helper.getView(R.id.iv_game_icon));
            // Only a value of exactly 1 adds the suffix, which overwrites the name text set above.
            if (item.getIsLeader() == 1) {
                helper.setText(R.id.tv_team_name, item.getName() + "(队长)");
            }
        }
    }
}
