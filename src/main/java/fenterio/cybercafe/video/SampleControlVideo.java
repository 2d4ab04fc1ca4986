/*
 * Extends the standard GSY player with a public start method and its own non-WiFi confirmation
 * dialog. When the user agrees to play, the registered listener hears it before playback starts.
 * Cancelling only closes the dialog.
 */
package fenterio.cybercafe.video;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 资讯视频的播放器：可直接开始播放，非 WiFi 时的提示框在用户同意播放时另外通知监听
 */
public class SampleControlVideo extends StandardGSYVideoPlayer {
    private DialogInterface.OnClickListener onTipPositiveClickListener;

    public SampleControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 非 WiFi 提示框中点“继续播放”时通知
     */
    public void setOnTipPositiveClickListener(DialogInterface.OnClickListener onTipPositiveClickListener) {
        this.onTipPositiveClickListener = onTipPositiveClickListener;
    }

    /**
     * 开始播放
     */
    public void startPlay() {
        startPlayLogic();
    }

    /**
     * Replaces the library's dialog. It is built on the player's context, which must be able to
     * host an AlertDialog.
     */
    @Override
    public void showWifiDialog() {
        new AlertDialog.Builder(getContext())
                .setMessage("当前为非WiFi网络，是否继续播放？")
                .setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The listener is optional. With none set, the dialog still starts
                        // playback.
                        if (onTipPositiveClickListener != null) {
                            onTipPositiveClickListener.onClick(dialog, which);
                        }
                        // Runs after the listener, so whatever the listener does happens before
                        // playback starts.
                        startPlayLogic();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
