// Stand-in for Tencent upload SDK ITask (not served): a task UploadManager runs, and its states.
package com.tencent.upload.task;

import android.content.Context;

public abstract class ITask {
    public enum TaskState {
        WAITING, SENDING, SUCCEED, FAILED, CANCEL
    }

    /** Runs the task; UploadManager calls it on the main looper. */
    public abstract void execute(Context context);
}
