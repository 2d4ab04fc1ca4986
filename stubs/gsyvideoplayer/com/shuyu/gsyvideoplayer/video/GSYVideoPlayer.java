/*
 * Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), because no registry serves that library.
 * Written from the app's callers, playing through android.media.MediaPlayer: the player view, with
 * its thumbnail, title, back, start/pause, progress and fullscreen controls. Fullscreen puts a copy
 * of the player (made with its (Context, AttributeSet) constructor) over the activity's content;
 * the copy plays the same MediaPlayer, and has a lock when the options ask for one.
 */
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

public abstract class GSYVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {

    // A full-window copy keeps its playback state in the player it was made from (its owner).
    GSYVideoPlayer owner = this;
    private GSYVideoPlayer fullWindowPlayer;
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean pausedByLifecycle;
    private float speed = 1f;
    private String url = "";
    private String title = "";
    private VideoAllCallBack videoAllCallBack;
    private boolean needLockFull;
    private LockClickListener lockClickListener;

    private Surface surface;
    private boolean locked;
    private final FrameLayout thumbContainer;
    private final LinearLayout topBar;
    private final LinearLayout bottomBar;
    private final ImageView backButton;
    private final TextView titleTextView;
    private final ImageView startButton;
    private final ImageView fullscreenButton;
    private final ImageView lockButton;
    private final SeekBar progressBar;

    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateControls();
            postDelayed(this, 500);
        }
    };

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        thumbContainer = new FrameLayout(context);
        addView(thumbContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        topBar = new LinearLayout(context);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        topBar.addView(backButton);
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        topBar.addView(titleTextView);
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        lockButton = new ImageView(context);
        lockButton.setImageResource(android.R.drawable.ic_partial_secure);
        lockButton.setVisibility(GONE);
        addView(lockButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL));

        // The bottom bar here holds only the seek bar and the fullscreen button; the library's
        // standard player also shows the current time and the total time beside the progress bar.
        bottomBar = new LinearLayout(context);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        progressBar = new SeekBar(context);
        bottomBar.addView(progressBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        bottomBar.addView(fullscreenButton);
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                owner.clickStart();
            }
        });
        fullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (owner != GSYVideoPlayer.this) owner.clearFullscreen();
                else startWindowFullscreen(getContext(), true, true);
            }
        });
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (owner != GSYVideoPlayer.this) owner.clearFullscreen();
            }
        });
        lockButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                locked = !locked;
                lockButton.setImageResource(locked ? android.R.drawable.ic_secure : android.R.drawable.ic_partial_secure);
                updateControls();
                if (owner.lockClickListener != null) owner.lockClickListener.onClick(v, locked);
            }
        });
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (owner.prepared) owner.mediaPlayer.seekTo(seekBar.getProgress());
            }
        });
    }

    // ---- options

    public void setUp(String url, String title) {
        this.url = url == null ? "" : url;
        this.title = title == null ? "" : title;
        titleTextView.setText(this.title);
    }

    public void setThumbImageView(View view) {
        thumbContainer.removeAllViews();
        thumbContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        this.videoAllCallBack = videoAllCallBack;
    }

    public void setNeedLockFull(boolean needLockFull) {
        this.needLockFull = needLockFull;
    }

    public void setLockClickListener(LockClickListener lockClickListener) {
        owner.lockClickListener = lockClickListener;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    // ---- playback

    /** The start button was tapped before anything was played. */
    protected void onFirstStart() {
        startPlayLogic();
    }

    private void clickStart() {
        if (mediaPlayer == null) onFirstStart();
        else if (!prepared) return;
        else if (mediaPlayer.isPlaying()) mediaPlayer.pause();
        else mediaPlayer.start();
        updateControls();
    }

    /** Loads the URL and plays it once it is prepared. */
    public void startPlayLogic() {
        GSYVideoPlayer player = owner;
        player.release();
        final MediaPlayer mediaPlayer = new MediaPlayer();
        player.mediaPlayer = mediaPlayer;
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (owner.mediaPlayer != mp) return;
                owner.prepared = true;
                owner.applySpeed();
                mp.start();
                owner.updateControls();
                if (owner.videoAllCallBack != null) owner.videoAllCallBack.onPrepared(owner.url, owner.title, owner);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                owner.updateControls();
                if (owner.videoAllCallBack != null) owner.videoAllCallBack.onAutoComplete(owner.url, owner.title, owner);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                owner.playError();
                return true;
            }
        });
        try {
            Surface surface = player.activePlayer().surface;
            if (surface != null) mediaPlayer.setSurface(surface);
            mediaPlayer.setDataSource(player.url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            player.playError();
        }
        player.updateControls();
    }

    private void playError() {
        release();
        if (videoAllCallBack != null) videoAllCallBack.onPlayError(url, title, this);
    }

    /** Plays at this rate (1 is normal); the second argument is taken and has no effect. */
    public void setSpeedPlaying(float speed, boolean soundTouch) {
        owner.speed = speed;
        if (owner.prepared) owner.applySpeed();
    }

    private void applySpeed() {
        try {
            boolean playing = mediaPlayer.isPlaying();
            mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
            if (!playing) mediaPlayer.pause();
        } catch (RuntimeException e) {
            // a source that can't change its rate keeps playing at its own
        }
    }

    public void onVideoPause() {
        GSYVideoPlayer player = owner;
        if (player.prepared && player.mediaPlayer.isPlaying()) {
            player.mediaPlayer.pause();
            player.pausedByLifecycle = true;
        }
    }

    public void onVideoResume() {
        GSYVideoPlayer player = owner;
        if (player.pausedByLifecycle && player.prepared) player.mediaPlayer.start();
        player.pausedByLifecycle = false;
    }

    public void release() {
        GSYVideoPlayer player = owner;
        if (player.mediaPlayer != null) player.mediaPlayer.release();
        player.mediaPlayer = null;
        player.prepared = false;
        player.pausedByLifecycle = false;
    }

    // ---- full window

    /** Shows a copy of this player over the activity's content and plays on in it. */
    public GSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        if (fullWindowPlayer != null) return fullWindowPlayer;
        Activity activity = (Activity) context;
        GSYVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class, AttributeSet.class).newInstance(context, null);
        } catch (Exception e) {
            throw new IllegalStateException(getClass() + " needs a public (Context, AttributeSet) constructor", e);
        }
        full.owner = this;
        full.titleTextView.setText(title);
        full.lockButton.setVisibility(needLockFull ? VISIBLE : GONE);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(full,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fullWindowPlayer = full;
        if (statusBar) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (actionBar && activity.getActionBar() != null) activity.getActionBar().hide();
        full.updateControls();
        if (videoAllCallBack != null) videoAllCallBack.onEnterFullscreen(url, title, full);
        return full;
    }

    /** The full-window copy while there is one, else null. */
    public GSYVideoPlayer getFullWindowPlayer() {
        return owner.fullWindowPlayer;
    }

    private void clearFullscreen() {
        GSYVideoPlayer full = fullWindowPlayer;
        if (full == null) return;
        fullWindowPlayer = null;
        ((ViewGroup) full.getParent()).removeView(full);
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (mediaPlayer != null && surface != null) mediaPlayer.setSurface(surface);
        updateControls();
        if (videoAllCallBack != null) videoAllCallBack.onQuitFullscreen(url, title, this);
    }

    /** Turning to landscape shows the full window; turning back to portrait leaves it. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils) {
        // The orientationUtils argument is ignored in this stub, whereas the library's version
        // re-enables it when the screen returns to portrait.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (owner.fullWindowPlayer == null) owner.startWindowFullscreen(activity, true, true);
        } else {
            owner.clearFullscreen();
        }
    }

    private GSYVideoPlayer activePlayer() {
        return fullWindowPlayer != null ? fullWindowPlayer : this;
    }

    // ---- view state

    private void updateControls() {
        GSYVideoPlayer player = owner;
        boolean playing = player.prepared && player.mediaPlayer.isPlaying();
        startButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        thumbContainer.setVisibility(player.prepared ? GONE : VISIBLE);
        int controls = locked ? GONE : VISIBLE;
        topBar.setVisibility(controls);
        bottomBar.setVisibility(controls);
        startButton.setVisibility(controls);
        if (player.prepared) {
            progressBar.setMax(player.mediaPlayer.getDuration());
            progressBar.setProgress(player.mediaPlayer.getCurrentPosition());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(progressUpdater);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(progressUpdater);
        super.onDetachedFromWindow();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (owner.mediaPlayer != null && owner.activePlayer() == this) owner.mediaPlayer.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (owner.mediaPlayer != null && owner.activePlayer() == this) owner.mediaPlayer.setSurface(null);
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
