/*
 * Shows the user's member level. Each onResume fetches the level record for partyId on a
 * background thread unless a fetch is already running. On success it fills the current and next
 * level labels, renders the level instructions as HTML in a WebView and animates an experience bar
 * to the share of experience earned. On failure the error text is shown as a toast, and a 401 code
 * also posts Error401Event on the EventBus.
 */
package fenterio.cybercafe.main;

import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import fenterio.cybercafe.function.DisplayUtil;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.model.Error401Event;
import fenterio.cybercafe.model.Level;

public class MallMyLevelActivity extends BaseActivity implements View.OnClickListener{
    private ImageView img_head, img_levelbarback, img_levelbar;
    private TextView tv_head, tv_levelnow1, tv_levelnow2, tv_levelnext;
    private LinearLayout ll_back;
    private WebView wv_level_instr;
    private String headUrl;
    private Level level;
    /**
     * Shared buffer for the instruction page; setWebView empties it before each use.
     */
    private StringBuffer sb = new StringBuffer();
    private ScaleAnimation sa;
    /**
     * Non-null only while a fetch is in flight; onResume uses this to avoid starting a second
     * request.
     */
    private LevelTask iLevelTask;
    private String message;
    /**
     * Passed through to getAllFromServer_G with the login id and access token on every request.
     */
    private boolean checkHeader = true;

    @Override
    protected int getLayoutRes() {
        return R.layout.mall_mylevel;
    }

    @Override
    protected void initData() {
        // headUrl comes from the launching intent's "headUrl" extra and is only used to load the
        // avatar into img_head.
        headUrl = getIntent().getStringExtra("headUrl");
        initView();
    }

    private void initView(){
        tv_levelnext = (TextView) findViewById(R.id.tv_levelnext);
        tv_levelnow1 = (TextView) findViewById(R.id.tv_levelnow1);
        tv_levelnow2 = (TextView) findViewById(R.id.tv_levelnow2);
        wv_level_instr = (WebView) findViewById(R.id.wv_level_instr);
        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText("我的等级");

        img_head = (ImageView) findViewById(R.id.img_head);
        img_levelbar = (ImageView) findViewById(R.id.img_levelbar);
        img_levelbarback = (ImageView) findViewById(R.id.img_levelbarback);

        Glide.with(this).load(headUrl).into(img_head);

        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
    }

    private void setWebView(){
        // Emptying the buffer first stops a reload from appending a second copy of the page.
        sb.setLength(0);
        sb.append("<html>");
        sb.append("<body>");
        // These style rules shrink images and videos to the WebView's width while keeping their
        // aspect ratio.
        sb.append("<style>img{ max-width:100%;height:auto}</style>");
        sb.append("<style>video{ max-width:100%;height:auto}</style>");
        // Html.fromHtml parses the instruction markup, and appending the parsed result adds its
        // text content to the page.
        sb.append(Html.fromHtml(level.getInstrution()));
        sb.append("</body>");
        sb.append("</html>");
        //设置字体大小
        wv_level_instr.getSettings().setDefaultFontSize(16);
        wv_level_instr.getSettings().setJavaScriptEnabled(true);
        //自适应屏幕
        wv_level_instr.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wv_level_instr.getSettings().setLoadWithOverviewMode(true);
        // With a null base URL the built string is loaded as a standalone UTF-8 HTML document.
        wv_level_instr.loadDataWithBaseURL(null,
                sb.toString(), "text/html", "UTF-8", null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The task sets this field back to null when it finishes, so each later resume fetches
        // fresh data.
        if (iLevelTask == null){
            iLevelTask = new LevelTask();
            iLevelTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }
    }

    private void setExpBar(){
        // The float cast keeps the fraction: exp 300 and nextExp 500 give 0.6, and any ratio above
        // 1 is clamped so the bar never passes full width.
        float scale = (float) level.getExp() / level.getNextExp();
        // Only the x axis scales, from 0 to the ratio, with the pivot at the left edge, so the bar
        // grows rightward.
        sa = new ScaleAnimation(0,(scale > 1 ? 1 : scale),1,1);
        sa.setDuration(1000);
        // fillAfter holds the bar at its final width once the one-second animation ends.
        sa.setFillAfter(true);
        //设置图片的宽高
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                img_levelbar.getWidth(), img_levelbar.getHeight());
        // The new params carry only the bar's current size and equal 45dp margins on both sides.
        layoutParams.setMargins(DisplayUtil.dip2px(MallMyLevelActivity.this, 45), 0,
                DisplayUtil.dip2px(MallMyLevelActivity.this, 45),0);
        img_levelbar.setLayoutParams(layoutParams);
        img_levelbar.setAnimation(sa);
        sa.startNow();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
        }
    }

    class LevelTask extends AsyncTask<String,Void,String> {
        String act;
        Map params = new HashMap();
        Gson gson = new Gson();
        String errorString;
        //错误代码默认为200
        int code = 200;


        @Override
        protected void onPreExecute() {
            act = "/points/queryMylevel";
            params.put("partyId", partyId);
        }

        @Override
        protected String doInBackground(String... strings) {
            // str[0] holds the status ("200", "500" or "net_error"), and str[1] holds the response
            // body or the error text.
            String[] str = comFunction.getAllFromServer_G(MallMyLevelActivity.this, params, act, checkHeader, userLoginId, accessToken);
            if (str[0] != null && "200".equals(str[0])) {
                level = gson.fromJson(str[1], Level.class);
                // An HTTP 200 can still carry an error code in the body. Its message, or a default
                // text when it has none, becomes the error to show.
                if (level.getCode() != 200) {
                    message = level.getMessage();
                    code = level.getCode();
                    errorString = (message == null ? "抱歉，执行有误" : message);
                }
            } else if ("500".equals(str[0]) || "net_error".equals(str[0])) {
                errorString = str[1];
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Cleared first so the next onResume can start a new fetch, whatever the outcome.
            iLevelTask = null;
            //没有错误信息，联网成功并找到数据
            if (errorString == null){
                tv_levelnext.setText("LV" + (level.getLevel()+1));
                tv_levelnow1.setText("LV" + level.getLevel());
                tv_levelnow2.setText("LV" + level.getLevel());
                setWebView();
                setExpBar();
            }else {
                comFunction.toastMsg(errorString,MallMyLevelActivity.this);
                //如果Token过期，则发送Error401Event
                if (code == 401){
                    // A 401 means the token is no longer accepted; the event lets other parts of
                    // the app react to it.
                    EventBus.getDefault().post(new Error401Event());
                }
            }
        }
    }

}
