/*
 * Builds the dialog that offers an app update and sets what its two buttons do. The forced flag,
 * set through setForceUpdate, is fixed into the click handlers when createDialog builds the
 * dialog. With it set, the update button opens an AppUpdateDialog for the version and URL, and the
 * close button calls exit on the application. Without it, the update button reports through
 * ForceUpdateReporter, tells the listener, and starts AppDownloader on the URL into
 * getDownloadDir; the close button tells the listener about the cancel.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;

public class UpdateDialogHelper {

	private Activity activity;
	private String downloadUrl;
	private String versionName;
	private String cacheDir;
	private String title;
	private boolean forceUpdate;// 是否强制升级

	private UpdateNotifyDialog dialog;
	private UpdateCallback listener;
	private AppUpdateDialog downloadDialog;

	public UpdateDialogHelper(Activity activity, String downloadUrl,
			String versionName, String title) {
		this.activity = activity;
		this.downloadUrl = downloadUrl;
		this.versionName = versionName;
		this.title = title;
		this.cacheDir = DeviceInfoHelper.getChannel();
	}

	public Dialog createDialog(boolean show) {
		// forceUpdate is read here, so calling setForceUpdate later does not change a dialog
		// already built.
		return buildDialog(title, downloadUrl, forceUpdate, show);
	}

	public void setListener(UpdateCallback listener) {
		this.listener = listener;
	}

	public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	private Dialog buildDialog(String title, final String url,
			final boolean forced, boolean show) {
		// No dialog is built for a missing or finishing activity, and callers get null.
		if (activity == null || activity.isFinishing()) {
			return null;
		}
		dialog = new UpdateNotifyDialog(activity);
		dialog.setContent(title);
		// versionName is inserted after a "v", with no check on its form.
		dialog.setVersion(String.format("版本号 v%s", versionName));
		dialog.setUpdateListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				if (forced) {
					downloadDialog = new AppUpdateDialog(activity, versionName,
							url);
					downloadDialog.show();
					VdsAgent.showDialog((Dialog) downloadDialog);
				} else {
					ForceUpdateReporter.getInstance().sendForceUpdate(
							ZxsqApplication.getInstance()
									.getmAppCurVersionName(), versionName);
					if (listener != null) {
						listener.onUpdate();
					}
					AppDownloader appDownloader = AppDownloader
							.getInstance(ZxsqApplication.getInstance().getApplication());
					
					// The downloader is a shared instance, so each setter here overwrites what an
					// earlier caller set before download runs; the file is always named hz.apk.
					appDownloader.setApkName("hz.apk");
					appDownloader.setApkUrl(url);
					appDownloader.setDownloadPath(getDownloadDir());
					appDownloader.setSmallIcon(R.drawable.ic_launcher);
					appDownloader.setAuthorities("com.cylerio.hz.file_provider_path");
					
					
					
					appDownloader.download();
				}
				// Both paths close the prompt through the dialog field, which holds the dialog
				// from the latest build.
				dialog.dismiss();

			}
		});

		dialog.setCloseListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				if (forced) {
					// Closing cannot bypass a forced update: after the toast, the dialog is
					// dismissed and the application's exit is called.
					ToastUtils.showCenterToast(activity, "您必须升级才能进入应用");
					dialog.dismiss();
					ZxsqApplication.getInstance().exit();
				} else {
					if (listener != null) {
						listener.onCancel();
					}
					dialog.dismiss();
				}
			}
		});
		// With show false, the dialog is built and returned, and the caller must show it.
		if (show) {
			dialog.show();
			VdsAgent.showDialog((Dialog) dialog);
		}
		return dialog;
	}

	public static String getDownloadDir() {
		String path = null;
		// Uses external app storage when it is mounted and the internal cache otherwise;
		// "/base/udpate/" is appended with its trailing slash, so the result is a directory path.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			path = ZxsqApplication.getInstance().getApplication()
					.getExternalFilesDir(null)
					+ "/base/udpate/";
		} else {
			path = ZxsqApplication.getInstance().getApplication().getCacheDir()
					+ "/base/udpate/";
		}
		return path;
	}
}
