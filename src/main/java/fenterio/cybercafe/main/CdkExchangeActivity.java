/*
 * Lets the user redeem a CDK code and read instructions for it. initData prepares the keyboard
 * helper and the header, then fetches instruction content, which setWebView renders once it
 * arrives. The submit button sends the trimmed code with partyId and toasts the prize parts the
 * server returns. The header's right action opens the exchange record screen, and tapping the
 * outer container hides the keyboard.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.HashMap;
import java.util.Map;

import fenterio.cybercafe.function.SoftInput;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.interfacetool.CustomProgressDialog;
import fenterio.cybercafe.model.CdkPrize;
import fenterio.cybercafe.model.Instruction;
import fenterio.cybercafe.model.SearchArticle;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.ConvertUtils;

public class CdkExchangeActivity extends BaseActivity {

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
    @BindView(R.id.et_cdk)
    EditText etCdk;
    @BindView(R.id.btn_get)
    Button btnGet;
    @BindView(R.id.wv_cdk_instr)
    WebView wvCdkInstr;
    @BindView(R.id.ll_cdk)
    LinearLayout llCdk;

    private CustomProgressDialog pd;
    private SearchArticle searchArticle;

    /**
     * Last successful responses; instruction must be set before setWebView runs, which
     * getQueryInstruction ensures by assigning it first.
     */
    private CdkPrize cdkPrize;
    private Instruction instruction;

    /**
     * Tied to the CDK input so the keyboard can be hidden when the surrounding layout is tapped.
     */
    private SoftInput softInput;
    @Override
    protected int getLayoutRes() {
        return R.layout.cdk;
    }

    @Override
    protected void initData() {
        softInput = new SoftInput(this,etCdk);
        initView();
        getQueryInstruction();
    }

    private void initView(){
        tvHead.setText("兑换");
        tvRight.setText("记录");
        tvRight.setTextSize(14);
        tvRight.setVisibility(View.VISIBLE);
    }

    private void setWebView(){
        // Wraps the server's HTML fragment in a page whose styles cap images and videos at the
        // view width while keeping their aspect ratio.
        StringBuffer html = new StringBuffer();
        html.append("<html>")
                .append("<body>")
                .append("<style>img{ max-width:100%;height:auto}</style>")
                .append("<style>video{ max-width:100%;height:auto}</style>")
                .append(instruction.getContent())
                .append("</body>")
                .append("</html>");
        wvCdkInstr.getSettings().setDefaultFontSize(16);
        wvCdkInstr.getSettings().setJavaScriptEnabled(true);// 可用JS
        wvCdkInstr.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 适应内容大小
        wvCdkInstr.getSettings().setLoadWithOverviewMode(true);// 适应屏幕
        // A null base URL loads the page as about:blank, so only absolute resource links in the
        // content can resolve.
        wvCdkInstr.loadDataWithBaseURL(null, html.toString(), "text/html", "UTF-8", null);
    }

    @OnClick({R.id.ll_back, R.id.btn_get, R.id.ll_right, R.id.ll_cdk})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_cdk:
                softInput.hideSoftInput();
                break;
            case R.id.btn_get:
                // Input made only of spaces counts as empty after trimming, so it shows a toast
                // and no request is sent.
                if (!etCdk.getText().toString().trim().equals("")) {
                    postCdkExchange();
                } else {
                    comFunction.toastMsg("CDK不能为空", this);
                }
                break;
            case R.id.ll_right:
                Intent it = new Intent(this, CdkExchangeRecordActivity.class);
                startActivity(it);
                break;
        }
    }

    private void postCdkExchange() {
        Map map = new HashMap();
        map.put("partyId", partyId);
        // The same trimmed text that onClick checked is sent, so surrounding spaces never reach
        // the server.
        map.put("cdk", etCdk.getText().toString().trim());
        addDisposable(apiStores().postCdkExchange(ConvertUtils.ApiBody(map)), new ApiCallback<CdkPrize>() {
            @Override
            public void onSuccess(CdkPrize model) {
                cdkPrize = model;
                StringBuffer stringBuffer = new StringBuffer();
                // The message lists only nonzero prize parts, in a fixed order and with no
                // separators. For 2 book coupons, 0 delay coupons, 50 score and 0 exp it reads
                // 获得2张订座券50积分. When every part is zero it is just 获得.
                stringBuffer.append("获得");
                if (cdkPrize.getBookCouponNum() > 0) {
                    stringBuffer.append(cdkPrize.getBookCouponNum() + "张订座券");
                }
                if (cdkPrize.getDelayCouponNum() > 0) {
                    stringBuffer.append(cdkPrize.getDelayCouponNum() + "张应急券");
                }
                if (cdkPrize.getCdkScore() > 0) {
                    stringBuffer.append(cdkPrize.getCdkScore() + "积分");
                }
                if (cdkPrize.getCdkExp() > 0) {
                    stringBuffer.append(cdkPrize.getCdkExp() + "经验");
                }
                comFunction.toastMsg(stringBuffer.toString(), CdkExchangeActivity.this);
            }

            @Override
            public void onFailure(String msg, CdkPrize model) {
                // The toast shows the message carried in the response body, not the msg argument.
                super.onFailure(msg, model);
                showToast(model.getMessage());
            }
        });
    }

    private void getQueryInstruction() {
        // Requests the instruction of type "15"; the WebView is filled only from a successful
        // response.
        addDisposable(apiStores().getQueryInstruction(partyId, "15"), new ApiCallback<Instruction>() {
            @Override
            public void onSuccess(Instruction model) {
                instruction = model;
                setWebView();
            }
        });
    }
    private void getSearchArticle() {
        addDisposable(apiStores().getSearchArticle(partyId, "", "15", "", 1, 50), new ApiCallback<SearchArticle>() {
            @Override
            public void onSuccess(SearchArticle model) {
                searchArticle = model;
                if (searchArticle.getArticles().size() > 0) {
                    setWebView();
                }
            }
        });
    }
}
