/*
 * A process-wide singleton that owns one VideoPlayerView and moves it between three containers: an
 * inline normal container, a full-screen container and a small floating container. init() must run
 * before getInstance(), and destroy() clears the singleton again. originalParent remembers where
 * the view was before it entered full-screen or small mode, so the exit methods can reattach it
 * there. position holds the index of the playing item, and savedPosition holds it while the small
 * window is shown; -1 means none. Play, pause, release and full-screen changes are reported to the
 * ScreenStateListener.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.cylerio.zxsq.widget.player.FullScreenPlayVideoActivity;
import com.cylerio.zxsq.widget.player.PlayScreenState;
import com.cylerio.zxsq.widget.player.VideoPlayState;
import com.cylerio.zxsq.widget.player.VideoPlayerView;

/**
 * video播放器管理类
 */
public class VideoPlayerManager {
    private ScreenStateListener listener;
    private volatile static VideoPlayerManager instance;
    private VideoPlayerView playerView;
    private ViewGroup normalContainer;// 正常状态的容器
    private ViewGroup bigScreenContainer;// 全屏状态的容器
    private ViewGroup smallScreenContainer;// 小窗口的容器
    private ViewGroup originalParent;
    /**
     * The index passed to play(); -1 when no inline item is playing.
     */
    private int position = -1;
    private int savedPosition = -1;
    private Handler handler = new Handler();

    /**
     * The player view is created once, with the context passed to the first init() call.
     */
    private VideoPlayerManager(Context context) {
        playerView = new VideoPlayerView(context);
    }

