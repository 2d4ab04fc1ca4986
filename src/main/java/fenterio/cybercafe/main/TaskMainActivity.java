/*
 * Shows the reward task list. Each time the screen resumes, or the user pulls to refresh, a
 * background ListTask fetches the first page of tasks from /bars/queryTasksList and copies them
 * into listTasks on the UI thread. The RecyclerView, its adapter, the refresh listener and the
 * Glide scroll throttling are wired only once, on the first non-empty result; later loads refill
 * the same list and notify the adapter. iListTask doubles as an in-flight flag, so at most one
 * fetch runs at a time. Tapping a task opens one of two detail screens, with the task passed as a
 * serializable extra.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fenterio.cybercafe.adapter.FullyLinearLayoutManager;
import fenterio.cybercafe.adapter.RecycleTaskAdapter;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.interfacetool.CustomProgressDialog;
import fenterio.cybercafe.model.Tasks;
import fenterio.cybercafe.model.TasksList;

public class TaskMainActivity extends BaseActivity {
	@BindView(R.id.ll_back)
	LinearLayout llBack;
	@BindView(R.id.img_back)
	ImageView imgBack;
	@BindView(R.id.tv_head)
	TextView tvHead;
	@BindView(R.id.ll_right)
	LinearLayout llRight;
	@BindView(R.id.img_right)
	ImageView imgRight;
	@BindView(R.id.tv_right)
	TextView tvRight;
	@BindView(R.id.ll_activity_head)
	LinearLayout llActivityHead;
	@BindView(R.id.id_Recyclerview)
	RecyclerView idRecyclerview;
	@BindView(R.id.refresh_layout)
	SwipeRefreshLayout swipeRefreshLayout;
	@BindView(R.id.tv_no)
	TextView tvNo;

	/**
	 * Non-null only while a fetch is running; onPostExecute clears it, which is what lets onResume
	 * and pull-to-refresh start a new one.
	 */
	private ListTask iListTask;
	/**
	 * Last parsed server response, written on the background thread and read in onPostExecute.
	 * While it is still null, onPreExecute treats the load as the first one and shows the blocking
	 * progress dialog.
	 */
	private TasksList tasksList;
	/**
	 * The same list instance is handed to the adapter, so later loads clear and refill it rather
	 * than replacing it.
	 */
	private List<Tasks> listTasks;
	private RecycleTaskAdapter taskAdapter;
	private String message;
	private boolean checkHeader = true;
	private CustomProgressDialog pd = null;

	@Override
	protected int getLayoutRes() {
		return R.layout.task;
	}

	@Override
	protected void initData() {
		tvHead.setText(getString(R.string.tv_prize_task));
	}

	@Override
	@OnClick({ R.id.ll_back })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_back:
			finish();
			break;
		}
	}

	@Override
	public void onResume() {
		// Fetches again on every resume, such as returning from a task screen, unless a fetch is
		// already running.
		if (iListTask == null) {
			iListTask = new ListTask();
			iListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		super.onResume();
	}

	/**
	 * 奖励任务列表
	 */
	private class ListTask extends AsyncTask<String, Void, String> {
		Map params = new HashMap();
		String act;
		Gson gson = new Gson();
		String errorString;
		int code = 200;

		@Override
		protected void onPreExecute() {
			pd = CustomProgressDialog.createDialog(TaskMainActivity.this);
			pd.setCanceledOnTouchOutside(false);
			pd.setCancelable(false);
			if (tasksList == null) {
				pd.show();
			}

			// Always requests page 1 with a page size of 20 and an empty type filter, so at most
			// twenty tasks are listed.
			act = "/bars/queryTasksList";
			params.put("partyId", partyId);
			params.put("pageNumber", 1);
			params.put("pageSize", 20);
			params.put("type", "");
			params.put("cityId", cityId);
			params.put("deviceType", "3");
		}

		@Override
		protected String doInBackground(String... args) {
			// res[0] carries a status string and res[1] the body or an error text. A status other
			// than 200, 500 or net_error leaves errorString null and tasksList as it was, so
			// onPostExecute shows the previous result or the generic toast.
			String[] res = comFunction.getAllFromServer_G(TaskMainActivity.this, params, act, checkHeader, userLoginId, accessToken);
			if (res[0] != null && "200".equals(res[0])) {
				tasksList = gson.fromJson(res[1], TasksList.class);
				if (tasksList.getCode() != 200) {
					message = tasksList.getMessage();
					code = tasksList.getCode();
					if (message == null) {
						errorString = "抱歉，执行有误";
					} else {
						errorString = message;
					}
				}
			} else if ("500".equals(res[0]) || "net_error".equals(res[0])) {
				errorString = res[1];
			}
			return null;
		}

		@Override
		protected void onPostExecute(String s) {
			iListTask = null;
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			// A null errorString means success; a response lacking tasks or pages falls through to
			// the generic refresh toast.
			if (errorString == null) {
				if (tasksList != null && tasksList.getTasks() != null && tasksList.getPages() != null) {
					if (listTasks == null) {
						listTasks = new ArrayList<Tasks>();
					} else {
						listTasks.clear();
					}
					// An empty task list hides the list and shows the placeholder text instead.
					if (tasksList.getTasks().size() == 0) {
						swipeRefreshLayout.setVisibility(View.GONE);
						tvNo.setVisibility(View.VISIBLE);
						tvNo.setText("暂无任务");
					} else {
						swipeRefreshLayout.setVisibility(View.VISIBLE);
						tvNo.setVisibility(View.GONE);
						for (int i = 0; i < tasksList.getTasks().size(); i++) {
							listTasks.add(tasksList.getTasks().get(i));
						}
						// The adapter and listeners are built only on the first non-empty load;
						// after that the adapter is only notified of the refilled list.
						if (taskAdapter == null) {
							recyclerView();
						} else {
							taskAdapter.notifyDataSetChanged();
						}
					}

				} else {
					comFunction.toastMsg("操作有误,请刷新", TaskMainActivity.this);
				}
			} else {
				comFunction.toastMsg(errorString, TaskMainActivity.this);
			}
		}
	}

	private void recyclerView() {

		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The spinner is dismissed at once; the refetch shows no progress dialog because
				// tasksList is already set.
				swipeRefreshLayout.setRefreshing(false);
				if (iListTask == null) {
					iListTask = new ListTask();
					iListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
		});
		FullyLinearLayoutManager manager = new FullyLinearLayoutManager(TaskMainActivity.this);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		idRecyclerview.setLayoutManager(manager);
		/*
		 * 解决RecycleView中加载图片出现停顿现象
		 */
		idRecyclerview.setItemAnimator(new DefaultItemAnimator());
		idRecyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Glide.with refuses a destroyed activity, so scroll events that arrive while the
				// screen is closing are ignored.
				if (isDestroyed() || isFinishing()) {
					return;
				}
				switch (newState) {
				case RecyclerView.SCROLL_STATE_IDLE://滚动状态是空闲
					Glide.with(TaskMainActivity.this).resumeRequests();//恢复Glide加载图片
					break;
				case RecyclerView.SCROLL_STATE_DRAGGING://滚动状态是拖动
					Glide.with(TaskMainActivity.this).pauseRequests();//禁止Glide加载图片
					break;
				case RecyclerView.SCROLL_STATE_SETTLING://滚动状态是惯性滑动
					Glide.with(TaskMainActivity.this).pauseRequests();//禁止Glide加载图片
					break;
				default:
					break;
				}

			}
		});
		taskAdapter = new RecycleTaskAdapter(TaskMainActivity.this, listTasks);
		taskAdapter.setOnItemClickListener(new RecycleTaskAdapter.OnItemClickListener() {
			@Override public void onItemClickListener(View view, int position) {
				// Task type "3" opens TaskAricleActivity and any other type opens TaskActivity;
				// both receive the task under the key ser_task.
				if(listTasks.get(position).getTaskType().equals("3")){
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("ser_task", (Serializable) listTasks.get(position));
					intent.setClass(TaskMainActivity.this, TaskAricleActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}else {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("ser_task", (Serializable) listTasks.get(position));
					intent.setClass(TaskMainActivity.this, TaskActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}

			}
		});
		idRecyclerview.setAdapter(taskAdapter);

	}
}
