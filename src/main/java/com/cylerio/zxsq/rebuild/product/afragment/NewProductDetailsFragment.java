/*
 * Shows a product detail page inside a parent ForemanPackageDetailFragment or another host: a
 * banner carousel, price block, guarantee images, buyer avatars, a video that moves to a small
 * floating frame on scroll, an embedded web section, review summary and comments, rotating
 * recent-order messages, a red packet claim row and decoration type tags. Data arrives in two
 * stages: ProductDetailsInfo1 comes from the arguments and is bound in onViewCreated through
 * loadDetails, while ProductDetailsInfo2 is pushed later through setReviewInfo, which binds the
 * reviews and schedules the order messages. When the parent fragment is present it receives
 * booking, tab selection and goods switch requests; otherwise the goods switch starts a new
 * NewProductDetailsAActivity. onDestroyView releases the video player and tears down the web view,
 * and both onDestroyView and onDestroy cancel pending order message callbacks.
 */
package com.cylerio.zxsq.rebuild.product.afragment;

import unnamed.GlideUtils;
import unnamed.ImageLoadOptions;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylerio.api.bean.common.PackageConfigItem;
import com.cylerio.api.bean.common.home.GetRedPackageResult;
import com.cylerio.api.bean.common.home.RedPackage;
import com.cylerio.api.bean.product.BannerImg;
import com.cylerio.api.bean.product.CommentDataBean;
import com.cylerio.api.bean.product.ProductDetailsInfo1;
import com.cylerio.api.bean.product.ProductDetailsInfo2;
import com.cylerio.api.bean.product.ProductExtraBean;
import com.cylerio.api.bean.product.ProductOrderListBean;
import com.cylerio.api.bean.product.QualityTag;
import com.cylerio.api.bean.product.ServiceProviderBean;
import com.cylerio.api.bean.product.TabWeb;
import com.cylerio.api.bean.product.cqcBean;
import com.cylerio.common.widget.flowtaglayout.FlowTagLayout;
import com.cylerio.common.widget.linearlistview.LinearListView;
import com.cylerio.common.widget.verticalbanner.VerticalBannerView;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.http.bean.product.ActiveInfo;
import com.cylerio.zxsq.rebuild.booking.OrderBookingDispatchActivity;
import com.cylerio.zxsq.rebuild.product.NewProductDetailsAActivity;
import com.cylerio.zxsq.ui.activity.img.ImageSimpleBrowseActivity;
import com.cylerio.zxsq.ui.fragment.base.BaseFragment;
import com.cylerio.zxsq.ui.fragment.nearby.ForemanPackageDetailFragment;
import com.cylerio.zxsq.utils.JavaScriptUtil;
import com.cylerio.zxsq.widget.CircleFlowIndicator;
import com.cylerio.zxsq.widget.CircleImageView;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.ResilienceScrollview;
import com.cylerio.zxsq.widget.ScrollviewViewHide;
import com.cylerio.zxsq.widget.SecretWebView;
import com.cylerio.zxsq.widget.ViewFlow;
import com.cylerio.zxsq.widget.player.PlayScreenState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import unnamed.PageNavigator;
import unnamed.AdapterBinder;
import unnamed.Logger;
import unnamed.BannerAdapter;
import unnamed.BannerAdapter2;
import unnamed.BaseItemClickListener;
import unnamed.AppPrefs;
import unnamed.CommentAdapter;
import unnamed.DanmuItem;
import unnamed.DialogButtonListener;
import unnamed.EventReporter;
import unnamed.ItemActionListener;
import unnamed.ListViewHelper;
import unnamed.OnTagClickListener;
import unnamed.OnTagSelectListener;
import unnamed.OrderCallback;
import unnamed.OrderPhonePopManager;
import unnamed.OrderRouter;
import unnamed.DeviceInfoHelper;
import unnamed.PvReporter;
import unnamed.AppUtils;
import unnamed.RedEnvelopeSuccessDialog;
import unnamed.RedPacketManager;
import unnamed.StringUtils3;
import unnamed.TagAdapter2;
import unnamed.TextBinder;
import unnamed.PageNavigator2;
import unnamed.VideoPlayerManager;
import unnamed.AreaLookup;

/**
 * Also receives red packet claim results: RedPacketManager calls back onItemSelected on success,
 * onEmpty when nothing is granted and onError on failure.
 */
public class NewProductDetailsFragment extends BaseFragment implements ItemActionListener<GetRedPackageResult> {

    /**
     * Static, so it is shared by every instance and kept across screens; it is not assigned in
     * this class. When it is null, the red packet dialog buttons fall back to the extra bean's own
     * package config.
     */
    public static PackageConfigItem selectedPackageConfig;
    private RelativeLayout videoLayout;
    private RelativeLayout fullLayout;
    private LinearLayout videoFrameLayout;
    private View videoCover;
    private ImageView videoCoverImage;
    private ResilienceScrollview scrollView;
    private ScrollviewViewHide scrollviewHide;
    private SecretWebView secretWebView;
    private ProductExtraBean extraBean;
    private ProductDetailsInfo1 detailsInfo1;
    private ProductDetailsInfo2 detailsInfo2;
    private CircleFlowIndicator indicator;
    /**
     * Six fixed avatar slots, filled by findViewById in onViewCreated; bindProductInfo shows one
     * slot per head icon URL and hides the rest.
     */
    private CircleImageView[] headIcons = new CircleImageView[6];
    private List<ActiveInfo> activeInfos;
    private TextView guaranteeOrderText;
    private TextView videoOrderText;
    private View goTopView;
    private DataLoadingLayout loadingLayout;
    /**
     * The parent fragment, or null when this fragment is hosted elsewhere; every use checks for
     * null first, so booking and tab actions do nothing without it.
     */
    private ForemanPackageDetailFragment updates;
    /**
     * Passed to the banner's setTimeSpan each time banner images are set.
     */
    private int timeSpan = 5000;
    /**
     * Set to true by bindProductInfo once any quality tag has nonempty info; nothing in this class
     * sets it back to false.
     */
    private boolean hasQualityInfo = false;
    private List<BannerImg> bannerImages = new ArrayList<>();
    /**
     * Placeholders only; onCreate replaces both with the real display size.
     */
    private int screenWidth = 720;
    private int screenHeight = 1280;
    /**
     * Holds the scroll offset across view recreation: onDestroyView saves it and loadDetails
     * scrolls back to it after the new view is bound.
     */
    private int savedScrollY = 0;
    private List<DanmuItem> danmuItems = new ArrayList<>();
    private LinearLayout decorationTypeLayout;
    private TextView decorationTypeText;
    private boolean initialized = false;

    /**
     * The details travel as a Serializable argument under the key "extraBean", which onCreateView
     * reads back, so both places must use the same key.
     */
    public static NewProductDetailsFragment newInstance(ProductDetailsInfo1 details) {
        NewProductDetailsFragment fragment = new NewProductDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extraBean", details);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Needs an attached activity, since the display metrics come from its window manager.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.logDebug("ProductDetailsFragment onCreateView");
        // Read on every view creation, so a recreated view rebinds from the same arguments;
        // getArguments is non-null when the fragment was built by newInstance.
        this.detailsInfo1 = (ProductDetailsInfo1) getArguments().getSerializable("extraBean");
        return inflater.inflate(R.layout.fragment_product_details, container, false);
    }

