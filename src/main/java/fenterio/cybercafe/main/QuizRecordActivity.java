/*
 * Shows the user's quiz reward history as a paged list. initData starts a RewardTask, which
 * fetches /quiz/queryQuizRewardList from page 1 and keeps only entries with a non-empty status in
 * listReward. On a non-empty result it calls recyclerView() to attach the refresh and scroll
 * listeners and a new adapter over listReward. Scrolling to the end bumps page and starts a
 * RewardLoadTask that appends the next page of 20 to the same list. The fields page, listReward,
 * quizRewardList and pd carry state between the two task kinds, and iRewardTask and
 * iRewardLoadTask each allow one running task of their kind.
 */
package fenterio.cybercafe.main;

import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fenterio.cybercafe.adapter.RecycleQuizRecordAdapter;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.interfacetool.CustomProgressDialog;
import fenterio.cybercafe.model.QuizRewardList;
import fenterio.cybercafe.model.RewardList;

public class QuizRecordActivity extends BaseActivity implements View.OnClickListener{

	private SwipeRefreshLayout swipeRefreshLayout;
	private RecyclerView mRecyclerView;
	private RecycleQuizRecordAdapter adapter;
	private List<RewardList> listReward;
	private LinearLayout ll_no, ll_back;
	private TextView tv_head;

	private boolean checkHeader = true;
	/**
	 * Position of the last visible row, updated on every scroll so the idle-state check can tell
	 * whether the final row has been reached.
	 */
	private int lastVisibleItem;
	private String message;
	private QuizRewardList quizRewardList;
	private CustomProgressDialog pd = null;
	/**
	 * Highest page loaded so far, starting at 1. RewardLoadTask requests it directly, while
	 * RewardTask uses it to size one page-1 request that covers every page already loaded.
	 */
	private int page = 1;
	private RewardTask iRewardTask;
	private RewardLoadTask iRewardLoadTask;

	@Override
	protected int getLayoutRes() {
		return R.layout.mall_record;
	}

