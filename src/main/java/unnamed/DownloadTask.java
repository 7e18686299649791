package unnamed;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * Downloads a file (the new app package) through the system DownloadManager, with a notification
 * showing the title and description.
 */
public class DownloadTask {

    private final Context context;
    private final String url;
    private final String title;
    private final String description;

    private DownloadTask(Context context, String url, String title, String description) {
        this.context = context;
        this.url = url;
        this.title = title;
        this.description = description;
    }

    public static DownloadTask create(Context context, String url, String title, String description) {
        return new DownloadTask(context, url, title, description);
    }

    /**
     * @return the download id, or -1 when there is no url
     */
    public long start() {
        if (StringUtils3.isEmpty(url)) {
            return -1;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription(description);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS,
                Uri.parse(url).getLastPathSegment());
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        return manager.enqueue(request);
    }
}
