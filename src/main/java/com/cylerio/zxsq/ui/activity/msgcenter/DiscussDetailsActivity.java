/*
 * Loads the address passed as the "url" intent extra into the WebView declared in the layout, with
 * JavaScript turned on. handleIntent stores the address before initWebView reads it. initWebView
 * either loads the page or shows an error text on the DataLoadingLayout, whose loading state the
 * page start and finish callbacks switch on and off.
 */
package com.cylerio.zxsq.ui.activity.msgcenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import unnamed.ClickListener;
import unnamed.NetworkUtil;
import unnamed.StringUtils3;

/**
 * 讨论详情
 *
 */
public class DiscussDetailsActivity extends CopyOfBaseActivity {
    private CommonActionBar actionBar;
    /**
     * Instance field, so it is released together with the activity.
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
        return R.layout.activity_discuss_details;
    }

    /**
     * Only the "url" extra of getIntent() is read. When it is absent, url stays null and
     * initWebView shows an error instead of loading.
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
        // Taken from the layout, so a WebView with id web_view must exist there. If the lookup
        // returns null, the next line throws.
        webView = (WebView) findViewById(R.id.web_view);

        webView.getSettings().setJavaScriptEnabled(true);
        WebViewClient client = new WebViewClient() {
            // 网页跳转处理。回调函数（返回true为网页不处理跳转交给客户端处理，返回false为由网页处理跳转客户端不做处理）
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // false keeps link navigation inside this WebView instead of handing the link to
                // the app.
                return false;
            }

            // 开始加载页面时显示加载状态
            @SuppressWarnings("deprecation")
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Runs for every page the view starts, including links followed from the page, so
                // the loading state comes back on each navigation.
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
                // Defers to the default, which returns null, so the WebView fetches every resource
                // itself.
                return super.shouldInterceptRequest(view, url);
            }
        };
        webView.setWebViewClient(client);
        // An http or https address loads, and any other non-empty value shows an error text. A
        // null or empty value shows the network error string when offline and a separate error
        // text otherwise, so connectivity is checked only when there is no url.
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
        // The back key closes the activity, and the result of super.onKeyDown is still returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initActionBar() {
        actionBar = (CommonActionBar) findViewById(R.id.common_action_bar);
        actionBar.setActionBarTitle("\u8ba8\u8bba\u8be6\u60c5");
        actionBar.setLeftButton(R.drawable.global_back_selector,
                new ClickListener(pageName, "back") {
                    @Override
                    public void onViewClick(View v) {
                        finish();
                    }
                });
    }
}
