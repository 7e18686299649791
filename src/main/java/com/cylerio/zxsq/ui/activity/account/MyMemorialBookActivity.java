/*
 * Shows a single ArticleDetail, normally a memorial book, in a SecretWebView that is wrapped in a
 * header with back, share and collect buttons. onCreate takes the article from the intent or the
 * saved state and builds the views and the JavaScript bridge; it then asks the server for the
 * collect state and, for memorial books, for the book list that decides what is shown. The one
 * article object is shared state: collect callbacks, bridge methods and returning screens change
 * it, and it goes back to the caller as the result on exit. Returning screens are told apart in
 * onActivityResult by request code: 10002 login, 10003 detail pages, 10004 profile editing, plus
 * the share code.
 */
package com.cylerio.zxsq.ui.activity.account;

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
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.base.JsNotice;
import com.cylerio.api.bean.common.MemorialBookBean;
import com.cylerio.api.bean.friend.hzone.hzone.ArticleDetail;
import com.cylerio.api.bean.friend.hzone.hzone.CollectCheck;
import com.cylerio.api.bean.friend.hzone.hzone.ShareInfo;
import com.cylerio.api.bean.user.User;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.rebuild.h5test.JavaScriptInterface;
import com.cylerio.zxsq.rebuild.product.NewProductDetailsAActivity;
import com.cylerio.zxsq.ui.activity.advertise.WebArticleDetailActivity;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.ui.activity.share.NewShareShowActivity;
import com.cylerio.zxsq.utils.JavaScriptUtil;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.SecretWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.ApiCallback;
import unnamed.AnimationHelper;
import unnamed.AppConfig;
import unnamed.Logger;
import unnamed.BaseItemClickListener;
import unnamed.CollectApi;
import unnamed.DialogButtonListener;
import unnamed.ListViewHelper;
import unnamed.MemorialBookAdapter;
import unnamed.NumberParser;
import unnamed.DeviceInfoHelper;
import unnamed.StringUtils3;
import unnamed.ToastUtils;
import unnamed.PageNavigator2;
import unnamed.ApiManager;

// 我的装修纪念册
public class MyMemorialBookActivity extends CopyOfBaseActivity {
    /**
     * The article-detail layout is reused, so every id that initViews looks up must exist in it.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_article_detail;
    }

    // 文章详情JS对象：要添加的JS方法写在这里
    public class ArticleDetailJS extends JavaScriptUtil {
        /**
         * The fourth superclass argument is passed as null; the other three tie the bridge to this
         * activity, a page tag and the WebView it serves.
         */
        public ArticleDetailJS(Activity context, String fromPageTag, WebView webView) {
            super(context, fromPageTag, webView, null);
        }

