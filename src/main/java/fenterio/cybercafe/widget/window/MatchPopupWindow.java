/*
 * A full-screen popup that drops down from an anchor view and shows a list of strings as tappable
 * tags in a flow layout. The constructor copies the strings, builds the PopupWindow and its
 * content, binds the annotated views, and only then sets the tag adapter, because flowLayout stays
 * empty until binding. Tag clicks and selections go to listeners the caller passes to the flow
 * layout, and tapping the empty area closes the popup.
 */
package fenterio.cybercafe.widget.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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

/**
 * Description:比赛、项目、游戏 弹窗选择
 */

public class MatchPopupWindow {

    private Context context;
    private PopupWindow popupWindow;
    private View rootView;
    private LayoutInflater inflater;
    private Unbinder unbinder;
    @BindView(R.id.empty_view)
    LinearLayout emptyView;
    @BindView(R.id.flow_layout)
    TagFlowLayout flowLayout;

    private OnMatchTitleClickListener mTitleClickListener;
    /**
     * A private copy of the caller's strings, so later changes to the caller's list do not reach
     * the adapter; strList itself must not be null.
     */
    private List<String> titleList = new ArrayList<>();

    private View anchor;

    public MatchPopupWindow(Context context, View view, List<String> strList) {
        this.context = context;
        this.anchor = view;
        inflater = LayoutInflater.from(context);
        titleList.addAll(strList);
        // initPop must run before binding because it inflates rootView, the view ButterKnife
        // searches for the annotated fields.
        initPop();
        unbinder = ButterKnife.bind(this, rootView);

        initFlow();
    }

    private void initFlow() {

        flowLayout.setAdapter(new TagAdapter<String>(titleList) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Each tag is a plain TextView with 6dp padding on every side and the textwhite
                // drawable as its background.
                TextView textView = new TextView(context);
                textView.setText(s);
                int dp = DisplayUtil.dip2px(context, 6);
                textView.setPadding(dp, dp, dp, dp);
                textView.setBackground(context.getResources().getDrawable(R.drawable.textwhite));
                return textView;
            }
        });
    }

    /**
     * Both setters pass straight through to the TagFlowLayout; the popup adds no handling of its
     * own.
     */
    public void setTagSelectListener(TagFlowLayout.OnSelectListener li) {
        flowLayout.setOnSelectListener(li);
    }

    public void setTagClickListener(TagFlowLayout.OnTagClickListener li) {
        flowLayout.setOnTagClickListener(li);
    }


    private void initPop() {
        popupWindow = new PopupWindow(context);
        rootView = LayoutInflater.from(context).inflate(R.layout.popup_all_match, null);

        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setContentView(rootView);
        // A semi-transparent black backdrop fills the area around the content; because the popup
        // is focusable, it receives key events such as back while it is shown.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x88000000));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
    }


    @OnClick(R.id.empty_view)
    public void onEmptyClick() {
        hidePop();
    }


    public void onDestory() {

    }

    public interface OnMatchTitleClickListener {

        void onTitleClick(int position, String title);
    }

    public void setListener(OnMatchTitleClickListener listener) {
        mTitleClickListener = listener;
    }

    public void showPopup() {
        // Opens directly below the anchor with no offset.
        popupWindow.showAsDropDown(anchor, 0, 0);
    }

    public void hidePop() {
        // Does nothing when the popup is not showing, so repeated calls are harmless.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
