/*
 * Stand-in for Umeng's social SDK (com.umeng.socialize), because no registry serves it. Sharing to
 * WeChat/QQ and signing in with them are not rebuilt here: sharing answers "not available" through
 * the listeners' error callback (for the first platform offered). Only a test's own call to
 * UMShareAPI.setShareSucceedsForTests may make it report success instead.
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMShareListener[] listeners = new UMShareListener[0];

    public ShareAction(Activity activity) {
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withTitle(String title) {
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        return this;
    }

    public ShareAction setListenerList(UMShareListener... listeners) {
        this.listeners = listeners;
        return this;
    }

    public void open() {
        SHARE_MEDIA platform = displayList.length > 0 ? displayList[0] : null;
        for (UMShareListener listener : listeners) {
            listener.onStart(platform);
            if (UMShareAPI.shareSucceedsForTests) listener.onResult(platform);
            else listener.onError(platform, new Throwable(UMShareAPI.NOT_AVAILABLE));
        }
    }
}
