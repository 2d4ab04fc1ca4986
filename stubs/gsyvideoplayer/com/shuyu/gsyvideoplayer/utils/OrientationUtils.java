/*
 * Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), because no registry serves that library.
 * Written from the app's callers, playing through android.media.MediaPlayer: turns the screen between portrait and landscape, on request or, while enabled,
 * as the device is turned.
 */
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.GSYVideoPlayer;

public class OrientationUtils {

    private final Activity activity;
    private final OrientationEventListener listener;
    private boolean enable = true;
    private boolean landscape;

    public OrientationUtils(Activity activity, GSYVideoPlayer player) {
        this.activity = activity;
        listener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int degrees) {
                if (!enable || degrees == ORIENTATION_UNKNOWN) return;
                if ((degrees > 60 && degrees < 120) || (degrees > 240 && degrees < 300)) {
                    if (!landscape) turn(true);
                } else if ((degrees < 20 || degrees > 340) && landscape) {
                    turn(false);
                }
            }
        };
        listener.enable();
    }

    private void turn(boolean toLandscape) {
        landscape = toLandscape;
        activity.setRequestedOrientation(toLandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /** Turns to landscape, or back to portrait when in landscape. */
    public void resolveByClick() {
        turn(!landscape);
    }

    public void backToProtVideo() {
        if (landscape) turn(false);
    }

    public void releaseListener() {
        listener.disable();
    }
}
