/*
 * Shows the current quiz list for the signed-in party and opens a quiz or the quiz history on tap.
 * On each resume and each pull-to-refresh, a QuizTask fetches /quiz/quizInfoList in the background
 * into quizInfoList. Its onPostExecute then either shows the empty view or rebuilds the list
 * through recyclerView(). The iQuizTask field guards against overlapping requests: it is non-null
 * while a fetch runs and is cleared when the fetch ends.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import fenterio.cybercafe.adapter.RecycleQuizAdapter;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.interfacetool.CustomProgressDialog;
import fenterio.cybercafe.model.QuizInfoList;

public class QuizMainActivity extends BaseActivity implements View.OnClickListener{

	private SwipeRefreshLayout sl_quiz;
	private RecyclerView mRecyclerView;
	private RecycleQuizAdapter quziAdapter;
	private LinearLayout ll_no, ll_back, ll_right;
	private TextView tv_right, tv_head, tv_comment;

	private String message;
	private boolean checkHeader = true;
	private QuizInfoList quizInfoList;
	private CustomProgressDialog pd = null;
	/**
	 * Non-null only while a fetch is in flight; onResume and the refresh listener start a task
	 * only when it is null.
	 */
	private QuizTask iQuizTask;


	@Override
	protected int getLayoutRes() {
		return R.layout.quiz_main;
	}

	@Override
	protected void initData() {
		initview();
	}

	/**
	 * Runs on first show and again on every return to this screen, for example back from
	 * QuizActivity, so the list is refetched each time unless a fetch is still running.
	 */
	protected void onResume() {
		super.onResume();
		if (iQuizTask == null){
			iQuizTask = new QuizTask();
			iQuizTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	private void initview() {
		mRecyclerView = (RecyclerView) findViewById(R.id.id_Recyclerview);
		sl_quiz = (SwipeRefreshLayout) findViewById(R.id.sl_quiz);
		sl_quiz.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The spinner stops at once, and the blocking progress dialog shown by QuizTask
				// marks the loading state instead.
				sl_quiz.setRefreshing(false);
				if (iQuizTask == null){
					iQuizTask = new QuizTask();
					iQuizTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
		});
		ll_no = (LinearLayout) findViewById(R.id.ll_no);

		ll_right = (LinearLayout) findViewById(R.id.ll_right);
		ll_right.setOnClickListener(this);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setText("记录");
		tv_right.setTextSize(14);
		tv_right.setVisibility(View.VISIBLE);
		tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText(getString(R.string.tv_quiz));
	}

	private void recyclerView() {
		// 创建默认的线性LayoutManager
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		// 设置布局管理器
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(mLayoutManager);
		// 设置item动画
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		// 如果可以确定每个item的高度是固定的，设置这个选项可以提高性能
		mRecyclerView.setHasFixedSize(true);
		// Captured so item clicks index into the list the adapter was built from, even after a
		// later fetch replaces quizInfoList.
		final QuizInfoList shownList = quizInfoList;
		// A new adapter is built on every successful non-empty load, so a refresh replaces the
		// whole list rather than merging into it.
		quziAdapter = new RecycleQuizAdapter(this, shownList.getQuizList());
		quziAdapter.setOnItemClickListener(new RecycleQuizAdapter.OnItemClickListener() {

			@Override
			public void onItemClickListener(View view, int position) {
				// Quizzes with status "0" do not open; any other status opens QuizActivity with
				// the quiz id under "fenterio_quizId".
				if (!shownList.getQuizList().get(position).getStatus().equals("0")){
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("fenterio_quizId", shownList.getQuizList().get(position).getQuizId());
					intent.setClass(QuizMainActivity.this, QuizActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		mRecyclerView.setAdapter(quziAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_back://返回
				finish();
				break;
			case R.id.ll_right://竞猜记录
				startActivity(new Intent(QuizMainActivity.this, QuizRecordActivity.class));
				break;
			default:
				break;
		}
	}

	/**
	 * Each run starts with errorString null and fresh params; quizInfoList and message are
	 * activity fields written on the background thread and read in onPostExecute on the UI thread.
	 */
	private class QuizTask extends AsyncTask<String, Void, String> {
		String act;
		String errorString;
		Map params = new HashMap<String, Object>();
		Gson gson = new Gson();
		int code = 200;
		@Override
		protected void onPreExecute() {
			pd = CustomProgressDialog.createDialog(QuizMainActivity.this);
			pd.setCanceledOnTouchOutside(false);
			pd.setCancelable(false);
			pd.show();
			act = "/quiz/quizInfoList";
			params.put("partyId",partyId);
		}

		@Override
		protected String doInBackground(String... arg0) {
			String[] response = comFunction.getAllFromServer_G(QuizMainActivity.this, params, act,
					checkHeader, userLoginId, accessToken);
			// Only a transport-level "200" leads to parsing; the parsed body can still carry its
			// own non-200 code, which becomes errorString, with a fallback text when no message
			// was sent.
			if (response[0] != null && "200".equals(response[0])) {
				quizInfoList = gson.fromJson(response[1], QuizInfoList.class);
				if (quizInfoList.getCode() == 200){//成功
				}else {//有返回值，但是404，500
					message = quizInfoList.getMessage();
					code = quizInfoList.getCode();
					if (message == null){
						errorString = "抱歉，执行有误";
					}else {
						errorString = message;
					}
				}
			} else if ("500".equals(response[0]) || "net_error".equals(response[0])) {
				errorString = response[1];
			}
			return null;
		}

		@Override
		protected void onPostExecute(final String result) {
			// Clearing the guard first lets the next onResume or pull-to-refresh start a new
			// fetch, whatever the outcome.
			iQuizTask = null;
			sl_quiz.setRefreshing(false);
			if (pd.isShowing()) {
				pd.dismiss();
			}
			// With no error, an empty list hides the swipe container and shows ll_no; otherwise
			// the list is rebuilt. An error only shows a toast and leaves the views as they are.
			if (errorString == null) {
				if (quizInfoList.getQuizList().size() == 0){
					sl_quiz.setVisibility(View.GONE);
					ll_no.setVisibility(View.VISIBLE);
				}else {
					sl_quiz.setVisibility(View.VISIBLE);
					ll_no.setVisibility(View.GONE);
					recyclerView();
				}
			} else {
				comFunction.toastMsg(errorString, QuizMainActivity.this);
			}
		}
	}
}
