/*
 * Shows one two-team quiz, looked up by the quiz id passed in the launching intent, and lets the
 * user stake points on either team. QuizTask loads the quiz detail, and runs on resume, on swipe
 * refresh and after a stake rejected with code 400. It stores the response in the shared fields
 * (quizInfoDetail, counts, percentages, userPoint) and redraws the screen from them. Tapping a
 * team button while betting is open opens a stake dialog that edits `point` and the btn_mach
 * label. Confirming runs StakeTask, which posts the label's value and redraws the support bars
 * from the reply. The iQuizTask and iStakeTask references are non-null only while a task runs, so
 * at most one of each kind is in flight.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.interfacetool.BaseDialog;
import fenterio.cybercafe.interfacetool.CustomProgressDialog;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.Error401Event;
import fenterio.cybercafe.model.QuizInfoDetail;
import fenterio.cybercafe.model.QuizResList;
import fenterio.cybercafe.model.Stake;

public class QuizActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout ll_back,ll_right,ll_percentagea,ll_percentageb,ll_quiz;
    private TextView tv_comment,tv_point,tv_head,tv_bteam,tv_ateam,tv_right,tv_percentagea,tv_percentageb;
    private ImageView img_quiz,img_ateam,img_bteam;
    private ScrollView sv_main;
    private SwipeRefreshLayout sl_quiz;
    private WebView web_view;
    private Button btn_a,btn_b,btn_mach,btn_percentagea,btn_percentageb;
    private QuizInfoDetail quizInfoDetail;
    private String quizId,message,percentagea,percentageb;
    /**
     * team is 0 for team A and 1 for team B; StakeTask also uses it as the index into the quiz
     * result list. userPoint is the balance a stake is capped at.
     */
    private int team,userCounta,userCountb,userPoint,accumulatedPoint;
    /**
     * Passed unchanged to both server helpers on every request.
     */
    private boolean checkHeader=true;
    private CustomProgressDialog pd=null;
    /**
     * Reused for every page built from the quiz comment; QuizTask empties it before each rebuild.
     */
    private StringBuffer stringBuffer =   new   StringBuffer();
    private QuizTask iQuizTask;
    private StakeTask iStakeTask;
    private Stake stake;
    private CommonResult commonResult;
    /**
     * Amount being staked; it keeps its value between stake dialogs because show() does not reset
     * it, so only the first dialog starts at 100.
     */
    private int point=100;
    private EditText et_number;
    @Override
    protected int getLayoutRes() {
        return R.layout.quiz;
    }

    @Override
    protected void initData() {
        Intent intent=this.getIntent();
        // The id is only read here and then sent as the quizId parameter of every detail request.
        quizId=intent.getStringExtra("fenterio_quizId");
        initview();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because QuizTask sets iQuizTask back to null when it finishes, each resume after a
        // completed load fetches the quiz again, while a resume during a load starts nothing.
        if (iQuizTask == null) {
            iQuizTask = new QuizTask();
            iQuizTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
    private void initview(){
        btn_percentagea= (Button) findViewById(R.id.btn_percentagea);
        btn_percentageb= (Button) findViewById(R.id.btn_percentageb);
        sl_quiz= (SwipeRefreshLayout) findViewById(R.id.sl_quiz);
        sl_quiz.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once; the task's own blocking progress dialog
                // shows the load instead.
                sl_quiz.setRefreshing(false);
                if (iQuizTask == null) {
                    iQuizTask = new QuizTask();
                    iQuizTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });
        tv_percentagea= (TextView) findViewById(R.id.tv_percentagea);
        tv_percentageb= (TextView) findViewById(R.id.tv_percentageb);
        btn_a= (Button) findViewById(R.id.btn_a);
        btn_b= (Button) findViewById(R.id.btn_b);
        btn_a.setOnClickListener(this);
        btn_b.setOnClickListener(this);
        ll_right= (LinearLayout) findViewById(R.id.ll_right);
        ll_right.setOnClickListener(this);
        tv_right= (TextView) findViewById(R.id.tv_right);
        // Header action labelled with the rules text; its click opens the rules article.
        tv_right.setText("规则");
        tv_right.setTextSize(14);
        tv_right.setVisibility(View.VISIBLE);
        tv_bteam= (TextView) findViewById(R.id.tv_bteam);
        tv_ateam= (TextView) findViewById(R.id.tv_ateam);
        ll_quiz= (LinearLayout) findViewById(R.id.ll_quiz);
        img_quiz= (ImageView) findViewById(R.id.img_quiz);
        img_ateam= (ImageView) findViewById(R.id.img_ateam);
        img_bteam= (ImageView) findViewById(R.id.img_bteam);
        ll_percentagea= (LinearLayout) findViewById(R.id.ll_percentagea);
        ll_percentageb= (LinearLayout) findViewById(R.id.ll_percentageb);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_head= (TextView) findViewById(R.id.tv_head);
        tv_point= (TextView) findViewById(R.id.tv_point);
        tv_comment= (TextView) findViewById(R.id.tv_comment);
        sv_main= (ScrollView) findViewById(R.id.sv_main);
        // Swipe-to-refresh is enabled only while the scroll view sits at the top (scrollY 0), so
        // pulling down in scrolled content scrolls it back instead of reloading.
        if (null != sv_main) {
            sv_main.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if (null != sl_quiz) {
                        sl_quiz.setEnabled((sv_main.getScrollY()==0));
                    }
                }
            });
        }
        web_view= (WebView) findViewById(R.id.web_view);
        // A transparent WebView lets the page's white body text, set in QuizTask, show against the
        // screen behind it.
        web_view.setBackgroundColor(0);
        web_view.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        web_view.getSettings().setLoadWithOverviewMode(true);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_right:
                Intent intent=new Intent();
                Bundle bundle=new Bundle();
                // Type "14" is the only thing that tells KaArticleActivity which article to show.
                bundle.putString("fenterio_type","14");
                intent.setClass(this,KaArticleActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.btn_a:
                // Staking is possible only after a detail load and only while the result is "-1",
                // the state in which QuizTask labels both buttons for betting rather than
                // win/lose.
                if (quizInfoDetail!=null && "-1".equals(quizInfoDetail.getResult())){
                    team=0;
                    show();
                }
                break;
            case R.id.btn_b:
                if (quizInfoDetail!=null && "-1".equals(quizInfoDetail.getResult())){
                    team=1;
                    show();
                }
                break;
        }
    }
    /**
     * Builds and shows the stake dialog for the team chosen in onClick. The plus, minus and text
     * field all change `point` and the btn_mach label, and the label is what StakeTask later
     * sends.
     */
    private void show(){
        View outerView = LayoutInflater.from(this).inflate(R.layout.quiz_dialog, null);
        TextView tvUserPoint = (TextView)outerView.findViewById(R.id.tv_userpoint);//可用积分
        TextView tvCount= (TextView)outerView.findViewById(R.id.tv_count);//累计注数
        TextView tvTop= (TextView)outerView.findViewById(R.id.tv_top);//压队伍名称
        btn_mach= (Button)outerView.findViewById(R.id.btn_mach);//积分变化值
        LinearLayout llTop = (LinearLayout)outerView.findViewById(R.id.ll_top);//头栏
        LinearLayout llAdd = (LinearLayout)outerView.findViewById(R.id.ll_add);//加
        LinearLayout llJian = (LinearLayout)outerView.findViewById(R.id.ll_jian);//减
        // userPoint comes from the latest QuizTask or StakeTask response.
        tvUserPoint.setText("可用积分:"+userPoint);
        btn_mach.setText(point+"");
        // The count line, colours and heading follow the chosen team: red styling for team A, the
        // other colour for team B.
        if (team==0){
            tvCount.setText("累计注数:"+userCounta);
            btn_mach.setTextColor(ContextCompat.getColor(this, R.color.radical_red));
            btn_mach.setBackground(ContextCompat.getDrawable(this, R.drawable.buttonquizstyle));
            llTop.setBackground(ContextCompat.getDrawable(QuizActivity.this, R.color.radical_red));
            tvTop.setText("压"+quizInfoDetail.getTeamA_Name()+"赢");
        }else if (team==1){
            tvCount.setText("累计注数:"+userCountb);
            tvTop.setText("压"+quizInfoDetail.getTeamB_Name()+"赢");
            btn_mach.setBackground(ContextCompat.getDrawable(this, R.drawable.buttonquizb));
            btn_mach.setTextColor(ContextCompat.getColor(this, R.color.sea_buckthorn));
            llTop.setBackground(ContextCompat.getDrawable(QuizActivity.this, R.color.sea_buckthorn));
        }
        LinearLayout layoutCancel = (LinearLayout)outerView.findViewById(R.id.ll_cancel);//取消
        LinearLayout layoutOk = (LinearLayout)outerView.findViewById(R.id.ll_ok);//确定
        // This local field shadows the activity's et_number field, so the listener below works on
        // the dialog's own input.
        final EditText et_number= (EditText) outerView.findViewById(R.id.et_number);
        et_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field sets the stake to 0 rather than leaving the previous amount.
                if (s.toString().equals("")){
                    point=0;
                    btn_mach.setText("0");
                }else if (Integer.parseInt(s.toString())>userPoint){
                    // Typing more than the balance clamps it: with userPoint 350, typing 500
                    // rewrites the field to "350". That rewrite fires this watcher again, and 350
                    // is not above 350, so the else branch sets point to 350.
                    et_number.setText(""+userPoint);
                    btn_mach.setText(""+userPoint);
                    point=userPoint;
                }else {
                    point=Integer.parseInt(s.toString());
                    btn_mach.setText(s.toString());
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        final BaseDialog mDialog = new BaseDialog(this, R.style.iDialog);
        mDialog.setContentView(outerView);
        mDialog.show();
        llJian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps down by 100 only while point is above 100, so 250 goes to 150 and then 50,
                // and from 50 (or exactly 100) the button does nothing. The typed field is not
                // updated by either step button.
                if (point>100){
                    point=point-100;
                    btn_mach.setText(""+point);
                }
            }
        });
        llAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps up by 100 while point is below the balance, but shows the balance whenever
                // the sum passes it. With userPoint 250 and point 200 a press makes point 300 and
                // the label 250; further presses do nothing because 300 is not below 250.
                if (point<userPoint){
                    point=point+100;
                    if (point>userPoint){
                        btn_mach.setText(""+userPoint);
                    }else {
                        btn_mach.setText(""+point);
                    }
                }
            }
        });
        layoutCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        layoutOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first, and the null check stops a second tap from posting a
                // second stake while one is in flight.
                mDialog.dismiss();
                if (iStakeTask == null) {
                    iStakeTask = new StakeTask();
                    iStakeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });

    }
    /**
     * Confirmation dialog shown after a stake succeeds; its only action closes it.
     */
    private void show_s(){
        View outerView = LayoutInflater.from(this).inflate(R.layout.quiz_s_dialog, null);
        LinearLayout layoutCancel = (LinearLayout)outerView.findViewById(R.id.ll_cancel);
        final BaseDialog mDialog = new BaseDialog(this, R.style.iDialog);
        mDialog.setContentView(outerView);
        mDialog.show();
        layoutCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

    }

    /**
     * Posts one stake as JSON and, on success, refreshes the counts, balance, accumulated points
     * and support bars from the reply. partyId, userLoginId and accessToken are not declared in
     * this class and come from BaseActivity.
     */
    private class StakeTask extends AsyncTask<String,Void,String> {
        String errorString;
        Gson gson=new Gson();
        JSONObject js_input;
        /**
         * Stays 200 unless the response body reports another code; onPostExecute uses it to choose
         * between a reload and the 401 event.
         */
        int code=200;
        @Override
        protected void onPreExecute() {
            js_input=new JSONObject();
            try {
                js_input.put("partyId",partyId);
                // team indexes the result list, with entry 0 for team A and entry 1 for team B,
                // the same order QuizTask reads.
                js_input.put("quizResultId",quizInfoDetail.getQuizResList().get(team).getQuizResultId());
                // Both stake fields get the same number, read from the btn_mach label rather than
                // from `point`, so the capped value is what gets sent (250 in the step-button
                // example above).
                js_input.put("stakeCount",Integer.valueOf(btn_mach.getText().toString()));
                js_input.put("stakePoint",Integer.valueOf(btn_mach.getText().toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... args) {
            // The helper returns a status string in data[0] ("200", "500" or "net_error" are
            // handled) and either the response body or an error text in data[1].
            String data[] = comFunction.getDataFromServer_P(QuizActivity.this, "/quiz/stakeOneTeam", js_input, checkHeader,userLoginId, accessToken);
            // An HTTP 200 can still carry an application error in the body's code; its message is
            // shown, with a generic apology when the message is null.
            if (data[0] != null && "200".equals(data[0])) {
                stake=gson.fromJson(data[1],Stake.class);
                if (stake.getCode()!=200){
                    message=stake.getMessage();
                    code=stake.getCode();
                    if (message==null){
                        errorString="抱歉，执行有误";
                    }else {
                        errorString=message;
                    }
                }
            } else if ("500".equals(data[0])||"net_error".equals(data[0])) {
                errorString=data[1];
            }
            // The result reaches onPostExecute through fields (stake, errorString, code), not
            // through the return value.
            return null;
        }

        @Override
        protected void onPostExecute(String data) {
            // Cleared before anything else so that a new stake can be started as soon as this one
            // is handled.
            iStakeTask = null;
            if (null==errorString){
                // The reply repeats both teams' user counts and percentages, so the bars are
                // redrawn without another detail request.
                userCounta=stake.getQuizResList().get(0).getUserCount();
                userCountb=stake.getQuizResList().get(1).getUserCount();
                percentagea=stake.getQuizResList().get(0).getQuizResultPercentage();
                percentageb=stake.getQuizResList().get(1).getQuizResultPercentage();
                userPoint=stake.getUserPoint();
                accumulatedPoint=stake.getAccumulatedPoint();
                tv_point.setText(accumulatedPoint+"");
                // The bar's layout weight comes from the percentage text: "62.5%" splits on % to
                // "62.5", times 100 is 6250, and team B's "37.5%" gives 3750, so the two bars
                // split the row 62.5 to 37.5. The int cast drops digits after the second decimal.
                LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,
                        (int)(Double.parseDouble(percentagea.split("\\%")[0])*100));
                // The left margin lines the bar up with btn_a's left edge.
                params.setMargins(btn_a.getLeft(),0,0,0);
                btn_percentagea.setLayoutParams(params);
                // Team A's bar takes the alternative "0" drawable when team B's share is zero, the
                // case where A's bar fills the row alone; team B's bar below mirrors this.
                if ((int)((Double.parseDouble(percentageb.split("\\%")[0])*100))==0){
                    btn_percentagea.setBackgroundResource(R.drawable.buttonleftcare0);
                }else {
                    btn_percentagea.setBackgroundResource(R.drawable.buttonleftcare);
                }
                LinearLayout.LayoutParams params1=new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,
                        (int)(Double.parseDouble(percentageb.split("\\%")[0])*100));
                // getRight() minus getWidth() is btn_b's left position, used as the right margin
                // for team B's bar.
                params1.setMargins(0,0,btn_b.getRight()-btn_b.getWidth(),0);
                btn_percentageb.setLayoutParams(params1);
                if ((int)((Double.parseDouble(percentagea.split("\\%")[0])*100))==0){
                    btn_percentageb.setBackgroundResource(R.drawable.buttonrightquiz0);
                }else {
                    btn_percentageb.setBackgroundResource(R.drawable.buttonrightquiz);
                }
                tv_percentagea.setText("支持率："+percentagea);
                tv_percentageb.setText("支持率："+percentageb);
                // The task can finish after the activity starts finishing, and a dialog is only
                // shown while it is still alive.
                if (!isFinishing()){
                    show_s();
                }
            }else {
                comFunction.toastMsg(errorString,QuizActivity.this);
                // Code 400 from a stake reloads the quiz detail so the screen matches the server
                // again. Code 401 is broadcast as Error401Event for whatever subscribes on the
                // EventBus.
                if (code==400){
                    if (iQuizTask == null) {
                        iQuizTask = new QuizTask();
                        iQuizTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }else if (code==401) {
                    EventBus.getDefault().post(new Error401Event());
                }
            }
        }
    }
    /**
     * Fetches the quiz detail with a GET and redraws the whole screen from it: titles, images,
     * comment page, support bars and the team button labels.
     */
    private class QuizTask extends AsyncTask<String,Void,String>{
        /**
         * Query parameters for the GET; onPreExecute fills them.
         */
        Map params=new HashMap();
        Gson gson=new Gson();
        String act;
        String errorString;
        int code=200;
        @Override
        protected void onPreExecute() {
            // The progress dialog cannot be dismissed by the user, which blocks the screen until
            // onPostExecute closes it.
            pd= CustomProgressDialog.createDialog(QuizActivity.this);
            pd.setCanceledOnTouchOutside(false);
            pd.setCancelable(false);
            pd.show();
            act="/quiz/quizInfoDetail";
            params.put("partyId",partyId);
            params.put("quizId",quizId);
        }
        @Override
        protected String doInBackground(String... args) {
            String data[] = comFunction.getAllFromServer_G(QuizActivity.this, params, act, checkHeader, userLoginId, accessToken);
            if (data[0] != null && "200".equals(data[0])) {
                // The parsed detail replaces quizInfoDetail, the object onClick and show() read,
                // and happens even when the body reports an error code.
                quizInfoDetail=gson.fromJson(data[1],QuizInfoDetail.class);
                if (quizInfoDetail.getCode()!=200){
                    message=quizInfoDetail.getMessage();
                    code=quizInfoDetail.getCode();
                    if (message==null){
                        errorString="抱歉，执行有误";
                    }else {
                        errorString=message;
                    }
                }
            } else if ("500".equals(data[0])||"net_error".equals(data[0])) {
                errorString=data[1];
            }
            return null;
        }

        @Override
        protected void onPostExecute(String data) {
            // Reset first so that the next resume, swipe or 400 retry can start a new load.
            iQuizTask = null;
            sl_quiz.setRefreshing(false);
            if (pd.isShowing()) {
                pd.dismiss();
            }
            if (null==errorString){
                accumulatedPoint=quizInfoDetail.getAccumulatedPoint();
                // Index 0 holds team A's figures and index 1 team B's; StakeTask relies on the
                // same order.
                percentagea=quizInfoDetail.getQuizResList().get(0).getQuizResultPercentage();
                percentageb=quizInfoDetail.getQuizResList().get(1).getQuizResultPercentage();
                userCounta=quizInfoDetail.getQuizResList().get(0).getUserCount();
                userCountb=quizInfoDetail.getQuizResList().get(1).getUserCount();
                tv_ateam.setText(quizInfoDetail.getTeamA_Name());
                tv_bteam.setText(quizInfoDetail.getTeamB_Name());
                tv_point.setText(""+accumulatedPoint);
                userPoint=quizInfoDetail.getUserPoint();
                tv_head.setText(quizInfoDetail.getTitle());
                Glide.with(getApplicationContext())
                        .load("http://quiz-assets.example/"+quizInfoDetail.getImageUrl()).into(img_quiz);
                // ImageView.setAlpha(int) uses a 0–255 scale, so 85 draws the banner at about one
                // third opacity.
                img_quiz.setAlpha(85);
                Glide.with(getApplicationContext())
                        .load("http://quiz-assets.example/"+quizInfoDetail.getTeamA_ImageUrl()).into(img_ateam);
                Glide.with(getApplicationContext())
                        .load("http://quiz-assets.example/"+quizInfoDetail.getTeamB_ImageUrl()).into(img_bteam);
                // Emptying the reused buffer keeps a reload from appending a second copy of the
                // page.
                if (stringBuffer.length()>0){
                    stringBuffer.replace(0,stringBuffer.length(),"");
                }
                stringBuffer.append("<html>");
                stringBuffer.append("<body>");
                // White body text for the transparent WebView, and images and videos are scaled
                // down to the view's width.
                stringBuffer.append("<style type=\"text/css\">body{color: #fff;}</style>");
                stringBuffer.append("<style>img{ max-width:100%;height:auto}</style>");
                stringBuffer.append("<style>video{ max-width:100%;height:auto}</style>");
                stringBuffer.append(quizInfoDetail.getComment());
                stringBuffer.append("</body>");
                stringBuffer.append("</html>");
                // The comment HTML is loaded as a string with no base URL, in UTF-8.
                web_view.loadDataWithBaseURL(null,stringBuffer.toString(), "text/html", "UTF-8",null);
                // Same weight and margin rules as in StakeTask: percentage times 100 as the
                // weight, and a "0" drawable when the opposite share is zero.
                LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,
                        (int)(Double.parseDouble(percentagea.split("\\%")[0])*100));
                params.setMargins(btn_a.getLeft(),0,0,0);
                btn_percentagea.setLayoutParams(params);
                if ((int)((Double.parseDouble(percentageb.split("\\%")[0])*100))==0){
                    btn_percentagea.setBackgroundResource(R.drawable.buttonleftcare0);
                }else {
                    btn_percentagea.setBackgroundResource(R.drawable.buttonleftcare);
                }
                LinearLayout.LayoutParams params1=new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,
                        (int)(Double.parseDouble(percentageb.split("\\%")[0])*100));
                params1.setMargins(0,0,btn_b.getRight()-btn_b.getWidth(),0);
                btn_percentageb.setLayoutParams(params1);
                if ((int)((Double.parseDouble(percentagea.split("\\%")[0])*100))==0){
                    btn_percentageb.setBackgroundResource(R.drawable.buttonrightquiz0);
                }else {
                    btn_percentageb.setBackgroundResource(R.drawable.buttonrightquiz);
                }
                tv_percentagea.setText("支持率："+percentagea);
                tv_percentageb.setText("支持率："+percentageb);
                // The rows holding the percentage labels get equal weight 1 and the same edge
                // margins as the bars, and are revealed only after the first successful load.
                LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,1);
                params2.setMargins(btn_a.getLeft(),0,0,0);
                ll_percentagea.setLayoutParams(params2);
                ll_percentagea.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params3=new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,1);
                params3.setMargins(0,0,btn_b.getRight()-btn_b.getWidth(),0);
                ll_percentageb.setLayoutParams(params3);
                ll_percentageb.setVisibility(View.VISIBLE);
                // "-1" offers betting on both buttons, "1" marks team A as losing and team B as
                // winning, and "0" marks the reverse. Any other value leaves the labels unchanged.
                if (quizInfoDetail.getResult().equals("-1")){
                    btn_a.setText("下注支持");
                    btn_b.setText("下注支持");
                }else if (quizInfoDetail.getResult().equals("1")){
                    btn_a.setText("负");
                    btn_b.setText("胜");
                }else if (quizInfoDetail.getResult().equals("0")){
                    btn_a.setText("胜");
                    btn_b.setText("负");
                }
            }else {
                // Unlike StakeTask, a failed load only triggers a toast, plus the 401 event when
                // the body code is 401; there is no retry.
                comFunction.toastMsg(errorString,QuizActivity.this);
                if (code==401) {
                    EventBus.getDefault().post(new Error401Event());
                }
            }
        }
    }
}
