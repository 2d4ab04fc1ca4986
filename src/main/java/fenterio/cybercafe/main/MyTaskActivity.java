/*
 * Lists the current user's tasks and opens a detail screen for the one tapped. initData sends the
 * task-list request with partyId and the fixed argument "3"; only when it succeeds does initView
 * look up the views, show or hide the empty notice and hand the list to the adapter. A tap on a
 * row records that row's id and type in fields and sends a second request for its detail. That
 * reply starts one of two activities, with the detail object passed as the "ser_task" extra.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import fenterio.cybercafe.R;
import fenterio.cybercafe.adapter.FullyLinearLayoutManager;
import fenterio.cybercafe.adapter.RecycleMyTaskAdapter;
import fenterio.cybercafe.model.Tasks;
import fenterio.cybercafe.model.TasksList;
import fenterio.cybercafe.retrofit.ApiCallback;

public class MyTaskActivity extends BaseActivity implements View.OnClickListener{
    private TextView tv_head,tv_no;
    private LinearLayout ll_back;

    private TasksList tasksList;
    private RecyclerView mRecyclerView;
    private RecycleMyTaskAdapter taskAdapter;
    private String taskId,taskType;
    private Tasks tasks;

    @Override
    protected int getLayoutRes() {
        return R.layout.my_task;
    }

    @Override
    protected void initData() {
        getQueryMyTasks();
    }

    /**
     * Runs once from initData, and the success reply is the only path into initView, so the views
     * and the list are set up only after a response arrives.
     */
    private void getQueryMyTasks() {
        addDisposable(apiStores().getQueryMyTasks(partyId, "3"), new ApiCallback<TasksList>() {
            @Override
            public void onSuccess(final TasksList model) {
                tasksList=model;
                initView();
            }
        });
    }

    private void initView() {
        tv_no= (TextView) findViewById(R.id.tv_no);
        mRecyclerView= (RecyclerView) findViewById(R.id.id_Recyclerview);
        ll_back= (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_head= (TextView) findViewById(R.id.tv_head);
        tv_head.setText(getString(R.string.tv_my_task));
        // An empty list (size 0) shows the no-tasks notice and any other size hides it; the
        // adapter is attached in both cases.
        if(tasksList.getTasks().size()==0){
            tv_no.setVisibility(View.VISIBLE);
            tv_no.setText("暂无任务");
        }else{
            tv_no.setVisibility(View.GONE);
        }
        recyclerView();
    }

    private void recyclerView() {
        FullyLinearLayoutManager mgr=new FullyLinearLayoutManager(this);
        mgr.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mgr);
        taskAdapter= new RecycleMyTaskAdapter(this,tasksList.getTasks());
        // The handler indexes tasksList.getTasks() by the adapter position, so rows must stay in
        // the order of that list for a tap to pick the right task.
        taskAdapter.setOnItemClickListener(new RecycleMyTaskAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // Stored in fields; the detail request copies taskType when it is sent, so a
                // second tap does not change how an earlier reply is opened.
                taskId =tasksList.getTasks().get(position).getTaskId();
                taskType=tasksList.getTasks().get(position).getTaskType();
                getQueryTaskDetail();
            }
        });
        mRecyclerView.setAdapter(taskAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
        }
    }

    /**
     * Sends partyId with the taskId the click handler set just before this call; the Tasks reply
     * is kept in the tasks field and serialized into the launching intent.
     */
    private void getQueryTaskDetail() {
        final String requestTaskType = taskType;
        addDisposable(apiStores().getQueryTaskDetail(partyId, taskId), new ApiCallback<Tasks>() {
            @Override
            public void onSuccess(final Tasks model) {
                tasks =model;
                // Type "3" opens TaskAricleActivity; every other value, including one this screen
                // has no case for, opens TaskActivity. Both intents carry the same "ser_task"
                // extra, so only the target class differs.
                if(requestTaskType.equals("3")){ //文章
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ser_task", tasks);
                    intent.setClass(MyTaskActivity.this, TaskAricleActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ser_task", tasks);
                    intent.setClass(MyTaskActivity.this, TaskActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });
    }
}
