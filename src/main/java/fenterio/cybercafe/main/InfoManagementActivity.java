/*
 * Lets the user manage game columns in two lists: one shows columns not yet added, the other shows
 * the chosen columns in order, which can be reordered by long-press drag. initData sets up both
 * RecyclerViews and then loads both lists from the server. Each add, remove or finished drag edits
 * mapGamesList, the ordered typeId payload, and then postUserGame sends it. On success both lists
 * are reloaded and an EventInfo is posted; on failure the payload is rebuilt from the displayed
 * list. gamesBeen and mapGamesList are kept index-aligned, so swaps and removals by position hit
 * the same column in both.
 */
package fenterio.cybercafe.main;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import fenterio.cybercafe.adapter.InfoManagementAdapter;
import fenterio.cybercafe.interfacetool.CustomProgressDialog;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.EventInfo;
import fenterio.cybercafe.model.InfoGame;
import fenterio.cybercafe.model.MapGames;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.ConvertUtils;
import fenterio.cybercafe.utils.LogUtils;

/**
 * 栏目管理
 */
public class InfoManagementActivity extends BaseActivity {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_head)
    TextView tvHead;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.ll_activity_head)
    LinearLayout llActivityHead;
    @BindView(R.id.tv_no_add)
    TextView tvNoAdd;
    @BindView(R.id.rv_no_add)
    RecyclerView rvNoAdd;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.rv_add)
    RecyclerView rvAdd;
    /**
     * Attached only to rvAdd, so only the chosen list can be dragged.
     */
    private ItemTouchHelper itemTouchHelper;
    /**
     * Both flags are overwritten on every getMovementFlags call, so their values matter only
     * inside that call.
     */
    private int dragFlags;// 拖动方向
    private int swipeFlags;// 滑动方向

    private List<InfoGame.GamesBean> gamesBeanList = new ArrayList<>();//未添加栏目
    private List<InfoGame.GamesBean> gamesBeen = new ArrayList<>();//用户选择栏目
    /**
     * Index i here matches index i of gamesBeen after every load, which onMove and removal by
     * position rely on.
     */
    private List<MapGames> mapGamesList = new ArrayList<>();//用户选择栏目
    private InfoManagementAdapter infoManagementAdapter;//未添加栏目
    private InfoManagementAdapter infoAdapter;//用户选择栏目

    /**
     * A new dialog replaces this on each postUserGame call, and that request's onFinish dismisses
     * it.
     */
    private CustomProgressDialog pd = null;

    @Override
    protected int getLayoutRes() {
        return R.layout.info_game_management;
    }

    @Override
    protected void initData() {
        tvHead.setText("栏目管理");

        // The adapters must exist before the two loads below, because their callbacks call
        // notifyDataSetChanged on them.
        rvNoAdd();
        rvAdd();
        getInfoGame();
        getInfoUserGame();

    }

    private void rvNoAdd() {
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvNoAdd.setLayoutManager(manager);

        infoManagementAdapter = new InfoManagementAdapter(this, gamesBeanList, false);
        infoManagementAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_add://添加
                        // Appends the picked column's typeId to the end of the chosen order and
                        // posts it. gamesBeanList and gamesBeen stay as they are until the server
                        // reload refreshes them.
                        mapGamesList.add(new MapGames(gamesBeanList.get(position).getTypeId()));
                        postUserGame();
                        break;
                }
            }
        });

        rvNoAdd.setAdapter(infoManagementAdapter);
    }

    private void rvAdd() {
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvAdd.setLayoutManager(manager);

        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // With the LinearLayoutManager set above, the vertical branch applies and drag is
                // up or down only. Swipe flags of 0 mean onSwiped is never triggered.
                if (rvAdd.getLayoutManager() instanceof GridLayoutManager) {
                    // 拖拽的方向
                    dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
                    swipeFlags = 0;//不允许滑动删除，0表示不行
                } else {
                    // 拖拽的方向
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    swipeFlags = 0;//不允许滑动删除，0表示不行
                }

                return makeMovementFlags(dragFlags, swipeFlags);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                int fromPosition = viewHolder.getAdapterPosition();//得到开始拖动的viewHolder的position
                int toPosition = target.getAdapterPosition();//得到拖动到的viewHolder的position
                // Moving one step at a time keeps the items in between in order. Dragging from 1
                // to 3 swaps (1,2) and then (2,3), so the dragged item lands at 3 and the former 2
                // and 3 move up to 1 and 2. Both lists get the same swaps so they stay aligned.
                if (fromPosition < toPosition) {//分别把中间所有的item的位置重新交换
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(mapGamesList, i, i + 1);
                        Collections.swap(gamesBeen, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(mapGamesList, i, i - 1);
                        Collections.swap(gamesBeen, i, i - 1);
                    }
                }
                LogUtils.i("onMove");
                // Only the moved row is animated here, and nothing is posted, since onMove can
                // fire several times during one drag.
                infoAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // When the state returns to idle the holder passed in is null, so the colour is
                // set only for active states.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    // 拖动中的item设为白色背景
                    viewHolder.itemView.setBackgroundColor(0xFFFFFFFF);
                }
                LogUtils.i("onSelectedChanged");
                super.onSelectedChanged(viewHolder, actionState);
            }

            //当手指松开的时候
            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                LogUtils.i("clearView");
                // clearView runs once when the gesture ends, so the final order is posted once per
                // drag rather than once per step. It also runs after a long press that moved
                // nothing, which posts the unchanged order.
                postUserGame();
                super.clearView(recyclerView, viewHolder);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return true;//允许长按拖动，默认就是true
            }
        });
        itemTouchHelper.attachToRecyclerView(rvAdd);

        infoAdapter = new InfoManagementAdapter(this, gamesBeen, true);
        infoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_add://移除
                        // Only the payload loses the entry here. gamesBeen and the shown row stay
                        // until a successful post reloads them, or until a failed post rebuilds
                        // the payload from gamesBeen, which restores the entry.
                        mapGamesList.remove(position);
                        postUserGame();
                        break;
                }
            }
        });

        rvAdd.setAdapter(infoAdapter);
    }

    @Override
    @OnClick({R.id.ll_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    private void getInfoGame() {
        // Replaces the not-added list with the server's games for this partyId, and hides the
        // section title when there are none.
        addDisposable(apiStores().getInfoGame(partyId),
                new ApiCallback<InfoGame>() {
                    @Override
                    public void onSuccess(InfoGame model) {
                        gamesBeanList.clear();
                        if (model.getGames().size() == 0) {
                            tvNoAdd.setVisibility(View.GONE);
                        } else {
                            tvNoAdd.setVisibility(View.VISIBLE);
                            for (InfoGame.GamesBean gamesBean : model.getGames()) {
                                gamesBeanList.add(gamesBean);
                            }
                        }
                        infoManagementAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void getInfoUserGame() {
        // The chosen columns come back in their saved order, which sets the starting order for
        // dragging.
        Map<String, Object> map = new HashMap<>();
        map.put("show", "N");
        map.put("partyId", partyId);
        addDisposable(apiStores().getInfoUserGame(map),
                new ApiCallback<InfoGame>() {
                    @Override
                    public void onSuccess(InfoGame model) {
                        // Both lists are cleared and refilled in the same loop, so index i refers
                        // to the same column in each.
                        gamesBeen.clear();
                        mapGamesList.clear();
                        if (model.getGames().size() == 0) {
                            tvAdd.setVisibility(View.GONE);
                        } else {
                            tvAdd.setVisibility(View.VISIBLE);
                            for (InfoGame.GamesBean gamesBean : model.getGames()) {
                                gamesBeen.add(gamesBean);
                                mapGamesList.add(new MapGames(gamesBean.getTypeId()));
                            }
                        }
                        infoAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void postUserGame() {
        // The non-cancelable dialog blocks further edits until onFinish dismisses it.
        pd = CustomProgressDialog.createDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
        pd.show();

        Map map = new HashMap();
        map.put("partyId", partyId);
        // Sends the whole ordered list rather than a single change, so the saved state matches
        // mapGamesList after a success.
        map.put("games", mapGamesList);
        addDisposable(apiStores().postUserGame(ConvertUtils.ApiBody(map)),
                new ApiCallback<CommonResult>() {
                    // Set only in onSuccess, so onFinish can tell whether this request failed.
                    private boolean succeeded;

                    @Override
                    public void onSuccess(CommonResult model) {
                        succeeded = true;
                        // Notifies any EventBus subscriber that the selection changed, then
                        // reloads both lists so they show the saved state.
                        EventBus.getDefault().post(new EventInfo());
                        getInfoUserGame();
                        getInfoGame();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                        // On failure the payload is rebuilt from the shown list to keep them
                        // aligned.
                        if (!succeeded) {
                            mapGamesList.clear();
                            for (InfoGame.GamesBean gamesBean : gamesBeen) {
                                mapGamesList.add(new MapGames(gamesBean.getTypeId()));
                            }
                        }
                    }
                });
    }
}
