/*
 * Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), because no registry serves that library.
 * Written from the app's callers, playing through android.media.MediaPlayer: the standard player,
 * which asks before playing off Wi-Fi when its options say so.
 */
package com.shuyu.gsyvideoplayer.video;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;

public class StandardGSYVideoPlayer extends GSYVideoPlayer {

    private boolean needShowWifiTip;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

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

    /** Asks whether to play off Wi-Fi; going on starts playing. */
    protected void showWifiDialog() {
        new AlertDialog.Builder(getContext())
                .setMessage("当前为非WiFi网络，是否继续播放？")
                .setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startPlayLogic();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
