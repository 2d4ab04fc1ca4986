/*
 * A popup pinned to the bottom of the screen that lists Place.PlaceBean items, with cancel and
 * confirm buttons. BasePopupWindow builds it from window_match_server at full width and 300dp
 * high. initView wires the buttons and gives the list an empty MatchServerAdapter, which bindData
 * depends on. bindData replaces the contents and preselects the first item, and confirm closes the
 * window and then reports the checked item to OnConfirmListener.
 */
package fenterio.cybercafe.widget.window;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import fenterio.cybercafe.adapter.match.MatchServerAdapter;
import fenterio.cybercafe.interfacetool.BasePopupWindow;
import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.Place;
import fenterio.cybercafe.utils.CollectionUtils;
import fenterio.cybercafe.utils.DisplayUtils;

public class MatchServerWindow extends BasePopupWindow {

    private MatchServerAdapter adapter;
    private OnConfirmListener onConfirmListener;

    public MatchServerWindow(Activity activity, View anchorView) {
        super(activity, R.layout.window_match_server, anchorView, ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtils.dp2px(300.0F));
    }

    @Override
    protected void initView() {
        TextView tvCancel = ButterKnife.findById(getContentView(), R.id.tv_cancel);
        TextView tvConfirm = ButterKnife.findById(getContentView(), R.id.tv_confirm);
        RecyclerView rvServer = ButterKnife.findById(getContentView(), R.id.rv_server);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window closes before the listener runs, and the listener gets whatever item
                // the adapter reports as checked.
                dismiss();
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirmClicked(adapter.getCheckedItem());
                }
            }
        });
        // Starts with an empty list so the RecyclerView has an adapter before any data arrives;
        // bindData swaps the contents in later.
        adapter = new MatchServerAdapter(new ArrayList<Place.PlaceBean>());
        rvServer.setLayoutManager(new LinearLayoutManager(activity));
        initEmptyView(rvServer, "暂无赛区数据");
        rvServer.setAdapter(adapter);
    }

    public void bindData(List<Place.PlaceBean> data) {
        // Example: binding three places checks index 0, so confirming without touching the list
        // returns the first place. When CollectionUtils reports the data empty, the empty view is
        // shown instead and nothing is checked.
        adapter.setNewData(data);
        if (CollectionUtils.isEmpty(data)) {
            setEmptyView(adapter);
        } else {
            adapter.setChecked(0);
        }
    }

    public void show() {
        // Shows at the bottom of the window that holds anchorView, with no offset.
        showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public interface OnConfirmListener {
        void onConfirmClicked(Place.PlaceBean data);
    }
}
