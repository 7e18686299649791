package unnamed;

import com.cylerio.zxsq.ZxsqApplication;
import com.tencent.upload.UploadManager;

/**
 * The picture upload of the owners' circle: the bucket and signature of its tasks and the
 * manager that sends them.
 */
public class UploadConfig {

    public static final String BUCKET = "image";

    public static final String AUTH = "";

    private static UploadConfig instance;

    private UploadManager uploadManager;

    public static synchronized UploadConfig getInstance() {
        if (instance == null) {
            instance = new UploadConfig();
        }
        return instance;
    }

    public UploadManager getUploadManager() {
        if (uploadManager == null) {
            uploadManager = new UploadManager(ZxsqApplication.getInstance().getApplication());
        }
        return uploadManager;
    }
}
