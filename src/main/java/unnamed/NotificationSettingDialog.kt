/*
 * Shows a non-cancelable prompt whose button opens the system notification settings for this app.
 * The button picks an intent by API level: the notification settings screen on 8.0 and above, the
 * same action with legacy extras from 5.0 to 7.1, and the app details screen below that. If
 * starting that intent throws, it tries the app details screen. If that also throws, it shows a
 * toast with manual steps. The dialog is dismissed in every case. Each time the dialog is shown, a
 * page view is reported under pageName.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import com.cylerio.hz.R
import com.cylerio.zxsq.ZxsqApplication

import java.util.Objects

class NotificationSettingDialog(context: Context) : Dialog(context, R.style.CommonDialog) {

    /**
     * Readable from outside but assignable only inside the class; it is the page name used in the
     * page view report.
     */
    var pageName: String = "NotificationSettingDialog"
        private set
    
    private val closeView: ImageView
    private val settingView: TextView

    init {
        setContentView(R.layout.dialog_notification_setting_layout)
        setCancelable(false)
        // set dialog width
        val screenWidth = context.resources.displayMetrics.widthPixels.toFloat()
        val attributes = Objects.requireNonNull<Window>(window).attributes
        // (44 + 15) / 75 = 59/75 of the screen width; on a 1080-pixel screen that is 849.6,
        // truncated to 849.
        attributes.width = (screenWidth * (44f + 15) / 75).toInt()
        closeView = findViewById<ImageView>(R.id.iv_close)
        closeView.setOnClickListener {
            dismiss()
        }
        settingView = findViewById<TextView>(R.id.tv_notification_setting)
        settingView.setOnClickListener {
            try {
                val packageName = context.packageName
                val intent : Intent
                
                // The when branches are checked top to bottom, so the 8.0 branch wins over the 5.0
                // branch on newer devices.
                when {
                    // android 8.0 leads to it's settings UI
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                        intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                            putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                            putExtra(Settings.EXTRA_CHANNEL_ID, ZxsqApplication.getInstance().application.applicationInfo.uid)
                        }
                    }
                    // android 5.0-7.1
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                        intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                            putExtra("app_package", packageName)
                            putExtra("app_uid", ZxsqApplication.getInstance().application.applicationInfo.uid)
                        }
                    }
                    else -> {
                        intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply{
                            addCategory(Intent.CATEGORY_DEFAULT)
                            data = Uri.fromParts("package", packageName, null)
                        }
                    }
                }
                // The intent is started from the activity reported by the stack manager, not from
                // the dialog's own context.
                ZxsqApplication.getInstance().stackManager.currentActivity().startActivity(intent)
            } catch (e: Exception) {
                // The fallback builds the app details intent and runs in its own try, so a second
                // failure only shows the toast and does not propagate.
                try {
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                        addCategory(Intent.CATEGORY_DEFAULT)
                        data = Uri.fromParts("package", context.packageName, null)
                    }
                    ZxsqApplication.getInstance().stackManager.currentActivity().startActivity(intent)
                } catch (e: Exception) {
                    ToastUtils.showCenterText("跳转失败，请手动通过“设置->通知与状态栏->示例应用->允许所有通知”进行设置")
                }
            }
            // Runs after the try and catch, so the dialog closes whether the settings screen
            // opened or not.
            dismiss()
        }

        setOnShowListener {
            val params = HashMap<String, String>().apply {

            }
            // Start and end times are both the current time, and params is an empty map.
            PvReporter.getInstance().reportPvWithExtras(System.currentTimeMillis(), System.currentTimeMillis(), pageName, params)
        }
    }
}
