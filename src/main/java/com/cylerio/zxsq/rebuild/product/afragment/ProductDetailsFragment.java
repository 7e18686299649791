/*
 * Shows one product's detail page, built from a serialized ProductAExtraBean that newInstance puts
 * in the arguments and onCreateView reads back. onViewCreated finds the views and wires their
 * listeners, creates the WebView, then calls loadDetails, which fills the banner carousel, price
 * and guarantee block, comments, video and ad area and the embedded web page in turn, and finally
 * starts the scrolling order ticker. A scroll listener shows the back-to-top button and moves a
 * playing video between its inline container and a small floating container through the shared
 * VideoPlayerManager singleton. The fragment only works inside ProductDetailsAActivity, since
 * several handlers cast the host to it. onDestroyView saves the scroll offset, stops the ticker,
 * releases the player and tears down the WebView, and onDestroy unregisters from EventBus.
 */
package com.cylerio.zxsq.rebuild.product.afragment;

import unnamed.ImageUrlBuilder;
import unnamed.ImageLoaderManager;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylerio.common.widget.flowtaglayout.FlowTagLayout;
import com.cylerio.common.widget.verticalbanner.VerticalBannerView;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.http.bean.product.ActiveInfo;
import com.cylerio.zxsq.http.bean.product.CommentItem;
import com.cylerio.zxsq.http.bean.product.ProductPriceItem;
import com.cylerio.api.bean.product.QualityTag;
import com.cylerio.api.bean.product.ServiceProviderBean;
import com.cylerio.api.bean.product.TabWeb;
import com.cylerio.api.bean.product.BannerImg;
import com.cylerio.api.bean.product.CommentDataBean;
import com.cylerio.zxsq.http.bean.product.productA.DanmuItem;
import com.cylerio.api.bean.product.cqcBean;
import com.cylerio.zxsq.rebuild.product.ProductDetailsAActivity;
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems;
import com.cylerio.zxsq.rebuild.product.bean.ProductAExtraBean;
import com.cylerio.api.bean.product.ProductExtraBean;
import com.cylerio.api.bean.product.ProductOrderListBean;
import com.cylerio.zxsq.ui.fragment.base.BaseFragment;
import com.cylerio.zxsq.widget.CircleFlowIndicator;
import com.cylerio.zxsq.widget.CircleImageView;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.RatingBarView;
import com.cylerio.zxsq.widget.ResilienceScrollview;
import com.cylerio.zxsq.widget.ScrollviewViewHide;
import com.cylerio.zxsq.widget.SecretWebView;
import com.cylerio.zxsq.widget.ViewFlow;
import com.cylerio.zxsq.widget.player.PlayScreenState;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.PageNavigator;
import unnamed.ImageOptions;
import unnamed.SiteHelper;
import unnamed.Logger;
import unnamed.SafeguardImageHelper;
import unnamed.EventReporter;
import unnamed.VideoPlayerManager;
import unnamed.StringUtils3;
import unnamed.ListViewHelper;
import unnamed.OnTagClickListener;
import unnamed.BannerAdapter;
import unnamed.BannerAdapter2;
import unnamed.ClickListener;
import unnamed.TrackedItemClickListener;
import unnamed.TagAdapter2;

public class ProductDetailsFragment extends BaseFragment{

    /**
     * Passed to productIntroFlow.setTimeSpan in loadBanners as the carousel's auto-rotation span.
     */
    private int bannerInterval = 5000;
    private ViewFlow productIntroFlow;
    private CircleFlowIndicator introIndicator;

    private LinearLayout smallVideosLayout;
    private RelativeLayout videoLayout, fullLayout;
    private ScrollviewViewHide scrollViewHide;
    private VerticalBannerView danmuBanner;
    private LinearLayout guaranteeLayout;
    private TextView priceTitle, newPrice, oldPrice;
    /**
     * Six fixed avatar slots, filled in id order in onViewCreated; loadPrice loads one URL per
     * slot and hides the slots it has no URL for.
     */
    private CircleImageView[] headIcons = new CircleImageView[6];
    private TextView orderNumText;
    private List<ActiveInfo> activeInfos;
    private boolean hasActiveInfo = false;
    /**
     * Fragment-owned copy that loadBanners clears and refills; the banner click handler reads from
     * it by item position, so it must hold the same list the adapter was given.
     */
    private List<BannerImg> bannerImgs = new ArrayList<>();
    private LinearLayout addCommentLayout;
    private TextView commentProportion, commentCount;
    private FlowTagLayout commentTags;
    private TagAdapter2<String> tagAdapter;
    private SecretWebView webView;

    private ProductExtraBean extraBean;
    private ProductAExtraBean productAExtraBean;

    /**
     * Fallback values only; onCreate overwrites both with the real display metrics.
     */
    private int screenWidth = 720, screenHeight = 1280;

