/*
 * Shows one product's detail page: an auto-scrolling image carousel, name, booking count, price,
 * description, guarantee, coupon and activity rows, comments, and a WebView whose page is switched
 * by up to four tabs. initIntentData reads the goods code, package config and source fields from
 * the launching Intent, initView binds the views and builds the WebView, and initData hands this
 * activity to a ProductDataPresenter as its ProductDetailView and asks it to load the product by
 * goods code, site and user. The show/hide methods then fill in or collapse each section. Some
 * hide methods read other sections' visibility to choose separator lines, so their result depends
 * on which sections were set before them. The booking button forwards the package config and
 * source data to the booking dispatch screen.
 */
package com.cylerio.zxsq.ui.activity.product;

import com.nostra13.universalimageloader.core.ImageLoader;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.common.PackageConfigItem;
import com.cylerio.api.bean.site.SiteInfo;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.api.bean.product.ForemanToOrder;
import com.cylerio.zxsq.http.bean.nearby.NearbySearchHouse;
import com.cylerio.zxsq.http.bean.norder.OrderPackage;
import com.cylerio.zxsq.http.bean.product.ActiveInfo;
import com.cylerio.zxsq.http.bean.product.CouponInfo;
import com.cylerio.api.bean.product.ProductComment;
import com.cylerio.zxsq.http.bean.product.ProductImageInfo;
import com.cylerio.zxsq.http.bean.product.ProductInfo;
import com.cylerio.zxsq.rebuild.booking.OrderBookingDispatchActivity;
import com.cylerio.zxsq.receiver.JpushReceiver;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.utils.JavaScriptUtil;
import com.cylerio.zxsq.widget.CircleFlowIndicator;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.MyListView;
import com.cylerio.zxsq.widget.MyScrollView;
import com.cylerio.zxsq.widget.SecretWebView;
import com.cylerio.zxsq.widget.ViewFlow;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ProductData;
import unnamed.ProductDataPresenter;
import unnamed.LoadingCallback;
import unnamed.ProductDetailView;
import unnamed.PageNavigator;
import unnamed.Logger;
import unnamed.NumberParser;
import unnamed.ShareDispatcher;
import unnamed.DisplayUtils;
import unnamed.UrlUtil;
import unnamed.ErrorLogger;
import unnamed.DeviceInfoHelper;
import unnamed.StringUtils3;
import unnamed.HttpCallback;
import unnamed.BuyStatusRequest;
import unnamed.ClickListener;
import unnamed.TrackedItemClickListener;
import unnamed.ShareResultListener;
import unnamed.ActiveListAdapter;
import unnamed.CirculationAdapter;
import unnamed.ProductCommentAdapter;
import unnamed.AppUtils;
import unnamed.AppContext;

//产品详情
@Deprecated
public class ProductDetailActivity extends CopyOfBaseActivity implements ProductDetailView {

    private TextView priceLeft;
    private TextView price;
    private TextView priceRight;
    private TextView appointmentPrice;
    private TextView description;
    private TextView productName;
    private TextView appointmentNum;
    private SecretWebView webView;

    //流式布局
    private FrameLayout productIntroLayout;
    private ViewFlow productIntroFlow;
    private CirculationAdapter circulationAdapter;
    /**
     * Passed to the ViewFlow through setTimeSpan in showCirculationImages as the carousel's
     * auto-flow interval.
     */
    private int flowTimeSpan = 5000;
    private CircleFlowIndicator flowIndicator;

    private ImageView titleGradient;
    private LinearLayout productNameLayout;

    private LinearLayout guaranteeLayout;
    private TextView guaranteeFirst;
    private TextView guaranteeSecond;
    private TextView guaranteeThird;
    private LinearLayout couponLayout;
    private TextView couponText;
    private MyListView activeListView;
    private View virtualLine;
    private ActiveListAdapter activeAdapter;
    private CommonActionBar actionBar;
    /**
     * Both screen sizes are cached in initView; the width sizes the carousel frame there.
     */
    private int screenWidth;
    private int screenHeight;
    private View commentLayout;
    private RelativeLayout moreCommentLayout;
    private TextView totalComment;

    private RelativeLayout appointmentLayout;
    private LinearLayout appointmentPriceLayout;
    private Button appointmentButton;

    // 四个选项卡
    private LinearLayout tabBar;
    private ImageView tabFirstIcon;
    private ImageView tabSecondIcon;
    private ImageView tabThirdIcon;
    private ImageView tabFourthIcon;
    private TextView tabFirstText;
    private TextView tabSecondText;
    private TextView tabThirdText;
    private TextView tabFourthText;
    /**
     * Handed to BuyStatusRequest by checkBuyStatus.
     */
    private String apiUrl;

