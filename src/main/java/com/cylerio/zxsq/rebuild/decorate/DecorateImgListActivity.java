/*
 * Shows one decoration photo album as a web page inside a SecretWebView, while a presenter fetches
 * the same album's data natively to drive the share, collect, official-shop and order buttons.
 * parseIntent reads the album id, initData builds the WebView and loads the album page, initWidget
 * attaches a scroll listener to that WebView, and initListener starts the presenter, so initWidget
 * and initListener depend on views that initData creates. The presenter answers through
 * onEffectLoaded or onEffectLoadFailed, which fill albumData and effectImgs, the state that the
 * click handlers and the page's JavaScript bridge read. EventBus events keep the collect flag in
 * step with other screens and close every registered instance on Back2Home.
 */
package com.cylerio.zxsq.rebuild.decorate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.diary.ShopInfo;
import com.cylerio.api.bean.friend.hzone.effect.EffectImg;
import com.cylerio.api.bean.friend.hzone.effect.EffectImgList;
import com.cylerio.api.bean.friend.hzone.hzone.ShareInfo;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.ui.activity.img.EffctImgBrowseActivity;
import com.cylerio.zxsq.ui.activity.share.NewShareShowActivity;
import com.cylerio.zxsq.utils.JavaScriptUtil;
import com.cylerio.zxsq.utils.JumpType;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.FloatingRPView;
import com.cylerio.zxsq.widget.MyScrollView;
import com.cylerio.zxsq.widget.RoundImageView;
import com.cylerio.zxsq.widget.SecretWebView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;
import com.cylerio.zxsq.widget.textview.SpanTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.AppConfigUtil;
import unnamed.AppContext;
import unnamed.ActivityStack;
import unnamed.AreaLookup;
import unnamed.BaseClickListener;
import unnamed.CollectApi;
import unnamed.DeviceInfoHelper;
import unnamed.EffectImgContract;
import unnamed.EffectImgPresenter2;
import unnamed.EventReporter;
import unnamed.JumpHelper;
import unnamed.Logger;
import unnamed.OrderCallback;
import unnamed.OrderPhonePopManager;
import unnamed.PageNavigator;
import unnamed.PageNavigator2;
import unnamed.PendingRequest;
import unnamed.PushManager;
import unnamed.RedPacketManager;
import unnamed.ApiCallback;
import unnamed.ResponseCallback;
import unnamed.ApiManager;
import unnamed.StringUtils3;
import unnamed.ToastUtils;

public class DecorateImgListActivity extends CopyOfBaseActivity implements EffectImgContract.EffectImgView {

    @Override
    public int getLayoutId() {
        return R.layout.activity_decorate_img_list;
    }

    /**
     * Album id taken from the launching intent; it ends the page URL, the share URL, the presenter
     * request and the collect calls, so a missing extra leaves it null and requestShare returns
     * early.
     */
    private String albumId;
    /**
     * Machine id passed to every presenter load, including reloads from the error view.
     */
    private String sessionKey;
    private TextView officialButton;
    private RoundImageView foremanHeadView;
    private TextView foremanNameView;
    private SpanTextView foremanDescView;
    private ProgressBar progressBar;
    private String albumName;
    private DataLoadingLayout loadingLayout;
    private SecretWebView webView;
    private ImageButton rightOneButton, discountButton;
    private ImageButton collectButton;
    private EffectImgPresenter2 dataPresenter;
    /**
     * Copy of the loaded album's images, refilled on each successful load; a non-empty list is the
     * gate for collecting and sharing, and its first entry supplies the collect thumbnail.
     */
    private List<EffectImg> effectImgs = new ArrayList<>();
    private List<EffectImg> imageList;
    /**
     * Last album result from the presenter; null until the first successful load, so every reader
     * checks it first or runs behind a check on effectImgs.
     */
    private EffectImgList albumData;
    private FloatingRPView floatingRpView;

