/*
 * Lets the user post a recruitment text for one match. The match id comes from the launching
 * intent, the user types a description, and the header's right-hand button sends it. onClick
 * rejects blank input with a toast before postSendRecruit builds a JSON body of party id, match id
 * and trimmed text. On success a toast is shown and the activity closes; on failure the server's
 * message is shown.
 */
package fenterio.cybercafe.main;

import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.ConvertUtils;

/**
 * 发布找战队
 */

public class MatchPostToWallActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_back, ll_right;
    private TextView tv_right, tv_head;
    private Spinner spinner_match;
    private EditText et_content;
    private String matchId = "";

    @Override
    protected int getLayoutRes() {
        return R.layout.match_post_to_wall;
    }

    @Override
    protected void initData() {
        // Read under the key "matchId". If the extra is absent, this replaces the empty default
        // with null.
        matchId = getIntent().getStringExtra("matchId");
        initView();
    }

    private void initView() {
        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        ll_right = findViewById(R.id.ll_right);
        ll_right.setVisibility(View.VISIBLE);
        ll_right.setOnClickListener(this);
        tv_right = findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("发送");
        tv_head = findViewById(R.id.tv_head);
        tv_head.setText("上墙");
        et_content = findViewById(R.id.et_content);

        // The layout has separate spinners for API 23 and up and for older releases. Only the one
        // matching the running release is looked up and made visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            spinner_match = findViewById(R.id.spinner_match_v23);
        } else {
            spinner_match = findViewById(R.id.spinner_match_v22);
        }
        spinner_match.setVisibility(View.VISIBLE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_right:
                // A trimmed length of 0 means empty or whitespace-only input. For example, "   "
                // is rejected and no request is sent.
                if (et_content.getText().toString().trim().length() == 0) {
                    comFunction.toastMsg("写些什么吧", this);
                } else {
                    postSendRecruit();
                }
                break;
        }
    }

    /**
     * 上墙
     */
    private void postSendRecruit() {
        // The keys are the request's field names. The description is trimmed the same way as in
        // the check in onClick, so the sent text is the one that passed it.
        Map<String, Object> map = new HashMap<>();
        map.put("partyId", partyId);
        map.put("matchId", matchId);
        map.put("powerDesc", et_content.getText().toString().trim());
        addDisposable(apiStores().postSendRecruit(ConvertUtils.ApiBody(map)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {
                comFunction.toastMsg("发布成功", MatchPostToWallActivity.this);
                finish();
            }

            @Override
            public void onFailure(String msg, CommonResult model) {
                // Runs the base failure handling first, then shows the message carried by the
                // result model. The activity stays open so the user can retry.
                super.onFailure(msg, model);
                showToast(model.getMessage());
            }

        });
    }

}
