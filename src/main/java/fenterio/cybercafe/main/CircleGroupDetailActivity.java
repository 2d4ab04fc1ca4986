/*
 * Shows one group's details and lets the user join it, leave it or, as the group leader, dissolve
 * it; the group arrives as the serialized "groupsBean" intent extra. initData fills the header
 * views from that bean, sets up the horizontal member strip and loads its first page, and later
 * pages are loaded into the shared usersBeanList when the strip is scrolled to its end. The join
 * and leave callbacks change the bean's status, the local member count and the status label
 * together, reload members from page one and post an EventGroup. A GroupEvent of type UPDATE
 * replaces the shown name and description.
 */
package fenterio.cybercafe.main;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.umeng.socialize.utils.DeviceConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import fenterio.cybercafe.R;
import fenterio.cybercafe.adapter.BaseHeadAdapter;
import fenterio.cybercafe.event.EventType;
import fenterio.cybercafe.event.GroupEvent;
import fenterio.cybercafe.interfacetool.BaseDialog;
import fenterio.cybercafe.interfacetool.GlideRoundTransform;
import fenterio.cybercafe.main.circle.GroupEditActivity;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.EventGroup;
import fenterio.cybercafe.model.GroupList;
import fenterio.cybercafe.model.GroupUser;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.ActivityStackManager;
import fenterio.cybercafe.utils.ConvertUtils;

/**
 * @Description: 小组详情
 */
