/*
 * A landscape, full-screen page that hosts the shared player. onCreate asks the manager to move
 * the player into a black container. Leaving goes through exitFullScreen, which the exited flag
 * lets run once, whether it is reached from the player's button, a back press or destruction.
 */
package com.cylerio.zxsq.widget.player;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.FrameLayout;

import unnamed.VideoPlayerManager;

/**
 * 全屏播放：把共享的播放控件移进本页，退出时放回原来的容器
 */
public class FullScreenPlayVideoActivity extends Activity {

    private boolean exited;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        FrameLayout container = new FrameLayout(this);
        container.setBackgroundColor(Color.BLACK);
        setContentView(container);
        // Without an initialized manager there is no player to show, so the page closes at once.
        if (!VideoPlayerManager.isInitialized()) {
            finish();
            return;
        }
        VideoPlayerManager.getInstance().enterFullScreen(container, new VideoPlayerView.ExitFullScreenListener() {
            @Override
            public void onExitFullScreen() {
                exitFullScreen();
            }
        });
    }

    private void exitFullScreen() {
        if (exited) {
            return;
        }
        exited = true;
        VideoPlayerManager manager = VideoPlayerManager.getInstance();
        // Hands the player's current play state to the manager as it leaves full screen.
        manager.exitFullScreen(manager.getVideoPlayState());
        finish();
    }

    @Override
    public void onBackPressed() {
        exitFullScreen();
    }

    @Override
    protected void onDestroy() {
        // Skips the exit when the manager was never initialized, as on the early finish path;
        // after a back press, exited makes this a no-op.
        if (VideoPlayerManager.isInitialized()) {
            exitFullScreen();
        }
        super.onDestroy();
    }
}
