/*
 * Shows the people who praised one article, 20 per page, and opens a person's homepage when their
 * row is tapped. initData reads articleId from the intent and starts GetPraiseTask, which fetches
 * a page off the main thread, parses it into praisePersonList and then replaces or extends items
 * in onPostExecute. The adapter and scroll listener are built only when the first non-empty page
 * arrives. iGetPraiseTask acts as the in-flight guard: it is non-null while a request runs and is
 * cleared at the start of onPostExecute. isLoad tells the next result to append rather than clear.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.os.AsyncTask;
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

import fenterio.cybercafe.adapter.BaseRecycleViewAdapter;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.interfacetool.Icon;
import fenterio.cybercafe.main.circle.HomepageActivity;
import fenterio.cybercafe.model.Error401Event;
import fenterio.cybercafe.model.NewArticle;
import fenterio.cybercafe.model.PraisePersonList;

public class CirclePraiseListActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_back;
    private RecyclerView rv_fans;
    private TextView tv_head,tv_empty;
    private String message,articleId;
    private GetPraiseTask iGetPraiseTask;
    private PraisePersonList praisePersonList;
    private boolean checkHeader = true;
    /**
     * pageNumber starts at 1 and is raised only by the scroll listener. pageSize is sent with
     * every request. lastVisibleItem is refreshed by onScrolled and read when scrolling stops.
     */
    private int pageNumber = 1, pageSize = 20,lastVisibleItem;
    /**
     * True while the pending request is for a following page, so onPostExecute keeps the rows
     * already shown and inserts after them.
     */
    private boolean isLoad = false;
    /**
     * Backs the adapter directly, so every change here has to be followed by a notify call or a
     * new adapter.
     */
    private List<NewArticle.ArticlesBean.PraisedPersonsBean> items = new ArrayList<>();
    private BaseRecycleViewAdapter<NewArticle.ArticlesBean.PraisedPersonsBean> adapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.circle_fans_list;
    }

    @Override
    protected void initData() {
        initView();

        articleId = getIntent().getStringExtra("articleId");

        // The null check stops a second request from starting while one is still running.
        if(iGetPraiseTask == null){
            iGetPraiseTask = new GetPraiseTask();
            iGetPraiseTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void initView(){
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText("他们赞了");
        rv_fans = (RecyclerView) findViewById(R.id.rv_fans);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
    }

    /**
     * Called lazily from onPostExecute once items is non-empty, so praisePersonList is already set
     * when the scroll listener first reads its page count.
     */
    private void recyclerView(){
        adapter = new BaseRecycleViewAdapter<NewArticle.ArticlesBean.PraisedPersonsBean>(items) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.circle_fans_item;
            }

            @Override
            public void convert(VH holder, final NewArticle.ArticlesBean.PraisedPersonsBean data, int position) {
                holder.setText(R.id.tv_nickname,data.getNickname());
                holder.setText(R.id.tv_description,"觉得很赞");

                // The stored photo path is appended to a fixed image host, along with a processing
                // query that asks for a lower-quality copy of the picture.
                holder.setImage(CirclePraiseListActivity.this,R.id.img_head,"http://oss-bucket.example/"+data.getHeadPhotoUrl()+"?x-oss-process=image/quality,Q_25");
                holder.setImage(CirclePraiseListActivity.this,R.id.img_sex, Icon.getSexIcon(data.getPraiseGender()));

                holder.getView(R.id.rl_fans).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(CirclePraiseListActivity.this, HomepageActivity.class).putExtra("personId",data.getId()));
                    }
                });
            }
        };

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        rv_fans.setLayoutManager(layoutManager);
        rv_fans.getItemAnimator().setAddDuration(0);
        rv_fans.setHasFixedSize(true);//固定大小
        rv_fans.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The next page loads only when all four conditions hold: scrolling has stopped,
                // the last row is visible, more pages remain and no task is running. Example: with
                // 20 rows shown, lastVisibleItem 19 gives 19 + 1 == 20. With totalPages 3, loading
                // stops once pageNumber reaches 3.
                if(newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && pageNumber < praisePersonList.getPages().getTotalPages() && iGetPraiseTask == null){
                    isLoad = true;
                    pageNumber ++;
                    iGetPraiseTask = new GetPraiseTask();
                    iGetPraiseTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }

        });
        rv_fans.setAdapter(adapter);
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
     * A non-null errorString marks a failed request. code keeps the server's code so that
     * onPostExecute can react to 401.
     */
    class GetPraiseTask extends AsyncTask<String, Void, String> {
        String act;
        Map params = new HashMap();
        Gson gson = new Gson();
        String errorString;
        int code = 200;
        @Override
        protected void onPreExecute() {

            act="/sociality/queryPraiseList";
            // The parameters are read in onPreExecute on the main thread, so the request uses
            // pageNumber as it stood when the task started.
            params.put("partyId",partyId);
            params.put("articleId",articleId);
            params.put("pageNumber",pageNumber);
            params.put("pageSize",pageSize);
        }

        @Override
        protected String doInBackground(String... args) {
            String[] strings = comFunction.getAllFromServer_G(CirclePraiseListActivity.this,params,act,checkHeader,userLoginId,accessToken);
            // strings[0] is a status and strings[1] is the body or the error text. A null status,
            // or a status other than those handled, sets neither errorString nor praisePersonList.
            if (strings[0]!=null){
                if ("200".equals(strings[0])){
                    //數據轉成對象
                    praisePersonList = gson.fromJson(strings[1], PraisePersonList.class);
                    // An HTTP 200 whose body code is not 200 still counts as an error. The server
                    // message is used, or the fixed fallback text when the message is null.
                    if(praisePersonList.getCode() != 200){
                        message = praisePersonList.getMessage();
                        code = praisePersonList.getCode();
                        if(message == null) errorString = "抱歉，执行有误";
                        else errorString = message;
                    }
                }else if("500".equals(strings[0])||"net_error".equals(strings[0])){
                    errorString = strings[1];
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            // Cleared first, so that the retry below or a later scroll can start a fresh task.
            iGetPraiseTask = null;
            if(errorString == null){
                // With no error and nothing parsed yet, the same request is started again.
                if(praisePersonList == null){
                    iGetPraiseTask = new GetPraiseTask();
                    iGetPraiseTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }else{
                    if(!isLoad) items.clear();
                    isLoad = false;
                    // Example: 20 rows shown and a next page of 15 gives
                    // notifyItemRangeInserted(20, 15).
                    int lastSize = items.size();
                    items.addAll(praisePersonList.getPraisedPersons());

                    if(items.size() == 0){
                        tv_empty.setVisibility(View.VISIBLE);
                        rv_fans.setVisibility(View.GONE);
                        tv_empty.setText("暂无人点赞");
                    }else{
                        tv_empty.setVisibility(View.GONE);
                        rv_fans.setVisibility(View.VISIBLE);
                        // The first non-empty result creates the adapter, which shows all of
                        // items. Later results notify only the range that was added.
                        if(adapter == null) recyclerView();
                        else adapter.notifyItemRangeInserted(lastSize,items.size() - lastSize);
                    }

                }
            }else{
                comFunction.toastMsg(errorString,CirclePraiseListActivity.this);
                // A 401 is posted on the default EventBus as Error401Event, in addition to the
                // toast.
                if (code == 401){
                    EventBus.getDefault().post(new Error401Event());
                }
            }
        }
    }
}
