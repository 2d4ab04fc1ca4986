/*
 * Lets the user edit a group's name and description. onCreate reads the group name, description,
 * group id and type id from the launching Intent, and initView pre-fills both fields with them.
 * Tapping the right header button checks that neither field is empty, then updateGroup sends both
 * values with partyId, groupId and typeId to the server. On success it posts a GroupEvent of type
 * UPDATE over EventBus and closes the page, and the progress dialog is hidden in onFinish.
 */
package fenterio.cybercafe.main.circle;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import fenterio.cybercafe.event.EventType;
import fenterio.cybercafe.event.GroupEvent;
import fenterio.cybercafe.interfacetool.MultiLineWithDoneEditText;
import fenterio.cybercafe.main.BaseActivity;
import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.ConvertUtils;

//编辑小组页面
public class GroupEditActivity extends BaseActivity {
    /**
     * Callers must put all four extras as Strings: getStringExtra returns null when the key is
     * missing or holds another type.
     */
    public static final String KEY_GROUP_NAME = "GROUP_NAME";
    public static final String KEY_GROUP_DESCRIPTION = "GROUP_DESCRIPTION";
    public static final String KEY_GROUP_ID = "GROUP_ID";
    public static final String KEY_TYPE_ID = "TYPE_ID";

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_description)
    MultiLineWithDoneEditText etDescription;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_head)
    TextView tvHead;

    private String groupName;
    private String groupDescription;
    private String groupId;
    private String typeId;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_circle_group_edit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra leaves its field null, and updateGroup sends that null to the server as
        // is.
        groupName = getIntent().getStringExtra(KEY_GROUP_NAME);
        groupDescription = getIntent().getStringExtra(KEY_GROUP_DESCRIPTION);
        groupId = getIntent().getStringExtra(KEY_GROUP_ID);
        typeId = getIntent().getStringExtra(KEY_TYPE_ID);

        initView();
    }

    private void initView() {
        tvHead.setText("编辑小组");
        tvRight.setText("完成");
        tvRight.setVisibility(View.VISIBLE);
        etName.setText(groupName);
        // Moves the cursor to the end of the pre-filled name instead of leaving it at the start.
        etName.setSelection(etName.length());
        etDescription.setText(groupDescription);

        // Runs after the text is set, so the page does not open with the name field focused.
        etName.clearFocus();
    }

    @OnClick({R.id.ll_back, R.id.ll_right}) //ButterKnife
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            // The name is checked before the description, so when both are empty only the name
            // prompt is shown and nothing is sent.
            case R.id.ll_right:
                // 请输入小组名
                if (TextUtils.isEmpty(getString(etName))) {
                    // 显示提示
                    showToast("请输入小组名");
                    // 聚焦输入框
                    etName.requestFocus();
                    // Puts the cursor after any text, for example after the spaces in a name that
                    // was only blank.
                    etName.setSelection(etName.length());
                } else if (TextUtils.isEmpty(getString(etDescription))) { // 请输入小组简介
                    // 显示提示
                    showToast("请输入小组简介");
                    // 聚焦输入框
                    etDescription.requestFocus();
                    etDescription.setSelection(etDescription.length());
                } else { // 通过验证
                    updateGroup();
                }
                break;

        }
    }

    //提交/更新小组信息
    private void updateGroup() {
        showProgressDialog();

        // The capacity of 5 matches the five keys put below.
        Map<String, Object> map = new HashMap<>(5);
        map.put("partyId", partyId);
        map.put("groupId", groupId);
        map.put("typeId", typeId);
        map.put("groupName", getString(etName));
        // The server takes the description under the key "content".
        map.put("content", getString(etDescription));

        addDisposable(apiStores().updateGroup(ConvertUtils.ApiBody(map)), new ApiCallback<CommonResult>() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideProgressDialog();
            }

            @Override
            public void onSuccess(CommonResult model) {
                showToast("修改成功");

                // 通知小组页面更新数据
                EventBus.getDefault().post(new GroupEvent(EventType.UPDATE, getString(etName), getString(etDescription)));

                // Finishes only after the event is posted, so the group page has the new name and
                // description when it shows again.
                finish();

            }
        });
    }
}
