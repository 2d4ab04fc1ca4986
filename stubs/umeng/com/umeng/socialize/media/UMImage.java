/*
 * Stand-in for Umeng's social SDK (com.umeng.socialize), because no registry serves it. Sharing to
 * WeChat/QQ and signing in with them are not rebuilt here: this names a share's thumbnail (a
 * drawable or an image URL), which is never sent anywhere.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, String url) {
    }
}
