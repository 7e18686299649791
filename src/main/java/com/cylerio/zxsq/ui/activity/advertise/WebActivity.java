/*
 * Hosts a payment web page in a SecretWebView that is created in code and added to the web_views
 * container. parseIntent supplies url, url_data, title and pay_type; onCreate then titles the
 * action bar and configures the WebView, whose first load depends on pay_type. While a page loads,
 * images stay blocked and the loading layout is shown until onPageFinished. Reaching a
 * yeebao_pay_callback URL in yeePay mode, pressing the back key or tapping the action-bar back
 * button each end the activity with RESULT_OK. onDestroy detaches and destroys the WebView.
 */
package com.cylerio.zxsq.ui.activity.advertise;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.SecretWebView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;
import com.like.view.R;

import unnamed.BaseClickListener;
import unnamed.PageNavigator2;
import unnamed.StringUtils3;

@SuppressLint("JavascriptInterface")
public class WebActivity extends CopyOfBaseActivity {

    private DataLoadingLayout loadingLayout;

    private String url;

    private String urlData;

    private String title;

    private String payType;

    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        setupWebView();
    }

    @Override
    public int getLayoutId() {
        return com.cylerio.hz.R.layout.activity_webview;
    }

    @Override
    public void parseIntent(Intent intent) {
        // Base parsing runs first, then the four page extras are read; any extra that is missing
        // stays null.
        super.parseIntent(intent);
        if (intent != null) {
            url = intent.getStringExtra("url");
            urlData = intent.getStringExtra("url_data");
            title = intent.getStringExtra("title");
            payType = intent.getStringExtra("pay_type");
        }
    }

    /**
     * 设置标题栏
     */
    private void setupActionBar() {
        CommonActionBar actionBar = (CommonActionBar) findViewById(com.cylerio.hz.R.id.common_actionbar);
        // title is expected from parseIntent; when it is missing, the app_name string from
        // com.like.view.R is shown instead.
        if (title != null) {
            actionBar.setActionBarTitle(title);
        } else {
            actionBar.setActionBarTitle(getString(R.string.app_name));
        }
        actionBar.setLeftImgBtnWithListener(com.cylerio.hz.R.drawable.global_back_selector, new BaseClickListener(className, "back") {
            @Override
            public void handleClick(View v) {
                // Back from the action bar reports RESULT_OK, just as the back key and the payment
                // callback do, so the caller cannot tell these exits apart by result code.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        loadingLayout = (DataLoadingLayout) findViewById(com.cylerio.hz.R.id.loading_layout);
        // Created in code and added to web_views below; onDestroy detaches and destroys this same
        // instance.
        webView = new SecretWebView(this);
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        ViewGroup wv = (ViewGroup) findViewById(com.cylerio.hz.R.id.web_views);
        wv.addView(webView);
        WebSettings webSetting = webView.getSettings();
        webSetting.setAllowFileAccess(true);
        // 允许执行JS
        webSetting.setJavaScriptEnabled(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setDomStorageEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Images stay blocked while the page loads and are unblocked once it has finished.
        webSetting.setBlockNetworkImage(true);
        // The page sees the default user agent followed directly by PageNavigator2's suffix; an
        // empty default leaves just the suffix.
        String userAgentStringPrefix = webSetting.getUserAgentString();
        if (StringUtils3.isEmpty(userAgentStringPrefix)) {
            userAgentStringPrefix = "";
        }
        webSetting.setUserAgentString(String.format("%s%s", userAgentStringPrefix, PageNavigator2.getUserAgent()));

        WebViewClient wvclient = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!StringUtils3.isEmpty(payType)) {
                    if (payType.equals("yeePay") && !StringUtils3.isEmpty(url) && url.toLowerCase().contains("yeebao_pay_callback")) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Every page start, including redirects, shows the loading layout again, and
                // onPageFinished hides it.
                WebActivity.this.loadingLayout.showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                view.getSettings().setBlockNetworkImage(false);
                WebActivity.this.loadingLayout.hide();
                Log.i("1111", "--------------------------->" + url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling makes the WebView abandon any page with a certificate error instead
                // of loading it.
                handler.cancel();
            }
        };
        webView.setWebViewClient(wvclient);
        WebChromeClient chromeClient = new WebChromeClient();
        webView.setWebChromeClient(chromeClient);
        // The same chrome client is also registered with VdsAgent.
        VdsAgent.setWebChromeClient(webView, chromeClient);
        // Only "yeePay" and "upop" trigger a load. yeePay always uses GET. upop POSTs url_data as
        // bytes in the platform default charset, which is UTF-8 on Android, and falls back to GET
        // when url_data is empty. Any other or empty pay_type leaves the WebView blank, and only
        // the GET loads are also passed to VdsAgent.loadUrl.
        if (!StringUtils3.isEmpty(payType)) {
            if (payType.equals("yeePay")) {
                webView.loadUrl(url);
                VdsAgent.loadUrl((View) webView, url);
            } else if (payType.equals("upop")) {
                if (!StringUtils3.isEmpty(urlData)) {
                    webView.postUrl(url, urlData.getBytes());
                } else {
                    webView.loadUrl(url);
                    VdsAgent.loadUrl((View) webView, url);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            // Keeps the WebView's own resume and pause in step with the activity; onPause pauses
            // the WebView before the base class pauses.
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    /**
     * 释放WebView
     */
    @Override
    public void onDestroy() {
        if (webView != null) {
            // The view leaves its parent before destroy(); nulling the field makes the guards in
            // onResume and onPause skip it afterwards.
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press finishes with RESULT_OK instead of stepping back through the WebView
        // history, while other keys go straight to the base handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
