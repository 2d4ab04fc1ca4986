/*
 * Activity screen that, on creation, shows the main layout, starts crash reporting, applies a
 * notification colour through comFunction, and loads the saved access token and login id from
 * preferences.
 */
package fenterio.cybercafe.main;

import android.os.Bundle;
import android.view.View;

import com.tencent.bugly.crashreport.CrashReport;

import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.function.sPreferences;

public class AuzhiActivity extends BaseActivity implements View.OnClickListener {

    private sPreferences isPreferences;
    private boolean checkHeader= true;
    private String accessToken;
    private String userLoginId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        CrashReport.initCrashReport(getApplicationContext(), comFunction.bugly, true);//bugly
        comFunction.notification(this, R.color.zhu_beijing);

        isPreferences=new sPreferences(this);
        // Missing keys fall back to empty strings, so both fields are non-null after onCreate even
        // before any login has been stored.
        accessToken=isPreferences.getSp().getString("m_accessToken","");
        userLoginId=isPreferences.getSp().getString("m_userLoginId","");

        initview();
    }

    private void initview() {

    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){

        }
    }
}
