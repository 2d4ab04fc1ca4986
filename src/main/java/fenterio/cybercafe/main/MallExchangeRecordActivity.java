/*
 * Shows one paged list, either exchange and prize records or point records, chosen by the intent's
 * "type" extra, and fetches it from the server with four AsyncTasks. An initial task asks for page
 * 1 sized to cover every page loaded so far and replaces the list; a load task asks for the next
 * 20-row page and appends to it. Both kinds write the parsed response into a shared field that the
 * scroll listener later reads for totalPages. A successful initial load calls recyclerView() to
 * build the adapter and listeners. A task field stays non-null while its task runs, which keeps a
 * second copy of that task from starting.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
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

import org.greenrobot.eventbus.EventBus;

import fenterio.cybercafe.adapter.RecycleMallRecordAdapter;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.model.Error401Event;
import fenterio.cybercafe.model.ExchangeRecord;
import fenterio.cybercafe.model.ExchangeRecordList;
import fenterio.cybercafe.model.PointRecord;
import fenterio.cybercafe.model.PointRecordList;

/**
 * 积分商城兑换记录, 中奖记录，我的积分
 */

public class MallExchangeRecordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * ll_no is the empty-state view, shown whenever an initial load leaves the list with no rows.
     */
    private LinearLayout ll_back, ll_no;
    private TextView tv_head, tv_right;

    private RecyclerView mRecyclerView;
    /**
     * Position of the last row on screen, updated in onScrolled and compared with the adapter's
     * item count to detect the end of the list.
     */
    private int lastVisibleItem;
    private RecycleMallRecordAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * message is shared by the doInBackground of all four tasks and holds the server's message
     * from the last failed response; queryType is read from the intent only for EXCHANGE, is sent
     * with each exchange request and picks between the lottery and exchange layouts.
     */
    private String message,queryType;
    /**
     * Passed as true to every getAllFromServer_G call.
     */
    private boolean checkHeader = true;
    /**
     * A non-null task field means that task is running; its onPostExecute nulls it, and callers
     * start a new one only while it is null.
     */
    private PointRecordTask iPointRecordTask;
    private PointRecordLoadTask iPointRecordLoadTask;
    private ExchangeRecordTask iExchangeRecordTask;
    private ExchangeRecordLoadTask iExchangeRecordLoadTask;
    /**
     * Last parsed responses, written on a background thread in doInBackground and read in
     * onPostExecute and by the scroll listeners for totalPages.
     */
    private PointRecordList pointRecordList;
    private ExchangeRecordList exchangeRecordList;

    /**
     * Values of the intent's "type" extra; LOTTERY is never read from the intent, but it is handed
     * to the adapter when queryType is "1".
     */
    private final int EXCHANGE = 1;
    private final int POINT = 2;
    private final int LOTTERY = 3;

    /**
     * page is the highest 20-row page loaded so far. Scroll loads raise it before starting and
     * lower it again on failure, and initial loads use it to size their single request; for
     * example, page 3 makes a refresh ask for pageNumber 1 with pageSize 60.
     */
    private int type, page = 1;
    // pageNumber, in units of the response's own page size, of the result last read for paging
    private int respPage = 1;
    /**
     * Backing lists handed to the adapter; initial tasks clear and refill them and load tasks
     * append, so the adapter keeps the same list object throughout.
     */
    private List<ExchangeRecord> exchangeRecords = new ArrayList<>();
    private List<PointRecord> pointRecords = new ArrayList<>();

    @Override
    protected int getLayoutRes() {
        return R.layout.mall_record;
    }

    @Override
    protected void initData() {
        spUtils.getBoolean("changed", false);
        // A missing extra gives 0, which matches neither case below, so no request is made and the
        // title stays unset.
        type = getIntent().getIntExtra("type", 0);
        if(type ==EXCHANGE){
            queryType =getIntent().getStringExtra("fenterio_queryType");
        }
        initView();
        switch (type) {
            case EXCHANGE://兑换记录
                // queryType "1" selects the prize-draw title and, in recyclerView(), the LOTTERY
                // adapter layout; any other value selects the exchange title.
                if(queryType.equals("1")){
                    tv_head.setText("中奖记录");
                }else{
                    tv_head.setText("兑换记录");
                }

                if (iExchangeRecordTask == null) {
                    iExchangeRecordTask = new ExchangeRecordTask();
                    iExchangeRecordTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                break;
            case POINT://积分记录

                tv_head.setText("积分记录");
                if (iPointRecordTask == null) {
                    iPointRecordTask = new PointRecordTask();
                    iPointRecordTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The "changed" preference requests a reload of exchange records when this screen resumes;
        // ExchangeRecordTask sets it back to false after redrawing an existing adapter.
        if (spUtils.getBoolean("changed", false) && type ==  EXCHANGE) {
            if (iExchangeRecordTask == null) {
                iExchangeRecordTask = new ExchangeRecordTask();
                iExchangeRecordTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    private void initView() {
        swipeRefreshLayout = findViewById(R.id.refresh_layout);
        mRecyclerView = findViewById(R.id.rc_record);
        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        ll_no = findViewById(R.id.ll_no);

        tv_head = findViewById(R.id.tv_head);
        tv_right = findViewById(R.id.tv_right);

        // The right-hand header text is shown and clickable only for point records, so the
        // tv_right case in onClick is reached only there.
        if (type == POINT) {
            tv_right.setText("说明");
            tv_right.setOnClickListener(this);
            tv_right.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets up the layout manager, the pull-to-refresh and scroll-to-load listeners and a new
     * adapter over the current backing list, then attaches the adapter. It runs only after a
     * successful initial load, so the response field read by the scroll listener is already set.
     */
    private void recyclerView() {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MallExchangeRecordActivity.this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        if (type == EXCHANGE) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The spinner is dismissed at once; a pull only restarts the initial task,
                    // which refetches pages 1 to page in one request and replaces the list.
                    swipeRefreshLayout.setRefreshing(false);
                    if (iExchangeRecordTask == null) {
                        iExchangeRecordTask = new ExchangeRecordTask();
                        iExchangeRecordTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            });
            if(queryType.equals("1")){
                adapter = new RecycleMallRecordAdapter(MallExchangeRecordActivity.this, exchangeRecords,LOTTERY);
            }else{
                adapter = new RecycleMallRecordAdapter(MallExchangeRecordActivity.this, exchangeRecords,EXCHANGE);
            }

            // setOnScrollListener replaces any earlier listener, so calling recyclerView() again
            // does not stack duplicate listeners.
            mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Loads the next page only when scrolling stops with the last row visible and
                    // the latest response reports more pages than respPage. totalPages is read
                    // from whichever response last wrote exchangeRecordList.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() &&
                            exchangeRecordList.getPages().getTotalPages() > respPage) {
                        swipeRefreshLayout.setRefreshing(true);
                        // The non-null task field blocks a second load until onPostExecute clears
                        // it. page is raised only when the task starts, because the load task
                        // reads it in onPreExecute as the page number to request.
                        if (iExchangeRecordLoadTask == null) {
                            page++;
                            iExchangeRecordLoadTask = new ExchangeRecordLoadTask();
                            iExchangeRecordLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                }
            });
        } else if (type == POINT) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    swipeRefreshLayout.setRefreshing(false);
                    if (iPointRecordTask == null) {
                        iPointRecordTask = new PointRecordTask();
                        iPointRecordTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            });
            adapter = new RecycleMallRecordAdapter(MallExchangeRecordActivity.this, pointRecords,POINT);
            mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Same end-of-list rule as the exchange branch, using the point response's
                    // totalPages and the point load task.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() &&
                            pointRecordList.getPages().getTotalPages() > respPage) {
                        swipeRefreshLayout.setRefreshing(true);
                        if (iPointRecordLoadTask == null) {
                            page++;
                            iPointRecordLoadTask = new PointRecordLoadTask();
                            iPointRecordLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                }
            });
        }
        // A click opens the order detail only when the row at that position in exchangeRecords has
        // a non-empty orderId, and it passes isRecord as true alongside it.
        adapter.setOnItemClickListener(new RecycleMallRecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                String orderId = exchangeRecords.get(position).getOrderId();
                if (orderId != null && !orderId.equals("")) {
                    Intent intent = new Intent();
                    intent.setClass(MallExchangeRecordActivity.this, MallCommodityDetailActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("isRecord", true);
                    startActivity(intent);
                }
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
            case R.id.tv_right:
                // Opens KaArticleActivity with fenterio_type "11" from the right-hand header text.
                Intent intent = new Intent(MallExchangeRecordActivity.this, KaArticleActivity.class);
                intent.putExtra("fenterio_type", "11");
                startActivity(intent);
                break;
        }
    }

    /**
     * 积分记录第一次
     */
    class PointRecordTask extends AsyncTask<String, Void, String> {
        /**
         * errorString stays null on success and holds the text to toast on failure; code stays 200
         * unless the response body reports another code.
         */
        Map params;
        Gson gson;
        String act;
        String errorString;
        int code = 200;

        @Override
        protected void onPreExecute() {
            params = new HashMap();
            gson = new Gson();
            act = "/points/queryPointsRecord";
            params.put("partyId", partyId);
            params.put("type", "");
            // Always page 1, with pageSize covering every page loaded so far, so a refresh after
            // scrolling keeps the same rows; with page 2 this asks for 40 rows.
            params.put("pageNumber",1);
            params.put("pageSize",page * 20);
        }

        @Override
        protected String doInBackground(String... args) {
            // str[0] is the status and str[1] the body or error text. Only "200" is parsed; "500"
            // and "net_error" copy str[1] into errorString, and any other status leaves
            // errorString null.
            String[] str = comFunction.getAllFromServer_G(MallExchangeRecordActivity.this,params, act, checkHeader, userLoginId, accessToken);
            if (str[0] != null && "200".equals(str[0])) {
                pointRecordList = gson.fromJson(str[1], PointRecordList.class);
                // A transport status of 200 can still carry a failure code in the body; a missing
                // message falls back to a generic error text.
                if (pointRecordList.getCode()!= 200) {
                    message = pointRecordList.getMessage();
                    code = pointRecordList.getCode();
                    if (message == null) {
                        errorString = "抱歉，执行有误";
                    } else {
                        errorString = message;
                    }
                }
            } else if (("500").equals(str[0]) || "net_error".equals(str[0])) {
                errorString = str[1];
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            iPointRecordTask = null;
                // respPage goes back to 1 because the whole list now comes from one response whose
                // page size is page*20.
                if (errorString == null) {
                    respPage = 1;
                    pointRecords.clear();
                    for (int i = 0; i <pointRecordList.getRecordList().size(); i++) {
                        pointRecords.add(pointRecordList.getRecordList().get(i));
                    }
                    if (pointRecords.size() == 0) {
                        ll_no.setVisibility(View.VISIBLE);
                    } else {
                        ll_no.setVisibility(View.GONE);
                    }
                    // Builds a new adapter and new listeners over pointRecords on every successful
                    // refresh.
                    recyclerView();
                } else {
                    comFunction.toastMsg(errorString, MallExchangeRecordActivity.this);
                    // A 401 is posted as Error401Event for subscribers elsewhere; other failures
                    // only show the toast.
                    if (code == 401) {
                        EventBus.getDefault().post(new Error401Event());
                    }
                }
            }
        }

    /**
     * 积分记录页码加载
     */
    class PointRecordLoadTask extends AsyncTask<String, Void, String> {
        Map params;
        Gson gson;
        String act;
        String errorString;
        int code = 200;

        @Override
        protected void onPreExecute() {
            params = new HashMap();
            gson = new Gson();
            act = "/points/queryPointsRecord";
            params.put("partyId", partyId);
            params.put("type","");
            // page was already raised by the scroll listener, so this requests the next 20-row
            // page; for example, after three pages are loaded, page is 4 and rows 61 to 80 come
            // back.
            params.put("pageNumber",page);
            params.put("pageSize",20);
        }

        @Override
        protected String doInBackground(String... args) {
            String[] str = comFunction.getAllFromServer_G(MallExchangeRecordActivity.this,params, act, checkHeader, userLoginId, accessToken);
            if (str[0] != null && "200".equals(str[0])) {
                pointRecordList = gson.fromJson(str[1], PointRecordList.class);
                if (pointRecordList.getCode()!= 200) {
                    message = pointRecordList.getMessage();
                    code = pointRecordList.getCode();
                    if (message == null) {
                        errorString = "抱歉，执行有误";
                    } else {
                        errorString = message;
                    }
                }
            } else if (("500").equals(str[0]) || "net_error".equals(str[0])) {
                errorString = str[1];
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String s) {
            iPointRecordLoadTask = null;
            // Clears the spinner that the scroll listener turned on.
            swipeRefreshLayout.setRefreshing(false);
            if (errorString == null) {
                // respPage now counts in 20-row pages, matching this response's totalPages for the
                // next end-of-list check.
                respPage = page;
                for (int i = 0; i < pointRecordList.getRecordList().size(); i++) {
                    pointRecords.add(pointRecordList.getRecordList().get(i));
                }
                adapter.notifyDataSetChanged();
            } else {
                // Undoes the scroll listener's increment so the next attempt asks for the same
                // page again.
                page--;
                comFunction.toastMsg(errorString, MallExchangeRecordActivity.this);
                if (code == 401) {
                    EventBus.getDefault().post(new Error401Event());
                }
            }
        }

    }

    /**
     * 兑换记录第一次
     */
    class ExchangeRecordTask extends AsyncTask<String, Void, String> {
        Map params;
        Gson gson;
        String act;
        String errorString;
        int code = 200;

        @Override
        protected void onPreExecute() {
            params = new HashMap();
            gson = new Gson();
            act = "/points/prizeHistory";
            params.put("partyId", partyId);
            params.put("pageNumber",1);
            // Same sizing as PointRecordTask, pageNumber 1 with pageSize page*20, plus the
            // queryType read from the intent.
            params.put("pageSize",page * 20);
            params.put("queryType",queryType);
        }

        @Override
        protected String doInBackground(String... args) {
            String[] str = comFunction.getAllFromServer_G(MallExchangeRecordActivity.this,params, act, checkHeader, userLoginId, accessToken);
            if (str[0] != null && "200".equals(str[0])) {
                exchangeRecordList = gson.fromJson(str[1], ExchangeRecordList.class);
                if (exchangeRecordList.getCode()!= 200) {
                    message = exchangeRecordList.getMessage();
                    code = exchangeRecordList.getCode();
                    if (message == null) {
                        errorString = "抱歉，执行有误";
                    } else {
                        errorString = message;
                    }
                }
            } else if (("500").equals(str[0]) || "net_error".equals(str[0])) {
                errorString = str[1];
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            iExchangeRecordTask = null;
            if (errorString == null) {
                respPage = 1;
                exchangeRecords.clear();
                for (int i = 0; i < exchangeRecordList.getPrizeList().size(); i++) {
                    exchangeRecords.add(exchangeRecordList.getPrizeList().get(i));
                }
                if (exchangeRecords.size() == 0) {
                    ll_no.setVisibility(View.VISIBLE);
                } else {
                    ll_no.setVisibility(View.GONE);
                }
                // When a "changed" resume started this reload and the adapter exists, the refilled
                // list is only redrawn and the flag is cleared; otherwise, as on the first load or
                // a pull, recyclerView() builds a new adapter.
                if (spUtils.getBoolean("changed", false) && adapter != null) {
                    adapter.notifyDataSetChanged();
                    spUtils.put("changed",false);
                } else {
                    recyclerView();
                }
            } else {
                comFunction.toastMsg(errorString, MallExchangeRecordActivity.this);
                if (code == 401) {
                    EventBus.getDefault().post(new Error401Event());
                }
            }
        }

    }

    /**
     * 兑换记录页码加载
     */
    class ExchangeRecordLoadTask extends AsyncTask<String, Void, String> {
        Map params;
        Gson gson;
        String act;
        String errorString;
        int code = 200;

        @Override
        protected void onPreExecute() {
            params = new HashMap();
            gson = new Gson();
            act = "/points/prizeHistory";
            params.put("partyId", partyId);
            // Requests the 20-row page the scroll listener just advanced to, with the same
            // queryType as the initial request so the pages line up.
            params.put("pageNumber",page);
            params.put("pageSize",20);
            params.put("queryType",queryType);
        }

        @Override
        protected String doInBackground(String... args) {
            String[] str = comFunction.getAllFromServer_G(MallExchangeRecordActivity.this,params, act, checkHeader, userLoginId, accessToken);
            if (str[0] != null && "200".equals(str[0])) {
                exchangeRecordList = gson.fromJson(str[1], ExchangeRecordList.class);
                if (exchangeRecordList.getCode()!= 200) {
                    message = exchangeRecordList.getMessage();
                    code = exchangeRecordList.getCode();
                    if (message == null) {
                        errorString = "抱歉，执行有误";
                    } else {
                        errorString = message;
                    }
                }
            } else if (("500").equals(str[0]) || "net_error".equals(str[0])) {
                errorString = str[1];
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String s) {
            iExchangeRecordLoadTask = null;
            swipeRefreshLayout.setRefreshing(false);
            if (errorString == null) {
                // respPage tracks the 20-row page just appended, and the new rows join the list
                // object the adapter already holds.
                respPage = page;
                for (int i = 0; i < exchangeRecordList.getPrizeList().size(); i++) {
                    exchangeRecords.add(exchangeRecordList.getPrizeList().get(i));
                }
                adapter.notifyDataSetChanged();
            } else {
                // Returns page to the last page that loaded, so a later scroll retries the same
                // page.
                page--;
                comFunction.toastMsg(errorString, MallExchangeRecordActivity.this);
                if (code == 401) {
                    EventBus.getDefault().post(new Error401Event());
                }
            }
        }

    }
}
