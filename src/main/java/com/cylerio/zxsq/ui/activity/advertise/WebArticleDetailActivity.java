/*
 * Shows an article's web page in a WebView built in code and bridges that page to native screens.
 * initViews builds the screen from the article and menu flag read in parseIntent, registers a
 * JavaScript bridge, and sends every navigation through the WebView's own loader. Login and
 * house-selection callbacks are handed to this activity, which answers each once in
 * onActivityResult; share results go back to the page as a JSON notice. Back first walks the web
 * history, then returns the article and the release flag to the caller.
 */
package com.cylerio.zxsq.ui.activity.advertise;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.cylerio.api.bean.base.JsNotice;
import com.cylerio.api.bean.friend.hzone.hzone.ArticleDetail;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.rebuild.h5test.JavaScriptInterface;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyBookingActivity;
import com.cylerio.zxsq.utils.JavaScriptUtil;
import com.cylerio.zxsq.widget.SecretWebView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.BaseClickListener;
import unnamed.PageNavigator;
import unnamed.PageNavigator2;
import unnamed.StringUtils3;

/**
 * 文章详情(H5)：加载 ArticleDetail 的地址，页面通过 HZ_APP_JSSDK 调用原生能力。
 */
@SuppressLint("JavascriptInterface")
public class WebArticleDetailActivity extends CopyOfBaseActivity {

    /**
     * Extra key for the ArticleDetail parcelable; goBack also uses it to hand the article back in
     * the result.
     */
    public static final String EXTRA_ARTICLE = "param_article";
    /**
     * Extra key deciding whether the action bar's right button stays visible; parseIntent defaults
     * it to true.
     */
    public static final String EXTRA_SHOW_MENU = "extra_flag";

    /**
     * Boolean returned to the caller by goBack, taken from the result of request 10004.
     */
    private static final String KEY_HAS_RELEASE = "has_release";
    private static final String KEY_NEED_CLOSE = "need_close";
    private static final String KEY_IS_DIARY = "is_diary";
    private static final String KEY_FROM_ADVERT = "from_advert";
    private static final String KEY_BACK_RESULT = "back_result";
    private static final int REQUEST_CODE_LOGIN = 1001;
    /**
     * Request code whose OK result is turned into a share notice for the page.
     */
    private static final int REQUEST_CODE_SHARE = 10086;
    /**
     * Request code whose result is handed to selectHouseCallback.
     */
    private static final int REQUEST_CODE_SELECT_HOUSE = 10087;

    /** 各页面传参用的键与请求码 */
    public static final class IntentConstants {
        /**
         * Several getters are aliases: five return EXTRA_ARTICLE, three return EXTRA_SHOW_MENU and
         * three return REQUEST_CODE_SHARE, so any of them reaches the same extra or request code.
         */
        public static String getArticleDetailKey() { return EXTRA_ARTICLE; }
        public static String getArticleKey() { return EXTRA_ARTICLE; }
        public static String getKeyArticleDetail() { return EXTRA_ARTICLE; }
        public static String getArticleExtraKey() { return EXTRA_ARTICLE; }
        public static String getDetailKey() { return EXTRA_ARTICLE; }
        public static String getExtraFlagKey() { return EXTRA_SHOW_MENU; }
        public static String getKeyExtraFlag() { return EXTRA_SHOW_MENU; }
        public static String getBooleanFlagKey() { return EXTRA_SHOW_MENU; }
        public static String getKeyHasRelease() { return KEY_HAS_RELEASE; }
        public static String getNeedCloseKey() { return KEY_NEED_CLOSE; }
        public static String getIsDiaryKey() { return KEY_IS_DIARY; }
        public static String getFromAdvertKey() { return KEY_FROM_ADVERT; }
        public static String getBackResultKey() { return KEY_BACK_RESULT; }
        public static int getRequestCode() { return REQUEST_CODE_SHARE; }
        public static int getRequestCodeShare() { return REQUEST_CODE_SHARE; }
        public static int getShareRequestCode() { return REQUEST_CODE_SHARE; }
        public static int getRequestCodeSelectHouse() { return REQUEST_CODE_SELECT_HOUSE; }
    }