	@Override
	protected void initData() {
		initview();

		if (iRewardTask == null){
			iRewardTask = new RewardTask();
			iRewardTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	private void initview(){
		ll_no = (LinearLayout) findViewById(R.id.ll_no);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText("竞猜记录");
		mRecyclerView = (RecyclerView) findViewById(R.id.rc_record);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.ll_back:
				finish();
				break;
		}
	}

	private void recyclerView(){
		// The refresh listener is attached only here, so pull-to-refresh becomes active after the
		// first successful load that returns at least one entry.
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				swipeRefreshLayout.setRefreshing(false);
				if (iRewardTask == null){
					iRewardTask = new RewardTask();
					iRewardTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
		});

		// 创建默认的线性LayoutManager
		final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		// 设置布局管理器
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(mLayoutManager);
		// 设置item动画
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		// 如果可以确定每个item的高度是固定的，设置这个选项可以提高性能
		mRecyclerView.setHasFixedSize(true);

		//分页加载
		mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Loads more only when scrolling stops on the last adapter row and the server
				// reports more pages than page. Example: 20 rows, last visible index 19,
				// totalPages 3, page 1: 19 + 1 == 20 and 3 > 1, so page becomes 2 and page 2 is
				// requested.
				if (newState == RecyclerView.SCROLL_STATE_IDLE
						&& lastVisibleItem + 1 == adapter.getItemCount()
						&& quizRewardList.getPages().getTotalPages() > page) {
					// The spinner is shown even when a load is already running, but page is
					// incremented only when a new task starts, so stopping at the bottom again
					// during a load does not advance page twice.
					swipeRefreshLayout.setRefreshing(true);
					if (iRewardLoadTask == null){
						page++;
						iRewardLoadTask = new RewardLoadTask();
						iRewardLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
			}
		});
		// The adapter is built over listReward itself, so both tasks change that list in place and
		// then notify or rebuild the adapter.
		adapter = new RecycleQuizRecordAdapter(this, listReward);
		mRecyclerView.setAdapter(adapter);
	}

	/**
	 * Appends one page, with pageNumber = page and pageSize 20, to listReward; the scroll listener
	 * has already incremented page before this task starts.
	 */
	private class RewardLoadTask extends AsyncTask<String, Void, String> {
		String act;
		String errorString;
		Map params = new HashMap<String, Object>();
		Gson gson = new Gson();
		@Override
		protected void onPreExecute() {
			// Each load-more puts a new dialog in pd, and RewardTask reuses whichever dialog pd
			// last held.
			pd = CustomProgressDialog.createDialog(QuizRecordActivity.this);
			pd.setCanceledOnTouchOutside(false);
			pd.setCancelable(false);
			pd.show();
			act = "/quiz/queryQuizRewardList";
			params.put("partyId",partyId);
			params.put("pageNumber",page);//分页
			params.put("pageSize",20);
		}

		@Override
		protected String doInBackground(String... arg0) {
			String[] response = comFunction.getAllFromServer_G(QuizRecordActivity.this, params, act,
					checkHeader, userLoginId, accessToken);
			if (response[0] != null && "200".equals(response[0])) {
				quizRewardList = gson.fromJson(response[1], QuizRewardList.class);
				if (quizRewardList.getCode() == 200){//成功
				}else {//有返回值，但是404，500
					message = quizRewardList.getMessage();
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
			iRewardLoadTask = null;
			swipeRefreshLayout.setRefreshing(false);
			if (pd.isShowing()) {
				pd.dismiss();
			}
			if (errorString == null) {
				// Entries with a null or empty status are dropped, the same filter RewardTask
				// applies.
				if (quizRewardList.getQuizList().size() != 0) {
					for (int i = 0; i < quizRewardList.getQuizList().size(); i++) {
						if (quizRewardList.getQuizList().get(i).getStatus() != null
								&& !quizRewardList.getQuizList().get(i).getStatus().equals("")) {
							listReward.add(quizRewardList.getQuizList().get(i));
						}
					}
				}
				if (listReward == null || listReward.size() == 0){//奖品列表为空
					ll_no.setVisibility(View.VISIBLE);
					swipeRefreshLayout.setVisibility(View.GONE);
				}else {
					swipeRefreshLayout.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
				}
			} else {
				// Rolls back the increment made in the scroll listener so the same page is
				// requested again on the next attempt.
				page--;
				comFunction.toastMsg(errorString, QuizRecordActivity.this);
			}
		}
	}

	/**
	 * Reloads everything shown so far in one request: pageNumber 1 with pageSize page*20. Example:
	 * after pages 1 to 3 are loaded, a refresh asks for page 1 with 60 entries, so the list keeps
	 * its length.
	 */
	private class RewardTask extends AsyncTask<String, Void, String> {
		String act;
		String errorString;
		Map params = new HashMap<String, Object>();
		Gson gson = new Gson();
		int code = 200;


		@Override
		protected void onPreExecute() {
			// The dialog is created once and reused across refreshes, unless a load-more has
			// already replaced it.
			if (pd == null) {
				pd = CustomProgressDialog.createDialog(QuizRecordActivity.this);
				pd.setCanceledOnTouchOutside(false);
				pd.setCancelable(false);
			}
			pd.show();
			act = "/quiz/queryQuizRewardList";
			params.put("partyId",partyId);
			params.put("pageNumber",1);//分页
			params.put("pageSize",page*20);
		}

		@Override
		protected String doInBackground(String... arg0) {
			String[] response = comFunction.getAllFromServer_G(QuizRecordActivity.this, params, act,
					checkHeader, userLoginId, accessToken);
			if (response[0] != null && "200".equals(response[0])) {
				quizRewardList = gson.fromJson(response[1], QuizRewardList.class);
				if (quizRewardList.getCode() == 200){//成功
				}else {//有返回值，但是404，500
					message = quizRewardList.getMessage();
					code = quizRewardList.getCode();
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
			// Clearing the guard lets a later pull-to-refresh start another reload, whatever the
			// outcome.
			iRewardTask = null;
			if (pd.isShowing()) {
				pd.dismiss();
			}
			if (errorString == null) {
				if (listReward == null){
					listReward = new ArrayList<>();
				}
				// Clearing before refilling keeps a pull-to-refresh from duplicating entries
				// already in the list.
				listReward.clear();//防止下拉刷新重复
				if (quizRewardList.getQuizList().size() != 0) {
					for (int i = 0; i < quizRewardList.getQuizList().size(); i++) {
						if (quizRewardList.getQuizList().get(i).getStatus() != null
								&& !quizRewardList.getQuizList().get(i).getStatus().equals("")) {
							listReward.add(quizRewardList.getQuizList().get(i));
						}
					}
				}
				if (listReward == null || listReward.size() == 0){//奖品列表为空
					ll_no.setVisibility(View.VISIBLE);
					swipeRefreshLayout.setVisibility(View.GONE);
				}else {
					swipeRefreshLayout.setVisibility(View.VISIBLE);

					// Each successful reload reattaches the listeners and builds a new adapter
					// over the refilled listReward.
					recyclerView();
				}
			} else {
				comFunction.toastMsg(errorString, QuizRecordActivity.this);
			}
		}
	}
}
