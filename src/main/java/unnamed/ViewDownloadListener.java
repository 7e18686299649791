/*
 * Turns WebView download requests into an ACTION_VIEW intent for the URL, started from the held
 * AuthActivity, so another app handles the file.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.alipay.sdk.auth.AuthActivity;

public class ViewDownloadListener implements DownloadListener {
    final AuthActivity activity;

    public ViewDownloadListener(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Any failure, such as no app able to open the URL, is swallowed and the download is
        // dropped.
        try {
            this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        } catch (Throwable th) {
        }
    }
}
