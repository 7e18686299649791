/*
 * Shows a web page whose address comes from the "url" intent extra, closing at once with a toast
 * when that extra is empty. onCreate wires the header, exposes a JavaScriptInterface to page
 * scripts, sets up WebView settings and the user agent, and installs a WebViewClient that keeps
 * same-host links in the view and sends the rest to the system. It also installs a WebChromeClient
 * that drives the progress bar, then loads the page. The interface's title listener sets the
 * header text, and toggleHeader and setCallback are public so other code can hide the header or
 * register for login results. A result for request code 1001 becomes a call on the stored
 * LoginCallback.
 */
package com.cylerio.zxsq.rebuild.h5test;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;

import unnamed.AppConfig;
import unnamed.PageNavigator2;
import unnamed.StringUtils3;
import unnamed.ToastUtils;

/**
 * 功能:H5显示界面
 */
public class WebActivity extends FragmentActivity implements View.OnClickListener {

    private RelativeLayout headerLayout;//header的容器
    private ImageButton leftButton;
    private ImageButton rightOneButton;
    private ImageButton rightTwoButton;
    private TextView titleView;
    private ProgressBar progressBar;//加载条
    private WebView webView;

    private String url;
    /**
     * Created with the activity on the main thread; used only to delay hiding the progress bar.
     */
    private Handler handler = new Handler();

    //js 内嵌接口
    private JavaScriptInterface jsInterface;
    /**
     * Null until setCallback runs; login results that arrive before then are dropped.
     */
    private JavaScriptInterface.LoginCallback callback;

    private RelativeLayout webLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        webLayout = (RelativeLayout) findViewById(R.id.web_activity_layout);
        headerLayout = (RelativeLayout) findViewById(R.id.header_layout);
        url = getIntent().getStringExtra("url");
        // Returning right after finish matters: nothing below runs, so no view is looked up and no
        // page loads.
        if (StringUtils3.isEmpty(url)) {
            ToastUtils.showCenterText("URL为空");
            finish();
            return;
        }
        leftButton = (ImageButton) findViewById(R.id.header_left_one);
        leftButton.setOnClickListener(this);
        rightOneButton = (ImageButton) findViewById(R.id.header_right_one);
        rightOneButton.setOnClickListener(this);
        rightTwoButton = (ImageButton) findViewById(R.id.header_right_two);
        rightTwoButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.header_title);
        webView = (WebView) findViewById(R.id.web_view);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);

        // The interface gets this activity and the WebView, and its title listener lets the page
        // set the header text.
        jsInterface = new JavaScriptInterface(this, webView, new JavaScriptInterface.TitleListener() {
            @Override
            public void onTitle(String title) {
                titleView.setText(title);
            }
        });
        // Page scripts see the interface as the global object HZ_APP_JSSDK.
        webView.addJavascriptInterface(jsInterface, "HZ_APP_JSSDK");
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(true);

        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        // 应用可以有缓存功能
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        // 是否开启数据库
        settings.setDatabaseEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Network images are held back so text lays out first; onPageFinished lifts the block.
        settings.setBlockNetworkImage(true);

        String defaultUA = settings.getUserAgentString();
        // Appends the app's suffix to the platform agent with no separator: a default D and a
        // suffix S give DS, and an empty default leaves only S.
        settings.setUserAgentString(String.format("%s%s", StringUtils3.isEmpty(defaultUA) ? "" : defaultUA, PageNavigator2.getUserAgent()));

        WebViewClient webClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link on the page's own host loads here; any other opens outside the app,
                // away from the JS bridge.
                String host = Uri.parse(url).getHost();
                String current = view.getUrl();
                if (host != null && current != null && host.equalsIgnoreCase(Uri.parse(current).getHost())) {
                    webView.loadUrl(url);
                    // Tells the analytics agent about the load, as the first load at the end of
                    // onCreate does.
                    VdsAgent.loadUrl((View) webView, url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // If no app handles the link, the error is only printed and the page stays
                        // where it is.
                        e.printStackTrace();
                    }
                }
                // Always true, so the WebView never follows a link on its own; this method decides
                // every navigation.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Uses the settings captured from onCreate; once cleared, the block is never set
                // again, so later pages load images at once.
                settings.setBlockNetworkImage(false);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Shows the same toast for every load error, whatever the code.
                ToastUtils.showCenterText("URL解析错误哟");
            }

            /**
             * SSL证书错误时取消加载
             */
            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        };

        webView.setWebViewClient(webClient);
        WebChromeClient chromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                VdsAgent.onProgressChangedStart(view, newProgress);

                // The bar reappears on the first update of each load after it was hidden.
                if (progressBar.getVisibility() == View.GONE)
                    progressBar.setVisibility(View.VISIBLE);

                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    // At 100 the bar hides 100 ms later; this handler is the activity field, not
                    // the SSL handler in the client above. For updates 10, 60 and 100 the bar
                    // shows 10 and 60, fills, then hides.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                        }
                    }, 100);
                }
                super.onProgressChanged(view, newProgress);
                VdsAgent.onProgressChangedEnd(view, newProgress);
            }
        };
        webView.setWebChromeClient(chromeClient);
        VdsAgent.setWebChromeClient(webView, chromeClient);

        String model = android.os.Build.MODEL;
        // Models whose name starts with "mi 2" in any case render in software; all others get a
        // hardware layer on API 11 and later.
        if (!StringUtils3.isEmpty(model) && model.toLowerCase().startsWith("mi 2")) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        // 支持web调试
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT && !"online".equals(AppConfig.environment)) {
            // Remote debugging turns on only from API 19 and only when the environment is not
            // "online".
            WebView.setWebContentsDebuggingEnabled(true);
        }

        webView.loadUrl(url);
        VdsAgent.loadUrl((View) webView, url);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the left header button is handled; it closes the page.
        if (v.getId() == R.id.header_left_one) finish();
    }

    //登录结果回调处理
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            // OK and CANCELED are treated alike. The outcome comes from the login state, not the
            // result code, so a cancel after a login made elsewhere still counts as success.
            if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
                if (ZxsqApplication.getInstance().isLogged()) {
                    if (callback != null) {
                        // Success is reported with an empty string.
                        callback.onLoginSuccess("");
                    }
                } else {
                    if (callback != null) {
                        callback.onLoginCancel();
                    }
                }
            }
        }
    }

    //切换标题栏
    public void toggleHeader() {
        // Any state other than VISIBLE, INVISIBLE included, becomes VISIBLE.
        if (headerLayout.getVisibility() == View.VISIBLE) {
            headerLayout.setVisibility(View.GONE);
        } else {
            headerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置回调函数
     *
     * @param callback
     */
    public void setCallback(JavaScriptInterface.LoginCallback callback) {
        // Holds one callback; each call replaces the last, and passing null drops it.
        this.callback = callback;
    }

}
