package fenterio.cybercafe.main;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import fenterio.cybercafe.adapter.InfoAdapter;
import fenterio.cybercafe.model.Info;
import fenterio.cybercafe.retrofit.ApiCallback;

/**
 * 收藏/资讯
 */
public class MyInfoFragment extends BaseFragment {
    @BindView(R.id.rv_match)
    RecyclerView rvInfo;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    private InfoAdapter infoAdapter;

    private List<Info.ListBean> listBeanList = new ArrayList<>();
    private int pageNumber = 1;
    private int pageSize = 20;

    @Override
    protected int getLayoutRes() {
        return R.layout.match_my_concern;
    }

    @Override
    protected void initData() {
        rvInfo();
        getInfoCollect();
    }

    private void rvInfo() {
        rvInfo.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        infoAdapter = new InfoAdapter(getActivity(), listBeanList);
        infoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_item:
                        if (listBeanList.get(position).getInfoType() == 1) {
                            Bundle bundle = new Bundle();
                            bundle.putString("infoId", listBeanList.get(position).getId());
                            startActivity(InfoDetailActivity.class, bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("infoId", listBeanList.get(position).getId());
                            startActivity(InfoDetailVideoActivity.class, bundle);
                        }
                        break;
                }
            }
        });
        rvInfo.setAdapter(infoAdapter);
    }

    /**
     * 查询资讯收藏
     */
    private void getInfoCollect() {
        addDisposable(getApiStores().getInfoCollect(partyId, pageNumber, pageSize), new ApiCallback<Info>() {
            @Override
            public void onSuccess(Info model) {
                if (pageNumber == 1) {
                    listBeanList.clear();
                }
                if (model.getList().size() == 0) {
                    tvEmpty.setText("暂无收藏的资讯");
                    tvEmpty.setVisibility(View.VISIBLE);
                    rvInfo.setVisibility(View.GONE);
                } else {
                    rvInfo.setVisibility(View.VISIBLE);
                    tvEmpty.setVisibility(View.GONE);
                    for (Info.ListBean listBean : model.getList()) {
                        listBeanList.add(listBean);
                    }
                    infoAdapter.notifyDataSetChanged();
                }
            }
        });

    }
}
