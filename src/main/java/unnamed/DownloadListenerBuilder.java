package unnamed;

/**
 * Configuration handed to AppDownloader.setConfiguration: the listener that hears the download's
 * progress.
 */
public class DownloadListenerBuilder {

    private DownloadListener2 onDownloadListener;

    public DownloadListenerBuilder setOnDownloadListener(DownloadListener2 onDownloadListener) {
        this.onDownloadListener = onDownloadListener;
        return this;
    }

    public DownloadListener2 getOnDownloadListener() {
        return onDownloadListener;
    }
}
