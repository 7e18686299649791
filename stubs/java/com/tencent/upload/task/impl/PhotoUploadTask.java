// Stand-in for Tencent upload SDK PhotoUploadTask (not served): copies the photo into the app's cache dir (upload/<bucket>/<fileId>) and reports success with a file:// URL, or failure when the copy fails.
package com.tencent.upload.task.impl;

import android.content.Context;

import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.data.FileInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PhotoUploadTask extends ITask {
    private final String filePath;
    private final IUploadTaskListener listener;
    private String bucket = "";
    private String fileId;
    private String auth;

    public PhotoUploadTask(String filePath, IUploadTaskListener listener) {
        this.filePath = filePath;
        this.listener = listener;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket != null ? bucket : "";
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    @Override
    public void execute(Context context) {
        File src = new File(filePath);
        // Unlike the real SDK, which sends the photo to the server, this stub copies it to
        // cacheDir/upload/<bucket>/<fileId or source name> and never reads the value given to
        // setAuth.
        File dest = new File(new File(new File(context.getCacheDir(), "upload"), bucket), fileId != null ? fileId : src.getName());
        listener.onUploadStateChange(TaskState.SENDING);
        try {
            dest.getParentFile().mkdirs();
            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
        } catch (IOException e) {
            listener.onUploadStateChange(TaskState.FAILED);
            listener.onUploadFailed(-1, String.valueOf(e.getMessage()));
            return;
        }
        listener.onUploadProgress(src.length(), src.length());
        listener.onUploadStateChange(TaskState.SUCCEED);
        FileInfo info = new FileInfo();
        info.url = "file://" + dest.getAbsolutePath();
        listener.onUploadSucceed(info);
    }
}
