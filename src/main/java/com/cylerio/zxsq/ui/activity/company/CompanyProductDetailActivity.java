/*
 * Shows one product's detail page and starts a booking from it. parseIntent stores the id and
 * booking context from the launching Intent, initListener asks a CompanyProductPresenter to load
 * the detail, and showDetail fills the banner, price, discount, warranty tags, comments, video,
 * embedded H5 page and red-packet entry from the result. productDetail stays null until showDetail
 * runs, so several click handlers check it first. startBooking is reached from the submit button
 * and from the red-packet success dialog. The activity is registered on EventBus from onCreate to
 * onDestroy, and red-packet events re-run updateRedPacket; the shared VideoPlayerManager moves
 * playback between the inline and small containers as the page scrolls.
 */
package com.cylerio.zxsq.ui.activity.company;

import unnamed.GlideUtils;
import unnamed.ImageLoadOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.common.home.GetRedPackageResult;
import com.cylerio.api.bean.common.home.RedPackage;
import com.cylerio.api.bean.common.home.RedPacketBean;
import com.cylerio.api.bean.company.AreaBean;
import com.cylerio.api.bean.company.CompanyBookingStructure;
import com.cylerio.api.bean.company.CompanyDetailResult;
import com.cylerio.api.bean.company.CompanyProductDetail;
import com.cylerio.api.bean.company.CompanySearchBean;
import com.cylerio.api.bean.foreman.nearby.NearbySearchHouse;
import com.cylerio.common.widget.flowtaglayout.FlowTagLayout;
import com.cylerio.common.widget.linearlistview.LinearListView;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseFragmentActivity;
import com.cylerio.zxsq.ui.activity.share.NewShareShowActivity;
import com.cylerio.zxsq.utils.JavaScriptUtil;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.FloatingRPView;
import com.cylerio.zxsq.widget.ResilienceScrollview;
import com.cylerio.zxsq.widget.ScrollviewViewHide;
import com.cylerio.zxsq.widget.SecretWebView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;
import com.cylerio.zxsq.widget.player.PlayScreenState;
import com.cylerio.zxsq.widget.textview.SpanTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import unnamed.AdapterBinder;
import unnamed.AppContext;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import unnamed.CompanyCommentAdapter2;
import unnamed.CompanyProductPresenter;
import unnamed.CompanyTagAdapter;
import unnamed.DialogButtonListener;
import unnamed.PageNavigator;
import unnamed.AppPrefs;
import unnamed.ToastUtils;
import unnamed.DisplayUtils;
import unnamed.AppUtils;
import unnamed.TextBinder;
import unnamed.PageNavigator2;
import unnamed.PvReporter;
import unnamed.RedPacketManager;
import unnamed.RoundedBackgroundSpan;
import unnamed.FreeConsultDialog;
import unnamed.RedEnvelopeSuccessDialog;
import unnamed.TipsDialog2;
import unnamed.VideoPlayerManager;
import unnamed.ImpressAdapter;
import unnamed.ItemActionListener;
import unnamed.ProductDetailContract;
import unnamed.ListViewHelper;
import unnamed.StringUtils3;

/**
 * Implements ItemActionListener so RedPacketManager can report a received red packet through
 * onItemSelected or onEmpty (it is passed as the callback in onActivityResult), and ProductView so
 * the presenter can deliver showDetail, showError and onError.
 */
public class CompanyProductDetailActivity extends CopyOfBaseFragmentActivity implements ItemActionListener<GetRedPackageResult>, ProductDetailContract.ProductView {
    private DataLoadingLayout loadingLayout;
    private TextView typeView;
    private TextView priceView;
    private TextView unitView;
    private TextView oldPriceView;
    private SpanTextView orderCountView;
    private TextView descView;
    private RelativeLayout activeLayout;
    private TextView discountView;
    private LinearLayout serviceLayout;
    private FlowTagLayout serviceTagLayout;
    private View commentLayout;
    private TextView scoreView;
    private TextView commentTagView;
    private FlowTagLayout commentTagLayout;
    private LinearListView commentListView;
    private TextView commentCountView;
    /**
     * Shared by the discount click and the warranty click: it is created on first use and reused,
     * and its title and content are set again on every show.
     */
    private TipsDialog2 infoDialog;
    private CommonActionBar actionBar;

    private SecretWebView secretWebView;
    private TextView submitButton;
    private ScrollviewViewHide scrollViewHide;
    private ConvenientBanner bannerView;
    private View videoLayout;
    private RelativeLayout videoContainer;
    private LinearLayout videoFullContainer;
    private View videoStartButton;
    /**
     * Starts empty and is changed only by setVideoUrl from showVideo; the start-button click plays
     * whatever is here.
     */
    private String videoUrl = "";
    private ImageView videoCoverView;
    private ResilienceScrollview scrollView;
    private View backToTopView;
    private ImageView propagandaImage;

    private CompanyTagAdapter serviceTagAdapter;
    private ImpressAdapter<String> commentTagAdapter;
    /**
     * Null until showDetail stores the loaded data; the booking, discount, warranty and
     * comment-count handlers check for null before reading it.
     */
    private CompanyProductDetail productDetail;

    private boolean needsRefresh = true;

    private ProductDetailContract.ProductPresenter presenter;
    private LinearLayout webContainer;
    private ImageView redPacketImage;
    private RedPackage redPackage;
    private RedEnvelopeSuccessDialog redPackageDialog;

    /**
     * Replaced in parseIntent by the company_id extra, which is null when the extra is absent; it
     * is the value passed to loadDetail and appended as product_id in getShareUrl.
     */
    private String companyId = "0";
    private FloatingRPView floatingRedPacket;

