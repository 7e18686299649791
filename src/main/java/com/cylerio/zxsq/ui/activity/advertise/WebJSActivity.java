/*
 * Shows an H5 page inside a SecretWebView and keeps a stack of JsInfo page descriptors that drives
 * back navigation and the action bar. parseIntent fills the URL, title and flag fields from intent
 * extras or defaults; onCreate then builds the views, copies those fields into currentJsInfo and
 * loads its baseurl plus page. The page calls back into native code through the JavaScriptHZone
 * bridge registered as "HZ_APP_JSSDK", which can go back, switch full-screen image mode or open
 * native detail screens. The back key, the action bar back button and the bridge's goBack all use
 * goToPreviousPage or goToRootPage, which pop the stack, redraw the action bar and reload a page.
 * Results from the opened screens and EventBus events mostly reload the root entry.
 */
package com.cylerio.zxsq.ui.activity.advertise;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.cylerio.api.bean.base.JsNotice;
import com.cylerio.api.bean.friend.hzone.hzone.ArticleDetail;
import com.cylerio.api.bean.user.User;
import com.cylerio.common.widget.pullrefresh.RecyclerRefreshLayout;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.http.bean.base.JsInfo;
import com.cylerio.zxsq.rebuild.h5test.JavaScriptInterface;
import com.cylerio.zxsq.rebuild.ownerzone.ReleaseDiaryTitleActivity;
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems;
import com.cylerio.zxsq.ui.activity.account.AccountDataEditorActivity;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.utils.JavaScriptUtil;
import com.cylerio.zxsq.widget.CustomRefreshHeaderView;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.SecretWebView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.AppConfigUtil;
import unnamed.AppContext;
import unnamed.BaseClickListener;
import unnamed.CityCache;
import unnamed.DeviceInfoHelper;
import unnamed.DisplayUtils;
import unnamed.Logger;
import unnamed.NumberParser;
import unnamed.PageNavigator;
import unnamed.PageNavigator2;
import unnamed.PvReporter;
import unnamed.ShareDispatcher;
import unnamed.StringUtils3;

@SuppressLint("JavascriptInterface")
public class WebJSActivity extends CopyOfBaseActivity {

    /**
     * Fallback base URL built from the configured H5 host plus "/index.html"; parseIntent uses it
     * when no "hzone_baseurl" extra is present, and resetDefaults uses it when there are no
     * extras.
     */
    private String indexUrl;
    /** 默认的页面 */
    private String defaultPage;
    /** 默认的标题 */
    private String defaultTitle;
    /** 默认的标题是否隐藏 */
    private String defaultTitleHide;
    /** 默认的底部是否隐藏 */
    private String defaultBottomHide;
    /** 默认的是否全屏 */
    private String defaultFullScreen;
    /**右上角按钮类型 0.不显示 1.右上角为发说说 2.右上角为发日记*/
    private String defaultIconRight;

    private CommonActionBar actionBar;
    /**
     * Working values for the launched page; parseIntent sets them, and initViews copies them into
     * currentJsInfo, so they must be filled before initViews runs.
     */
    private String baseUrl;
    private String page;
    private String title;
    private String titleHide;
    private String bottomHide;
    private String fullScreen;
    private String iconRight;

    private ProgressBar progressBar;
    private SecretWebView webView;
    private DataLoadingLayout loadingLayout;
    private RecyclerRefreshLayout refreshLayout;
    /**
     * Set by reloadCurrentPage; onPageFinished clears it and stops the pull-to-refresh spinner
     * only when it is set, so ordinary page loads leave the spinner alone.
     */
    private boolean refreshing;
    /**
     * Raised by loadInitialPage just before the first load and lowered in onPageFinished.
     */
    private boolean initialLoading;
    /**
     * True while the page shows an image full-screen (set through setImageShowForFull); while it
     * holds, the back key closes the image instead of navigating.
     */
    public boolean imageFullShown;
    /**
     * Raised in onReceivedError and lowered again by the next onPageFinished.
     */
    protected boolean loadError;

    /**
     * Bridge object exposed to the page; onDestroy sets it to null, so the share-result branch in
     * onActivityResult checks it before use.
     */
    private JavaScriptInterface jsInterface;
    /**
     * Page descriptors with the current page last; loadInitialPage and goToRootPage reset it to
     * hold only currentJsInfo, and goToPreviousPage pops from the end.
     */
    private ArrayList<JsInfo> jsInfoStack;
    /**
     * 最初页面的信息
     */
    private JsInfo currentJsInfo;

