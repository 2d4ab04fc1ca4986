/*
 * Shows one category of pushed messages, chosen by the "messageType" extra. onCreate only starts
 * QueryTask. onPostExecute calls initView after a successful reply, because the views and the list
 * both read the queryMessage that the task fills in. A long press copies a message body to the
 * clipboard. A 401 code in the reply sends the user back to login.
 */
package fenterio.cybercafe.main;

import android.content.ClipData;
import android.content.ClipboardManager;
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

import java.util.HashMap;
import java.util.Map;

import fenterio.cybercafe.adapter.FullyLinearLayoutManager;
import fenterio.cybercafe.adapter.RecycleSystemAdapter;
import fenterio.cybercafe.function.ActivityCollector;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.function.sPreferences;
import fenterio.cybercafe.model.QueryMessage;

public class SystemPushActivity extends BaseActivity implements View.OnClickListener{
	private sPreferences isPreferences;
	private String userLoginId;
	private String accessToken;
	private boolean checkHeader = true;
	private TextView tv_head;
	private LinearLayout ll_back;
	private RecyclerView mRecyclerView;
	private String message;
	private QueryTask iQueryTask;
	private QueryMessage queryMessage;
	private RecycleSystemAdapter Adapter;
	private TextView tv_no;
	/**
	 * Category string from the intent; "2", "3" and "4" choose the header and empty-state texts,
	 * and the value is also sent as the query filter.
	 */
	private String messageType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_task);
		CrashReport.initCrashReport(getApplicationContext(),
				comFunction.bugly, true);
		comFunction.notification(this,R.color.zhu_beijing);
		isPreferences = new sPreferences(this);
		accessToken = isPreferences.getSp().getString("m_accessToken", "");
		userLoginId = isPreferences.getSp().getString("m_userLoginId", "");
		messageType=getIntent().getStringExtra("messageType");
		if (iQueryTask == null) {
			iQueryTask = new QueryTask();
			iQueryTask.execute();
		}
	}
	private void initView(){
		tv_no=(TextView)findViewById(R.id.tv_no);
		mRecyclerView = (RecyclerView) findViewById(R.id.id_Recyclerview);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		tv_head = (TextView) findViewById(R.id.tv_head);
		// Any other value leaves the header and empty-state text as the layout defines them.
		switch (messageType) {
		case "2":
			tv_head.setText("任务消息");
			tv_no.setText("暂无任务消息");
			break;
		case "3":
			tv_head.setText("网吧服务消息");
			tv_no.setText("暂无网吧服务消息");
			break;
		case "4":
			tv_head.setText("系统推送消息");
			tv_no.setText("暂无系统推送消息");
			break;

		default:
			break;
		}
		// The empty-state text shows when the reply lists no messages; the list is attached either
		// way.
		if (queryMessage.getMessages().size()==0) {
			tv_no.setVisibility(View.VISIBLE);
		}else{
		 tv_no.setVisibility(View.GONE);
		}
		recyclerView();
	}
    private void recyclerView(){
		
		FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(this);
		layoutManager.setOrientation(OrientationHelper.VERTICAL);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		mRecyclerView.setHasFixedSize(true);
		// The adapter is given the reply's own message list, so a long-click position indexes
		// straight into queryMessage.getMessages().
		Adapter = new RecycleSystemAdapter(this, queryMessage.getMessages());
		Adapter.setOnItemLongClickListener(new RecycleSystemAdapter.OnItemLongClickListener() {
			
			@Override
			public void onItemLongClickListener(View view, int position) {
				ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				ClipData clipData = ClipData.newPlainText("message", queryMessage.getMessages().get(position).getMessageBody());
				// 传递数据
				cmb.setPrimaryClip(clipData);
				comFunction.toastMsg( "成功复制", SystemPushActivity.this);
			}
		});
		mRecyclerView.setAdapter(Adapter);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;

		default:
			break;
		}
		
	}
	/**
	 * Requests messages for the stored m_partyId and messageType after a fixed timestamp; a null
	 * errorString after the request means success.
	 */
	private class QueryTask extends AsyncTask<String, Void, String> {
		Map<String, Object> params = new HashMap<String, Object>();
		Gson gson = new Gson();
		String act;
		String errorString;
		/**
		 * Starts at 200 and changes only when the reply body carries another code, so a 500 or
		 * net_error result never leads to the logout below.
		 */
		int code=200;

		@Override
		protected void onPreExecute() {
			act = "/message/queryMessage";
			params.put("partyId", isPreferences.getSp().getString("m_partyId", ""));
			params.put("messageType", messageType);
			params.put("timestamp", comFunction.timestamp("2015-06-20 10:12:18"));
			

		}

		@Override
		protected String doInBackground(String... args) {

			String[] requery = comFunction.getAllFromServer_G(
					SystemPushActivity.this, params, act, checkHeader,
					userLoginId, accessToken);
			// 获得网络查询的数据
			if (requery[0] != null && "200".equals(requery[0])) {
				// Set on the background thread, and read by initView only after onPostExecute runs
				// on the main thread.
				queryMessage = gson.fromJson(requery[1], QueryMessage.class);
				if (queryMessage.getCode() != 200) {
					message = queryMessage.getMessage();
					code=queryMessage.getCode();
					if (message == null) {
						errorString = "抱歉，执行有误";
					} else {
						errorString = message;
					}
				}
			} else if ("500".equals(requery[0]) || "net_error".equals(requery[0])) {
				errorString = requery[1];
			}
			return null;
		}

		@Override
		protected void onPostExecute(String s) {
			iQueryTask = null;
			if (errorString == null) {
				initView();
			} else {
				comFunction.toastMsg(errorString, SystemPushActivity.this);
				// On code 401 the stored access token is blanked, ActivityCollector.finishAll is
				// called, and LoginActivity is started.
				if (code == 401) {
					isPreferences.updateSp("m_accessToken", "");
					ActivityCollector.finishAll();
					startActivity(new Intent(
							SystemPushActivity.this,
							LoginActivity.class));
				}
			}
		}
	}
}
