/*
 * Shows the teams that the person id from the intent belongs to, loaded once for the current party
 * without paging. onCreate reads the person id, builds the list and sends the request. The
 * response replaces the adapter's data and shows the empty view if no team came back. Quit events
 * remove the matching team while the page is open.
 */
package fenterio.cybercafe.main.match;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import fenterio.cybercafe.adapter.match.TeamAdapter;
import fenterio.cybercafe.interfacetool.RecyclerViewDivider;
import fenterio.cybercafe.main.BaseActivity;
import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.EventMatchMessage;
import fenterio.cybercafe.model.Team;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.CollectionUtils;
import fenterio.cybercafe.utils.DataLoadUtils;
import fenterio.cybercafe.utils.DisplayUtils;

public class UserTeamActivity extends BaseActivity {
    /**
     * Intent extra key for the person id that getUserTeam sends.
     */
    public static final String KEY_PERSON_ID = "PERSON_ID";
    @BindView(R.id.tv_head)
    TextView tvHead;
    @BindView(R.id.rv_item)
    RecyclerView rvItem;
    private TeamAdapter teamAdapter;
    private String personId;

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_common_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        personId = getIntent().getStringExtra(KEY_PERSON_ID);
        initView();
        getUserTeam();
    }

    /**
     * Acts only on enabled "quit" messages: it finds the row whose team id equals the message id
     * and removes it, then shows the empty view once no rows are left. A message for a team not
     * shown changes nothing except for that empty check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMatchMessage message) {
        switch (message.getType()) {
            case "quit":
                if (message.isEnable()) {
                    int index = -1;
                    for (Team.TeamBean teamBean : teamAdapter.getData()) {
                        if (teamBean.getTeamId().equals(message.getId())) {
                            index = teamAdapter.getData().indexOf(teamBean);
                            break;
                        }
                    }
                    if (index >= 0) {
                        teamAdapter.remove(index);
                    }
                    if (CollectionUtils.isEmpty(teamAdapter.getData())) {
                        DataLoadUtils.setEmptyView(teamAdapter, emptyView);
                    }
                }
                break;
        }
    }

    private void initView() {
        tvHead.setText("所在战队");
        teamAdapter = new TeamAdapter(this, true, new ArrayList<>());
        rvItem.setLayoutManager(new LinearLayoutManager(this));
        rvItem.addItemDecoration(new RecyclerViewDivider.Builder()
                .setLeft(DisplayUtils.dp2px(16)).setEndOffset(1).build());
        initEmptyView(rvItem, "暂无加入战队");
        rvItem.setAdapter(teamAdapter);
    }

    private void getUserTeam() {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("partyId", partyId);
        paramMap.put("personId", personId);
        // No paging parameters are sent, so the whole list comes in one response, and setNewData
        // replaces rows rather than appending them.
        addDisposable(apiStores().getUserTeam(paramMap), new ApiCallback<Team>() {
            @Override
            public void onSuccess(Team model) {
                teamAdapter.setNewData(model.getTeamList());
                if (CollectionUtils.isEmpty(model.getTeamList())) {
                    DataLoadUtils.setEmptyView(teamAdapter, emptyView);
                }
            }
        });
    }

    @OnClick(R.id.ll_back)
    public void onClick() {
        finish();
    }
}
