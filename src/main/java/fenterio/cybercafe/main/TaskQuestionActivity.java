/*
 * Asks a task's single multiple-choice question and submits the task when it is answered
 * correctly. ChkTaskFinish supplies the stored progress for this party and task and, through
 * allowAnswer, the seconds left before answering is allowed. A CountdownTicker thread posts to the
 * handler about once a second, and the handler shows and decrements remainTime until it reaches
 * zero. The shared run flag stops the ticker on pause, on destroy or when the countdown ends, and
 * onResume starts a fresh thread if the old one has exited. A wrong answer is recorded and offers
 * to open the task's app; a correct one posts to /bars/finishTask and closes the screen with
 * RESULT_OK.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import fenterio.cybercafe.TaskDetector.ChkTaskFinish;
import fenterio.cybercafe.TaskDetector.TaskFinishInfo;
import fenterio.cybercafe.adapter.RecycleQuestionAdapter;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.interfacetool.BaseDialog;
import fenterio.cybercafe.interfacetool.BaseProgressDialog;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.Tasks;

public class TaskQuestionActivity extends BaseActivity implements View.OnClickListener{
	private RecyclerView rc_answer;
	private TextView tv_question,tv_head;
	private TaskFinishInfo taskFinishInfo;
	private int onlineDay;
	private int online;
	private int answerType;
	/**
	 * Index of the chosen option, from 0 to 3; option A is preselected.
	 */
	private int selectPosition = 0;
	private LinearLayout ll_back,ll_ok;
	private Tasks tasks;
	private CommonResult commonResult;
	private String message;
	private String taskId;
	private List<String> list;
	private RecycleQuestionAdapter adapter;
	private FinishsTask iFinishsTask;
	private boolean checkHeader = true;
	private String pkgName;
	/**
	 * Index of the correct option, set in initIntentData.
	 */
	private int rightPosition = 0;
	private Thread thread;
	/**
	 * Seconds until answering is allowed, read from allowAnswer and counted down on the UI thread
	 * by handler.
	 */
	private int remainTime;
	/**
	 * Loop condition for CountdownTicker, written both from the UI thread and by the ticker
	 * itself.
	 */
	private boolean run = true;
	private ChkTaskFinish chk;

	@Override protected int getLayoutRes() {
		return R.layout.task_question;
	}

	@Override protected void initData() {
		initIntentData();
		initView();
		chk = new ChkTaskFinish(this);
		taskFinishInfo = chk.getInfo(partyId, taskId);
		remainTime = chk.allowAnswer(taskFinishInfo);
		thread = new Thread(new CountdownTicker());
		thread.start();
	}

	@Override protected void onResume() {
		// Recomputed here because time passes while the screen is away, for instance while the
		// user looks for the answer in the other app after a wrong attempt.
		remainTime = chk.allowAnswer(taskFinishInfo);
		if(remainTime > 0){
			tv_head.setText(remainTime+"秒后可以答题");
			run = true;
		}else if(remainTime == 0){
			tv_head.setText("请回答问题");
		}
		// A Thread cannot be restarted, so once the ticker has exited a new one is created.
		if(!thread.isAlive()){
			thread.interrupt();
			thread = null;
			thread = new Thread(new CountdownTicker());
			thread.start();
		}
		super.onResume();
	}

	@Override protected void onPause() {
		run = false;
		super.onPause();
	}

	private void initIntentData() {
		tasks = (Tasks) getIntent().getSerializableExtra("ser_task");
		taskId = tasks.getTaskId();
		online = tasks.getOnline();
		onlineDay = tasks.getOnlineDay();
		pkgName = tasks.getPackgeName();
		answerType = tasks.getAnswerType();
		list = new ArrayList<String>();
		list.add(tasks.getAnswerA());
		list.add(tasks.getAnswerB());
		list.add(tasks.getAnswerC());
		list.add(tasks.getAnswerD());
		// Maps the answer letter to its option index, so "C" gives 2; a value that is not found
		// gives -1, which no selection matches.
		rightPosition = "ABCD".indexOf(tasks.getAnswer());
	}

	private void initView() {
		ll_back = findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		tv_head = findViewById(R.id.tv_head);
		ll_ok = findViewById(R.id.ll_ok);
		ll_ok.setOnClickListener(this);
		rc_answer = findViewById(R.id.rc_answer);
		tv_question = findViewById(R.id.tv_question);
		tv_question.setText(tasks.getQuestion());
		recyclerView();
	}

	/**
	 * 显示列表
	 */
	private void recyclerView() {
		adapter = new RecycleQuestionAdapter(this, list, selectPosition, answerType);
		// answerType 0 lays the options out in a two-column grid; any other value uses a single
		// column.
		if (answerType == 0) {
			GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
			rc_answer.setLayoutManager(gridLayoutManager);
		} else {
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
			rc_answer.setLayoutManager(linearLayoutManager);
		}
		rc_answer.setHasFixedSize(true);
		adapter.setOnItemClickListener(new RecycleQuestionAdapter.OnItemClickListener() {
			@Override
			public void OnItemClickListener(View view, int position) {
				adapter.setSelectPosition(position);
				selectPosition = position;
				adapter.notifyDataSetChanged();
			}
		});
		rc_answer.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_back:
				finish();
				break;
			case R.id.ll_ok:
				// Checked again at tap time. Any nonzero result, such as 5, only shows the toast
				// 还需5秒才能回答 and leaves the question open.
				remainTime = chk.allowAnswer(taskFinishInfo);
				if(remainTime != 0){
					comFunction.toastMsg("还需" + remainTime + "秒才能回答", TaskQuestionActivity.this);
					run = true;
					return;
				}
				showAlert();
				break;
		}
	}

	private void showAlert(){
		View view = LayoutInflater.from(TaskQuestionActivity.this).inflate(R.layout.dingzuo_dialog, null);
		final BaseDialog dialog = new BaseDialog(TaskQuestionActivity.this, R.style.iDialog);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		LinearLayout ll_ok = view.findViewById(R.id.ll_ok);
		Button btn_ok = view.findViewById(R.id.btn_ok);
		btn_ok.setText("确认");
		LinearLayout ll_cancel = view.findViewById(R.id.ll_cancel);
		TextView tv_top = view.findViewById(R.id.tv_top);
		tv_top.setText("若回答错误将在一段时间内无法作答!\n请确认答案无误!");

		ll_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a selection equal to rightPosition submits; iFinishsTask blocks a second
				// submission while one is running.
				if (rightPosition == selectPosition) {
					//回答正确
					if (iFinishsTask == null) {
						iFinishsTask = new FinishsTask();
						iFinishsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				} else {
					// A wrong answer raises the stored error count by one and saves the updated
					// info with doAnswer; run is set so a live ticker keeps counting.
					taskFinishInfo.setErrorCount(taskFinishInfo.getErrorCount() + 1 );
					run = true;
					chk.doAnswer(taskFinishInfo);
					showError();
					//回答错误
				}
				dialog.dismiss();
			}
		});
		ll_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void showError(){
		View view = LayoutInflater.from(TaskQuestionActivity.this).inflate(R.layout.dingzuo_dialog, null);
		final BaseDialog dialog = new BaseDialog(TaskQuestionActivity.this, R.style.iDialog);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		LinearLayout ll_ok = view.findViewById(R.id.ll_ok);
		Button btn_ok = view.findViewById(R.id.btn_ok);
		btn_ok.setText("好的");
		LinearLayout ll_cancel = view.findViewById(R.id.ll_cancel);
		TextView tv_top = view.findViewById(R.id.tv_top);
		tv_top.setText("抱歉,回答错误,打开APP寻找答案!");
		ll_cancel.setVisibility(View.GONE);

		ll_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the task's app by its package name when it is installed and has a launch
				// intent; otherwise it only closes the dialog, with a toast if the app is not
				// installed.
				if (!isInstallByread(pkgName)) {
					comFunction.toastMsg("应用未安装", TaskQuestionActivity.this);
					dialog.dismiss();
				} else {
					PackageManager manager = getPackageManager();
					Intent openApp = manager.getLaunchIntentForPackage(pkgName);
					if (openApp != null) {
						startActivity(openApp);
					}
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}

	/**
	 * 判断软件是否安装
	 */
	private boolean isInstallByread(String packageName) {
		PackageInfo packageInfo = null;
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed,
			// leaving packageInfo null and the result false.
			packageInfo = getPackageManager().getPackageInfo(packageName,
					0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}


	/**
	 * 完成任务提交
	 */
	private class FinishsTask extends AsyncTask<String, Void, String> {
		JSONObject js_input;
		String errorString;
		Gson gson = new Gson();
		final BaseProgressDialog pd = new BaseProgressDialog(TaskQuestionActivity.this);

		@Override
		protected void onPreExecute() {
			js_input = new JSONObject();
			pd.setIndeterminate(true);
			pd.setMessage("提交任务中");
			pd.setCancelable(true);
			pd.show();
			try {
				js_input.put("partyId", partyId);
				js_input.put("taskId", taskId);
				js_input.put("childTaskId", tasks.getChildTaskId());
				// online is sent, incremented by one, only for tasks with a positive onlineDay.
				if (onlineDay > 0) {
					js_input.put("online", online + 1);
				}
				// Submission only happens when the selection matched, so the task's stored answer
				// letter is also the user's answer.
				js_input.put("userAnswer", tasks.getAnswer());
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		@Override
		protected String doInBackground(String... args) {
			String[] res = comFunction.getDataFromServer_P(TaskQuestionActivity.this, "/bars/finishTask", js_input, checkHeader, userLoginId, accessToken);
			if (res[0] != null && "200".equals(res[0])) {
				commonResult = gson.fromJson(res[1], CommonResult.class);
				if (commonResult.getCode() != 200) {
					message = commonResult.getMessage();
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
			// Cleared first so that a failed submission can be retried with another confirm.
			iFinishsTask = null;
			if (pd.isShowing()) {
				pd.dismiss();
			}
			if (errorString == null) {
				// On success the task is marked finished through ChkTaskFinish before the result
				// goes back to the caller.
				chk.finishTask(partyId, taskId);
				comFunction.toastMsg("任务完成", TaskQuestionActivity.this);
				setResult(RESULT_OK);
				finish();
			} else {
				comFunction.toastMsg(errorString, TaskQuestionActivity.this);
			}
		}
	}

	/**
	 * Created on the main thread, so messages from the ticker are handled on the UI thread. With
	 * remainTime 3, successive ticks show 3, 2 and 1 seconds, and the fourth tick shows the prompt
	 * and stops the loop.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(remainTime > 0){
				//答题时间未到
				tv_head.setText(remainTime+"秒后可以答题");
				remainTime--;
			}else if(remainTime == 0){
				tv_head.setText("请回答问题");
				run = false;
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Clearing run and interrupting the sleep lets the ticker exit promptly instead of posting
		// to a closed screen.
		run = false;
		thread.interrupt();
		thread = null;
		super.onDestroy();
	}

	class CountdownTicker implements Runnable {
		@Override
		public void run() {
			// Ticks roughly once a second, and a negative remainTime stops the loop without
			// posting. An interrupt only cuts the sleep short; run then decides whether the loop
			// continues.
			while(run){
				try{
					if(remainTime >=0){
						handler.sendEmptyMessage(0);
					} else {
						run = false;
					}
					Thread.sleep(999L);
				} catch(InterruptedException ex){
					ex.printStackTrace();
				}
			}
		}
	}

}
