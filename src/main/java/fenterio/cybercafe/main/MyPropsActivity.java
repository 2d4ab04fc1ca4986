/*
 * Shows the user's two coupon kinds, a seat-booking coupon and a delay coupon, and starts giving
 * one of them to a friend. initData starts PropsTask, which fetches the props in the background
 * into myProps; onPostExecute then either builds the views in initView or toasts the error.
 * Tapping a free-gift row stores that coupon's id in shared preferences and opens
 * SelectFreeFriendsActivity. When this screen is started with fenterio_selectName and
 * fenterio_friendId extras, initView shows a confirm dialog that leads to
 * MyPropsGiftDetailActivity. The header's right button toggles a popup linking to the history
 * screen and a detail article.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.interfacetool.BaseDialog;
import fenterio.cybercafe.model.FriendLists;
import fenterio.cybercafe.model.Instruction;
import fenterio.cybercafe.model.JuanDetail;
import fenterio.cybercafe.model.MyProps;
import fenterio.cybercafe.model.SearchArticle;

/**
 * 道具
 */
public class MyPropsActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout ll_back;
    private TextView tv_head;
    private LinearLayout ll_free_dingzuo,ll_free_yanshi,ll_dingzuo,ll_yanshi;
    private TextView tv_no;//暂无卡券
    private LinearLayout ll_right;
    private ImageView img_right;

    private TextView tv_delay_name,tv_book_name;//两种卡券名称
    private TextView tv_delay,tv_book;//应急券数量，订座券数量

    private boolean checkHeader = true;
    private String message;//错误信息
    private MyProps myProps;
    /**
     * Non-null only while a fetch is running: set in initData and cleared in onPostExecute, so
     * initData never starts a second task while one is pending.
     */
    private PropsTask iPropsTask;//卡券信息
    private FriendLists friendLists;
    private String selectName;//赠送的好友昵称
    private String friendId;//赠送的好友id
    private JuanDetail juanDetail;
    private PopupWindow mMorePopupWindow;// 更多的控件
    private int mShowMorePopupWindowWidth;// 更多的pop的宽
    private int mShowMorePopupWindowHeight;// 更多的pop的高
    private TextView tv_props_detail,tv_props_history;
    private SearchArticle searchArticle;
    private Instruction instruction;

    /**
     * Static reference to the most recently created instance, set in initData and not cleared
     * anywhere in this class.
     */
    public static MyPropsActivity instance = null;

    @Override
    protected int getLayoutRes() {
        return R.layout.my_props;
    }

    @Override
    protected void initData() {
        instance = this;
        // Both extras are null on a plain launch. A non-null selectName makes initView open the
        // gift confirmation, and friendId is forwarded to MyPropsGiftDetailActivity from there.
        selectName = getIntent().getStringExtra("fenterio_selectName");
        friendId = getIntent().getStringExtra("fenterio_friendId");
        // The task starts before the header views are bound. That order is harmless because
        // onPostExecute runs on the main thread and cannot run until initData has returned.
        if(iPropsTask == null){
            iPropsTask = new PropsTask();
            iPropsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        ll_right = findViewById(R.id.ll_right);
        ll_right.setOnClickListener(this);
        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_head = findViewById(R.id.tv_head);
        tv_head.setText(getString(R.string.tv_my_props));
    }

    //初始化控件
    private void initView(){
        // Runs only from PropsTask.onPostExecute after a fetch that set no error, so myProps is
        // read as filled. The confirm dialog opens first, above the coupon list that is built
        // below.
        if(selectName!=null){
            showok();
        }
        ll_free_yanshi = findViewById(R.id.ll_free_yanshi);
        ll_free_yanshi.setOnClickListener(this);
        ll_free_dingzuo = findViewById(R.id.ll_free_dingzuo);
        ll_free_dingzuo.setOnClickListener(this);
        img_right = findViewById(R.id.img_right);
        img_right.setVisibility(View.VISIBLE);
        img_right.setImageResource(R.drawable.more);
        ll_dingzuo = findViewById(R.id.ll_dingzuo);
        ll_yanshi = findViewById(R.id.ll_yanshi);
        tv_no = findViewById(R.id.tv_no);
        // Each coupon row is shown only when that coupon exists with a nonzero count, and the "no
        // coupons" text appears only when both are missing or zero. For example, delay count 0 and
        // booking count 2 hides ll_yanshi, shows ll_dingzuo and leaves tv_no as inflated.
        if(myProps.getDelayCoupon()==null || myProps.getDelayCoupon().getNumber()==0){
            ll_yanshi.setVisibility(View.GONE);
            if(myProps.getBookCoupon()==null || myProps.getBookCoupon().getNumber()==0){
                tv_no.setVisibility(View.VISIBLE);
                tv_no.setText("暂无卡券");
                ll_dingzuo.setVisibility(View.GONE);
            }else{
                ll_dingzuo.setVisibility(View.VISIBLE);
            }
        }else{
            ll_yanshi.setVisibility(View.VISIBLE);
            if(myProps.getBookCoupon()==null || myProps.getBookCoupon().getNumber()==0){
                ll_dingzuo.setVisibility(View.GONE);
            }else{
                ll_dingzuo.setVisibility(View.VISIBLE);
            }
        }
        // Names and counts are written whenever the coupon object exists, even with a count of 0
        // whose row is hidden.
        tv_delay_name = findViewById(R.id.tv_delay_name);
        if(myProps.getDelayCoupon()!=null){
            tv_delay_name.setText(myProps.getDelayCoupon().getName());
        }
        tv_book_name = findViewById(R.id.tv_book_name);
        if(myProps.getBookCoupon()!=null){
            tv_book_name.setText(myProps.getBookCoupon().getName());
        }
        tv_book = findViewById(R.id.tv_book);
        if(myProps.getBookCoupon()!=null){
            tv_book.setText("订座券数量："+myProps.getBookCoupon().getNumber());
        }
        tv_delay = findViewById(R.id.tv_delay);
        if(myProps.getDelayCoupon()!=null){
            tv_delay.setText("应急券数量："+myProps.getDelayCoupon().getNumber());
        }
    }

    /**
     * 显示更多
     */
    private void showMore() {
        // The popup is built once and kept in mMorePopupWindow, so later calls reuse the same
        // window and content view.
        if (mMorePopupWindow == null) {
            // 通过LayoutInflater的方式去拿到整个View对象。
            LayoutInflater menuInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View popupView = menuInflater.inflate(R.layout.props_more_popup, null, false);
            // 宽高设为wrap_content
            mMorePopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // 点击外部时关闭
            mMorePopupWindow.setOutsideTouchable(true);
            mMorePopupWindow.setTouchable(true);
            // 设置背景，点击外部时才能关闭popup
            mMorePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The listeners are reattached on every call. Each setOnClickListener replaces the
        // previous listener, so repeated opens do not stack handlers.
        View contentView = mMorePopupWindow.getContentView();
        tv_props_detail = contentView.findViewById(R.id.tv_props_detail);
        tv_props_history = contentView.findViewById(R.id.tv_props_history);
        tv_props_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMorePopupWindow.dismiss();
                startActivity(new Intent(MyPropsActivity.this,PropsHistoryActivity.class));
            }
        });
        tv_props_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMorePopupWindow.dismiss();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("fenterio_type","7");//道具详情
                intent.setClass(MyPropsActivity.this,KaArticleActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // The same button toggles the popup: a tap while it is showing closes it, otherwise it
        // drops down under ll_right with no offset.
        if (mMorePopupWindow.isShowing()) {
            mMorePopupWindow.dismiss();
        } else {
            mMorePopupWindow.showAsDropDown(ll_right, 0, 0);
        }
    }

    //赠送卡券确认dialog
    private BaseDialog mDialog;
    private void showok(){
        View mDialogView = LayoutInflater.from(this).inflate(R.layout.dingzuo_dialog, null);
        TextView tv_top = mDialogView.findViewById(R.id.tv_top);
        // The wording follows the coupon id stored by onClick: 10000 gives the seat-booking text
        // and 10001 the emergency-coupon text. Any other id leaves tv_top with its layout text.
        if(spUtils.getString("fenterio_couponId").equals("10000")){
            tv_top.setText("您确定要赠送1张订座券\n给好友"+selectName+"吗");
        }else if(spUtils.getString("fenterio_couponId").equals("10001")){
            tv_top.setText("您确定要赠送1张应急券\n给好友"+selectName+"吗");
        }
        Button mBtnOk = mDialogView.findViewById(R.id.btn_ok);
        mBtnOk.setText("确定");
        LinearLayout ll_cancel = mDialogView.findViewById(R.id.ll_cancel);
        LinearLayout ll_ok = mDialogView.findViewById(R.id.ll_ok);
        mDialog = new BaseDialog(this,R.style.iDialog);
        mDialog.setContentView(mDialogView);
        mDialog.show();
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        ll_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity finishes before the detail screen starts, so it is not left on the
                // back stack behind the gift result.
                mDialog.dismiss();
                MyPropsActivity.this.finish();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("fenterio_friendId",friendId);
                intent.setClass(MyPropsActivity.this,MyPropsGiftDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_right:
                showMore();
                break;
            case R.id.ll_free_dingzuo:
                // The chosen coupon id travels through shared preferences, not the intent. Both
                // showok and MyPropsGiftDetailActivity read it back from "fenterio_couponId".
                spUtils.put("fenterio_couponId",myProps.getBookCoupon().getId());
                startActivity(new Intent(this,SelectFreeFriendsActivity.class));
                break;
            case R.id.ll_free_yanshi:
                // Same hand-off as the booking case, using the delay coupon's id.
                spUtils.put("fenterio_couponId",myProps.getDelayCoupon().getId());
                startActivity(new Intent(this,SelectFreeFriendsActivity.class));
                break;
            default:
                break;
        }
    }
    private String errorString;//错误信息
    /**
     * Queries /bars/queryMyProps with the user's partyId. doInBackground reports failure only
     * through errorString and always returns null; onPostExecute branches on that field.
     */
    private class PropsTask extends AsyncTask<String,Void,String> {
        Gson gson = new Gson();
        Map params = new HashMap();
        String act;

        @Override
        protected void onPreExecute() {
            act = "/bars/queryMyProps";
            params.put("partyId",partyId);
        }

        @Override
        protected String doInBackground(String... strings) {

            String[] aResult = comFunction.getAllFromServer_G(MyPropsActivity.this,params,act,checkHeader,userLoginId,accessToken);
            // aResult[0] is a status string. "200" means aResult[1] holds the JSON body, while
            // "500" and "net_error" carry a message in aResult[1]. A null status or any other
            // value leaves errorString untouched.
            if(aResult[0]!=null){
                if("200".equals(aResult[0])){
                    myProps = gson.fromJson(aResult[1],MyProps.class);
                    // A transport status of 200 can still carry a failing code in the body. In
                    // that case the server message becomes the error, or a generic apology when
                    // the message is null.
                    if(myProps.getCode()!=200){
                        message = myProps.getMessage();
                        if (message==null){
                            errorString = "抱歉，执行有误";
                        }else {
                            errorString = message;
                        }
                    }
                }else if("500".equals(aResult[0])){
                    errorString = aResult[1];
                }else if("net_error".equals(aResult[0])){
                    errorString = aResult[1];
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Cleared first so that a later initData can start a new fetch.
            iPropsTask = null;
            if(errorString == null){
                initView();
            }else{
                comFunction.toastMsg(errorString,MyPropsActivity.this);
            }
        }
    }
}
