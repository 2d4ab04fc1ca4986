/*
 * Stand-in for Umeng's social SDK (com.umeng.socialize), because no registry serves it. Sharing to
 * WeChat/QQ and signing in with them are not rebuilt here: signing in with a platform answers "not
 * available" through the listener's error callback. Only a test's own call to
 * setPlatformInfoForTests may make it answer with a profile instead.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.DeviceConfig;

import java.util.Map;

public class UMShareAPI {

    static final String NOT_AVAILABLE = "错误信息：此版本未接入第三方平台";
    private static Map<String, String> platformInfoForTests;
    static boolean shareSucceedsForTests;

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        DeviceConfig.context = context.getApplicationContext();
        return new UMShareAPI();
    }

    /** For tests only: the profile that sign-ins then complete with (null: "not available" again). */
    public static void setPlatformInfoForTests(Map<String, String> platformInfo) {
        platformInfoForTests = platformInfo;
    }

    /** For tests only: whether shares then succeed (false: "not available" again). */
    public static void setShareSucceedsForTests(boolean succeeds) {
        shareSucceedsForTests = succeeds;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        if (platformInfoForTests != null) listener.onComplete(platform, 0, platformInfoForTests);
        else listener.onError(platform, 0, new Throwable(NOT_AVAILABLE));
    }

    /** Nothing to take: no platform's screen is ever started. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
