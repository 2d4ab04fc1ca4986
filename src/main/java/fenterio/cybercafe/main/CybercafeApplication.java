/*
 * Runs once per process at startup and hands the application context to BaseUtils before any
 * activity starts.
 */
package fenterio.cybercafe.main;

import android.app.Application;

import fenterio.cybercafe.utils.BaseUtils;

/**
 * 应用入口：把应用的 Context 交给不带 Context 参数的工具类（SPUtils、ToastUtils 等）
 */
public class CybercafeApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        BaseUtils.init(this);
    }
}
