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

    /** The COS account that CosSdkHelper uploads diary and house-show media to. */
    public static final String COS_APP_ID = "1250000000";

    public static final String COS_REGION = "ap-shanghai";

    public static final String COS_BUCKET_VIDEO = "video";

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
