/*
 * Shows a tabbed list of tasks loaded from the /bars/queryTasksList endpoint, where the three tabs
 * send type "1", "2" and "3". A tab click or resume runs ListTask for page 1. If it gets fewer
 * than 10 tasks and more pages exist, it chains LoadMoreTask, which fetches the next page and
 * chains itself until at least 10 tasks are collected, the last page is reached or a request
 * fails; then recyclerView() builds the adapter. The tasks share the fragment's page, type,
 * tasksList, listTasks and pd fields. Each running task is held in a field that its onPostExecute
 * sets back to null, and a null check on that field starts at most one task of each kind at a
 * time.
 */
package fenterio.cybercafe.main;

import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import fenterio.cybercafe.function.sPreferences;
import fenterio.cybercafe.interfacetool.CustomProgressDialog;
import fenterio.cybercafe.model.Tasks;
import fenterio.cybercafe.model.TasksList;

public class TaskFragment extends Fragment implements View.OnClickListener{

    private ImageView img_back;
    private TextView tv_head;
    private LinearLayout ll_jifen_task ,ll_day_task ,ll_function_task;
    private TextView tv_jifen_task ,tv_day_task ,tv_function_task;
    /**
     * Preference store used for the saved credentials, the party id sent with each request and the
     * "mall_task" tab flag.
     */
    private sPreferences isPreferences;
    /**
     * Read once in onCreateView with an empty-string default, then passed with every request made
     * by the three task classes.
     */
    private String accessToken;
    private String userLoginId;
    /**
     * Passed unchanged to comFunction.getAllFromServer_G on every request.
     */
    private boolean checkHeader=true;
    /**
     * Shared by ListTask and LoadMoreTask: each creates and shows its own dialog in onPreExecute
     * and dismisses it in onPostExecute.
     */
    private CustomProgressDialog pd=null;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Updated from the layout manager on every scroll callback.
     */
    private int lastVisibleItem;
    private RecycleTaskAdapter taskAdapter;
    private String message;
    /**
     * 1-based page number read into the request by LoadMoreTask and LoadListTask. ListTask resets
     * it to 1, and the chaining code increments it just before starting LoadMoreTask.
     */
    private int page=1;
    /**
     * Non-null only while a first-page load is running; the null checks on these three fields keep
     * a second task of the same kind from starting.
     */
    private ListTask iListTask;
    private LoadMoreTask iLoadMoreTask;
    private LoadListTask iLoadListTask;
    /**
     * Task type of the selected tab, sent as the "type" parameter. It starts at "1" to match the
     * tab that click(1) selects.
     */
    private String type="1";
    /**
     * Last parsed response. It is written on the background thread in doInBackground and read
     * afterwards in onPostExecute.
     */
    private TasksList tasksList;
    /**
     * Accumulated tasks across pages. It stays null until ListTask first succeeds, and
     * recyclerView() and item clicks read it.
     */
    private List<Tasks> listTasks;
    private TextView tv_no;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.task,container,false);
        isPreferences=new sPreferences(getActivity());
        // Empty strings are the defaults when no login has been stored.
        accessToken=isPreferences.getSp().getString("m_accessToken","");
        userLoginId=isPreferences.getSp().getString("m_userLoginId","");
        comFunction.notification(getActivity(), R.color.zhu_beijing);
        swipeRefreshLayout= (SwipeRefreshLayout)view.findViewById(R.id.refresh_layout);
        mRecyclerView= (RecyclerView)view.findViewById(R.id.id_Recyclerview);
        tv_jifen_task= (TextView)view.findViewById(R.id.tv_jifen_task);
        tv_function_task= (TextView)view.findViewById(R.id.tv_function_task);
        tv_day_task= (TextView)view.findViewById(R.id.tv_day_task);
        ll_jifen_task= (LinearLayout)view.findViewById(R.id.ll_jifen_task);
        ll_jifen_task.setOnClickListener(this);
        ll_day_task= (LinearLayout)view.findViewById(R.id.ll_day_task);
        ll_day_task.setOnClickListener(this);
        ll_function_task= (LinearLayout)view.findViewById(R.id.ll_function_task);
        ll_function_task.setOnClickListener(this);
        img_back= (ImageView)view.findViewById(R.id.img_back);
        tv_head= (TextView)view.findViewById(R.id.tv_head);
        tv_no = (TextView)view.findViewById(R.id.tv_no);
        // Must run after the findViewById calls above, because it uses img_back and tv_head.
        initView();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, it refreshes the host's message and reloads the
        // current tab unless a ListTask is already running. The cast requires the host to be
        // MainActivity.
        if(!hidden) {
           ((MainActivity)getActivity()).setMessage();
            if(iListTask==null){
                iListTask=new ListTask();
                iListTask.execute();
            }

        }
    }

    @Override
    public void onResume() {
        // The "mall_task" flag opens tab 2 once and is then cleared. So the next resume falls back
        // to tab 1, and tab 1 is also used when the flag was never set.
        if(isPreferences.getSp().getBoolean("mall_task",false)){
            click(2);
            isPreferences.updateSp("mall_task",false);
        }else{
            click(1);
        }
        super.onResume();
    }

    private void initView() {
        img_back.setVisibility(View.GONE);
        tv_head.setText(getString(R.string.tv_prize_task));
    }

    /**
     * Called when a load chain ends with tasks to show. Each call sets the refresh and scroll
     * listeners and the layout manager again, and builds a new RecycleTaskAdapter over listTasks.
     */
    private void recyclerView() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once, because ListTask shows its own blocking
                // progress dialog for the reload.
                swipeRefreshLayout.setRefreshing(false);
                if(iListTask==null){
                    iListTask=new ListTask();
                    iListTask.execute();
                }
            }
        });
        final FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Skips Glide calls once the activity is finishing or destroyed, or while this
                // fragment is hidden. Image loads pause during drags and flings and resume when
                // scrolling stops.
                if (!getActivity().isDestroyed() && !getActivity().isFinishing() && !isHidden()) {
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE://完成滚动状态
                            Glide.with(getActivity()).resumeRequests();
                            break;
                        case RecyclerView.SCROLL_STATE_DRAGGING://正在被外部拖拽，一般为用户正在用手指滚动
                            Glide.with(getActivity()).pauseRequests();
                            break;
                        case RecyclerView.SCROLL_STATE_SETTLING://自动滚动开始
                            Glide.with(getActivity()).pauseRequests();
                            break;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }

        });
        mRecyclerView.setHasFixedSize(true);
        taskAdapter = new RecycleTaskAdapter(getActivity(), listTasks);
        taskAdapter.setOnItemClickListener(new RecycleTaskAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int postion) {
                // postion indexes listTasks directly, so the adapter must list tasks in the same
                // order. Task type "3" opens TaskAricleActivity and any other type opens
                // TaskActivity; both receive the task under "ser_task".
                if(listTasks.get(postion).getTaskType().equals("3")) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ser_task", (Serializable) listTasks.get(postion));
                    intent.setClass(getActivity(), TaskAricleActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ser_task", (Serializable) listTasks.get(postion));
                    intent.setClass(getActivity(), TaskActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        mRecyclerView.setAdapter(taskAdapter);
    }
    /**
     * Resets all three tab labels to the normal color so that click() can highlight just one.
     */
    private void clearText(){
        tv_jifen_task.setTextColor(ContextCompat.getColor(getActivity(), R.color.zhu_zi));
        tv_function_task.setTextColor(ContextCompat.getColor(getActivity(),R.color.zhu_zi));
        tv_day_task.setTextColor(ContextCompat.getColor(getActivity(),R.color.zhu_zi));
    }
    /**
     * 1 highlights the day tab, 2 the function tab and 3 the jifen tab, and each sets page and
     * type before loading. If a ListTask is already running, no new one starts, and the running
     * task keeps the type it put into its params in onPreExecute. Any other value only clears the
     * highlights.
     */
    private void click(int click){
        clearText();
        ((MainActivity)getActivity()).setMessage();
        switch (click){
            case 1:
                tv_day_task.setTextColor(ContextCompat.getColor(getActivity(),R.color.zhu_se));
                page=1;
                type="1";
                if(iListTask==null){
                    iListTask=new ListTask();
                    iListTask.execute();
                }
                break;
            case 2:
                tv_function_task.setTextColor(ContextCompat.getColor(getActivity(),R.color.zhu_se));
                page=1;
                type="2";
                if(iListTask==null){
                    iListTask=new ListTask();
                    iListTask.execute();
                }
                break;
            case 3:
                tv_jifen_task.setTextColor(ContextCompat.getColor(getActivity(),R.color.zhu_se));
                page=1;
                type="3";
                if(iListTask==null){
                    iListTask=new ListTask();
                    iListTask.execute();
                }
                break;
        }
    }
    @Override
    public void onClick(View v) {
        // Maps each tab layout to a click() index: ll_day_task to 1 (type "1"), ll_function_task
        // to 2 and ll_jifen_task to 3.
        switch (v.getId()){
            case R.id.ll_jifen_task:
                click(3);
                break;
            case R.id.ll_day_task:
                click(1);
                break;
            case R.id.ll_function_task:
                click(2);
                break;
        }
    }
    /**
     * Fetches the page currently held in page behind a non-cancelable progress dialog, then
     * appends the results to listTasks. It keeps chaining itself until the list is shown or an
     * error is toasted.
     */
    private class LoadMoreTask extends AsyncTask<String, Void, String> {
        Map params = new HashMap();
        Gson gson = new Gson();
        String act;
        String errorString;
        @Override
        protected void onPreExecute() {
            pd=CustomProgressDialog.createDialog(getActivity());
            pd.setCanceledOnTouchOutside(false);
            pd.setCancelable(false);
            pd.show();
            act="/bars/queryTasksList";
            params.put("partyId", isPreferences.getSp().getString("m_partyId", ""));
            // page has already been incremented by the caller before execute, so this requests the
            // next unread page.
            params.put("pageNumber", page);
            params.put("pageSize", 50);
            params.put("type", type);
            params.put("deviceType", "3");
        }

        @Override
        protected String doInBackground(String... str) {
            // requery[0] is a status string ("200", "500" or "net_error") and requery[1] is the
            // body or the error text. A null or unlisted status sets a generic errorString.
            String[] requery = comFunction.getAllFromServer_G(getActivity(), params, act,checkHeader, userLoginId,accessToken);
            if (requery[0] == null) {
                errorString = "抱歉，执行有误";
                return null;
            }
            // A "200" status only means the request went through. The body's own code must also be
            // 200, otherwise the body's message, or the generic text when that is null, becomes
            // the error.
            if ("200".equals(requery[0])) {
                tasksList = gson.fromJson(requery[1],TasksList.class);
                if (tasksList.getCode() != 200) {
                    message= tasksList.getMessage();
                    if (message == null) {
                        errorString = "抱歉，执行有误";
                    } else {
                        errorString = message;
                    }
                }
            }else if ("500".equals(requery[0])) {
                errorString = requery[1];
            } else if ("net_error".equals(requery[0])) {
                errorString = requery[1];
            } else {
                errorString = "抱歉，执行有误";
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Cleared first so that the null checks below can start the next page's task.
            iLoadMoreTask=null;
            swipeRefreshLayout.setRefreshing(false);
            if(pd.isShowing()){
                pd.dismiss();
            }
            if (errorString == null) {
                // An empty page is skipped if more pages remain. Otherwise the list view is shown
                // with whatever has been collected so far.
                if (tasksList.getTasks().size() == 0) {
                    if(tasksList.getPages().getTotalPages()>page){
                        page++;
                        if(iLoadMoreTask==null){
                            iLoadMoreTask=new LoadMoreTask();
                            iLoadMoreTask.execute();
                        }
                    }else{
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        tv_no.setVisibility(View.GONE);
                        recyclerView();
                    }
                } else {
                    for(int i=0;i<tasksList.getTasks().size();i++){
                        listTasks.add(tasksList.getTasks().get(i));
                    }
                    // Same threshold as ListTask: with fewer than 10 tasks it keeps paging while
                    // totalPages > page, otherwise it shows the list.
                    if(listTasks.size()<10){
                        if(tasksList.getPages().getTotalPages()>page){
                            page++;
                            if(iLoadMoreTask==null){
                                iLoadMoreTask=new LoadMoreTask();
                                iLoadMoreTask.execute();
                            }
                        }else{
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                            tv_no.setVisibility(View.GONE);
                            recyclerView();
                        }
                    }else{
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        tv_no.setVisibility(View.GONE);
                        recyclerView();
                    }
                }
            } else {
                comFunction.toastMsg(errorString, getActivity());
            }
        }
    }
    /**
     * Sends the same request as LoadMoreTask but without a progress dialog. Instead of rebuilding
     * the adapter through recyclerView(), it appends to listTasks and notifies the existing
     * taskAdapter, so recyclerView() must have run first.
     */
    private class LoadListTask extends AsyncTask<String, Void, String> {
        Map params = new HashMap();
        Gson gson = new Gson();
        String act;
        String errorString;
        @Override
        protected void onPreExecute() {
            // Parameters are captured here, so later changes to page or type do not affect a
            // request already started.
            act="/bars/queryTasksList";
            params.put("partyId", isPreferences.getSp().getString("m_partyId", ""));
            params.put("pageNumber", page);
            params.put("pageSize", 50);
            params.put("type", type);
            params.put("deviceType", "3");
        }

        @Override
        protected String doInBackground(String... str) {
            String[] requery = comFunction.getAllFromServer_G(getActivity(), params, act,checkHeader, userLoginId,accessToken);
            if (requery[0] == null) {
                return null;
            }
            if ("200".equals(requery[0])) {
                tasksList = gson.fromJson(requery[1],TasksList.class);
                if (tasksList.getCode() != 200) {
                    message= tasksList.getMessage();
                    if (message == null) {
                        errorString = "抱歉，执行有误";
                    } else {
                        errorString = message;
                    }
                }
            }else if ("500".equals(requery[0])) {
                errorString = requery[1];
            } else if ("net_error".equals(requery[0])) {
                errorString = requery[1];
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            iLoadListTask=null;
            swipeRefreshLayout.setRefreshing(false);
            if (errorString == null) {
                if (tasksList.getTasks().size() == 0) {
                    if(tasksList.getPages().getTotalPages()<page){
                        page++;
                        if(iLoadListTask==null){
                            iLoadListTask=new LoadListTask();
                            iLoadListTask.execute();
                        }
                    }else{
                        taskAdapter.notifyDataSetChanged();
                    }
                } else {
                    // The adapter is notified after the rows are appended, so it picks up all of
                    // them at once.
                    for(int i=0;i<tasksList.getTasks().size();i++){
                        listTasks.add(tasksList.getTasks().get(i));
                    }
                    taskAdapter.notifyDataSetChanged();
                }
            } else {
                comFunction.toastMsg(errorString, getActivity());
            }
        }
    }
    /**
     * Loads page 1 of the current tab and replaces the contents of listTasks. It is the entry
     * point for tab clicks, resume, re-show and swipe refresh.
     */
    private class ListTask extends AsyncTask<String, Void, String> {
        Map params = new HashMap();
        Gson gson = new Gson();
        String act;
        String errorString;
        /**
         * Holds the body's code when it is not 200. It stays at 200 otherwise.
         */
        int code=200;

        @Override
        protected void onPreExecute() {
            // The dialog cannot be dismissed by the user, so it stays up until onPostExecute
            // closes it.
            pd=CustomProgressDialog.createDialog(getActivity());
            pd.setCanceledOnTouchOutside(false);
            pd.setCancelable(false);
            pd.show();
            act="/bars/queryTasksList";
            params.put("partyId", isPreferences.getSp().getString("m_partyId", ""));
            // Fixed at 1, and page is reset to 1 to match. page is then advanced before
            // LoadMoreTask starts, so the chained task fetches page 2.
            page=1;
            params.put("pageNumber", 1);
            params.put("pageSize", 50);
            params.put("type", type);
            params.put("deviceType", "3");
        }

        @Override
        protected String doInBackground(String... str) {
            String[] requery = comFunction.getAllFromServer_G(getActivity(), params, act,checkHeader, userLoginId,accessToken);
            Log.i("qwer",requery[1]);
            // A null status yields the generic error text, so onPostExecute only toasts.
            if (requery[0] == null) {
                errorString = "抱歉，执行有误";
                return null;
            }
            if ("200".equals(requery[0])) {
                tasksList = gson.fromJson(requery[1],TasksList.class);
                if (tasksList.getCode() != 200) {
                    message= tasksList.getMessage();
                    code=tasksList.getCode();
                    if (message == null) {
                        errorString = "抱歉，执行有误";
                    } else {
                        errorString = message;
                    }
                }
            }else if ("500".equals(requery[0])) {
                errorString = requery[1];
            } else if ("net_error".equals(requery[0])) {
                errorString = requery[1];
            } else {
                errorString = "抱歉，执行有误";
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Cleared before anything else so that a later refresh or tab click can start a new
            // ListTask, even after the early return below.
            iListTask=null;


            if(pd!=null) {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
            }
            if (errorString == null) {
                // A successful body that lacks tasks or pages is reported with a toast asking for
                // a refresh, and listTasks is left unchanged.
                if(tasksList==null||tasksList.getTasks()==null||tasksList.getPages()==null) {
                    comFunction.toastMsg("操作有误,请刷新",getActivity());
                    return;
                }
                // Created on the first success and cleared in place afterwards, so the same list
                // object is reused across reloads.
                if(listTasks==null){
                    listTasks=new ArrayList<>();
                }else{
                    listTasks.clear();
                }
                // An empty first page moves on to page 2 through LoadMoreTask when more pages
                // exist. Otherwise the list is hidden and tv_no shows the empty text for the
                // current type.
                if (tasksList.getTasks().size() == 0) {
                    if(tasksList.getPages().getTotalPages()>1){
                        page++;
                        if(iLoadMoreTask==null){
                            iLoadMoreTask=new LoadMoreTask();
                            iLoadMoreTask.execute();
                        }
                    }else{
                        swipeRefreshLayout.setVisibility(View.GONE);
                        tv_no.setVisibility(View.VISIBLE);
                        // Each of the three types has its own empty message. Any other type leaves
                        // tv_no's previous text.
                        switch (type){
                            case "1":
                                tv_no.setText("暂无日常任务");
                                break;
                            case "2":
                                tv_no.setText("暂无积分任务");
                                break;
                            case "3":
                                tv_no.setText("暂无奖券任务");
                                break;
                        }
                    }
                } else {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    tv_no.setVisibility(View.GONE);
                    for(int i=0;i<tasksList.getTasks().size();i++){
                        listTasks.add(tasksList.getTasks().get(i));
                    }
                    // fewer than 10 tasks: keep fetching further pages before showing the list
                    if(listTasks.size()<10){
                        // Example: 4 tasks on page 1 of 3 sets page to 2, and LoadMoreTask fetches
                        // page 2. If page 2 adds 8 tasks (12 in all), the list is shown; if it
                        // adds 3 (7 in all), page 3 is fetched next and the list is shown after
                        // it.
                        if(tasksList.getPages().getTotalPages()!=1){
                            page++;
                            if(iLoadMoreTask==null){
                                iLoadMoreTask=new LoadMoreTask();
                                iLoadMoreTask.execute();
                            }
                        }else{
                            recyclerView();
                        }
                    }else{
                        recyclerView();
                    }
                }
            } else {
                // On any error the existing list and views are left as they were, and only a toast
                // is shown.
                comFunction.toastMsg(errorString, getActivity());
            }
        }
    }
}
