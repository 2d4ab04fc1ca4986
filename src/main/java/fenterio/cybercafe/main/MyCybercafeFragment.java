package fenterio.cybercafe.main;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import fenterio.cybercafe.adapter.FullyLinearLayoutManager;
import fenterio.cybercafe.adapter.RecycleCybercafeAdapter;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.model.Bars;
import fenterio.cybercafe.model.Error401Event;

/**
 * 我的网吧
 */
public class MyCybercafeFragment extends BaseFragment {
    @BindView(R.id.tv_no)
    TextView tvNo;
    @BindView(R.id.id_Recyclerview)
    RecyclerView mRecyclerView;
    private RecycleCybercafeAdapter cybercafeAdapter;
    private BarsTask iBarsTask;
    private String message, barId;
    private boolean checkHeader = true;
    private Bars bars;

    @Override
    protected int getLayoutRes() {
        return R.layout.my_task_fragment;
    }

    @Override
    protected void initData() {
        if (iBarsTask == null) {
            iBarsTask = new BarsTask();
            iBarsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    private void initView() {
        if (bars.getBars().size() == 0) {
            tvNo.setVisibility(View.VISIBLE);
            tvNo.setText("暂无关注的网吧");
        } else {
            tvNo.setVisibility(View.GONE);
        }
        recyclerView();
    }

    /**
     * 我的网吧列表
     */
    private void recyclerView() {
        FullyLinearLayoutManager topLayoutManager = new FullyLinearLayoutManager(getActivity());
        topLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(topLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        cybercafeAdapter = new RecycleCybercafeAdapter(getActivity(), bars.getBars());
        cybercafeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("fenterio_barId", bars.getBars().get(position).getBarId());
                startActivity(CybercafeActivity.class, bundle);
            }
        });
        mRecyclerView.setAdapter(cybercafeAdapter);
    }


    /**
     * 我关注网吧
     */
    private class BarsTask extends AsyncTask<String, Void, String> {
        Gson gson;
        int code;
        String act, errorString;
        Map params;

        public BarsTask() {
            gson = new Gson();
            params = new HashMap<>();
            code = 200;
        }

        @Override
        protected void onPreExecute() {
            act = "/bars/queryBarsConcerned";
            params.put("partyId", partyId);
            params.put("latitude", spUtils.getString("fenterio_Latitude"));
            params.put("longitude", spUtils.getString("fenterio_Longitude"));
        }

        @Override
        protected String doInBackground(String... params) {
            String[] result = comFunction.getAllFromServer_G(getActivity(), this.params, act, checkHeader, userLoginId, accessToken);
            if (result[0] != null && "200".equals(result[0])) {
                bars = gson.fromJson(result[1], Bars.class);
                if (bars.getCode() != 200) {
                    message = bars.getMessage();
                    code = bars.getCode();
                    errorString = message == null ? "抱歉，执行有误" : message;
                }
            } else if ("500".equals(result[0]) || "net_error".equals(result[0])) {
                errorString = result[1];
            }
            return null;
        }

        @Override
        protected void onPostExecute(String str) {
            iBarsTask = null;
            if (errorString == null) {
                initView();
            } else {
                comFunction.toastMsg(errorString, getActivity());
                if (code == 401) {
                    EventBus.getDefault().post(new Error401Event());
                }
            }
        }
    }
}
