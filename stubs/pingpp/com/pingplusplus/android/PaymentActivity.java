/*
 * Stand-in for Ping++ (com.pingplusplus.android), because no registry serves it, and a billing
 * service is not rebuilt. Written from the app's callers: the payment screen takes no payment and
 * at once answers unpaid ("pay_result" = "fail"), unless a test set another answer through
 * Pingpp.setPayResultForTests.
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
        result.putExtra("pay_result", Pingpp.payResultForTests != null ? Pingpp.payResultForTests : "fail");
        setResult(RESULT_OK, result);
        finish();
    }
}
