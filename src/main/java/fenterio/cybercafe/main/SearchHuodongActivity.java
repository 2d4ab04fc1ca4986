/*
 * Searches articles by title and lists the matches. Tapping the right-hand button starts a
 * QueryTask, but only if none is running. The task reads the search text on the main thread, calls
 * comFunction.getAllFromServer_G in the background and parses the reply with Gson. It then either
 * shows a toast with the error or fills the list from the shared searchArticle field. Tapping a
 * row opens a bar or an article page, depending on the row's redirect type.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fenterio.cybercafe.adapter.RecycleHomeHotAdapter;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.model.Bar;
import fenterio.cybercafe.model.Bars;
import fenterio.cybercafe.model.BarsDetail;
import fenterio.cybercafe.model.BarsList;
import fenterio.cybercafe.model.SearchArticle;

/**
 * 热门--搜索文章
 */
public class SearchHuodongActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout ll_back, ll_right;
	private TextView tv_no;
	private EditText et_search;
	private QueryTask iQueryTask;
	private String message;
	private boolean checkHeader;
	private List<Bar> listBars;
	private RecyclerView mRecyclerView;
	private RecycleHomeHotAdapter hotAdapter;
	private Bars bars;
	private BarsDetail barsDetail;
	private BarsList barsList;
	private String barId;
	private SearchArticle searchArticle;
	{
		checkHeader = true;
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.search;
	}

	@Override
	protected void initData() {
		initview();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 初始化控件和事件监听等等
	 */
	private void initview() {
		mRecyclerView = (RecyclerView) findViewById(R.id.id_Recyclerview);
		ll_back= (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		et_search = (EditText) findViewById(R.id.et_search);
		et_search.setHint(getString(R.string.tv_search_huodong));
		et_search.setOnClickListener(this);
		tv_no = (TextView) findViewById(R.id.tv_no);
		ll_right = (LinearLayout) findViewById(R.id.ll_right);
		ll_right.setOnClickListener(this);
	}

	/**
	 * Builds a new adapter from searchArticle each time it is called, so the previous results are
	 * replaced. It relies on searchArticle being set, and onPostExecute calls it only when
	 * errorString is null.
	 */
	private void HotRecyclerView() {
		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(manager);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		mRecyclerView.setHasFixedSize(true);
		hotAdapter = new RecycleHomeHotAdapter(this, searchArticle.getArticles());
		hotAdapter
				.setOnItemClickListener(new RecycleHomeHotAdapter.OnItemClickListener() {
					@Override
					public void onItemClickListener(View view, int position) {
						// Redirect type "1" sends the article's content as the bar id to
						// CybercafeActivity. Types "2" and "3" both pass the whole article,
						// serialized as "ser_article", to HomeArticleActivity. Any other type does
						// nothing.
						if (searchArticle.getArticles().get(position).getRedirectType().equals("1")) {
							barId = searchArticle.getArticles().get(
									position).getContent();
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("fenterio_barId", barId);
							intent.setClass(SearchHuodongActivity.this, CybercafeActivity.class);
							intent.putExtras(bundle);
							startActivity(intent);
						}else if(searchArticle.getArticles().get(position).getRedirectType().equals("2")) {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putSerializable("ser_article", (Serializable) searchArticle.getArticles().get(position));
							intent.setClass(SearchHuodongActivity.this, HomeArticleActivity.class);
							intent.putExtras(bundle);
							startActivity(intent);
						}else if(searchArticle.getArticles().get(position).getRedirectType().equals("3")) {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putSerializable("ser_article", (Serializable) searchArticle.getArticles().get(position));
							intent.setClass(SearchHuodongActivity.this, HomeArticleActivity.class);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}
				});
		mRecyclerView.setAdapter(hotAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.ll_right:
			// iQueryTask stays non-null until onPostExecute clears it, so taps made while a search
			// is running start no second request.
			if (iQueryTask == null) {
				iQueryTask = new QueryTask();
				iQueryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			break;
		default:
			break;
		}
	}

	private class QueryTask extends AsyncTask<String, Void, String> {
		String act;
		String errorString;
		Map params = new HashMap();
		Gson gson = new Gson();

		@Override
		protected void onPreExecute() {
			act = "/bars/searchArticle";
			params.put("partyId", partyId);
			// onPreExecute runs on the main thread, so the EditText is read here. The title is
			// trimmed before sending; httpUtil URL-encodes it.
			params.put("title", et_search.getText().toString().trim());
			params.put("selectionType", "");
			params.put("type", "");
			// Only the first page is requested, so at most 50 articles are shown for any title.
			params.put("pageNumber", 1);
			params.put("pageSize", 50);
		}

		@Override
		protected String doInBackground(String... urls) {
			String code[] = comFunction.getAllFromServer_G(SearchHuodongActivity.this,
					params, act, checkHeader, userLoginId, accessToken);
			// code[0] holds the outcome. Null gives a generic message, "200" means the body in
			// code[1] is parsed, and "500" or "net_error" use code[1] directly as the error text.
			if (code[0] == null) {
				errorString = "抱歉，执行有误";
			} else if ("200".equals(code[0])) {
				SearchArticle result = gson.fromJson(code[1], SearchArticle.class);//手动获取Gson
				// A transport status of 200 can still carry a failure in the body's own code
				// field. In that case the body's message is used, or the generic text if the
				// message is null.
				if (result.getCode() != 200) {
					message = result.getMessage();
					if (message == null) {
						errorString = "抱歉，执行有误";
					} else {
						errorString = message;
					}
				} else {
					// searchArticle is replaced only on full success, and onPostExecute reads it
					// afterwards on the main thread.
					searchArticle = result;
				}
			} else if ("500".equals(code[0])) {
				errorString = code[1];
			} else if ("net_error".equals(code[0])) {
				errorString = code[1];
			}
			return null;
		}

		@Override
		protected void onPostExecute(String s) {
			// Cleared first, so the next tap on the right-hand button can start a new search
			// whatever the outcome.
			iQueryTask = null;
			if (errorString == null) {
				//-*成功*-
				if (searchArticle.getArticles().size() == 0) {
					tv_no.setVisibility(View.VISIBLE);
					tv_no.setText("查询无该文章");
				} else {
					tv_no.setVisibility(View.GONE);
				}
				HotRecyclerView();
			} else {
				comFunction.toastMsg(errorString, SearchHuodongActivity.this);
			}
		}
	}

}
