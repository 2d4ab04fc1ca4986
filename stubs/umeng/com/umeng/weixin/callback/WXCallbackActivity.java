/*
 * Stand-in for Umeng's WeChat callback screen (com.umeng.weixin.callback), because no registry
 * serves Umeng's social SDK. WeChat sign-in and sharing are not rebuilt, so no WeChat answer ever
 * arrives: the screen has nothing to hand on and closes.
 */
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
