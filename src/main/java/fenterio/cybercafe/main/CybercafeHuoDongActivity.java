/*
 * Lists the articles of a SearchArticle passed in through the intent and routes each tap by the
 * article's redirect type. Nothing is loaded from the network here; the list shows exactly the
 * articles that were received. The header title depends on the fenterio_type extra.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.List;

import fenterio.cybercafe.adapter.FullyLinearLayoutManager;
import fenterio.cybercafe.adapter.RecycleHuodongAdapter;
import fenterio.cybercafe.model.Article;
import fenterio.cybercafe.model.BarsDetail;
import fenterio.cybercafe.model.Message;
import fenterio.cybercafe.model.SearchArticle;

//吧下热门活动列表
public class CybercafeHuoDongActivity extends BaseActivity implements View.OnClickListener {
    private boolean checkHeader = true;

    private LinearLayout ll_back;
    private RecyclerView mRecyclerView;
    private List<Article> articleList;
    private BarsDetail barsDetail;
    private RecycleHuodongAdapter huodongAdapter;
    private String barId;
    private int type;
    private SearchArticle searchArticle;//热门最新


    private Message message;
    private TextView tv_head;


    @Override
    protected int getLayoutRes() {
        return R.layout.cybercafe_huodong;
    }

    @Override
    protected void initData() {
        // Defaults to 0 when the extra is absent, which gives the default "热门活动" title.
        type = getIntent().getIntExtra("fenterio_type", 0);
        // This extra must be present, because recyclerView reads searchArticle.getArticles() right
        // away.
        searchArticle = (SearchArticle) getIntent().getSerializableExtra("ser_searchArticle");
        initView();
        // Runs after initView because it needs mRecyclerView to be bound.
        recyclerView();
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.id_Recyclerview);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_head = (TextView) findViewById(R.id.tv_head);
        if (type == 1) {
            tv_head.setText(getString(R.string.tv_cybercafe_duodong));
        } else {
            tv_head.setText("热门活动");
        }
    }

    //recyclerView 数据加载
    private void recyclerView() {
        FullyLinearLayoutManager manager = new FullyLinearLayoutManager(this);
        manager.setOrientation(FullyLinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());//动画
        mRecyclerView.setHasFixedSize(true);  //确认高定不变
        //适配器的加载
        huodongAdapter = new RecycleHuodongAdapter(this, searchArticle.getArticles());
        //item的事件监听事件
        huodongAdapter.setOnItemClickListener(new RecycleHuodongAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // Type "1" treats the article's content as a bar id and opens CybercafeActivity.
                // Types "2" and "3" both open HomeArticleActivity with the whole article, and any
                // other value does nothing.
                if (searchArticle.getArticles().get(position).getRedirectType().equals("1")) {
                    barId = searchArticle.getArticles().get(position).getContent();
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("fenterio_barId", barId);
                    intent.setClass(CybercafeHuoDongActivity.this, CybercafeActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (searchArticle.getArticles().get(position).getRedirectType().equals("2")) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The whole Article goes as a Serializable extra under "ser_article".
                    bundle.putSerializable("ser_article", (Serializable) searchArticle.getArticles().get(position));
                    intent.setClass(CybercafeHuoDongActivity.this, HomeArticleActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (searchArticle.getArticles().get(position).getRedirectType().equals("3")) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ser_article", (Serializable) searchArticle.getArticles().get(position));
                    intent.setClass(CybercafeHuoDongActivity.this, HomeArticleActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        mRecyclerView.setAdapter(huodongAdapter);
    }

    //onClick事件区
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

}
