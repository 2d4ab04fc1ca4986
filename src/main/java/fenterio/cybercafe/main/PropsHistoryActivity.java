/*
 * Shows the user's record list fetched from /users/queryCouponRecord, with pull-to-refresh and
 * load-more on scroll. initData starts RecordTask, which requests everything up to the current
 * page in one call (page 1, size page*20), replaces records, and then rebuilds the RecyclerView.
 * When the list stops scrolling at its last item, RecordLoadTask fetches the next page of 20 and
 * appends it. Both tasks write couponRecord, message and records, and RecordLoadTask moves page.
 * Each task's field stays non-null while that task runs, and the refresh and scroll handlers check
 * these fields to keep the two tasks from overlapping.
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

import fenterio.cybercafe.adapter.RecyclePropsHistoryAdapter;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.model.CouponRecord;
import fenterio.cybercafe.model.Records;

public class PropsHistoryActivity extends BaseActivity{

    /**
     * Created by the first successful RecordTask, cleared and refilled by each refresh, and
     * appended to by RecordLoadTask before it notifies the adapter built from this list.
     */
    private List<Records> records;

    /**
     * The latest parsed response from either task; the scroll listener reads its total page count
     * to decide whether another page exists.
     */
    private CouponRecord couponRecord;

    private LinearLayout ll_back;//返回键

    private TextView tv_head;//标题

    private RecyclerView rc_props_history;

    private RecyclePropsHistoryAdapter adapter;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Set when a task starts and reset to null at the start of its onPostExecute, so a non-null
     * value means a request is in flight.
     */
    private RecordTask iRecordTask;
    private RecordLoadTask iRecordLoadTask;
    private boolean checkHeader=true;
    /**
     * Highest page loaded so far; RecordTask uses it to size a refresh, so after page 3 is loaded
     * a refresh asks for pageNumber 1 with pageSize 60.
     */
    private int page=1;//默认1页

    private String message;

    /**
     * Updated on every scroll; compared with the adapter's item count to detect that the last row
     * is visible.
     */
    private int lastVisibleItem;

    private TextView tv_no;//暂无记录

    @Override
    protected int getLayoutRes() {
        return R.layout.props_history;
    }

    @Override
    protected void initData() {
        // Prevents a second initial request if initData runs while a RecordTask field is still
        // set.
        if (iRecordTask==null){
            iRecordTask=new RecordTask();
            iRecordTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        // The views found here are used by RecordTask's onPostExecute, which is posted to the main
        // thread and so runs after this method returns.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initView(){
        swipeRefreshLayout= (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        rc_props_history=(RecyclerView) findViewById(R.id.rc_history);

        ll_back=(LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_head= (TextView) findViewById(R.id.tv_head);
        tv_head.setText("道具记录");

        tv_no= (TextView) findViewById(R.id.tv_no);

    }

    /**
     * Runs after every successful RecordTask, so each refresh creates a new layout manager,
     * adapter and set of listeners over the current records list.
     */
    public void recyclerView(){
        //下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh indicator is cleared at once; a pull made while either task is
                // running starts no request and is ignored.
                swipeRefreshLayout.setRefreshing(false);
                if (iRecordTask==null && iRecordLoadTask==null){
                    iRecordTask=new RecordTask();
                    iRecordTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });

        final LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);//方向竖直
        rc_props_history.setLayoutManager(layoutManager);//设置管理者

        rc_props_history.setHasFixedSize(true);//列表大小固定
        //设置动画
        rc_props_history.setItemAnimator(new DefaultItemAnimator());

        //加载适配器
        adapter=new RecyclePropsHistoryAdapter(this,records);

        //上拉加载更多需添加滚动条监听
        rc_props_history.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView orecyclerView, int onewState) {
                super.onScrollStateChanged(orecyclerView, onewState);
                // Example: with 20 items and the last visible position at 19, 19+1 equals 20, so a
                // load is considered once scrolling stops.
                if (onewState==RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem+1)==adapter.getItemCount()){
                    // A load happens only while totalPages exceeds page and no refresh is running;
                    // page is raised only when no load is already pending, so repeated idle events
                    // at the bottom do not skip pages.
                    if (couponRecord.getPages().getTotalPages()>page && iRecordTask==null){
                        swipeRefreshLayout.setRefreshing(true);
                        if (iRecordLoadTask==null){
                            page++;
                            iRecordLoadTask=new RecordLoadTask();
                            iRecordLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem=layoutManager.findLastVisibleItemPosition();
            }
        });
        //设置适配器
        rc_props_history.setAdapter(adapter);

    }

    /**
     * 异步获取道具记录
     */
    private class RecordTask extends AsyncTask<String,Void,String> {

        String act;
        String errorString;
        Gson gson;
        Map params;

        public RecordTask() {
            params=new HashMap();
            gson=new Gson();
        }

        @Override
        protected void onPreExecute() {
            // pageNumber is fixed at 1 and the size is scaled by page, so one request reloads
            // every row shown so far.
            act= "/users/queryCouponRecord";
            params.put("partyId",partyId);
            params.put("pageNumber",1);//默认从1开始号码递增
            params.put("pageSize",page*20);//页面大小
        }
        @Override
        protected String doInBackground(String... strings) {

            String[] result= comFunction.getAllFromServer_G(PropsHistoryActivity.this,params,act,checkHeader,userLoginId,accessToken);
            // result[0] holds the status text and result[1] holds the response body or an error
            // message; only "200" is parsed.
            if (result[0]!=null && "200".equals(result[0])){
                couponRecord=  gson.fromJson(result[1],CouponRecord.class);
                // A body whose code is not 200 becomes an error, using the server's message or a
                // default text when the message is absent.
                if (couponRecord.getCode()!=200){
                    message=couponRecord.getMessage();
                    if (message==null){
                        errorString="抱歉，执行有误";
                    }else {
                        errorString=message;
                    }
                }
            }else if ("500".equals(result[0]) || "net_error".equals(result[0])){
                errorString=result[1];
            }


            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            // The field is cleared before anything else so the refresh and load guards reopen,
            // even when this task ends in an error toast.
            iRecordTask=null;
            if (errorString==null){

                // The existing list is emptied in place rather than replaced, so objects that
                // already hold this list see the refreshed contents.
                if (records==null){
                    records=new ArrayList<>();
                }else {
                    records.clear();
                }

                for (int i=0;i<couponRecord.getRecords().size();i++){
                    records.add(couponRecord.getRecords().get(i));
                }

                // An empty result hides the list and shows the "no records" text instead; a
                // non-empty result reverses both.
                if (records.size()==0){
                    tv_no.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                }else {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    tv_no.setVisibility(View.GONE);
                }

                //加载列表
                recyclerView();

            }else {
                comFunction.toastMsg(errorString,PropsHistoryActivity.this);
            }
        }
    }

    /**
     * 异步加载道具历史
     */
    private class RecordLoadTask extends AsyncTask<String,Void,String> {

        String act;
        String errorString;
        Gson gson;
        Map params;

        public RecordLoadTask() {
            params=new HashMap();
            gson=new Gson();
        }

        @Override
        protected void onPreExecute() {
            act= "/users/queryCouponRecord";
            params.put("partyId",partyId);
            // Requests exactly one page of 20, numbered by the page value the scroll listener has
            // just raised.
            params.put("pageNumber",page);
            params.put("pageSize",20);
        }
        @Override
        protected String doInBackground(String... strings) {

            String[] result= comFunction.getAllFromServer_G(PropsHistoryActivity.this,params,act,checkHeader,userLoginId,accessToken);
            if (result[0]!=null && "200".equals(result[0])){
                couponRecord= gson.fromJson(result[1], CouponRecord.class);

                if (couponRecord.getCode()!=200){
                    message=couponRecord.getMessage();
                    if (message==null){
                        errorString="抱歉，执行有误";
                    }else {
                        errorString=message;
                    }
                }
            }else if ("500".equals(result[0]) || "net_error".equals(result[0])){
                errorString=result[1];
            }

            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            iRecordLoadTask=null;
            // Stops the spinner that the scroll listener turned on before starting this load,
            // whether the load succeeded or failed.
            swipeRefreshLayout.setRefreshing(false);
             if (errorString==null){
                 for (int i=0;i<couponRecord.getRecords().size();i++){
                     records.add(couponRecord.getRecords().get(i));
                 }
                 adapter.notifyDataSetChanged();
             }else {
                 // Rolls page back so that the next scroll to the bottom retries the same page
                 // instead of skipping it.
                 page--;
                 comFunction.toastMsg(errorString,PropsHistoryActivity.this);
             }
        }
    }
}
