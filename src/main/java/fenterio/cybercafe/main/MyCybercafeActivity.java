/*
 * Lists the internet cafes the user follows. onResume starts BarsTask, which sends the partyId and
 * the stored latitude and longitude to the server. On success, onPostExecute calls initView, which
 * binds the views, shows a "none followed" notice when the list is empty, and builds a
 * RecyclerView whose item taps open CybercafeActivity with the tapped bar's id. A 401 in the
 * response body clears the saved token, closes every activity and opens LoginActivity. Views are
 * bound only after data arrives, so each successful resume binds them again and builds a new
 * adapter.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.HashMap;
import java.util.Map;

import fenterio.cybercafe.adapter.FullyLinearLayoutManager;
import fenterio.cybercafe.adapter.RecycleCybercafeAdapter;
import fenterio.cybercafe.function.ActivityCollector;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.function.sPreferences;
import fenterio.cybercafe.model.Bar;
import fenterio.cybercafe.model.Bars;
import fenterio.cybercafe.model.BarsDetail;

/*
* 我的关注
* */
public class MyCybercafeActivity extends BaseActivity implements View.OnClickListener{
    private String message;
    private String accessToken;
    private String userLoginId;
    /**
     * This flag is passed unchanged to every getAllFromServer_G call.
     */
    private boolean checkHeader = true;
    private String barId;
    // view
    private TextView tv_head;
    private LinearLayout ll_back;
    private RecyclerView mRecyclerView;
    private TextView tv_no;
    // RecycleView
    private RecycleCybercafeAdapter cybercafeAdapter;
    // Shared
    private sPreferences isPreferences;
    // data
    private Bars bars;
    private BarsDetail barsDetail;
    // Tasks
    private BarsTask iBarsTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_task);
        isPreferences = new sPreferences(MyCybercafeActivity.this);
        accessToken = isPreferences.getSp().getString("m_accessToken", "");
        userLoginId = isPreferences.getSp().getString("m_userLoginId", "");
        comFunction.notification(this,R.color.zhu_beijing);

        // Crash reporting is set up again every time this activity is created, using the key held
        // in comFunction.bugly and with debug mode on.
        CrashReport.initCrashReport(getApplicationContext(), comFunction.bugly, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check stops repeated resumes from running overlapping requests; onPostExecute
        // clears the reference.
        if (iBarsTask == null) {
            iBarsTask = new BarsTask();
            iBarsTask.execute();
        }
    }

    /**
     * This method needs bars to be loaded, so it is called from BarsTask.onPostExecute and not
     * from onCreate.
     */
    private void initView() {
        tv_no = (TextView) findViewById(R.id.tv_no);

        mRecyclerView = (RecyclerView) findViewById(R.id.id_Recyclerview);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);

        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText(getString(R.string.tv_my_concerned_internet));

        // A response with an empty bars list shows the notice text instead of leaving a blank
        // screen.
        if(bars.getBars().size()==0){
            tv_no.setVisibility(View.VISIBLE);
            tv_no.setText("我没有关注的网吧");
        }else {
            tv_no.setVisibility(View.GONE);
        }
        recyclerView();
    }

    /*
    * recyclerView
    * */
    private void recyclerView() {
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);

        // The click handler reads the same list the adapter was built from, so a later task that
        // replaces bars cannot shift the positions.
        final Bars shownBars = bars;
        cybercafeAdapter = new RecycleCybercafeAdapter(this, shownBars.getBars());
        cybercafeAdapter.setOnItemClickListener(new RecycleCybercafeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes into shownBars, which matches the adapter's rows one to
                // one.
                barId = shownBars.getBars().get(position).getBarId();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // CybercafeActivity reads the id back under the "fenterio_barId" key.
                bundle.putString("fenterio_barId", barId);
                intent.setClass(MyCybercafeActivity.this, CybercafeActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        mRecyclerView.setAdapter(cybercafeAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_back:
                finish();
                break;

        }
    }
    /* Task
   * 我的关注
   * */
    private class BarsTask extends AsyncTask<String,Void,String> {
        String act;
        String errorString;
        Map params = new HashMap();
        Gson gson = new Gson();
        /**
         * code stays 200 unless the response body reports another code, so only a body 401 sends
         * the user to login.
         */
        int code = 200;
        @Override
        protected void onPreExecute() {
            act = "/bars/queryBarsConcerned";
            params.put("partyId", isPreferences.getSp().getString("m_partyId", ""));
            // The coordinates are stored as strings and default to "" when no location has been
            // saved.
            params.put("latitude", isPreferences.getSp().getString("fenterio_Latitude", ""));
            params.put("longitude", isPreferences.getSp().getString("fenterio_Longitude", ""));
        }

        @Override
        protected String doInBackground(String... strings) {
            String[] requery = comFunction.getAllFromServer_G(MyCybercafeActivity.this, params, act, checkHeader, userLoginId, accessToken);
            if (requery[0] != null && "200".equals(requery[0])) {
                bars = gson.fromJson(requery[1], Bars.class);
                // A parsed body whose code is not 200 gives the server message, or a fixed
                // fallback when the message is null.
                if (bars.getCode() != 200) {
                    message = bars.getMessage();
                    code = bars.getCode();
                    if(message!=null){
                        errorString = message;
                    }else {
                        errorString = "抱歉，执行有误";
                    }

                }
            }else if("500".equals(requery[0]) || "net_error".equals(requery[0])){
                // For "500" and "net_error", the second element is the text shown in the toast.
                errorString = requery[1];
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Clearing the reference first lets the next onResume load the list again.
            iBarsTask = null;
            if (errorString == null) {
                initView();
            } else {
                comFunction.toastMsg(errorString, MyCybercafeActivity.this);
                if(code==401){
                    // The token is blanked before all activities close, so the login screen starts
                    // with no saved session.
                    isPreferences.updateSp("m_accessToken","");
                    ActivityCollector.finishAll();
                    startActivity(new Intent(MyCybercafeActivity.this, LoginActivity.class));
                }
            }
        }
    }
}