    /**
     * True only when the current site id is non-empty and differs from the excluded literal; it
     * decides whether the official-shop row may be shown.
     */
    private boolean isSpecialSite = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscriber methods below run only
        // while this instance exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        if (getIntent() != null) {
            albumId = getIntent().getStringExtra("album_id");
            // Any exception while reading the site info is swallowed, leaving isSpecialSite false
            // and the official row hidden.
            try {
                isSpecialSite = !StringUtils3.isEmpty(ZxsqApplication.getInstance()
                        .getSiteInfo().getSite_id())
                        && !"99999".equals(ZxsqApplication.getInstance()
                        .getSiteInfo().getSite_id());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Back arrow and hardware back key share one path: set RESULT_OK, broadcast
        // Back2Home(true), then finish.
        findViewById(R.id.img_btn_left).setOnClickListener(new BaseClickListener(pageName, "goBack") {
            @Override
            public void handleClick(View v) {
                setResult(RESULT_OK);
                // Every registered instance, including copies stacked through jumpToImgList,
                // receives this event and finishes as well.
                EventBus.getDefault().post(new EventBusItems.Back2Home(true));
                finish();
            }
        });
        TextView titleTextView = (TextView) findViewById(R.id.tv_title);
        titleTextView.setText(R.string.decorate_title);
        rightOneButton = (ImageButton) findViewById(R.id.img_btn_right_one);
        rightOneButton.setOnClickListener(shareListener);
        collectButton = (ImageButton) findViewById(R.id.img_btn_right_two);
        collectButton.setOnClickListener(collectListener);

        ((ImageButton) findViewById(R.id.img_btn_left)).setColorFilter(new CommonActionBar(this).getEndColor());
        collectButton.setColorFilter(new CommonActionBar(this).getEndColor());
        rightOneButton.setColorFilter(new CommonActionBar(this).getEndColor());
    }