    /**
     * Written by the player's onFullScreenChanged callback; onStop reads it to avoid releasing the
     * player while playback is full screen.
     */
    private boolean videoFullScreen = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_company_product_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed for the two @Subscribe handlers below; the matching unregister is
        // in onDestroy.
        EventBus.getDefault().register(this);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    public void initView() {
        super.initView();
        actionBar = findViewById(R.id.id_title_bar);
        actionBar.setLeftImgBtnWithListener(R.drawable.common_back, new DialogButtonListener(pageName, "goBack") {
            @Override
            public void handleClick(View v) {
                finish();
            }
        });
        actionBar.setRightImgBtnOneWithListener(R.drawable.common_share, new DialogButtonListener(pageName, "goShare") {
            @Override
            public void handleClick(View v) {
                share();
            }
        });
    }

    @Override
    public void initWidget() {
        super.initWidget();
        loadingLayout = (DataLoadingLayout) this.findViewById(R.id.id_empty_view);
        scrollView = this.findViewById(R.id.id_product_content);
        backToTopView = this.findViewById(R.id.back_top_layout);
        // Must come after the scrollView and backToTopView lookups because it calls
        // backToTopView.setVisibility at once; the other views its scroll callback uses are looked
        // up later in this method and are read only when a scroll happens.
        initScrollListener();

        webContainer = this.findViewById(R.id.ll_webview_layout);
        redPacketImage =  findViewById(R.id.iv_red_packet);

        bannerView = (ConvenientBanner) findViewById(R.id.id_product_photos);
        // Sizes the banner to the full screen width with a 15:7 aspect, e.g. a 1080 px screen
        // gives 1080 * 7 / 15 = 504 px height; ImageHolder computes the same size for each page.
        LinearLayout.LayoutParams bp = (LinearLayout.LayoutParams) bannerView.getLayoutParams();
        bp.width = DisplayUtils.getScreenWidth(this);
        bp.height = (int) (bp.width * 7.0 / 15.0);

        typeView = (TextView) findViewById(R.id.tv_company_decorate_type);
        priceView = (TextView) findViewById(R.id.tv_company_decorate_price);
        unitView = (TextView) findViewById(R.id.tv_company_decorate_unit);
        oldPriceView = (TextView) findViewById(R.id.tv_company_decorate_price_old);
        orderCountView = (SpanTextView) findViewById(R.id.tv_company_order_count);
        descView = (TextView) findViewById(R.id.tv_company_decorate_desc);

        activeLayout = (RelativeLayout) findViewById(R.id.rl_active_layout);
        activeLayout.setOnClickListener(new DialogButtonListener(pageName, "activeDetailClick") {
            @Override
            public void handleClick(View v) {
                // The dialog is built lazily on the first click that needs it.
                if (CompanyProductDetailActivity.this.infoDialog == null) {
                    CompanyProductDetailActivity.this.infoDialog = new TipsDialog2(CompanyProductDetailActivity.this);
                }
                CompanyProductDetailActivity.this.infoDialog.showTitle("优惠信息");
                // Shows an empty message while no detail is loaded; the second argument is a fixed
                // note printed under the discount text.
                CompanyProductDetailActivity.this.infoDialog.showMessage(productDetail == null ? "" : productDetail.getDiscount_content(), "注：具体优惠信息请以装修公司实际承诺为准！");
                TipsDialog2 dialog = CompanyProductDetailActivity.this.infoDialog;
                dialog.show();
                // Passes the shown dialog to GrowingIO's VdsAgent after show(); the same pair of
                // calls follows every dialog shown in this activity.
                VdsAgent.showDialog((Dialog) dialog);
            }
        });

        discountView = (TextView) findViewById(R.id.tv_active_detail);

        serviceLayout = (LinearLayout) findViewById(R.id.ll_company_service_layout);
        serviceLayout.setOnClickListener(new DialogButtonListener(pageName, "serviceTagsClick") {
            @Override
            public void handleClick(View v) {
                // Does nothing unless the warranty list exists and has at least one entry, which
                // matches the rule showDetail uses to make this layout visible.
                if (productDetail != null && productDetail.getService_after_warranty() != null && productDetail.getService_after_warranty().size() > 0) {
                    if (CompanyProductDetailActivity.this.infoDialog == null) {
                        CompanyProductDetailActivity.this.infoDialog = new TipsDialog2(CompanyProductDetailActivity.this);
                    }
                    CompanyProductDetailActivity.this.infoDialog.showTitle("保障服务");

                    // Each warranty tag becomes one map with keys title and content; an empty or
                    // missing name or info is stored as "" so the dialog never receives null.
                    List<Map<String, String>> mapList = new ArrayList<>();
                    for (CompanyDetailResult.TagsBean tagsBean : productDetail.getService_after_warranty()) {
                        Map<String, String> map = new HashMap<>();
                        map.put("title", StringUtils3.isEmpty(tagsBean.getName()) ? "" : tagsBean.getName());
                        map.put("content", StringUtils3.isEmpty(tagsBean.getInfo()) ? "" : tagsBean.getInfo());
                        mapList.add(map);
                    }
                    CompanyProductDetailActivity.this.infoDialog.setItems(mapList);
                    TipsDialog2 dialog = CompanyProductDetailActivity.this.infoDialog;
                    dialog.show();
                    VdsAgent.showDialog((Dialog) dialog);
                }
            }
        });

        //广告图
        propagandaImage = this.findViewById(R.id.iv_packet_advertisement);

        serviceTagLayout = (FlowTagLayout) findViewById(R.id.ftl_company_service_tags);
        // Warranty tags stay on one line, ignore taps and are spaced by 10; taps go to
        // serviceLayout's listener instead.
        serviceTagLayout.setSingleLine(true);
        serviceTagLayout.setClick(false);
        serviceTagLayout.setColumnSpace(10.0F);
        serviceTagAdapter = new CompanyTagAdapter();
        serviceTagLayout.setAdapter(serviceTagAdapter);

        commentLayout = findViewById(R.id.comment_layout);
        scoreView = (TextView) findViewById(R.id.tv_company_comment_score);
        commentTagView = (TextView) findViewById(R.id.tv_company_comment_tag);

        commentTagLayout = (FlowTagLayout) findViewById(R.id.ftl_company_comment_tags);
        commentTagAdapter = new ImpressAdapter<>(this, R.drawable.bg_20_fecb0f_round_50dp);
        commentTagLayout.setAdapter(commentTagAdapter);

        commentListView = (LinearListView) findViewById(R.id.lll_company_comment_list);
        commentCountView = (TextView) findViewById(R.id.tv_company_comment_count);
        commentCountView.setOnClickListener(new DialogButtonListener(pageName,"onClickMoreComment") {
            @Override
            public void handleClick(View v) {
                // Opens the comment list with the product's shop id, not with companyId, because
                // comments belong to the shop.
                if(null != productDetail) {
                    Bundle b = new Bundle();
                    b.putString("company_id", productDetail.getShop_id());
                    PageNavigator.startActivity(CompanyProductDetailActivity.this, CompanyCommentActivity.class, b, -1);
                }
            }
        });

        propagandaImage.setOnClickListener(new DialogButtonListener(pageName,"propadana") {
            @Override
            public void handleClick(View v) {
                // Reads productDetail directly; the image is only made visible by showDetail after
                // a detail with a propaganda image url is loaded.
                PageNavigator2.openArticle(productDetail.getPropaganda_target_url(), 0, 0, true, false, false, false, CompanyProductDetailActivity.this);
            }
        });

        videoLayout = findViewById(R.id.company_video_layout);
        videoContainer = findViewById(R.id.company_video_container);
        videoFullContainer = findViewById(R.id.company_video_container_full);
        videoStartButton = findViewById(R.id.company_video_start);
        videoStartButton.setOnClickListener(new DialogButtonListener(pageName, "videoStart") {
            @Override
            public void handleClick(View v) {
                // Playback starts only once the player manager has been initialised (init is
                // called further down in initWidget).
                if (VideoPlayerManager.isInitialized()) {
                    // The player is given videoFullContainer as its small container and the scroll
                    // content view as its full-screen container, then plays videoUrl inside
                    // videoContainer from position 0.
                    VideoPlayerManager.getInstance().setSmallContainer(videoFullContainer);
                    VideoPlayerManager.getInstance().setFullScreenContainer((ViewGroup) CompanyProductDetailActivity.this.findViewById(R.id.id_product_content));
                    VideoPlayerManager.getInstance().play(videoContainer, videoUrl, 0);
                    hideVideoStartButton();
                    // A new listener is set on each start click; it keeps the start button and
                    // videoFullScreen in step with the player's state.
                    VideoPlayerManager.getInstance().setListener(new VideoPlayerManager.ScreenStateListener() {
                        @Override
                        public void onPlay() {
                            hideVideoStartButton();
                        }

                        @Override
                        public void onPause() {

                        }

                        @Override
                        public void onRelease() {
                            // On release the player is paused and the start button comes back, so
                            // the next tap goes through the click path above again.
                            VideoPlayerManager.getInstance().pause();
                            showVideoStartButton();
                        }

                        @Override
                        public void onFullScreenChanged(boolean fullScreen) {
                            // Stored so onStop can tell whether leaving the screen should release
                            // the player.
                            videoFullScreen = fullScreen;
                        }
                    });
                }
            }
        });
        // The cover image is a child of the start button, so hiding or showing the button hides or
        // shows the cover with it.
        videoCoverView = this.videoStartButton.findViewById(R.id.company_video_start_image);
        // The click listener above checks isInitialized on each tap, so it only reaches the player
        // after this call.
        VideoPlayerManager.init(this);
        // A default picture shows until showVideo loads the real cover.
        videoCoverView.setImageResource(R.drawable.bg_photo_default);

        scrollViewHide = findViewById(R.id.scro_hide);
        // The web view is built after its container exists; scroll callbacks can already run by
        // then because scrollViewHide is looked up just above.
        initWebView();

        submitButton = (TextView) findViewById(R.id.tv_submit);
        submitButton.setOnClickListener(new DialogButtonListener(pageName, "doSubmit") {
            @Override
            public void handleClick(View v) {
                startBooking();
            }
        });

        floatingRedPacket = findViewById(R.id.floating_red_packet);
        floatingRedPacket.setPV_NAME(pageName);
    }

