package unnamed;

import java.io.File;

/**
 * Progress of an AppDownloader download: started, bytes so far of the whole, the saved file, a
 * failure, or a cancel.
 */
public interface DownloadListener2 {

    void onStart();

    void onProgress(int max, int process);

    void onDone(File file);

    void onError(Exception e);

    void onCancel();
}
