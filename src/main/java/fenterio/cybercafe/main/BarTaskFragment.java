/*
 * Shows a paged list of tasks and opens a detail screen for the tapped one. initData sets up the
 * list, its load-more and click handlers, then requests page 1. Each load-more request bumps
 * pageNumber before calling queryTaskList. The response callback reads that shared counter to
 * decide whether to replace or append rows, and ends paging once the last server page is loaded.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import fenterio.cybercafe.adapter.TaskAdapter;
import fenterio.cybercafe.model.Tasks;
import fenterio.cybercafe.model.TasksList;
import fenterio.cybercafe.retrofit.ApiCallback;

public class BarTaskFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private TaskAdapter taskAdapter;
    /**
     * One-based page index shared by the load-more listener and the response callback; its value
     * when a response arrives decides whether rows replace or extend the list.
     */
    private int pageNumber = 1;//查询第几页
    private int pageSize = 20;//每页加载多少

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_list;
    }

    @Override
    protected void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        initEmptyView(recyclerView, "暂无日常任务");
        taskAdapter = new TaskAdapter(getActivity(), new ArrayList<Tasks>());
        // Load-more fires when the user scrolls within two rows of the end, so the next page is
        // usually requested before the bottom is reached.
        taskAdapter.setPreLoadNumber(2);
        taskAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The counter is advanced before the request so queryTaskList sends the next page;
                // the first load-more after page 1 asks for page 2.
                pageNumber = pageNumber + 1;
                queryTaskList();
            }
        }, recyclerView);

        taskAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Tasks task = taskAdapter.getData().get(position);
                // Tasks of type "3" open TaskAricleActivity and every other type opens
                // TaskActivity; both receive the task under the "ser_task" key.
                if (task.getTaskType().equals("3")) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ser_task", task);
                    intent.setClass(getActivity(),TaskAricleActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ser_task", task);
                    intent.setClass(getActivity(), TaskActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });
        recyclerView.setAdapter(taskAdapter);

        //请求任务数据
        queryTaskList();
    }

    private void queryTaskList() {
        Map map = new HashMap();
        map.put("partyId", partyId);
        map.put("pageNumber", pageNumber);
        map.put("pageSize", pageSize);
        map.put("type", "");
        map.put("cityId", spUtils.getString("fenterio_address_cityId"));
        map.put("deviceType", "3");
        addDisposable(getApiStores().queryTaskList(map), new ApiCallback<TasksList>() {
            @Override
            public void onSuccess(TasksList model) {
                // Page 1 replaces whatever was shown before; later pages are appended.
                if (pageNumber == 1) {
                    taskAdapter.setNewData(model.getTasks());
                } else {
                    taskAdapter.addData(model.getTasks());
                }
                taskAdapter.loadMoreComplete();
                // Paging stops once the loaded page reaches the server's total, for example after
                // page 3 of 3; the true argument hides the end-of-list footer.
                if (pageNumber >= model.getPages().getTotalPages()) {
                    taskAdapter.loadMoreEnd(true);
                }
                // The empty view is attached only after a response leaves no rows at all.
                if (taskAdapter.getData().size() == 0) {
                    taskAdapter.setEmptyView(emptyView);
                }
            }
        });
    }

}
