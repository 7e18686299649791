/*
 * Where the shared player sits. VideoPlayerView keeps a current value and a default value.
 */
package com.cylerio.zxsq.widget.player;

/**
 * 播放器所在的窗口：正常、小窗口、全屏
 */
public enum PlayScreenState {
    NORMAL, SMALL, FULL_SCREEN
}
