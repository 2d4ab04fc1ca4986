/*
 * Lists the teams of a match page by page, with an optional text search, and opens a team's detail
 * screen on tap. Every load goes through getQueryUserById, which reads the search box, pageNumber
 * and pageSize; the flags set before each call decide whether the reply replaces or extends items.
 * The RecyclerView and its adapter are built on the first successful reply, and later replies only
 * notify the adapter. Scrolling to the last row loads the next page while pages remain,
 * swipe-to-refresh clears the search and reloads page 1, and a "quit" EventBus message removes the
 * matching team.
 */
package fenterio.cybercafe.main;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import fenterio.cybercafe.adapter.RecycleMatchTeamAdapter;
import fenterio.cybercafe.function.SoftInput;
import fenterio.cybercafe.interfacetool.RecyclerViewDivider;
import fenterio.cybercafe.main.match.TeamDetailActivity;
import fenterio.cybercafe.model.EventMatchMessage;
import fenterio.cybercafe.model.Team;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.DisplayUtils;

/**
 * 战队选取
 */
public class MatchTeamSelectActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_back;
    private TextView tv_head;
    private LinearLayout ll_right;
    private ImageView img_right;
    private LinearLayout ll_search;
    private SwipeRefreshLayout sl_match_team;
    private boolean checkHeader = true;
    private Button btn_search;
    private EditText et_search;
    /**
     * Latest reply; the scroll listener reads its total page count to decide whether more pages
     * exist.
     */
    private Team team;
    private String message;
    private RecyclerView rc_match_team;
    /**
     * Shared with the adapter and changed in place, so notifying the adapter is enough to redraw.
     */
    private List<Team.TeamBean> items = new ArrayList<>();
    private RecycleMatchTeamAdapter adapter;
    private int pageSize = 15;
    /**
     * One-based page being requested; reset to 1 by search and refresh, raised by scrolling.
     */
    private int pageNumber = 1;
    private boolean isRefresh = false;
    private boolean isSearch = false;
    /**
     * True only while a next-page request is pending; it makes the reply append instead of
     * replace.
     */
    private boolean isLoad = false;
    /**
     * Updated on every scroll so the idle check can tell whether the last row is showing.
     */
    private int lastVisibleItem;
    private TextView tv_team_empty;
    private String matchId;
    private SoftInput softInput;

    @Override
    protected int getLayoutRes() {
        return R.layout.match_team_select;
    }

    @Override
    protected void initData() {
        matchId = getIntent().getStringExtra("match_id");
        initView();
        // First load of page 1 with an empty search; the adapter stays null until it succeeds.
        getQueryUserById();

        softInput=new SoftInput(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMatchMessage message){
        switch (message.getType())
        {
            case "quit":
                if(message.isEnable())
                {
                    int index=-1;
                    for(Team.TeamBean bean:items)
                    {
                        if(bean.getTeamId().equals(message.getId()))
                        {
                            // The index is taken and the loop left before removing, so the list is
                            // not changed during iteration.
                            index=items.indexOf(bean);
                            break;
                        }
                    }
                    // A match needs a non-empty items, which is only filled in onSuccess right
                    // before the adapter is built, so adapter is not null here.
                    if(index>=0)
                    {
                        items.remove(index);
                        adapter.notifyItemRemoved(index);
                    }
                }
            break;
        }
    }

    void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        ll_right = (LinearLayout) findViewById(R.id.ll_right);
        ll_right.setOnClickListener(this);
        img_right = (ImageView) findViewById(R.id.img_right);
        img_right.setVisibility(View.VISIBLE);
        img_right.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.searchw));
        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText(getString(R.string.match_select_head));
        rc_match_team=(RecyclerView)findViewById(R.id.rc_match_team);
        sl_match_team=(SwipeRefreshLayout)findViewById(R.id.sl_match_team);
        ll_search=(LinearLayout)findViewById(R.id.ll_search);
        ll_search.setOnClickListener(this);
        btn_search=(Button)findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);
        et_search=(EditText)findViewById(R.id.et_search);
        tv_team_empty=(TextView)findViewById(R.id.tv_team_empty);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_right:
                // Focuses the box before showing the keyboard so typing goes into the search
                // field.
                et_search.requestFocus();
                softInput.showSoftInput();
                ll_search.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_search:
                ll_search.setVisibility(View.GONE);
                softInput.hideSoftInput();
                break;
            case R.id.btn_search:
                softInput.hideSoftInput();
                ll_search.setVisibility(View.GONE);
                // A search restarts at page 1 with isLoad false, so its results replace the
                // current list.
                isSearch=true;
                isLoad=false;
                pageNumber = 1;
                getQueryUserById();
                break;
        }
    }

    void recyclerView() {
        sl_match_team.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNumber=1;
                // The spinner is stopped at once; onFinish stops it again when the request ends.
                sl_match_team.setRefreshing(false);
                isRefresh = true;
                isSearch=false;
                // Cleared before the call because getQueryUserById reads the box, so a refresh
                // always loads unfiltered.
                et_search.setText("");
                getQueryUserById();
            }
        });

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rc_match_team.setLayoutManager(layoutManager);
        rc_match_team.setItemAnimator(new DefaultItemAnimator());
        rc_match_team.setHasFixedSize(true);
        rc_match_team.addItemDecoration(new RecyclerViewDivider.Builder().setLeft(DisplayUtils.dp2px(16)).setEndOffset(1).build());
        rc_match_team.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires when scrolling stops on the final row: with 15 items, lastVisibleItem 14
                // gives 14 + 1 == 15.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                    // With totalPages 3 and pageNumber 1 this asks for page 2; when every row fits
                    // on screen the item and child counts match and nothing loads.
                    if (team.getPages().getTotalPages()>pageNumber && layoutManager.getItemCount() != recyclerView.getChildCount()) {//当子项的总数大于本页面能显示的项时加载下一页
                        pageNumber++;//下一页
                        isLoad=true;
                        getQueryUserById();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });

        adapter = new RecycleMatchTeamAdapter(this, items);
        adapter.setOnItemClickListener(new RecycleMatchTeamAdapter.onItemClickListener() {
            @Override
            public void OnItemClickListener(View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("MATCH_ID", matchId);
                // position indexes items directly, as the adapter was built on the same list.
                bundle.putString("TEAM_ID", items.get(position).getTeamId());
                bundle.putString("TEAM_NAME",items.get(position).getName());
                MatchTeamSelectActivity.this.startActivity(TeamDetailActivity.class,bundle);
            }
        });

        rc_match_team.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search bar and only leaves the screen when it is hidden.
        if(ll_search.getVisibility()==View.VISIBLE)
        {
            ll_search.setVisibility(View.GONE);
        }
        else {
            super.onBackPressed();
        }
    }

    private void getQueryUserById() {
        // The trimmed search text, page number and page size of the moment are sent; an empty text
        // gives an unfiltered page.
        addDisposable(apiStores().getQueryTeamList(partyId,matchId,et_search.getText().toString().trim(),pageNumber,pageSize), new ApiCallback<Team>() {
            @Override
            public void onSuccess(Team model) {
                team = model;

                // A refresh, a search or the first load replaces the list; only a scroll-triggered
                // load (isLoad true, isRefresh false) appends, e.g. keeping 15 rows and adding the
                // next 15.
                if (isRefresh || !isLoad) {
                    items.clear();
                }

                // Reset so the next request defaults to replacing the list.
                isRefresh = false;
                isLoad = false;
                for (Team.TeamBean dto : team.getTeamList()) {
                    items.add(dto);
                }

                // Swaps in the empty message when no team is left to show, including after a
                // search with no hits.
                if (items.size() == 0) {
                    tv_team_empty.setVisibility(View.VISIBLE);
                    rc_match_team.setVisibility(View.GONE);
                } else {
                    tv_team_empty.setVisibility(View.GONE);
                    rc_match_team.setVisibility(View.VISIBLE);
                }

                // The first successful reply builds the list view and listeners; later ones only
                // redraw.
                if (adapter == null) {
                    recyclerView();
                } else {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the spinner when the request's callback finishes.
                sl_match_team.setRefreshing(false);
            }
        });
    }
}