    /**
     * 是否走的回退事件
     */
    private boolean backPressed;
    /**
     * Created while the activity is constructed, so it posts to the main looper; used to hide the
     * progress bar 100 ms after loading completes.
     */
    private Handler handler = new Handler();
    /**
     * Filled from the "isRefresh" extra (default false) and passed to the refresh layout in
     * initViews to allow or block pull-to-refresh.
     */
    private boolean canRefresh = false;
    /**
     * Last article opened through jumpToDetail; onActivityResult compares its collected state with
     * the returned copy for request 10001.
     */
    private ArticleDetail articleDetail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered first thing in onDestroy, so the @Subscribe handlers
        // below only run while the WebView exists.
        EventBus.getDefault().register(this);
        initViews();
    }

    /**
     * Sets title directly instead of defaultTitle, so defaultTitle and defaultIconRight keep their
     * field default of null; the three flag defaults are the string "false", not a boolean.
     */
    private void initDefaults() {
        // 根据不同的服务器来决定加载不同的url
        indexUrl = AppContext.getInstance().getHostConfig().getH5Host()+"/index.html";
        defaultPage = "";
        title = "业主圈";
        defaultTitleHide = "false";
        defaultBottomHide = "false";
        defaultFullScreen = "false";
    }

    @Override
    public void onResume() {
        // The WebView is told to resume before the base activity resumes, mirroring onPause, where
        // it is paused before super.onPause.
        if (webView != null) {
            webView.onResume();
        }
        super.onResume();
        // PV reporting is chosen by a substring of the launch URL, and the first match wins;
        // startTime and resumeTime are inherited fields. A URL that matches none of the three
        // paths reports nothing.
        if (baseUrl != null && baseUrl.contains("/qifang/index.html?order_id=")) {
            Logger.logDebug("定金支付PV埋点");
            PvReporter.getInstance().reportPv(startTime, resumeTime, "qifangdingjin");
        } else if (baseUrl != null && baseUrl.contains(AppConfigUtil.diaryDetailPath())) {
            Logger.logDebug("我的日记PV埋点");
            PvReporter.getInstance().reportPv(startTime, resumeTime, "MyDiary");
        } else if (baseUrl != null && baseUrl.contains(AppConfigUtil.myDiscussPath())) {
            Logger.logDebug("我的话题PV埋点");
            PvReporter.getInstance().reportPv(startTime, resumeTime, "MyTopic");
        }
    }

    /**
     * Used when there is no intent or no extras; every working field falls back to its default,
     * with baseUrl set to indexUrl.
     */
    private void resetDefaults() {
        baseUrl = indexUrl;
        page = defaultPage;
        title = defaultTitle;
        titleHide = defaultTitleHide;
        bottomHide = defaultBottomHide;
        fullScreen = defaultFullScreen;
        iconRight = defaultIconRight;
    }

    /**
     * initDefaults runs first so the fallback values passed to getString are ready. The extras are
     * read from getIntent() rather than from the parameter. Example: extras holding only
     * hzone_page="#/list" give baseUrl = indexUrl, titleHide = "false" and canRefresh = false.
     */
    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        /*
         * 初始化baseUrl和page
         */
        initDefaults();
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                baseUrl = bundle.getString("hzone_baseurl", indexUrl);
                page = bundle.getString("hzone_page", defaultPage);
                title = bundle.getString("hzone_title", defaultTitle);
                titleHide = bundle.getString("hzone_thide", defaultTitleHide);
                bottomHide = bundle.getString("hzone_bhide", defaultBottomHide);
                fullScreen = bundle.getString("hzone_isfull", defaultFullScreen);
                iconRight = bundle.getString("hzone_iconright", defaultIconRight);
                canRefresh = bundle.getBoolean("isRefresh", false);
            } else {
                resetDefaults();
            }
        } else {
            resetDefaults();
        }
    }

    /**
     * 切换actionbar的显示
     */
    public void toggleActionBar() {
        if (actionBar.getVisibility() == View.VISIBLE) {
            actionBar.setVisibility(View.GONE);
        } else {
            actionBar.applyScrollAlphaFlag(1.0f, 255, true);
            actionBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks the page for its counter. On KitKat and lower it only fires setCounterInHtml through a
     * javascript: URL, which returns nothing to native code. On later versions evaluateJavascript
     * hands back the JSON-encoded return value, and any "counter" field is stored with
     * CityCache.setPvCounter. Both paths are posted to the WebView's queue, so they run after the
     * current call returns.
     */
    public void requestCounter() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadSecretUrl("javascript:setCounterInHtml()", false);
                }
            });
        } else {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript("javascript:getCounterFromHtml()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            handleCounterResult(value);
                        }

                        // Example: result {"counter":"12"} gives optString "12", which is parsed
                        // with fallback 0 and stored. The string "null", returned when the
                        // function yields nothing, makes the JSONObject constructor throw; the
                        // catch only prints the trace, so nothing is stored.
                        public void handleCounterResult(String result) {
                            try {
                                if (!StringUtils3.isEmpty(result)) {
                                    JSONObject dataJson = new JSONObject(result);
                                    String counter = dataJson.optString("counter");
                                    Logger.logError("返回键-----从业主圈拿回计数器-----counter:"+counter);
                                    if(!StringUtils3.isEmpty(counter)){
                                        CityCache.setPvCounter(NumberParser.parseInt(counter, 0));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        }
        Logger.logError("返回键-----从业主圈拿回计数器");
    }

    /**
     * requestCounter only posts the script, so finish() is called before the counter request has
     * run.
     */
    private void finishWithCounter() {
        requestCounter();
        finish();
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
        // Unregistering first keeps the EventBus handlers, which call webView without a null
        // check, from firing during or after teardown.
        EventBus.getDefault().unregister(this);

        if (webView != null) {
            // Loads an empty document to clear the page, and mirrors the call to VdsAgent. The
            // view is then detached, its interface removed and destroyed, and both fields are set
            // to null, so later code must check webView for null.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            VdsAgent.loadDataWithBaseURL((View) webView, null, "", "text/html", "utf-8", null);
            ((ViewGroup)webView.getParent()).removeView(webView);
            webView.removeAllViews();
            webView.removeJavascriptInterface("HZ_APP_JSSDK");
            webView.destroy();
            jsInterface = null;
            webView = null;
        }

        // Drops any share left pending by this screen.
        ShareDispatcher.clearPendingShare();

        super.onDestroy();
    }

    /**
     * Order matters: the refresh layout reads canRefresh, and the final step copies the
     * parseIntent fields into currentJsInfo and starts the first load, so parseIntent must already
     * have run. The WebView is created in code and added to the R.id.web_views container rather
     * than inflated.
     */
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void initViews() {

        actionBar = (CommonActionBar) findViewById(R.id.common_actionbar);

        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        loadingLayout = (DataLoadingLayout) findViewById(R.id.data_loading_layout);
        loadingLayout.resetLoadingBackground();

        refreshLayout = (RecyclerRefreshLayout) findViewById(R.id.srl_fragment_friends);
        CustomRefreshHeaderView mRefreshHeaderView = new CustomRefreshHeaderView(this);
        refreshLayout.setRefreshView(mRefreshHeaderView, mRefreshHeaderView.getCLayoutParams());
        refreshLayout.setCanRefresh(canRefresh);//是否允许刷新
        refreshLayout.setOnRefreshListener(new RecyclerRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadCurrentPage();
            }
        });

        webView = new SecretWebView(this);
        webView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        ((ViewGroup) findViewById(R.id.web_views)).addView(webView);
        // The TitleListener lets the bridge set the action bar title from the page; "-" is the
        // title handed to the JavaScriptUtil base.
        jsInterface = new JavaScriptHZone(WebJSActivity.this, "-", webView, new JavaScriptInterface.TitleListener() {
            @Override
            public void onTitle(String jsTitle) {
                actionBar.setActionBarTitle(jsTitle);
            }
        });
        // The name "HZ_APP_JSSDK" must match the removeJavascriptInterface call in onDestroy.
        webView.addJavascriptInterface(jsInterface, "HZ_APP_JSSDK");

        final WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Network images are held back while the page loads; onPageFinished clears this flag so
        // images load once the document is done.
        webSettings.setBlockNetworkImage(true);
        String oldAgent = webSettings.getUserAgentString();
        // The app suffix is appended with no separator; an empty existing agent leaves only the
        // suffix.
        String newAgent = String.format("%s%s", StringUtils3.isEmpty(oldAgent) ? "" : oldAgent, PageNavigator2.getUserAgent());
        webSettings.setUserAgentString(newAgent);

        WebViewClient client = new WebViewClient() {

            // Every navigation goes through loadSecretUrlOnHost, with the current URL as the
            // second argument, and returning true stops the WebView from loading the URL itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadSecretUrlOnHost(url, view.getUrl());
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Any finished load clears loadError and initialLoading, and unblocks network
                // images.
                super.onPageFinished(view, url);
                webSettings.setBlockNetworkImage(false);

                initialLoading = false;
                loadError = false;//收到异常会修改
                if (refreshing) {
                    refreshing = false;
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, final String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadError = true;
                if (jsInfoStack != null && jsInfoStack.size() > 0) {
                    JsInfo lastJSInfo = jsInfoStack.get(jsInfoStack.size() - 1);
                    actionBar.setVisibility(View.VISIBLE);
                    updateActionBar("false", lastJSInfo.getTitle(), lastJSInfo.getIconright(), 0);
                }
                loadingLayout.showFailureMessage(getResources().getString(R.string.network_error));
                loadingLayout.setOnReloadClickListener(new BaseClickListener(pageName, "refresh") {
                    @Override
                    public void handleClick(View v) {
                        webView.loadSecretUrl(failingUrl, true);
                        loadingLayout.hide();
                    }
                });
            }

            // Any certificate error cancels the request, so the page load stops; there is no path
            // that proceeds.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

        };
        webView.setWebViewClient(client);
        WebChromeClient chromeClient = new WebChromeClient() {

            // The first progress event after the bar is hidden shows both the loading overlay and
            // the bar. At 100 both are hidden after a 100 ms delay.
            @Override
            public void onProgressChanged(final WebView view, int newProgress) {
                VdsAgent.onProgressChangedStart(view, newProgress);

                if (progressBar.getVisibility() == View.GONE) {
                    loadingLayout.showLoading();
                    progressBar.setVisibility(View.VISIBLE);
                }

                progressBar.setProgress(newProgress);

                if (newProgress == 100) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            loadingLayout.hide();
                        }
                    }, 100);
                }

                // The document title is used only when no title came from the intent or defaults;
                // the update is posted to the action bar's queue.
                if (StringUtils3.isEmpty(title) && !StringUtils3.isEmpty(view.getTitle())) {
                    actionBar.post(new Runnable() {
                        @Override
                        public void run() {
                            actionBar.setActionBarTitle(view.getTitle());
                        }
                    });

                }

                super.onProgressChanged(view, newProgress);
                VdsAgent.onProgressChangedEnd(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, final String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                if (StringUtils3.isEmpty(title) && !StringUtils3.isEmpty(pageTitle)) {
                    actionBar.post(new Runnable() {
                        @Override
                        public void run() {
                            actionBar.setActionBarTitle(pageTitle);
                        }
                    });
                }
            }
        };
        webView.setWebChromeClient(chromeClient);
        // Mirrors the client registration to VdsAgent, as the other VdsAgent calls mirror their
        // WebView calls.
        VdsAgent.setWebChromeClient((WebView) webView, chromeClient);

        //小米2的手机用软件绘制
        String deviceModel = DeviceInfoHelper.getDeviceModel();
        // Device models whose lowercased name starts with "mi 2" draw the WebView in software; all
        // others use a hardware layer on Honeycomb and later.
        if(!StringUtils3.isEmpty(deviceModel) && deviceModel.toLowerCase().startsWith("mi 2")){
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        // setWebContentsDebuggingEnabled is static and needs API 19, so in any environment other
        // than "online" it turns on debugging for every WebView in the process.
        if (!"online".equals(AppConfig.environment) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // The root descriptor; it stays the bottom of jsInfoStack and is the page reloaded by
        // goToRootPage, onActivityResult and the EventBus handlers.
        currentJsInfo = new JsInfo();
        currentJsInfo.setBaseurl(baseUrl);
        currentJsInfo.setPage(page);
        currentJsInfo.setTitle(title);
        currentJsInfo.setIsthide(titleHide);
        currentJsInfo.setIsbhide(bottomHide);
        currentJsInfo.setIsfull(fullScreen);
        currentJsInfo.setIconright(iconRight);
        loadInitialPage();
    }

    /**
     * Resets the stack to the root entry only. The URL is plain concatenation of baseurl and page,
     * so any separator has to be part of one of them. Example: ".../index.html" + "" loads the
     * index itself, and ".../index.html" + "#/topic" loads that hash route.
     */
    private void loadInitialPage() {
        if (jsInfoStack == null)
            jsInfoStack = new ArrayList<>();
        else
            jsInfoStack.clear();

        jsInfoStack.add(currentJsInfo);
        initialLoading = true;
        updateActionBar(currentJsInfo.getIsthide(), currentJsInfo.getTitle(), currentJsInfo.getIconright(), 0);
        webView.loadSecretUrl(currentJsInfo.getBaseurl() + currentJsInfo.getPage(), true);

    }

    /**
     * refreshing is set before the empty-stack check, and onPageFinished clears it. The reload
     * targets the top entry and is posted to the WebView's queue.
     */
    protected void reloadCurrentPage() {
        refreshing = true;
        if (jsInfoStack == null || jsInfoStack.size() < 1) {
            return;
        }

        final JsInfo lastJSInfo = jsInfoStack.get(jsInfoStack.size() - 1);
        webView.post(new Runnable() {
            @Override
            public void run() {
                String lastUrl = lastJSInfo.getBaseurl() + lastJSInfo.getPage();
                Logger.logError("goBack()----currentJsInfo.Url():" + lastUrl);
                webView.loadSecretUrl(lastUrl, true);
            }
        });
    }

    /**
     * The back key is always consumed. With a full-screen image it calls imgClose and restores the
     * bar from the top entry. With more than one entry it pops a page, and otherwise it asks for
     * the counter and finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (imageFullShown) {
                imageFullShown = false;
                webView.loadSecretUrl("javascript:imgClose()", false);
                JsInfo lastJSInfo = jsInfoStack.get(jsInfoStack.size() - 1);
                updateActionBar(lastJSInfo.getIsthide(), lastJSInfo.getTitle(), lastJSInfo.getIconright(), 0);
                return true;
            } else if (jsInfoStack != null && jsInfoStack.size() > 1) {
                goToPreviousPage();
            } else {
                finishWithCounter();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     *  跳转到首页
      */
    public void goToRootPage() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadSecretUrl("javascript:Back_Point_Click()", false);
            }
        });
        backPressed = true;
        jsInfoStack.clear();
        jsInfoStack.add(currentJsInfo);
        updateActionBar(currentJsInfo.getIsthide(), currentJsInfo.getTitle(), currentJsInfo.getIconright(), 0);
        webView.post(new Runnable() {
            @Override
            public void run() {
                String currentUrl = currentJsInfo.getBaseurl() + currentJsInfo.getPage();
                webView.loadSecretUrl(currentUrl, true);
            }
        });
    }

    /**
     * The new top (index size-2) is read before the old top is removed. Example: with entries
     * [root, detail], detail is popped, the bar shows root's title and root's URL is reloaded. An
     * entry with an empty baseurl updates only the bar. With a single entry the activity finishes,
     * and with none only the click script and backPressed take effect.
     */
    public void goToPreviousPage() {

        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadSecretUrl("javascript:Back_Point_Click()", false);
            }
        });

        backPressed = true;
        if (jsInfoStack != null && jsInfoStack.size() >= 2) {
            final JsInfo lastJSInfo = jsInfoStack.get(jsInfoStack.size() - 2);
            jsInfoStack.remove(jsInfoStack.size() - 1);
            updateActionBar(lastJSInfo.getIsthide(), lastJSInfo.getTitle(), lastJSInfo.getIconright(), 0);
            if (!StringUtils3.isEmpty(lastJSInfo.getBaseurl())) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        String lastUrl = lastJSInfo.getBaseurl() + lastJSInfo.getPage();
                        Logger.logError("goBack()----lastJsInfo.Url():" + lastUrl);
                        webView.loadSecretUrl(lastUrl, true);
                    }
                });
            }

        } else if (jsInfoStack != null && jsInfoStack.size() >= 1) {
            finishWithCounter();
        }

    }

    /**
     * Only the exact string "false" shows the bar; an empty flag or any other value hides it after
     * delay milliseconds. When shown, the back button's handler reads the stack size at click
     * time, not when the button is set. An iconRight of "1" or "2" sets the publish button, any
     * other non-empty value hides it, and an empty value leaves it unchanged.
     */
    public void updateActionBar(String hideFlag, final String title, final String iconRight, int delay) {
        if (StringUtils3.isEmpty(hideFlag)) {
            DisplayUtils.setViewVisibleDelayed(actionBar, false, delay);
        } else {
            if (hideFlag.equals("false")) {
                actionBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        actionBar.setVisibility(View.VISIBLE);
                        actionBar.setActionBarTitle(title);
                        if (jsInfoStack.size() > 0) {
                            actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector, new BaseClickListener(pageName, "back") {
                                @Override
                                public void handleClick(View v) {
                                    if (jsInfoStack.size() > 1) {
                                        goToPreviousPage();
                                    } else if (jsInfoStack.size() == 1) {
                                        finishWithCounter();
                                    }
                                }
                            });
                        } else {
                            actionBar.setLeftImgBtnVisibility(View.GONE);
                        }
                        if (!StringUtils3.isEmpty(iconRight)) {
                            switch (iconRight) {
                                /*
                                 * 右上角为发说说
                                 */
                                case "1":
                                    // Runs the page's Back_Point_Click, then opens the post
                                    // editor, or the login screen with request code 1001 when no
                                    // user is logged in.
                                    actionBar.setRightImgBtnWithListener(R.drawable.ic_publish_posts,
                                            new BaseClickListener(pageName, "posts") {
                                                @Override
                                                public void handleClick(View v) {
                                                    webView.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            webView.loadSecretUrl("javascript:Back_Point_Click()", false);
                                                        }
                                                    });
                                                    if (ZxsqApplication.getInstance().isLogged()) {
                                                        PageNavigator2.openHouseShowEdit(WebJSActivity.this);
                                                    } else {
                                                        PageNavigator.startLoginForResult(WebJSActivity.this, 1001);
                                                    }
                                                }
                                            });
                                    break;
                                /*
                                 * 右上角为发日记
                                 */
                                case "2":
                                    // Same flow as case "1", but a logged-in user goes to the
                                    // diary release screen.
                                    actionBar.setRightImgBtnWithListener(R.drawable.ic_publish_posts,
                                            new BaseClickListener(pageName, "posts") {
                                                @Override
                                                public void handleClick(View v) {
                                                    webView.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            webView.loadSecretUrl("javascript:Back_Point_Click()", false);
                                                        }
                                                    });
                                                    if (ZxsqApplication.getInstance().isLogged()) {
                                                        PageNavigator2.openReleaseDiary(pageName, WebJSActivity.this);
                                                    } else {
                                                        PageNavigator.startLoginForResult(WebJSActivity.this, 1001);
                                                    }
                                                }
                                            });
                                    break;
                                /*
                                 * 右上角不显示
                                 */
                                default:
                                    actionBar.setRightImgBtnVisibility(View.GONE);
                                    break;
                            }
                        }
                        actionBar.applyScrollAlphaFlag(1.0f, 255, true);
                    }
                }, delay);
            }
            else {
                DisplayUtils.setViewVisibleDelayed(actionBar, false, delay);
            }
        }
    }

    /**
     * Set through setLoginCallback and notified from onActivityResult when request 1001 returns.
     */
    private JavaScriptInterface.LoginCallback loginCallback;

    /**
     * Request 1001 is handled for both OK and CANCELED; login state, not resultCode, decides
     * between onLoginSuccess and onLoginCancel. The second chain runs only for RESULT_OK, and most
     * codes there reload the root entry, not the top of the stack.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //登录返回
        if (requestCode == 1001
                && (resultCode == RESULT_OK || resultCode == RESULT_CANCELED)) {

            if (ZxsqApplication.getInstance().isLogged()) {
                if (loginCallback != null)
                    loginCallback.onLoginSuccess("");
            } else {
                if (loginCallback != null)
                    loginCallback.onLoginCancel();
            }
        }

        if (resultCode == RESULT_OK) {
            if (requestCode == 3) {
                ReleaseDiaryTitleActivity.Companion.launch(this, "", "", null);
            } else if (requestCode == 2) {
                webView.loadSecretUrl(currentJsInfo.getBaseurl() + currentJsInfo.getPage(), true);
            } else if (requestCode == 1) {
                webView.loadSecretUrl(currentJsInfo.getBaseurl() + currentJsInfo.getPage(), true);
            } else if (requestCode == 10001) {
                if (data != null) {
                    // The root reloads only when the returned article's collected state differs
                    // from the stored one (which is then synced) or when the detail screen reports
                    // a release.
                    ArticleDetail articleDetail = data.getParcelableExtra(WebArticleDetailActivity.IntentConstants.getKeyArticleDetail());
                    boolean hasRelease = data.getBooleanExtra(WebArticleDetailActivity.IntentConstants.getKeyHasRelease(), false);
                    if (articleDetail != null && this.articleDetail != null && this.articleDetail.getCollected() != articleDetail.getCollected()) {
                        this.articleDetail.setCollected(articleDetail.getCollected());
                        webView.loadSecretUrl(currentJsInfo.getBaseurl() + currentJsInfo.getPage(), true);
                    } else if (hasRelease) {
                        webView.loadSecretUrl(currentJsInfo.getBaseurl() + currentJsInfo.getPage(), true);
                    }
                }

            }
            else if (requestCode == 4) {
                webView.loadSecretUrl(currentJsInfo.getBaseurl() + currentJsInfo.getPage(), true);
            } else if (requestCode == 10002) {
                webView.loadSecretUrl(currentJsInfo.getBaseurl() + currentJsInfo.getPage(), true);
            } else if (requestCode == 10003) {
                webView.loadSecretUrl(currentJsInfo.getBaseurl() + currentJsInfo.getPage(), true);
            } else if (requestCode == 10004) {
                if (data != null && data.getBooleanExtra(WebArticleDetailActivity.IntentConstants.getKeyHasRelease(), false)) {
                    webView.loadSecretUrl(currentJsInfo.getBaseurl() + currentJsInfo.getPage(), true);
                }
            } else if (requestCode == WebArticleDetailActivity.IntentConstants.getRequestCodeShare()) {
                if (data != null) {
                    // A missing "share_result" defaults to 2, so the notice is "false" unless the
                    // value is exactly 1. The notice is sent to the page as a one-element JSON
                    // array of type "1096" with the current time in milliseconds.
                    int code = data.getIntExtra("share_result", 2);
                    JsNotice notice = new JsNotice();
                    notice.setType("1096");
                    notice.setNotice(Boolean.toString(code == 1));
                    notice.setTimestamp(String.valueOf(System.currentTimeMillis()));
                    List<JsNotice> jsNotices = new ArrayList<>();
                    jsNotices.add(notice);
                    if (jsInterface != null) {
                        jsInterface.Notification(new Gson().toJson(jsNotices));
                    }
                }
            } else if (requestCode == 1002) {
                // Passes RESULT_OK up to whoever started this screen and closes it.
                setResult(Activity.RESULT_OK);
                finish();
            }
        }

    }

    public void setLoginCallback(JavaScriptInterface.LoginCallback callback) {
        loginCallback = callback;
    }

    public class JavaScriptHZone extends JavaScriptUtil {

        public JavaScriptHZone(Activity activity, String title, WebView webView, JavaScriptInterface.TitleListener titleListener) {
            super(activity, title, webView, titleListener);
        }

        @JavascriptInterface
        public void setImageShowForFull(String flag) {
            if (!StringUtils3.isEmpty(flag) && flag.equals("1")) {
                imageFullShown = true;
                updateActionBar("true", "", "0", 0);
            } else if (!StringUtils3.isEmpty(flag) && flag.equals("0")) {
                imageFullShown = false;
                final JsInfo lastJSInfo = jsInfoStack.get(jsInfoStack.size() - 1);
                updateActionBar(lastJSInfo.getIsthide(), lastJSInfo.getTitle(), lastJSInfo.getIconright(), 0);
            }
        }

        @JavascriptInterface
        public void goBack(String flag) {
            Logger.logError("goBack  mListWebviewInfo.size():" + jsInfoStack.size());
            Logger.logError("goBack  mListWebviewInfo" + jsInfoStack.toString());
            Logger.logError("=======================toPrevPage:" + flag);
            // false：回到最初页面，其他：回到上一页
            if (flag.equals("false")) {
                goToRootPage();
            } else {
                goToPreviousPage();
            }
        }

        /**
         * 跳转到详情
         *
         * @param json
         */

        // Json对象转ArticleDetail对象
        @JavascriptInterface
        public void jumpToDetail(String json) {
            if (StringUtils3.isEmpty(json)) return;
            try {
                articleDetail = JSON.parseObject(json,
                        ArticleDetail.class);
                if (articleDetail.getType() == ArticleDetail.TYPE_DIARY) {// 是否为日记
                    User user = ZxsqApplication.getInstance().getUser();
                    if (user != null) {
                        String uid = String.valueOf(articleDetail.getProviderId());
                        if (uid.equals(user.getUser_id())) {// 是否是当前用户发布的
                            articleDetail.setTitle("我的日记");
                        } else {
                            articleDetail.setTitle("用户日记");
                        }
                    } else {
                        articleDetail.setTitle("用户日记");
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable(WebArticleDetailActivity.IntentConstants.getKeyArticleDetail(), articleDetail);

                PageNavigator.startActivity(WebJSActivity.this, WebArticleDetailActivity.class, bundle, 10001);
            } catch (Exception e) {

            }

        }

        @Override
        @JavascriptInterface
        public void PageSwitch(String json) {
            try { //{"url":"", "title":"", "type":3|4|5, "id":22, "tools":{"isShare":"1|0", "isFullScreen":"1|0", "isCollect": "1|0"}}
                JSONObject info = new JSONObject(json);
                String url = info.optString("url");
                String title = info.optString("title");
                String type = info.optString("type"); //3 文章，4 房秀，5 日记
                int id = info.optInt("id");
                JSONObject tools = info.optJSONObject("tools");
                boolean isShare = false;
                boolean isFullScreen = false;
                boolean isCollect = false;
                if (tools != null) {
                    isShare = tools.optInt("isShare") == 1;
                    isFullScreen = tools.optInt("isFullScreen") == 1;
                    isCollect = tools.optInt("isCollect") == 1;
                }

                switch (type) {
                    case "3":
                        PageNavigator.openArticlePage(WebJSActivity.this, String.valueOf(id));
                        break;
                    case "4":
                        PageNavigator2.openHouseShowDetail(WebJSActivity.this, String.valueOf(id));
                        break;
                    case "5":
                        PageNavigator2.openDiaryDetail(WebJSActivity.this, String.valueOf(id));
                        break;
                    default:
                        super.PageSwitch(json);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                callBack(json, json);
            }
        }

        @JavascriptInterface
        public void pageSwitch(String json) {
            Logger.logError("==========pageSwitch params:" + json);
            try {
                backPressed = false;
                JSONObject info = new JSONObject(json);
                String baseUrl = info.optString("baseurl");
                String page = info.optString("page");
                String title = info.optString("title");
                String titleHideFlag = info.optString("isthide");
                String bottomHideFlag = info.optString("isbhide");
                String fullScreen = info.optString("isfull");
                String iconRight = info.optString("iconright");

                if (StringUtils3.isEmpty(iconRight)) {
                    iconRight = "0";
                }

                PageNavigator.openWebPage(WebJSActivity.this,
                        baseUrl, page, title, titleHideFlag, bottomHideFlag,
                        fullScreen, iconRight, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void jumpToSetUserinfo() {
            PageNavigator.startActivity(WebJSActivity.this, AccountDataEditorActivity.class, null, 10002, false);
        }
    }

    @Subscribe
    public void onEventCloseArticle(EventBusItems.CloseArticle event) {
        if (event != null && event.isNeedRefresh()) {
            webView.loadSecretUrl(currentJsInfo.getBaseurl() + currentJsInfo.getPage(), true);
        }
    }

    @Subscribe
    public void onEventRefreshCollect(EventBusItems.RefreshCollect event) {
        if (currentJsInfo == null) {
            return;
        }
        String currentUrl = currentJsInfo.getBaseurl() + currentJsInfo.getPage();
        webView.loadSecretUrl(currentUrl, true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }
}
