/*
 * Plays a raw audio resource whose numeric ID arrives as the string extra "extra" of each start
 * intent. The first request creates a MediaPlayer from the resource and starts it. Later requests
 * reuse that player: it is reset and loaded with the new resource through its file descriptor, so
 * one player serves every request. The player is released on destroy.
 */
package com.cylerio.zxsq.service;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.growingio.android.sdk.autoburry.VdsAgent;

import java.io.IOException;

import unnamed.Logger;
import unnamed.StringUtils3;

public class MediaPlayService extends Service {
    /**
     * Null until the first successful create, and again after onDestroy.
     */
    private MediaPlayer player;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VdsAgent.onServiceStartCommand(this, intent, flags, startId);
        if (intent != null) {
            final String extra = intent.getStringExtra("extra");
            // A null or blank extra does nothing; a non-numeric one makes Integer.valueOf throw
            // NumberFormatException, which is not caught here.
            if (!StringUtils3.isNullOrBlank(extra)) {
                // 1)第一次发送数据
                if (player == null) {
                    // create prepares the player and returns null on failure, so player stays null
                    // and the next intent tries create again.
                    player = MediaPlayer.create(getApplicationContext(), Integer.valueOf(extra));
                    if (player != null) {
                        player.start();
                    }
                } else {// 非第一次发送数据
                    AssetFileDescriptor fd = getApplicationContext().getResources().openRawResourceFd(Integer.valueOf(extra));
                    if (fd != null) {
                        try {
                            // 2)实例后的音频文件reset
                            player.reset();
                            // 3)播放下一个音频文件
                            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                            // The descriptor is closed once setDataSource has returned, before
                            // prepare.
                            fd.close();
                            // Prepared synchronously, because start on an unprepared player throws
                            // IllegalStateException.
                            player.prepare();
                            player.start();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Logger.logError("=========MediaPlayService:onDestroy()");
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
