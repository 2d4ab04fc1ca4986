/*
 * Lets the user pay a chosen price, with a written request, for the training offer whose trainerId
 * came in the intent. The offer's image, game name and leveling type are fetched on start, and the
 * type is kept for the payment call. A text watcher keeps the price to at most two decimals,
 * mirrors it in tvPrice and enables the pay button only for a positive amount. Pressing pay checks
 * both inputs, posts the order with the chosen payment type and hands any returned charge to the
 * Pingpp SDK, which reports the outcome in onActivityResult.
 */
package fenterio.cybercafe.main.training;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pingplusplus.android.Pingpp;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import fenterio.cybercafe.interfacetool.BottomDividerTextView;
import fenterio.cybercafe.interfacetool.MultiLineWithDoneEditText;
import fenterio.cybercafe.main.BaseActivity;
import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.training.PayResult;
import fenterio.cybercafe.model.training.TrainingDetail;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.ConvertUtils;

public class PayActivity extends BaseActivity {
  @BindView(R.id.tv_head)
  TextView tvHead;
  @BindView(R.id.ll_activity_head)
  LinearLayout llActivityHead;
  @BindView(R.id.img_background)
  ImageView imgBackground;
  @BindView(R.id.tv_game_name)
  BottomDividerTextView tvGameName;
  @BindView(R.id.et_price)
  EditText etPrice;
  @BindView(R.id.tv_price)
  TextView tvPrice;
  @BindView(R.id.et_content)
  MultiLineWithDoneEditText etContent;
  @BindView(R.id.cb_alipay)
  CheckBox cbAlipay;
  @BindView(R.id.cb_wxpay)
  CheckBox cbWxpay;
  @BindView(R.id.btn_pay)
  Button btnPay;
  private String trainerId;
  private String trainingType;
  /**
   * Formats with exactly two decimals and US symbols, so the output always uses '.' and
   * Double.parseDouble can read it back in any device locale.
   */
  private DecimalFormat decimalFormat;
  /**
   * The amount actually sent, already rounded to two decimals.
   */
  private double amountOrigin;

  @Override
  protected int getLayoutRes() {
    return R.layout.activity_training_pay;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    trainerId = getIntent().getStringExtra("trainerId");
    initView();
    getTrainingDetail();
  }

