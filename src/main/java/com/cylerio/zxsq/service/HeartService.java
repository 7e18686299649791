/*
 * Sends heartbeats from a service. On creation it posts one message tagged by network
 * availability, then a background thread posts another every seven minutes. Every message goes to
 * one static Handler, which calls HeartbeatReporter whatever the message's what value is. So the
 * 999/888 codes only label the first message. The volatile running flag, shared by onDestroy and
 * the thread, ends the loop.
 */
package com.cylerio.zxsq.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.cylerio.zxsq.receiver.NetworkStateReceiver;

import unnamed.Logger;
import unnamed.HeartbeatReporter;

/**
 * 心跳服务
 */
public class HeartService extends Service {
    private Thread heartbeatThread;
    /**
     * Volatile so the heartbeat thread sees the false written by onDestroy on another thread.
     */
    private volatile boolean running;
    private Message message = null;

    @Override
    public void onCreate() {
        super.onCreate();

        // 1)检查网络状态
        postNetworkState();

        // 2)开启定时器：用于定时器发送心跳
        running = true;

        // Sends a heartbeat every 420000 ms (7 minutes). An interrupted sleep is swallowed, and a
        // heartbeat is still sent at once unless the service has stopped.
        heartbeatThread = new Thread() {
            @Override
            public void run() {
                while (running) {
                    try {
                        sleep(420000L);
                    } catch (Exception e) {
                    }
                    if (!running) {
                        break;
                    }
                    // A pooled message whose what is left at its default of 0.
                    message = heartHandler.obtainMessage();
                    heartHandler.sendMessage(message);
                }
            }
        };
        heartbeatThread.start();
    }

    private void postNetworkState() {
        message = heartHandler.obtainMessage();
        boolean netWorkState = NetworkStateReceiver.isNetworkAvailable();
        // 999：有网络，888：无网络
        if (netWorkState) {
            message.what = 999;
        } else {
            message.what = 888;
        }
        heartHandler.sendMessage(message);
    }

    // 每条消息都会发送一次心跳
    private static Handler heartHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Logger.logError("MESSAGE_HAVE_NET");
            try {
                HeartbeatReporter.getInstance().sendHeartbeat();
            } catch (SecurityException e) {
                e.printStackTrace();
                Logger.logError("心跳权限被拒绝");
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        heartHandler.removeMessages(999);
        heartHandler.removeMessages(888);
        // Cleared before the interrupt, so the woken thread fails the running check and exits
        // without sending.
        running = false;
        heartbeatThread.interrupt();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
