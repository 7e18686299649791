/*
 * Shows a package item detail page around a WebView created in code. initView sets the title and
 * the back button. initData binds the header views and calls initWebView, which inserts the
 * WebView, exposes a JavaScript bridge, configures settings and the user agent, picks a layer type
 * and loads the first page. Pause, resume and destroy are forwarded to the WebView, which is
 * null-checked because it exists only after initWebView has run.
 */
package com.cylerio.zxsq.rebuild.solution;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.utils.JavaScriptUtil;
import com.cylerio.zxsq.widget.SecretWebView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import unnamed.AppConfig;
import unnamed.BaseClickListener;
import unnamed.DeviceInfoHelper;
import unnamed.PageNavigator2;
import unnamed.StringUtils3;

/**
 * 套餐详情 Activity
 */
public class PackageItemDetailActivity extends CopyOfBaseActivity {

    private SecretWebView webView;
    private TextView[] textViews = new TextView[6];
    private ImageView detailImage;
    private TextView priceTitleView;
    private TextView priceView;
    private TextView videoTitleView;
    private TextView typeTitleView;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        CommonActionBar topbar = (CommonActionBar) findViewById(R.id.base_action_bar);
        topbar.setActionBarTitle(R.string.txt_base_package_title);
        topbar.setLeftImgBtnWithListener(
                R.drawable.global_back_selector, new BaseClickListener(pageName,
                        "goBack") {
                    @Override
                    public void handleClick(View v) {
                        finish();
                    }
                });
    }

    @Override
    public void initData() {
        super.initData();
        detailImage = (ImageView) findViewById(R.id.img_detail);
        priceTitleView = (TextView) findViewById(R.id.detail_price_title);
        priceView = (TextView) findViewById(R.id.detail_price);
        videoTitleView = (TextView) findViewById(R.id.detail_video_title);
        typeTitleView = (TextView) findViewById(R.id.detail_type_title);
        initWebView();
    }

    @Override
    public void onPause() {
        // The null check covers a call made before initWebView created the WebView or after
        // onDestroy cleared it.
        if (this.webView != null) {
            this.webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.webView != null) {
            this.webView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        if (this.webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            this.webView.removeAllViews();
            this.webView.clearHistory();
            this.webView.destroy();
            this.webView = null;
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_package_item_detail;
    }

    private void initWebView() {
        LinearLayout webViewLayout = (LinearLayout) findViewById(R.id.details_webview_layout);
        // Built in code rather than taken from the layout, so this Activity owns its lifetime and
        // ends it in onDestroy.
        webView = new SecretWebView(this);
        webViewLayout.addView(webView);
        // Page scripts can reach a JavaScriptUtil instance under the global name HZ_APP_JSSDK. The
        // bridge is added before the first load, so the first page already sees it.
        webView.addJavascriptInterface(
                new JavaScriptUtil(this, "-", webView, null), "HZ_APP_JSSDK");
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setBlockNetworkImage(false);
        // The app's agent string is appended to the WebView default, with an empty prefix when the
        // default is empty. For example, default "X" plus app agent "Y" gives "XY".
        final String preUA = StringUtils3.isEmpty(settings.getUserAgentString()) ? ""
                              : settings.getUserAgentString();
        settings.setUserAgentString(
                String.format("%s%s", preUA, PageNavigator2.getUserAgent()));

        String deviceModel = DeviceInfoHelper.getDeviceModel();
        // Models whose lowercased name starts with "mi 2" get software rendering. Other devices on
        // API 11 or newer get hardware layers, and older ones keep the default.
        if (!StringUtils3.isEmpty(deviceModel) &&
            deviceModel.toLowerCase().startsWith("mi 2")) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        // 调试模式
        if (!"online".equals(AppConfig.environment)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        // 设置WebViewClient
        final WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadSecretUrlOnHost(url, view.getUrl());
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // Any certificate error cancels the request rather than proceeding, so such a page
                // does not display.
                handler.cancel();
            }

            @Override
            public void onPageFinished(final WebView view, final String url) {
                super.onPageFinished(view, url);
                // 远程图片异步加载
                settings.setBlockNetworkImage(false);
            }
        };
        webView.setWebViewClient(webViewClient);
        // The first page is loaded last, after the client, settings and bridge are in place, so
        // the initial navigation goes through all of them.
        webView.loadSecretUrl("https://www.baidu.com/", true);
    }
}