    /**
     * Product key sent to the presenter, put into the share URL and copied into a package config
     * built here; it falls back to packageConfig.goodsCode when the Intent has none.
     */
    private String goodsCode;
    /**
     * Assigned in initData; the coupon and guarantee click handlers check it for null, because a
     * click can arrive before initData has run.
     */
    private ProductData dataPresenter;
    private DataLoadingLayout loadingLayout;
    private ProductCommentAdapter commentAdapter;
    private MyListView commentListView;
    /**
     * Null until showFourTabs stores the tab image list; each tab click handler checks it and its
     * size before loading an entry, so a click before the data arrives only recolours the
     * indicators.
     */
    protected List<ProductImageInfo> productImages;
    private LinearLayout fourTabContainer;
    private View fourTabLayout;
    private View activeLineOne;
    private View activeLineTwo;
    private View activeLineThree;
    private View activeLineFour;
    private View wideLineTop;
    private View wideLineBottom;
    private OrderPackage orderPackage;
    /**
     * Set from the "is_from_order_detail" extra; when true, initView hides the whole booking bar.
     */
    private boolean fromOrderDetail;
    private ActiveListAdapter presenter;
    /**
     * Either the "order_package_config" extra or, when absent, a config that fillPackageConfig
     * builds from the loaded product; the booking button always forwards it.
     */
    private PackageConfigItem packageConfig;
    private String orderSourceName;
    private String orderCompanyId;
    /**
     * Optional extras, set only when present in the activity Intent; the booking button forwards
     * each of them only when non-null.
     */
    private NearbySearchHouse nearbyHouse;
    private ForemanToOrder foreman;
    private MyScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listeners are bound on couponLayout, guaranteeLayout, moreCommentLayout and several
        // views found by id, so those views must already be bound when super.onCreate returns, or
        // this call fails on a null field.
        bindClickListeners();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_detail;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The carousel runs only while the page is visible: it restarts here and stops in onPause.
        // The null check covers a resume before initView has assigned the flow.
        if (productIntroFlow != null) {
            productIntroFlow.startAutoFlow();
        }
    }

    @Override
    public void initIntentData(Intent intent) {
        super.initIntentData(intent);
        if (intent != null) {
            packageConfig = (PackageConfigItem) intent
                    .getSerializableExtra("order_package_config");
            goodsCode = intent.getStringExtra("product_goods_code");
            orderSourceName = intent.getStringExtra("order_source_name");
            orderCompanyId = intent.getStringExtra("order_company_id");
        }
        // When the Intent has no goods code but does carry a package config, that config's code is
        // used. The product request and share link depend on this value.
        if (StringUtils3.isEmpty(goodsCode) && packageConfig != null) {
            goodsCode = packageConfig.goodsCode;
        }
        if (intent != null) {
            fromOrderDetail = intent.getBooleanExtra("is_from_order_detail",
                    false);
        } else {
            fromOrderDetail = false;
        }
        // These two extras come from getIntent(), the activity's own Intent, not from the intent
        // parameter. The null checks leave the fields null when the extras are absent.
        if (getIntent().getSerializableExtra(
                "nearby_house") != null) {
            nearbyHouse = (NearbySearchHouse) getIntent().getSerializableExtra(
                    "nearby_house");
        }
        if (getIntent().getSerializableExtra("foreman") != null) {
            foreman = (ForemanToOrder) getIntent().getSerializableExtra(
                    "foreman");
        }
    }

    @Override
    public void initWidget() {
        actionBar = (CommonActionBar) findViewById(R.id.common_action_bar);
        actionBar.setActionBarTitle(R.string.app_name);
        // Back button: finishes this screen.
        actionBar.setLeftImageButton(R.drawable.global_back_selector,
                new ClickListener(tag, "goBack") {

                    @Override
                    public void onViewClick(View mView) {
                        ProductDetailActivity.this.finish();
                    }
                });
        actionBar.setRightImageButton(R.drawable.ic_actionbar_share,
                new ClickListener(tag, "share") {

                    @Override
                    public void onViewClick(View mView) {
                        // Share button: the share JSON is rebuilt on every click, so it carries
                        // the goods code and source current at that moment. The result handler
                        // returns false for every message.
                        ShareDispatcher.shareJson(ProductDetailActivity.this,
                                ProductDetailActivity.this,
                                buildShareContent(), new ShareResultListener(true) {

                                    @Override
                                    public boolean onHandleMessage(Message msg) {
                                        return false;
                                    }
                                });
                    }
                });
    }

    private String buildShareContent() {
        // Starts as the empty string and stays so if building fails; callers then get "" rather
        // than null.
        String shareContent = "";
        try {
            // Appends site_id, goods_code, source, channel and share=1 to the H5 product page.
            // Plain string concatenation is used, so a null orderSourceName becomes the text
            // "null": goods code G1 with no source yields
            // "...goods_code=G1&source=null&channel=...&share=1".
            String url = UrlUtil.appendParam(AppContext.getInstance().getHostConfig().getH5Host() + "/product.html",
                    "site_id=" + ZxsqApplication.getInstance().getSiteInfo().getSite_id() + "&goods_code="
                            + goodsCode + "&source=" + orderSourceName
                            + "&channel=" + DeviceInfoHelper.getChannel() + "&share=1");
            Logger.logDebug("url:" + url);
            // The same URL is passed for the three link arguments; the rest are fixed title, image
            // and message texts for the various share targets.
            shareContent = ShareDispatcher.buildShareJson("", url, url, url,
                    "宅乐",
                    "http://img.homedeco.example/share/share200.png",
                    "分享一个\'半包装修套餐\'给你 ",
                    "我在【宅乐APP】找到一个装修套餐，直接找工长装修，比装修公司省40%", " 分享一个“半包装修套餐”给你！我在【宅乐APP】找到一个装修套餐，直接找工长装修，比装修公司省40%！最适合工薪阶层的装修方式。",
                    "分享一个“半包装修套餐”给你！", "#宅乐#我在【宅乐APP】找到一个装修套餐，直接找工长装修，比装修公司省40%！宅乐，最适合工薪阶层的装修方式。 @宅乐",
                    "我在【宅乐APP】找到一个装修套餐，直接找工长装修，比装修公司省40%", "分享一个'半包装修套餐'给你 ",
                    "我在【宅乐APP】找到一个装修套餐，直接找工长装修，比装修公司省40%").toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building the URL or the JSON is logged with category "3", and the
            // empty string is returned.
            ErrorLogger.logError(tag, "3", tag + "json转换异常");
        }
        return shareContent;
    }

    @Override
    public void initView() {
        // Builds the WebView before any other view is bound, so webView is non-null from here
        // until onDestroy nulls it.
        setupWebView();
        loadingLayout = (DataLoadingLayout) findViewById(R.id.data_loading_layout);
        productIntroLayout = (FrameLayout) findViewById(R.id.fl_product_intro);
        productIntroFlow = (ViewFlow) findViewById(R.id.vf_product_intro);
        flowIndicator = (CircleFlowIndicator) findViewById(R.id.cfi_product_intro_indicator);
        titleGradient = (ImageView) findViewById(R.id.iv_title_gradule);
        productNameLayout = (LinearLayout) findViewById(R.id.ll_pro_name);
        productName = (TextView) findViewById(R.id.tv_pro_name);
        appointmentNum = (TextView) findViewById(R.id.tv_pro_appointment_num);
        priceLeft = (TextView) findViewById(R.id.tv_price_left);
        price = (TextView) findViewById(R.id.tv_price);
        priceRight = (TextView) findViewById(R.id.tv_price_right);
        appointmentPrice = (TextView) findViewById(R.id.tv_appointment_price);
        description = (TextView) findViewById(R.id.tv_des);
        productName = (TextView) findViewById(R.id.tv_pro_name);
        wideLineTop = findViewById(R.id.v_wide_line_top);
        activeLineOne = findViewById(R.id.active_line_one);
        activeLineTwo = findViewById(R.id.active_line_two);
        guaranteeLayout = (LinearLayout) findViewById(R.id.ll_guarantee);
        guaranteeFirst = (TextView) findViewById(R.id.tv_guarantee_first);
        guaranteeSecond = (TextView) findViewById(R.id.tv_guarantee_second);
        guaranteeThird = (TextView) findViewById(R.id.tv_guarantee_third);
        couponLayout = (LinearLayout) findViewById(R.id.ll_conpon);
        couponText = (TextView) findViewById(R.id.tv_coupon);
        virtualLine = findViewById(R.id.iv_virtual_line);
        activeListView = (MyListView) findViewById(R.id.mylv_active);
        activeLineThree = findViewById(R.id.active_line_three);
        activeLineFour = findViewById(R.id.active_line_four);
        commentLayout = findViewById(R.id.include_product_comment);
        commentListView = (MyListView) findViewById(R.id.mylistview_product_comment);
        moreCommentLayout = (RelativeLayout) findViewById(R.id.rl_more_comment);
        totalComment = (TextView) findViewById(R.id.tv_totle_comment);
        wideLineBottom = findViewById(R.id.v_wide_line_buttom);
        tabBar = (LinearLayout) findViewById(R.id.ll_tab_before);
        fourTabContainer = (LinearLayout) findViewById(R.id.ll_product_four_tab);
        fourTabLayout = findViewById(R.id.include_pro_four_tab);
        tabFirstIcon = (ImageView) findViewById(R.id.iv_pro_tab_first);
        tabSecondIcon = (ImageView) findViewById(R.id.iv_pro_tab_seconde);
        tabThirdIcon = (ImageView) findViewById(R.id.iv_pro_tab_third);
        tabFourthIcon = (ImageView) findViewById(R.id.iv_pro_tab_fourth);
        tabFirstText = (TextView) findViewById(R.id.tv_pro_tab_first);
        tabSecondText = (TextView) findViewById(R.id.tv_pro_tab_seconde);
        tabThirdText = (TextView) findViewById(R.id.tv_pro_tab_third);
        tabFourthText = (TextView) findViewById(R.id.tv_pro_tab_fourth);
        totalComment = (TextView) findViewById(R.id.tv_totle_comment);
        appointmentPrice = (TextView) findViewById(R.id.tv_appointment_price);
        appointmentLayout = (RelativeLayout) findViewById(R.id.rl_appointment);
        appointmentPriceLayout = (LinearLayout) findViewById(R.id.ll_appointment_price);
        appointmentButton = (Button) findViewById(R.id.btn_appointment);
        // Screen size is read once here; rotating or resizing the screen does not redo the
        // carousel sizing below.
        screenWidth = DisplayUtils.getScreenWidth(this);
        screenHeight = DisplayUtils.getScreenHeight(this);

        // 重置流式布局高度
        RelativeLayout.LayoutParams introLp = (RelativeLayout.LayoutParams) productIntroLayout
                .getLayoutParams();
        // Sets the carousel frame to the full screen width and half of it as height, a 2:1 box: a
        // 1080 px wide screen gives 1080 × 540.
        introLp.width = screenWidth;
        introLp.height = screenWidth / 2;
        productIntroLayout.setLayoutParams(introLp);

        // 设置渐变高度
        FrameLayout.LayoutParams titleLp = (FrameLayout.LayoutParams) titleGradient
                .getLayoutParams();
        // 测量名称栏高度
        int specWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int specHeight = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        productNameLayout.measure(specWidth, specHeight);
        titleLp.height = productNameLayout.getMeasuredHeight();
        titleGradient.setLayoutParams(titleLp);
        scrollView = (MyScrollView) findViewById(R.id.sv_product_intro);
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch returns false, so the scroll view still handles all touches itself.
                switch (event.getAction()) {
                    default:
                        return false;
                }
            }
        });
        // Reads fromOrderDetail, so initIntentData must have run before this point for the booking
        // bar to be hidden correctly.
        if (fromOrderDetail) {
            appointmentLayout.setVisibility(View.GONE);
        } else {
            appointmentLayout.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        // 图文嵌入
        FrameLayout webLayout = (FrameLayout) findViewById(R.id.web_layout);
        // The WebView is created in code and added to web_layout; onDestroy removes it from that
        // same container before destroying it.
        webView = new SecretWebView(this);
        webLayout.addView(webView);
        // Page script can reach a JavaScriptUtil bound to this activity under the name
        // "HZ_APP_JSSDK"; that only works because JavaScript is enabled just below.
        webView.addJavascriptInterface(new JavaScriptUtil(
                this, tag, webView, null), "HZ_APP_JSSDK");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        WebViewClient wvc = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each navigation is routed through loadSecretUrlOnHost with the current page URL
                // as the host. Returning true stops the WebView from also loading the URL itself.
                webView.loadSecretUrlOnHost(url, view.getUrl());
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // On any SSL error the load is cancelled, so the page is not shown.
                handler.cancel();
            }

            // The page-start, page-finish and request-intercept overrides only call the default
            // behaviour.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view,
                                                              String url) {
                return super.shouldInterceptRequest(view, url);
            }
        };
        webView.setWebViewClient(wvc);
    }

    @Override
    public void initData() {
        // The loading overlay is always shown during the request; onLoadResult ignores the
        // outcome, so a failure is not handled here.
        LoadingCallback callback = new LoadingCallback(loadingLayout) {
            @Override
            public void onLoadResult(boolean isSuccess) {
            }

            @Override
            public boolean isShowLoading() {
                return true;
            }
        };
        // The activity is passed as the ProductDetailView, so the presenter can call the show/hide
        // methods below; the same presenter is later queried for coupon and guarantee data on
        // click.
        dataPresenter = new ProductDataPresenter(tag, callback, this);
        SiteInfo mSiteInfo = ZxsqApplication.getInstance().getSiteInfo();
        // The site comes from the application's current SiteInfo; a null SiteInfo would fail here
        // before the request is made.
        dataPresenter.loadProductDetail(true, goodsCode, mSiteInfo.getSite_id(), ZxsqApplication
                .getInstance().getUserId());
    }

    /**
     * The LayoutParams are always taken from tabFirstIcon, given the new height and applied to the
     * target view, so every indicator ends up with the same params object and height; only the
     * background colour differs per call.
     */
    public void setTabIndicator(ImageView view, int height, int color) {
        // 设置下标高度
        LinearLayout.LayoutParams tabFirstLp = (LinearLayout.LayoutParams) tabFirstIcon
                .getLayoutParams();
        tabFirstLp.height = height;
        view.setLayoutParams(tabFirstLp);
        view.setBackgroundColor(color);
    }

    private void bindClickListeners() {
        // 查看赠品
        couponLayout.setOnClickListener(new ClickListener(tag, "lookCoupon") {

            @Override
            public void onViewClick(View mView) {
                // 查看赠品
                if (dataPresenter != null && dataPresenter.getCouponInfo() != null) {
                    Intent intent = new Intent(ProductDetailActivity.this,
                            ProductCouponActivity.class);
                    intent.putExtra("product_guarantee",
                            dataPresenter.getCouponInfo());
                    ProductDetailActivity.this.startActivity(intent);
                }
            }
        });

        // 查看保障
        guaranteeLayout.setOnClickListener(
                new ClickListener(tag, "lookGuarantee") {

                    @Override
                    public void onViewClick(View mView) {
                        // 查看保障
                        if (dataPresenter != null
                                && dataPresenter.getGuaranteeList() != null
                                && dataPresenter.getGuaranteeList().size() > 0) {
                            Intent intent = new Intent(
                                    ProductDetailActivity.this,
                                    ProductGuaranteeActivity.class);
                            intent.putExtra("product_guarantee",
                                    (Serializable) dataPresenter.getGuaranteeList());
                            ProductDetailActivity.this.startActivity(intent);
                        }
                    }
                });

        // 预约按钮
        findViewById(R.id.btn_appointment).setOnClickListener(
                new ClickListener(tag, "appointment") {
                    @Override
                    public void onViewClick(View mView) {
                        // Reports the "yuyue" event, then passes the package config and source
                        // name to the booking dispatch screen. packageConfig may still be null if
                        // neither the Intent nor showProductInfo has set it.
                        JpushReceiver.reportEvent(ProductDetailActivity.this, "yuyue");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("order_package_config",
                                packageConfig);
                        bundle.putSerializable("order_source_name",
                                orderSourceName);
                        DeviceInfoHelper.putPushOtherExtras(bundle, orderSourceName, "", "", "");
                        // Foreman and nearby house are added only when the Intent supplied them,
                        // so the booking screen sees absent keys rather than null values.
                        if (foreman != null) {
                            bundle.putSerializable("foreman",
                                    foreman);
                        }
                        if (nearbyHouse != null) {
                            bundle.putSerializable("nearby_house",
                                    nearbyHouse);
                        }
                        PageNavigator.startActivity(ProductDetailActivity.this,
                                OrderBookingDispatchActivity.class, bundle,
                                false);
                    }
                });

        // 第一导航卡片
        findViewById(R.id.tv_pro_tab_first).setOnClickListener(
                new ClickListener(tag, "fristPageCard") {

                    @Override
                    public void onViewClick(View mView) {
                        setTabIndicator(tabFirstIcon, 3, getResources()
                                .getColor(R.color.color_ff6c38));
                        setTabIndicator(tabSecondIcon, 3, getResources()
                                .getColor(R.color.color_d9d9d9));
                        setTabIndicator(tabThirdIcon, 3, getResources()
                                .getColor(R.color.color_d9d9d9));
                        setTabIndicator(tabFourthIcon, 3, getResources()
                                .getColor(R.color.color_d9d9d9));
                        if (productImages != null && productImages.size() >= 1
                                && !StringUtils3.isEmpty(productImages.get(0).getImg_http_url())) {
                            Logger.logDebug(productImages.get(0).getImg_http_url());
                            webView.loadSecretUrl(productImages.get(0).getImg_http_url(),
                                    true);
                        }
                    }
                });
        // 第二导航卡片
        findViewById(R.id.tv_pro_tab_seconde).setOnClickListener(
                new ClickListener(tag, "secondePageCard") {

                    @Override
                    public void onViewClick(View mView) {
                        setTabIndicator(tabSecondIcon, 3, getResources()
                                .getColor(R.color.color_ff6c38));
                        setTabIndicator(tabFirstIcon, 3, getResources()
                                .getColor(R.color.color_d9d9d9));
                        setTabIndicator(tabThirdIcon, 3, getResources()
                                .getColor(R.color.color_d9d9d9));
                        setTabIndicator(tabFourthIcon, 3, getResources()
                                .getColor(R.color.color_d9d9d9));
                        if (productImages != null && productImages.size() >= 2
                                && !StringUtils3.isEmpty(productImages.get(1).getImg_http_url())) {
                            Logger.logDebug(productImages.get(1).getImg_http_url());
                            webView.loadSecretUrl(productImages.get(1).getImg_http_url(),
                                    true);
                        }
                    }
                });
        // 第三导航卡片
        findViewById(R.id.tv_pro_tab_third).setOnClickListener(
                new ClickListener(tag, "thirdPageCard") {

                    @Override
                    public void onViewClick(View mView) {
                        setTabIndicator(tabThirdIcon, 3, getResources()
                                .getColor(R.color.color_ff6c38));
                        setTabIndicator(tabFirstIcon, 3, getResources()
                                .getColor(R.color.color_d9d9d9));
                        setTabIndicator(tabSecondIcon, 3, getResources()
                                .getColor(R.color.color_d9d9d9));
                        setTabIndicator(tabFourthIcon, 3, getResources()
                                .getColor(R.color.color_d9d9d9));
                        if (productImages != null && productImages.size() >= 3
                                && !StringUtils3.isEmpty(productImages.get(2).getImg_http_url())) {
                            Logger.logDebug(productImages.get(2).getImg_http_url());
                            webView.loadSecretUrl(productImages.get(2).getImg_http_url(),
                                    true);
                        }
                    }
                });

        // 第四导航卡片
        findViewById(R.id.tv_pro_tab_fourth).setOnClickListener(
                new ClickListener(tag, "fourthPageCard") {

                    @Override
                    public void onViewClick(View mView) {
                        setTabIndicator(tabFourthIcon, 3, getResources()
                                .getColor(R.color.color_ff6c38));
                        setTabIndicator(tabFirstIcon, 3, getResources()
                                .getColor(R.color.color_d9d9d9));
                        setTabIndicator(tabSecondIcon, 3, getResources()
                                .getColor(R.color.color_d9d9d9));
                        setTabIndicator(tabThirdIcon, 3, getResources()
                                .getColor(R.color.color_d9d9d9));
                        if (productImages != null && productImages.size() >= 4
                                && !StringUtils3.isEmpty(productImages.get(3).getImg_http_url())) {
                            Logger.logDebug(productImages.get(3).getImg_http_url());
                            webView.loadSecretUrl(productImages.get(3).getImg_http_url(),
                                    true);
                        }
                    }
                });

        // Opens the full comment list; no goods code is passed with it.
        moreCommentLayout.setOnClickListener(new ClickListener(tag,
                "lookComment") {

            @Override
            public void onViewClick(View mView) {
                PageNavigator.startActivity(ProductDetailActivity.this,
                        ProductAllCommentActivity.class);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The carousel adapter is not released here; the activity adapter, the WebView, the
        // comment items and the global image memory cache are.
        super.onDestroy();
        if (activeAdapter != null) {
            activeAdapter.recycle();
        }
        if (webView != null) {
            // The WebView is detached from its container before destroy(), then the field is
            // nulled; showFourTabs checks that null and does nothing once this has run.
            FrameLayout webLayout = (FrameLayout) findViewById(R.id.web_layout);
            webLayout.removeView(webView);
            webView.destroy();
            webView = null;
        }
        if (commentAdapter != null) {
            commentAdapter.clearItems();
        }
        // Clears the memory cache of the shared ImageLoader instance, which affects every screen
        // that uses it, not just this one.
        ImageLoader.getInstance().clearMemoryCache();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK triggers the buy-status check; other results are
        // passed to super and otherwise ignored.
        if (100 == requestCode
                && RESULT_OK == resultCode) {
            checkBuyStatus();
        }
    }

    private void checkBuyStatus() {
        BuyStatusRequest mBuyStatusRequest = new BuyStatusRequest(
                ProductDetailActivity.this, apiUrl);
        mBuyStatusRequest.prepare(tag,
                new HttpCallback<String>() {


                    @Override
                    public void onSuccess(String info) {
                        try {
                            // Reads "is_buy" from the response: "1" shows an already-bought toast,
                            // "0" opens booking with the order package, activity flag "1", source
                            // and company id. Any other value does nothing, and a missing key or
                            // malformed JSON goes to the catch and is logged with category "3".
                            String isBuy = new JSONObject(info)
                                    .getString("is_buy");
                            if ("1".equals(isBuy)) {
                                ProductDetailActivity.this.showToast("您已抢购过，把机会留给别人吧!");
                            } else if ("0".equals(isBuy)) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable(
                                        "order_package",
                                        orderPackage);
                                bundle.putString(
                                        "activity",
                                        "1");
                                bundle.putString(
                                        "push_other_order_source",
                                        orderSourceName);
                                bundle.putString(
                                        "order_company_id",
                                        orderCompanyId);
                                DeviceInfoHelper.putPushOtherExtras(bundle, orderSourceName,
                                        "", "", "");
                                PageNavigator.startActivity(ProductDetailActivity.this,
                                        OrderBookingDispatchActivity.class,
                                        bundle, false);
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            ErrorLogger.logError(ProductDetailActivity.this.tag, "3",
                                    ProductDetailActivity.this.tag + "json转换异常");
                        }

                    }

                    @Override
                    public void onFailure(int errorNo, String errorMsg) {
                        // Request failures are shown to the user only as a toast with the server's
                        // message.
                        ProductDetailActivity.this.showToast(errorMsg);
                    }
                });
        mBuyStatusRequest.send();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (productIntroFlow != null) {
            productIntroFlow.stopAutoFlow();
        }
    }

    @Override
    public void showCirculationImages(List<ProductImageInfo> productImages) {
        circulationAdapter = new CirculationAdapter(
                ZxsqApplication.getInstance().getApplication(), productImages);
        // The flow is given the real image count, the interval and the indicator. The scroll view
        // is passed in with setViewGroup before the adapter is attached.
        productIntroFlow.setValidCount(productImages.size());
        productIntroFlow.setTimeSpan(flowTimeSpan);
        productIntroFlow.setFlowIndicator(flowIndicator);
        productIntroFlow.setViewGroup(scrollView);
        // The start position is the image count times 1000, well away from position 0: 3 images
        // give 3000, and an empty list gives 0.
        productIntroFlow.setSelection(productImages.size() * 1000); // 设置初始位置
        productIntroFlow.setAdapter(circulationAdapter);
        Logger.logDebug("--------productcirculationImgs.size():"
                + productImages.size());
        // 0 images hides the whole carousel frame. 1 image keeps it visible but turns off
        // scrolling and hides the dot indicator. 2 or more images show both with scrolling on.
        if (productImages.size() == 0) {
            productIntroLayout.setVisibility(View.GONE);
        } else if (productImages.size() == 1) {
            productIntroLayout.setVisibility(View.VISIBLE);
            productIntroFlow.setNoScroll(true);
            flowIndicator.setVisibility(View.GONE);
        } else {
            flowIndicator.setVisibility(View.VISIBLE);
            productIntroLayout.setVisibility(View.VISIBLE);
            productIntroFlow.setNoScroll(false);
        }
        productIntroFlow
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    @Instrumented
                    public void onItemClick(AdapterView<?> parent,
                                            View v, int position, long id) {
                        VdsAgent.onItemClick(this, parent, v, position, id);
                        String productUrl = circulationAdapter
                                .getItem(position).getImg_http_url();
                        String productText = circulationAdapter
                                .getItem(position).getImg_title();
                        // A click opens the item's URL as a web page, with its title, only when
                        // the URL is non-empty and starts with "http", which also covers "https".
                        // Any other URL is ignored.
                        if (!StringUtils3.isEmpty(productUrl)
                                && productUrl
                                .startsWith("http")) {

                            PageNavigator.openWebPage(
                                    ProductDetailActivity.this,
                                    productUrl, "", productText, "false", "false", "false", "0",
                                    false);
                        }
                    }
                });
    }

    @Override
    public void hideComments() {
        // Hides the comment block and its lower separator. The upper wide separator stays only
        // while the guarantee row is visible, so showGuarantees or hideGuarantees should run
        // first.
        commentLayout.setVisibility(View.GONE);
        wideLineBottom.setVisibility(View.GONE);
        // 调整上一个LineView的显示
        if (guaranteeLayout.getVisibility() == View.GONE) {
            wideLineTop.setVisibility(View.GONE);
        } else {
            wideLineTop.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showComments(List<ProductComment> productCommentList) {
        // The adapter and its binding are made only once; every later call passes the new comments
        // to the same adapter through addItems.
        if (commentAdapter == null) {
            commentAdapter = new ProductCommentAdapter(ProductDetailActivity.this,
                    new ArrayList<>());
            commentListView.setAdapter(commentAdapter);
        }
        commentAdapter.addItems(productCommentList);
        commentLayout.setVisibility(View.VISIBLE);
        wideLineBottom.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideFourTabs() {
        // 不显示四个导航
        fourTabLayout.setVisibility(View.GONE);
        tabBar.setVisibility(View.GONE);
    }

    @Override
    public void showFourTabs(List<ProductImageInfo> images) {
        // Does nothing once onDestroy has nulled the WebView. The image list is stored for the tab
        // click handlers before the first image is loaded.
        if (webView != null) {
            this.productImages = images;
            fourTabLayout.setVisibility(View.VISIBLE);
            tabBar.setVisibility(View.VISIBLE);
            // The first image is loaded at once, so the list must hold at least one entry; an
            // empty list fails at get(0) before any tab is set up.
            webView.loadSecretUrl(
                    productImages.get(0).getImg_http_url(), true);
            // Counts 1 to 4 show that many tabs with their titles and hide the rest. Any larger
            // count takes the default branch and shows the first four. In every case the first
            // indicator gets the highlight colour and the other visible ones the grey one.
            switch (this.productImages.size()) {
                case 4:
                    tabFourthText.setVisibility(View.VISIBLE);
                    tabThirdText.setVisibility(View.VISIBLE);
                    tabSecondText.setVisibility(View.VISIBLE);
                    tabFirstText.setVisibility(View.VISIBLE);
                    tabFirstText.setText(this.productImages
                            .get(0).getImg_title());
                    tabSecondText
                            .setText(this.productImages
                                    .get(1).getImg_title());
                    tabThirdText.setText(this.productImages
                            .get(2).getImg_title());
                    tabFourthText.setText(this.productImages
                            .get(3).getImg_title());
                    tabFourthIcon.setVisibility(View.VISIBLE);
                    tabThirdIcon.setVisibility(View.VISIBLE);
                    tabSecondIcon.setVisibility(View.VISIBLE);
                    tabFirstIcon.setVisibility(View.VISIBLE);
                    setTabIndicator(tabFirstIcon, 3,
                            getResources().getColor(R.color.color_ff6c38));
                    setTabIndicator(tabSecondIcon, 3,
                            getResources().getColor(R.color.color_d9d9d9));
                    setTabIndicator(tabThirdIcon, 3, getResources()
                            .getColor(R.color.color_d9d9d9));
                    setTabIndicator(tabFourthIcon, 3, getResources()
                            .getColor(R.color.color_d9d9d9));
                    break;
                case 3:
                    tabFourthText.setVisibility(View.GONE);
                    tabThirdText.setVisibility(View.VISIBLE);
                    tabSecondText.setVisibility(View.VISIBLE);
                    tabFirstText.setVisibility(View.VISIBLE);
                    tabFirstText.setText(this.productImages
                            .get(0).getImg_title());
                    tabSecondText
                            .setText(this.productImages
                                    .get(1).getImg_title());
                    tabThirdText.setText(this.productImages
                            .get(2).getImg_title());
                    tabFourthIcon.setVisibility(View.GONE);
                    tabThirdIcon.setVisibility(View.VISIBLE);
                    tabSecondIcon.setVisibility(View.VISIBLE);
                    tabFirstIcon.setVisibility(View.VISIBLE);
                    setTabIndicator(tabFirstIcon, 3,
                            getResources().getColor(R.color.color_ff6c38));
                    setTabIndicator(tabSecondIcon, 3,
                            getResources().getColor(R.color.color_d9d9d9));
                    setTabIndicator(tabThirdIcon, 3, getResources()
                            .getColor(R.color.color_d9d9d9));
                    break;
                case 2:

                    tabFourthText.setVisibility(View.GONE);
                    tabThirdText.setVisibility(View.GONE);
                    tabSecondText.setVisibility(View.VISIBLE);
                    tabFirstText.setVisibility(View.VISIBLE);
                    tabFirstText.setText(this.productImages
                            .get(0).getImg_title());
                    tabSecondText
                            .setText(this.productImages
                                    .get(1).getImg_title());
                    tabFourthIcon.setVisibility(View.GONE);
                    tabThirdIcon.setVisibility(View.GONE);
                    tabSecondIcon.setVisibility(View.VISIBLE);
                    tabFirstIcon.setVisibility(View.VISIBLE);
                    setTabIndicator(tabFirstIcon, 3,
                            getResources().getColor(R.color.color_ff6c38));
                    setTabIndicator(tabSecondIcon, 3, getResources()
                            .getColor(R.color.color_d9d9d9));
                    break;
                case 1:
                    tabFourthText.setVisibility(View.GONE);
                    tabThirdText.setVisibility(View.GONE);
                    tabSecondText.setVisibility(View.GONE);
                    tabFirstText.setVisibility(View.VISIBLE);
                    tabFirstText.setText(this.productImages
                            .get(0).getImg_title());
                    tabFourthIcon.setVisibility(View.GONE);
                    tabThirdIcon.setVisibility(View.GONE);
                    tabSecondIcon.setVisibility(View.GONE);
                    tabFirstIcon.setVisibility(View.VISIBLE);
                    setTabIndicator(tabFirstIcon, 3,
                            getResources().getColor(R.color.color_ff6c38));
                    break;

                default:
                    tabFourthText.setVisibility(View.VISIBLE);
                    tabThirdText.setVisibility(View.VISIBLE);
                    tabSecondText.setVisibility(View.VISIBLE);
                    tabFirstText.setVisibility(View.VISIBLE);
                    tabFirstText.setText(this.productImages
                            .get(0).getImg_title());
                    tabSecondText
                            .setText(this.productImages
                                    .get(1).getImg_title());
                    tabThirdText.setText(this.productImages
                            .get(2).getImg_title());
                    tabFourthText.setText(this.productImages
                            .get(3).getImg_title());
                    tabFourthIcon.setVisibility(View.VISIBLE);
                    tabThirdIcon.setVisibility(View.VISIBLE);
                    tabSecondIcon.setVisibility(View.VISIBLE);
                    tabFirstIcon.setVisibility(View.VISIBLE);
                    setTabIndicator(tabFirstIcon, 3,
                            getResources().getColor(R.color.color_ff6c38));
                    setTabIndicator(tabSecondIcon, 3,
                            getResources().getColor(R.color.color_d9d9d9));
                    setTabIndicator(tabThirdIcon, 3, getResources()
                            .getColor(R.color.color_d9d9d9));
                    setTabIndicator(tabFourthIcon, 3, getResources()
                            .getColor(R.color.color_d9d9d9));
                    break;
            }
        }
    }

    @Override
    public void showCoupon(CouponInfo productCoupon) {
        // The coupon row and its dotted divider are shown together; the row text is the coupon's
        // remark.
        couponLayout.setVisibility(View.VISIBLE);
        virtualLine.setVisibility(View.VISIBLE);
        couponText.setText(productCoupon.getRemark());
    }

    @Override
    public void hideCoupon() {
        // Hides the coupon row and its divider; hideActives later reads this visibility to place
        // its separators.
        couponLayout.setVisibility(View.GONE);
        virtualLine.setVisibility(View.GONE);
    }

    @Override
    public void showActives(List<ActiveInfo> productActiveList) {
        // Showing activities makes both activity separators and the list visible, whatever the
        // coupon state.
        activeLineThree.setVisibility(View.VISIBLE);
        activeLineFour.setVisibility(View.VISIBLE);
        activeListView.setVisibility(View.VISIBLE);
        // The adapter and its click listener are created on the first call only; later calls just
        // swap the data with setData.
        if (activeAdapter == null) {
            activeAdapter = new ActiveListAdapter(ProductDetailActivity.this);
            activeListView.setAdapter(activeAdapter);

            activeListView
                    .setOnItemClickListener(new TrackedItemClickListener(tag,
                            "activeItemClick") {

                        @Override
                        public void onTrackedItemClick(AdapterView<?> parent, View view,
                                      int position, long id) {
                            ActiveInfo mInfo = (ActiveInfo) parent
                                    .getAdapter().getItem(position);
                            if (mInfo != null) {
                                String infoString = mInfo.getInfo();
                                String mTitle = mInfo.getTitle();
                                // A missing title is replaced by a fixed default title for the web
                                // page.
                                if (StringUtils3.isEmpty(mTitle)) {
                                    mTitle = "宅乐";
                                }
                                //判断是否为网址
                                if (StringUtils3.isEmpty(infoString)
                                        || (!infoString.contains("http:") && !infoString.contains("https:"))) {
                                    return;
                                }
                                PageNavigator.openWebPage(ProductDetailActivity.this,
                                        infoString, "", mTitle, "false","false", "false", "0",
                                        false);
                            }
                        }
                    });
        }
        activeAdapter.setData(productActiveList);
    }

    @Override
    public void hideActives() {
        // 调节赠品和活动的显示
        if (couponLayout.getVisibility() == View.GONE) {
            activeLineThree.setVisibility(View.GONE);
        } else {
            activeLineThree.setVisibility(View.VISIBLE);
        }
        // With a visible coupon, line four stays and the coupon's dotted divider is hidden so two
        // separators don't stack; without a coupon line four is hidden too.
        if (couponLayout.getVisibility() == View.VISIBLE) {
            activeLineFour.setVisibility(View.VISIBLE);
            virtualLine.setVisibility(View.GONE);
        } else {
            activeLineFour.setVisibility(View.GONE);
        }
        activeListView.setVisibility(View.GONE);

        // 调整上一个LineView的显示
        if (guaranteeLayout.getVisibility() == View.GONE
                && couponLayout.getVisibility() == View.GONE
                && activeListView.getVisibility() == View.GONE) {
            wideLineTop.setVisibility(View.GONE);
        } else {
            wideLineTop.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showGuarantees(List<ActiveInfo> productGuarantee) {
        // The row and both of its separators are shown before the titles are filled. An empty list
        // still shows the row, and the three text views keep whatever they held before.
        activeLineOne.setVisibility(View.VISIBLE);
        guaranteeLayout.setVisibility(View.VISIBLE);
        activeLineTwo.setVisibility(View.VISIBLE);
        // Shows up to three guarantee titles in order and hides the unused slots: 2 guarantees
        // fill the first two and hide the third. Entries after the third are not shown, but the
        // guarantee click handler still passes the full list.
        if (productGuarantee.size() == 1) {
            ActiveInfo info1 = productGuarantee.get(0);
            guaranteeFirst.setText(info1.getTitle());
            guaranteeFirst.setVisibility(View.VISIBLE);
            guaranteeSecond.setVisibility(View.GONE);
            guaranteeThird.setVisibility(View.GONE);
        } else if (productGuarantee.size() == 2) {
            ActiveInfo info1 = productGuarantee.get(0);
            ActiveInfo info2 = productGuarantee.get(1);
            guaranteeFirst.setText(info1.getTitle());
            guaranteeSecond.setText(info2.getTitle());
            guaranteeFirst.setVisibility(View.VISIBLE);
            guaranteeSecond.setVisibility(View.VISIBLE);
            guaranteeThird.setVisibility(View.GONE);
        } else if (productGuarantee.size() >= 3) {
            ActiveInfo info1 = productGuarantee.get(0);
            ActiveInfo info2 = productGuarantee.get(1);
            ActiveInfo info3 = productGuarantee.get(2);
            guaranteeFirst.setText(info1.getTitle());
            guaranteeSecond.setText(info2.getTitle());
            guaranteeThird.setText(info3.getTitle());
            guaranteeFirst.setVisibility(View.VISIBLE);
            guaranteeSecond.setVisibility(View.VISIBLE);
            guaranteeThird.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideGuarantees() {
        // Hides the guarantee row with both of its lines; hideComments and hideActives read this
        // row's visibility afterwards.
        activeLineOne.setVisibility(View.GONE);
        guaranteeLayout.setVisibility(View.GONE);
        activeLineTwo.setVisibility(View.GONE);
    }

    public void hidePriceViews() {
        // The booking price block is set INVISIBLE, so it keeps its space in the booking bar,
        // while the other price views are GONE.
        price.setVisibility(View.GONE);
        priceLeft.setVisibility(View.GONE);
        priceRight.setVisibility(View.GONE);
        appointmentPriceLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showProductInfo(ProductInfo productInfo) {
        // Runs first so a package config exists for the booking button even when the Intent
        // carried none.
        fillPackageConfig(productInfo);
        if (!StringUtils3.isEmpty(productInfo.getGoods_name())) {
            // A non-empty name is used both as the action bar title and in the name row; an empty
            // name hides the row and keeps the default title set in initWidget.
            actionBar.setActionBarTitle(productInfo.getGoods_name());
            productName.setText(productInfo.getGoods_name());
            productName.setVisibility(View.VISIBLE);
        } else {
            productName.setVisibility(View.GONE);
        }

        if (!StringUtils3.isEmpty(productInfo.getBuy_num())) {
            // The booking count is shown inside a fixed sentence, as it is given, without checking
            // that it is numeric.
            appointmentNum.setText("已有" + productInfo.getBuy_num()
                    + "位业主预约");
            appointmentNum.setVisibility(View.VISIBLE);
        } else {
            appointmentNum.setVisibility(View.GONE);
        }

        if (!StringUtils3.isEmpty(productInfo.getGoods_price())) {
            String pPrice = productInfo.getGoods_price();
            try {
                // The price text is normalised to two decimals (default "0.00"), parsed with 0.0
                // as the fallback and rounded to a whole number: 1999.5 becomes 2000. A result of
                // 0 or less, such as 0.4, hides all price views, and so does any exception, which
                // is also logged with category "5".
                long prices = Math.round(NumberParser.parseDouble(
                        AppUtils.yuanToTwoDecimal(pPrice,
                                "0.00"), 0.0D));
                if (prices > 0) {
                    // The same rounded value fills the main price and the booking bar price, each
                    // followed by the yuan unit.
                    price.setText(prices + "元");
                    price.setVisibility(View.VISIBLE);
                    priceLeft.setVisibility(View.VISIBLE);
                    priceRight.setVisibility(View.VISIBLE);
                    appointmentPrice.setText(prices + "元");
                    appointmentPriceLayout.setVisibility(View.VISIBLE);
                } else {
                    hidePriceViews();
                }
            } catch (Exception e) {
                hidePriceViews();
                ErrorLogger.logError(tag, "5", tag + "金钱转换异常");
            }
        } else {
            hidePriceViews();
        }

        if (!StringUtils3.isEmpty(productInfo.getGoods_description())) {
            description.setText(productInfo.getGoods_description());
            description.setVisibility(View.VISIBLE);
        } else {
            description.setVisibility(View.GONE);
        }
        // The booking button uses the server's label when it is non-empty, otherwise a fixed
        // default label.
        if (!StringUtils3.isEmpty(productInfo.getButton_official())) {
            appointmentButton.setText(productInfo.getButton_official());
        } else {
            appointmentButton.setText("预约装修");
        }
    }

    private void fillPackageConfig(ProductInfo productInfo) {
        // Builds a config only when none came from the Intent, so a config from the Intent is
        // never overwritten. Values are copied from the loaded product, except the goods code,
        // which comes from this activity's goodsCode field.
        if (packageConfig == null) {
            packageConfig = new PackageConfigItem();
            packageConfig.goodsName = productInfo.getGoods_name();
            packageConfig.goodsCode = goodsCode;
            packageConfig.goodsPrice = productInfo.getGoods_price();
            packageConfig.buyNum = productInfo.getBuy_num();
            packageConfig.packageId = productInfo.getPackage_id();
            packageConfig.bargainPrice = productInfo.getBargain_price();
        }
    }
}