    /**
     * Double-checked locking on the volatile field, so concurrent callers create only one
     * instance; later calls ignore their context.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (VideoPlayerManager.class) {
                if (instance == null) {
                    instance = new VideoPlayerManager(context);
                }
            }
        }
    }

    public void setSmallContainer(ViewGroup smallContainer) {
        if (instance == null) throw new NullPointerException("must be invoke init() method first");
        // Playback stops and the state is reset before the small container is swapped in.
        instance.release();
        this.smallScreenContainer = smallContainer;
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    public static VideoPlayerManager getInstance() {
        if (instance == null) throw new NullPointerException("must be invoke init() method first");
        return instance;
    }

    public boolean isPlaying() {
        if (playerView == null) return false;
        return playerView.isPlaying();
    }

    public void play(ViewGroup viewGroup, String url, int pos) {
        // Any play state other than STOP releases the old playback and hides the small window, so
        // setSmallContainer must have been called before that can happen.
        if (getVideoPlayState() != VideoPlayState.STOP) {
            playerView.releasePlayer();
            smallScreenContainer.setVisibility(View.GONE);
        }
        normalContainer = viewGroup;

        // addView throws IllegalStateException if playerView still has a parent, so it must
        // already be detached from its previous container.
        viewGroup.addView(playerView);
        playerView.startPlay(url);
        position = pos;
        if (listener != null) {
            listener.onPlay();
        }
    }

    public void pause() {
        if (listener != null) {
            listener.onPause();
        }
        playerView.pause();
    }

    public void resume() {
        if (listener != null) {
            listener.onPlay();
        }
        playerView.resume();
    }

    public void startFullScreenActivity(Context context) {
        context.startActivity(new Intent(context, FullScreenPlayVideoActivity.class));
    }

    public void setFullScreenContainer(ViewGroup viewGroup) {
        bigScreenContainer = viewGroup;
    }

    //调用这个方法新进入全屏
    public void enterFullScreen(ViewGroup viewGroup, VideoPlayerView.ExitFullScreenListener listener) {
        // 把video从ViewGroup中移除
        originalParent = (ViewGroup) playerView.getParent();
        // The parent is recorded before removal so exitFullScreen can put the view back where it
        // came from, whether that was the normal or the small container.
        originalParent.removeView(playerView);
        //非全屏有可能是正常状态，也有可能是小屏状态，所以要区分，进入全屏之前，切换playScreenState指定全屏之前的状态
        playerView.setPlayDefaultScreenState(playerView.getPlayScreenState());
        //全屏之后直接更新标识
        playerView.setPlayScreenState(PlayScreenState.FULL_SCREEN);

        playerView.setExitFullScreenListener(listener);
        //把video添加到全屏ViewGroup中
        viewGroup.addView(playerView);
        // The view is resumed and given the normal layout in full screen, even when it came from
        // the small layout.
        playerView.resume();
        playerView.restoreNormalLayout();
        if (this.listener != null) {
            this.listener.onFullScreenChanged(true);
        }
    }

    public void exitFullScreen(VideoPlayState vps) {
        // The screen state saved before entering full screen decides the return: a view that came
        // from the small window gets the small layout and SMALL state again; any other origin
        // becomes NORMAL.
        if (playerView.getPlayDefaultScreenState() == PlayScreenState.SMALL) {
            playerView.applySmallLayout();
            playerView.setPlayScreenState(PlayScreenState.SMALL);
        } else {
            playerView.setPlayScreenState(PlayScreenState.NORMAL);
        }
        ViewGroup mParentGroup = (ViewGroup) playerView.getParent();
        if (mParentGroup != null) {
            mParentGroup.removeView(playerView);
        }
        playerView.setExitFullScreenListener(null);

        // If exit is called without a matching enter, the view is only detached and no container
        // gets it back.
        if (null != originalParent) {
            originalParent.addView(playerView);
            originalParent = null;
        }
        // Playback resumes only when the caller reports PLAY, so a video paused in full screen
        // stays paused.
        if (vps == VideoPlayState.PLAY) {
            playerView.resume();
        }
        if (listener != null) {
            listener.onFullScreenChanged(false);
        }
    }

    public void enterSmallScreen() {
        // The inline position is parked in savedPosition and cleared, so no inline item counts as
        // playing while the small window is shown.
        savedPosition = position;
        position = -1;
        smallScreenContainer.setVisibility(View.VISIBLE);
        originalParent = (ViewGroup) playerView.getParent();
        originalParent.removeView(playerView);
        playerView.setPlayScreenState(PlayScreenState.SMALL);
        // The view is inserted at child index 0, so it is drawn beneath the small container's
        // other children.
        smallScreenContainer.addView(playerView, 0);
        // A video that is still loading is not resumed here.
        if (getVideoPlayState() != VideoPlayState.LOADING) {
            playerView.resume();
        }
        playerView.applySmallLayout();
    }

    public void exitSmallScreen() {
        if (null == originalParent) {
            // Falls back to the container from the last play() call when no parent was recorded.
            originalParent = normalContainer;
        }

        position = savedPosition;
        savedPosition = -1;
        smallScreenContainer.setVisibility(View.GONE);
        playerView.setPlayScreenState(PlayScreenState.NORMAL);
        smallScreenContainer.removeView(playerView);
        originalParent.addView(playerView);

        if (getVideoPlayState() != VideoPlayState.LOADING) {
            playerView.resume();
        }
        originalParent = null;
        playerView.restoreNormalLayout();
    }

    /**
     * 释放视频播放器
     */
    public void release() {
        if (listener != null) {
            listener.onRelease();
        }
        // The small container is hidden only when the view is currently in SMALL state.
        if (playerView.getPlayScreenState() == PlayScreenState.SMALL && smallScreenContainer != null) {
            smallScreenContainer.setVisibility(View.GONE);
        }
        playerView.restoreNormalLayout();
        playerView.releasePlayer();
        reset();
    }

    /**
     * After this, getInstance throws until init is called again.
     */
    public void destroy() {
        // The existing reference keeps a null playerView after this, so any further call through
        // it that reaches the player view throws NullPointerException.
        playerView.removeAllViews();
        playerView = null;
        instance = null;
    }

    // 移除小窗口中的视频并恢复正常状态
    public void stopAndRelease() {
        if (listener != null) {
            listener.onRelease();
        }
        // Unlike release(), this does not clear position, savedPosition or originalParent.
        playerView.stopPlayer();
        smallScreenContainer.setVisibility(View.GONE);
        playerView.setPlayScreenState(PlayScreenState.NORMAL);
        smallScreenContainer.removeView(playerView);
    }

    public VideoPlayState getVideoPlayState() {
        return playerView.getVideoPlayState();
    }

    public PlayScreenState getPlayScreenState() {
        return playerView.getPlayScreenState();
    }

    public void reset() {
        // Clears only the bookkeeping; the view and its playback are left untouched.
        position = -1;
        savedPosition = -1;
        originalParent = null;
    }

    public void setListener(ScreenStateListener listener) {
        this.listener = listener;
    }

    public interface ScreenStateListener {
        void onPlay();

        void onFullScreenChanged(boolean isFullScreen);

        void onPause();

        void onRelease();
    }
}
