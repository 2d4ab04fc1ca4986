/*
 * Shows a full-screen drop-down popup under an anchor view that lists the given strings as tags in
 * a flow layout. The constructor inflates the popup content, binds the empty view and flow layout
 * through ButterKnife, then installs the tag adapter, so select or tag-click listeners can be
 * attached only after construction. A click on the empty view dismisses the popup, and showPopup
 * and hidePop open and close it.
 */
package fenterio.cybercafe.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import fenterio.cybercafe.function.DisplayUtil;
import fenterio.cybercafe.main.R;

public class MatchPopupWindow {
    private PopupWindow popupWindow;
    private View anchor;
    private View rootView;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Filled with a copy of the constructor's list, so later changes to the caller's list do not
     * reach this list, which backs the adapter.
     */
    private List<String> titleList = new ArrayList<>();
    @BindView(R.id.empty_view)
    LinearLayout emptyView;
    @BindView(R.id.flow_layout)
    TagFlowLayout flowLayout;
    private Unbinder unbinder;
    private OnMatchTitleClickListener mTitleClickListener;

    public MatchPopupWindow(Context context, View anchor, List<String> strList) {
        this.context = context;
        this.anchor = anchor;
        this.inflater = LayoutInflater.from(context);
        titleList.addAll(strList);
        // Order matters: initPop creates rootView, which the binding needs, and initFlow uses
        // flowLayout, which stays null until the bind call assigns it.
        initPop();
        unbinder = ButterKnife.bind(this, rootView);
        initFlow();
    }

    private void initFlow() {
        flowLayout.setAdapter(new TagAdapter<String>(titleList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Each tag is a new plain TextView with equal padding on all four sides and the
                // textwhite drawable as its background.
                TextView view = new TextView(context);
                view.setText(s);
                int dp6 = DisplayUtil.dip2px(context, 6.0F);
                view.setPadding(dp6, dp6, dp6, dp6);
                view.setBackground(context.getResources().getDrawable(R.drawable.textwhite));
                return view;
            }
        });
    }


    public void setTagSelectListener(TagFlowLayout.OnSelectListener li) {
        flowLayout.setOnSelectListener(li);
    }

    public void setTagClickListener(TagFlowLayout.OnTagClickListener li) {
        flowLayout.setOnTagClickListener(li);
    }

    private void initPop() {
        popupWindow = new PopupWindow(context);
        rootView = LayoutInflater.from(context).inflate(R.layout.popup_all_match, null);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setContentView(rootView);
        // semi-transparent black backdrop
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x88000000));
        // Outside touches are disabled and the window fills its parent, so closing by touch goes
        // through the empty view's click handler.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);

    }

    @OnClick(R.id.empty_view)
    public void onEmptyClick() {
        hidePop();
    }

    public void setListener(MatchPopupWindow.OnMatchTitleClickListener listener) {
        mTitleClickListener = listener;
    }

    public void showPopup() {
        popupWindow.showAsDropDown(anchor, 0, 0);
    }

    public void hidePop() {
        // The isShowing guard makes extra calls do nothing when the popup is already closed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void onDestory() {

    }

    /**
     * Callback for a chosen title, given its position and text; setListener stores one instance.
     */
    public interface OnMatchTitleClickListener {
        void onTitleClick(int position, String title);
    }


}
