/*
 * A dialog that cannot be cancelled and downloads an update package as soon as it is shown. onShow
 * sets the title, reports the forced update, configures the shared AppDownloader and starts it.
 * Download callbacks post their work through the progress bar so that views are touched on the UI
 * thread. Both completion and failure dismiss the dialog and exit the application, so the user has
 * no path back into the app from this dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;

import java.io.File;

/**
 * 更新对话框
 */
public class AppUpdateDialog extends Dialog implements DialogInterface.OnShowListener {

    private TextView titleView;
    private ProgressBar progressBar;
    private TextView percentView;
    private TextView sizeView;
    private String newVersion;
    private String downloadUrl;

    public AppUpdateDialog(Context context, String version, String url) {
        super(context, R.style.CommonDialog);
        this.newVersion = version;
        this.downloadUrl = url;
        // The dialog registers itself as its own show listener, so the download starts only when
        // the dialog is actually displayed.
        setOnShowListener(this);
        setContentView(R.layout.dialog_update);
        // 点击对话框外部不关闭
        setCanceledOnTouchOutside(false);
        // 按返回键不能退出
        setCancelable(false);
        // 屏幕宽度 - 30dp
        getWindow().getAttributes().width = context.getResources()
                .getDisplayMetrics().widthPixels - DisplayUtils.dipToPx(context, 30);
        // 待下载的布局元素
        titleView = (TextView) findViewById(R.id.update_version_title);
        // These views exist only after setContentView above, so the lookups must stay after it.
        progressBar = (ProgressBar) findViewById(R.id.update_version_progress);
        percentView = (TextView) findViewById(R.id.update_version_percent);
        sizeView = (TextView) findViewById(R.id.update_version_size);
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void updateProgress(long total, long current) {
        // Uses long arithmetic before narrowing to int. For total 2,048,000 and current 512,000
        // this gives 25%, and the size line reads 500KB/2000KB. A total of zero throws
        // ArithmeticException.
        int percent = (int) (current * 100 / total);
        // 更新进度
        progressBar.setProgress(percent);                        // 进度条
        percentView.setText(percent + "%");           // 进度百分比
        sizeView.setText(String.format("%sKB/%sKB", (current / 1024), (total / 1024)));   // 进度文件大小
    }

    @Override
    public void onShow(DialogInterface dialog) {
        setTitleText(String.format("示例应用v%s下载中...", newVersion));
        ForceUpdateReporter.getInstance().sendForceUpdate(ZxsqApplication.getInstance().getmAppCurVersionName(), newVersion);
        AppDownloader appDownloader = AppDownloader.getInstance(ZxsqApplication.getInstance().getApplication());
        appDownloader.setApkName("hz.apk");
        appDownloader.setApkUrl(downloadUrl);
        appDownloader.setDownloadPath(UpdateDialogHelper.getDownloadDir());
        appDownloader.setSmallIcon(R.drawable.ic_launcher);
        appDownloader.setAuthorities("com.cylerio.hz.file_provider_path");
        appDownloader.setConfiguration(new DownloadListenerBuilder().setOnDownloadListener(new DownloadListener2() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int max, int process) {
                // post runs the update on the view's UI thread, whatever thread the downloader
                // calls back on.
                progressBar.post(() -> updateProgress(max, process));
            }

            @Override
            public void onDone(File file) {
                progressBar.post(() -> {
                    // On success the dialog is dismissed and then the whole application exits.
                    dismiss();
                    ZxsqApplication.getInstance().exit();
                });
            }

            @Override
            public void onError(Exception e) {
                progressBar.post(() -> {
                    dismiss();
                    // The toast uses the application context because the app exits right after, in
                    // the same way as on success.
                    ToastUtils.showCenterToast(ZxsqApplication.getInstance().getApplication(), "下载更新包失败");
                    ZxsqApplication.getInstance().exit();
                });
            }

            @Override
            public void onCancel() {
            }
        }));
        appDownloader.download();
    }

}
