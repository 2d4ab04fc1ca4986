/*
 * Lets the user set or change the account password. initData reads the isNewUser extra, retitles
 * the screen and hides the old-password box for new users. Tapping confirm runs three checks in
 * order, and only when all pass does updatePassword send MD5 hashes of the passwords through
 * apiStores, closing the screen on success.
 */
package fenterio.cybercafe.main;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.HashMap;
import java.util.Map;

import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.function.md5;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.ConvertUtils;

/**
 * 修改密码：新用户（isNewUser，还没有密码）只设置新密码，不填原密码
 */
public class UpdatePasswordActivity extends BaseActivity {

    @BindView(R.id.tv_head)
    TextView tvHead;
    @BindView(R.id.et_old_password)
    EditText etOldPassword;
    @BindView(R.id.et_new_password)
    EditText etNewPassword;
    @BindView(R.id.et_confirm_password)
    EditText etConfirmPassword;

    /**
     * Set only in initData; onClick and updatePassword both read it, so the old password is
     * skipped in validation and in the request together.
     */
    private boolean isNewUser;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_update_password;
    }

    @Override
    protected void initData() {
        // Defaults to false when the extra is missing, so callers that omit it get the
        // change-password form.
        isNewUser = getIntent().getBooleanExtra("isNewUser", false);
        tvHead.setText(isNewUser ? "设置密码" : "修改密码");
        etOldPassword.setVisibility(isNewUser ? View.GONE : View.VISIBLE);
    }

    @Override
    @OnClick({R.id.ll_back, R.id.btn_ok})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_ok:
                // Checks stop at the first failure. For example, a new password "abc" with a
                // different confirmation shows only the format message, because format is tested
                // before matching.
                if (!isNewUser && getString(etOldPassword).equals("")) {
                    showToast("请输入原密码");
                } else if (!comFunction.isNumAndABC(getString(etNewPassword))) {
                    showToast("密码为6-16位字母和数字");
                } else if (!getString(etNewPassword).equals(getString(etConfirmPassword))) {
                    showToast("两次输入密码不一致");
                } else {
                    updatePassword();
                }
                break;
        }
    }

    private void updatePassword() {
        // oldPassword is added only for existing users. Both values are MD5 hashed first, so plain
        // text never enters params.
        Map<String, Object> params = new HashMap<>(2);
        if (!isNewUser) {
            params.put("oldPassword", md5.MD5(getString(etOldPassword)));
        }
        params.put("newPassword", md5.MD5(getString(etNewPassword)));
        addDisposable(apiStores().updatePassword(ConvertUtils.ApiBody(params)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {
                // On success it shows the set or changed message according to isNewUser, then
                // finishes the activity.
                showToast(isNewUser ? "设置成功" : "修改成功");
                finish();
            }
        });
    }
}
