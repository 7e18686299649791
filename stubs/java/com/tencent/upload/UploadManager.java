// Stand-in for Tencent upload SDK UploadManager (not served): runs each task asynchronously on the main looper; tasks store files locally.
package com.tencent.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.upload.task.ITask;

public class UploadManager {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UploadManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public boolean upload(final ITask task) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                task.execute(context);
            }
        });
        return true;
    }
}
