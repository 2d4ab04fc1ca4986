/*
 * Stand-in for Umeng's social SDK (com.umeng.socialize), because no registry serves it. Sharing to
 * WeChat/QQ and signing in with them are not rebuilt here: this is what a sign-in reports to.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {

    void onStart(SHARE_MEDIA platform);

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
