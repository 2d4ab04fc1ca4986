/*
 * Shows one mall commodity's detail next to the user's point balance and runs the exchange flow
 * for it. initData reads the commodity's dataId and calls getPointAndDetail, which zips the points
 * and detail requests and fills the views and the exchange button from the pair. On the exchange
 * button, commodity type "3" or delivery way "1" goes through a phone and QQ dialog into
 * postExchangeOne. Other items need a receiver address, either loaded by getDefaultReceiverAddress
 * or picked in MallReceiverInfoActivity, and then go through exchangeNeedExpress followed by
 * recordReceiverInfo with the returned orderId. Successful exchanges post an EventExchange, and
 * onEventExchange reloads the page when one arrives.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.interfacetool.BaseDialog;
import fenterio.cybercafe.interfacetool.CustomProgressDialog;
import fenterio.cybercafe.model.AccumulatePoints;
import fenterio.cybercafe.model.CommodityDetail;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.EventExchange;
import fenterio.cybercafe.model.ExchangeOne;
import fenterio.cybercafe.model.ReceiverNoExpress;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.ConvertUtils;
import fenterio.cybercafe.utils.LogUtils;
import fenterio.cybercafe.utils.RegexUtils;

public class MallDetailActivity extends BaseActivity {
    @BindView(R.id.btn_exchange)
    Button btnExchange;
    @BindView(R.id.img_url)
    ImageView imgUrl;
    @BindView(R.id.ll_activity_head)
    LinearLayout llActivityHead;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_head)
    TextView tvHead;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_originPoints)
    TextView tvOriginPoints;
    @BindView(R.id.tv_points)
    TextView tvPoints;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_my_point)
    TextView tvMyPoint;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_discount)
    TextView tvDiscount;
    @BindView(R.id.ll_discount)
    LinearLayout llDiscount;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    /**
     * Null until the detail request succeeds; onViewClick ignores exchange taps while it is still
     * null.
     */
    private CommodityDetail commodityDetail;
    private String dataId;
    /**
     * Set from each exchange response; the express path passes it straight on to
     * recordReceiverInfo.
     */
    private String orderId;
    /**
     * Becomes true once a default address loads or the picker returns RESULT_OK. Express exchanges
     * with it false open the picker instead of exchanging.
     */
    private boolean hasAddress = false;
    /**
     * Receiver fields sent by recordReceiverInfo, and also handed to the picker so it can prefill.
     */
    private ReceiverNoExpress receiverSave;
    /**
     * Spans the two-step express exchange: exchangeNeedExpress shows it, and either its failure
     * path or recordReceiverInfo hides it.
     */
    private CustomProgressDialog pd;

    @Override
    protected int getLayoutRes() {
        return R.layout.mall_detail;
    }

    @Override
    protected void initData() {
        dataId = getIntent().getStringExtra("dataId");
        pd = CustomProgressDialog.createDialog(this);
        // First load; the same method runs again after each exchange event.
        getPointAndDetail();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventExchange(EventExchange model) {
        // Reloads so the point balance, stock and button state reflect the completed exchange.
        getPointAndDetail();
    }

    private void getPointAndDetail() {
        // zip emits only after both requests have responded and pairs their results. The combiner
        // re-emits each result through its own ApiCallback so that the callbacks' onSuccess do the
        // view work. The returned CommonResult only completes the zipped stream, since the outer
        // handlers are empty.
        addDisposable(Observable.zip(
                apiStores().getQueryAccumulatePoints(partyId),
                apiStores().getExchangeDetail(partyId, dataId),
                new BiFunction<AccumulatePoints, CommodityDetail, CommonResult>() {
                    @Override
                    public CommonResult apply(final AccumulatePoints accumulatePoints, CommodityDetail commodityDetail) throws Exception {
                        addDisposable(Observable.just(accumulatePoints), new ApiCallback<AccumulatePoints>() {
                            @Override
                            public void onSuccess(AccumulatePoints accumulatePoints) {
                                tvMyPoint.setText("我的积分：" + accumulatePoints.getPoint());
                            }
                        });
                        addDisposable(Observable.just(commodityDetail), new ApiCallback<CommodityDetail>() {
                            @Override
                            public void onSuccess(CommodityDetail commodityDetail) {
                                MallDetailActivity.this.commodityDetail = commodityDetail;
                                // Status "1" labels the button 兑换 and enables it only if the
                                // user's points cover the price. For example, 80 points against a
                                // price of 100 disables it, and 100 against 100 enables it. Any
                                // other status shows 已下架 and disables it.
                                if (commodityDetail.getStatus().equals("1")) {
                                    btnExchange.setText("兑换");
                                    if (accumulatePoints.getPoint() < commodityDetail.getPoints()) {
                                        btnExchange.setEnabled(false);
                                    } else {
                                        btnExchange.setEnabled(true);
                                    }
                                } else {
                                    btnExchange.setText("已下架");
                                    btnExchange.setEnabled(false);
                                }
                                tvHead.setText("商品详情");
                                tvTitle.setText(commodityDetail.getTitle());
                                tvOriginPoints.setText(commodityDetail.getOriginPoints() + "积分");
                                // setFlags replaces every existing paint flag with strike-through
                                // rather than adding it, so the original price shows crossed out.
                                tvOriginPoints.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                                tvPoints.setText(commodityDetail.getPoints() + "积分");
                                tvBalance.setText(commodityDetail.getBalance() + "");
                                // Runs after the status check, so a zero balance disables the
                                // button even when the user has enough points.
                                if (commodityDetail.getBalance() == 0) {
                                    btnExchange.setEnabled(false);
                                }

                                tvContent.setText(commodityDetail.getContent());
                                tvTime.setText(commodityDetail.getStartTime() + "~" + commodityDetail.getEndTime());

                                Glide.with(MallDetailActivity.this).load("http://images.example/" + commodityDetail.getOriginImageUrl()).into(imgUrl);
                                // A discount of 0 or 10 and above hides the discount row. A value
                                // such as 8 shows "8折".
                                if (commodityDetail.getDiscount() == 0 || commodityDetail.getDiscount() >= 10) {
                                    llDiscount.setVisibility(View.GONE);
                                } else {
                                    tvDiscount.setText(commodityDetail.getDiscount() + "折");
                                    llDiscount.setVisibility(View.VISIBLE);
                                }
                                // Only type "1" with delivery way "2" preloads the default
                                // address; the exchange click routes on a separate test.
                                if ("1".equals(commodityDetail.getCommodityType()) && "2".equals(commodityDetail.getDeliveryWay())) {
                                    getDefaultReceiverAddress();
                                }
                            }
                        });
                        return new CommonResult(200, "");
                    }
                }), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {

            }

            @Override
            public void onNext(CommonResult model) {

            }
        });
    }

    @OnClick({R.id.ll_back, R.id.ll_address, R.id.btn_exchange})
    public void onViewClick(View view) {
        // The cases share one switch scope, which is why the exchange branch reassigns the bundle
        // declared in the address case.
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_address:
                Bundle bundle = new Bundle();
                bundle.putSerializable("receiverInfo", receiverSave);
                // hasInfo tells the picker whether an address is already shown, judged by the
                // address text being non-empty.
                bundle.putBoolean("hasInfo", tvAddress.getText().length() != 0);
                // Request code 100 is the one onActivityResult matches to accept the picked
                // address.
                startActivityForResult(new Intent(this, MallReceiverInfoActivity.class).putExtras(bundle), 100);
                break;
            case R.id.btn_exchange:
                if (commodityDetail != null) {
                    // These items need no address, so they collect contact details in a dialog.
                    // All other items take the express path.
                    if ("3".equals(commodityDetail.getCommodityType()) || "1".equals(commodityDetail.getDeliveryWay())) {
                        show();
                    } else {
                        if (hasAddress) {
                            exchangeNeedExpress();
                        } else {
                            bundle = new Bundle();
                            bundle.putSerializable("receiverInfo", receiverSave);
                            bundle.putBoolean("hasInfo", tvAddress.getText().length() != 0);
                            startActivityForResult(new Intent(this, MallReceiverInfoActivity.class).putExtras(bundle), 100);
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 100 is handled; data is read without a null check on that
        // path.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                hasAddress = true;
                llAddress.setVisibility(View.VISIBLE);
                tvAddress.setText(data.getStringExtra("addressInfo"));
                // Replaces any default address loaded earlier, so the next exchange records this
                // one.
                receiverSave = (ReceiverNoExpress) data.getSerializableExtra("receiverSave");
            }
        }
    }

    /**
     * Non-express exchange: sends phone, QQ and a sign derived from partyId. Success posts
     * EventExchange, which drives the reload, and stays on the page. No progress dialog is used
     * here.
     */
    private void postExchangeOne(final String mobilePhone, final String qqNumber) {
        Map<String, String> map = new HashMap<>();
        map.put("partyId", partyId);
        map.put("dataId", dataId);
        map.put("mobilePhone", mobilePhone);
        map.put("qqNumber", qqNumber);
        map.put("sign", comFunction.creatAesMobile(partyId));
        addDisposable(apiStores().postExchangeOne(ConvertUtils.ApiBody(map)), new ApiCallback<ExchangeOne>() {
            @Override
            public void onSuccess(ExchangeOne model) {
                EventBus.getDefault().post(new EventExchange());
                orderId = model.getOrderId();
                comFunction.toastMsg("兑换成功", MallDetailActivity.this);
            }

            @Override
            public void onFailure(String msg, ExchangeOne model) {
                super.onFailure(msg, model);
                // Shows the message carried in the failed response model rather than msg.
                showToast(model.getMessage());
            }
        });
    }

    /**
     * Express exchange step one: posts only partyId and dataId. On success it chains to
     * recordReceiverInfo with the new orderId and leaves the dialog showing for that call.
     */
    private void exchangeNeedExpress() {
        Map<String, String> map = new HashMap<>(2);
        pd.show();
        map.put("partyId", partyId);
        map.put("dataId", dataId);
        addDisposable(apiStores().postExchangeOne(ConvertUtils.ApiBody(map)), new ApiCallback<ExchangeOne>() {
            @Override
            public void onSuccess(ExchangeOne model) {
                EventBus.getDefault().post(new EventExchange());
                orderId = model.getOrderId();
                recordReceiverInfo(orderId);
            }

            @Override
            public void onFailure(String msg, ExchangeOne model) {
                super.onFailure(msg, model);
                showToast(model.getMessage());
                // The failure branch must hide the dialog itself, because step two never runs.
                pd.hide();
            }
        });
    }

    /**
     * Express step two: attaches the receiver fields to the order. It reads every field from
     * receiverSave, which both places that set hasAddress true also assign.
     */
    private void recordReceiverInfo(String orderId) {
        Map<String, String> map = new HashMap<>(8);
        map.put("partyId", partyId);
        map.put("orderId", orderId);
        map.put("userName", receiverSave.getUserName());
        map.put("mobilePhone", receiverSave.getMobilePhone());
        map.put("province", receiverSave.getProvince());
        map.put("city", receiverSave.getCity());
        map.put("district", receiverSave.getDistrict());
        map.put("addressDetail", receiverSave.getAddressDetail());
        addDisposable(apiStores().postRecordReceiveInfo(ConvertUtils.ApiBody(map)), new ApiCallback<CommonResult>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish hides the dialog on any outcome. onSuccess also dismisses it and closes
                // the activity.
                pd.hide();
            }

            @Override
            public void onSuccess(CommonResult model) {
                comFunction.toastMsg("兑换成功", MallDetailActivity.this);
                pd.dismiss();
                finish();
            }
        });
    }

    /**
     * Builds a one-off dialog whose listeners capture its views. Confirming with valid input
     * exchanges and closes it; invalid input keeps it open with the phone hint shown.
     */
    private void show() {
        View view = LayoutInflater.from(this).inflate(R.layout.mall_info_dialog, null);
        final BaseDialog mDialog = new BaseDialog(this, R.style.iDialog);
        mDialog.setContentView(view);
        mDialog.show();
        final EditText et_phone = (EditText) view.findViewById(R.id.et_phone);
        final EditText et_qq = (EditText) view.findViewById(R.id.et_qq);
        final TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.i("!!");
                // The hint under the phone field stays visible while the trimmed text fails
                // isMobileSimple, and updates on every keystroke.
                if (RegexUtils.isMobileSimple(et_phone.getText().toString().trim())) {
                    tv_phone.setVisibility(View.GONE);
                } else {
                    tv_phone.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires a phone that passes isMobileSimple and a non-empty QQ after trimming.
                // Either failing shows the phone hint, even when only the QQ is empty.
                if (RegexUtils.isMobileSimple(et_phone.getText().toString().trim()) && !et_qq.getText().toString().trim().equals("")) {
                    postExchangeOne(et_phone.getText().toString().trim(), et_qq.getText().toString().trim());
                    mDialog.dismiss();
                    tv_phone.setVisibility(View.GONE);
                } else {
                    tv_phone.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * Loads the user's default receiver. Success stores it and shows it as province, city,
     * district and detail joined with no separators.
     */
    private void getDefaultReceiverAddress() {
        addDisposable(apiStores().getDefaultReceiverAddress(partyId),
                new ApiCallback<ReceiverNoExpress>() {
                    @Override
                    public void onSuccess(ReceiverNoExpress model) {
                        receiverSave = model;
                        hasAddress = true;
                        llAddress.setVisibility(View.VISIBLE);
                        String msg = model.getProvince() + model.getCity() + model.getDistrict() + model.getAddressDetail();
                        tvAddress.setText(msg);
                    }

                    @Override
                    public void onFailure(String msg, ReceiverNoExpress model) {
                        // Code 400 marks that no address exists and still shows the address row so
                        // the user can tap it to pick one. Other failure codes leave the state
                        // unchanged, and super.onFailure is not called.
                        if (model.getCode() == 400) {
                            hasAddress = false;
                            llAddress.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler; those view fields are null until
        // this runs.
        ButterKnife.bind(this);
    }
}
