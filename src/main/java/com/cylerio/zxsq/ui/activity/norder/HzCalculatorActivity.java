/*
 * Hosts the 主材计算器 H5 page in a SecretWebView that is created in code and added to the web_layout
 * frame. A JavaScript bridge named HZ_APP_JSSDK lets the page retitle the action bar. parseIntent
 * builds the history URL from the price and area extras, initView wires the back and history
 * buttons, and initData configures the WebView, its clients and its render layer before loading
 * the default URL. The webView field is shared by the lifecycle callbacks: onResume and onPause
 * forward to it, and onDestroy detaches and destroys it. Back presses walk the WebView history
 * before the activity finishes with RESULT_OK.
 */
package com.cylerio.zxsq.ui.activity.norder;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.cylerio.hz.R;
import com.cylerio.zxsq.rebuild.h5test.JavaScriptInterface;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.SecretWebView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import unnamed.AppConfig;
import unnamed.AppConfigUtil;
import unnamed.AppContext;
import unnamed.BaseClickListener;
import unnamed.DeviceInfoHelper;
import unnamed.Logger;
import unnamed.PageNavigator;
import unnamed.PageNavigator2;
import unnamed.StringUtils3;

public class HzCalculatorActivity extends CopyOfBaseActivity {
    private CommonActionBar actionBar;
    private SecretWebView webView;
    private ProgressBar progressBar;
    private DataLoadingLayout loadingLayout;
    /**
     * Query values for the history page; each falls back to "0" when its extra is missing or
     * empty.
     */
    private String cpuPrice = "0";
    private String cpuArea = "0";
    /**
     * Both URLs are the H5 host followed by a path from AppConfigUtil. defaultUrl is what the
     * embedded WebView loads and reloads; calculatorUrl gets a query appended in parseIntent and
     * is opened by the history button.
     */
    private String defaultUrl = AppContext.getInstance().getHostConfig().getH5Host()+ AppConfigUtil.cpuPath() ;
    private String calculatorUrl = AppContext.getInstance().getHostConfig().getH5Host()+AppConfigUtil.cpuHistoryPath() ;

