/*
 * Lists hot topics page by page from apiStores().postTopocList. A tapped topic is either handed
 * back to the caller or opened in its article list. initData builds the adapter before the first
 * query, so onSuccess can always notify it. topics holds the latest response and supplies
 * totalPages to the scroll check. isLoad both blocks duplicate page requests and tells onSuccess
 * to append instead of replace.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import fenterio.cybercafe.adapter.RecycleHotTopicAdapter;
import fenterio.cybercafe.model.Topic;
import fenterio.cybercafe.model.TopicObject;
import fenterio.cybercafe.retrofit.ApiCallback;

public class CircleTopicListActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_back;
    private int lastVisibleItem,pageSize = 20,pageNumber = 1;
    private TextView tv_head;
    private RecyclerView rv_topic;
    private Topic topics;
    private boolean isLoad = false;
    private List<Topic.TopicsBean> items = new ArrayList<>();
    private RecycleHotTopicAdapter adapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.circle_topic;
    }

    @Override
    protected void initData() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText("热门话题");

        rv_topic = (RecyclerView) findViewById(R.id.rv_topic);
        recyclerView();
        queryTopicList();
    }

    private void recyclerView(){

        adapter = new RecycleHotTopicAdapter(this, items);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.ll_topic:      //------------------话题点击
                        // A caller that passes isGetTopic true gets the topic back as a result
                        // instead of a new screen.
                        if (getIntent().getBooleanExtra("isGetTopic",false)){
                            Bundle bundle = new Bundle();
                            // substring drops the first and last character, so "#abc#" becomes
                            // "abc". That text is then passed between two "#" arguments to
                            // TopicObject.
                            bundle.putSerializable("topic",
                                    new TopicObject("#",items.get(position).getTopic().substring(1,items.get(position).getTopic().length()-1),"#"));
                            setResult(RESULT_OK,new Intent().putExtras(bundle));
                            finish();
                        }else {
                            // Otherwise the whole TopicsBean goes to
                            // CircleArticleByTopicNewActivity as a Serializable, with intentType
                            // "topic_detail".
                            startActivity(new Intent(CircleTopicListActivity.this, CircleArticleByTopicNewActivity.class)
                                    .putExtra("intentType","topic_detail")
                                    .putExtra("topicsBean",(Serializable) items.get(position)));
                        }
                        break;
                }
            }
        });

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_topic.setLayoutManager(layoutManager);

        rv_topic.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // A page is requested only when the last row is visible after scrolling stops, no
                // load is pending and totalPages from the last response exceeds pageNumber.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()
                        && !isLoad && pageNumber < topics.getPages().getTotalPages() ){
                    // pageNumber is raised before the query, so the request asks for the next
                    // page. isLoad is set so that the result is appended.
                    pageNumber++;
                    isLoad = true;
                    queryTopicList();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
        rv_topic.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                CircleTopicListActivity.this.finish();
                break;
        }
    }

    private void queryTopicList(){
        addDisposable(apiStores().postTopocList(partyId, pageNumber, pageSize), new ApiCallback<Topic>() {
            @Override
            public void onSuccess(Topic model) {
                topics = model;
                // The first load clears items. A page load keeps items, and isLoad is reset for
                // the following page.
                if(!isLoad) items.clear();
                isLoad = false;
                for(Topic.TopicsBean topicsBean : model.getTopics()){
                    items.add(topicsBean);
                }
                // The whole list is refreshed, not just the range that was added.
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onFinish() {
                // A next page that failed does not block the next scroll.
                isLoad = false;
            }
        });
    }
}