    private ResilienceScrollview scrollView;
    private View backToTopButton;
    private TextView videoTitle;
    private ImageView bottomBanner;
    private ImageView thumbImage;

    /**
     * Kept across view recreation: onDestroyView stores the current offset and loadDetails scrolls
     * back to it after the content has been rebuilt.
     */
    private int savedScrollY = 0;

    private DataLoadingLayout dataLoadingLayout;
    /**
     * Stays empty unless loadVideoAndAd receives a non-empty URL; the default-layout click plays
     * whatever is stored here.
     */
    private String videoUrl = "";
    private View defaultLayout;
    /**
     * One listener shared by the comment count, the tag layout and the comment include view; it is
     * built during field initialization, so it captures pageName as it stands when the fragment is
     * constructed.
     */
    private View.OnClickListener commentClickListener = new ClickListener(pageName, "lookComment") {
        @Override
        public void onTrackedClick(View v) {
            ((ProductDetailsAActivity) getActivity()).selectCommentPage();
        }
    };

    private boolean hasLoaded = false;

    boolean paused = false;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
            }
        }
    };


    /**
     * The bundle key "extraBean" must match the one onCreateView reads, and the bean has to be
     * Serializable to go into the arguments.
     */
    public static ProductDetailsFragment newInstance(ProductAExtraBean extraBean){
        ProductDetailsFragment fragment = new ProductDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extraBean", extraBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isActive = true;

        // Paired with the unregister in onDestroy; EventBus rejects registration of a class with
        // no @Subscribe method, which onEventMainThread supplies.
        EventBus.getDefault().register(this);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.logDebug("ProductDetailsFragment onCreateView");

        // Read on every view creation, so a recreated view is rebuilt from the same arguments;
        // loadDetails skips all loading when this is null.
        productAExtraBean = (ProductAExtraBean) getArguments().getSerializable("extraBean");

        return inflater.inflate(R.layout.fragment_product_details, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        dataLoadingLayout = (DataLoadingLayout) view.findViewById(R.id.data_loading_layout);
        // The loading overlay stays up until loadDetails finishes and hides it.
        dataLoadingLayout.showLoading();

        productIntroFlow = (ViewFlow) view.findViewById(R.id.vf_product_intro);
        videoLayout = (RelativeLayout) view.findViewById(R.id.video_layout);
        smallVideosLayout = (LinearLayout) view.findViewById(R.id.ll_small_videos);
        defaultLayout = view.findViewById(R.id.default_layout);
        thumbImage = (ImageView) defaultLayout.findViewById(R.id.thumb);
        scrollViewHide = (ScrollviewViewHide) view.findViewById(R.id.view_hide);
        danmuBanner = (VerticalBannerView) view.findViewById(R.id.product_danmu_layout);

        // 轮播图高度为屏幕宽度的3/8
        ViewGroup.LayoutParams params = productIntroFlow.getLayoutParams();
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // Integer division runs before the multiply, so the width is truncated to a multiple of 8
        // first: a width of 1080 gives 135 * 3 = 405, and 1084 also gives 405.
        int height = width / 8 * 3;
        params.width = width;
        params.height = height;
        productIntroFlow.setLayoutParams(params);

        introIndicator = (CircleFlowIndicator) view.findViewById(R.id.cfi_product_intro_indicator);

        scrollView = (ResilienceScrollview) view.findViewById(R.id.product_detail_scroo_a);

        fullLayout = (RelativeLayout) view.findViewById(R.id.rl_full_layout);

        //--设置轮播图片监听 这里是跳转到H5页面
        productIntroFlow.setOnItemClickListener(new TrackedItemClickListener(pageName, "bannerImgs") {
            @Override
            public void onTrackedItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Opens the page only when the image at the clicked position has a non-empty link;
                // items without one do nothing on click.
                if (bannerImgs != null && !StringUtils3.isEmpty(bannerImgs.get(i).getImg_http_url())) {
                    PageNavigator.openWebPage(getActivity(), bannerImgs.get(i).getImg_http_url(),
                            null, " ", "false", "false", "true", null,
                            false);
                }
            }
        });

        //点击默认布局开始播放视频
        defaultLayout.setOnClickListener(new ClickListener(pageName, "videoStart") {
            @Override
            public void onTrackedClick(View v) {

                // The small container has to be registered before play so that the scroll
                // listener's later enterSmallScreen call has somewhere to move the video.
                VideoPlayerManager.getInstance().setSmallContainer(smallVideosLayout);
                ((ProductDetailsAActivity) getActivity()).showProductGuide();

                // Plays the stored URL inside the inline videoLayout, then hides the thumbnail
                // overlay that received this click.
                VideoPlayerManager.getInstance().play(videoLayout, videoUrl, 0);
                hideDefaultLayout();

                //设置监听
                VideoPlayerManager.getInstance().setListener(new VideoPlayerManager.ScreenStateListener() {
                    @Override
                    public void onRelease() {
                        VideoPlayerManager.getInstance().pause();
                        //显示默认布局
                        showDefaultLayout();
                    }

                    @Override
                    public void onPause() {
                    }

                    @Override
                    public void onPlay() {
                        hideDefaultLayout();
                    }

                    @Override
                    public void onFullScreenChanged(boolean isFullScreen) {
                    }
                });

            }
        });


        guaranteeLayout = (LinearLayout) view.findViewById(R.id.layout_guarantee);

        priceTitle = (TextView) view.findViewById(R.id.product_price_title);
        newPrice = (TextView) view.findViewById(R.id.product_price_newPrice);
        oldPrice = (TextView) view.findViewById(R.id.product_price_oldPrice);

        // Index order here is the order loadPrice uses when it assigns avatar URLs.
        headIcons[0] = (CircleImageView) view.findViewById(R.id.product_price_head1);
        headIcons[1] = (CircleImageView) view.findViewById(R.id.product_price_head2);
        headIcons[2] = (CircleImageView) view.findViewById(R.id.product_price_head3);
        headIcons[3] = (CircleImageView) view.findViewById(R.id.product_price_head4);
        headIcons[4] = (CircleImageView) view.findViewById(R.id.product_price_head5);
        headIcons[5] = (CircleImageView) view.findViewById(R.id.product_price_head6);

        orderNumText = (TextView) view.findViewById(R.id.product_price_order_num);

        activeInfos = new ArrayList<>();

        commentProportion = (TextView) view.findViewById(R.id.product_comment_proportion);
        commentCount = (TextView) view.findViewById(R.id.product_comment_count);
        commentCount.setOnClickListener(commentClickListener);

        commentTags = (FlowTagLayout) view.findViewById(R.id.product_comment_tags);//标签
        commentTags.setVisibility(View.VISIBLE);
        commentTags.setOnClickListener(commentClickListener);

        // Tag taps bypass commentClickListener, so the lookComment event is reported by hand
        // before switching the activity to the comment page.
        commentTags.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {
                EventReporter.getInstance().reportEvent(pageName, "lookComment");
                ((ProductDetailsAActivity) getActivity()).selectCommentPage();
            }
        });

        tagAdapter = new TagAdapter2<>(getActivity());
        commentTags.setAdapter(tagAdapter);

        addCommentLayout = (LinearLayout) view.findViewById(R.id.add_comment_layout);


        bottomBanner = (ImageView) view.findViewById(R.id.product_banner_bottom);

        videoTitle = (TextView) view.findViewById(R.id.product_video_title);
        // Initialized before loadDetails and the scroll listeners, which both reach the player
        // through getInstance.
        VideoPlayerManager.init(getActivity());

        //设置视频默认图片
        thumbImage.setImageResource(R.drawable.bg_photo_default);

        // Must run before loadDetails, because loadWebs loads its page into the webView created
        // here.
        initWebView(view);

        //加载数据
        loadDetails();

        //BackToTop
        backToTopButton = view.findViewById(R.id.btn_back_to_top);
        // backToTopButton is looked up on the line before, and this method dereferences it
        // immediately.
        initScrollListeners();

        view.findViewById(R.id.product_details_comment_include).setOnClickListener(commentClickListener);

        // Runs last and relies on productAExtraBean, which onCreateView has already read.
        startDanmu();

    }

    /**
     * Only switches GONE to VISIBLE; an INVISIBLE layout is left as it is.
     */
    private void showDefaultLayout(){
        if(defaultLayout.getVisibility() == View.GONE){
            defaultLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideDefaultLayout(){
        if(defaultLayout.getVisibility() == View.VISIBLE){
            defaultLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result that arrives without an intent pauses the video and shows the thumbnail
        // again.
        if(data == null){
            resetVideo();
        }
    }

    /**
     * Builds one ticker line per order with a made-up minutes-ago value that grows with position:
     * range is 10, 20, 30 and so on, and time is the previous range plus a random value below the
     * current range, with tempTime starting at 1. Order 0 gets 1 to 10, order 1 gets 10 to 29,
     * order 5 gets 50 to 109, and from order 6 on (range 70 and up) time is fixed at 60.
     */
    private void startDanmu(){
        //随机时间，初始范围是10分钟之内

        if(productAExtraBean.getOrderList() != null && productAExtraBean.getOrderList().size() > 0){

            StringBuilder sb = new StringBuilder();
            ProductOrderListBean productOrderListBean;
            Random random = new Random();
            final List<DanmuItem> danmuItems = new ArrayList<>();
            int tempTime = 1;
            for (int i = 0; i < productAExtraBean.getOrderList().size(); i++){

                productOrderListBean = productAExtraBean.getOrderList().get(i);

                // One builder is reused for every order, so it is emptied at the start of each
                // pass.
                sb.setLength(0);
                DanmuItem danmuItem = new DanmuItem();

                int range = (i + 1) * 10;

                int time = tempTime + (random.nextInt(range));

                if(range > 60){
                    time = 60;
                }

                Logger.logInfo(productOrderListBean.text + "  productOrderListBean=" + productOrderListBean.toString());

                // Each line is the order text (empty when missing), a full-width comma, the
                // minutes value and the "minutes ago" suffix, and the avatar URL goes along with
                // it.
                sb.append(StringUtils3.isEmpty(productOrderListBean.text) ? "" : productOrderListBean.text)
                        .append("，")
                        .append(time)
                        .append("分钟前");

               danmuItem.content = sb.toString();
               danmuItem.url = productOrderListBean.avatar;

               danmuItems.add(danmuItem);

               tempTime = range;

            }

            // Waits two seconds before attaching the adapter and starting the ticker; once the
            // banner reports switching to index 0, it is stopped and hidden a second later.
            danmuBanner.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DanmuAdapter adapter = new DanmuAdapter(danmuItems);
                    danmuBanner.setAdapter(adapter);
                    danmuBanner.start();

                    danmuBanner.setOnSwitchItemListener(new VerticalBannerView.OnSwitchItemListener() {
                        @Override
                        public void onSwitchItem(int i) {
                            if(i == 0){
                                danmuBanner.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        danmuBanner.stop();
                                        danmuBanner.setVisibility(View.GONE);
                                    }
                                }, 1000L);
                            }
                        }
                    });
                }
            }, 2000);//2s之后才开始



        }

    }

	//回到顶部按钮与滚动监听
    private void initScrollListeners() {
        // Hidden at first; the scroll listener decides its visibility from then on.
        backToTopButton.setVisibility(View.GONE);

        //设置点击回到顶部
        backToTopButton.setOnClickListener(new ClickListener(pageName, "backtotop") {
            @Override
            public void onTrackedClick(View v) {
                ListViewHelper.scrollToTop(scrollView);
            }
        });


        scrollView.setOnScrollListener(new ResilienceScrollview.ScrollListener() {
            @Override
            public void onScrolled(int scrollY) {

                // The button appears once the content has scrolled further than the scroll view's
                // own height, e.g. scrollY 1700 with a 1600 px tall view.
                if(scrollY > scrollView.getHeight()){
                    backToTopButton.setVisibility(View.VISIBLE);
                }else {
                    backToTopButton.setVisibility(View.GONE);
                }

                //控制小屏幕播放
                int[] center = new int[2];
                // center receives the marker view's window x and y; only the y value, center[1],
                // is used below.
                scrollViewHide.getLocationInWindow(center);

                // Nothing moves while the player is full screen. Otherwise, if the marker is
                // uncovered while the video plays and videoLayout is empty, the video returns
                // inline. If the marker is covered and its top is within 150 px of the window top,
                // the video moves to the small container when that container is empty. The
                // child-count checks keep each move from repeating on every scroll event.
                if (VideoPlayerManager.getInstance().getPlayScreenState() != PlayScreenState.FULL_SCREEN) {//全屏模式不切换了
                    if (!scrollViewHide.isCovered()) {//没有拉出
                        if(VideoPlayerManager.getInstance().isPlaying()){
                            if(videoLayout.getChildCount() <= 0){
                                VideoPlayerManager.getInstance().exitSmallScreen();
                            }
                        }
                    } else {
                        if(center != null && center[1] < 150) {
                            if (VideoPlayerManager.getInstance().isPlaying()) {
                                if (smallVideosLayout.getChildCount() <= 0) {
                                    VideoPlayerManager.getInstance().enterSmallScreen();
                                }
                            }
                        }
                    }
                }
            }
        });


        scrollView.setOnPullListener(new ResilienceScrollview.PullListener() {
            @Override
            public void onPullDown() {

            }

            @Override
            public void onPullUp() {

                ((ProductDetailsAActivity) getActivity()).showGuaranteePage();
                scrollView.setUp(false);
            }
        });

    }

    /**
     * Public so the host can scroll this page back to its start.
     */
    public void scrollToTop() {
        ListViewHelper.scrollToTop(scrollView);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(View rootView) {

        LinearLayout viewById = (LinearLayout) rootView.findViewById(R.id.add_web_layout);

        // Built with the application object as its context rather than the activity, and added by
        // hand into the placeholder layout.
        webView = new SecretWebView(ZxsqApplication.getInstance().getApplication());
        viewById.addView(webView);

        //设置这个后注意不能接受焦点
        webView.setFocusable(false);

        final WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Network images stay blocked until onPageFinished lifts the block, so text is laid out
        // before images load; once lifted, the block is never set again, so later pages load
        // images at once.
        webSettings.setBlockNetworkImage(true);

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is sent back through loadSecretUrl, and returning true stops
                // the WebView from also loading the URL itself.
                webView.loadSecretUrl(url, true);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时由默认实现取消加载
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                webSettings.setBlockNetworkImage(false);//页面加载完成后再加载网络图片

            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }
        };
        webView.setWebViewClient(webViewClient);

    }

    /**
     * Does nothing when there is no bean, which leaves the loading overlay showing. Otherwise it
     * fills each section, restores the saved scroll offset only after the content exists, and then
     * hides the overlay.
     */
    private void loadDetails() {

        if (productAExtraBean != null) {
            extraBean = productAExtraBean.getExtraBean();

            loadBanners(productAExtraBean.getBannerImg());
            loadPrice(productAExtraBean.getPriceItem());
            loadComments(productAExtraBean.getCommentItem());
            loadVideoAndAd(productAExtraBean.getServiceProviderBean(),
                    productAExtraBean.getVideoUrl(),
                    productAExtraBean.getVideoTitle(), productAExtraBean.getVideoImg());

            loadWebs(productAExtraBean.getWebs());

            //恢复上次的滚动位置
            scrollView.scrollTo(0, savedScrollY);

            dataLoadingLayout.hideLoading();
        }

    }

    /**
     * 加载Banner
     * @param bannerImgs
     */
    public void loadBanners(List<BannerImg> bannerImgs) {

        Logger.logDebug(this.bannerImgs + "=============2=============>" + bannerImgs.toString());

        this.bannerImgs.clear();
        // Copies the items into the fragment's own list, so later changes to the caller's list do
        // not affect the click lookup.
        this.bannerImgs.addAll(bannerImgs);

        BannerAdapter adapter = new BannerAdapter(ZxsqApplication.getInstance().getApplication(), productIntroFlow.getWidth(), productIntroFlow.getHeight());

        productIntroFlow.setValidCount(bannerImgs.size());
        productIntroFlow.setTimeSpan(bannerInterval);
        productIntroFlow.setFlowIndicator(introIndicator);
        productIntroFlow.startAutoFlow();//开启轮播
        productIntroFlow.setViewGroup(scrollView);
        // Clears the old adapter before the new one is attached, so the flow is reset when banners
        // are loaded again.
        productIntroFlow.setAdapter(null);

        adapter.setItems(bannerImgs);

        productIntroFlow.setAdapter(adapter);

        //设置在中间
        productIntroFlow.setSelection(bannerImgs.size() * 1000);

        // No images hides the carousel; a single image stays visible but cannot be swiped and its
        // indicator is hidden; two or more show both and allow swiping.
        if (bannerImgs.size() == 0) {
            productIntroFlow.setVisibility(View.GONE);
        } else if (bannerImgs.size() == 1) {//只有一个就不能滑动，但是需要显示
            productIntroFlow.setVisibility(View.VISIBLE);
            productIntroFlow.setNoScroll(true);
            introIndicator.setVisibility(View.GONE);
        } else {
            introIndicator.setVisibility(View.VISIBLE);
            productIntroFlow.setVisibility(View.VISIBLE);
            productIntroFlow.setNoScroll(false);
        }
    }

    /**
     * 价格与担保
     */
    public void loadPrice(ProductPriceItem priceItem) {
        // Cleared first so that a repeated call rebuilds the quality tags instead of adding to
        // them.
        activeInfos.clear();
        List<QualityTag> tags = priceItem.getQuality_tags();
        if (tags != null) {
            for (QualityTag qualityTag : tags) {
                ActiveInfo activeInfo = new ActiveInfo();

                activeInfo.setOrder(String.valueOf(qualityTag.getEssort()));
                activeInfo.setTitle(qualityTag.getEstit());
                activeInfo.setInfo(qualityTag.getEsinfo());

                //has data
                if(!StringUtils3.isEmpty(qualityTag.getEsinfo())){
                    hasActiveInfo = true;
                }

                activeInfos.add(activeInfo);
            }
        }

        priceTitle.setText(String.valueOf(priceItem.getProduct_goods_name()));

        //设置价钱原价与新价
        DecimalFormat decimalFormat = new DecimalFormat("######0");

        // Outside site mode the plain price is shown, plus the struck-through market price, but
        // only when a market price is present and show_price is "1". In site mode the market price
        // is hidden and the price gets the styled nationwide form from setPriceText.
        if (!SiteHelper.isSiteMode()) {

            newPrice.setText(String.format("￥%s元/㎡",
                    String.valueOf(
                            decimalFormat.format(Double.parseDouble(priceItem.getPrice()) / 100))));
            if(priceItem.getMarket_price()!=null && !StringUtils3.isEmpty(priceItem.getMarket_price()) && priceItem.getShow_price().equals("1")){
                oldPrice.setText(String.format("市场价￥%s元/㎡", String.valueOf(decimalFormat.format(Double.parseDouble(priceItem.getMarket_price()) / 100))));

                oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }else{
                oldPrice.setVisibility(View.GONE);
            }
        } else {
            oldPrice.setVisibility(View.GONE);
            setPriceText(String.format("￥%s元/㎡", String.valueOf(decimalFormat.format(Double.parseDouble(priceItem.getPrice()) / 100))));
        }

        String[] data = {"http://images.example/fb4028ad-f5bc-410c-8dcc-c91ca7dfbebd",
                "http://images.example/fb4028ad-f5bc-410c-8dcc-c91ca7dfbebd",
                "http://images.example/fb4028ad-f5bc-410c-8dcc-c91ca7dfbebd",
                "http://images.example/fb4028ad-f5bc-410c-8dcc-c91ca7dfbebd",
                "http://images.example/fb4028ad-f5bc-410c-8dcc-c91ca7dfbebd"};

        List<cqcBean> cqc = priceItem.getCqc();
        // Each certificate entry inflates its own ImageView and loads its picture sized to the
        // display width; with no entries the whole guarantee row is hidden.
        if (cqc != null && cqc.size() > 0) {
            for (int i = 0; i < cqc.size(); i++) {
                cqcBean cqcBean = cqc.get(i);
                ImageView imageView = (ImageView) View.inflate(getActivity(),
                        R.layout.include_product_details_safeguard_item, null);

                SafeguardImageHelper.load(imageView, cqcBean.pic, getActivity().getWindowManager().getDefaultDisplay().getWidth());
                guaranteeLayout.addView(imageView);
            }
        } else {
            guaranteeLayout.setVisibility(View.GONE);
        }

        List<String> iconUrls = priceItem.getHead_icons();
        // Loads avatar i for each slot i that has a URL and hides the rest; e.g. 4 URLs fill slots
        // 0 to 3 and hide slots 4 and 5, while a null list hides all six.
        if (iconUrls != null) {
            for (int i = 0; i < headIcons.length; i++) {
                if (i < iconUrls.size()) {
                    ImageLoaderManager.getInstance().displayImage(ImageUrlBuilder.build(iconUrls.get(i), "?imageView2/1/w/50/format/yjpg"), headIcons[i], ImageOptions.DEFAULT);
                } else {
                    headIcons[i].setVisibility(View.GONE);
                }
            }
        } else {
            for (CircleImageView technicianHead : headIcons) {
                technicianHead.setVisibility(View.GONE);
            }
        }

        orderNumText.setText(String.format("%s位业主已预约", String.valueOf(priceItem.getDated_user_nbr())));
    }

    //"全国xx起"样式的价格，突出价格部分
    private void setPriceText(String Str) {
        String priceInfo = "全国" + Str + "起";
        SpannableString spannableString = new SpannableString(priceInfo);
        setPriceSpan(spannableString, 16, R.color.color_999999, 0, "全国".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setPriceSpan(spannableString, 24, R.color.color_ff6c38, priceInfo.indexOf(Str), priceInfo.indexOf(Str) + Str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setPriceSpan(spannableString, 16, R.color.color_999999, priceInfo.indexOf("起"), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        newPrice.setText(spannableString);
    }

    /**
     * Applies a size span (the true flag makes the size dip-based) and a colour span over the same
     * character range.
     */
    private void setPriceSpan(SpannableString spannableString, int textSize, int colorRes, int start, int end, int flags) {
        spannableString.setSpan(new AbsoluteSizeSpan(textSize, true), start, end, flags);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(colorRes)), start, end, flags);
    }

    /**
     * 评价
     */
    public void loadComments(CommentItem detailsCommentItem) {

        // The doubled percent sign prints a literal one, so a ratio of "98" is shown as
        // "业主好评率(98%)".
        commentProportion.setText(String.format("业主好评率(%s%%)", detailsCommentItem.getGood_ratio()));
        commentCount.setText(String.format("更多%s条", detailsCommentItem.getComment_amount()));

        // A null tag list hides the tag layout entirely, and the rows from comment_data are then
        // appended below.
        if (detailsCommentItem.getComment_tags() != null) {
            tagAdapter.setItems(detailsCommentItem.getComment_tags());
        } else {
            commentTags.setVisibility(View.GONE);
        }

        addCommentViews(detailsCommentItem.getComment_data());
    }

    /**
     * 评论区域动态布局的方法
     * @param listComment
     */
    private void addCommentViews(List<CommentDataBean> listComment) {
        // Inflates one row per non-null comment and appends it to addCommentLayout; null entries
        // are skipped without leaving a row.
        for (CommentDataBean comment : listComment) {
            View technicianCommentView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.product_comment_item, null);
            TextView housingNameText = (TextView) technicianCommentView.findViewById(R.id.tv_product_comment_area);
            TextView decorateStage = (TextView) technicianCommentView.findViewById(R.id.tv_product_comment_stage);
            TextView contentText = (TextView) technicianCommentView.findViewById(R.id.tv_product_comment_content);
            RatingBarView rankLevel = (RatingBarView) technicianCommentView.findViewById(R.id.rb_product_comment_score);

            CircleImageView headImg = (CircleImageView) technicianCommentView.findViewById(R.id.iv_product_comment_head);
            TextView mobileText = (TextView) technicianCommentView.findViewById(R.id.tv_product_comment_phone);
            TextView nameText = (TextView) technicianCommentView.findViewById(R.id.tv_product_comment_name);
            TextView timeText = (TextView) technicianCommentView.findViewById(R.id.tv_product_comment_time);

            if (comment != null) {
                housingNameText.setText(comment.getHousing_name());
                decorateStage.setText(comment.getDecorate_stage());
                // The star count defaults to 5 and is clamped to at most 5. Any value that formats
                // to "0.0", such as "0.04", falls back to 5, and so does text that fails to parse.
                // The cast truncates the result, so "3.7" shows 3 stars.
                float rank = 5;
                if (comment != null && !StringUtils3.isEmpty(comment.getRank())) {
                    try {
                        rank = Float.valueOf(comment.getRank());
                        if (rank >= 5) {
                            rank = 5;
                        }
                        DecimalFormat decimalFormat = new DecimalFormat("0.0");
                        String rankText = decimalFormat.format(rank);
                        if (!StringUtils3.isEmpty(rankText) && rankText.equals("0.0")) {
                            rank = 5;
                        }
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                        rank = 5;
                    }
                }
                if (!StringUtils3.isEmpty(String.valueOf(rank))) {
                    rankLevel.setCount((int) rank);
                }

                if (comment != null && !StringUtils3.isEmpty(comment.getContent())) {
                    contentText.setText(comment.getContent());
                }

                ImageLoaderManager.getInstance().displayImage(ImageUrlBuilder.build(comment.getHead_url(), "?imageView2/1/w/50/format/yjpg"),
                        headImg, ImageOptions.AVATAR);

                // Phone, name and date are each shown only when non-empty and hidden otherwise, so
                // a reused layout never keeps stale text visible.
                if (!StringUtils3.isEmpty(comment.getMobile())) {
                    mobileText.setText(comment.getMobile());
                    mobileText.setVisibility(View.VISIBLE);
                } else {
                    mobileText.setVisibility(View.GONE);
                }
                if (!StringUtils3.isEmpty(comment.getUser_name())) {
                    nameText.setText(comment.getUser_name());
                    nameText.setVisibility(View.VISIBLE);
                } else {
                    nameText.setVisibility(View.GONE);
                }
                if (!StringUtils3.isEmpty(comment.getDate())) {
                    timeText.setText(comment.getDate());
                    timeText.setVisibility(View.VISIBLE);
                } else {
                    timeText.setVisibility(View.GONE);
                }
                addCommentLayout.addView(technicianCommentView);
            }
        }

    }

    /**
     * 保存视频地址
     * @param videoUrl
     */
    private void setVideoUrl(String videoUrl){
        this.videoUrl = videoUrl;
    }

    /**
     * 底部广告与视频区域
     */
    public void loadVideoAndAd(final ServiceProviderBean serviceProvider, final String videoUrl,
                               String videoTitle, String videoImg) {

        // With no URL the video area is hidden and videoUrl stays empty; otherwise the URL is
        // stored for the default-layout click to play.
        if (StringUtils3.isEmpty(videoUrl)) {
            //如果VideoUrl为空，则直接隐藏控件
            videoLayout.setVisibility(View.GONE);
        } else {//如果不隐藏，则添加这个视频的路径
            setVideoUrl(videoUrl);
        }

        //加载视频的图片
        if (!StringUtils3.isEmpty(videoImg)) {
            ImageLoaderManager.getInstance().displayImage(ImageUrlBuilder.build(videoImg, "?imageView2/2/w/750/format/yjpg/q/70"),
                    thumbImage, ImageOptions.DEFAULT);

            Logger.logDebug("---------->视频Url:" + videoImg);
        } else {
            ImageLoaderManager.getInstance().displayImage("", thumbImage, ImageOptions.DEFAULT);
        }

        // The bottom ad is hidden when there is no provider or no image. When it is shown, a click
        // opens the provider's page with its title, but only when a link exists.
        if (serviceProvider == null || StringUtils3.isEmpty(serviceProvider.getService_img())) {
            bottomBanner.setVisibility(View.GONE);
        } else {
            Logger.logDebug("------------->广告url:" + serviceProvider.getService_img());

            ImageLoaderManager.getInstance().displayImage(ImageUrlBuilder.build(serviceProvider.getService_img(), "?imageView2/2/h/180/format/yjpg/q/70"),
                    bottomBanner, ImageOptions.DEFAULT);
            bottomBanner.setOnClickListener(new ClickListener(pageName, "bannerClick") {
                @Override
                public void onTrackedClick(View v) {
                    if (!StringUtils3.isEmpty(serviceProvider.getService_url())) {
                        PageNavigator.openWebPage(getActivity(), serviceProvider.getService_url(),
                                null, serviceProvider.getService_title(), "false", "false", "true", null,
                                false);
                    }
                }
            });
        }
        // An empty title hides the title view instead of showing blank text.
        if (!StringUtils3.isEmpty(videoTitle)) {
            this.videoTitle.setText(videoTitle);
        } else {
            this.videoTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Only the first tab's URL is used. It gets a site_id parameter unless the text "site_id"
     * already appears anywhere in it, joined with "&" when a "?" is present and with "?"
     * otherwise; e.g. "page?a=1" becomes "page?a=1&site_id=<current id>". An empty list or an
     * empty first URL hides the WebView.
     */
    public void loadWebs(List<TabWeb> tabWebs) {

        //首先取一个网页加载
        if (tabWebs.size() > 0 && !StringUtils3.isEmpty(tabWebs.get(0).getImg_http_url())) {

            String http_url = tabWebs.get(0).getImg_http_url();

            //设置Site的Id
            //判断是否之前没设置过Siteid
            if(!http_url.contains("site_id")){
                //然后判断是否存在?
                if(http_url.contains("?")){
                    //包含?
                    http_url = String.format("%s&site_id=%s", tabWebs.get(0).getImg_http_url(),SiteHelper.getCurrentSite().getSite_id());
                }else{
                    //不包含?
                    http_url = String.format("%s?site_id=%s", tabWebs.get(0).getImg_http_url(),SiteHelper.getCurrentSite().getSite_id());
                }
            }

            webView.loadSecretUrl(http_url, true);
        } else {
            webView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Read before anything is torn down, so loadDetails can restore this offset when the view
        // is created again.
        savedScrollY = scrollView.getScrollY();

        Logger.logDebug("ProductDetailsFragment onDestroyView");

        if (danmuBanner != null){
            danmuBanner.stop();
        }

        // The player is a singleton that still holds this view's containers, so it is paused and
        // released together with the view.
        VideoPlayerManager.getInstance().pause();
        VideoPlayerManager.getInstance().release();

        // Turns off JavaScript, detaches the WebView from its parent before destroy, and clears
        // its children and history first.
        if(webView != null){
            webView.getSettings().setJavaScriptEnabled(false);

            ((ViewGroup) webView.getParent()).removeView(webView);

            webView.setFocusable(true);
            webView.removeAllViews();
            webView.clearHistory();
            webView.destroy();

            webView.setVisibility(View.GONE);

            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
        }

    }

    @Override
    public void onDestroy() {

        if (danmuBanner != null){
            danmuBanner.stop();
        }

        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    /**
     * Carousel rotation stops while the fragment is paused, and onResume restarts it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (productIntroFlow != null){
            productIntroFlow.stopAutoFlow();
        }
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        //开启轮播图
        if(productIntroFlow != null){
            productIntroFlow.startAutoFlow();
        }
    }

    /**
     * Pauses the shared player and brings the thumbnail overlay back so the user can tap to play
     * again; onActivityResult also calls it.
     */
    public void resetVideo(){
        VideoPlayerManager.getInstance().pause();
        showDefaultLayout();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Subscribe
    public void onEventMainThread(EventBusItems.ViewPageChange pageChange) {
        if (pageChange != null && pageChange.getPosition() != 0) {
            //do nothing
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Static, so the adapter keeps no reference to the fragment; it inflates one ticker row per
     * item and binds the line text and avatar.
     */
    public static class DanmuAdapter extends BannerAdapter2<DanmuItem> {

        public DanmuAdapter(List<DanmuItem> datas) {
            super(datas);
        }

        @Override
        public View createView(VerticalBannerView parent) {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_danmu, null);
        }

        @Override
        public void bindView(View view, DanmuItem data) {
            TextView danmuText = (TextView) view.findViewById(R.id.product_danmu_view);
            CircleImageView headImg = (CircleImageView) view.findViewById(R.id.product_danmu_header_img);

            Log.e("adada", "====>" + data.content);
            danmuText.setText(data.content);
            // Loads the order's avatar when a URL exists; otherwise the row shows the default
            // header drawable.
            if(!StringUtils3.isEmpty(data.url)){
                ImageLoaderManager.getInstance().displayImage(ImageUrlBuilder.build(data.url,
                        "?imageView2/1/w/50/format/yjpg"), headImg);
            }else{
                headImg.setImageResource(R.drawable.ic_default_header);
            }
        }
    }
}