    /**
     * Opens the phone entry popup with the given button text, tip and source id; a successful
     * submission goes on to the parent's booking flow, and errors are ignored.
     */
    private void showPhoneDialog(String button, String tips, String id) {
        OrderPhonePopManager.obtainWithSource(getActivity(), className).setOrderCallback(new OrderCallback() {

            @Override
            public void onSuccess() {
                if (updates != null) {
                    updates.openBooking();
                }
            }

            @Override
            public void onError(String s) {

            }
        }).showPhoneDialogFull(button, tips, id, true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The instanceof test is false for null, so the separate null check adds nothing; updates
        // stays null for any other kind of parent.
        if (getParentFragment() != null && getParentFragment() instanceof ForemanPackageDetailFragment) {
            updates = (ForemanPackageDetailFragment) getParentFragment();
        }
        this.loadingLayout = (DataLoadingLayout) view.findViewById(R.id.loading_layout);
        // The loading state stays until loadDetails hides it; if detailsInfo1 is null, loadDetails
        // returns early and the loading state is never hidden.
        loadingLayout.showLoading();
        bannerView = (ViewFlow) view.findViewById(R.id.viewFlow);
        videoLayout = (RelativeLayout) view.findViewById(R.id.rl_video);
        this.videoFrameLayout = (LinearLayout) view.findViewById(R.id.layout_video_frame);
        videoCover = view.findViewById(R.id.product_video_cover);
        videoCoverImage = (ImageView) videoCover.findViewById(R.id.row_similar_recommended_success_case_imageview);
        this.scrollviewHide = (ScrollviewViewHide) view.findViewById(R.id.product_scrollview);
        danmuView = (VerticalBannerView) view.findViewById(R.id.product_danmu_layout);
        this.guaranteeOrderText = (TextView) view.findViewById(R.id.BaozhangText);
        this.videoOrderText = (TextView) view.findViewById(R.id.orderVirtual);
        // The banner is sized to the full display width with a height of three eighths of it.
        // Integer division runs first: a width of 1080 gives 1080 / 8 = 135, times 3 = 405; a
        // width of 1000 gives 125 * 3 = 375.
        ViewGroup.LayoutParams lp = bannerView.getLayoutParams();
        Display dis = getActivity().getWindowManager().getDefaultDisplay();
        int w = dis.getWidth();
        int h = w / 8 * 3;
        lp.width = w;
        lp.height = h;
        bannerView.setLayoutParams(lp);
        indicator = (CircleFlowIndicator) view.findViewById(R.id.adindicator);
        scrollView = (ResilienceScrollview) view.findViewById(R.id.scrollView);
        this.fullLayout = (RelativeLayout) view.findViewById(R.id.rl_full_layout);
        // A banner tap opens the tapped image's link in a web page, but only when that image has a
        // nonempty link URL.
        bannerView.setOnItemClickListener(new BaseItemClickListener(className, "bannerImgs") {
            @Override
            public void handleItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (bannerImages != null && !StringUtils3.isEmpty(
                        bannerImages.get(position).getImg_http_url())) {
                    PageNavigator.openWebPage(getActivity(),
                            bannerImages.get(position).getImg_http_url(), null, " ", "false", "false", "true", null, false);
                }
            }
        });
        // Starting playback wires the small-screen frame and the activity's container before play,
        // then hides the cover; the listener shows the cover again whenever the player is
        // released.
        videoCover.setOnClickListener(new DialogButtonListener(className, "videoStart") {
            @Override
            public void handleClick(View v) {
                // A tap before the player is initialized is ignored. init runs in onViewCreated.
                if (!VideoPlayerManager.isInitialized()) {
                    return;
                }
                // videoFrameLayout becomes the small-screen target; the scroll listener later
                // checks whether it has children to tell if the video already floats there.
                VideoPlayerManager.getInstance().setSmallContainer(videoFrameLayout);
                ((NewProductDetailsAActivity) getActivity()).bindVideoContainer();
                VideoPlayerManager.getInstance().play(videoLayout, videoUrl, 0);
                hideVideoCover();
                VideoPlayerManager.getInstance().setListener(new VideoPlayerManager.ScreenStateListener() {
                    @Override
                    public void onPlay() {
                        hideVideoCover();
                    }

                    @Override
                    public void onPause() {

                    }

                    // On release the player is paused and the cover comes back, so the user can
                    // tap to start again.
                    @Override
                    public void onRelease() {
                        VideoPlayerManager.getInstance().pause();
                        showVideoCover();
                    }

                    @Override
                    public void onFullScreenChanged(boolean isFullScreen) {

                    }
                });
            }
        });


        // The click handler is attached only when the guarantee button text is nonempty;
        // visibility is set separately just below from the same text.
        if (!StringUtils3.isEmpty(detailsInfo1.getCqc_button_text())) {
            this.guaranteeOrderText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventReporter.getInstance().reportEvent(className, "GuaranteeOrder");
                    // Three outcomes: if ordering is not allowed, a toast says a repeat booking is
                    // not possible; with a known mobile number the parent's booking opens at once;
                    // otherwise the phone popup collects a number first, tagged with the guarantee
                    // source id.
                    if (!ZxsqApplication.getInstance().isCanToOrder()) {
                        showToast("您已有订单，不能重复预约哦~");
                    } else {
                        if (ZxsqApplication.getInstance().isHasMobile()) {
                            if (updates != null) {
                                updates.openBooking();
                            }
                        } else {
                            showPhoneDialog(detailsInfo1.getCqc_button_text(), "留下您的电话，方便工长联系您提供精准报价", "source_baozhang");
                        }
                    }
                }
            });
        }
        // The visibility of the guarantee button follows its text, with "" and null given as the
        // values that count as empty.
        TextBinder.updateVisibility(guaranteeOrderText, detailsInfo1.getCqc_button_text(), new String[]{"", null});

        // Same flow as the guarantee button, but using the video button text and its own source id
        // for the phone popup.
        if (!StringUtils3.isEmpty(detailsInfo1.getVideo_button_text())) {
            this.videoOrderText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventReporter.getInstance().reportEvent(className, "VideoStarOrder");
                    if (!ZxsqApplication.getInstance().isCanToOrder()) {
                        showToast("您已有订单，不能重复预约哦~");
                    } else {
                        if (ZxsqApplication.getInstance().isHasMobile()) {
                            if (updates != null) {
                                updates.openBooking();
                            }
                        } else {
                            showPhoneDialog(detailsInfo1.getVideo_button_text(), "留下您的电话，方便工长联系您提供精准报价", "source_shipin");
                        }

                    }
                }
            });
        }
        TextBinder.updateVisibility(videoOrderText, detailsInfo1.getVideo_button_text(), new String[]{"", null});
        this.safeguardLayout = (LinearLayout) view.findViewById(R.id.ll_safeguard_layout);
        productNameText = (TextView) view.findViewById(R.id.tv_product_name);
        priceText = (TextView) view.findViewById(2131297889);
        marketPriceText = (TextView) view.findViewById(2131297890);
        headIcons[0] = (CircleImageView) view.findViewById(R.id.product_price_head1);
        headIcons[1] = (CircleImageView) view.findViewById(R.id.product_price_head2);
        headIcons[2] = (CircleImageView) view.findViewById(R.id.product_price_head3);
        headIcons[3] = (CircleImageView) view.findViewById(R.id.product_price_head4);
        headIcons[4] = (CircleImageView) view.findViewById(R.id.product_price_head5);
        headIcons[5] = (CircleImageView) view.findViewById(R.id.product_price_head6);
        this.dealerCountText = (TextView) view.findViewById(R.id.dealer_count);
        // Created here so that bindProductInfo, reached through loadDetails below, can clear and
        // refill it.
        activeInfos = new ArrayList<>();
        this.goodRatioText = (TextView) view.findViewById(R.id.positive_feedback);
        this.moreCommentText = (TextView) view.findViewById(R.id.mShow_all_comments);
        // The one commentClickListener instance is shared by the more-comments link, the tag
        // layout and the comments block, and each of them switches the parent to its comment tab.
        this.moreCommentText.setOnClickListener(commentClickListener);
        this.commentTagLayout = (FlowTagLayout) view.findViewById(R.id.ftl_flow_parent);
        commentTagLayout.setVisibility(View.VISIBLE);
        commentTagLayout.setOnClickListener(commentClickListener);
        // A tap on any single tag reports the event and opens the comment tab; the tapped position
        // is not used.
        commentTagLayout.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {
                EventReporter.getInstance().reportEvent(className, "lookComment");
                if (updates != null) {
                    updates.selectCommentTab();
                }
            }
        });
        // The tag adapter starts empty; bindReviewInfo fills it later, so setReviewInfo must not
        // run before this view has been created.
        commentTagAdapter = new TagAdapter2<>(getActivity());
        commentTagLayout.setAdapter(commentTagAdapter);
        this.commentListView = (LinearListView) view.findViewById(R.id.comment_list_view);
        this.adImage = (ImageView) view.findViewById(2131297867);
        this.adTitleText = (TextView) view.findViewById(R.id.tv_ad_title);
        // The player must be initialized before the cover tap or the scroll listener can use it;
        // both check isInitialized first.
        VideoPlayerManager.init(getActivity());
        videoCoverImage.setImageResource(R.drawable.bg_photo_default);
        // initWebView has to run before loadDetails, since loadTabWeb inside it loads the URL into
        // secretWebView.
        initWebView(view);
        loadDetails();
        // goTopView is looked up before initScrollListeners, which hides it and attaches its click
        // handler.
        this.goTopView = view.findViewById(R.id.tv_go_top);
        initScrollListeners();
        view.findViewById(R.id.foremen_comments_layout).setOnClickListener(commentClickListener);
        redPackageLayout = view.findViewById(R.id.rl_package_red);
        redPackageTitleText = (TextView) view.findViewById(R.id.tv_red_package_title);
        redPackageMoneyText = (TextView) view.findViewById(R.id.tv_red_package_money);
        redPackageButton = (TextView) view.findViewById(R.id.red_package_arrow);
        redPackageLine = view.findViewById(R.id.red_package_line);
        // Runs after the red packet views above are found, because it sets their visibility and
        // click handler.
        initRedPackage();
        this.decorationTypeLayout = (LinearLayout) view.findViewById(R.id.ll_activie_layout);
        this.decorationTagLayout = (FlowTagLayout) view.findViewById(R.id.activie_flow_parent);
        decorationTagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
        this.decorationTypeText = (TextView) view.findViewById(R.id.decoration_type_tag);
        decorationTagDivider = view.findViewById(R.id.activitie_line);
        // The decoration type options come from the application's package config; without options
        // or without the extra bean the method returns here and the type row keeps its layout
        // default.
        List<PackageConfigItem> arrayList = ZxsqApplication.getInstance().getmPackageConfigItems().items;
        List<PackageConfigItem> configItems = new ArrayList<>();
        if (arrayList == null || arrayList.size() <= 0 || detailsInfo1 == null || detailsInfo1.getExtraBean() == null) {
            return;
        }
        // Replaces the label text only when the details carry type tips.
        if (!StringUtils3.isEmpty(detailsInfo1.getType_tips())) {
            decorationTypeText.setText(detailsInfo1.getType_tips());
        }
        // Keeps only options that have a type name, plus a goods code and a package id that are
        // both nonempty and not "0"; for example, an option with goodsCode "0" is dropped even
        // when it has a name.
        for (int i = 0; i < arrayList.size(); i++) {
            if (!StringUtils3.isEmpty(arrayList.get(i).type_name) &&
                    !StringUtils3.isEmpty(arrayList.get(i).goodsCode) &&
                    !"0".equals(arrayList.get(i).goodsCode) &&
                    !StringUtils3.isEmpty(arrayList.get(i).packageId) &&
                    !"0".equals(arrayList.get(i).packageId)) {
                configItems.add(arrayList.get(i));
            }
        }
        // Preselects the option whose goods code matches the current product; if none matches, the
        // first option (0) stays selected.
        int selectedPosition = 0;
        for (int i = 0; i < configItems.size(); i++) {
            if (configItems.get(i).goodsCode.equals(detailsInfo1.getExtraBean().getGoodsCode())) {
                selectedPosition = i;
                break;
            }
        }
        decorationTypeLayout.setVisibility(View.VISIBLE);
        decorationTagDivider.setVisibility(View.VISIBLE);
        // The adapter is created only when the field is null, so it is built once per fragment
        // instance.
        if (decorationAdapter == null) {
            decorationAdapter = new DecorationTypeAdapter(ZxsqApplication.getInstance().getApplication(), configItems);
        }
        decorationTagLayout.setAdapterWithSelection(decorationAdapter, selectedPosition);
        // Selecting the current product's own option does nothing; any other option reports an
        // event, split on type "2" versus all others, then switches goods through the parent or,
        // with no parent, opens a new details activity carrying the goods code and source name.
        decorationTagLayout.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onTagSelect(FlowTagLayout parent, List<Integer> selectedList) {
                if (selectedList != null && selectedList.size() > 0 && decorationAdapter.getItem(selectedList.get(0)) != null) {
                    PackageConfigItem packageConfigItem = (PackageConfigItem) decorationAdapter.getItem(selectedList.get(0));
                    if (detailsInfo1 != null && detailsInfo1.getExtraBean() != null && !packageConfigItem.goodsCode.equals(detailsInfo1.getExtraBean().getGoodsCode())) {
                        Map<String, String> value = new HashMap<>();
                        value.put("type", packageConfigItem.type);
                        if ("2".equals(packageConfigItem.type)) {
                            EventReporter.getInstance().reportEventWithMap(className, "decorate_type_part", value);
                        } else {
                            EventReporter.getInstance().reportEventWithMap(className, "decorate_type_other", value);
                        }
                        Bundle openAppBundle = new Bundle();
                        String goodsCode = packageConfigItem.goodsCode;
                        String sourceName = "APP_INDEX_NEW_HOUSE";
                        openAppBundle.putString("order_source_name", sourceName);
                        openAppBundle.putString("product_goods_code", goodsCode);
                        // Adds the source name and three empty extras to the bundle through
                        // DeviceInfoHelper before the bundle is used to start the activity.
                        DeviceInfoHelper.putPushOtherExtras(openAppBundle, sourceName, "", "", "");
                        if (updates != null) {
                            updates.updateGoodsInfo(goodsCode, sourceName);
                        } else {
                            PageNavigator.startActivity(NewProductDetailsFragment.this, NewProductDetailsAActivity.class, openAppBundle, false);
                        }
                    }
                }
            }
        });
        // Refreshes the tag views after the select listener is installed.
        decorationAdapter.notifyDataSetChanged();
        // With zero or one valid option there is nothing to choose, so the row and its divider are
        // hidden again after being made visible above.
        if (configItems.size() <= 1) {
            decorationTypeLayout.setVisibility(View.GONE);
            decorationTagDivider.setVisibility(View.GONE);
        }
    }

    private View redPackageLayout;
    private TextView redPackageTitleText;
    private TextView redPackageMoneyText;
    private TextView redPackageButton;
    private View redPackageLine;
    /**
     * The cached red packet, loaded by initRedPackage and reused by the claim, the login result
     * and the success dialog.
     */
    private RedPackage redPackage;
    private RedEnvelopeSuccessDialog redPackageDialog;

    /**
     * The row is shown only for a cached packet with is_rec equal to 1 and is_shop_red equal to 0;
     * in all other cases, including no cached packet, the row and its line are hidden.
     */
    private void initRedPackage() {
        AppPrefs cacheManager = AppPrefs.getInstance();
        redPackage = cacheManager.getRedPackage();
        redPackageButton.setEnabled(true);
        if (redPackage != null &&
                redPackage.getIs_rec() == 1 &&
                redPackage.getIs_shop_red() == 0) {
            Map<String, String> args = new HashMap<>();
            args.put("source", "product");
            redPackageLayout.setVisibility(View.VISIBLE);
            redPackageLine.setVisibility(View.VISIBLE);
            // Uses c_title when it is nonempty, otherwise p_title.
            String red_title = StringUtils3.isEmpty(redPackage.getC_title()) ?
                    redPackage.getP_title() :
                    redPackage.getC_title();
            redPackageTitleText.setText(red_title);
            // The amount is converted with AppUtils.fenToYuanDefault and shown after a leading
            // space and a yuan sign.
            String max_money = " ¥" + AppUtils.fenToYuanDefault(String.valueOf(redPackage.getMoney()));
            redPackageMoneyText.setText(max_money);
            redPackageButton.setOnClickListener(new DialogButtonListener(className, "getRedPackage", args) {
                @Override
                public void handleClick(View v) {
                    // A logged-in user claims at once; the button is disabled so repeat taps
                    // cannot start a second request. Others are sent to login with request code
                    // 10009, which onActivityResult uses to retry the claim.
                    if (ZxsqApplication.getInstance().isLogged()) {
                        redPackageButton.setEnabled(false);
                        requestRedPacket(redPackage);
                    } else {
                        PageNavigator.startLoginForResult(NewProductDetailsFragment.this, 10009);
                    }
                }
            });
        } else {
            redPackageLayout.setVisibility(View.GONE);
            redPackageLine.setVisibility(View.GONE);
        }
    }

    /**
     * The redPackage parameter is not passed on; the manager works from this fragment and reports
     * back through onItemSelected, onEmpty or onError.
     */
    private void requestRedPacket(RedPackage redPackage) {
        RedPacketManager.createWithFragment(this)
                .setCallback(this)
                .receiveRedPacket();
    }

    /**
     * Does nothing once the activity is gone or finishing. The dialog and its listeners are built
     * on the first call only and reused afterwards, while bindRedPackage refreshes the content on
     * every show.
     */
    private void showRedPackageDialog(final RedPackage redPackage) {
        final Activity rootActivity = getActivity();
        if (rootActivity != null && !rootActivity.isFinishing()) {
            final Map<String, String> dialogArgs = new HashMap<>();
            dialogArgs.put("source", "product");
            if (redPackageDialog == null) {
                redPackageDialog = new RedEnvelopeSuccessDialog(getActivity());
                redPackageDialog.setCloseListener(new DialogButtonListener
                        ("RedEnvelopeSuccessDialog", "redPackageClose",
                                dialogArgs) {
                    @Override
                    public void handleClick(View v) {
                        redPackageDialog.dismiss();
                    }
                });
                // The order-done and confirm buttons do the same thing: close the dialog and open
                // the booking dispatch screen with the package config, source name and goods code
                // of the current product.
                redPackageDialog.setOrderDoneListener(new DialogButtonListener
                        ("RedEnvelopeSuccessDialog", "redPackageOrder",
                                dialogArgs) {
                    @Override
                    public void handleClick(View v) {
                        redPackageDialog.dismiss();
                        if (detailsInfo1 != null && detailsInfo1.getExtraBean() != null) {
                            Bundle bundle = new Bundle();
                            // The static selected config wins when set; otherwise the product's
                            // own package config is sent.
                            if (selectedPackageConfig != null) {
                                bundle.putSerializable("order_package_config", selectedPackageConfig);
                            } else {
                                bundle.putSerializable("order_package_config", detailsInfo1.getExtraBean().getPackageConfig());
                            }
                            bundle.putString("order_source_name", detailsInfo1.getExtraBean().getSourceName());
                            bundle.putString("product_goods_code", detailsInfo1.getExtraBean().getGoodsCode());
                            DeviceInfoHelper.putPushOtherExtras(bundle, "APP_INDEX_NEW_HOUSE", "", "", "");
                            PageNavigator.startActivity(NewProductDetailsFragment.this, OrderBookingDispatchActivity.class, bundle, false);
                        }
                    }
                });
                redPackageDialog.setConfirmListener(new DialogButtonListener
                        ("RedEnvelopeSuccessDialog", "redPackageDone",
                                dialogArgs) {
                    @Override
                    public void handleClick(View v) {
                        redPackageDialog.dismiss();
                        if (detailsInfo1 != null && detailsInfo1.getExtraBean() != null) {
                            Bundle bundle = new Bundle();
                            if (selectedPackageConfig != null) {
                                bundle.putSerializable("order_package_config", selectedPackageConfig);
                            } else {
                                bundle.putSerializable("order_package_config", detailsInfo1.getExtraBean().getPackageConfig());
                            }
                            bundle.putString("order_source_name", detailsInfo1.getExtraBean().getSourceName());
                            bundle.putString("product_goods_code", detailsInfo1.getExtraBean().getGoodsCode());
                            DeviceInfoHelper.putPushOtherExtras(bundle, "APP_INDEX_NEW_HOUSE", "", "", "");
                            PageNavigator.startActivity(NewProductDetailsFragment.this, OrderBookingDispatchActivity.class, bundle, false);
                        }
                    }
                });
                // Reports a page view each time the dialog appears, with start and end time both
                // set to the current moment.
                redPackageDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        PvReporter.getInstance()
                                .reportPvWithExtras(System.currentTimeMillis(), System.currentTimeMillis(), "RedEnvelopeSuccessDialog", dialogArgs);
                    }
                });
            }
            redPackageDialog.bindRedPackage(redPackage);
            redPackageDialog.show();
        }
    }

    /**
     * Changes visibility only from GONE, so an INVISIBLE cover stays as it is.
     */
    private void showVideoCover() {
        if(videoCover.getVisibility() == View.GONE) videoCover.setVisibility(View.VISIBLE);
    }

    private void hideVideoCover() {
        if(videoCover.getVisibility() == View.VISIBLE) videoCover.setVisibility(View.GONE);
    }

    /**
     * RedPacketManager sees every result first. A successful return from the login started with
     * 10009 disables the button and retries the claim; any other result that comes back without
     * data resets the video to its cover.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        RedPacketManager.createWithFragment(this)
                .setCallback(this)
                .onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10009 &&
                resultCode == Activity.RESULT_OK) {
            // Both are checked because the result can arrive when the button was never found or no
            // packet was cached.
            if (redPackageButton != null && redPackage != null) {
                redPackageButton.setEnabled(false);
                requestRedPacket(redPackage);
            }
        } else if(data == null) {
            resetVideo();
        }
    }

    /**
     * Marks the packet with is_rec 2 and saves it, so initRedPackage, which only shows the row for
     * 1, keeps it hidden from now on; the row is hidden now as well and the success dialog opens.
     */
    @Override
    public void onItemSelected(View view, GetRedPackageResult item) {
        redPackage.setIs_rec(2);
        AppPrefs cacheManager = AppPrefs.getInstance();
        cacheManager.saveRedPackage(redPackage);
        redPackageLayout.setVisibility(View.GONE);
        redPackageLine.setVisibility(View.GONE);
        showRedPackageDialog(redPackage);
    }

    /**
     * Nothing was granted, so the button disabled at claim time becomes usable again.
     */
    @Override
    public void onEmpty() {
        redPackageButton.setEnabled(true);
    }

    /**
     * Builds one rotating message per recent order, each with its text, a minutes-ago suffix and
     * the order's avatar, then starts the display 2000 ms later; nothing is built or shown when
     * the order list is null or empty.
     */
    private void buildDanmuItems() {
        if (detailsInfo2.getOrder_List() != null && detailsInfo2.getOrder_List().size() > 0) {
            StringBuilder builder = new StringBuilder();
            Random random = new Random();
            danmuItems.clear();
            // prev and next form the range for the random minutes. Item 0 has next 10 and prev 1,
            // giving 1 to 10; item 1 has next 20 and prev 10, giving 10 to 29. From the seventh
            // item on, next is above 60 and minutes is set to 60.
            int prev = 1;
            for (int i = 0; i < detailsInfo2.getOrder_List().size(); i++) {
                ProductOrderListBean productOrderListBean = detailsInfo2.getOrder_List().get(i);
                // One builder is reused and cleared for each item.
                builder.setLength(0);
                DanmuItem entity = new DanmuItem();
                int next = 10 * (i + 1);
                // "minutes ago" grows with the position and is capped at 60
                int minutes = random.nextInt(next) + prev;
                if (next > 60) {
                    minutes = 60;
                }
                Logger.logError(productOrderListBean.text + "  productOrderListBean=" + productOrderListBean.toString());
                builder.append(StringUtils3.isEmpty(productOrderListBean.text) ? "" : productOrderListBean.text)
                        .append("，").append(minutes).append("分钟前");
                entity.text = builder.toString();
                entity.avatar = productOrderListBean.avatar;
                danmuItems.add(entity);
                prev = next;
            }
            // The task is posted on the view, so stopDanmu can remove it if the view goes away
            // before the delay ends.
            danmuView.postDelayed(showDanmuTask, 2000L);
        }
    }

    private VerticalBannerView danmuView;
    /**
     * Built as a field initializer, so it exists before onViewCreated attaches it to several
     * views.
     */
    private View.OnClickListener commentClickListener = new DialogButtonListener(className, "lookComment") {
        @Override
        public void handleClick(View v) {
            if (updates != null) {
                updates.selectCommentTab();
            }
        }
    };

    /**
     * The back-to-top button appears once the scroll offset exceeds one full height of the scroll
     * view. The scroll listener also moves a playing video between its inline layout and the small
     * frame, and fires the parent's phone popup once.
     */
    private void initScrollListeners() {
        goTopView.setVisibility(View.GONE);
        goTopView.setOnClickListener(new DialogButtonListener(className, "backtotop") {
            @Override
            public void handleClick(View v) {
                ListViewHelper.scrollToTop(scrollView);
            }
        });
        scrollView.setOnScrollListener(new ResilienceScrollview.ScrollListener() {
            @Override
            public void onScrolled(int y) {
                if (y > scrollView.getHeight()) {
                    goTopView.setVisibility(View.VISIBLE);
                } else {
                    goTopView.setVisibility(View.GONE);
                }
                // The window position of the hide anchor drives the small-screen decision below.
                int loc[] = new int[2];
                scrollviewHide.getLocationInWindow(loc);


                // Ignored in full screen. When the anchor is not covered, a playing video returns
                // inline if the inline layout is empty. When the anchor is covered, its window y
                // is below 150 and the small frame is empty, a playing video moves to the small
                // frame. The child count checks keep each switch from repeating on every scroll
                // event.
                if (VideoPlayerManager.isInitialized()) {
                    if (VideoPlayerManager.getInstance().getPlayScreenState() != PlayScreenState.FULL_SCREEN) {
                        if (!scrollviewHide.isCovered()) {
                            if (VideoPlayerManager.getInstance().isPlaying() &&
                                    !(videoLayout.getChildCount() > 0)
                                    ) {
                                VideoPlayerManager.getInstance().exitSmallScreen();
                            }
                        } else {
                            if (loc[1] < 150 && VideoPlayerManager.getInstance().isPlaying() &&
                                    !(videoFrameLayout.getChildCount() > 0)
                                    ) {
                                VideoPlayerManager.getInstance().enterSmallScreen();
                            }
                        }
                    }
                }

                // One-shot: the first time the anchor is uncovered, the flag turns off and the
                // parent shows its phone popup; nothing in this class turns the flag back on.
                if (!scrollviewHide.isCovered() && shouldNotifyScroll) {
                    shouldNotifyScroll = false;
                    if (updates != null) {
                        updates.showOrderPhonePop(className);
                    }
                }

            }
        });
        // Pulling up past the end switches the parent to its guarantee tab and calls setUp(false)
        // on the scroll view; pulling down does nothing.
        scrollView.setOnPullListener(new ResilienceScrollview.PullListener() {
            @Override
            public void onPullUp() {
                if (getActivity() != null) {
                    if (updates != null) {
                        updates.selectGuaranteeTab();
                    }
                    scrollView.setUp(false);

                }
            }

            @Override
            public void onPullDown() {
            }
        });
    }

    /**
     * Public entry point so a host can scroll this page back to the top.
     */
    public void scrollToTop() {
        ListViewHelper.scrollToTop(scrollView);
    }


    /**
     * Builds the web view with the application context and adds it to the container by code.
     * JavaScript, DOM storage and a JS bridge named "HZ_APP_JSSDK" are enabled, and the app's user
     * agent part is appended to the default one.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(View view) {
        LinearLayout wv_container = (LinearLayout) view.findViewById(R.id.web_container);
        secretWebView = new SecretWebView(ZxsqApplication.getInstance().getApplication());
        wv_container.addView(secretWebView);
        secretWebView.setFocusable(false);
        secretWebView.addJavascriptInterface(new JavaScriptUtil(getActivity(), "-", secretWebView, null),
                "HZ_APP_JSSDK");
        final WebSettings settings = secretWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Network images are blocked until the first page finishes, so the page text renders
        // first; onPageFinished turns image loading back on.
        settings.setBlockNetworkImage(true);
        settings.setUserAgentString(String.format("%s%s", StringUtils3.isEmpty(
                settings.getUserAgentString()) ? "" : settings.getUserAgentString(),
                PageNavigator2.getUserAgent()));
        secretWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Navigation to the current page's host is loaded through loadSecretUrl in this
                // same view. Other links open outside the app. Returning true stops the WebView
                // from handling the URL itself.
                secretWebView.loadSecretUrlOnHost(url, view.getUrl());
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                settings.setBlockNetworkImage(false);
            }
        });
    }


    /**
     * Binds the first-stage data in a fixed order: extra bean, banners, product info, video and
     * ad, web tab, then restores the saved scroll and hides the loading state. Null details leave
     * everything unbound.
     */
    private void loadDetails() {
        if (this.detailsInfo1 == null) {
            return;
        }
        this.extraBean = detailsInfo1.getExtraBean();
        this.setBannerImages(detailsInfo1.getBanner_imgs());
        this.bindProductInfo(detailsInfo1);
        this.setVideoUrlAndCover(detailsInfo1.getService_provider(), detailsInfo1.getVideo_url(), detailsInfo1.getVideo_title(), detailsInfo1.getVideo_img());
        this.loadTabWeb(detailsInfo1.getTab_web());
        this.scrollView.scrollTo(0, savedScrollY);
        this.loadingLayout.hide();
    }

    /**
     * Ignored unless the fragment is attached with a live activity and the data is non-null.
     */
    public void setReviewInfo(ProductDetailsInfo2 tag) {
        if (!isAdded() || getActivity() == null || isDetached() || tag == null) {
            return;
        }
        // Stored in the arguments so loadReviewInfo can read it back from the same place.
        getArguments().putSerializable("detail2", tag);
        loadReviewInfo();
    }

    /**
     * Reads the second-stage data from the arguments, binds the review block, then builds the
     * order messages from the same object.
     */
    private void loadReviewInfo() {
        if (getArguments() == null) {
            return;
        }
        this.detailsInfo2 = (ProductDetailsInfo2) getArguments().getSerializable("detail2");
        this.bindReviewInfo(detailsInfo2);
        buildDanmuItems();
    }

    private ViewFlow bannerView;
    private TextView productNameText;
    private TextView priceText;
    private TextView marketPriceText;
    private LinearLayout safeguardLayout;
    private TextView dealerCountText;
    private TextView goodRatioText;
    private TextView moreCommentText;
    private FlowTagLayout commentTagLayout;
    private TagAdapter2<String> commentTagAdapter;
    private LinearListView commentListView;
    private ImageView adImage;
    private TextView adTitleText;
    private FlowTagLayout decorationTagLayout;
    private DecorationTypeAdapter decorationAdapter;
    private View decorationTagDivider;

    /**
     * The list must be non-null. An empty list returns before the banner is touched, so earlier
     * images stay in place. Otherwise the images are copied into bannerImages for the click
     * handler and a new adapter is set.
     */
    public void setBannerImages(List<BannerImg> detailBannerImgs) {
        Logger.logInfo(bannerImages + "=============2=============>" + detailBannerImgs.toString());
        if (detailBannerImgs.size() == 0) {
            return;
        }
        bannerImages.clear();
        bannerImages.addAll(detailBannerImgs);
        BannerAdapter adapter = new BannerAdapter(ZxsqApplication.getInstance().getApplication(), bannerView.getWidth(), bannerView.getHeight());
        bannerView.setValidCount(detailBannerImgs.size());
        bannerView.setTimeSpan(timeSpan);
        bannerView.setFlowIndicator(indicator);
        bannerView.startAutoFlowTimer();
        bannerView.setViewGroup(scrollView);
        // The adapter is cleared first, then its items are set, and only then is it attached to
        // the banner.
        bannerView.setAdapter(null);
        adapter.setItems(detailBannerImgs);
        bannerView.setAdapter(adapter);
        // Starts at a large multiple of the image count, for example 3000 for three images.
        bannerView.setSelection(detailBannerImgs.size() * 1000);
        if (detailBannerImgs.size() == 0) {
            bannerView.setVisibility(View.GONE);
        } else if (detailBannerImgs.size() == 1) {
            bannerView.setVisibility(View.VISIBLE);
            bannerView.setNoScroll(true);
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setVisibility(View.VISIBLE);
            bannerView.setVisibility(View.VISIBLE);
            bannerView.setNoScroll(false);
        }
    }

    /**
     * Copies each quality tag into an ActiveInfo with its sort order as a string, its title and
     * its info, fills the name, price, guarantee images and buyer avatars, and writes the booking
     * count.
     */
    public void bindProductInfo(ProductDetailsInfo1 productDetailsInfo1) {
        activeInfos.clear();
        List<QualityTag> qualityTagList = productDetailsInfo1.getQuality_tags();
        if (qualityTagList != null) {
            for (QualityTag temp : qualityTagList) {
                ActiveInfo activeInfo = new ActiveInfo();
                activeInfo.setOrder(String.valueOf(temp.getEssort()));
                activeInfo.setTitle(temp.getEstit());
                activeInfo.setInfo(temp.getEsinfo());
                if (!StringUtils3.isEmpty(temp.getEsinfo())) {
                    hasQualityInfo = true;
                }
                activeInfos.add(activeInfo);
            }
        }
        productNameText.setText(String.valueOf(productDetailsInfo1.getProduct_goods_name()));
        // On the default site the market price is hidden and the price shows as spanned text. The
        // raw price is divided by 100 and cut to an int, so "12850" gives 128.5, then 128, then
        // "¥128元/㎡". The price must parse as a double or this throws.
        if (AreaLookup.isDefaultSite()) {
            marketPriceText.setVisibility(View.GONE);
            setPriceText(String.format("¥%s元/㎡", String.valueOf((int) (Double.parseDouble(productDetailsInfo1.getPrice()) / 100))));
        } else {
            // On other sites nonempty price tips replace the computed price text.
            if (detailsInfo1 != null && !StringUtils3.isEmpty(detailsInfo1.getPrice_tips())) {
                priceText.setText(detailsInfo1.getPrice_tips());
            } else {
                priceText.setText(String.format("¥%s元/㎡", String.valueOf((int) (Double.parseDouble(productDetailsInfo1.getPrice()) / 100))));
            }
            // The market price shows struck through only when it is nonempty and show_price is
            // "1"; otherwise it is hidden.
            if (productDetailsInfo1.getMarket_price() != null && !StringUtils3.isEmpty(productDetailsInfo1.getMarket_price()) && productDetailsInfo1.getShow_price().equals("1")) {
                marketPriceText.setText(String.format("市场价¥%s元/㎡", String.valueOf((int) (Double.parseDouble(productDetailsInfo1.getMarket_price()) / 100))));
                marketPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                marketPriceText.setVisibility(View.GONE);
            }
        }

        String[] safeguardArray = {
                "http://cdn.example/fb4028ad-f5bc-410c-8dcc-c91ca7dfbebd",
                "http://cdn.example/fb4028ad-f5bc-410c-8dcc-c91ca7dfbebd",
                "http://cdn.example/fb4028ad-f5bc-410c-8dcc-c91ca7dfbebd",
                "http://cdn.example/fb4028ad-f5bc-410c-8dcc-c91ca7dfbebd",
                "http://cdn.example/fb4028ad-f5bc-410c-8dcc-c91ca7dfbebd",
        };
        // Adds one image view per guarantee entry. When an image arrives, its height is set to
        // screen width times its height over its width: a 750 by 300 image on a 1080 wide screen
        // gets 1080 * 300 / 750 = 432. Without entries the layout is hidden.
        List<cqcBean> cqc = productDetailsInfo1.getCqc();
        if (cqc != null && cqc.size() > 0) {
            for (int i = 0; i < cqc.size(); i++) {
                cqcBean cqcBean = cqc.get(i);
                ImageView imageView = (ImageView) View.inflate(getActivity(), R.layout.include_product_details_safeguard_item, null);
                GlideUtils.loadImage(imageView, getActivity(), cqcBean.pic, new ImageLoadOptions.Builder()
                        .setPlaceholderResId(R.drawable.bg_photo_default)
                        .setCornerRadius(Objects.requireNonNull(getActivity()).getWindowManager().getDefaultDisplay().getWidth())
                        .setLoadListener(new ImageLoadOptions.LoadCallback() {
                            @Override
                            public boolean onResourceReady(Drawable resource) {
                                if (resource != null) {
                                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    lp.height = Objects.requireNonNull(NewProductDetailsFragment.this.getActivity()).getWindowManager().getDefaultDisplay().getWidth() * resource.getIntrinsicHeight() / resource.getIntrinsicWidth();
                                    imageView.setLayoutParams(lp);
                                }
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed() {
                                return false;
                            }
                        }).build());

                safeguardLayout.addView(imageView);
            }
        } else {
            safeguardLayout.setVisibility(View.GONE);
        }

        List<String> headIconList = productDetailsInfo1.getHead_icons();
        // With three icons, slots 0 to 2 get loaded and slots 3 to 5 are hidden; icons beyond six
        // are ignored, and a null list hides all six.
        if (headIconList != null) {
            for (int i = 0; i < headIcons.length; i++) {
                if (i < headIconList.size()) {
                    GlideUtils.loadImage(headIcons[i], headIcons[i], headIconList.get(i), ImageLoadOptions.Companion.getHeaderOptions());
                } else {
                    headIcons[i].setVisibility(View.GONE);
                }
            }
        } else {
            for (CircleImageView circleImageView : headIcons) {
                circleImageView.setVisibility(View.GONE);
            }
        }

        // The count is formatted into a line giving how many owners have booked.
        dealerCountText.setText(String.format("%s位业主已预约", String.valueOf(productDetailsInfo1.getDated_user_nbr())));
    }

    /**
     * Wraps the price as prefix + price + suffix and styles it in three spans: the two prefix
     * characters grey at 16, the price red at 24, and from the suffix to the end grey at 16. With
     * "¥128元/㎡", the price starts at index 2, right after the prefix.
     */
    private void setPriceText(String price) {
        String content = "全国" + price + "起";
        SpannableString text = new SpannableString(content);
        int normalColor = R.color.color_999999;
        int size = 16;
        int flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
        applySpan(text, size, normalColor, 0, 2, flag);
        int express = content.indexOf(price);
        applySpan(text, size + 8, R.color.color_ff4646, express, express + price.length(), flag);
        applySpan(text, size, normalColor, content.indexOf("起"), text.length(), flag);
        priceText.setText(text);
    }

    /**
     * The size is given in dip, since the span's second argument is true, and the color resource
     * is resolved to a color value before it is applied.
     */
    private void applySpan(SpannableString text, int size, int color, int start, int end, int flag) {
        text.setSpan(new AbsoluteSizeSpan(size, true), start, end, flag);
        text.setSpan(new ForegroundColorSpan(getResources().getColor(color)), start, end, flag);
    }

    /**
     * Writes the good-review ratio (the doubled % prints one literal percent sign) and the total
     * comment count, fills the comment tags or hides the tag row and its header view, then binds
     * the comment list.
     */
    public void bindReviewInfo(ProductDetailsInfo2 productDetailsInfo2) {
        goodRatioText.setText(String.format("业主好评率(%s%%)", productDetailsInfo2.getGood_ratio()));
        moreCommentText.setText(String.format("更多%s条", productDetailsInfo2.getComment_amount()));
        List<String> comment_tags = productDetailsInfo2.getComment_tags();
        if (comment_tags != null) {
            commentTagAdapter.setItems(comment_tags);
        } else {
            getView().findViewById(2131299274).setVisibility(View.GONE);
            commentTagLayout.setVisibility(View.GONE);
        }
        bindComments(productDetailsInfo2.getComment_data());
    }

    /**
     * An empty or null list hides the list; otherwise the list and its header view are shown and a
     * new adapter is bound. The adapter's actions open the foreman's page, or the image browser
     * for the tapped comment.
     */
    private void bindComments(List<CommentDataBean> dataList) {
        if (dataList == null || dataList.size() <= 0) {
            commentListView.setVisibility(View.GONE);
        } else {
            commentListView.setVisibility(View.VISIBLE);
            getView().findViewById(2131299274).setVisibility(View.VISIBLE);
            final CommentAdapter commentAdapter = new CommentAdapter(getActivity(), dataList);
            AdapterBinder.bindAdapterWithFlag(commentListView, commentAdapter, true);
            commentAdapter.setActionListener(new CommentAdapter.OnCommentActionListener() {
                @Override
                public void onForemanClick(CommentDataBean commentDataBean) {
                    EventReporter.getInstance().reportEvent(className, "toCommentForeman");
                    OrderRouter.openForemanOnlineFragment(NewProductDetailsFragment.this, commentDataBean.getForeman_id(), commentDataBean.getForeman_name());
                }

                @Override
                public void onImageClick(View view, int index) {
                    EventReporter.getInstance().reportEvent(className, "toArea");
                    // The image view's tag holds the comment's index in the adapter; it is
                    // range-checked before use. The image list is cast to ArrayList, so any other
                    // List type would throw here.
                    int tag = (Integer) view.getTag();
                    if (tag >= 0 && tag < commentAdapter.getCount()) {
                        CommentDataBean item = (CommentDataBean) commentAdapter.getItem(tag);
                        if (item != null) {
                            ArrayList<String> images = (ArrayList<String>) item.getImg_arr();
                            Bundle args = new Bundle();
                            args.putStringArrayList("image_urls", images);
                            args.putInt("position", index);
                            PageNavigator.startActivityForResult(getActivity(), ImageSimpleBrowseActivity.class, args, -1);
                        }
                    }
                }
            });
        }
    }

    /**
     * Starts empty and changes only when setVideoUrlAndCover gets a nonempty URL; the cover tap
     * plays whatever value it holds.
     */
    private String videoUrl = "";

    private void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    // Sets the video address and cover, the service provider ad and the video title
    public void setVideoUrlAndCover(ServiceProviderBean service_provider, String url, String video_title, String video_img) {
        // Without a URL the whole video block is hidden and the stored URL is left unchanged.
        if (StringUtils3.isEmpty(url)) {
            videoLayout.setVisibility(View.GONE);
        } else {
            setVideoUrl(url);
        }
        if (!StringUtils3.isEmpty(video_img)) {
            // Both branches load with the same placeholder and corner options, so the cover always
            // shows at least the placeholder.
            GlideUtils.loadImage(videoCoverImage, videoCoverImage, video_img, new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(750).build());
            Logger.logDebug("---------->视频Url:" + video_img);
        } else {
            GlideUtils.loadImage(videoCoverImage, videoCoverImage, "", new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(750).build());
        }

        // The ad image appears only with a nonempty image URL; a tap opens the service URL with
        // the service title, and only when that URL is nonempty.
        if (service_provider != null && !StringUtils3.isEmpty(service_provider.getService_img())) {
            Logger.logDebug("------------->广告url:" + service_provider.getService_img());
            GlideUtils.loadImage(adImage, this, service_provider.getService_img(), new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.bg_photo_default).setCornerRadius(180).build());
            adImage.setOnClickListener(new DialogButtonListener(className, "bannerClick") {
                @Override
                public void handleClick(View v) {
                    if (!StringUtils3.isEmpty(service_provider.getService_url())) {
                        PageNavigator.openWebPage(getActivity(), service_provider.getService_url(), null, service_provider.getService_title(), "false", "false", "true", null, false);
                    }
                }
            });
        } else {
            adImage.setVisibility(View.GONE);
        }

        if (!StringUtils3.isEmpty(video_title)) {
            adTitleText.setText(video_title);
        } else {
            adTitleText.setVisibility(View.GONE);
        }
    }

    /**
     * Only the first tab is used; an empty list or a first tab without a URL hides the web view,
     * and a null list throws. A site_id parameter is added when missing: after & when the URL
     * already has a query, otherwise after ?.
     */
    public void loadTabWeb(List<TabWeb> tabWebList) {
        if (tabWebList.size() <= 0 || StringUtils3.isEmpty(tabWebList.get(0).getImg_http_url())) {
            secretWebView.setVisibility(View.GONE);
        } else {
            String url = tabWebList.get(0).getImg_http_url();
            if (!url.contains("site_id")) {
                if (url.contains("?")) {
                    url = String.format("%s&site_id=%s", tabWebList.get(0).getImg_http_url(), ZxsqApplication.getInstance().getSiteInfo().getSite_id());
                } else {
                    url = String.format("%s?site_id=%s", tabWebList.get(0).getImg_http_url(), ZxsqApplication.getInstance().getSiteInfo().getSite_id());
                }
            }
            secretWebView.loadSecretUrl(url, true);
        }
    }

    /**
     * The scroll offset is saved before any teardown, while the scroll view still holds it. Order
     * messages are stopped, the shared player is released and destroyed with any exception only
     * printed, and the web view is detached from its parent and destroyed before super runs.
     */
    @Override
    public void onDestroyView() {
        savedScrollY = scrollView.getScrollY();
        Logger.logDebug("ProductDetailsFragment onDestroyView");
        stopDanmu();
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

        if (secretWebView != null) {
            // JavaScript and the client are turned off first, so the page cannot act while the
            // view is taken down.
            secretWebView.getSettings().setJavaScriptEnabled(false);
            secretWebView.setWebViewClient(null);
            secretWebView.removeAllViewsInLayout();
            WebView webView = secretWebView;
            ((ViewGroup) webView.getParent()).removeView(webView);
            secretWebView.setFocusable(true);
            secretWebView.removeAllViews();
            secretWebView.clearHistory();
            secretWebView.destroy();
            secretWebView.setVisibility(View.GONE);
        }
        super.onDestroyView();
    }

    /**
     * Stops the rotation and removes both pending tasks, so neither runs against a view that is
     * gone.
     */
    private void stopDanmu() {
        if (danmuView != null) {
            danmuView.stop();
            danmuView.removeCallbacks(showDanmuTask);
            danmuView.removeCallbacks(hideDanmuTask);
        }
    }

    /**
     * Stops the messages again and closes a showing red packet dialog before the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        stopDanmu();
        if (redPackageDialog != null && redPackageDialog.isShowing()) {
            redPackageDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Red packet failures are ignored here.
     */
    @Override
    public void onError(String errMsg) {

    }


    /**
     * Gives the view a new adapter over the current items and starts it. When the view reports a
     * switch to position 0, the hide task is posted 1000 ms later, so the messages run through and
     * then go away.
     */
    private Runnable showDanmuTask = new Runnable() {
        @Override
        public void run() {
            DanmuAdapter adapter = new DanmuAdapter(danmuItems);
            danmuView.setAdapter(adapter);
            danmuView.start();
            danmuView.setOnSwitchItemListener(new VerticalBannerView.OnSwitchItemListener() {
                @Override
                public void onSwitchItem(int position) {
                    if (position == 0) {
                        danmuView.postDelayed(hideDanmuTask, 1000L);
                    }
                }
            });
        }
    };

    /**
     * Stops the rotation and hides the message view; nothing in this class shows it again.
     */
    private Runnable hideDanmuTask = new Runnable() {
        @Override
        public void run() {
            danmuView.stop();
            danmuView.setVisibility(View.GONE);
        }
    };

    /**
     * The banner timer stops while the page is paused and restarts in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (bannerView != null) {
            bannerView.stopAutoFlowTimer();
        }
        paused = true;
    }

    boolean paused = false;


    @Override
    public void onResume() {
        super.onResume();
        if (bannerView != null) {
            bannerView.startAutoFlowTimer();
        }
    }

    /**
     * Public so the host can send the video back to its cover: the player is released and the
     * cover shown, only when the player was initialized.
     */
    public void resetVideo() {
        if (VideoPlayerManager.isInitialized()) {
            VideoPlayerManager.getInstance().release();
            showVideoCover();
        }
    }


    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

            }
        }
    };

    /**
     * Allows the parent's phone popup to be requested from the scroll listener only once per
     * fragment instance.
     */
    private boolean shouldNotifyScroll = true;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Adapter for the decoration type tags.
     */
    public static class DecorationTypeAdapter extends BaseAdapter {

        /**
         * Used only to inflate tag views; the fragment passes the application context.
         */
        private Context context;
        private List<PackageConfigItem> items;

        public DecorationTypeAdapter(Context context, List<PackageConfigItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list counts as zero tags.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view is inflated on every call, without a parent, so convertView is never
            // reused.
            View itemView = LayoutInflater.from(context).inflate(R.layout.list_decoration_type_item, null);
            TextView typeView = (TextView) itemView.findViewById(R.id.decoration_type);
            PackageConfigItem item = items.get(position);
            // A missing type name shows as blank text.
            typeView.setText(StringUtils3.isEmpty(item.type_name) ? "" : item.type_name);
            return itemView;
        }
    }


    /**
     * Adapter for the scrolling order messages.
     */
    public static class DanmuAdapter extends BannerAdapter2<DanmuItem> {
        /**
         * The list is handed straight to BannerAdapter2.
         */
        public DanmuAdapter(List<DanmuItem> data) {
            super(data);
        }

        @Override
        public View createView(VerticalBannerView parent) {
            // Inflates the message row layout with no parent.
            return LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_product_danmu, null);
        }

        /**
         * Sets the message text; the avatar is loaded when its URL is nonempty, otherwise the
         * default header image is shown.
         */
        @Override
        public void bindView(View convertView, DanmuItem item) {
            TextView textView = (TextView) convertView.findViewById(R.id.product_danmu_view);
            CircleImageView iconView = (CircleImageView) convertView.findViewById(R.id.product_danmu_header_img);
            textView.setText(item.text);
            if (!StringUtils3.isEmpty(item.avatar)) {
                GlideUtils.loadImage(iconView, iconView, item.avatar, ImageLoadOptions.Companion.getHeaderOptions());
            } else {
                iconView.setImageResource(R.drawable.ic_default_header);
            }
        }
    }
}
