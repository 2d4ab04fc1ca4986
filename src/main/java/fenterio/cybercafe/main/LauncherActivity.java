/*
 * Shows the first-run guide. initData routes the start button to onClick, which stores the flag
 * and calls finish before starting MainActivity, so pressing back on the main screen does not
 * return here.
 */
package fenterio.cybercafe.main;

import android.view.View;

import fenterio.cybercafe.constant.Constant;

/**
 * 首次启动的引导页：点“立即体验”后不再显示（fenterio_isIndicator 记为 false），进入主界面
 */
public class LauncherActivity extends BaseActivity {

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void initData() {
        findViewById(R.id.btn_start).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        spUtils.put(Constant.ISINDICATOR, false);
        finish();
        startActivity(MainActivity.class);
    }
}
