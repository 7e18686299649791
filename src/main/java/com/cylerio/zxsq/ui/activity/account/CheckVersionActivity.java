/*
 * Shows the about screen: the installed version label, a button that checks the server for an app
 * update, and an embedded web page of version records. A check starts on creation, and a
 * successful NewVersionInfo reply is cached. Later button presses reuse that cache, and
 * showUpdateDialog reads its flags to either open an UpdateDialogHelper dialog or toast that the
 * app is current. The WebView is built in initData, loaded in initListener, and paused, resumed
 * and destroyed along with the activity.
 */
package com.cylerio.zxsq.ui.activity.account;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.zxsq.http.bean.common.NewVersionInfo;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.SecretWebView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppConfig;
import unnamed.AppContext;
import unnamed.ApiManager;
import unnamed.BaseClickListener;
import unnamed.DeviceInfoHelper;
import unnamed.Logger;
import unnamed.PageNavigator2;
import unnamed.ResponseCallback;
import unnamed.StringUtils3;
import unnamed.ToastUtils;
import unnamed.UpdateCallback;
import unnamed.UpdateDialogHelper;

public class CheckVersionActivity extends CopyOfBaseActivity {
    private CommonActionBar actionBar;
    private TextView editionText;
    private String channelName;
    private TextView checkButton;
    /**
     * Cached reply of the first successful update check; while it is null each check sends a new
     * request, and once set, checks go straight to showUpdateDialog.
     */
    private NewVersionInfo versionInfo;
    /**
     * Built in initData with the application context and released in onDestroy, which nulls it so
     * the pause and resume guards skip it afterwards.
     */
    private SecretWebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        pageFlags = 200149;
        initActionBar();
        initViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.setting_edition_activity;
    }


    private void initActionBar() {
        actionBar = (CommonActionBar) findViewById(R.id.commonactionBar);
        actionBar.setActionBarTitle(R.string.title_about);
        actionBar.setLeftImgBtnWithListener(
                R.drawable.global_back_selector, new BaseClickListener(pageName, "goBack") {
                    @Override
                    public void handleClick(View view) {
                        finish();
                    }
                });
    }

    private void initViews() {

        channelName = DeviceInfoHelper.getChannel();
        editionText = (TextView) findViewById(R.id.tv_edition);
        checkButton = (TextView) findViewById(R.id.btn_check);
        String versionName = ZxsqApplication.getInstance().getVersionName();
        if (!StringUtils3.isEmpty(versionName)) {
            versionName = versionName.substring(0, versionName.lastIndexOf("."));
        }
        editionText.setText("版本:" + versionName + "正式版");
        // Prefetches the update info when the screen opens without opening a dialog, since
        // needUpdate is false; a failure reply still shows the up-to-date toast and an error still
        // shows an error toast.
        checkVersion(false);
        checkButton.setOnClickListener(new BaseClickListener(pageName, "checkVersion") {
            @Override
            public void handleClick(View v) {
                checkVersion(true);
            }
        });

    }

    @Override
    public void initData() {
        super.initData();
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.web_layout);
        // Created from the application context rather than this activity, then inserted into the
        // web_layout frame so it fills it.
        webView = new SecretWebView(ZxsqApplication.getInstance().getApplication());

        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        String defUserAgent = webSettings.getUserAgentString();
        // Appends the app's own user-agent suffix to the WebView default; an empty default leaves
        // only the suffix.
        webSettings.setUserAgentString(String.format("%s%s",
                StringUtils3.isEmpty(defUserAgent) ? "" : defUserAgent,
                PageNavigator2.getUserAgent()));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        frameLayout.addView(webView, params);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Depends on webView already existing, which initData provides; the version-record page
        // comes from the configured H5 host with the common query parameters added.
        String vInfoUrl = PageNavigator2.appendCommonParams(
                AppContext.getInstance().getHostConfig().getH5Host() + "/versionrecord.html");
        Logger.logError(vInfoUrl);

        webView.setWebViewClient(new VersionRecordWebViewClient());
        webView.loadUrl(vInfoUrl);
        // The same URL is also passed to VdsAgent.
        VdsAgent.loadUrl(webView, vInfoUrl);

    }

    /**
     * Either requests update info and caches it or, when a cached reply exists, shows the dialog
     * from it at once; needUpdate only decides whether a successful reply opens the dialog, and a
     * press before the first reply arrives sends a second request.
     */
    private void checkVersion(final boolean needUpdate) {
        if (versionInfo == null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("site_id", String.valueOf(DeviceInfoHelper.getSiteId()));
            params.put("phone", ZxsqApplication.getInstance().getUser().getMobile());
            params.put("version", ZxsqApplication.getInstance().getPackageInfo().versionName);
            params.put("app_type", "2");
            params.put("channel_name", DeviceInfoHelper.getChannel());

            ApiManager.getInstance().getCommonApi().checkAppUpdate(params)
                    .subscribe(new ResponseCallback<BaseResponse<NewVersionInfo>>() {

                        @Override
                        public void onFailure(int warn, BaseResponse<NewVersionInfo> response) {
                            showToastIfNotEmpty("已是最新版本");
                        }

                        @Override
                        public void onSuccess(BaseResponse<NewVersionInfo> response) {
                            versionInfo = response.data;
                            // Outside the online environment the download link in the reply is
                            // replaced with a fixed package URL before any dialog uses it.
                            if(!"online".equals(AppConfig.environment)){
                                versionInfo.setDown_url("http://downloads.example/app/client/6.5.4.1/client_6.5.4.1.apk");
                            }
                            if (needUpdate) {
                                showUpdateDialog(versionInfo);
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showErrorToast(e);
                        }


                    });
        } else {
            showUpdateDialog(versionInfo);
        }
    }

    private void showUpdateDialog(NewVersionInfo versionInfo) {
        // Opens the dialog only when is_update is "2" and down_type is "1"; every other case,
        // including a null reply or an empty is_update, ends in the up-to-date toast.
        if (versionInfo != null && !StringUtils3.isEmpty(versionInfo.getIs_update())) {
            if (versionInfo.getIs_update().equals("2")) {

                if (versionInfo.getDown_type().equals("1")) {
                    UpdateDialogHelper dialogHelper = new UpdateDialogHelper(this,
                            versionInfo.getDown_url(),
                            versionInfo.getVersion(), versionInfo.getDesc());
                    dialogHelper.setListener(new UpdateCallback() {
                        @Override
                        public void onUpdate() {
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    // An is_fore of "2" turns the dialog into a forced update.
                    if (versionInfo.getIs_fore().equals("2")) {
                        dialogHelper.setForceUpdate(true);
                    }
                    dialogHelper.createDialog(true);
                } else {
                    showToastIfNotEmpty("已是最新版本");
                }
            } else {
                showToastIfNotEmpty("已是最新版本");
            }
        } else {
            showToastIfNotEmpty("已是最新版本");
        }
    }

    // Keeps every navigation inside the embedded WebView.
    static class VersionRecordWebViewClient extends WebViewClient {
        private VersionRecordWebViewClient() {
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Any SSL error cancels the load rather than proceeding.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads the link in this same view and returns true, so the system does not hand it to
            // another app.
            view.loadUrl(url);
            VdsAgent.loadUrl(view, url);
            return true;
        }
    }

    @Override
    public void onPause() {
        if (webView != null) {
            // Paused before the activity's own onPause and resumed after super.onResume, so the
            // page runs only while the activity is in the foreground.
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.removeAllViews();
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }


}
