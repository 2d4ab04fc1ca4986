/*
 * Form for creating a group. It fetches the available game types and shows them in a four-column
 * grid. Tapping a cell marks it as the only selected one and copies its type name and `typeId`
 * into the form. The header's right button validates name, type and introduction in order, then
 * posts them. On success the screen closes and an `EventGroup` is broadcast.
 */
package fenterio.cybercafe.main;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import fenterio.cybercafe.R;
import fenterio.cybercafe.adapter.GroupGameTypeAdapter;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.EventGroup;
import fenterio.cybercafe.model.GroupGame;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.ConvertUtils;

/** 创建小组页面 */
public class CircleGroupCreateActivity extends BaseActivity {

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
    @BindView(R.id.et_group_name)
    EditText etGroupName;
    @BindView(R.id.et_game_type)
    TextView etGameType;
    @BindView(R.id.rv_game_type)
    RecyclerView rvGameType;
    @BindView(R.id.et_content)
    EditText etContent;
    private List<GroupGame.GamesBean> gamesBeanList = new ArrayList<>();
    /**
     * Parallel to `gamesBeanList`, one flag per game: 1 marks the selected cell and 0 the rest,
     * and the adapter reads these flags.
     */
    private List<Integer> integerList = new ArrayList<>();
    private GroupGameTypeAdapter groupGameTypeAdapter;
    /**
     * Null until a cell is tapped; it is set in the same step that fills `etGameType`, which is
     * the field validation checks.
     */
    private String typeId;

    @Override
    protected int getLayoutRes() {
        return R.layout.circle_group_create;
    }

    @Override
    protected void initData() {
        tvHead.setText("创建小组");
        tvRight.setText("完成");
        tvRight.setVisibility(View.VISIBLE);
        getGroupGame();

    }

    /** 所有小组游戏列表 */
    private void getGroupGame() {
        addDisposable(apiStores().getGroupGame(partyId), new ApiCallback<GroupGame>() {
            @Override
            public void onSuccess(GroupGame model) {
                // Each game gets a 0 flag so both lists stay the same length.
                for (GroupGame.GamesBean name : model.getGames()) {
                    gamesBeanList.add(name);
                    integerList.add(0);
                }
                rvType();
            }
        });
    }

    /** 游戏类型 */
    private void rvType() {
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        rvGameType.setLayoutManager(manager);
        groupGameTypeAdapter = new GroupGameTypeAdapter(this, gamesBeanList, integerList);
        groupGameTypeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                switch (view.getId()) {
                    case R.id.ll_string:
                        /** 点击时变色 */
                        integerList.clear();
                        for (GroupGame.GamesBean name : gamesBeanList) {
                            integerList.add(0);
                        }
                        integerList.set(i, 1);
                        groupGameTypeAdapter.notifyDataSetChanged();

                        typeId = gamesBeanList.get(i).getTypeId();
                        etGameType.setText(gamesBeanList.get(i).getType());
                        break;
                }
            }
        });

        rvGameType.setAdapter(groupGameTypeAdapter);
    }

    @Override
    @OnClick({R.id.ll_back, R.id.ll_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_right:
                // Checks run in order (name, game type, introduction) and only the first failure
                // shows a toast.
                if (etGroupName.getText().toString().trim().equals("")) {
                    showToast("小组名字不能为空");
                } else if (etGameType.getText().toString().equals("")) {
                    showToast("请选择游戏类型");
                } else if (etContent.getText().toString().trim().equals("") || etContent.getText().toString().trim().length() >= 120) {
                    showToast("请填写120字以内的小组简介");
                } else {
                    postGroupInfo(etGroupName.getText().toString().trim(), etContent.getText().toString().trim(), typeId);
                }
                break;
        }
    }

    /** 建群 */
    private void postGroupInfo(String groupName, String content, String typeId) {
        // The trimmed name is sent both as `groupName` and as `discussionId`.
        Map map = new HashMap();
        map.put("partyId", partyId);
        map.put("groupName", groupName);
        map.put("discussionId", groupName);
        map.put("content", content);
        map.put("typeId", typeId);
        addDisposable(apiStores().postGroupInfo(ConvertUtils.ApiBody(map)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {
                // On success the screen closes, and subscribers to `EventGroup` receive the event.
                finish();
                showToast("创建成功");
                EventBus.getDefault().post(new EventGroup());
            }
        });
    }
}
