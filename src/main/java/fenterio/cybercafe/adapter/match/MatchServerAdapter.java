/*
 * Shows a single-choice list of places. Tapping a row records its position as checked and
 * refreshes the old and new rows. convert ticks only the row whose data index matches, and
 * getCheckedItem returns the currently chosen place.
 */
package fenterio.cybercafe.adapter.match;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.Place;

/**
 * 比赛的服务器列表适配器
 */

public class MatchServerAdapter extends BaseQuickAdapter<Place.PlaceBean, BaseViewHolder> {

    /**
     * -1 means nothing is chosen, and getCheckedItem then returns null, as it does for any
     * position past the end of the data.
     */
    private int checkedPosition = -1;

    public MatchServerAdapter(@Nullable List<Place.PlaceBean> data) {
        super(R.layout.item_match_server, data);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                setChecked(position);
            }
        });
    }

    /**
     * 获取选择的地点对象
     */
    public Place.PlaceBean getCheckedItem() {
        if (checkedPosition >= getData().size() || checkedPosition < 0) {
            return null;
        }
        return getData().get(checkedPosition);
    }

    /**
     * 选择服务器
     */
    public void setChecked(int position) {
        // Both rows rebind: moving the choice from 2 to 5 refreshes row 2 to untick it and row 5
        // to tick it; with no earlier choice only the new row refreshes.
        int old = checkedPosition;
        checkedPosition = position;
        if (old > -1) notifyItemChanged(old);
        notifyItemChanged(checkedPosition);
    }

    @Override
    protected void convert(BaseViewHolder helper, Place.PlaceBean item) {
        helper.setChecked(R.id.ctv_server, checkedPosition == getData().indexOf(item))
                .setText(R.id.ctv_server, item.getPlace());
    }
}
