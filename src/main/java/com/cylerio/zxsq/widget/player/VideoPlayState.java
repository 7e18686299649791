/*
 * The states VideoPlayerView moves through. STOP is the starting state.
 */
package com.cylerio.zxsq.widget.player;

/**
 * 播放状态：加载中、播放中、暂停、停止
 */
public enum VideoPlayState {
    LOADING, PLAY, PAUSE, STOP
}
