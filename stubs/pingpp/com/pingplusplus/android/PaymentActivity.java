/*
 * Stand-in for Ping++ (com.pingplusplus.android), because no registry serves it, and a billing
 * service is not rebuilt. Written from the app's callers: the payment screen takes no payment and
 * at once answers unpaid ("pay_result" = "fail", with an "error_msg"), unless a test set another
 * answer through Pingpp.setPayResultForTests.
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        if (Pingpp.payResultForTests != null) {
            result.putExtra("pay_result", Pingpp.payResultForTests);
        } else {
            result.putExtra("pay_result", "fail");
            result.putExtra("error_msg", "payment not available");
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
