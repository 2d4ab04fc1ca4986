/*
 * Shows an instruction article for a type passed in the launching intent. initData starts a
 * background query, and when it succeeds the activity sets the title and renders the article HTML
 * in a WebView. QueryTask reads its parameters on the UI thread, fetches and parses the reply off
 * it, then either builds the page or shows a toast. Views are looked up only after data arrives,
 * so web_view stays null if the query fails or the activity closes first, which onDestroy allows
 * for.
 */
package fenterio.cybercafe.main;

import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.model.Instruction;

public class KaArticleActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout ll_back;
    private TextView tv_head;
    private WebView web_view;
    private boolean checkHeader = true;
    /**
     * initview appends to this without clearing it, so it relies on running once per activity.
     */
    private StringBuffer stringBuffer = new StringBuffer();

    private QueryTask iQueryTask;
    private String type;
    private Instruction instruction;
    private String message;

    @Override
    protected int getLayoutRes() {
        return R.layout.home_artile;
    }

    @Override
    protected void initData() {
        type = getIntent().getStringExtra("fenterio_type");
        // Prevents a second query while one is pending; onPostExecute resets the field to null.
        if (iQueryTask == null) {
            iQueryTask = new QueryTask();
            iQueryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void initview() {
        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText(instruction.getTitle());
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);

        web_view = (WebView) findViewById(R.id.web_view);
        //拼装HTML
        stringBuffer.append("<html>");
        stringBuffer.append("<body>");
        stringBuffer.append("<style>img{ max-width:100%;height:auto}</style>");
        stringBuffer.append("<style>video{ max-width:100%;height:auto}</style>");
        // Appends the characters of the Spanned that Html.fromHtml parses from the content, that
        // is its text rather than its original tags.
        stringBuffer.append(Html.fromHtml(instruction.getContent()));
        stringBuffer.append("</body>");
        stringBuffer.append("</html>");
        //字体大小
        web_view.getSettings().setDefaultFontSize(16);
        //启用JS
        web_view.getSettings().setJavaScriptEnabled(true);
        //使内容排列至一列
        web_view.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //缩放至屏幕的大小
        web_view.getSettings().setLoadWithOverviewMode(true);
        //加载数据
        web_view.loadDataWithBaseURL(null, stringBuffer.toString(), "text/html", "UTF-8", null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_back://返回
                finish();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (iQueryTask != null) {
            // A cancelled AsyncTask does not run onPostExecute, so a closing activity never builds
            // views or shows a toast from a late reply.
            iQueryTask.cancel(true);
        }
        if (web_view != null) {
            try {
                web_view.destroy();
            } catch (Exception e) {
            }
        }
    }

    //查询说明内容
    private class QueryTask extends AsyncTask<String, Void, String> {
        String act;
        String errorString;
        Map params = new HashMap();
        Gson gson = new Gson();

        @Override
        protected void onPreExecute() {
            // Parameters are gathered here on the UI thread, reading partyId and the intent's type
            // before the background work starts.
            act = "/bars/queryInstruction";
            params.put("partyId", partyId);
            params.put("type", type);
        }

        @Override
        protected String doInBackground(String... arg0) {
            // Per the checks below, result[0] holds a status string and result[1] the response
            // body or error text.
            String[] result = comFunction.getAllFromServer_G(KaArticleActivity.this,
                    params, act, false, "", "");
            // Only a "200" status leads to parsing. A body whose code is not 200 stores its
            // message, or a fallback when the message is null, while code 200 leaves errorString
            // null so the page can be built.
            if (result[0] != null && "200".equals(result[0])) {
                instruction = gson.fromJson(result[1], Instruction.class);
                if (instruction != null && instruction.getCode() != 200) {
                    message = instruction.getMessage();
                    if (message == null) {
                        errorString = "抱歉，执行有误";
                    } else {
                        errorString = message;
                    }
                }
            } else if ("500".equals(result[0]) || "net_error".equals(result[0])) {
                errorString = result[1];
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Cleared so a later initData could start a fresh query.
            iQueryTask = null;
            // The page is built only when an instruction arrived and no error was recorded.
            if (errorString == null && instruction != null) {
                initview();
            } else {
                comFunction.toastMsg(errorString != null ? errorString : "抱歉，执行有误", KaArticleActivity.this);
            }
        }

    }

}
