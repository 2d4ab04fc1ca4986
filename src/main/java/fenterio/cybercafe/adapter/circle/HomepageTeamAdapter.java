/*
 * The Glide RequestManager and circle-crop transformation are made once in the constructor and
 * reused for every row, so convert only builds the image URL and loads it. The click listener
 * looks the team up by position in the current data.
 */
package fenterio.cybercafe.adapter.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
 * a simple adapter showing team avatars; a click opens the team detail
 */
public class HomepageTeamAdapter extends BaseQuickAdapter<Team.TeamBean, BaseViewHolder> {
    private RequestManager rm;//for glide
    private CropCircleTransformation cropCircleTransformation;

    /**
     * The context is captured by the click listener to start the activity; Glide.with ties image
     * requests to that context's lifecycle.
     */
    public HomepageTeamAdapter(Context context, @Nullable List<Team.TeamBean> data) {
        super(R.layout.item_homepage_team, data);
        rm = Glide.with(context);
        // The transformation draws its bitmaps from Glide's shared bitmap pool, so one instance
        // serves all rows.
        cropCircleTransformation = new CropCircleTransformation(Glide.get(context).getBitmapPool());
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //click for team detail
                Team.TeamBean bean = getData().get(position);
                // The detail screen receives the team's id and name as string extras under the
                // keys TEAM_ID and TEAM_NAME.
                Intent intent = new Intent(context, TeamDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("TEAM_ID", bean.getTeamId());
                bundle.putString("TEAM_NAME", bean.getName());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    /**
     * The image URL is a fixed host prefix plus the team's stored image path, cropped to a circle
     * before display.
     */
    @Override
    protected void convert(BaseViewHolder helper, Team.TeamBean item) {
        //load avatar of team
        rm.load("http://images.example/" + item.getImageUrl())
                .bitmapTransform(cropCircleTransformation)
                .into((ImageView) helper.getView(R.id.iv_team_avatar));
    }
}
