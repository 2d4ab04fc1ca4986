/*
 * Fills each ranking row with the match title and a rank label looked up in the RANK table.
 */
package fenterio.cybercafe.adapter.match;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.TeamDetail;

/**
 * 战队详情的比赛名次列表适配器
 */

public class TeamMatchAdapter extends BaseQuickAdapter<TeamDetail.MatchRankBean, BaseViewHolder> {
    /**
     * Index 0 is empty. convert takes the rank modulo the table length, so rank 2 reads index 2
     * and non-negative ranks stay within the 6 entries.
     */
    private static final String[] RANK = {
            "", "冠军", "亚军", "季军", "四强", "八强",
    };

    public TeamMatchAdapter(@Nullable List<TeamDetail.MatchRankBean> data) {
        super(R.layout.item_match_team_detail_match, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeamDetail.MatchRankBean item) {
        helper.setText(R.id.tv_match_name, item.getTitle())
                .setText(R.id.tv_match_rank, RANK[item.getRank() % RANK.length]);
    }
}
