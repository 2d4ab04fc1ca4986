/*
 * Stand-in for Ping++ (com.pingplusplus.android), because no registry serves it, and a billing
 * service is not rebuilt. Written from the app's callers: createPayment opens the stand-in's
 * PaymentActivity for the charge, which answers unpaid ("pay_result" = "fail") through the
 * caller's onActivityResult with REQUEST_CODE_PAYMENT. Only a test's own call to
 * setPayResultForTests may make it answer otherwise.
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

public class Pingpp {

    public static final int REQUEST_CODE_PAYMENT = 1001; // lower 16 bits: FragmentActivity takes no other request codes

    static String payResultForTests;

    /** For tests only: the "pay_result" that payments then answer (null: unpaid again). */
    public static void setPayResultForTests(String payResult) {
        payResultForTests = payResult;
    }

    public static void createPayment(Activity activity, String charge) {
        activity.startActivityForResult(new Intent(activity, PaymentActivity.class), REQUEST_CODE_PAYMENT);
    }
}
