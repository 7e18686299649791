/*
 * Wraps a VideoView with a corner button and tracks its own play state next to the media player.
 * startPlay sets LOADING, and the prepared callback starts playback only if the state is still
 * LOADING, so a pause during loading stays paused. Completion and errors set STOP. Callers set the
 * screen state fields. The button reads playScreenState to choose between asking the listener to
 * exit full screen and asking the manager to open the full-screen page.
 */
package com.cylerio.zxsq.widget.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import unnamed.VideoPlayerManager;

/**
 * 共享的视频播放控件：一个 VideoView 加一个全屏/退出全屏按钮，由 VideoPlayerManager 在正常、小窗口和全屏容器之间移动
 */
public class VideoPlayerView extends FrameLayout {

    public interface ExitFullScreenListener {
        void onExitFullScreen();
    }

    private final VideoView videoView;
    private final ImageView screenButton;
    private VideoPlayState videoPlayState = VideoPlayState.STOP;
    private PlayScreenState playScreenState = PlayScreenState.NORMAL;
    private PlayScreenState playDefaultScreenState = PlayScreenState.NORMAL;
    private ExitFullScreenListener exitFullScreenListener;

    public VideoPlayerView(Context context) {
        super(context);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        screenButton = new ImageView(context);
        screenButton.setImageResource(android.R.drawable.ic_menu_crop);
        // 36 dp in pixels, for the square button at the bottom-right corner.
        int size = (int) (36 * context.getResources().getDisplayMetrics().density);
        addView(screenButton, new LayoutParams(size, size, Gravity.RIGHT | Gravity.BOTTOM));
        screenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on a caller having set FULL_SCREEN. If that is not set, a tap in full
                // screen asks the manager to open the full-screen page again.
                if (playScreenState == PlayScreenState.FULL_SCREEN) {
                    if (exitFullScreenListener != null) {
                        exitFullScreenListener.onExitFullScreen();
                    }
                } else {
                    VideoPlayerManager.getInstance().startFullScreenActivity(getContext());
                }
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // After a pause during loading the state is PAUSE, so nothing starts here; resume
                // starts it later.
                if (videoPlayState == VideoPlayState.LOADING) {
                    videoView.start();
                    videoPlayState = VideoPlayState.PLAY;
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoPlayState = VideoPlayState.STOP;
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                videoPlayState = VideoPlayState.STOP;
                // Returning true marks the error as handled, so VideoView shows no error dialog
                // and the completion listener is not called.
                return true;
            }
        });
    }

    public void startPlay(String url) {
        videoPlayState = VideoPlayState.LOADING;
        // Preparing begins here; playback itself starts in onPrepared.
        videoView.setVideoPath(url);
    }

    public boolean isPlaying() {
        // Both this view's state and the media player must agree that playback is running.
        return videoPlayState == VideoPlayState.PLAY && videoView.isPlaying();
    }

    public void pause() {
        // Pausing while LOADING also moves to PAUSE, and that blocks the start in onPrepared.
        if (videoPlayState == VideoPlayState.PLAY || videoPlayState == VideoPlayState.LOADING) {
            videoView.pause();
            videoPlayState = VideoPlayState.PAUSE;
        }
    }

    public void resume() {
        // Only a paused video resumes; from STOP a new startPlay is needed.
        if (videoPlayState == VideoPlayState.PAUSE) {
            videoView.start();
            videoPlayState = VideoPlayState.PLAY;
        }
    }

    /**
     * 停止播放，控件仍留在当前容器中
     */
    public void stopPlayer() {
        videoView.stopPlayback();
        videoPlayState = VideoPlayState.STOP;
    }

    /**
     * 停止播放并从当前容器中移除，下次 play 可以放进别的容器
     */
    public void releasePlayer() {
        stopPlayer();
        // The view leaves whatever container holds it, so the next container can add it without a
        // second parent.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    /**
     * 小窗口只放视频，不显示全屏按钮
     */
    public void applySmallLayout() {
        // The small window shows only the video; restoreNormalLayout brings the button back.
        screenButton.setVisibility(View.GONE);
    }

    public void restoreNormalLayout() {
        screenButton.setVisibility(View.VISIBLE);
    }

    public VideoPlayState getVideoPlayState() {
        return videoPlayState;
    }

    public PlayScreenState getPlayScreenState() {
        return playScreenState;
    }

    public void setPlayScreenState(PlayScreenState playScreenState) {
        this.playScreenState = playScreenState;
    }

    public PlayScreenState getPlayDefaultScreenState() {
        return playDefaultScreenState;
    }

    public void setPlayDefaultScreenState(PlayScreenState playDefaultScreenState) {
        this.playDefaultScreenState = playDefaultScreenState;
    }

    public void setExitFullScreenListener(ExitFullScreenListener listener) {
        this.exitFullScreenListener = listener;
    }
}