  private void initView() {
    tvHead.setText("代练");
    llActivityHead.setBackground(null);
    decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    etPrice.addTextChangedListener(new TextWatcher() {
      // The text as it was before the current edit; it is restored when an edit adds a third
      // decimal.
      private String textBeforeEdit;

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        textBeforeEdit = s.toString();
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        try {
          String priceString = s.toString();
          int index = priceString.indexOf(".");
          // Counts the digits after the first dot. For example, "12.345" has its dot at index 2
          // and 6 - 2 - 1 = 3 digits, so the edit is undone back to "12.34", while "12.3" gives 1
          // and is kept.
          if (index >= 0 && priceString.length() - index - 1 > 2) {
            // The listener is detached while textBeforeEdit is restored, or setText would call
            // afterTextChanged again. It is added back below.
            etPrice.removeTextChangedListener(this);
            etPrice.setText(textBeforeEdit);
            etPrice.addTextChangedListener(this);
            // The restored text passed this check earlier, and the preview and the pay button
            // follow its value.
            double price = Double.parseDouble(textBeforeEdit);
            tvPrice.setText(getString(R.string.training_price,
                decimalFormat.format(price)));
            // Keeps the cursor at the end after the restored text replaces the field.
            etPrice.setSelection(etPrice.length());
            btnPay.setEnabled(price > 0);
          } else {
            // Input such as "12." still parses as 12.0, while an empty field or a lone "." throws
            // and lands in the catch.
            double price = Double.parseDouble(priceString);
            tvPrice.setText(getString(R.string.training_price,
                decimalFormat.format(price)));
            btnPay.setEnabled(price > 0);
          }

        } catch (NumberFormatException e) {
          // Empty or non-numeric input clears the price preview and disables paying.
          tvPrice.setText("");
          btnPay.setEnabled(false);
        }
      }
    });
  }

  private void getTrainingDetail() {
    addDisposable(apiStores().getTrainingDetail(partyId, trainerId),
        new ApiCallback<TrainingDetail>() {
          @Override
          public void onSuccess(TrainingDetail model) {
            Glide.with(getThis()).load("http://oss.example/" + model.getImageUrl())
                .into(imgBackground);
            tvGameName.setText(model.getTypeName());
            // Kept so that doPayWithServer can send it as gameLevelingType.
            trainingType = model.getGameLevelingType();
          }
        });
  }

  private void doPayWithServer(PayType payType) {
    // Rounds the entered amount to two decimals by formatting it and parsing it back. For example,
    // "9.5" becomes "9.50" and then 9.5, and "3" becomes 3.0.
    amountOrigin = Double.parseDouble(decimalFormat.format(Double.parseDouble(getString(etPrice))));
    Map<String, Object> paramsMap = new HashMap<>(6);
    paramsMap.put("partyId", partyId);
    paramsMap.put("gameLevelingId", trainerId);
    paramsMap.put("gameLevelingType", trainingType);
    paramsMap.put("price", amountOrigin);
    paramsMap.put("content", getString(etContent));
    // Sends 1 for ALIPAY or 2 for WXPAY.
    paramsMap.put("payType", payType.getTypeInt());
    // The dialog is hidden again in onFinish, when the request ends.
    showProgressDialog();
    addDisposable(apiStores().doPayWithServer(ConvertUtils.ApiBody(paramsMap)),
        new ApiCallback<PayResult>() {
          @Override
          public void onFinish() {
            super.onFinish();
            hideProgressDialog();
          }

          @Override
          public void onSuccess(PayResult model) {
            // Without a charge nothing more happens; with one, the charge is turned into JSON for
            // Pingpp.createPayment, and the result comes back in onActivityResult.
            if (model.getCharge() != null) {
              // 开始支付
              Pingpp.createPayment(getThis(), new Gson().toJson(model.getCharge()));
            }
          }
        });
  }

  @OnClick({R.id.ll_back, R.id.ll_alipay, R.id.ll_wxpay, R.id.btn_pay})
  public void onViewClick(View view) {
    switch (view.getId()) {
      case R.id.ll_back:
        finish();
        break;
      case R.id.ll_alipay:
        cbAlipay.setChecked(true);
        cbWxpay.setChecked(false);
        break;
      case R.id.ll_wxpay:
        cbAlipay.setChecked(false);
        cbWxpay.setChecked(true);
        break;
      case R.id.btn_pay:
        // The watcher already disables the button for amounts that are not positive; these checks
        // cover an empty price or an empty request text.
        if (TextUtils.isEmpty(getString(etPrice))) {
          showToast("请输入金额");
        } else if (TextUtils.isEmpty(getString(etContent))) {
          showToast("请输入对代练的需求");
        } else {
          // If the ALIPAY box is unchecked, including when neither box is checked, the payment
          // uses WXPAY.
          doPayWithServer(cbAlipay.isChecked() ? PayType.ALIPAY : PayType.WXPAY);
        }
        break;
      default:
        break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only results for the Pingpp request code are handled, and the pay_result extra decides the
    // outcome.
    if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
      if (data != null && data.getExtras() != null) {
        String result = data.getExtras().getString("pay_result");
        if ("success".equals(result)) {
          showToast("支付成功");
          finish();
        } else {
          // Any result other than success or fail shows no message and leaves the page open.
          if ("fail".equals(result)) {
            showToast("支付失败");
          }
        }
      }
    }
  }

  /**
   * Pairs each payment choice with an integer, which is sent as payType, and with a string code.
   */
  private enum PayType {
    ALIPAY(1, "alipay"), WXPAY(2, "wx");

    PayType(int typeInt, String typeString) {
      this.typeInt = typeInt;
      this.typeString = typeString;
    }

    public String getTypeString() {
      return typeString == null ? "" : typeString;
    }

    public void setTypeString(String typeString) {
      this.typeString = typeString;
    }

    public int getTypeInt() {
      return typeInt;
    }

    public void setTypeInt(int typeInt) {
      this.typeInt = typeInt;
    }

    private int typeInt;

    private String typeString;
  }
}
