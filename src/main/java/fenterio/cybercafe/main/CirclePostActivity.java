/*
 * Lets the user write a text post, attach chosen images and send it. onCreate reads the stored
 * access token and login id, builds the views and a three-column image grid whose cells open a
 * multi-image selector. The selection comes back in onActivityResult, which rebuilds the grid
 * list, the file Uri list and a comma-joined buffer of generated object names, index for index.
 * The header's right button checks the text and that buffer, then runs PostTask, which sends the
 * post to "/sociality/addArticle". On a 200 code it calls comFunction.OSSBendiPhoto once per
 * selected image with its paired name.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import fenterio.cybercafe.adapter.RecyclePostImgAdapter;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.function.sPreferences;
import fenterio.cybercafe.interfacetool.BaseDialog;
import fenterio.cybercafe.interfacetool.CustomProgressDialog;
import fenterio.cybercafe.model.CommonResult;

public class CirclePostActivity extends BaseActivity implements View.OnClickListener {

    private ImageView img_head;
    private TextView tv_head;
    private EditText et_text;
    private LinearLayout ll_right, ll_back, ll_address;
    private TextView tv_address;
    private RecyclerView mRecyclerView;
    private RecyclePostImgAdapter headAdapter;
    /**
     * Paths returned by the selector, passed back as its initial selection so reopening it keeps
     * the earlier picks.
     */
    private ArrayList<String> mResults = new ArrayList<>();
    private static final int REQUEST_CODE = 123;
    private PostTask iPostTask;
    /**
     * Grid items: the selected paths followed by one "add" placeholder. PostTask reads the first
     * listuri.size() entries as image paths, which works because the placeholder is always last.
     */
    private List stringList = new ArrayList<>();
    private CommonResult commonResult;
    private String accessToken;
    private String userLoginId;
    private boolean checkHeader = true;
    private String message;
    private sPreferences isPreferences;
    private String content;
    /**
     * Generated object names, each followed by a comma, with name i belonging to path i. An empty
     * buffer means no images were chosen and blocks posting.
     */
    private StringBuffer articleImageList = new StringBuffer();
    private String objectName;
    private ImageView img_right;
    private CustomProgressDialog pd = null;
    /**
     * One file Uri per selected path. Only its size is read, to bound the upload loop; it stays
     * null until the first selection result.
     */
    private List<Uri> listuri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_post);
        isPreferences = new sPreferences(this);
        accessToken = isPreferences.getSp().getString("m_accessToken", "");
        userLoginId = isPreferences.getSp().getString("m_userLoginId", "");
        CrashReport.initCrashReport(getApplicationContext(), comFunction.bugly, true);
        comFunction.notification(this, R.color.zhu_beijing);
        Fresco.initialize(getApplicationContext());
        mRecyclerView = (RecyclerView) findViewById(R.id.img_recyclerView);
        initview();
    }

    /**
     * Builds a fresh layout manager and adapter over the current stringList each time, so calling
     * it after stringList is reassigned is what refreshes the grid. The click handler ignores the
     * position and opens the selector for any cell.
     */
    private void recyclerView() {
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        headAdapter = new RecyclePostImgAdapter(this, stringList);
        headAdapter.setOnItemClickListener(new RecyclePostImgAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                Intent intent = new Intent(CirclePostActivity.this, ImagesSelectorActivity.class);
                // 最大可选择图片数量
                intent.putExtra("selector_max_image_number", 9);
                // 最小图片大小
                intent.putExtra("selector_min_image_size", 100000);
                // 是否显示相机
                intent.putExtra("selector_show_camera", true);
                // 默认选择
                intent.putStringArrayListExtra("selector_initial_selected_list", mResults);
                // The result arrives in onActivityResult under REQUEST_CODE.
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
        mRecyclerView.setAdapter(headAdapter);
    }

    private void initview() {
        tv_address = (TextView) findViewById(R.id.tv_address);
        ll_address = (LinearLayout) findViewById(R.id.ll_address);
        ll_address.setOnClickListener(this);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        img_head = (ImageView) findViewById(R.id.img_head);
        et_text = (EditText) findViewById(R.id.et_text);
        ll_right = (LinearLayout) findViewById(R.id.ll_right);
        ll_right.setOnClickListener(this);
        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setVisibility(View.GONE);
        img_right = (ImageView) findViewById(R.id.img_right);
        img_right.setVisibility(View.VISIBLE);
        img_right.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.post));
        // Seeds the grid with only the placeholder, so the first cell opens the selector.
        stringList.add("add");
        recyclerView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                show();
                break;
            case R.id.ll_right:
                // The text is trimmed, so whitespace-only input counts as empty.
                content = et_text.getText().toString().trim();
                if (content.equals("")) {
                    comFunction.toastMsg("说点什么吧", this);
                } else if (articleImageList.length() == 0) {
                    comFunction.toastMsg("发点图片吧", this);
                } else {
                    // Repeated taps while a post is in flight start no second task; onPostExecute
                    // clears the reference.
                    if (iPostTask == null) {
                        iPostTask = new PostTask();
                        iPostTask.execute();
                    }
                }
                break;
            case R.id.ll_address:
                // The address toggles between the saved "fenterio_address" and empty.
                if (tv_address.getText().equals("")) {
                    tv_address.setText(isPreferences.getSp().getString("fenterio_address", ""));
                } else {
                    tv_address.setText("");
                }
                break;
        }
    }

    private void show() {
        View mView = LayoutInflater.from(this).inflate(R.layout.dingzuo_dialog, null);
        TextView textView = (TextView) mView.findViewById(R.id.tv_top);
        textView.setText("退出此次编辑？");
        LinearLayout ll_cancel = (LinearLayout) mView.findViewById(R.id.ll_cancel);
        LinearLayout ll_ok = (LinearLayout) mView.findViewById(R.id.ll_ok);
        final BaseDialog mDialog = new BaseDialog(this, R.style.iDialog);
        mDialog.setContentView(mView);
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
                CirclePostActivity.this.finish();
            }
        });
    }

    /**
     * A first back press (repeat count 0) shows the confirm dialog and is not passed to the
     * superclass, so the dialog's confirm button is what finishes the screen. Other keys and
     * held-down repeats go to the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bl = false;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            show();
        } else {
            bl = super.onKeyDown(keyCode, event);
        }
        return bl;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // The selector returns the whole selection, not a change, so all three collections are
            // rebuilt from scratch. For example, picking 2 images gives stringList [p0, p1,
            // "add"], listuri of size 2 and a buffer of "n0,n1,".
            mResults = data.getStringArrayListExtra("selector_results");
            assert mResults != null;
            stringList = new ArrayList<>();
            listuri = new ArrayList<>();
            if (articleImageList.length() != 0) {
                // Clears the buffer so that names from a previous selection are not kept alongside
                // the new ones.
                articleImageList.replace(0, articleImageList.length(), "");
            }
            for (int i = 0; i < mResults.size(); i++) {
                Log.i("qwerwww", mResults.size() + "!!");
                listuri.add(Uri.fromFile(new File(mResults.get(i))));
                // Joins comFunction.photoTime(), the index i, the stored m_partyId and
                // "_1.000.jpg". The index keeps names within one batch apart when the other parts
                // are equal.
                objectName = comFunction.photoTime() + i + isPreferences.getSp().getString("m_partyId", "") + "_1.000.jpg";
                articleImageList.append(objectName + ",");
                stringList.add(mResults.get(i));
            }
            stringList.add("add");
            recyclerView();
        }
        // A cancelled selection or another request code leaves the grid and buffer unchanged.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * errorString stays null on success, and onPostExecute branches on it.
     */
    private class PostTask extends AsyncTask<String, Void, String> {
        Gson gson = new Gson();
        String errorString;

        JSONObject js_input;

        /**
         * Runs on the UI thread, so the text view and address are read and the JSON body is built
         * here before the background work starts.
         */
        protected void onPreExecute() {
            pd = CustomProgressDialog.createDialog(CirclePostActivity.this);
            pd.setMessage("努力发帖中");
            pd.setCanceledOnTouchOutside(false);
            pd.setCancelable(false);
            pd.show();
            js_input = new JSONObject();
            try {
                js_input.put("partyId", isPreferences.getSp().getString("m_partyId", ""));
                js_input.put("content", comFunction.string2Unicode(content));
                if (articleImageList.length() == 0) {
                    js_input.put("articleImageList", "");
                } else {
                    // send the list without its trailing comma, leaving the buffer intact for a retry
                    js_input.put("articleImageList", articleImageList.substring(0, articleImageList.length() - 1));
                }
                js_input.put("coordinate", "");
                js_input.put("address", tv_address.getText());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // requery[0] holds the status as a string and requery[1] holds the body or an error
            // text.
            String[] requery = comFunction.getDataFromServer_P(CirclePostActivity.this, "/sociality/addArticle", js_input, checkHeader,
                    userLoginId, accessToken);
            Log.i("qwer", js_input + "!!!" + requery[1]);
            if (requery[0] != null && "200".equals(requery[0])) {
                commonResult = gson.fromJson(requery[1], CommonResult.class);
                if (commonResult.getCode() != 200) {
                    message = commonResult.getMessage();
                    if (message == null) {
                        errorString = "抱歉，执行有误";
                    } else {
                        errorString = message;
                    }
                } else {
                    // On a 200 body code, each image is paired with its name. String.split drops
                    // the trailing empty piece, so "n0,n1," gives [n0, n1], and the loop over two
                    // Uris passes p0 with n0 and p1 with n1.
                    if (articleImageList.length() != 0) {
                        String articleImage = articleImageList.toString();
                        for (int i = 0; i < listuri.size(); i++) {
                            comFunction.OSSBendiPhoto(stringList.get(i).toString(), CirclePostActivity.this, articleImage.split(",")[i]);
                        }
                    }
                }
            } else if ("500".equals(requery[0]) || "net_error".equals(requery[0])) {
                errorString = requery[1];
            } else {
                // Any other status gets a generic message.
                errorString = "抱歉，执行有误";
            }
            return null;
        }

        /**
         * Clearing iPostTask lets another tap retry after a failure. On success the "refresh"
         * preference is set to true and the screen closes.
         */
        protected void onPostExecute(final String result) {
            iPostTask = null;
            if (pd.isShowing())
                pd.dismiss();
            if (errorString == null) {
                isPreferences.updateSp("refresh", true);
                CirclePostActivity.this.finish();
            } else {
                comFunction.toastMsg(errorString, CirclePostActivity.this);
            }
        }
    }
}
