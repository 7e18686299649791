/*
 * Shows a web page, whose address comes in the launching Intent, inside a WebView that is created
 * in code and placed in the layout's web_views container. handleIntent stores url, title and the
 * from_i_am_hz flag. onCreate then builds the action bar from title and flag, and the web view
 * from url, so the extras must be read before onCreate reaches those two steps. The WebViewClient
 * switches the DataLoadingLayout on and off while pages load. The lifecycle methods pass resume
 * and pause on to the web view and tear it down on destroy.
 */
package com.cylerio.zxsq.ui.activity.advertise;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.SecretWebView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import unnamed.ClickListener;
import unnamed.NetworkUtil;
import unnamed.PageNavigator2;
import unnamed.StringUtils3;

/**
 * 说明： 首页中广告的跳转页面，以WebView的方式加载URL
 */
public class HomePageAdvWebActivity extends CopyOfBaseActivity {


    private String url;
    private String title;
    // 为 true 时显示分享按钮
    private boolean fromIAmHz;
    //---------------- UI ----------------
    private CommonActionBar actionBar;
    /**
     * Shared by initWebView and the WebViewClient callbacks: it shows loading when a page starts,
     * hides when it finishes, or gets a failure message when no page can be loaded.
     */
    private DataLoadingLayout loadingLayout;
    //---------------- Webview ----------------
    private SecretWebView webView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        initWebView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_page_adv;
    }

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (intent != null) {
            url = getIntent().getStringExtra("url");
            title = getIntent().getStringExtra("title");
            fromIAmHz = getIntent().getBooleanExtra("from_i_am_hz", false);
        }
    }

    private void initActionBar() {
        actionBar = (CommonActionBar) findViewById(R.id.common_action_bar);
        // A null or empty title falls back to the app name.
        actionBar.setActionBarTitle(StringUtils3.isEmpty(title) ? getString(R.string.app_name) : title);
        actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector, new ClickListener(pageTag, "back") {
            @Override
            public void onClicked(View v) {
                finish();
            }
        });
        // The share button is added only when the launching Intent set from_i_am_hz to true.
        if (fromIAmHz) {
            actionBar.setRightImgBtnWithListener(R.drawable.ic_actionbar_share, new ClickListener(pageTag, "share") {
                @Override
                public void onClicked(View v) {
                    PageNavigator2.shareApp(HomePageAdvWebActivity.this, HomePageAdvWebActivity.this, null, null, false);
                }
            });
        }
    }

    private void initWebView() {
        loadingLayout = (DataLoadingLayout) findViewById(R.id.data_loading_layout);
        // The web view is built here rather than taken from the layout, and sized to fill its
        // container; onDestroy removes it from that same parent.
        webView = new SecretWebView(this);
        webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ViewGroup container = (ViewGroup) findViewById(R.id.web_views);
        container.addView(webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        WebViewClient client = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning false makes this WebView load every link itself instead of handing it
                // to another app.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadingLayout.showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingLayout.hide();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

                return super.shouldInterceptRequest(view, url);
            }

        };
        webView.setWebViewClient(client);

        WebChromeClient webChromeClient = new WebChromeClient();
        // The chrome client is installed through VdsAgent when the view is a WebView, and set
        // directly otherwise.
        if (webView instanceof WebView) {
            VdsAgent.setWebChromeClient((WebView) webView, webChromeClient);
        } else {
            webView.setWebChromeClient(webChromeClient);
        }
        if (!StringUtils3.isEmpty(url)) {
            // The scheme is looked for anywhere in the string, so a value with no http: or https:
            // in it, such as a bare host name, is not loaded and only the failure state is shown.
            if (url.contains("http:") || url.contains("https:")) {
                webView.loadSecretUrl(url,true);
            } else {
                loadingLayout.showFailureMessage("");
            }
        } else {
            // With no url there is nothing to load; the network check only picks the failure text:
            // the network error string when offline, an empty message otherwise.
            if (!NetworkUtil.isNetworkAvailable(this))
                loadingLayout.showFailureMessage(getResources().getString(R.string.network_error));
            else
                loadingLayout.showFailureMessage("");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        // The web view is paused before the activity's own onPause runs, the reverse of onResume,
        // which resumes it after super.
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The view is detached from its parent before destroy, then the field is nulled so the
            // null checks in the other lifecycle methods skip it.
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
        // Back finishes the activity rather than stepping back through the web view's history; the
        // key event still goes on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