    @Override
    public int getLayoutId() {
        return R.layout.activity_hz_calculator;
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        if (intent != null) {
            // getStringExtra returns null for an absent key and overwrites the "0" defaults, so
            // the checks below restore them.
            cpuPrice = intent.getStringExtra("cpuPrice");
            cpuArea = intent.getStringExtra("cpuArea");
        }
        if (StringUtils3.isEmpty(cpuPrice)) {
            cpuPrice = "0";
        }

        if (StringUtils3.isEmpty(cpuArea)) {
            cpuArea = "0";
        }

        // Example: price "1200" and an empty area give calculatorUrl + "?price=1200&area=0". The
        // values are appended exactly as given, and each call appends another query to the current
        // value.
        calculatorUrl = calculatorUrl + "?price=" + cpuPrice + "&area=" + cpuArea;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // webView is assigned only in initData and nulled in onDestroy, so this check covers
        // callbacks that arrive outside that span.
        if (webView != null) {
            webView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }
    @Override
    public void onDestroy() {
        if(webView != null){
            if(webView != null){
                // The view is removed from its parent and has the bridge from initData removed
                // before destroy(). The field is then nulled so onResume, onPause and later
                // callbacks skip it.
                ViewGroup parent = (ViewGroup) webView.getParent();
                parent.removeView(webView);
                webView.removeAllViews();
                webView.removeJavascriptInterface("HZ_APP_JSSDK");
                webView.destroy();
                webView = null;
            }
        }
        super.onDestroy();
    }

    @Override
    public void initView() {
        super.initView();
        actionBar = (CommonActionBar) findViewById(R.id.commonActionBar);
        actionBar.setActionBarTitle("主材计算器");
        actionBar.setLeftImgBtnWithListener(R.drawable.back, backClickListener);
		// Opens calculatorUrl, which already carries the price and area query from parseIntent, as
		// a separate web page titled 历史.
		actionBar.setRightTxtBtnWithListener("历史", new BaseClickListener(pageName, "HzCpuHisClick") {
            @Override
            public void handleClick(View v) {
                PageNavigator.openWebPage(HzCalculatorActivity.this, calculatorUrl,
                        "", "历史", "false","false","false","false",false);
            }
        });
        actionBar.setRightTxtBtnTextSize(14);
    }

    @Override
    public void initData() {
        super.initData();
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        loadingLayout = (DataLoadingLayout) findViewById(R.id.loading_layout);
        FrameLayout layout = (FrameLayout) findViewById(R.id.web_layout);
        // The WebView is created here and added to fill web_layout; onDestroy later removes it
        // from this parent.
        webView = new SecretWebView(this);
        layout.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The bridge name HZ_APP_JSSDK matches the one removed in onDestroy. The title callback
        // lets page script set the action bar title.
        webView.addJavascriptInterface(new JavaScriptInterface(this, webView,
                new JavaScriptInterface.TitleListener() {
                    @Override
                    public void onTitle(String title) {
                        actionBar.setActionBarTitle(title);
                    }
                }), "HZ_APP_JSSDK");
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Network images stay blocked until onPageFinished clears the flag, so the rest of the
        // page loads first.
        settings.setBlockNetworkImage(true);
        // The app's user-agent suffix is appended to the WebView default. A null or empty default
        // becomes "", so no "null" text ends up in the string.
        String uaStr = StringUtils3.isEmpty(settings.getUserAgentString()) ? "" : settings.getUserAgentString();
        settings.setUserAgentString(String.format("%s%s", uaStr, PageNavigator2.getUserAgent()));
        WebViewClient webClient = new WebViewClient() {
            // Navigation to the calculator page's host goes back through loadSecretUrl, other
            // links open outside the app; returning true stops the WebView loading the URL itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadSecretUrlOnHost(url, defaultUrl);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // settings is the local captured by this anonymous class; unblocking here lets the
                // deferred images load.
                settings.setBlockNetworkImage(false);
                Logger.logError("WebViewTitle:" + view.getTitle());
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Any load error covers the page with a failure message. Its reload button loads
                // defaultUrl again, not failingUrl.
                loadingLayout.showFailureMessage(getResources().getString(R.string.network_error));
                loadingLayout.setOnReloadClickListener(new BaseClickListener(pageName,"refresh") {
                    @Override
                    public void handleClick(View v) {
                        webView.loadSecretUrl(defaultUrl, true);
                        loadingLayout.hide();
                    }
                });
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel();
            }
        };
        webView.setWebViewClient(webClient);
        WebChromeClient chromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                VdsAgent.onProgressChangedStart(view, newProgress);
                // The first progress event of a load shows the bar and the loading overlay, and at
                // 100 both are hidden 100 ms later. Example: a load reporting 10, 60 and 100 shows
                // them at 10 and hides them shortly after 100.
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                    loadingLayout.showLoading();
                }
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    webView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            loadingLayout.hide();
                        }
                    }, 100);
                }
                Logger.logError("WebViewTitle onProgressChanged:" + view.getTitle());
                super.onProgressChanged(view, newProgress);
                VdsAgent.onProgressChangedEnd(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                actionBar.setActionBarTitle(title);
            }
        };
        webView.setWebChromeClient(chromeClient);
        VdsAgent.setWebChromeClient((WebView) webView, chromeClient);
        String deviceModel = DeviceInfoHelper.getDeviceModel();
        // Device models starting with "mi 2", in any letter case, render in software. Every other
        // device on API 11 or later uses a hardware layer.
        if (!StringUtils3.isEmpty(deviceModel) && deviceModel.toLowerCase().startsWith("mi 2")) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        // Outside the "online" environment on API 19 or later, WebView contents are open to remote
        // debugging.
        if (!"online".equals(AppConfig.environment) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webView.loadSecretUrl(defaultUrl, true);
    }

    @Override
    public void initWidget() {
        super.initWidget();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here; goBackOrFinish decides between page history and closing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            goBackOrFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回上一页或活动
     */
    private void goBackOrFinish() {
        // Posting runs the check on the WebView's message queue, after the events already queued
        // there. With no history left, the activity finishes with RESULT_OK and an empty Intent.
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    Intent data = new Intent();
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
            }
        });

    }

    /**
     * Initialized when the object is constructed, so it captures pageName as it stands at that
     * point. initView installs it as the action bar back button listener.
     */
    private BaseClickListener backClickListener = new BaseClickListener(pageName,"back") {

        @Override
        public void handleClick(View v) {
            goBackOrFinish();
        }
    };
}