    /**
     * Returns with no effect until productDetail is loaded, because both branches need the shop id
     * or the booking flags from it.
     */
    private void startBooking() {
        if(null == productDetail) {
            return;
        }

        // The free-consult dialog is used when the application reports a consult order for type 1;
        // the isFinishing check keeps a dialog from being attached to a window that is closing.
        if (ZxsqApplication.getInstance().isConsultOrder(1) && !isFinishing()) {
            FreeConsultDialog freeConsultDialog = new FreeConsultDialog(this, 1, StringUtils3.isEmpty(orderSource) ? "company_goods_detail" : orderSource);
            freeConsultDialog.show();
            VdsAgent.showDialog((Dialog) freeConsultDialog);
        } else {
            // Forwards the search result, area, nearby house and structure read in parseIntent
            // unchanged, plus the shop id; order_source_name falls back to "company_goods_detail"
            // when none was passed.
            Bundle bField = new Bundle();
            bField.putSerializable("param_search_result", searchResult);
            bField.putSerializable("area", area);
            bField.putSerializable("nearby_house", nearbyHouse);
            bField.putSerializable("structure_type",bookingStructure);
            bField.putString("company_id", productDetail.getShop_id());
            // Only a reservation_full value of exactly 1 marks the company as full; any other
            // value sends false.
            bField.putBoolean("company_order_full", productDetail.getReservation_full() == 1);
            bField.putString("order_source_name", StringUtils3.isEmpty(this.orderSource) ? "company_goods_detail" : this.orderSource);
            bField.putInt("company_order_path", 1);
            PageNavigator.startActivity(CompanyProductDetailActivity.this, CompanyBookingActivity.class, bField, false);
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        // The presenter is created here rather than in a field initialiser, so companyId from
        // parseIntent is already set when loadDetail runs.
        if (StringUtils3.isEmpty(companyId)) {
            // With no id, presenter stays null and no request is made; parseIntent has already
            // toasted and called finish in that case.
            return;
        }
        presenter = new CompanyProductPresenter(this);
        // The loading state is shown before the request; the presenter ends it by calling
        // showDetail or showError.
        loadingLayout.showLoading();
        presenter.loadDetail(companyId);
    }

    /**
     * Booking context read from the launching Intent in parseIntent and passed on untouched by
     * startBooking; none of it is used for display.
     */
    private String orderSource = "";
    private CompanySearchBean searchResult = null;
    private AreaBean area = null;
    private NearbySearchHouse nearbyHouse = null;
    private CompanyBookingStructure bookingStructure;
    @Override
    public void parseIntent(Intent data) {
        super.parseIntent(data);
        // getStringExtra returns null when the extra is missing, so both fields can be null after
        // this.
        companyId = data.getStringExtra("company_id");
        orderSource = data.getStringExtra("order_source_name");
        if (StringUtils3.isEmpty(companyId)) {
            ToastUtils.showCenterText("产品信息不存在");
            // finish() does not return from this method, so the remaining extras below are still
            // read.
            this.finish();
        }
        // The search result and nearby house are only cast when present, while area and
        // bookingStructure are assigned directly and end up null when their extras are absent.
        if(null != data.getSerializableExtra("param_search_result")){
            searchResult = (CompanySearchBean) data.getSerializableExtra("param_search_result");
        }
        if(null != data.getSerializableExtra("nearby_house")){
            nearbyHouse = (NearbySearchHouse) data.getSerializableExtra("nearby_house");
        }
        area = (AreaBean) data.getSerializableExtra("area");
        bookingStructure= (CompanyBookingStructure) data.getSerializableExtra("structure_type");
    }

    private void initWebView() {
        LinearLayout container = (LinearLayout) this.findViewById(R.id.ll_webview_layout);
        // The web view is created in code and added to ll_webview_layout, so onDestroy must remove
        // it from that parent before destroying it.
        secretWebView = new SecretWebView(ZxsqApplication.getInstance().getApplication());
        container.addView(secretWebView);
        // Not focusable, so it does not take focus from the native content around it.
        secretWebView.setFocusable(false);

        // Exposes JavaScriptUtil to page scripts under the name HZ_APP_JSSDK; this only works
        // because JavaScript is enabled just below.
        JavaScriptUtil js = new JavaScriptUtil(this, "-", secretWebView, null);
        secretWebView.addJavascriptInterface(js, "HZ_APP_JSSDK");
        final WebSettings settings = secretWebView.getSettings();
        settings.setJavaScriptEnabled(true);// 打开js
        // Overview mode with a wide viewport makes the page lay out at its own width and then
        // scale to fit the view.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);// 开启 DOM storage API 功能
        settings.setDatabaseEnabled(true);// 开启 database storage API 功能
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Network images are held back while the page loads; onPageFinished turns them on again so
        // text and layout come first.
        settings.setBlockNetworkImage(true);
        // The app's user agent suffix is appended to WebView's default user agent, with an empty
        // default treated as "" so the result is just the suffix.
        settings.setUserAgentString(String.format("%s%s",
                StringUtils3.isEmpty(settings.getUserAgentString()) ? "" : settings
                        .getUserAgentString(), PageNavigator2.getUserAgent()));
        WebViewClient wvc = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Navigation to the current page's host is routed back through loadSecretUrl and
                // handled in this view; other links open outside the app.
                secretWebView.loadSecretUrlOnHost(url, view.getUrl());
                // Returning true tells WebView not to load the URL itself, so every link goes
                // through loadSecretUrlOnHost.
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels that load instead of continuing.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Re-enables network images that were blocked in initWebView once the page has
                // finished.
                settings.setBlockNetworkImage(false);
            }
        };
        secretWebView.setWebViewClient(wvc);
    }

    @Override
    public void showDetail(CompanyProductDetail data) {

        // The detail is stored before anything else so the click handlers and updateRedPacket
        // below can read it.
        loadingLayout.hide();
        productDetail = data;

        // The banner is only set up when there is at least one image; with an empty or null list
        // it is left as it is.
        if (data.getBanner_imgs() != null && data.getBanner_imgs().size() > 0) {
            bannerView.setPages(new CBViewHolderCreator() {
                @Override
                public Holder createHolder() {
                    return new ImageHolder();
                }
            }, data.getBanner_imgs());

            bannerView.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);

            // With a single image both indicator states use the same transparent drawable,
            // auto-turning is stopped and looping is off, so the banner sits still.
            if(data.getBanner_imgs().size() == 1) {
                bannerView.setPageIndicator(new int[]{R.drawable.alpha_imgage_5dp,R.drawable.alpha_imgage_5dp});
                bannerView.stopTurning();
                bannerView.setCanLoop(false);
                bannerView.setManualPageable(true);
            } else {
                // With two or more images the banner loops and turns every 5000 ms; the isTurning
                // check keeps a repeated showDetail from restarting the timer.
                bannerView.setPageIndicator(new int[]{R.drawable.circle_e4e4e4, R.drawable.circle_feb49a});
                if(!bannerView.isTurning()) {
                    bannerView.startTurning(5000L);
                }
                bannerView.setCanLoop(true);
                bannerView.setManualPageable(true);
            }
        }

        // The product name fills both the type label and the title; without a name only the title
        // gets the fixed text and the type label keeps its layout text.
        if (!StringUtils3.isEmpty(data.getProduct_name())) {
            typeView.setText(data.getProduct_name());
            actionBar.setActionBarTitle(data.getProduct_name());
        } else {
            actionBar.setActionBarTitle("产品详情");
        }

        // The price is formatted by AppUtils.fenToTwoDecimalUp with "0" as fallback, then the
        // currency sign at index 0..1 is styled at size 18 and the digits from 1 to the end at
        // size 20, both in the same red.
        SpannableString spannable = new SpannableString(String.format("¥%s", AppUtils.fenToTwoDecimalUp(data.getPrice(), "0")));

        TextBinder.applySpanStyled(spannable, 18, R.color.color_ff4646, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE, true);

        TextBinder.applySpanStyled(spannable, 20, R.color.color_ff4646, 1, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE, true);

        priceView.setText(spannable);

        // Formatting with %s prints a null unit as the text null.
        unitView.setText(String.format("%s", data.getUnit()));


        // The old price stays hidden when it is empty or exactly "0"; otherwise it is drawn struck
        // through with the unit, e.g. an old price that formats to 100 and unit /m² gives "
        // ¥100/m² ".
        if (StringUtils3.isEmpty(data.getOriginal_price()) || "0".equals(data.getOriginal_price())) {
            oldPriceView.setVisibility(View.GONE);

        } else {
            oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间划线
            oldPriceView.setText(String.format(" ¥%s%s ", AppUtils.fenToTwoDecimalUp(data.getOriginal_price(), "0"), data.getUnit()));
        }

        orderCountView.setSpanText(String.format("#%s#人预约", data.getReservation_number()));

        descView.setText(data.getProduct_info());

        if (!StringUtils3.isEmpty(data.getDiscount_title())) {
            activeLayout.setVisibility(View.VISIBLE);
            // The first character is a badge: for a title of 满减 the text is 惠  满减, the rounded red
            // background covers index 0..1 and the dark colour covers 1..5, the two spaces and the
            // title.
            SpannableString spannableString = new SpannableString(String.format("惠  %s", data.getDiscount_title()));
            RoundedBackgroundSpan span = new RoundedBackgroundSpan(ZxsqApplication.getInstance().getApplication().getResources().getColor(R.color.color_ff4d66), ZxsqApplication.getInstance().getApplication().getResources().getColor(R.color.white), 4);
            spannableString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ZxsqApplication.getInstance().getApplication().getResources().getColor(R.color.color_333333));
            spannableString.setSpan(colorSpan, 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            discountView.setText(spannableString);
        } else {
            activeLayout.setVisibility(View.GONE);
        }

        if (data.getService_after_warranty() != null && data.getService_after_warranty().size() > 0) {
            serviceLayout.setVisibility(View.VISIBLE);
            serviceTagAdapter.replaceTags(data.getService_after_warranty());
        } else {
            serviceLayout.setVisibility(View.GONE);
        }

        if (!StringUtils3.isEmpty(data.getPropaganda_img_url()))  {
            propagandaImage.setVisibility(View.VISIBLE);
            GlideUtils.loadImage(propagandaImage,this,data.getPropaganda_img_url(), ImageLoadOptions.Companion.getPhotoOptions());
        } else {
            propagandaImage.setVisibility(View.GONE);
        }

        // The whole comment section is hidden only when all three are empty: the praise score, the
        // comment list and the comment tags.
        if (StringUtils3.isEmpty(data.getPublic_praise()) && (data.getComment() == null || data.getComment().isEmpty()) && (data.getComment_tags() == null || data.getComment_tags().isEmpty())) {
            commentLayout.setVisibility(View.GONE);
        } else {
            commentLayout.setVisibility(View.VISIBLE);

            // For a score of 4.8 the text is 4.8分; the three digits at 0..3 get size 36 and the
            // trailing 分 at 3..4 gets size 12, both in the same yellow.
            if (!StringUtils3.isEmpty(data.getPublic_praise())) {
                SpannableString scoreSpannable = new SpannableString(String.format("%s分", data.getPublic_praise()));
                TextBinder.applySpanStyled(scoreSpannable, 36, R.color.color_fecb0f, 0, data.getPublic_praise().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE, true);
                TextBinder.applySpan(scoreSpannable, 12, R.color.color_fecb0f, data.getPublic_praise().length(), scoreSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                scoreView.setText(scoreSpannable);
            } else {
                scoreView.setVisibility(View.GONE);
            }

            if (!StringUtils3.isEmpty(data.getPublic_praise_txt())) {
                commentTagView.setText(data.getPublic_praise_txt());
            } else {
                commentTagView.setVisibility(View.GONE);
            }

            // The all-comments link appears only when tags exist and the total count is larger
            // than the comments shown, e.g. 12 total with 3 listed shows 查看全部评论 12, while 3 total
            // with 3 listed hides it; a null comment list counts as 0.
            if (data.getComment_tags() != null) {
                commentTagAdapter.replaceItems(data.getComment_tags());
                //显示评论总数
                if(data.getComment_count() > (data.getComment() == null ? 0 : data.getComment().size())){
                    commentCountView.setVisibility(View.VISIBLE);
                    commentCountView.setText(String.format("查看全部评论 %s",data.getComment_count()));
                }else{
                    commentCountView.setVisibility(View.GONE);
                }
            } else {
                commentTagLayout.setVisibility(View.GONE);
                commentCountView.setVisibility(View.GONE);
            }

            // Called even when only the score or tags are present; showComments hides the list
            // itself when it is empty.
            showComments(data.getComment());

        }

        // The video block shows only with a non-empty video url; showVideo stores that url for the
        // start button.
        if (StringUtils3.isEmpty(data.getVideo())) {
            videoLayout.setVisibility(View.GONE);
        } else {
            videoLayout.setVisibility(View.VISIBLE);
            showVideo(data.getVideo(), data.getVideo_img());
        }

        // An empty H5 url skips loading entirely, so the web view keeps no content.
        if (!StringUtils3.isEmpty(data.getProduct_url_h5())) {
            loadH5Url(data.getProduct_url_h5());
        }

        submitButton.setText(data.getButton_name());

        // Runs after productDetail is assigned because the red-packet entry needs
        // productDetail.getIs_active.
        updateRedPacket();
    }

    @Override
    public void showError(int code, String error) {
        // The code and error text are ignored; the same message is shown for every failure.
        loadingLayout.showErrorText("暂无相关套餐信息!");
        loadingLayout.setOnReloadClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Retries with the same companyId, and the result again arrives through showDetail
                // or showError; each failure sets a new reload listener.
                presenter.loadDetail(companyId);
            }
        });
    }

    private void showComments(List<CompanyDetailResult.CommentBean> data) {
        // A new adapter is bound on every call, so a second showDetail replaces the list instead
        // of adding to it.
        if (data != null && data.size() > 0) {
            commentListView.setVisibility(View.VISIBLE);
            CompanyCommentAdapter2 adapter = new CompanyCommentAdapter2(this, data);
            AdapterBinder.bindAdapterWithFlag(commentListView, adapter, true);
        } else {
            commentListView.setVisibility(View.GONE);
        }
    }

    /**
     * An empty url hides only the inner video container; the cover image is still loaded below.
     */
    public void showVideo(String videoUrl, String videoImage) {
        if (StringUtils3.isEmpty(videoUrl)) {
            videoContainer.setVisibility(View.GONE);
        } else {
            setVideoUrl(videoUrl);
        }

        if (!StringUtils3.isEmpty(videoImage)) {
            ImageLoadOptions imageOptions = new ImageLoadOptions.Builder()
                    .setPlaceholderResId(R.drawable.bg_photo_default)
                    .setCornerRadius(750).build();
            GlideUtils.loadImage(videoCoverView, this, videoImage, imageOptions);
        } else {
            GlideUtils.loadImage(videoCoverView, this, "", ImageLoadOptions.Companion.getPhotoOptions());
        }
    }

    /**
     * Appends the site id unless the url already contains the text site_id anywhere, using & when
     * a query is present and ? otherwise, e.g. page?id=5 becomes page?id=5&site_id=<id> and page
     * becomes page?site_id=<id>.
     */
    public void loadH5Url(String url) {
        if (!StringUtils3.isEmpty(url)) {
            if(!url.contains("site_id")) {
                if(url.contains("?")) {
                    url = String.format("%s&site_id=%s",url,ZxsqApplication.getInstance().getSiteInfo().getSite_id());
                }else{
                    url = String.format("%s?site_id=%s",url,ZxsqApplication.getInstance().getSiteInfo().getSite_id());
                }
            }
            // Gives the web view an 8 dp top margin, converted to pixels for the current screen,
            // before loading.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) secretWebView.getLayoutParams();
            params.topMargin = DisplayUtils.dipToPx(ZxsqApplication.getInstance().getApplication(), 8.0F);
            secretWebView.loadSecretUrl(url, true);
        } else {
            // With an empty url the web view is removed from the layout rather than left blank.
            secretWebView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(String msg) {

    }

    /**
     * Banner page holder; a new one is created for every page through the CBViewHolderCreator in
     * showDetail.
     */
    class ImageHolder implements Holder<String> {
        private ImageView imageView;
        private int imageWidth = 0;
        private int imageHeight = 0;

        private ImageHolder() {
        }

        /**
         * Computes the same width and 15:7 height as the banner in initWidget; updateView passes
         * those two numbers to the image options.
         */
        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageWidth = DisplayUtils.getScreenWidth(context);
            imageHeight = (int) (imageWidth * 7.0 / 15.0);

            return imageView;
        }

        /**
         * Empty entries are skipped, leaving that page's ImageView blank.
         */
        @Override
        public void updateView(Context context, int position, String data) {
            if (!StringUtils3.isEmpty(data)) {
                // Entries starting with drawable are loaded with only the placeholder option set.
                if(data.startsWith("drawable")) {
                    ImageLoadOptions imageOptions = new ImageLoadOptions.Builder()
                            .setPlaceholderResId(R.drawable.fragment_home_adv).build();

                    GlideUtils.loadImage(imageView, context, data, imageOptions);
                }else {
                    // Other entries pass imageWidth and imageHeight to setCornerRadius and
                    // setBorderWidth, so createView must run before updateView for these values to
                    // be set.
                    ImageLoadOptions imageOptions = new ImageLoadOptions.Builder()
                            .setPlaceholderResId(R.drawable.fragment_home_adv)
                            .setCornerRadius(imageWidth)
                            .setBorderWidth(imageHeight).build();

                    GlideUtils.loadImage(imageView, context, data, imageOptions);
                }
            }
        }
    }

    private void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Only switches from GONE, so a button made INVISIBLE elsewhere would stay hidden.
     */
    private void showVideoStartButton() {
        if (videoStartButton.getVisibility() == View.GONE) {
            videoStartButton.setVisibility(View.VISIBLE);
        }
    }

    private void hideVideoStartButton() {
        if (videoStartButton.getVisibility() == View.VISIBLE) {
            videoStartButton.setVisibility(View.GONE);
        }
    }

    /**
     * The back-to-top button starts hidden and scrolls the content to the top when tapped.
     */
    private void initScrollListener() {
        backToTopView.setVisibility(View.GONE);
        backToTopView.setOnClickListener(new DialogButtonListener(pageName, "backtotop") {
            @Override
            public void handleClick(View v) {
                ListViewHelper.scrollToTop(scrollView);
            }
        });

        scrollView.setOnScrollListener(new ResilienceScrollview.ScrollListener() {
            @Override
            public void onScrolled(int scrollY) {
                // Shows the button once the scroll offset passes one view height, e.g. with a 1600
                // px scroll view it appears at scrollY 1601 and hides again at 1600 or less.
                if (scrollY > scrollView.getHeight()) {
                    backToTopView.setVisibility(View.VISIBLE);
                } else {
                    backToTopView.setVisibility(View.GONE);
                }

                // coords[1] becomes the window y position of scrollViewHide, used below to decide
                // when to shrink the video.
                int[] coords = new int[2];
                scrollViewHide.getLocationInWindow(coords);

                // Small-screen switching is skipped until the player exists and while it is full
                // screen.
                if (VideoPlayerManager.isInitialized() && VideoPlayerManager.getInstance().getPlayScreenState() != PlayScreenState.FULL_SCREEN) {
                    if (!scrollViewHide.isCovered()) {
                        if (VideoPlayerManager.getInstance().isPlaying() && videoContainer.getChildCount() <= 0) {
                            VideoPlayerManager.getInstance().exitSmallScreen();
                        }
                    } else if (coords[1] < 150) {
                        // When scrollViewHide is covered and its top is above y 150 in the window,
                        // a playing video whose small container is still empty moves into
                        // small-screen mode; when it is not covered and the inline container is
                        // empty, the video is moved back.
                        if (VideoPlayerManager.getInstance().isPlaying() && videoFullContainer.getChildCount() <= 0) {
                            VideoPlayerManager.getInstance().enterSmallScreen();
                        }
                    }
                }
            }
        });
    }

    /**
     * Releases the player rather than pausing it, then shows the start button so the next tap
     * starts playback again.
     */
    public void pauseVideo() {
        if (VideoPlayerManager.isInitialized())
            VideoPlayerManager.getInstance().release();
        showVideoStartButton();
    }

    @Override
    public void onStop() {
        // While full screen the player is left running, so leaving the screen in that state does
        // not stop playback.
        if(!videoFullScreen) {
            pauseVideo();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // A dialog still showing is dismissed before the activity's window goes away.
        if (redPackageDialog != null && redPackageDialog.isShowing()) {
            redPackageDialog.dismiss();
        }

        // Any exception from tearing down the shared player is printed, so the web view and
        // EventBus cleanup below still runs.
        try {
            if (VideoPlayerManager.isInitialized()) {
                if (VideoPlayerManager.getInstance() != null) {
                    VideoPlayerManager.getInstance().release();
                    VideoPlayerManager.getInstance().destroy();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The web view is detached from the page before destroy: JavaScript and the client are
        // turned off, it is removed from its parent container and its history is cleared.
        if (secretWebView != null) {
            secretWebView.getSettings().setJavaScriptEnabled(false);
            secretWebView.setWebViewClient(null);
            secretWebView.removeAllViewsInLayout();
            ((ViewGroup) secretWebView.getParent()).removeView(secretWebView);
            secretWebView.setFocusable(true);
            secretWebView.removeAllViews();
            secretWebView.clearHistory();
            secretWebView.destroy();
            secretWebView.setVisibility(View.GONE);
        }

        // The info dialog is dismissed and dropped only if it is showing; a hidden one is kept.
        if (infoDialog != null && infoDialog.isShowing()) {
            infoDialog.dismiss();
            infoDialog = null;
        }

        // Unregisters the registration made in onCreate before the base class finishes destroying.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Builds a JSON payload with imageurl, title, url and text and starts NewShareShowActivity
     * with it under share_params; any exception while building it is printed and nothing is
     * started.
     */
    public void share() {
        try {
            Bundle bundle = new Bundle();
            JSONObject json = new JSONObject();
            json.put("imageurl", productDetail.getLogo_img());
            json.put("title", productDetail.getProduct_name());
            json.put("url", getShareUrl());
            // The share text joins short name, product type, the fixed 装修套餐, 只要¥, the formatted
            // price and the unit into one sentence.
            json.put("text", productDetail.getShort_name() + productDetail.getProduct_type() + "装修套餐," + "只要¥" + AppUtils.fenToTwoDecimalUp(productDetail.getPrice(), "0") + productDetail.getUnit());
            bundle.putString("share_params", json.toString());
            bundle.putInt("share_from", 10);
            Intent intent = new Intent(this, NewShareShowActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" for an empty id; otherwise it is the H5 host plus /allinclusive.html?product_id=
     * and the id, e.g. id 37 ends in /allinclusive.html?product_id=37.
     */
    private String getShareUrl() {
        if (StringUtils3.isEmpty(companyId)) {
            return "";
        }
        return AppContext.getInstance().getHostConfig().getH5Host() + "/allinclusive.html?product_id=" + companyId;
    }


    /**
     * Reads the red package cached in AppPrefs each time, so it reflects saves made by
     * onItemSelected; it is called from showDetail and both EventBus handlers.
     */
    private void updateRedPacket() {
        redPackage = AppPrefs.getInstance().getRedPackage();
        redPacketImage.setEnabled(true);
        // The entry shows only when all three flags are 1: is_rec and is_shop_red on the package
        // and is_active on the product; after onItemSelected sets is_rec to 2 it stays hidden.
        if (productDetail != null && redPackage != null && redPackage.getIs_rec() == 1 && redPackage.getIs_shop_red() == 1 && productDetail.getIs_active() == 1) {
            final Map<String, String> params = new HashMap<>();
            params.put("source", "companyProductDetail");

            redPacketImage.setVisibility(View.VISIBLE);
            ImageLoadOptions imageOptions = new ImageLoadOptions.Builder()
                    .setPlaceholderResId(R.drawable.bg_photo_default)
                    .setCornerRadius(getResources().getDisplayMetrics().widthPixels).build();
            GlideUtils.loadImage(redPacketImage, this, redPackage.getReceive_active_img(), imageOptions);
            redPacketImage.setOnClickListener(new DialogButtonListener(pageName, "getRedPackage", params) {
                @Override
                public void handleClick(View v) {
                    // The tap opens the floating red-packet view's dialog instead of a dialog
                    // owned by this activity.
                    floatingRedPacket.showRedPacketDialog(true);
                }
            });
        } else {
            redPacketImage.setVisibility(View.GONE);
        }
        // Runs on both branches, so the floating view is refreshed even when the inline image is
        // hidden.
        updateFloatingRedPacket(redPackage);
    }

    /**
     * Shows the success dialog after a red packet is received, rebinding it to the current package
     * each time.
     */
    private void showRedPacketDialog(RedPackage redPackage) {
        // The dialog and its listeners are built once; later calls only rebind the package and
        // show it again.
        if (redPackageDialog == null) {
            final Map<String, String> params = new HashMap<>();
            params.put("source", "companyProductDetail");
            redPackageDialog = new RedEnvelopeSuccessDialog(this);
            redPackageDialog.setCloseListener(new DialogButtonListener("RedEnvelopeSuccessDialog", "redPackageClose", params) {
                @Override
                public void handleClick(View v) {
                    redPackageDialog.dismiss();
                }
            });
            // Both the order and confirm buttons close the dialog before starting the booking
            // flow, so the booking screen or consult dialog is not opened behind it.
            redPackageDialog.setOrderDoneListener(new DialogButtonListener("RedEnvelopeSuccessDialog", "redPackageOrder", params) {
                @Override
                public void handleClick(View v) {
                    redPackageDialog.dismiss();
                    startBooking();
                }
            });
            redPackageDialog.setConfirmListener(new DialogButtonListener("RedEnvelopeSuccessDialog", "redPackageDone", params) {
                @Override
                public void handleClick(View v) {
                    redPackageDialog.dismiss();
                    startBooking();
                }
            });
            redPackageDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // Reports a page view with the same timestamp for start and end each time the
                    // dialog is shown.
                    PvReporter.getInstance().reportPvWithExtras(System.currentTimeMillis(), System.currentTimeMillis(), "RedEnvelopeSuccessDialog", params);
                }
            });
        }
        redPackageDialog.bindRedPackage(redPackage);
        RedEnvelopeSuccessDialog dialog = redPackageDialog;
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
    }

    /**
     * Called by RedPacketManager after a successful receive; redPackage is the one read by the
     * last updateRedPacket.
     */
    @Override
    public void onItemSelected(View view, GetRedPackageResult data) {
        // Setting is_rec to 2 and saving it makes the visibility check in updateRedPacket fail
        // from now on.
        redPackage.setIs_rec(2);
        AppPrefs.getInstance().saveRedPackage(redPackage);
        redPacketImage.setVisibility(View.GONE);

        // This activity is itself registered, so the post also reaches onEventRedPackage here,
        // which re-reads the saved package and keeps the image hidden.
        EventBus.getDefault().post(data);
        //领取成功后的提示框
        showRedPacketDialog(redPackage);
    }

    @Override
    public void onEmpty() {
        redPacketImage.setEnabled(true);
    }

    @Subscribe
    public void onEventRedPackage(GetRedPackageResult event) {
        updateRedPacket();
    }

    @Subscribe
    public void onEventRefreshRedPacket(EventBusItems.RefreshRedPacketEvent event) {
        updateRedPacket();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to RedPacketManager first, whatever the request code.
        RedPacketManager.createWithContext(this).setCallback(this).onActivityResult(requestCode, resultCode, data);
        // For request 10009 with RESULT_OK the image is disabled to block repeated taps while the
        // receive runs; onEmpty or the refresh after onItemSelected turns it back on.
        if (requestCode == 10009 && resultCode == RESULT_OK && redPacketImage != null && redPackage != null) {
            redPacketImage.setEnabled(false);
            RedPacketManager.createWithContext(this).setCallback(this).receiveRedPacket();
        }
    }

    /**
     * Passes the cached package, which may be null, and the failed red packet stored in AppPrefs
     * to the floating view.
     */
    private void updateFloatingRedPacket(RedPackage redPackage) {
        if (floatingRedPacket != null) {
            floatingRedPacket.showRedPackage(redPackage);
        }
        // The failed red packet is read from preferences on every call, independent of the package
        // argument.
        RedPacketBean rp = AppPrefs.getInstance().getFailedRedPacket();
        if(floatingRedPacket != null) {
            floatingRedPacket.showRedPacketBean(rp);
        }
    }
}
