/*
 * Lists the current party's training records page by page, twenty at a time. onCreate builds the
 * list and loads page 1. The adapter's load-more callback bumps pageNumber and repeats the same
 * request, and AdapterUtils merges each response using the server's total page count. A separate
 * text view is shown whenever the adapter holds no rows after a load.
 */
package fenterio.cybercafe.main.training;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

import fenterio.cybercafe.adapter.TrainingRecordAdapter;
import fenterio.cybercafe.interfacetool.RecyclerViewDivider;
import fenterio.cybercafe.main.BaseActivity;
import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.training.TrainingRecords;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.AdapterUtils;

/**
 * Description: 代练记录页面
 */
public class RecordActivity extends BaseActivity {
  @BindView(R.id.tv_head)
  TextView tvHead;
  @BindView(R.id.rv_record)
  RecyclerView rvRecord;
  @BindView(R.id.tv_empty)
  TextView tvEmptyView;
  private TrainingRecordAdapter recordAdapter;
  /**
   * Counts from 1 and only ever goes up here, since this page has no refresh or search that resets
   * it.
   */
  private int pageNumber = 1;
  private int pageSize = 20;

  @Override
  protected int getLayoutRes() {
    return R.layout.activity_training_record;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initView();
    getTrainingRecords();
  }

  private void initView() {
    tvHead.setText("我的代练记录");
    recordAdapter = new TrainingRecordAdapter(this, new ArrayList<>());
    // Load-more fires once the list scrolls to within two items of its end.
    recordAdapter.setPreLoadNumber(2);
    recordAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override
      public void onLoadMoreRequested() {
        pageNumber++;
        getTrainingRecords();
      }
    }, rvRecord);
    rvRecord.setLayoutManager(new LinearLayoutManager(this));
    rvRecord.addItemDecoration(new RecyclerViewDivider.Builder().build());
    rvRecord.setAdapter(recordAdapter);
  }

  private void getTrainingRecords() {
    addDisposable(apiStores().getTrainingRecords(partyId, pageNumber, pageSize),
        new ApiCallback<TrainingRecords>() {
          @Override
          public void onSuccess(TrainingRecords model) {
            AdapterUtils.loadMoreComplete(recordAdapter, model.getRecordList(), pageNumber,
                model.getPages().getTotalPages());
            // Checks the adapter after merging, so the empty text appears only while no page has
            // added a row.
            tvEmptyView.setVisibility(recordAdapter.getData().size() == 0 ? View.VISIBLE : View.GONE);
          }
        });
  }

  @OnClick(R.id.ll_back)
  public void onClick() {
    finish();
  }
}
