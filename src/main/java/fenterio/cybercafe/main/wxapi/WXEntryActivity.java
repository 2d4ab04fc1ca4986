/*
 * Receives WeChat callbacks through the Umeng WXCallbackActivity base class. Both onCreate
 * overloads call the base class's single-argument onCreate and finish the activity if it throws,
 * so a failed callback closes the screen instead of crashing.
 */
package fenterio.cybercafe.main.wxapi;

import android.os.Bundle;
import android.os.PersistableBundle;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        try {
            // Only savedInstanceState is forwarded; persistentState is not passed on.
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            finish();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            finish();
        }
    }
}
