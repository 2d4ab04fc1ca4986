package fenterio.cybercafe.main;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import fenterio.cybercafe.adapter.RecycleSystemAdapter;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.model.EventPerMessageNumber;
import fenterio.cybercafe.model.ListMessages;
import fenterio.cybercafe.model.QueryMessage;
import fenterio.cybercafe.retrofit.ApiCallback;

public class MessageFragment extends BaseFragment {

    @BindView(R.id.rv_match)
    RecyclerView rvMatch;
    @BindView(R.id.tv_match_empty)
    TextView tvMatchEmpty;
    private RecycleSystemAdapter messageAdapter;

    @Override
    protected void initData() {
        getQueryMessage(getArguments().getString("messageType"));
    }


    @Override
    public int getLayoutRes() {
        return R.layout.message_main_fragment;
    }


    /**
     * 消息列表
     */
    private void recyclerView(List<ListMessages> listMessages) {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMatch.setLayoutManager(manager);
        messageAdapter = new RecycleSystemAdapter(getActivity(), listMessages);
        rvMatch.setAdapter(messageAdapter);
    }


    /**
     * 系统消息
     */
    private void getQueryMessage(String messageType) {
        addDisposable(getApiStores().getQueryMessage(partyId, messageType, comFunction.timestamp("2015-06-20 10:12:18"), 1, 50), new ApiCallback<QueryMessage>() {
            @Override
            public void onSuccess(QueryMessage model) {
                EventBus.getDefault().post(new EventPerMessageNumber("系统消息", 0));
                if (model.getMessages().size() != 0) {
                    rvMatch.setVisibility(View.VISIBLE);
                    tvMatchEmpty.setVisibility(View.GONE);
                    recyclerView(model.getMessages());
                } else {
                    rvMatch.setVisibility(View.GONE);
                    tvMatchEmpty.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
