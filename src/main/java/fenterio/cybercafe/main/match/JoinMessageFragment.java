/*
 * Shows a paged list of team join requests and invitations for the current party and lets the user
 * accept one. onViewCreated builds the adapter first, then requests the first page and runs a
 * message query. The adapter's load-more listener and getJoinMessage share pageNumber: the
 * listener increments it and getJoinMessage sends it. Tapping a child view in a row calls
 * resolveJoin, which picks the agree-invite or join-team endpoint from the row's join way. On
 * success it marks matching rows with status 1 and posts an EventWall event.
 */
package fenterio.cybercafe.main.match;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import fenterio.cybercafe.adapter.match.JoinMessageAdapter;
import fenterio.cybercafe.main.BaseFragment;
import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.EventPerMessageNumber;
import fenterio.cybercafe.model.EventWall;
import fenterio.cybercafe.model.MatchMessage;
import fenterio.cybercafe.model.Messages;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.ConvertUtils;
import fenterio.cybercafe.utils.DataLoadUtils;

public class JoinMessageFragment extends BaseFragment {
    @BindView(R.id.rv_item)
    RecyclerView rvItem;
    private JoinMessageAdapter messageAdapter;
    /**
     * pageNumber is 1-based and changes only in the load-more listener. It is sent with every list
     * request and handed to DataLoadUtils together with the server's total page count; pageSize
     * stays fixed at 20.
     */
    private int pageNumber = 1, pageSize = 20;

    /**
     * The arguments bundle is empty; partyId is not part of this class and comes from
     * BaseFragment.
     */
    public static JoinMessageFragment newInstance() {
        Bundle bundle = new Bundle();
        JoinMessageFragment fragment = new JoinMessageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.view_common_list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initView must run before the requests so that messageAdapter and the empty view exist
        // when a response reaches DataLoadUtils.loadData.
        initView();
        super.onViewCreated(view, savedInstanceState);
        getJoinMessage();
        getQueryMessage();
    }

    private void initView() {
        messageAdapter = new JoinMessageAdapter(this, new ArrayList<>());
        messageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                MatchMessage.PartnerBean bean = messageAdapter.getData().get(i);
                // The join way is compared case-insensitively with "invite", so "Invite" also
                // takes the agree-invite route and any other value takes the join-team route; a
                // null join way throws here.
                boolean invite = bean.getJoinWay().equalsIgnoreCase("invite");
                // The row's partyId is passed as personId, which resolveJoin sends as playerId and
                // later uses to find the rows to mark.
                resolveJoin(bean.getTeamId(), bean.getPartyId(), bean.getPositionId(), invite);
            }
        });
        // The next page is requested when the list scrolls to within 2 items of its end.
        messageAdapter.setPreLoadNumber(2);
        messageAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is incremented before the fetch, so after the first page the next
                // request asks for page 2.
                pageNumber++;
                getJoinMessage();
            }
        }, rvItem);

        rvItem.setLayoutManager(new LinearLayoutManager(getActivity()));
        initEmptyView(rvItem, "暂无战队信息");
        rvItem.setAdapter(messageAdapter);
    }

    private void getJoinMessage() {
        Map<String, Object> map = new HashMap<>();
        map.put("partyId", partyId);
        map.put("pageNumber", pageNumber);
        map.put("pageSize", pageSize);
        addDisposable(getApiStores().getJoinMessage(map), new ApiCallback<MatchMessage>() {
            @Override
            public void onSuccess(MatchMessage model) {
                // The new partner list, the current page number and the total page count go to
                // DataLoadUtils together, along with the inherited empty view.
                DataLoadUtils.loadData(messageAdapter, model.getPartnerList(), pageNumber, model.getPages().getTotalPages(), emptyView);
            }
        });
    }

    private void getQueryMessage() {
        // The query uses type "7" and an empty third argument. The response body is ignored:
        // success only posts a count of 0 under the team-message label.
        addDisposable(getApiStores().getQueryMessage(partyId, "7", ""), new ApiCallback<Messages>() {
            @Override
            public void onSuccess(Messages model) {
                EventBus.getDefault().post(new EventPerMessageNumber("战队消息", 0));
            }
        });
    }

    private void resolveJoin(String teamId, String personId, String positionId, boolean isInviteMe) {
        Map map = new HashMap();
        map.put("partyId", partyId);
        map.put("teamId", teamId);
        map.put("playerId", personId);
        map.put("positionId", positionId);
        // Status 1 is sent as the accept value and is the same value written into the local rows
        // on success.
        map.put("status", 1);
        ApiCallback callback = new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {
                // Every row whose partyId equals personId is set to status 1 and redrawn, so
                // several rows for the same player all update.
                for (MatchMessage.PartnerBean partnerBean : messageAdapter.getData()) {
                    if (personId.equals(partnerBean.getPartyId())) {
                        int index = messageAdapter.getData().indexOf(partnerBean);
                        messageAdapter.getData().get(index).setStatus(1);
                        messageAdapter.notifyItemChanged(index);
                    }
                }
                EventBus.getDefault().post(new EventWall());//刷新动态墙
            }
        };
        // The invite flag chosen from the tapped row decides the endpoint; both calls share the
        // same body and callback.
        if (isInviteMe) {
            addDisposable(getApiStores().postAgreeInvited(ConvertUtils.ApiBody(map)), callback);
        } else {
            addDisposable(getApiStores().postJoinTeam(ConvertUtils.ApiBody(map)), callback);
        }
    }
}
