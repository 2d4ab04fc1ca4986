/*
 * Shows a paged list of circle messages for the signed-in party, fetched from the server, and
 * opens a different detail screen for each message type. initData builds the views and starts the
 * first GetMessagesTask. Its onPostExecute fills the shared items list, builds the adapter on the
 * first non-empty result and after that only notifies it. Scrolling to the last row while idle
 * raises pageNumber and starts another task with isLoad set, so the new page is appended instead
 * of replacing the list. iGetMessagesTask stays non-null while a request runs, which lets these
 * paths start only one request at a time.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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

import fenterio.cybercafe.adapter.RecycleCircleMessageAdapter;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.interfacetool.CustomProgressDialog;
import fenterio.cybercafe.model.CircleMessage;
import fenterio.cybercafe.model.Error401Event;

public class CircleMessageAboutMeActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_back;
    private TextView tv_head;
    private TextView tv_empty;
    private RecyclerView rv_message;
    private RecycleCircleMessageAdapter adapter;

    private CustomProgressDialog pd;
    /**
     * 1-based page index sent to the server. Only the scroll listener advances it, and it is
     * compared against the total page count of the latest response.
     */
    private int pageNumber = 1;
    private int pageSize = 20;
    /**
     * Position of the last visible row, refreshed on every scroll. Paging starts when it is the
     * final adapter position, for example 19 with 20 items.
     */
    private int lastVisibleItem = 1;
    /**
     * True while an appended page is being fetched. onPostExecute reads it to decide whether to
     * clear items first, then resets it.
     */
    private boolean isLoad = false;

    private GetMessagesTask iGetMessagesTask;

    /**
     * Passed to the server call together with the user login id and access token.
     */
    private boolean checkHeader = true;
    private String message;
    /**
     * Latest parsed response. It is written on the background thread and read on the main thread,
     * including by the scroll listener for the page count.
     */
    private CircleMessage circleMessage;
    /**
     * The adapter is built over this same list, so changes made here appear after
     * notifyDataSetChanged.
     */
    private List<CircleMessage.MessagesBean> items = new ArrayList<>();

    @Override
    protected int getLayoutRes() {
        return R.layout.circle_fans_list;
    }

    @Override
    protected void initData() {
        // Must run before the task starts, because onPreExecute shows the pd dialog created in
        // initView.
        initView();
        // Prevents a second load from starting while a request is still running.
        if (iGetMessagesTask == null) {
            iGetMessagesTask = new GetMessagesTask();
            iGetMessagesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }
    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText("与我相关");
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        tv_empty.setText("暂无消息");
        rv_message = (RecyclerView) findViewById(R.id.rv_fans);
        pd = CustomProgressDialog.createDialog(this);
    }

    /**
     * Called only from onPostExecute, on the first result that has rows, so the RecyclerView has
     * no adapter while the list is empty.
     */
    private void recyclerView() {
        adapter = new RecycleCircleMessageAdapter(this, items);
        //设置监听器
        adapter.setOnItemClickListener(new RecycleCircleMessageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, String articleId, String msgType) {
                // msgType picks the target screen, and articleId is reused as the article, info,
                // doc or match id. An unknown type does nothing.
                switch (msgType) {
                    case "":
                    case "comment":
                    case "praise":
                        startActivity(new Intent(CircleMessageAboutMeActivity.this, CircleArticleDetailActivity.class)
                                .putExtra("articleId", articleId));
                        break;
                    case "info":
                        Bundle bundle = new Bundle();
                        bundle.putString("infoId", articleId);
                        startActivity(InfoCommentActivity.class, bundle);
                        break;
                    case "barNotice":
                        startActivity(new Intent(CircleMessageAboutMeActivity.this, ArticleActivity.class)
                                .putExtra("fenterio_docId", articleId));
                        break;
                    case "matchComment":
                        startActivity(new Intent(CircleMessageAboutMeActivity.this, MatchDetailNewActivity.class)
                                .putExtra("match_id", articleId)
                                .putExtra("loadLocalData", false));
                        break;
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_message.setLayoutManager(layoutManager);
        rv_message.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page only when scrolling has stopped, the last row is visible and
                // more pages remain. For example, pageNumber 2 with totalPages 3 loads page 3.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == adapter.getItemCount()
                        && pageNumber < circleMessage.getPages().getTotalPages()) {
                    // Skipped while a request is running, so repeated idle events do not start
                    // duplicate page loads.
                    if (iGetMessagesTask == null) {
                        isLoad = true;
                        pageNumber++;
                        iGetMessagesTask = new GetMessagesTask();
                        iGetMessagesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });

        rv_message.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    /*获取朋友圈-与我相关动态列表*/
    class GetMessagesTask extends AsyncTask<String, Void, String> {
        String errorString;
        String act;
        int code = 200;
        Map params = new HashMap();
        Gson gson = new Gson();

        @Override
        protected void onPreExecute() {
            // Parameters are read on the main thread from the current pageNumber, so the scroll
            // listener's increment must happen before the task is created.
            act = "/message/queryMoment";
            pd.show();
            params.put("partyId", partyId);
            params.put("timestamp", "20160720123842");
            params.put("pageNumber", pageNumber);
            params.put("pageSize", pageSize);
        }

        @Override
        protected String doInBackground(String... strings) {
            String[] serverResult = comFunction.getAllFromServer_G(CircleMessageAboutMeActivity.this,
                    params, act, checkHeader, userLoginId, accessToken);
            // A "200" status means the call itself succeeded. The body's own code is then checked,
            // and a non-200 code becomes the error text, falling back to a fixed message when the
            // body has none.
            if (serverResult[0] != null && "200".equals(serverResult[0])) {
                circleMessage = gson.fromJson(serverResult[1], CircleMessage.class);
                if (circleMessage.getCode() != 200) {
                    message = circleMessage.getMessage();
                    code = circleMessage.getCode();
                    errorString = message == null ? "抱歉，执行有误" : message;
                }
            } else if ("500".equals(serverResult[0]) || "net_error".equals(serverResult[0])) {
                errorString = serverResult[1];
            } else {
                errorString = "抱歉，执行有误";
            }
            // Results are carried in the task's and the activity's fields, not in the return
            // value.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Cleared first so that a new task may start, including the retry just below.
            iGetMessagesTask = null;
            pd.dismiss();
            if (errorString == null) {
                // With no error text and no parsed response, the same request is started again
                // right away.
                if (circleMessage == null) {
                    iGetMessagesTask = new GetMessagesTask();
                    iGetMessagesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                } else {
                    // A fresh load replaces the list, while a page load appends to it.
                    if (!isLoad) {
                        items.clear();
                    }
                    isLoad = false;
                    items.addAll(circleMessage.getMessages());
                    // The empty check covers the whole list, so an empty later page still leaves
                    // the earlier rows visible.
                    if (items.size() == 0) {
                        tv_empty.setVisibility(View.VISIBLE);
                        rv_message.setVisibility(View.GONE);
                    } else {
                        tv_empty.setVisibility(View.GONE);
                        rv_message.setVisibility(View.VISIBLE);
                        if (adapter == null) {
                            recyclerView();
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }

                }
            } else {
                comFunction.toastMsg(errorString, CircleMessageAboutMeActivity.this);
                // A 401 code from the response body is posted on the event bus so that subscribers
                // can react. Other errors only show the toast.
                if (code == 401) {
                    EventBus.getDefault().post(new Error401Event());
                }
            }
        }
    }
}
