/*
 * Downloads an update APK on its own thread, shows progress in a low-importance notification,
 * reports to an optional listener, and opens the system installer on the saved file. The single
 * instance holds settings that must be set before download is called: URL, file name and folder,
 * the notification's small icon, and the FileProvider authority used on Android 7 and later.
 * download copies the URL and file path at call time. Listener callbacks run on the download
 * thread, not the main thread.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the update APK in the background, shows its progress in a notification, tells the
 * configured listener, and hands the saved file to the installer.
 */
public class AppDownloader {

    private static final String CHANNEL_ID = "app_update";
    /**
     * A fixed id, so each progress update replaces the same notification and cancel removes it.
     */
    private static final int NOTIFICATION_ID = 0x5A5A;

    private static AppDownloader instance;

    private final Context context;
    private String apkName;
    private String apkUrl;
    private String downloadPath;
    private int smallIcon;
    private String authorities;
    private DownloadListenerBuilder configuration;

    private AppDownloader(Context context) {
        // Only the application context is kept, so the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    /**
     * The first caller's context creates the instance; the contexts passed by later callers are
     * ignored.
     */
    public static synchronized AppDownloader getInstance(Context context) {
        if (instance == null) {
            instance = new AppDownloader(context);
        }
        return instance;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public void setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
    }

    public void setAuthorities(String authorities) {
        this.authorities = authorities;
    }

    public void setConfiguration(DownloadListenerBuilder configuration) {
        this.configuration = configuration;
    }

    public void download() {
        final String url = apkUrl;
        final File file = new File(downloadPath, apkName);
        // The listener is read once here; no configuration means no callbacks.
        final DownloadListener2 listener = configuration == null ? null : configuration.getOnDownloadListener();
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android 8; creating one again with the same id
        // changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "应用更新", NotificationManager.IMPORTANCE_LOW));
        }
        final NotificationCompat.Builder notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(smallIcon)
                .setContentTitle("正在下载更新")
                .setOnlyAlertOnce(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart();
                }
                HttpURLConnection connection = null;
                try {
                    // Creates any missing parent folders before the file is opened for writing.
                    file.getParentFile().mkdirs();
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // getContentLength returns -1 when the server sends no length. total then
                    // stays non-positive, percent stays 0 and the bar is shown as indeterminate.
                    int total = connection.getContentLength();
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        int current = 0;
                        int lastPercent = -1;
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            current += read;
                            if (listener != null) {
                                listener.onProgress(total, current);
                            }
                            // Multiplying as a long keeps current times 100 from overflowing an
                            // int on files over about 21 MB. For example, 30,000,000 of 60,000,000
                            // bytes gives 3,000,000,000, then 50.
                            int percent = total > 0 ? (int) (current * 100L / total) : 0;
                            // The notification is posted only when the whole percent changes, at
                            // most 101 times, not after every 8 KB read.
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                manager.notify(NOTIFICATION_ID, notification.setProgress(100, percent, total <= 0).build());
                            }
                        }
                    } finally {
                        // Both streams are closed before the outer catch sees an exception from a
                        // read or write.
                        in.close();
                        out.close();
                    }
                    // The progress notification is removed before the installer opens. install
                    // runs before onDone, so an exception from startActivity reaches onError and
                    // onDone is not called.
                    manager.cancel(NOTIFICATION_ID);
                    install(file);
                    if (listener != null) {
                        listener.onDone(file);
                    }
                } catch (Exception e) {
                    // Any failure removes the progress notification, so no stale bar is left
                    // behind.
                    manager.cancel(NOTIFICATION_ID);
                    if (listener != null) {
                        listener.onError(e);
                    }
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    private void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // From Android 7 a file URI cannot be handed to another app, so the file is shared through
        // FileProvider with the set authority, and read permission is granted to the installer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, authorities, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
