/*
 * Lets the user pick friends up to a limit and saves the picks into numbered preference slots.
 * onCreate builds two parallel lists from intent extras: friendList, with the current user at
 * index 0 followed by the friends, and integerList, holding 1 (selected) or 0 for the row at the
 * same index. The adapter reads both lists. Scrolling to the end runs LoadFriendTask for the next
 * page and appends to both lists, while pull-to-refresh runs FriendTask to reload every loaded row
 * and reset the picks. The confirm button writes the picked friends to partyId_N and img_head_N
 * and blanks the slots left over.
 */
package fenterio.cybercafe.main;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fenterio.cybercafe.adapter.FullyLinearLayoutManager;
import fenterio.cybercafe.adapter.RecycleSelectAdapter;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.function.sPreferences;
import fenterio.cybercafe.model.FriendList;
import fenterio.cybercafe.model.FriendLists;
import fenterio.cybercafe.model.QueryUserById;

public class SelectFriendsActivity extends BaseActivity implements
		View.OnClickListener {
	private sPreferences isPreferences;
	private TextView tv_head, tv_no;
	private LinearLayout ll_back;
	private SwipeRefreshLayout swipeRefreshLayout;
	private String accessToken, userLoginId;
	private TextView tv_right;
	private LinearLayout ll_right;
	/**
	 * Selection cap from the "i_number" extra, default 1; it counts the current user's own row, so
	 * a value of 4 allows three friends.
	 */
	private int finishNumber;
	private RecycleSelectAdapter selectAdapter;
	private RecyclerView mRecyclerView;
	/**
	 * Last page loaded so far; LoadFriendTask requests it, and FriendTask uses it to size a full
	 * reload.
	 */
	private int page = 1;
	private boolean checkHeader = true;
	/**
	 * Latest page reply; it starts as the intent extra and each LoadFriendTask replaces it, so its
	 * total page count decides whether more can be loaded.
	 */
	private FriendLists friendLists;
	private String message;
	private QueryUserById queryUserById;
	private List<FriendList> friendList;
	/**
	 * Selection flags parallel to friendList; index 0 is set to 1 and is never toggled.
	 */
	private List<Integer> integerList;
	/**
	 * Non-null while a task runs; the null checks keep at most one load and one refresh in flight.
	 */
	private LoadFriendTask iLoadFriendTask;
	private FriendTask iFriendTask;
	/**
	 * Position of the last visible row, updated on each scroll and compared with the item count
	 * when scrolling stops.
	 */
	private int lastVisibleItem;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_friends);
		CrashReport.initCrashReport(getApplicationContext(),
				comFunction.bugly, true);
		comFunction.notification(this, R.color.zhu_beijing);
		isPreferences = new sPreferences(this);
		finishNumber=getIntent().getIntExtra("i_number",1);
		accessToken = isPreferences.getSp().getString("m_accessToken", "");
		userLoginId = isPreferences.getSp().getString("m_userLoginId", "");
		queryUserById = (QueryUserById) getIntent().getSerializableExtra(
				"ser_queryUserById");
		friendLists = (FriendLists) getIntent().getSerializableExtra(
				"ser_friendLists");
		integerList = new ArrayList<Integer>();
		friendList = new ArrayList<FriendList>();
		// The current user's own row goes first and is marked selected, so every count from
		// numberMuch includes it.
		friendList.add(
				new FriendList(queryUserById.getPartyId(), queryUserById.getNickname(),queryUserById.getHeadPhotoUrl(),""));
		integerList.add(1);
		for (int i = 0; i < friendLists.getFriendList().size(); i++) {
			friendList.add(friendLists.getFriendList().get(i));
			integerList.add(0);
		}
		initView();
		recyclerView();
		
	}
   //统计选中数量
	private int numberMuch(){
		// Counts the flags equal to 1, including the own row at index 0; with two friends picked
		// it returns 3.
		int number=0;
		for(int i=0;i<integerList.size();i++){
			if (integerList.get(i)==1) {
				number++;
			}
		}
		return number;
	}

	private void initView() {
		swipeRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.refresh_layout);
		mRecyclerView = (RecyclerView) findViewById(R.id.id_Recyclerview);
		tv_no = (TextView) findViewById(R.id.tv_no);
		tv_no = (TextView) findViewById(R.id.tv_no);
		// The empty-state text depends only on the first page passed in; a later refresh does not
		// run this check again.
		if (friendLists.getFriendList().size() == 0) {
			tv_no.setVisibility(View.VISIBLE);
			swipeRefreshLayout.setVisibility(View.GONE);
			tv_no.setText("暂无好友");
		} else {
			swipeRefreshLayout.setVisibility(View.VISIBLE);
			tv_no.setVisibility(View.GONE);
		}

		ll_right = (LinearLayout) findViewById(R.id.ll_right);
		ll_right.setOnClickListener(this);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText(getString(R.string.tv_select_friends));
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setVisibility(View.VISIBLE);
		// Shows selected/limit, e.g. "(1/4)" at the start, because the own row already counts.
		tv_right.setText(getString(R.string.tv_ok)+"("+numberMuch()+"/"+finishNumber+")");

	}

	private void recyclerView() {
		// 刷新监听。
		swipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// The spinner is stopped at once, and the reload runs without it.
						swipeRefreshLayout.setRefreshing(false);
						if (iFriendTask == null) {
							iFriendTask = new FriendTask();
							iFriendTask.execute();

						}

					}
				});

		final FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(
				this);
		layoutManager.setOrientation(OrientationHelper.VERTICAL);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView,
					int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Loads more only when scrolling has stopped with the last adapter row visible and
				// the server reports more pages than page.
				if (newState == RecyclerView.SCROLL_STATE_IDLE
						&& lastVisibleItem + 1 == selectAdapter.getItemCount()) {
					if (friendLists.getPages().getTotalPages() > page) {
						swipeRefreshLayout.setRefreshing(true);
						if (iLoadFriendTask == null) {
							// page is bumped before the task starts because
							// LoadFriendTask.onPreExecute reads it as the page number to request.
							page = page + 1;
							iLoadFriendTask = new LoadFriendTask();
							iLoadFriendTask.execute();
						}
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
		selectAdapter = new RecycleSelectAdapter(this, friendList,integerList);
		selectAdapter.setOnItemClickListener(new RecycleSelectAdapter.OnItemClickListener() {
			@Override
			public void onItemClickListener(View view, int position) {
				// Row 0, the current user, cannot be toggled.
				if (position!=0) {
					// An unselected row is picked only while the count is below the cap; any other
					// tap clears the row. Example: with a cap of 4, the own row plus three picks
					// gives a count of 4, so a fourth pick is refused and the row stays 0.
					if (integerList.get(position)==0&&numberMuch()<finishNumber) {
						integerList.set(position, 1);
					}else{
						integerList.set(position, 0);
					}
				tv_right.setText(getString(R.string.tv_ok)+"("+numberMuch()+"/"+finishNumber+")");
				selectAdapter.notifyDataSetChanged();
				}
			}
		});
		mRecyclerView.setAdapter(selectAdapter);
	}
	/**
	 * Blanks the partyId_ and img_head_ keys from slot number through slot 4; any number outside 1
	 * to 4 changes nothing.
	 */
	private void clear(int number){
		switch (number) {
		case 1:
			isPreferences.updateSp("partyId_1", "");
			isPreferences.updateSp("partyId_2", "");
			isPreferences.updateSp("partyId_3", "");
			isPreferences.updateSp("partyId_4", "");
			isPreferences.updateSp("img_head_1", "");
			isPreferences.updateSp("img_head_2", "");
			isPreferences.updateSp("img_head_3", "");
			isPreferences.updateSp("img_head_4", "");
			break;
		case 2:
			isPreferences.updateSp("partyId_2", "");
			isPreferences.updateSp("partyId_3", "");
			isPreferences.updateSp("partyId_4", "");
			isPreferences.updateSp("img_head_2", "");
			isPreferences.updateSp("img_head_3", "");
			isPreferences.updateSp("img_head_4", "");
			break;
		case 3:
			isPreferences.updateSp("partyId_3", "");
			isPreferences.updateSp("partyId_4", "");
			isPreferences.updateSp("img_head_3", "");
			isPreferences.updateSp("img_head_4", "");
			break;
		case 4:
			isPreferences.updateSp("partyId_4", "");
			isPreferences.updateSp("img_head_4", "");
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.ll_right:
			// Slot numbers start at 1 and advance only on picked rows, so picks fill consecutive
			// slots whatever their list positions; index 0 is skipped.
			int j=1;
			for(int i=1;i<integerList.size();i++){
				if(integerList.get(i)==1){
			isPreferences.updateSp("partyId_"+j, friendList.get(i).getPartyId());
			isPreferences.updateSp("img_head_"+j, friendList.get(i).getHeadPhotoUrl());
			j=j+1;
				}
			}
            // numberMuch() is one more than the slots just written. Example: two picks give 3, so
            // slots 1 and 2 are written and clear(3) blanks slots 3 and 4.
            clear(numberMuch());
			finish();
			break;
		}

	}

	/**
	 * Fetches page number page, 20 rows, for the stored m_partyId and appends it; a null
	 * errorString after the request counts as success.
	 */
	private class LoadFriendTask extends AsyncTask<String, Void, String> {
		Map<String, Object> params = new HashMap<String, Object>();
		Gson gson = new Gson();
		String act;
		String errorString;

		@Override
		protected void onPreExecute() {
			act = "/sociality/queryFriendList";
			params.put("partyId", isPreferences.getSp().getString("m_partyId",
					""));
			params.put("status", "ENABLED");
			params.put("pageNumber", page);
			params.put("pageSize", 20);

		}

		@Override
		protected String doInBackground(String... args) {

			String[] requery = comFunction.getAllFromServer_G(
					SelectFriendsActivity.this, params, act, checkHeader,
					userLoginId, accessToken);
			// 获得网络查询的数据
			if (requery[0] != null && "200".equals(requery[0])) {
				// Overwrites the shared friendLists so the scroll listener sees the new page
				// count.
				friendLists = gson.fromJson(requery[1], FriendLists.class);
				// A reply with status "200" can still carry another code in its body; that body's
				// message, or a generic text if it has none, becomes the error.
				if (friendLists.getCode() != 200) {
					message = friendLists.getMessage();
					if (message == null) {
						errorString = "抱歉，执行有误";
					} else {
						errorString = message;
					}
				}
			} else if ("500".equals(requery[0]) || "net_error".equals(requery[0])) {
				errorString = requery[1];
			}
			return null;
		}

		@Override
		protected void onPostExecute(String s) {
			// Clearing the reference lets the next scroll start another load.
			iLoadFriendTask = null;
			swipeRefreshLayout.setRefreshing(false);
			if (errorString == null) {
				for (int i = 0; i < friendLists.getFriendList().size(); i++) {
					friendList.add(friendLists.getFriendList().get(i));
					// New rows are appended unselected, which keeps integerList the same length as
					// friendList.
					integerList.add(0);
				}
				selectAdapter.notifyDataSetChanged();
			} else {
				comFunction.toastMsg(errorString, SelectFriendsActivity.this);
			}
		}
	}
	/**
	 * Reloads every row seen so far in one request, page 1 with size page*20 (60 rows after three
	 * pages), and leaves page unchanged. The reply goes to its own field, so friendLists and its
	 * page count stay as they were.
	 */
	private class FriendTask extends AsyncTask<String, Void, String> {
		FriendLists refreshed;
		Map<String, Object> params = new HashMap<String, Object>();
		Gson gson = new Gson();
		String act;
		String errorString;

		@Override
		protected void onPreExecute() {
			act = "/sociality/queryFriendList";
			params.put("partyId", isPreferences.getSp().getString("m_partyId",
					""));
			params.put("status", "ENABLED");
			params.put("pageNumber", 1);
			params.put("pageSize", page*20);

		}

		@Override
		protected String doInBackground(String... args) {

			String[] requery = comFunction.getAllFromServer_G(
					SelectFriendsActivity.this, params, act, checkHeader,
					userLoginId, accessToken);
			// 获得网络查询的数据
			if (requery[0] != null && "200".equals(requery[0])) {
				refreshed = gson.fromJson(requery[1], FriendLists.class);
				if (refreshed.getCode() != 200) {
					message = refreshed.getMessage();
					if (message == null) {
						errorString = "抱歉，执行有误";
					} else {
						errorString = message;
					}
				}
			} else if ("500".equals(requery[0]) || "net_error".equals(requery[0])) {
				errorString = requery[1];
			}
			return null;
		}

		@Override
		protected void onPostExecute(String s) {
			iFriendTask = null;
			if (errorString == null) {
				// Both lists are rebuilt from scratch, so all earlier picks are lost and only the
				// own row stays selected.
				friendList.clear();
				integerList.clear();
				friendList.add(
						new FriendList(queryUserById.getPartyId(), queryUserById.getNickname(),queryUserById.getHeadPhotoUrl(),""));
				integerList.add(1);
				for (int i = 0; i < refreshed.getFriendList().size(); i++) {
					friendList.add(refreshed.getFriendList().get(i));
					integerList.add(0);
				}
				// Builds a new adapter and attaches the listeners again over the refilled lists.
				recyclerView();
			} else {
				comFunction.toastMsg(errorString, SelectFriendsActivity.this);
			}
		}
	}
}