    /**
     * Both getters return EXTRA_ARTICLE, as articleDetailKey below does; extraFlagKey likewise
     * returns EXTRA_SHOW_MENU.
     */
    public static final class Companion {
        public static String getArticleKey() { return EXTRA_ARTICLE; }
        public static String getArticleDetailKey() { return EXTRA_ARTICLE; }
    }

    public static String articleDetailKey() {
        return EXTRA_ARTICLE;
    }

    public static String extraFlagKey() {
        return EXTRA_SHOW_MENU;
    }

    private ArticleDetail articleDetail;
    private boolean showMenu;
    /**
     * Reported to the caller by goBack; it changes only through an OK result for request 10004.
     */
    private boolean hasRelease;

    private CommonActionBar actionBar;
    private ProgressBar progressBar;
    private SecretWebView webView;
    private Button bookingButton;
    private JavaScriptInterface jsInterface;
    /**
     * Used once for a login result in onActivityResult, then cleared.
     */
    private JavaScriptInterface.LoginCallback loginResultCallback;
    /**
     * Same one-shot pattern, for a house-selection result.
     */
    private JavaScriptInterface.HouseSelectCallback selectHouseCallback;

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        if (intent != null) {
            // May stay null; initViews then shows an empty title and loads nothing.
            articleDetail = intent.getParcelableExtra(EXTRA_ARTICLE);
            // The menu button stays shown unless the caller passes false.
            showMenu = intent.getBooleanExtra(EXTRA_SHOW_MENU, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * Reads articleDetail and showMenu, so both must be set before this runs. The booking button
     * starts hidden until setupBookingButton decides.
     */
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void initViews() {
        actionBar = (CommonActionBar) findViewById(R.id.common_actionbar);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        bookingButton = (Button) findViewById(R.id.btn_submit);
        bookingButton.setVisibility(View.GONE);

        actionBar.setActionBarTitle(articleDetail == null ? "" : articleDetail.getTitle());
        // The back arrow goes through goBack, so like the hardware key it steps through web
        // history before closing.
        actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector, new BaseClickListener(pageName, "back") {
            @Override
            public void handleClick(View v) {
                goBack();
            }
        });
        if (!showMenu) {
            actionBar.setRightImgBtnVisibility(View.GONE);
        }

        // The WebView is created here and added to the web_views container at full size, which is
        // why onDestroy detaches it from its parent before destroying it.
        webView = new SecretWebView(this);
        webView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        ((ViewGroup) findViewById(R.id.web_views)).addView(webView);
        // Through this listener the page can replace the action bar title via the bridge.
        jsInterface = new JavaScriptUtil(this, pageName, webView, new JavaScriptInterface.TitleListener() {
            @Override
            public void onTitle(String jsTitle) {
                actionBar.setActionBarTitle(jsTitle);
            }
        });
        webView.addJavascriptInterface(jsInterface, "HZ_APP_JSSDK");

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        String oldAgent = webSettings.getUserAgentString();
        // The app's suffix is appended to the default agent; an empty default agent leaves only
        // the suffix.
        webSettings.setUserAgentString(String.format("%s%s", StringUtils3.isEmpty(oldAgent) ? "" : oldAgent, PageNavigator2.getUserAgent()));

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link goes to loadSecretUrlOnHost with the article's URL (or null) as the
                // second argument. Returning true stops the WebView from loading the link by
                // itself.
                webView.loadSecretUrlOnHost(url, articleDetail == null ? null : articleDetail.getUrl());
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is visible below 100 and hidden at exactly 100; for example, 40 shows it
                // filled to 40.
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title is used only when the article has no title of its own and the
                // page title is non-empty, so a passed-in title is never overwritten here.
                if ((articleDetail == null || StringUtils3.isEmpty(articleDetail.getTitle())) && !StringUtils3.isEmpty(title)) {
                    actionBar.setActionBarTitle(title);
                }
            }
        });

        // Without an article URL the WebView stays blank.
        if (articleDetail != null && !StringUtils3.isEmpty(articleDetail.getUrl())) {
            webView.loadSecretUrl(articleDetail.getUrl(), true);
        }
    }

    /** 切换actionbar的显示 */
    public void toggleActionBar() {
        if (actionBar.getVisibility() == View.VISIBLE) {
            actionBar.setVisibility(View.GONE);
        } else {
            // Calls applyScrollAlphaFlag with 1.0f and 255 before showing the bar again, so it
            // reappears with those values rather than any left over from earlier.
            actionBar.applyScrollAlphaFlag(1.0f, 255, true);
            actionBar.setVisibility(View.VISIBLE);
        }
    }

    public void setLoginResultCallback(JavaScriptInterface.LoginCallback callback) {
        loginResultCallback = callback;
    }

    public void setSelectHouseCallback(JavaScriptInterface.HouseSelectCallback callback) {
        selectHouseCallback = callback;
    }

    /** 文章页底部的预约按钮 */
    public void setupBookingButton(boolean show, final String jumpType) {
        // The listener is attached even when the button is hidden.
        bookingButton.setVisibility(show ? View.VISIBLE : View.GONE);
        bookingButton.setOnClickListener(new BaseClickListener(pageName, "booking") {
            @Override
            public void handleClick(View v) {
                Bundle bundle = new Bundle();
                // An empty or null jumpType falls back to "article_detail" as the order source.
                bundle.putString("order_source_name", StringUtils3.isEmpty(jumpType) ? "article_detail" : jumpType);
                PageNavigator.startActivity(WebArticleDetailActivity.this, CompanyBookingActivity.class, bundle, -1);
            }
        });
    }

    /** 直接预约装修公司 */
    public void openCompanyBooking(String companyId, int orderFull, String source, int orderPath) {
        Bundle bundle = new Bundle();
        bundle.putString("company_id", companyId);
        // Only orderFull == 1 counts as full; any other value passes false.
        bundle.putBoolean("company_order_full", orderFull == 1);
        bundle.putString("order_source_name", source);
        bundle.putInt("company_order_path", orderPath);
        PageNavigator.startActivity(this, CompanyBookingActivity.class, bundle, -1);
    }

    /**
     * Web history goes first. Only when the WebView cannot go back does the activity finish,
     * always with RESULT_OK, the article and the hasRelease flag, even when nothing changed.
     */
    private void goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_ARTICLE, articleDetail);
        data.putExtra(KEY_HAS_RELEASE, hasRelease);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, so the system never finishes the activity
        // directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The login outcome is read from the application's login state, not from resultCode;
        // success passes an empty string.
        if (requestCode == REQUEST_CODE_LOGIN) {
            if (loginResultCallback != null) {
                if (ZxsqApplication.getInstance().isLogged()) {
                    loginResultCallback.onLoginSuccess("");
                } else {
                    loginResultCallback.onLoginCancel();
                }
                // Cleared after use so a later result cannot fire the same callback twice.
                loginResultCallback = null;
            }
        } else if (requestCode == REQUEST_CODE_SELECT_HOUSE) {
            if (selectHouseCallback != null) {
                Serializable house = data == null ? null : data.getSerializableExtra("nearby_house");
                // Success needs both RESULT_OK and a "nearby_house" extra, and the house reaches
                // the page as Gson JSON. Anything else reports a cancel.
                if (resultCode == RESULT_OK && house != null) {
                    selectHouseCallback.onHouseSelected(new Gson().toJson(house));
                } else {
                    selectHouseCallback.onHouseCancel();
                }
                selectHouseCallback = null;
            }
        } else if (requestCode == REQUEST_CODE_SHARE && resultCode == RESULT_OK && data != null) {
            // A missing "share_result" defaults to 2, so only an explicit 1 yields a notice of
            // "true". The notice goes to the page wrapped in a one-element JSON array.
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
        } else if (requestCode == 10004 && resultCode == RESULT_OK && data != null) {
            // Remembered so goBack can return it to the caller.
            hasRelease = data.getBooleanExtra(KEY_HAS_RELEASE, false);
        }
    }

    @Override
    public void onDestroy() {
        // Detaches the view, removes the bridge and destroys the view, all before super.onDestroy.
        // Nulling the fields makes goBack's null check skip the destroyed view.
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.removeJavascriptInterface("HZ_APP_JSSDK");
            webView.destroy();
            webView = null;
            jsInterface = null;
        }
        super.onDestroy();
    }
}
