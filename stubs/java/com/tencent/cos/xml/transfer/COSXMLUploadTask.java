// Stand-in for Tencent COS XML SDK COSXMLUploadTask (not served): once the caller has set its result listener (callers set it last, on their own thread), on the main looper copies the file into the app's cache dir (cos/<bucket>/<key>) and reports progress and success with a file:// URL, or onFail when the copy fails.
package com.tencent.cos.xml.transfer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class COSXMLUploadTask {
    private final Context context;
    private final CosXmlRequest request;
    private final String srcPath;
    private CosXmlProgressListener progressListener;
    private CosXmlResultListener resultListener;
    private volatile boolean cancelled;

    COSXMLUploadTask(Context context, String bucket, String cosPath, String srcPath) {
        this.context = context;
        this.request = new CosXmlRequest(bucket, cosPath);
        this.srcPath = srcPath;
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        progressListener = listener;
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        resultListener = listener;
        // Unlike the real SDK, which starts sending when TransferManager.upload makes the task,
        // this stub starts only here, so a task whose result listener is never set never runs.
        start();
    }

    public void cancel() {
        cancelled = true;
    }

    private void start() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    upload();
                }
            }
        });
    }

    private void upload() {
        File src = new File(srcPath);
        // The real SDK sends the file to the COS bucket, while this stub only copies it to
        // cacheDir/cos/<bucket>/<cosPath>.
        File dest = new File(new File(new File(context.getCacheDir(), "cos"), request.bucket), request.cosPath);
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
            if (resultListener != null) {
                resultListener.onFail(request, new CosXmlClientException(String.valueOf(e.getMessage())), null);
            }
            return;
        }
        if (progressListener != null) {
            progressListener.onProgress(src.length(), src.length());
        }
        if (resultListener != null) {
            CosXmlResult result = new CosXmlResult();
            result.accessUrl = "file://" + dest.getAbsolutePath();
            resultListener.onSuccess(request, result);
        }
    }
}
