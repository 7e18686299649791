/*
 * An activity shown as a dialog that announces an app update and starts its download. parseIntent
 * reads a Version_Info_Root from the "data" extra, or makes an empty one, and takes its data as
 * the new version. initView finds the message and button views. initData shows the first note from
 * the JSON array in the root's message, records the new version name on the application, and wires
 * the button to download and close. initData needs both the parsed fields and the views, so it
 * must run after parseIntent and initView.
 */
package com.cylerio.zxsq.widget.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cylerio.zxsq.http.bean.common.NewVersionInfo;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.http.bean.updataversion.Version_Info_Root;
import com.cylerio.zxsq.ui.activity.base.BaseIdActivity;

import org.json.JSONArray;

import java.io.Serializable;

import unnamed.TrackClickListener;
import unnamed.DownloadTask;

public class UpdataDialog extends BaseIdActivity {

    private TextView messageText;
    private TextView positiveButton;
    private View.OnClickListener positiveListener;
    private String buttonText;
    private Version_Info_Root versionInfo;
    private NewVersionInfo newVersion;
    private UpdataDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class sees it during its own onCreate.
        setStatusBarEnabled(false);
        dialog = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.updata_dialog;
    }

    @Override
    public void initView() {
        // super.initView runs first, and the views are looked up after it; both must be found
        // before initData sets text on them.
        super.initView();
        messageText = (TextView) findViewById(R.id.tv_message);
        positiveButton = (TextView) findViewById(R.id.tv_dialog_positive);
    }

    boolean shown = false;

    @Override
    public void initData() {
        try {
            // getMsg() is parsed as a JSON array and only its first element is shown: ["A","B"]
            // shows "A". A null versionInfo, malformed JSON or an empty array is printed and
            // skipped, which leaves the layout's message and no version name stored; the button is
            // still wired below.
            JSONArray notes = new JSONArray(versionInfo.getMsg());
            setMessage(notes.getString(0));
            ZxsqApplication.getInstance().setNewVersionName(newVersion.getVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // TrackClickListener receives the page name and the event name "updataVersion"; the action
        // itself runs in onTrackedClick.
        setPositiveButton("立即更新", new TrackClickListener(pageName, "updataVersion") {
            @Override
            public void onTrackedClick(View view) {
                // The download is started with the application object rather than this activity,
                // which finish() ends right after.
                DownloadTask.create(ZxsqApplication.getInstance().getApplication(),
                        newVersion.getDown_url(), "示例应用", "版本升级").start();
                finish();
            }
        });
    }

    @Override
    public void parseIntent(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // A missing "data" extra yields an empty Version_Info_Root, whose getData() result
                // becomes newVersion.
                Serializable serializable = bundle.getSerializable("data");
                if (serializable != null) {
                    versionInfo = (Version_Info_Root) serializable;
                } else {
                    versionInfo = new Version_Info_Root();
                }
                newVersion = versionInfo.getData();
            }
        }
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    /**
     * Keeps the text and listener in fields, then applies them to the button view, so initView
     * must already have found positiveButton.
     */
    public void setPositiveButton(String buttonText, View.OnClickListener listener) {
        this.positiveListener = listener;
        this.buttonText = buttonText;
        positiveButton.setText(this.buttonText);
        positiveButton.setOnClickListener(this.positiveListener);
    }
}
