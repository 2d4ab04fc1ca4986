/*
 * Renders game types as toggle-like text buttons. Each row's highlight comes from a parallel
 * integer list indexed by the row's layout position. A value of 0 draws the plain background with
 * gray text, and any other value draws the highlighted background and color. Taps on a button are
 * exposed as child clicks on ll_string.
 */
package fenterio.cybercafe.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.GroupGame;

public class GroupGameTypeAdapter extends BaseQuickAdapter<GroupGame.GamesBean,BaseViewHolder>{

    private List<Integer> integerList;
    private Context context;

    /**
     * integerList is stored by reference, so the caller can change it and call a notify method to
     * restyle rows. It needs an entry for every layout position, or get throws
     * IndexOutOfBoundsException.
     */
    public GroupGameTypeAdapter(Context context, @Nullable List<GroupGame.GamesBean> data, List<Integer> integerList) {
        super(R.layout.button_string_item, data);
        this.integerList = integerList;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupGame.GamesBean item) {

        helper.setText(R.id.tv_string,item.getType());
        helper.addOnClickListener(R.id.ll_string);

        if (integerList.get(helper.getLayoutPosition()) == 0){
            helper.setBackgroundRes(R.id.ll_string,R.color.black_haze);
            helper.setTextColor(R.id.tv_string, ContextCompat.getColor(context,R.color.gray));
        }else {
            helper.setBackgroundRes(R.id.ll_string,R.color.sugar_cane);
            helper.setTextColor(R.id.tv_string, ContextCompat.getColor(context,R.color.zhu_se));
        }

    }

}