    @Override
    public void onResume() {
        // The WebView is created in initData and nulled in onDestroy, hence the null check before
        // forwarding the lifecycle call.
        if (webView != null) {
            webView.onResume();
        }
        super.onResume();
        // Redraws the collect icon from albumData on each return to the screen, which applies
        // flags changed meanwhile by PicCollect events.
        if (albumData != null) {
            collectButton.setImageResource(albumData.isConllect() ? R.drawable.icon_has_collection
                    : R.drawable.icon_shoucang);
        }
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press is handled; repeat events from a held key fall
        // through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            setResult(RESULT_OK);
            EventBus.getDefault().post(new EventBusItems.Back2Home(true));
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initData() {
        super.initData();
        // Views that initWidget and initListener use later are looked up here, so initData must
        // run before both.
        discountButton = (ImageButton) findViewById(R.id.iv_discount);
        discountButton.setOnClickListener(new BaseClickListener(pageName, "discount_booking") {
            @Override
            public void handleClick(View v) {
                JumpHelper.jump(DecorateImgListActivity.this, "liuzhe_small_ad", JumpType.MITO_DETAIL, 7);
            }
        });
        // This field is set to an empty list here; onEffectLoaded declares its own local of the
        // same name and never writes to this field.
        imageList = new ArrayList<EffectImg>();
        officialButton = (TextView) findViewById(R.id.tv_appointment);
        foremanNameView = (TextView) findViewById(R.id.tv_foreman_name);
        foremanDescView = (SpanTextView) findViewById(R.id.tv_foreman_yuyue_des);
        foremanHeadView = (RoundImageView) findViewById(R.id.iv_foreman_head);
        loadingLayout = (DataLoadingLayout) findViewById(R.id.data_loading_layout);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        webView = new SecretWebView(this);
        webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ((ViewGroup) findViewById(R.id.web_views)).addView(webView);
        // The page's script reaches the bridge methods below through the global object name
        // HZ_APP_JSSDK; onDestroy removes it under the same name.
        webView.addJavascriptInterface(new DecorateListJS(this, "-", webView), "HZ_APP_JSSDK");
        WebSettings settings = webView.getSettings();
        // 支持javascript
        settings.setJavaScriptEnabled(true);
        // 将图片调整到适合webView的大小
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setBlockNetworkImage(false);
        // Appends the app's own agent string to the default one; an empty default yields just the
        // app string.
        settings.setUserAgentString(String.format("%s%s",
                StringUtils3.isEmpty(settings.getUserAgentString()) ? "" : settings.getUserAgentString(),
                PageNavigator2.getUserAgent()));
        String model = DeviceInfoHelper.getDeviceModel();
        // Models whose name starts with "mi 2" in lower case get software rendering; all other
        // devices on Honeycomb or later get a hardware layer.
        if (!StringUtils3.isEmpty(model) && model.toLowerCase().startsWith("mi 2")) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation inside the page is taken over: it is handed to
                // loadSecretUrlOnHost with the current page URL, and returning true stops the
                // WebView from loading the URL itself.
                webView.loadSecretUrlOnHost(url, view.getUrl());
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // On any certificate error the load is cancelled rather than continued.
                handler.cancel();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Any progress report makes the bar visible again, so a second page load shows it
                // even after an earlier load reached 100 and hid it.
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        // Remote debugging of web contents is turned on only outside the "online" environment and
        // only on KitKat or later, where the API exists.
        if (!"online".equals(AppConfig.environment) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // Page URL is host base URL, then the photo-list path, then the album id, joined without
        // separators; for example base "B/", path "list/" and id "42" give "B/list/42".
        String url = String.format("%s%s%s", AppContext.getInstance().getHostConfig().getBaseUrl(), AppConfigUtil.photoListPath(), albumId);
        webView.loadSecretUrl(url, true);
        // Called before any album data arrives, so visibility here depends only on isSpecialSite.
        updateOfficialButton();
        floatingRpView = (FloatingRPView) findViewById(R.id.floatingRpView);
        floatingRpView.setPV_NAME(pageName);
    }

    private void updateOfficialButton() {
        if (isSpecialSite) {
            findViewById(R.id.ll_official).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_official).setVisibility(View.GONE);
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Does nothing until the first successful load has set albumData.
        findViewById(R.id.ll_telephone_foreman).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (albumData != null) {
                    jumpToShop(albumData.getShop_info());
                }
            }
        });
        // Captured once; the scroll check compares the WebView's vertical offset against one
        // screen height.
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        webView.setOnScrollListener(new MyScrollView.ScrollListener() {
            @Override
            public void onScrolled(int y) {
                // 首次滚动超过一屏时弹出预约弹窗
                if (scrollTriggered && y > screenHeight) {
                    // Cleared before the popup is shown, so later scroll events skip the popup
                    // even while it is open.
                    scrollTriggered = false;
                    OrderPhonePopManager
                            .obtain(DecorateImgListActivity.this)
                            .setOrderCallback(new OrderCallback() {
                                @Override
                                public void onSuccess() {
                                    OrderPhonePopManager.startCompanyOrder(DecorateImgListActivity.this);
                                }

                                @Override
                                public void onError(String message) {

                                }
                            })
                            .showAutoPopupAt(pageName, 0);
                }
            }
        });
    }

    /**
     * One-shot flag for the scroll popup: it starts true and is only ever set false, so the popup
     * appears at most once per activity instance.
     */
    private boolean scrollTriggered = true;

    private BaseClickListener shareListener = new BaseClickListener(pageName, "share") {

        @Override
        public void handleClick(View v) {
            Logger.logDebug("share");
            requestShare();
        }

    };

    private BaseClickListener collectListener = new BaseClickListener(pageName, "collect") {

        @Override
        public void handleClick(View v) {
            // A user who is not logged in is sent to login instead, with -1 as the request code.
            if (ZxsqApplication.getInstance().isLogged()) {
                // Both this list and albumData are filled in the same onEffectLoaded call, so a
                // non-empty list means albumData is set before isConllect is read.
                if (effectImgs != null && effectImgs.size() > 0) {
                    // An album not yet collected is added with the first image's URL as its
                    // thumbnail; otherwise addCollect is called, and its success handler switches
                    // the icon, toast and flag to not collected.
                    if (!albumData.isConllect()) {
                        CollectApi.getInstance().addCollectWithImage(pageName, albumId,
                                "2", effectImgs.get(0).getImgUrl(), new ApiCallback<BaseResponse>() {

                                    @Override
                                    public void onFailure(Throwable e) {
                                        ToastUtils.showCenterToast(getApplicationContext(), e.getMessage());
                                    }

                                    @Override
                                    public void onSuccess(BaseResponse response) {
                                        collectButton.setImageResource(R.drawable.icon_has_collection);
                                        ToastUtils.showCenterToast(getApplicationContext(), "收藏成功");
                                        albumData.setCollect(true);
                                        // RefreshCollect tells other screens to reload their
                                        // collect lists; the PicCollect event is the one this
                                        // activity listens for.
                                        EventBus.getDefault().post(new EventBusItems.RefreshCollect());
                                    }

                                    @Override
                                    public void onError(int responseCode, BaseResponse response) {
                                        ToastUtils.showCenterToast(getApplicationContext(), response.getMsg());
                                    }

                                });

                    } else {
                        CollectApi.getInstance().addCollect(pageName, albumId,
                                "2", new ApiCallback<BaseResponse>() {

                                    @Override
                                    public void onFailure(Throwable e) {
                                        ToastUtils.showCenterToast(getApplicationContext(), e.getMessage());
                                    }

                                    @Override
                                    public void onSuccess(BaseResponse response) {
                                        collectButton.setImageResource(R.drawable.icon_shoucang);
                                        ToastUtils.showCenterToast(getApplicationContext(), "取消收藏");
                                        albumData.setCollect(false);
                                        EventBus.getDefault().post(new EventBusItems.RefreshCollect());
                                    }

                                    @Override
                                    public void onError(int responseCode, BaseResponse response) {
                                        ToastUtils.showCenterToast(getApplicationContext(), response.getMsg());
                                    }

                                });

                    }
                }
            } else {
                PageNavigator.startLoginForResult(DecorateImgListActivity.this, -1);
            }
        }
    };

    private void requestShare() {
        if (StringUtils3.isEmpty(albumId)) {
            return;
        }
        // The loading dialog opened here is dismissed on each of the three callback paths below.
        showLoadingDialog("");
        Map<String, String> params = new HashMap<String, String>();
        // Sends the share page URL together with type "7" and the album id, and receives the
        // texts, titles and images for the share sheet.
        params.put("url", getShareUrl());
        params.put("type", "7");
        params.put("type_id", albumId);
        ApiManager.getInstance().getContentApi().getShare(params)
                .enqueue(new ResponseCallback<BaseResponse<ShareInfo>>() {

                    @Override
                    public void onFailure(Throwable e) {
                        showToastIfNotEmpty(e.getMessage());
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(int responseCode, BaseResponse<ShareInfo> response) {
                        showToastIfNotEmpty(response.getMsg());
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onSuccess(BaseResponse<ShareInfo> response) {
                        dismissLoadingDialog();
                        // Dismissed before share runs, so the dialog does not stay above the share
                        // screen.
                        share(response.data);
                    }
                });
    }

    // "share_url": "",// 分享地址
    // "text": "", // 微博
    // "qq_text": "", // qq分享内容
    // "wechat_text": "", //微信分享内容
    // "qq_title": "", // qq分享标题
    // "wechat_title": "", // 微信分享标题
    // "site": "", // 站点名称
    // "imagePath":""//用于分享显示的图片路径
    private void share(ShareInfo shareInfo) {
        // Copies the same ShareInfo fields under several keys, one per share target; any exception
        // while building the JSON is printed and the share is dropped silently.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("imageurl", shareInfo.getImg_url());
            jsonObject.put("shareimageurl", shareInfo.getSmall_img_url());
            jsonObject.put("imagePath", shareInfo.getSmall_path());
            jsonObject.put("imagePathId", shareInfo.getSmall_id());
            jsonObject.put("share_url", shareInfo.getUrl());
            jsonObject.put("share_url", shareInfo.getUrl());
            jsonObject.put("sinatext", shareInfo.getContent());
            jsonObject.put("text", shareInfo.getContent());
            jsonObject.put("qq_text", shareInfo.getContent());
            jsonObject.put("wechat_text", shareInfo.getContent());
            jsonObject.put("qq_title", shareInfo.getTitle());
            jsonObject.put("wechat_title", shareInfo.getTitle());
            jsonObject.put("title", shareInfo.getTitle());
            jsonObject.put("url", shareInfo.getUrl());
            jsonObject.put("site", "美居");
            jsonObject.put("siteurl", shareInfo.getUrl());
            jsonObject.put("share_is_show_img", true);

            startShare(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startShare(JSONObject jsonObject) {
        // Nothing opens while the album has no images, including when share is tapped before the
        // data load finishes.
        if (effectImgs != null && effectImgs.size() > 0) {
            String params = jsonObject.toString();
            if (StringUtils3.isEmpty(params)) {
                ToastUtils.showCenterToastWithContext(this, "分享参数获取失败");
                return;
            } else {
                PendingRequest.create(albumId, 5);
                Intent intent = new Intent(this, NewShareShowActivity.class);
                intent.putExtra("share_params", params);
                intent.putExtra("share_invitation", true);
                intent.putExtra("share_from", 11);
                // The share screen gets the JSON as a string extra and is started with request
                // code 1.
                startActivityForResult(intent, 1);
            }
        }
    }

    /**
     * Builds the same URL the WebView loads and adds share=1 as a query parameter; it returns an
     * empty string if the album id or the base URL is empty.
     */
    public String getShareUrl() {
        if (!StringUtils3.isEmpty(albumId)) {
            String baseUrl = AppContext.getInstance().getHostConfig().getBaseUrl();
            if (!StringUtils3.isEmpty(baseUrl)) {
                String url = baseUrl + AppConfigUtil.photoListPath() + albumId;
                // Chooses the separator by whether a '?' already appears; for example a path
                // "list?id=" with id "42" gives "…list?id=42&share=1", while "list/" with id "42"
                // gives "…list/42?share=1".
                if (url.contains("?")) {
                    return String.format("%s&share=1", url);
                } else {
                    return String.format("%s?share=1", url);
                }
            }
        }
        return "";
    }

    @Override
    public void initListener() {
        super.initListener();
        sessionKey = DeviceInfoHelper.getMachineId();
        // The presenter shows its progress and errors in loadingLayout and reports back through
        // onEffectLoaded or onEffectLoadFailed.
        dataPresenter = new EffectImgPresenter2(this, loadingLayout);
        dataPresenter.loadEffectImages(this, albumId, sessionKey);
        // Needs discountButton, which is set in initData.
        updateJumpButton();
    }

    private void jumpToOrder() {
        Bundle bundle = new Bundle();
        // Albums with a non-empty foreman id take the foreman jump key; all others take the
        // company order key.
        if (albumData != null && albumData.getForeman_info() != null
                && !StringUtils3.isEmpty(albumData.getForeman_info().foremanId)) {
            JumpHelper.jump(this, "APP_MITO_DETAIL", JumpType.MITO_DETAIL_BUTTON, 7);
        } else {
            DeviceInfoHelper.putPushOtherExtras(bundle, "APP_MITO_DETAIL",
                    "", "", "");
            JumpHelper.jump(this, "meitu_companydeal_order", JumpType.MITO_DETAIL_BUTTON, 7);
        }
    }

    @Override
    public void onEffectLoaded(final EffectImgList result) {
        // Called by the presenter with the album result; it shows or hides the share and collect
        // buttons, sets up the official row and stores the result for the click handlers.
        albumName = result.getAlbum_name();
        List<EffectImg> imageList = result.getList();
        // A non-empty list shows both action buttons and replaces effectImgs with the new images;
        // an empty or null list shows the error text and hides them.
        if (result.getList() != null && result.getList().size() > 0) {
            collectButton.setVisibility(View.VISIBLE);
            rightOneButton.setVisibility(View.VISIBLE);
            effectImgs.clear();
            effectImgs.addAll(result.getList());
        } else {
            loadingLayout.showErrorText("暂时没有找到符合条件的图片");
            rightOneButton.setVisibility(View.GONE);
            collectButton.setVisibility(View.GONE);
        }
        if (imageList == null || imageList.size() == 0) {
            loadingLayout.showErrorText("暂时没有找到符合条件的图片");
        }
        StringUtils3.isEmpty(result.getContent_official());
        // Non-empty button text leaves visibility to isSpecialSite and sets the label; empty text
        // always hides the row, even on a special site.
        if (!StringUtils3.isEmpty(result.getButton_official())) {
            updateOfficialButton();
            officialButton.setText(result.getButton_official());
        } else {
            findViewById(R.id.ll_official).setVisibility(View.GONE);
        }
        // Assigned only after effectImgs is filled, so a handler that sees a non-empty image list
        // also sees this album.
        albumData = result;
        if (albumData != null) {
            collectButton.setImageResource(albumData.isConllect() ? R.drawable.icon_has_collection
                    : R.drawable.icon_shoucang);
        }

        // The official row's click handler keeps this result, so a later load replaces the handler
        // along with the data.
        bindShopClick(result);
    }

    private void bindShopClick(final EffectImgList result) {
        findViewById(R.id.ll_official).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToShop(result.getShop_info());
            }
        });
    }

    private void jumpToShop(ShopInfo shopInfo) {
        trackEvent("jumpCompanyDetail");
        // A shop without an id is treated the same as no shop.
        if (null == shopInfo || StringUtils3.isEmpty(shopInfo.getShop_id())) {
            shopInfo = null;
        }
        // A shop is sent to the company order page only when the site's foreman-process flag is 0;
        // in every other case jumpToOrder chooses between the foreman and company paths.
        if (ZxsqApplication.getInstance().getSiteInfo().getIs_foreman_process() == 0 && null != shopInfo) {
            JumpHelper.jump(this, "meitu_companydeal_order", JumpType.MITO_DETAIL_BUTTON, 7);
        } else {
            jumpToOrder();
        }
    }

    @Override
    public void onEffectLoadFailed(int responseCode, String failString) {
        loadingLayout.showErrorText(failString);
        // The reload button repeats the presenter load and also reloads the web page, since both
        // sources come from the same album.
        loadingLayout.setOnReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataPresenter.loadEffectImages(DecorateImgListActivity.this, albumId,
                        sessionKey);
                webView.reload();
            }
        });
        // Hidden because there is no album data for collect or share to use.
        rightOneButton.setVisibility(View.GONE);
        collectButton.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // The WebView is detached from its parent and stripped of its bridge before destroy, then
        // nulled so the lifecycle guards above skip it.
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.removeAllViews();
            webView.removeJavascriptInterface("HZ_APP_JSSDK");
            webView.clearHistory();
            webView.destroy();
            webView.setVisibility(View.GONE);
            webView = null;
        }

        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }


    @Subscribe
    public void onEventMainThread(EventBusItems.PicCollect event) {
        if (null != event && albumData != null) {
            // Events that arrive before albumData is loaded are ignored. Only the flag is stored here; onResume
            // redraws the icon.
            albumData.setCollect(event.isCollect());
        }
    }

    @Subscribe
    public void onEventMainThread(EventBusItems.Back2Home event) {
        // Posted by this class's own back handling, so pressing back in one instance finishes
        // every instance still registered.
        if (null != event && event.isBack2Home()) {
            finish();
        }
    }

    @Subscribe
    public void onEventShowPushSettingDialog(EventBusItems.ShowPushSettingDialog event) {
        // Shows the push permission dialog only while this activity is still in the app's activity
        // stack.
        if (ActivityStack.getInstance().containsActivity(this)) {
            PushManager.showAllowedPushDialog(this);
        }
    }

    private void updateJumpButton() {
        // The discount icon is hidden on the default site or when no MitoDetail jump config
        // exists; otherwise its icon is drawn for the MITO_DETAIL type.
        if (AreaLookup.isDefaultSite() || ZxsqApplication.getInstance().getJumpBean() == null || ZxsqApplication.getInstance().getJumpBean().MitoDetail == null) {
            discountButton.setVisibility(View.GONE);
        } else {
            discountButton.setVisibility(View.VISIBLE);
            RedPacketManager.showJumpIconForType(discountButton,this,JumpType.MITO_DETAIL);
        }
    }

    /**
     * JavaScript bridge exposed to the album page; its methods are called by page script, which
     * WebView runs off the main thread.
     */
    public class DecorateListJS extends JavaScriptUtil {

        public DecorateListJS(Activity context, String sharedInfo, WebView mWebView) {
            super(context, sharedInfo, mWebView, null);
        }

        @JavascriptInterface
        public void pageSwitch(String params) {
            Logger.logError("==========pageSwitch params:" + params);
            try {
                JSONObject jsonObject = new JSONObject(params);
                String baseUrl = jsonObject.optString("baseurl");
                String page = jsonObject.optString("page");
                String title = jsonObject.optString("title");
                String isthide = jsonObject.optString("isthide");
                String isbhide = jsonObject.optString("isbhide");
                String isfull = jsonObject.optString("isfull");
                String iconright = jsonObject.optString("iconright");
                // A missing right-icon value defaults to "0" before the page is opened.
                if (StringUtils3.isEmpty(iconright)) {
                    iconright = "0";
                }
                PageNavigator.openWebPage(DecorateImgListActivity.this, baseUrl, page, title, isthide, isbhide, isfull, iconright, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void viewPhotoDetail(String params) {
            Logger.logError("==========viewPhotoDetail params: " + params);
            Map<String, String> map = new HashMap<>();
            // The reported index is the raw parameter with "1" appended as text; for example a
            // param of "3" gives "31".
            map.put("index", params + "" + "1");
            EventReporter.getInstance().reportEventWithMap(pageName, "clickSelected"+params + "" + "1", map);
            if (!StringUtils3.isEmpty(albumId)) {
                Bundle bundle = new Bundle();
                bundle.putString("album_id", albumId);
                // params must be a decimal integer string, since parseInt throws on anything else;
                // the parsed value is the starting image position in the browser.
                bundle.putInt("position", Integer.parseInt(params));
                if (null != imageList) {
                    // The whole album result is passed along so the browser can show the album.
                    bundle.putSerializable("result", albumData);
                }
                PageNavigator.startActivity(DecorateImgListActivity.this,
                        EffctImgBrowseActivity.class, bundle, false);
            }
        }

        @Override
        @JavascriptInterface
        public void jumpToImgList(String params) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                String albumIdJs = jsonObject.optString("album_id");
                Bundle bundle = new Bundle();
                // An empty album_id in the script's JSON falls back to the current album, so the
                // new screen reopens the same one.
                bundle.putString("album_id", StringUtils3.isEmpty(albumIdJs) ? albumId : albumIdJs);
                // Opens another instance of this activity with request code 10003; each instance
                // registers its own EventBus subscriber.
                PageNavigator.startActivity(DecorateImgListActivity.this,
                        DecorateImgListActivity.class, bundle, 10003, true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
