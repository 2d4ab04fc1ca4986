/*
 * Shows a centered popup listing recommended users in a three-column grid, each with a checkbox,
 * and reports the person IDs of the checked users when the confirm text is tapped. The constructor
 * keeps the full list, initView wires the confirm and cancel views and binds the adapter to that
 * list, and show() then replaces the adapter data with at most the first nine entries before
 * displaying. The popup is as wide as the screen minus 40 dp and as tall as its content.
 */
package fenterio.cybercafe.interfacetool;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.RecommendUser;
import fenterio.cybercafe.utils.DisplayUtils;

public class FirstConcernPopupWindow extends BasePopupWindow {

    public interface OnConcernClickListener {
        void onConcernClicked(List<String> selectedUserId);
    }

    private OnConcernClickListener onConcernClickListener;

    private TextView tvConcern;
    private RecyclerView rvUser;

    private UserAdapter userAdapter;
    /**
     * Reused for every confirm tap: it is cleared and refilled each time, so the listener receives
     * the same list instance and its contents change on the next tap.
     */
    private List<String> selectedUserId = new ArrayList<>();
    private List<RecommendUser.ConcernUserListBean> data;

    public FirstConcernPopupWindow(Activity activity, View anchorView, List<RecommendUser.ConcernUserListBean> data) {
        super(activity, R.layout.pw_first_concern, anchorView, DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(40), ViewGroup.LayoutParams.WRAP_CONTENT);
        this.data = data;
    }

    @Override
    protected void initView() {
        tvConcern = (TextView) getViewById(R.id.tv_concern);
        tvConcern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onConcernClickListener != null) {
                    selectedUserId.clear();
                    // Checked state is read back from the laid-out child views, and child i is
                    // paired with data item i; capping at the data size keeps get(i) inside the
                    // list.
                    int childCount = rvUser.getLayoutManager().getChildCount();
                    childCount = Math.min(childCount, userAdapter.getData().size());
                    for (int i = 0; i < childCount; i++) {
                        View childView = rvUser.getLayoutManager().getChildAt(i);
                        CheckBox cbConcern = (CheckBox) childView.findViewById(R.id.cb_concern);
                        if(cbConcern.isChecked()) {
                            selectedUserId.add(userAdapter.getData().get(i).getPersonId());
                        }
                    }
                    onConcernClickListener.onConcernClicked(selectedUserId);
                }
                // Runs whether or not a listener is set, so tapping confirm always closes the
                // popup.
                dismiss();
            }
        });

        rvUser = (RecyclerView) getViewById(R.id.rv_user);
        rvUser.setLayoutManager(new GridLayoutManager(activity, 3));
        userAdapter = new UserAdapter(activity, data);
        rvUser.setAdapter(userAdapter);

        getViewById(R.id.img_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Must be set before confirm is tapped; otherwise the tap only dismisses and no IDs are
     * collected.
     */
    public void setOnConcernClickListener(OnConcernClickListener onConcernClickListener) {
        this.onConcernClickListener = onConcernClickListener;
    }

    public void show() {
        // subList gives a view of the first entries: with 12 users the grid shows 9, with 4 it
        // shows all 4.
        userAdapter.setNewData(data.subList(0, Math.min(9, data.size())));
        showAtLocation(anchorView, Gravity.CENTER, 0, 0);
    }

    /**
     * Binds each user to item_first_concern with avatar and nickname; the checkbox is left to the
     * layout and read back from the views by the confirm handler.
     */
    private static class UserAdapter extends BaseQuickAdapter<RecommendUser.ConcernUserListBean, BaseViewHolder> {

        private Context context;

        UserAdapter(Context context, @Nullable List<RecommendUser.ConcernUserListBean> data) {
            super(R.layout.item_first_concern, data);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, RecommendUser.ConcernUserListBean item) {
            // Builds the avatar address from the stored photo path plus an image-processing query
            // and loads it through a circular transform into the avatar view.
            Glide.with(context).load("http://media.example/" + item.getUserPhoto() + "?x-oss-process=image/quality,Q_25")
                    .bitmapTransform(new GlideCircleTransform(context))
                    .into((ImageView) helper.getView(R.id.img_avatar));
            helper.setText(R.id.tv_nickname, item.getNickName());
        }

    }

}
