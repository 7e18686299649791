/*
 * Shows a web page whose address comes in the "url" intent extra, in a WebView built in code and
 * added to the web_views container. handleIntent stores the address. onCreate then sets up the
 * action bar and calls initWebView, which either loads the page or puts an error text on the
 * DataLoadingLayout. Page start and finish callbacks switch that layout's loading state on and
 * off. onDestroy detaches and destroys the WebView that initWebView created.
 */
package com.cylerio.zxsq.ui.activity.msgcenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import unnamed.ClickListener;
import unnamed.NetworkUtil;
import unnamed.StringUtils3;

/**
 * 日记详情
 *
 */
public class DiaryDetailsActivity extends CopyOfBaseActivity {
    private CommonActionBar actionBar;
    /**
     * Held per instance of this activity; onDestroy nulls it after destroying this instance's
     * WebView.
     */
    private WebView webView;// 显示URL的webView
    private String url;// 要显示的URL
    private RelativeLayout rootLayout;
    private DataLoadingLayout loadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        initWebView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_diary_details;
    }

    /**
     * Reads the extra from the activity's getIntent(), not from the intent argument. A missing
     * extra leaves url null, and initWebView then takes its empty-URL branch, so url must be set
     * here before initWebView runs.
     */
    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (getIntent() != null) {
            url = getIntent().getStringExtra("url");
        }
    }

    /**
     * 初始化URL页面视图
     */
    private void initWebView() {
        loadingLayout = (DataLoadingLayout) findViewById(R.id.data_loading_layout);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_fragment_friends);
        // Built in code rather than found in the layout, so this activity owns it and removes and
        // destroys it itself in onDestroy.
        webView = new WebView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
        ViewGroup layout = (ViewGroup) findViewById(R.id.web_views);
        layout.addView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        WebViewClient client = new WebViewClient() {
            // 网页跳转处理。回调函数（返回true为网页不处理跳转交给客户端处理，返回false为由网页处理跳转客户端不做处理）
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView follow links itself, so each new page fires
                // onPageStarted and onPageFinished again.
                return false;
            }

            // 开始加载页面时显示加载状态
            @SuppressWarnings("deprecation")
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadingLayout.showLoading();
            }

            // 页面加载完成后隐藏加载状态
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingLayout.hide();
            }

            @Override
            // 是一个替代版本的 shouldInterceptRequest,允许你去返回每个资源请求的数据（
            // 虽然不在回调线程）
            public WebResourceResponse shouldInterceptRequest(WebView view,
                                                              String url) {
                return super.shouldInterceptRequest(view, url);
            }
        };

        webView.setWebViewClient(client);
        WebChromeClient chromeClient = new WebChromeClient();
        // A default WebChromeClient is installed through VdsAgent rather than by calling
        // setWebChromeClient on the WebView.
        VdsAgent.setWebChromeClient(webView, chromeClient);

        if (!StringUtils3.isNullOrEmpty(url)) {
            if (isWebUrl(url)) {
                webView.loadUrl(url);
            } else {
                loadingLayout.showErrorText("url\u9519\u8bef...");
            }
        } else {
            boolean networkAvailable = NetworkUtil
                    .isNetworkAvailable(this);
            if (!networkAvailable) {
                loadingLayout.showErrorText(getResources().getString(
                        R.string.network_error));
            } else {
                loadingLayout.showErrorText("url\u4e3a\u7a7a...");
            }
        }
    }

    private static boolean isWebUrl(String url) {
        String scheme = Uri.parse(url.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * 系统按键处理，设置返回处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back finishes the activity, but the event still goes to the superclass, whose result is
        // returned, so other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initActionBar() {
        actionBar = (CommonActionBar) findViewById(R.id.common_action_bar);
        actionBar.setActionBarTitle("\u65e5\u8bb0\u8be6\u60c5");
        actionBar.setLeftButton(R.drawable.global_back_selector,
                new ClickListener(pageName, "back") {
                    @Override
                    public void onViewClick(View v) {
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Skipped when no WebView was created. The view is taken out of its parent before destroy
        // so no layout still holds it, and the field is nulled so this block cannot run twice.
        if (webView != null) {
            final ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