        /**
         * 至全屏查看
         *
         * @param isShow 是否显示全屏图片：1显示，0隐藏
         */
        @JavascriptInterface
        public void setImageShowForFull(final String isShow) {
            Logger.logError("setImageShowForFull :" + isShow);

            // Bridge methods are called off the UI thread, so the header change is posted to the
            // WebView's queue. That queue is the same one handleBack uses.
            MyMemorialBookActivity.this.webView.post(new Runnable() {
                @Override
                public void run() {
                    // Only "1" and "0" change anything; null, empty or any other value leaves the
                    // full-screen state and the header as they are.
                    if (!StringUtils3.isEmpty(isShow) && isShow.equals("1")) {
                        imageFullScreen = true;
                        headerView.setVisibility(View.GONE);
                    } else if (!StringUtils3.isEmpty(isShow) && isShow.equals("0")) {
                        imageFullScreen = false;
                        headerView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        /**
         * 打开web页面，独立的一个webactivity
         *
         * @param params 参数是一个josn字符串，{"baseurl":"1","page":"/asd/asd/sa/","title":"文章",
         *               "isthide":"0","isbhide":"0",isfull:1}
         *               "title" 上导航标题  "isthide":"0" 是否隐藏上导航  "isbhide" 是否隐藏下导航  "isfull" 是否全屏
         */
        @JavascriptInterface
        public void pageSwitch(String params) {
            Logger.logError("==========pageSwitch params:" + params);
            try {
                // Malformed JSON throws and is only printed, so nothing opens. optString returns
                // "" for a missing key, so absent fields reach openWebPage as empty strings.
                JSONObject jsonObject = new JSONObject(params);
                String baseurl = jsonObject.optString("baseurl");
                String pageUrl = jsonObject.optString("page");
                String title = jsonObject.optString("title");
                String isThide = jsonObject.optString("isthide");
                String isBhide = jsonObject.optString("isbhide");
                String isFull = jsonObject.optString("isfull");
                String iconRight = jsonObject.optString("iconright");
                // A missing or empty iconright is sent as "0", so openWebPage always gets a value
                // for it.
                if (StringUtils3.isEmpty(iconRight)) {
                    iconRight = "0";
                }
                PageNavigator.openWebPage(MyMemorialBookActivity.this, baseurl, pageUrl, title, isThide, isBhide, isFull, iconRight, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void jumpToForemanList(String params) {
            Logger.logError("==========jumpToForemanList params:");
            try {
                // Any JSON failure is swallowed silently; a payload with no resource key opens the
                // list with "".
                JSONObject jsonObject = new JSONObject(params);
                PageNavigator.openNearbyForemanList(MyMemorialBookActivity.this,
                        jsonObject.optString("resource"));
            } catch (JSONException e) {
            }
        }

        /**
         * 跳转到商品详情
         *
         * @param params 参数是一个josn字符串
         */
        @JavascriptInterface
        public void jumpToProductDetail(String params) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                String goodsCode = jsonObject.optString("goods_code");
                // Without a goods_code nothing opens. order_source is copied only when the key
                // exists, so getString cannot throw for a missing key here.
                if (!StringUtils3.isEmpty(goodsCode)) {
                    Bundle bundle = new Bundle();
                    if (jsonObject.has("order_source")) {
                        bundle.putString("order_source_name", jsonObject.getString("order_source"));
                    }
                    bundle.putString("product_goods_code", goodsCode);
                    PageNavigator.startActivity(MyMemorialBookActivity.this, NewProductDetailsAActivity.class, bundle, false);
                }
            } catch (JSONException e) {
            }
        }

        @JavascriptInterface
        public void jumpToDetail(String params) {
            if (!StringUtils3.isEmpty(params)) {
                try {
                    // Any exception, including a failed fastjson parse, is swallowed, so a bad
                    // payload just opens nothing.
                    ArticleDetail articleDetail = JSON.parseObject(params, ArticleDetail.class);
                    // Diary titles depend on the viewer. If the logged-in user's id equals the
                    // provider id as a string, the title is "my diary"; otherwise, or when nobody
                    // is logged in, it is "user diary".
                    if (articleDetail.getType() == ArticleDetail.TYPE_DIARY) {
                        User user = ZxsqApplication.getInstance().getUser();
                        if (user != null && String.valueOf(articleDetail.getProviderId()).equals(user.getUser_id())) {
                            articleDetail.setTitle("我的日记");
                        } else {
                            articleDetail.setTitle("用户日记");
                        }
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("param_article", articleDetail);
                    // Opens another instance of this activity under request 10003;
                    // onActivityResult then compares the returned article's collect flag with this
                    // one.
                    PageNavigator.startActivity(MyMemorialBookActivity.this, MyMemorialBookActivity.class,
                            bundle, 10003);
                } catch (Exception e) {

                }
            }
        }

        /**
         * 跳转到文章详情
         *
         * @param params 参数是一个josn字符串
         *               {"url":"文章url地址", "title":"上导航标题", "type":"3、4或5，其它类型交给父类处理", "id":"12" ,
         *               "tools":{"isShare":"0或1（0，不显示分享，1显示分享)", "isFullScreen":"0或1"(0，不显示全屏， 1显示全屏),"isCollect":"0或1"（0不显示收藏，1显示收藏))}
         */
        @Override
        @JavascriptInterface
        public void PageSwitch(String params) {
            // Routes by type. "3" opens the article page by id. "4" (post) and "5" (diary) open
            // WebArticleDetailActivity with a newly built ArticleDetail. Every other type,
            // including a missing one read as "", goes to the superclass.
            try {
                JSONObject jsonObject = new JSONObject(params);
                String url = jsonObject.optString("url");
                String title = jsonObject.optString("title");
                String type = jsonObject.optString("type");
                int id = jsonObject.optInt("id");
                JSONObject toolsJson = jsonObject.optJSONObject("tools");
                int isCollect = 0;
                int isShare = 0;
                if (toolsJson != null) {
                    isShare = toolsJson.optInt("isShare");
                    toolsJson.optInt("isFullScreen");
                    isCollect = toolsJson.optInt("isCollect");
                }
                if (type.equals("3")) {// 文章
                    PageNavigator.openArticlePage(MyMemorialBookActivity.this, String.valueOf(id), 10003);
                } else if (!type.equals("4") && !type.equals("5")) {
                    super.PageSwitch(params);
                } else {
                    // For example, type "4" gives TYPE_POST and "5" gives TYPE_DIARY; only those
                    // two can reach this line.
                    int articleType = type.equals("4") ? ArticleDetail.TYPE_POST : ArticleDetail.TYPE_DIARY;
                    ArticleDetail articleDetail = new ArticleDetail(id, url, title,
                            articleType, 0, isCollect, isShare);
                    if (articleDetail.getType() == ArticleDetail.TYPE_DIARY) {
                        User user = ZxsqApplication.getInstance().getUser();
                        if (user != null && String.valueOf(articleDetail.getProviderId()).equals(user.getUser_id())) {
                            articleDetail.setTitle("我的日记");
                        } else {
                            articleDetail.setTitle("用户日记");
                        }
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(WebArticleDetailActivity.IntentConstants.getArticleKey(), articleDetail);
                    // Both posts and diaries are flagged as diaries for the detail screen, so
                    // isDiary is always true on this branch.
                    boolean isDiary = articleDetail.getType() == ArticleDetail.TYPE_DIARY || articleDetail.getType() == ArticleDetail.TYPE_POST;
                    bundle.putBoolean(WebArticleDetailActivity.IntentConstants.getIsDiaryKey(), isDiary);
                    PageNavigator.startActivity(MyMemorialBookActivity.this, WebArticleDetailActivity.class,
                            bundle, 10003);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // The finally block makes the superclass callback run even when parsing threw,
                // with the raw params as both arguments.
                super.callBack(params, params);
            }
        }

        @JavascriptInterface
        public void commentSuccess(String params) {
            //更新成功  本地处理 不需要获取文章详情的 评论数量
            if (article.getType() == ArticleDetail.TYPE_POST || ArticleDetail.TYPE_ARTICLE == article.getType()) {
                article.setCommented(article.getCommented() + 1);
            }
        }

        @JavascriptInterface
        public void jumpToSetUserinfo() {
            // Request 10004 makes onActivityResult reload the article URL when the profile editor
            // returns OK.
            PageNavigator.startActivity(MyMemorialBookActivity.this, AccountDataEditorActivity.class, null, 10004, false);
        }
    }

    /**
     * Created while the activity is built, this handler posts to the main thread; it only delays
     * hiding the progress bar.
     */
    private Handler handler = new Handler();
    /**
     * Read in onCreate, changed by collect, bridge and result callbacks, saved in
     * onSaveInstanceState and returned on exit.
     */
    private ArticleDetail article;
    private TextView titleView;
    private ImageButton collectButton;
    private ProgressBar progressBar;
    private DataLoadingLayout loadingLayout;
    private SecretWebView webView;
    /**
     * 分享按钮
     */
    private ImageButton shareButton;
    /**
     * 分享提示动画
     */
    private ImageButton shareAnimView;
    /**
     * ******
     * 控制WebView是否全屏显示
     * *******
     */
    public boolean imageFullScreen;
    /**
     * 中间全屏控制
     */
    private View headerView;

    /**
     * Kept as a field so onActivityResult can push the share result back to the page through
     * Notification.
     */
    private JavaScriptInterface jsInterface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent extra wins, and the saved state is used only when the intent has none.
        article = getIntent().getParcelableExtra("param_article");
        if (article == null) {
            if (savedInstanceState != null) {
                article = savedInstanceState.getParcelable("param_article");
            }
        }
        // Finishing and returning here keeps initViews and the loaders from running with a null
        // article; webView stays null, so onDestroy skips its teardown.
        if (article == null) {
            ToastUtils.showCenterToast(this, "参数信息错误");
            finish();
            return;
        }
        // initViews must run first, because both loaders' callbacks use collectButton, webView and
        // loadingLayout.
        initViews();
        loadCollectState();
        loadMemorialBook();
    }

    @Override
    public void onPause() {
        if (webView != null) {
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
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * 加载收藏状态
     */
    private void loadCollectState() {
        // Runs only for a logged-in user when the article asks for a refresh. Diaries are looked
        // up by provider id and all other types by article id.
        if (ZxsqApplication.getInstance().isLogged() && article.isRefreshCollectState()) {
            CollectApi.getInstance().checkCollect(pageName, String.valueOf(article.getType() == ArticleDetail.TYPE_DIARY ? article.getProviderId() : article.getId()),
                    String.valueOf(article.getType()), new ApiCallback<BaseResponse<CollectCheck>>() {
                        @Override
                        public void onSuccess(BaseResponse<CollectCheck> response) {
                            CollectCheck collectCheck = response.data;
                            // The model and the icon are updated together, so the next tap on
                            // collect reads the right current state.
                            article.setCollected(collectCheck.getIs_sc());
                            collectButton.setImageResource(article.getCollected() == 1 ?
                                    R.drawable.icon_has_collection : R.drawable.icon_shoucang);
                        }

                        @Override
                        public void onFailure(int code, BaseResponse<CollectCheck> response) {
                            ToastUtils.showCenterToast(MyMemorialBookActivity.this, response.getMsg());
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            ToastUtils.showCenterToast(MyMemorialBookActivity.this, throwable.getMessage());
                        }
                    });
        }
    }

    private void loadMemorialBook() {
        // Does nothing unless a user is logged in and the article is a memorial book; the article
        // id is sent as user_id.
        if (ZxsqApplication.getInstance().isLogged() && article.getType() == ArticleDetail.TYPE_COMMEMORATE) {
            Map<String, String> params = new HashMap<>();
            params.put("user_id", String.valueOf(article.getId()));
            ApiManager.getInstance().getCommonApi().getOtherMemorialBook(params).subscribe(new ApiCallback<BaseResponse<MemorialBookBean>>() {
                @Override
                public void onSuccess(BaseResponse<MemorialBookBean> response) {
                    // The page URL loads when there is no data, isInfo is not 1 or the list is
                    // empty. Otherwise a "no memorial book" message is shown with a grid of the
                    // returned books and a booking button.
                    if (response.data == null || response.data.isInfo != 1 ||
                            response.data.list == null || response.data.list.size() <= 0) {
                        Logger.logError("-------->hoemUrl:" + article.getUrl());
                        webView.loadSecretUrl(article.getUrl(), true);
                    } else {
                        loadingLayout.showFailureMessage(getString(R.string.not_memorial_book));
                        loadingLayout.showAppointmentGrid(new DialogButtonListener(pageName, "goforeman") {
                            @Override
                            public void handleClick(View v) {
                                // The booking button always passes the memorial-book source;
                                // itemClickListener handles taps on grid items.
                                setDialogMessageForPage("APP_ACT_MEMORIALBOOK");
                            }
                        }, itemClickListener, "去预约装修", new MemorialBookAdapter(MyMemorialBookActivity.this, response.data.list));
                    }
                }

                @Override
                public void onFailure(int code, BaseResponse<MemorialBookBean> response) {
                    loadingLayout.showFailureMessage(getString(R.string.network_error));
                }

                @Override
                public void onError(Throwable throwable) {
                    loadingLayout.showFailureMessage(getString(R.string.network_error));
                }
            });
        }
    }

    /**
     * 开通装修纪念册订单来源数据设置
     *
     * @param source
     */
    public void setDialogMessageForPage(String source) {
        Bundle bundle = new Bundle();
        // An empty or null source falls back to the memorial-book source, so the order always has
        // one.
        if (StringUtils3.isEmpty(source)) {
            source = "APP_ACT_MEMORIALBOOK";
        }
        bundle.putString("order_source_name", source);
        DeviceInfoHelper.putPushOtherExtras(bundle, source, "", "", "");
        PageNavigator.startOrderBooking(this, bundle, false);
    }

    /**
     * Field initializers run when the activity is built, before onCreate, so this listener and the
     * button listeners below already exist when initViews and loadMemorialBook use them.
     */
    private BaseItemClickListener itemClickListener = new BaseItemClickListener(pageName, "goMemorialbook") {

        @Override
        public void handleItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            Bundle bundle = new Bundle();
            MemorialBookBean.ListBean aBean = ((MemorialBookAdapter) parent.getAdapter()).getItem(position);
            if (aBean != null) {
                // userId is parsed with 0 as the fallback and used as both the id and the fifth
                // argument. For example, "123" gives 123, while an unparsable value gives 0 for
                // both.
                ArticleDetail ardicleDetail = new ArticleDetail(NumberParser.parseInt(aBean.userId, 0), aBean.url
                        , "装修纪念册", ArticleDetail.TYPE_COMMEMORATE, NumberParser.parseInt(aBean.userId, 0), 0, 0);
                bundle.putParcelable(
                        "param_article", ardicleDetail);
                // Request code -1 is passed, so onActivityResult has no branch for this screen.
                PageNavigator.startActivity(MyMemorialBookActivity.this, WebArticleDetailActivity.class, bundle, -1);
            }
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Pairs with the fallback in onCreate, so a recreated activity still has its article.
        super.onSaveInstanceState(outState);
        if (article != null) {
            outState.putParcelable("param_article", article);
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        findViewById(R.id.img_btn_left).setOnClickListener(backClickListener);
        headerView = findViewById(R.id.rl_title);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(article.getTitle());
        shareButton = (ImageButton) findViewById(R.id.img_btn_right_one);
        shareButton.setOnClickListener(shareClickListener);
        collectButton = (ImageButton) findViewById(R.id.img_btn_right_two);
        // The icon starts from the article's collected flag; loadCollectState may change it later.
        collectButton.setImageResource(article.getCollected() == 1 ?
                R.drawable.icon_has_collection : R.drawable.icon_shoucang);
        collectButton.setOnClickListener(collectClickListener);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        loadingLayout = (DataLoadingLayout) findViewById(R.id.v_Loading);
        loadingLayout.resetLoadingBackground();

        // The WebView is built in code and added to the web_views container. It must exist before
        // initBackToTop, which registers a scroll callback on it.
        webView = new SecretWebView(this);
        webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        ((ViewGroup) findViewById(R.id.web_views)).addView(webView);

        // 分享提示动画
        shareAnimView = (ImageButton) findViewById(R.id.img_btn_right_anim);
        if (article.getType() == ArticleDetail.TYPE_ARTICLE) {//如果是文章 回到顶部
            initBackToTop();
        }

        // Memorial books and plain HTML pages never show the collect button.
        if (article.getType() == ArticleDetail.TYPE_COMMEMORATE || article.getType() == ArticleDetail.TYPE_HTML) {
            collectButton.setVisibility(View.GONE);
        }
        //是否显示分享
        if (article.getNeedShare() == 1) {
            shareButton.setVisibility(View.VISIBLE);
            // 分享提示动画
            if (article.getType() == ArticleDetail.TYPE_DIARY || article.getType() == ArticleDetail.TYPE_POST || article.getType() == ArticleDetail.TYPE_ARTICLE) {
                AnimationHelper.startAnimation(shareAnimView);
            }
        } else {
            shareButton.setVisibility(View.GONE);
            shareAnimView.setVisibility(View.GONE);
        }
        // The bridge is registered before any URL loads, so page scripts can call it under the
        // name HZ_APP_JSSDK from the first page on.
        jsInterface = new ArticleDetailJS(this, "-", webView);
        webView.addJavascriptInterface(jsInterface, "HZ_APP_JSSDK");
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
        // 先阻止加载网络图片，页面加载完成后再放开
        settings.setBlockNetworkImage(true);
        String oldUserAgent = settings.getUserAgentString();
        oldUserAgent = StringUtils3.isEmpty(oldUserAgent) ? "" : oldUserAgent;
        String realUserAgent = PageNavigator2.getUserAgent();
        // The app suffix is joined directly to the platform agent with no separator; a null or
        // empty platform agent leaves only the suffix.
        realUserAgent = String.format("%s%s", oldUserAgent, realUserAgent);
        settings.setUserAgentString(realUserAgent);

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is sent through loadSecretUrlOnHost with the article URL as the
                // host argument. Returning true stops the WebView from loading the URL itself.
                webView.loadSecretUrlOnHost(url, article.getUrl());
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Lifts the image block set in initViews; this is reached on every finished page
                // load, not only the first.
                settings.setBlockNetworkImage(false);
                Logger.logError("链接：" + url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadingLayout.showFailureMessage(getResources().getString(R.string.network_error));
                // The reload button loads the original article URL again, not the failing one, and
                // hides the failure layout.
                loadingLayout.setOnReloadClickListener(new DialogButtonListener(pageName, "refresh") {
                    @Override
                    public void handleClick(View v) {
                        webView.loadSecretUrl(article.getUrl(), true);
                        loadingLayout.hide();
                    }
                });
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();
            }
        };
        webView.setWebViewClient(webViewClient);
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                VdsAgent.onProgressChangedStart(view, newProgress);
                // The first progress event after the bar was hidden shows the bar and the loading
                // overlay again, so each new load shows them.
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                    loadingLayout.showLoading();
                }
                progressBar.setProgress(newProgress);
                // For example, progress 40 only moves the bar, while 100 hides the bar and the
                // overlay 100 ms later through the main-thread handler.
                if (newProgress == 100) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            loadingLayout.hide();
                        }
                    }, 100);
                }
                super.onProgressChanged(view, newProgress);
                VdsAgent.onProgressChangedEnd(view, newProgress);
            }
        };
        webView.setWebChromeClient(webChromeClient);
        VdsAgent.setWebChromeClient(webView, webChromeClient);
        String model = DeviceInfoHelper.getDeviceModel();
        // Device models whose name starts with "mi 2", in any case, render in software; other
        // devices on API 11 or later render in hardware.
        if (!StringUtils3.isEmpty(model) && model.toLowerCase().startsWith("mi 2")) {
            webView.setLayerType(android.view.View.LAYER_TYPE_SOFTWARE, null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.setLayerType(android.view.View.LAYER_TYPE_HARDWARE, null);
        }
        // Remote WebView debugging is turned on for every environment except "online", on API 19
        // or later where the call exists.
        if (!"online".equals(AppConfig.environment) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);//开启WebView调试
        }
    }

    /**
     * 文章回到顶部
     */
    private void initBackToTop() {
        // The button starts hidden and is shown only once the scroll offset passes one view
        // height. For example, with a height of 1000, scrollY 1200 shows it and scrollY 800 hides
        // it.
        final View backToTopView = findViewById(R.id.txt_to_top);
        backToTopView.setVisibility(View.GONE);
        backToTopView.setOnClickListener(new DialogButtonListener(pageName, "backtotop") {
                                             @Override
                                             public void handleClick(View v) {
                                                 // WebView滑动到顶部
                                                 ListViewHelper.scrollToTop(webView);
                                             }
                                         }
        );
        webView.setOnScrollChangedCallback(new SecretWebView.ScrollChangedListener() {
            @Override
            public void onScrollChanged(int dx, int dy) {
                if (webView.getScrollY() > webView.getHeight()) {
                    backToTopView.setVisibility(View.VISIBLE);
                } else {
                    backToTopView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, so the system never closes the screen directly;
        // handleBack decides.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 应用统一返回，关闭页面
     */
    private void handleBack() {
        // Back happens in steps. An open full-screen image is closed first through the page's
        // imgClose script, then web history is walked back, and last the screen finishes with
        // RESULT_OK and the current article.
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (imageFullScreen) {
                    imageFullScreen = false;
                    headerView.setVisibility(View.VISIBLE);
                    webView.loadSecretUrl("javascript:imgClose()", false);
                } else if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("param_article", article);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    private DialogButtonListener backClickListener = new DialogButtonListener(pageName, "back") {
        @Override
        public void handleClick(View v) {
            handleBack();
        }
    };
    private DialogButtonListener shareClickListener = new DialogButtonListener(pageName, "share") {
        @Override
        public void handleClick(View v) {
            share();
        }
    };
    private DialogButtonListener collectClickListener = new DialogButtonListener(pageName, "collect") {
        @Override
        public void handleClick(View v) {
            // When logged in, the pending flag is cleared and the current state is toggled:
            // collected 1 goes through addCollect and becomes 0, anything else goes through
            // addCollectWithImage and becomes 1.
            if (ZxsqApplication.getInstance().isLogged()) {
                collectPending = false;
                int id = article.getType() == ArticleDetail.TYPE_DIARY ? article.getProviderId()
                        : article.getId();
                if (article.getCollected() == 1) {
                    CollectApi.getInstance().addCollect(pageName, String.valueOf(id), String.valueOf(article.getType()), new ApiCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse response) {
                            article.setCollected(0);
                            collectButton.setImageResource(R.drawable.icon_shoucang);
                            ToastUtils.showCenterToast(MyMemorialBookActivity.this, "取消收藏成功");
                        }

                        @Override
                        public void onFailure(int code, BaseResponse response) {
                            ToastUtils.showCenterToast(getApplicationContext(), response.getMsg());
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            ToastUtils.showCenterToast(getApplicationContext(), throwable.getMessage());
                        }
                    });
                } else {
                    CollectApi.getInstance().addCollectWithImage(pageName, String.valueOf(id),
                            String.valueOf(article.getType()), "", new ApiCallback<BaseResponse>() {
                                @Override
                                public void onSuccess(BaseResponse response) {
                                    article.setCollected(1);
                                    collectButton.setImageResource(R.drawable.icon_has_collection);
                                    ToastUtils.showCenterToast(MyMemorialBookActivity.this, "收藏成功");
                                }

                                @Override
                                public void onFailure(int code, BaseResponse response) {
                                    ToastUtils.showCenterToast(MyMemorialBookActivity.this, response.getMsg());
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    ToastUtils.showCenterToast(MyMemorialBookActivity.this, throwable.getMessage());
                                }
                            });
                }
            } else {
                // When logged out, the tap is remembered and login opens under 10002;
                // onActivityResult repeats it once login returns OK.
                collectPending = true;
                PageNavigator.startLoginForResult(MyMemorialBookActivity.this, 10002);
            }
        }
    };
    /**
     * True only between a logged-out collect tap and the login result, so the collect is retried
     * after login only when the user asked for it.
     */
    private boolean collectPending = false;
    /**
     * Blocks a second share request while one is in flight; each of the three callbacks clears it.
     */
    private boolean shareInProgress = false;

    private void share() {
        // The hint animation stops on every tap, even when a request is already running and the
        // tap does nothing else.
        AnimationHelper.stopAnimation(shareAnimView);
        if (!shareInProgress) {
            shareInProgress = true;
            String type = String.valueOf(article.getType());
            String id = String.valueOf(article.getId());
            if (article.getType() == ArticleDetail.TYPE_DIARY) {
                id = String.valueOf(article.getProviderId());
            }
            Map<String, String> params = new HashMap<>();
            params.put("url", article.getUrl());
            params.put("type", type);
            params.put("type_id", id);
            ApiManager.getInstance().getContentApi().getShare(params).subscribe(new ApiCallback<BaseResponse<ShareInfo>>() {
                @Override
                public void onSuccess(BaseResponse<ShareInfo> response) {
                    shareInProgress = false;
                    ShareInfo shareInfo = response.data;
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("title", shareInfo.getTitle());
                        jsonObject.put("titleurl", shareInfo.getUrl());
                        jsonObject.put("text", shareInfo.getContent());
                        jsonObject.put("url", shareInfo.getUrl());
                        jsonObject.put("site", "示例家居");
                        jsonObject.put("siteurl", shareInfo.getUrl());
                        //没有图片地址的时候给个默认地址
                        if (StringUtils3.isEmpty(shareInfo.getImg_url())) {
                            jsonObject.put("imageurl", "http://img.example/share/share.jpg");
                        } else {
                            jsonObject.put("imageurl", shareInfo.getImg_url());
                        }
                        Intent intent = new Intent(MyMemorialBookActivity.this, NewShareShowActivity.class);
                        intent.putExtra("share_params", jsonObject.toString());
                        intent.putExtra("share_from_article_detail", true);
                        // The share screen answers under the shared request code, and
                        // onActivityResult forwards its result to the page.
                        startActivityForResult(intent, WebArticleDetailActivity.IntentConstants.getShareRequestCode());
                    } catch (Exception e) {
                        ToastUtils.showCenterToast(MyMemorialBookActivity.this, e.getMessage());
                    }
                }

                @Override
                public void onFailure(int code, BaseResponse<ShareInfo> response) {
                    shareInProgress = false;
                    showToastIfNotEmpty(response.getMsg());
                }

                @Override
                public void onError(Throwable throwable) {
                    shareInProgress = false;
                    showToastIfNotEmpty(throwable.getMessage());
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled screen changes nothing here.
        if (resultCode == RESULT_OK) {
            if (requestCode == 10002) {
                // For a memorial book, if login still left no user the screen closes; otherwise
                // the book check and the page load both run again.
                if (article.getType() == ArticleDetail.TYPE_COMMEMORATE) {
                    if (!ZxsqApplication.getInstance().isLogged()) {
                        finish();
                    } else {
                        loadMemorialBook();
                        webView.loadSecretUrl(article.getUrl(), true);
                    }
                } else {
                    int id = article.getType() == ArticleDetail.TYPE_DIARY ? article.getProviderId() : article.getId();
                    // After login the title switches to "my diary" only when the diary belongs to
                    // the new user; other cases keep the current title.
                    if (article.getType() == ArticleDetail.TYPE_DIARY) {
                        User user = ZxsqApplication.getInstance().getUser();
                        if (user != null && String.valueOf(article.getProviderId()).equals(user.getUser_id()))
                            titleView.setText("我的日记");
                    }
                    CollectApi.getInstance().checkCollect(pageName, String.valueOf(id),
                            String.valueOf(article.getType()), new ApiCallback<BaseResponse<CollectCheck>>() {
                                @Override
                                public void onSuccess(BaseResponse<CollectCheck> response) {
                                    CollectCheck collectCheck = response.data;
                                    article.setCollected(collectCheck.getIs_sc());
                                    collectButton.setImageResource(article.getCollected() == 1 ?
                                            R.drawable.icon_has_collection : R.drawable.icon_shoucang);
                                    // Finishes a collect tap made while logged out, but only when
                                    // the item is not yet collected, so an item that is already
                                    // collected is not toggled back. handleClick ignores its view,
                                    // so null is accepted.
                                    if (collectCheck.getIs_sc() == 0 && collectPending) {
                                        collectClickListener.handleClick(null);
                                    }
                                }

                                @Override
                                public void onFailure(int code, BaseResponse<CollectCheck> response) {
                                    ToastUtils.showCenterToast(MyMemorialBookActivity.this, response.getMsg());
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    ToastUtils.showCenterToast(MyMemorialBookActivity.this, throwable.getMessage());
                                }
                            });
                }
            } else if (requestCode == 10003 && data != null) {
                ArticleDetail articleDetail = data.getParcelableExtra("param_article");
                // The page reloads only when the child screen changed the collect flag, which
                // keeps this page and the article in step.
                if (article != null && articleDetail != null && articleDetail.getCollected() != article.getCollected()) {
                    article.setCollected(articleDetail.getCollected());
                    webView.loadSecretUrl(article.getUrl(), true);
                }
            } else if (requestCode == 10004) {
                webView.loadSecretUrl(article.getUrl(), true);
            } else if (requestCode == WebArticleDetailActivity.IntentConstants.getShareRequestCode() && data != null) {
                // A missing share_result reads as 2, and only 1 counts as success. For example, 0
                // or a missing value sends "false".
                int result = data.getIntExtra("share_result", 2);
                JsNotice notice = new JsNotice();
                notice.setType("1096");
                notice.setNotice(Boolean.toString(result == 1));
                notice.setTimestamp(String.valueOf(System.currentTimeMillis()));
                List<JsNotice> notices = new ArrayList<>();
                notices.add(notice);
                // The result goes to the page as a one-element JSON list with notice type "1096"
                // and the current time in milliseconds.
                if (jsInterface != null) {
                    jsInterface.Notification(new Gson().toJson(notices));
                }
            }
        }
    }
}
