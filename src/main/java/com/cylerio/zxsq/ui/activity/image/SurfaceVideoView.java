/*
 * Plays one video URI through a MediaPlayer drawn onto this SurfaceView, tracking an integer
 * current state and a requested target state so that start or pause calls made before the player
 * is ready take effect once it is. openVideo, or surfaceCreated through prepareAndStart, creates
 * or resets the player, sets the data source and prepares it asynchronously. The internal
 * listeners then update the state, cache duration and size, and forward each event to the client
 * listener set for it, while the prepared callback either starts playback or notifies the client
 * depending on the target. Playback controls check the current state first; a failed start or
 * pause reopens the video, and destroying the surface releases the player until the next surface
 * re-prepares the stored URI.
 */
package com.cylerio.zxsq.ui.activity.image;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Current state moves from 0 at init to 1 once prepareAsync is issued, 2 when prepared, 3 after
 * start(), 4 after pause(), 5 on completion or release(), and -1 on any error; most controls act
 * only in states 2 to 5.
 */
public class SurfaceVideoView extends SurfaceView implements
        SurfaceHolder.Callback {

    public interface PlayStateListener {
        void onPlayStateChanged(boolean playing);
    }

    /**
     * Last URI given to openVideo, kept even without a surface so that surfaceCreated or
     * handleError can reopen it.
     */
    private Uri uri;
    /**
     * Milliseconds read from the player when it becomes prepared; openVideo resets it to 0, and it
     * stays 0 if that read throws.
     */
    private int duration;
    /**
     * Updated both when prepared and on every size-change callback, and 0 until then.
     */
    private int videoWidth;
    private int videoHeight;
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private PlayStateListener playStateListener;
    /**
     * What the player is known to be in, using the values listed on the class.
     */
    private int currentState;
    /**
     * What the caller last asked for; the prepared callback reads it to decide between
     * auto-starting (3) and notifying the client (2).
     */
    private int targetState;

    /**
     * Client listeners, each optional and null until set; the internal listeners below are the
     * ones actually registered on the player and forward to these.
     */
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnErrorListener onErrorListener;
    private MediaPlayer.OnSeekCompleteListener onSeekCompleteListener;
    private MediaPlayer.OnInfoListener onInfoListener;
    private MediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener;
    /**
     * Internal wrappers that update this view's state before delegating; they are built in each
     * constructor and attached once, when openVideo creates the player.
     */
    private MediaPlayer.OnCompletionListener internalCompletionListener;
    MediaPlayer.OnPreparedListener internalPreparedListener;
    MediaPlayer.OnVideoSizeChangedListener internalVideoSizeChangedListener;
    MediaPlayer.OnInfoListener internalInfoListener;
    private MediaPlayer.OnSeekCompleteListener internalSeekCompleteListener;
    private MediaPlayer.OnErrorListener internalErrorListener;
    /**
     * Handles two message kinds posted to it: what 0 pauses, and what 1 repeatedly seeks back to a
     * fixed position while playing.
     */
    private Handler progressHandler;

    /**
     * The three-argument constructor below repeats this setup line for line, so any change to a
     * listener or the handler must be made in both.
     */
    public SurfaceVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mediaPlayer = null;
        this.surfaceHolder = null;
        this.currentState = 0;
        this.targetState = 0;
        this.internalCompletionListener = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Marks completion, which lets start() restart from this state and makes
                // getCurrentPosition report the cached duration.
                SurfaceVideoView.this.currentState = 5;
                if (SurfaceVideoView.this.onCompletionListener != null) {
                    SurfaceVideoView.this.onCompletionListener
                            .onCompletion(mediaPlayer);
                }
            }
        };
        this.internalPreparedListener = new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Only acts while state is 1, so a prepared event that arrives after release() or
                // an error is dropped.
                if (SurfaceVideoView.this.currentState == 1) {
                    SurfaceVideoView.this.currentState = 2;
                    // A failed duration or size read is swallowed so that the remaining steps
                    // still run with the previous values.
                    try {
                        SurfaceVideoView.this.duration = mediaPlayer
                                .getDuration();
                    } catch (IllegalStateException ignored) {
                    }

                    try {
                        SurfaceVideoView.this.videoWidth = mediaPlayer
                                .getVideoWidth();
                        SurfaceVideoView.this.videoHeight = mediaPlayer
                                .getVideoHeight();
                    } catch (IllegalStateException ignored) {
                    }

                    // Target 2 hands the player field to the client prepared listener; target 3
                    // starts playback, which notifies the play-state listener instead; any other
                    // target, such as 4 from an early pause(), just leaves the player prepared and
                    // silent.
                    switch (SurfaceVideoView.this.targetState) {
                        case 2: {
                            if (SurfaceVideoView.this.onPreparedListener != null) {
                                SurfaceVideoView.this.onPreparedListener
                                        .onPrepared(SurfaceVideoView.this.mediaPlayer);
                            }
                            break;
                        }
                        case 3: {
                            SurfaceVideoView.this.start();
                            return;
                        }
                    }
                }
            }
        };
        this.internalVideoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width,
                                           int height) {
                SurfaceVideoView.this.videoWidth = width;
                SurfaceVideoView.this.videoHeight = height;
                if (SurfaceVideoView.this.onVideoSizeChangedListener != null) {
                    SurfaceVideoView.this.onVideoSizeChangedListener
                            .onVideoSizeChanged(mediaPlayer, width, height);
                }
            }
        };
        this.internalInfoListener = new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (SurfaceVideoView.this.onInfoListener != null) {
                    SurfaceVideoView.this.onInfoListener.onInfo(mp, what, extra);
                }
                // Returns false whatever the client listener returns.
                return false;
            }
        };
        this.internalSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mediaPlayer) {
                if (SurfaceVideoView.this.onSeekCompleteListener != null) {
                    SurfaceVideoView.this.onSeekCompleteListener
                            .onSeekComplete(mediaPlayer);
                }
            }
        };
        this.internalErrorListener = new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                // Error state blocks start, pause, seek, volume and looping until openVideo runs
                // again.
                SurfaceVideoView.this.currentState = -1;
                if (SurfaceVideoView.this.onErrorListener != null) {
                    SurfaceVideoView.this.onErrorListener.onError(mediaPlayer,
                            what, extra);
                }
                // Returning true marks the error handled, so MediaPlayer does not follow it with a
                // completion callback.
                return true;
            }
        };
        this.progressHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case 0: {
                        SurfaceVideoView.this.pause();
                        break;
                    }
                    case 1: {
                        // Keeps rescheduling only while isPlaying() holds; for arg1 0 and arg2
                        // 1000 it jumps back to the start every second, and stops once playback
                        // pauses or ends.
                        if (SurfaceVideoView.this.isPlaying()) {
                            SurfaceVideoView.this.seekTo(message.arg1);
                            SurfaceVideoView.this.progressHandler
                                    .sendMessageDelayed(SurfaceVideoView.this.progressHandler
                                            .obtainMessage(1, message.arg1,
                                                    message.arg2), message.arg2);
                        }
                        break;
                    }
                }
                // Falls through to the default Handler processing for every message, including
                // unknown codes.
                super.handleMessage(message);
            }
        };
        this.initVideoView();
    }

    public SurfaceVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mediaPlayer = null;
        this.surfaceHolder = null;
        this.currentState = 0;
        this.targetState = 0;
        this.internalCompletionListener = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                SurfaceVideoView.this.currentState = 5;
                if (SurfaceVideoView.this.onCompletionListener != null) {
                    SurfaceVideoView.this.onCompletionListener
                            .onCompletion(mediaPlayer);
                }
            }
        };
        this.internalPreparedListener = new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                if (SurfaceVideoView.this.currentState == 1) {
                    SurfaceVideoView.this.currentState = 2;
                    try {
                        SurfaceVideoView.this.duration = mediaPlayer
                                .getDuration();
                    } catch (IllegalStateException ignored) {
                    }

                    try {
                        SurfaceVideoView.this.videoWidth = mediaPlayer
                                .getVideoWidth();
                        SurfaceVideoView.this.videoHeight = mediaPlayer
                                .getVideoHeight();
                    } catch (IllegalStateException ignored) {
                    }

                    switch (SurfaceVideoView.this.targetState) {
                        case 2: {
                            if (SurfaceVideoView.this.onPreparedListener != null) {
                                SurfaceVideoView.this.onPreparedListener
                                        .onPrepared(SurfaceVideoView.this.mediaPlayer);
                            }
                            break;
                        }
                        case 3: {
                            SurfaceVideoView.this.start();
                            return;
                        }
                    }
                }
            }
        };
        this.internalVideoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width,
                                           int height) {
                SurfaceVideoView.this.videoWidth = width;
                SurfaceVideoView.this.videoHeight = height;
                if (SurfaceVideoView.this.onVideoSizeChangedListener != null) {
                    SurfaceVideoView.this.onVideoSizeChangedListener
                            .onVideoSizeChanged(mediaPlayer, width, height);
                }
            }
        };
        this.internalInfoListener = new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (SurfaceVideoView.this.onInfoListener != null) {
                    SurfaceVideoView.this.onInfoListener.onInfo(mp, what, extra);
                }
                return false;
            }
        };
        this.internalSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mediaPlayer) {
                if (SurfaceVideoView.this.onSeekCompleteListener != null) {
                    SurfaceVideoView.this.onSeekCompleteListener
                            .onSeekComplete(mediaPlayer);
                }
            }
        };
        this.internalErrorListener = new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                SurfaceVideoView.this.currentState = -1;
                if (SurfaceVideoView.this.onErrorListener != null) {
                    SurfaceVideoView.this.onErrorListener.onError(mediaPlayer,
                            what, extra);
                }
                return true;
            }
        };
        this.progressHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case 0: {
                        SurfaceVideoView.this.pause();
                        break;
                    }
                    case 1: {
                        if (SurfaceVideoView.this.isPlaying()) {
                            SurfaceVideoView.this.seekTo(message.arg1);
                            SurfaceVideoView.this.progressHandler
                                    .sendMessageDelayed(SurfaceVideoView.this.progressHandler
                                            .obtainMessage(1, message.arg1,
                                                    message.arg2), message.arg2);
                        }
                        break;
                    }
                }
                super.handleMessage(message);
            }
        };
        this.initVideoView();
    }

    /**
     * Called from both constructors after the fields are set; it registers this view for surface
     * callbacks, which is how the player later gets its display.
     */
    protected void initVideoView() {
        this.videoWidth = 0;
        this.videoHeight = 0;

        // The callback registration is what makes surfaceCreated, surfaceChanged and
        // surfaceDestroyed below run for this view.
        this.getHolder().setFormat(PixelFormat.RGBA_8888);
        this.getHolder().addCallback(this);
        // Before Honeycomb a SurfaceView must use push buffers for MediaPlayer output; later
        // versions set this type automatically.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            this.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.requestFocus();
        // Resets both states to 0 again, matching the constructor's initial values.
        this.currentState = 0;
        this.targetState = 0;
    }

    public void setOnInfoListener(
            MediaPlayer.OnInfoListener onInfoListener) {
        this.onInfoListener = onInfoListener;
    }

    public void setOnVideoSizeChangedListener(
            MediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener) {
        this.onVideoSizeChangedListener = onVideoSizeChangedListener;
    }

    public void setOnPreparedListener(
            MediaPlayer.OnPreparedListener onPreparedListener) {
        this.onPreparedListener = onPreparedListener;
    }

    public void setOnErrorListener(
            MediaPlayer.OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    public void setOnPlayStateListener(PlayStateListener playStateListener) {
        this.playStateListener = playStateListener;
    }

    public void setOnSeekCompleteListener(
            MediaPlayer.OnSeekCompleteListener onSeekCompleteListener) {
        this.onSeekCompleteListener = onSeekCompleteListener;
    }

    public void setOnCompletionListener(
            MediaPlayer.OnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }

    public int getVideoWidth() {
        return this.videoWidth;
    }

    public int getVideoHeight() {
        return this.videoHeight;
    }

    /**
     * Prepares only, unless a start() is already pending (target 3), which onPrepared carries out.
     * With target 2, onPrepared notifies the client listener and does not start, so call start()
     * to play. With no uri set yet, openVideo does nothing.
     */
    public void prepareAndStart() {
        // A pending start (3) is kept so it is not downgraded to prepare-only.
        if (this.targetState != 3) {
            this.targetState = 2;
        }
        this.openVideo(this.uri);
    }

    public int getDuration() {
        return this.duration;
    }

    /**
     * Marks the error and re-prepares the stored URI; if that succeeds, the prepared callback
     * reads the target left by the failing start (3, so it auto-starts) or pause (4, so it stays
     * prepared).
     */
    private void handleError(Exception e) {
        this.currentState = -1;
        this.openVideo(this.uri);
    }

    /**
     * Records intent even when nothing can happen yet, so a start() before preparation plays as
     * soon as the prepared callback fires.
     */
    public void start() {
        this.targetState = 3;
        if (this.mediaPlayer != null
                && (this.currentState == 2 || this.currentState == 4
                || this.currentState == 3 || this.currentState == 5)) {
            try {
                // Skips calling start on a player that is already playing, but the state is still
                // set to 3 and the listener is still told true.
                if (!this.isPlaying()) {
                    this.mediaPlayer.start();
                }
                this.currentState = 3;
                if (this.playStateListener != null) {
                    this.playStateListener.onPlayStateChanged(true);
                }
            } catch (IllegalStateException exception) {
                this.handleError(exception);
                return;
            } catch (Exception exception2) {
                this.handleError(exception2);
                return;
            }
        }

    }

    /**
     * Like start(), stores the target first; outside state 3 it only changes the target, which
     * stops a pending auto-start.
     */
    public void pause() {
        this.targetState = 4;
        // Only a playing player is paused, so a second pause() in state 4 does nothing and sends
        // no callback.
        if (this.mediaPlayer != null && this.currentState == 3) {
            try {
                this.mediaPlayer.pause();
                this.currentState = 4;
                if (this.playStateListener != null) {
                    this.playStateListener.onPlayStateChanged(false);
                }
            } catch (IllegalStateException exception) {
                this.handleError(exception);
                return;
            } catch (Exception exception2) {
                this.handleError(exception2);
                return;
            }
        }
    }

    /**
     * Applies the same level to left and right channels; before preparation or after an error the
     * call is dropped, not queued.
     */
    public void setVolume(float volume) {
        if (this.mediaPlayer != null
                && (this.currentState == 2 || this.currentState == 3
                || this.currentState == 4 || this.currentState == 5)) {
            try {
                this.mediaPlayer.setVolume(volume, volume);
            } catch (Exception ignored) {
            }

        }
    }

    public void setLooping(boolean isLoop) {
        if (this.mediaPlayer != null
                && (this.currentState == 2 || this.currentState == 3
                || this.currentState == 4 || this.currentState == 5)) {
            try {
                this.mediaPlayer.setLooping(isLoop);
            } catch (Exception ignored) {
            }

        }
    }

    /**
     * Ignored outside states 2 to 5, and any exception from the player is swallowed.
     */
    public void seekTo(int position) {
        if (this.mediaPlayer != null
                && (this.currentState == 2 || this.currentState == 3
                || this.currentState == 4 || this.currentState == 5)) {
            try {
                // Negative positions clamp to 0, so seekTo(-500) seeks to the start.
                int target = position < 0 ? 0 : position;
                this.mediaPlayer.seekTo(target);
            } catch (Exception ignored) {
            }

        }
    }

    /**
     * States 3 and 4 query the player, state 5 reports the cached duration (the end), and every
     * other case, including no player, returns 0.
     */
    public int getCurrentPosition() {
        if (this.mediaPlayer != null) {
            switch (this.currentState) {
                case 3:
                case 4: {
                    try {
                        return this.mediaPlayer.getCurrentPosition();
                    } catch (Exception ignored) {
                        return 0;
                    }
                }
                case 5:
                    return this.getDuration();
                default: {
                    return 0;
                }
            }
        } else {
            return 0;
        }
    }

    /**
     * Returns false without asking the player unless the current state is 3, so a paused view
     * always reports false.
     */
    public boolean isPlaying() {
        if (this.mediaPlayer != null && this.currentState == 3) {
            try {
                return this.mediaPlayer.isPlaying();
            } catch (Exception ignored) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Sets both states to 5 and drops the player, so later controls are no-ops until openVideo
     * builds a new player.
     */
    public void release() {
        this.targetState = 5;
        this.currentState = 5;
        if (this.mediaPlayer != null) {
            try {
                this.mediaPlayer.release();
            } catch (Exception ignored) {
            }

            // Clearing the field makes the next openVideo create a fresh player with all listeners
            // and the display attached again.
            this.mediaPlayer = null;
        }
    }

    public SurfaceHolder getSurfaceHolder() {
        return this.surfaceHolder;
    }

    /**
     * Needs a URI, a surface and a context; without a surface it only stores the URI for
     * surfaceCreated to open later.
     */
    public void openVideo(Uri videoUri) {
        if (videoUri != null && this.surfaceHolder != null
                && this.getContext() != null) {
            this.uri = videoUri;
            // Cleared before preparing so getDuration() does not report the previous video's
            // length.
            this.duration = 0;
            Exception exception = null;
            try {
                // A new player gets the internal listeners and the current surface once; an
                // existing one is reset instead, since setDataSource is only valid on an idle
                // player.
                if (this.mediaPlayer == null) {
                    this.mediaPlayer = new MediaPlayer();
                    this.mediaPlayer
                            .setOnPreparedListener(this.internalPreparedListener);
                    this.mediaPlayer
                            .setOnCompletionListener(this.internalCompletionListener);
                    this.mediaPlayer
                            .setOnErrorListener(this.internalErrorListener);
                    this.mediaPlayer
                            .setOnVideoSizeChangedListener(this.internalVideoSizeChangedListener);
                    this.mediaPlayer.setAudioStreamType(3);
                    this.mediaPlayer
                            .setOnSeekCompleteListener(this.internalSeekCompleteListener);
                    this.mediaPlayer
                            .setOnInfoListener(this.internalInfoListener);
                    this.mediaPlayer.setDisplay(this.surfaceHolder);
                } else {
                    this.mediaPlayer.reset();
                }

                // Any failure from here through prepareAsync lands in the catch blocks and goes
                // through the error path below.
                this.mediaPlayer.setDataSource(this.getContext(), videoUri);
                this.mediaPlayer.prepareAsync();
                // State 1 is what the prepared callback checks before acting.
                this.currentState = 1;
            } catch (IOException ioException) {
                exception = ioException;
            } catch (IllegalArgumentException illegalArgumentException) {
                exception = illegalArgumentException;
            } catch (Exception e) {
                exception = e;
            }
            // Failures are routed through the same internal error listener as player errors, with
            // what set to 1 and extra 0, so the client hears about both the same way.
            if (exception != null) {
                this.currentState = -1;
                if (this.internalErrorListener != null) {
                    this.internalErrorListener
                            .onError(this.mediaPlayer, 1, 0);
                }
            }

        } else {
            // A null URI leaves the stored one unchanged.
            if (this.surfaceHolder == null && videoUri != null) {

                this.uri = videoUri;
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Only the first surface after none triggers preparation; since surfaceDestroyed clears
        // the holder, a recreated surface counts as first and reopens the stored URI.
        boolean isFirstSurface = this.surfaceHolder == null ? true : false;
        this.surfaceHolder = surfaceHolder;
        if (isFirstSurface) {
            this.prepareAndStart();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format,
                               int width, int height) {
        // Only records the holder; size and format changes do not touch the player.
        this.surfaceHolder = surfaceHolder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // The player's display surface is gone, so the player is released here and rebuilt on the
        // next surfaceCreated.
        this.surfaceHolder = null;
        this.release();
    }

}
