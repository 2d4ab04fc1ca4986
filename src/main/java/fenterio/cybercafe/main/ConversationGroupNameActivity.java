/*
 * Renames a discussion group. The group id and current name come from the intent, the name is
 * prefilled in the edit box, and the right header button sends the trimmed text to RongIM's
 * setDiscussionName.
 */
package fenterio.cybercafe.main;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import fenterio.cybercafe.function.comFunction;

public class ConversationGroupNameActivity extends BaseActivity implements View.OnClickListener {
    private boolean checkHeader = true;

    private LinearLayout ll_back;
    private TextView tv_head;
    private TextView tv_right;
    private LinearLayout ll_right;
    private EditText et_name;
    private String targetId;//群聊id
    private String targeName;//群聊昵称

    @Override
    protected int getLayoutRes() {
        return R.layout.set_three;
    }

    @Override
    protected void initData() {
        targetId = getIntent().getStringExtra("fenterio_targetId");
        targeName = getIntent().getStringExtra("fenterio_targetName");
        initview();
    }

    private void initview() {
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("修改");
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        ll_right = (LinearLayout) findViewById(R.id.ll_right);
        ll_right.setOnClickListener(this);
        et_name = (EditText) findViewById(R.id.et_name);
        et_name.setText(targeName);
        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText("群聊名称设置");
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_right:
                // The trimmed text must be non-empty and at most 10 characters. For example, "
                // cafe  " passes as "cafe", while an 11-character name only shows this toast and
                // sends no request.
                if (et_name.getText().toString().trim().equals("") || et_name.getText().toString().trim().length() > 10) {
                    comFunction.toastMsg("名称不能为空且在10字以内", ConversationGroupNameActivity.this);
                } else {
                    // The trimmed value is sent, so spaces around the name never reach the server.
                    RongIM.getInstance().setDiscussionName(targetId, et_name.getText().toString().trim(), new RongIMClient.OperationCallback() {
                        @Override
                        public void onSuccess() {
                            comFunction.toastMsg("修改成功", ConversationGroupNameActivity.this);
                            // The screen closes only on success. On error it stays open and shows
                            // a message.
                            finish();
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            comFunction.toastMsg("修改失败", ConversationGroupNameActivity.this);
                        }
                    });
                }
                break;
        }
    }
}
