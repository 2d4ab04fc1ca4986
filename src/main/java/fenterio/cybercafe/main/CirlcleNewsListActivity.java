/*
 * Shows the list of moment messages for the stored party. onCreate reads the token and login id,
 * resets the "deleted" flag, reads the "hasTimestamp" extra and starts MomentTask, which queries
 * "/message/queryMoment". When no error is recorded, recyclerView() lists moments.getMessages(),
 * and tapping an item opens CircleDetailActivity with that message's doc id. onResume reports a
 * set "deleted" flag once and clears it, and onPause sets "refresh" to true.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;

import fenterio.cybercafe.adapter.RecycleMomentAdapter;
import fenterio.cybercafe.function.ActivityCollector;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.function.sPreferences;
import fenterio.cybercafe.interfacetool.CustomProgressDialog;
import fenterio.cybercafe.model.Moments;

public class CirlcleNewsListActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_back;
    private TextView tv_head;
    private RecyclerView mRecyclerView;
    private RecycleMomentAdapter adapter;
    private sPreferences isPreferences;
    private String articleId;
    private String accessToken;
    private String userLoginId;
    private MomentTask iMomentTask;
    private boolean checkHeader = true;
    private Moments moments;
    private String message;
    private CustomProgressDialog pd = null;
    private boolean hasTimestamp = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_news_list);
        CrashReport.initCrashReport(getApplicationContext(), comFunction.bugly, true);
        comFunction.notification(this, R.color.zhu_beijing);
        isPreferences = new sPreferences(this);
        accessToken = isPreferences.getSp().getString("m_accessToken", "");
        userLoginId = isPreferences.getSp().getString("m_userLoginId", "");
        // Reset before anything runs, because onResume shows the notice whenever this flag is
        // true.
        isPreferences.updateSp("deleted", false);
        // Defaults to true when the extra is absent.
        hasTimestamp = getIntent().getBooleanExtra("hasTimestamp", true);
        initview();
        if (iMomentTask == null) {
            iMomentTask = new MomentTask();
            iMomentTask.execute();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the notice once and then clears the flag, so later resumes stay silent.
        if (isPreferences.getSp().getBoolean("deleted", false)) {
            comFunction.toastMsg("帖子已被删除!", this);
            isPreferences.updateSp("deleted", false);
        }
    }

    private void initview() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText("消息");
        mRecyclerView = (RecyclerView) findViewById(R.id.id_Recyclerview);
    }

    private void recyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        // Needs moments to be loaded, and it is only called from onPostExecute.
        adapter = new RecycleMomentAdapter(this, moments.getMessages());
        adapter.setOnItemClickListener(new RecycleMomentAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // Looks up the position in the same list the adapter was built on.
                articleId = moments.getMessages().get(position).getDocId();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("fenterio_articleId", articleId);
                intent.setClass(CirlcleNewsListActivity.this, CircleDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set on every pause, whether or not anything changed.
        isPreferences.updateSp("refresh", true);
    }

    private class MomentTask extends AsyncTask<String, Void, String> {
        String errorString;
        Map params = new HashMap<>();
        Gson gson = new Gson();
        String act;
        /**
         * Stays 200 unless the response body reports another code, so only a body code of 401
         * forces a new login.
         */
        int code = 200;

        protected void onPreExecute() {
            pd = CustomProgressDialog.createDialog(CirlcleNewsListActivity.this);
            pd.setCanceledOnTouchOutside(false);
            pd.setCancelable(false);
            pd.show();
            act = "/message/queryMoment";
            params.put("partyId", isPreferences.getSp().getString("m_partyId", ""));
            // With hasTimestamp, sends comFunction.timestamp of a fixed date; without it, sends an
            // empty string.
            params.put("timestamp", hasTimestamp ? comFunction.timestamp("2015-01-01 00:00:00") : "");
        }

        @Override
        protected String doInBackground(String... params) {
            // this.params is the task's map field, which the varargs parameter of the same name
            // would otherwise hide.
            String[] requery = comFunction.getAllFromServer_G(CirlcleNewsListActivity.this, this.params, act, checkHeader,
                    userLoginId, accessToken);
            if (requery[0] != null && "200".equals(requery[0])) {
                moments = gson.fromJson(requery[1], Moments.class);
                if (moments.getCode() != 200) {
                    message = moments.getMessage();
                    code = moments.getCode();
                    if (message == null) {
                        errorString = "抱歉，执行有误";
                    } else {
                        errorString = message;
                    }
                }
            } else if ("500".equals(requery[0]) || "net_error".equals(requery[0])) {
                // For 500 or "net_error", the second element already holds the text to show.
                errorString = requery[1];
            }
            return null;
        }

        protected void onPostExecute(final String result) {
            // Dismisses the dialog only if it exists and is showing, then lists the messages or
            // shows the error.
            iMomentTask = null;
            if (pd != null && pd.isShowing())
                pd.dismiss();
            if (errorString == null) {
                recyclerView();
            } else {
                comFunction.toastMsg(errorString, CirlcleNewsListActivity.this);
                // A 401 clears the stored token, finishes every collected activity and opens
                // LoginActivity.
                if (code == 401) {
                    isPreferences.updateSp("m_accessToken", "");
                    ActivityCollector.finishAll();
                    startActivity(new Intent(CirlcleNewsListActivity.this, LoginActivity.class));
                }
            }
        }
    }
}