public class CircleGroupDetailActivity extends BaseActivity {


    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_head)
    TextView tvHead;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.img_head)
    ImageView imgHead;
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;
    @BindView(R.id.tv_person_num)
    TextView tvPersonNum;
    @BindView(R.id.rv_group_head)
    RecyclerView rvGroupHead;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.btn_add)
    Button btnAdd;


    /**
     * Adapter position of the last visible member, refreshed on every scroll so that the idle
     * check can tell whether the end of the strip has been reached.
     */
    private int lastVisibleItem;

    private BaseHeadAdapter baseHeadAdapter;
    private List<String> stringList = new ArrayList<>();

    /**
     * 1-based page last requested for members; it is reset to 1 whenever the strip must be
     * rebuilt, which makes the next response replace the list instead of appending to it.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    private List<GroupUser.UsersBean> usersBeanList = new ArrayList<>();

    /**
     * Latest member response; its page totals decide whether another page can be requested.
     */
    private GroupUser groupUser;

    private GroupList.GroupsBean groupsBean;//小组详情;

    private int personNum;

    @Override
    protected int getLayoutRes() {
        return R.layout.circle_group_detail;
    }


    /**
     * Runs on the main thread because it writes to views; only the two text views change, and
     * groupsBean keeps its values as received.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GroupEvent event) {
        if (event.getType() == EventType.UPDATE) {
            tvGroupName.setText(event.getGroupName());
            tvContent.setText(event.getGroupDescription());
        }
    }

    @Override
    protected void initData() {
        tvHead.setText("小组详情");
        // Every later method reads groupsBean directly, so the caller must supply this extra.
        groupsBean = (GroupList.GroupsBean) getIntent().getSerializableExtra("groupsBean");
        Glide.with(this).load("http://oss.example/" + groupsBean.getImageUrl())
                .transform(new CenterCrop(DeviceConfig.context), new GlideRoundTransform(DeviceConfig.context, 10))
                .crossFade().into(imgHead);
        tvGroupName.setText(groupsBean.getGroupName());
        personNum = groupsBean.getPersonNum();
        tvPersonNum.setText(personNum + "人");
        tvType.setText(groupsBean.getType());
        tvContent.setText(groupsBean.getContent());
        // Status 0 means the current user is in the group and 1 means not, matching what the join
        // and leave callbacks set; the label names the action a tap on tv_status performs, and
        // leaders are offered dissolving instead of leaving.
        if (groupsBean.getStatus() == 0) {
            if (groupsBean.getLeader().equals(partyId)) {
                tvStatus.setText("解散小组");
            } else {
                tvStatus.setText("退出小组");
            }
        } else if (groupsBean.getStatus() == 1) {
            tvStatus.setText("加入小组");
        }
        tvRight.setText("编辑");
        // The edit entry is shown only to the leader; onClick repeats the same leader check before
        // opening the editor.
        tvRight.setVisibility(partyId.equals(groupsBean.getLeader()) ? View.VISIBLE : View.GONE);
        rvGroupHead();
        getGroupUser();
    }


    /**
     * @use 成员的适配器
     */
    private void rvGroupHead() {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvGroupHead.setLayoutManager(linearLayoutManager);
        rvGroupHead.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires when scrolling stops with the adapter's last item visible, e.g. with 10
                // members loaded, lastVisibleItem 9 gives 9 + 1 == 10.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && baseHeadAdapter.getItemCount() == (lastVisibleItem + 1)) {
                    // With totalPages 3 and pageNumber 2, page 3 is requested; at pageNumber 3
                    // nothing more is loaded.
                    if (groupUser.getPages().getTotalPages() > pageNumber) {
                        pageNumber++;
                        getGroupUser();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
        baseHeadAdapter = new BaseHeadAdapter(this, usersBeanList);
        rvGroupHead.setAdapter(baseHeadAdapter);
    }


    /**
     * @use 获取小组的成员
     */
    private void getGroupUser() {
        addDisposable(apiStores().getGroupUser(partyId, groupsBean.getGroupId(), pageNumber, pageSize), new ApiCallback<GroupUser>() {
            @Override
            public void onSuccess(GroupUser model) {
                groupUser = model;
                // Page 1 replaces the current members, while any later page appends to them.
                if (pageNumber == 1) {
                    usersBeanList.clear();
                }
                for (GroupUser.UsersBean usersBean : model.getUsers()) {
                    usersBeanList.add(usersBean);
                }
                baseHeadAdapter.notifyDataSetChanged();
            }
        });
    }


    @OnClick({R.id.ll_back, R.id.ll_right, R.id.tv_status, R.id.tv_all})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_right:
                // Repeats the leader check, so the edit screen is only opened for the leader even
                // if the tap arrives.
                if (groupsBean == null || !partyId.equals(groupsBean.getLeader())) {
                    return;
                }
                Bundle bundle = new Bundle();
                // These four keys carry the group's id, type, name and description to
                // GroupEditActivity.
                bundle.putString("GROUP_ID", groupsBean.getGroupId());
                bundle.putString("TYPE_ID", groupsBean.getTypeId());
                bundle.putString("GROUP_NAME", groupsBean.getGroupName());
                bundle.putString("GROUP_DESCRIPTION", groupsBean.getContent());
                startActivity(GroupEditActivity.class, bundle);
                break;
            case R.id.tv_all:
                Bundle bundle1 = new Bundle();
                bundle1.putString("groupId", groupsBean.getGroupId());
                startActivity(CircleGroupUserActivity.class, bundle1);
                break;
            case R.id.tv_status:
                // Mirrors the label logic in initData: the leader gets a confirmation before
                // dissolving, a member leaves with code 1, and a non-member joins.
                if (groupsBean.getStatus() == 0) {
                    if (groupsBean.getLeader().equals(partyId)) {
                        showTips();
                    } else {
                        deleteGroupUser(1);
                    }
                } else {
                    getGroupMember();
                }
                break;
        }
    }


    /**
     * @use 加入小组
     */
    private void getGroupMember() {
        Map<String, Object> map = new HashMap<>();
        map.put("partyId", partyId);
        map.put("groupId", groupsBean.getGroupId());
        addDisposable(apiStores().joinGroup(ConvertUtils.ApiBody(map)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {
                // Reloads from page one so that the new member appears in the strip.
                pageNumber = 1;
                getGroupUser();
                // The count is kept in personNum, which starts from the bean's value and is
                // updated on each join and leave.
                personNum++;
                tvPersonNum.setText(personNum + "人");
                // Flipping the status makes the next tap on tv_status take the leave path.
                groupsBean.setStatus(0);
                tvStatus.setText("退出小组");
                showToast("加入成功");
                EventBus.getDefault().post(new EventGroup());
            }
        });
    }


    /**
     * @use 退出小组（1）或解散小组（其他）
     */
    private void deleteGroupUser(final int stauts) {
        Map<String, Object> map = new HashMap<>();
        map.put("partyId", partyId);
        map.put("groupId", groupsBean.getGroupId());
        addDisposable(apiStores().deleteGroupUser(ConvertUtils.ApiBody(map)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {
                // Code 1 comes from a member's tap and leaves the group; code 2 comes from the
                // confirmation dialog and dissolves it, closing CircleArticleByTopicNewActivity
                // and then this screen.
                if (stauts == 1) {
                    pageNumber = 1;
                    getGroupUser();
                    personNum--;
                    tvPersonNum.setText(personNum + "人");
                    // Status 1 makes the next tap on tv_status take the join path again.
                    groupsBean.setStatus(1);
                    tvStatus.setText("加入小组");
                    showToast("成功退出");
                } else {
                    ActivityStackManager.getInstance().killActivity(CircleArticleByTopicNewActivity.class);
                    finish();
                    showToast("成功解散");
                }
                // Posted after both leaving and dissolving so that subscribers such as
                // CircleGroupFragment reload their group lists.
                EventBus.getDefault().post(new EventGroup());
            }
        });
    }


    /**
     * @use 提示
     */
    private void showTips() {
        // Builds a confirmation dialog in which only the ok button goes on to dissolve the group
        // through deleteGroupUser(2); cancel simply closes the dialog.
        View view = LayoutInflater.from(this).inflate(R.layout.dingzuo_dialog, null);
        TextView tv_top = view.findViewById(R.id.tv_top);
        tv_top.setText("确定解散小组？");
        LinearLayout ll_ok = view.findViewById(R.id.ll_ok);
        LinearLayout ll_cancel = view.findViewById(R.id.ll_cancel);
        final BaseDialog mDialog = new BaseDialog(this, R.style.iDialog);
        mDialog.setContentView(view);
        mDialog.show();
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        ll_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                deleteGroupUser(2);
            }
        });
    }

}
