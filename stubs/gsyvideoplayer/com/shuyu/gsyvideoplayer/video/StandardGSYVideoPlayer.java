/*
 * Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), because no registry serves that library.
 * Written from the app's callers, playing through android.media.MediaPlayer: the standard player,
 * which asks (through showWifiDialog) before playing off Wi-Fi when its options say so.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;

public class StandardGSYVideoPlayer extends GSYVideoPlayer {

    private boolean needShowWifiTip;

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNeedShowWifiTip(boolean needShowWifiTip) {
        this.needShowWifiTip = needShowWifiTip;
    }

    @Override
    protected void onFirstStart() {
        if (needShowWifiTip && !CommonUtil.isWifiConnected(getContext())) showWifiDialog();
        else startPlayLogic();
    }

    /** Asks whether to play off Wi-Fi, and plays if the user goes on; the app's player overrides it with its dialog. */
    protected void showWifiDialog() {
        startPlayLogic();
    }
}
