/*
 * Shows the detail screen for one package in its A layout. Intent extras are read into fields, and
 * initViews packs them into extraBean. initData then has a presenter load the product details.
 * When the load succeeds, onDetailsLoaded lays out the page, binds the listeners, copies the
 * response into extraBeanA and builds a three-tab pager of details, guarantee and comments, in
 * that order. Whether the selected city's site counts as available decides between showing the
 * booking button and a reminder panel. The reminder request needs a logged-in user and is retried
 * after login.
 */
package com.cylerio.zxsq.rebuild.product;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylerio.api.bean.base.BaseResponseL;
import com.cylerio.api.bean.common.PackageConfig;
import com.cylerio.api.bean.common.PackageConfigItem;
import com.cylerio.api.bean.site.SiteInfo;
import com.cylerio.api.bean.user.User;
import com.cylerio.common.widget.tablayout.SlidingTabLayout;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.api.bean.product.ForemanToOrder;
import com.cylerio.api.bean.foreman.nearby.NearbySearchHouse;
import com.cylerio.zxsq.http.bean.product.CommentItem;
import com.cylerio.zxsq.http.bean.product.ProductPriceItem;
import com.cylerio.api.bean.product.TabWeb;
import com.cylerio.api.bean.product.BannerImg;
import com.cylerio.api.bean.product.ProductDetailsInfo;
import com.cylerio.zxsq.listener.MyOnPageChangeListener;
import com.cylerio.zxsq.rebuild.booking.OrderBookingDispatchActivity;
import com.cylerio.zxsq.rebuild.product.afragment.ProductCommentFragment;
import com.cylerio.zxsq.rebuild.product.afragment.ProductDetailsFragment;
import com.cylerio.zxsq.rebuild.product.afragment.ProductGuaranteeFragment;
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems;
import com.cylerio.zxsq.rebuild.product.bean.ProductAExtraBean;
import com.cylerio.api.bean.product.ProductExtraBean;
import com.cylerio.zxsq.rebuild.product.bfragment.ProductDetailsBFragment;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseFragmentActivity;
import com.cylerio.zxsq.ui.activity.user.UserMessageLoginActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.DataLoadingCallback;
import unnamed.PageNavigator;
import unnamed.SiteHelper;
import unnamed.Logger;
import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.EventReporter;
import unnamed.ErrorLogger;
import unnamed.DeviceInfoHelper;
import unnamed.StringUtils3;
import unnamed.OnTabSelectListener;
import unnamed.ClickListener;
import unnamed.ProductDetailsContract;
import unnamed.ProductDetailsPresenter;
import unnamed.ShareResultListener;
import unnamed.ShareDispatcher;
import unnamed.UrlUtil;
import unnamed.CallDialog;
import unnamed.VideoPlayerManager;

/**
 * A套餐详情Activity
 * <p/>
 * ProductDetailsAActivity
 */
public class ProductDetailsAActivity extends CopyOfBaseFragmentActivity implements ProductDetailsContract.DetailsView {

    /**
     * Built in initViews from the values read in parseIntent, and used afterwards for the goods
     * code, source name, foreman and nearby house.
     */
    private ProductExtraBean extraBean;

    /**
     * Built from the loaded details in fillExtraBean and handed to the details fragment. It stays
     * null until a load succeeds.
     */
    private ProductAExtraBean extraBeanA;

    private RelativeLayout contentLayout;

    /**
     * Assigned lazily by the pager adapter when page 0 is first created, so it is null before that
     * point.
     */
    private ProductDetailsFragment detailsFragment;

    private ProductDetailsBFragment detailsBFragment;

    private ProductGuaranteeFragment guaranteeFragment;

    private ProductCommentFragment commentFragment;

    private ViewPager viewPager;

    private FragmentPagerAdapter pagerAdapter;

    private SlidingTabLayout tabLayout;

    private TextView tipsText;

    private TextView notSiteButton;

    private ProductDetailsPresenter productPresenter;

    private DataLoadingLayout loadingLayout;

    private DataLoadingCallback loadingCallback;

    /**
     * Starts as the config passed in the intent, or null. fillExtraBean replaces it with one
     * rebuilt from the response, and that is the config the booking click sends on.
     */
    private PackageConfigItem packageConfig;

    /**
     * Comes from the intent, or from packageConfig when the intent has none. It is used for the
     * reminder request.
     */
    private String goodsCode;

    private String sourceName;

    private String companyId;

    /**
     * When true, the whole bottom button bar is hidden in setupPageViews.
     */
    private boolean fromOrderDetail;

    /**
     * 标识当前城市是开通或这没开通
     */
    private boolean siteAvailable = false;

    private NearbySearchHouse nearbyHouse;

    private ForemanToOrder foreman;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the window's pixel format to translucent right after the base setup.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_details_a;
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        if (intent != null) {
            // All four extras are optional. Absent ones stay null.
            packageConfig = (PackageConfigItem) intent.getSerializableExtra("order_package_config");
            goodsCode = intent.getStringExtra("product_goods_code");
            sourceName = intent.getStringExtra("order_source_name");
            companyId = intent.getStringExtra("order_company_id");

        }
        // If the intent carried no goods code, the package config's code is used, so either extra
        // alone is enough to identify the product.
        if (StringUtils3.isEmpty(goodsCode) && packageConfig != null) {

            goodsCode = packageConfig.goodsCode;
        }
        if (intent != null) {
            fromOrderDetail = intent.getBooleanExtra("is_from_order_detail", false);
        } else {
            fromOrderDetail = false;
        }
        //附近获取

        if (getIntent().getSerializableExtra("nearby_house") != null) {
            // The nearby house and foreman are kept only when present. The booking click forwards
            // them unchanged.
            nearbyHouse = (NearbySearchHouse) getIntent().getSerializableExtra("nearby_house");
        }

        if (getIntent().getSerializableExtra("foreman") != null) {
            foreman = (ForemanToOrder) getIntent().getSerializableExtra("foreman");
        }

        SiteInfo site;
        try {
            // If no site is selected, a site looked up by a fixed city name is used instead.
            site = SiteHelper.getSelectedSite();
            if (site == null) {
                site = SiteHelper.getSiteByName("成都");
            }
            // A site id that is empty or equal to "99999" marks the city as not available, which
            // later shows the reminder panel instead of the booking button.
            if (StringUtils3.isEmpty(site.getSite_id()) || site.getSite_id().equals("99999")) {
                siteAvailable = false;
            } else {
                siteAvailable = true;
            }
        } catch (Exception e) {
            // Any exception here leaves siteAvailable unchanged, which is false at first.
            e.printStackTrace();
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.img_back).setOnClickListener(new ClickListener(pageName, "goBack") {
            @Override
            public void onClicked(View v) {
                finish();
            }
        });
    }

    @Override
    public void initViews() {
        super.initViews();
        // Reads the fields set in parseIntent, so they must already be filled. initData depends on
        // this object existing.
        extraBean = new ProductExtraBean(packageConfig, goodsCode, sourceName, companyId, fromOrderDetail, nearbyHouse, foreman);
        loadingLayout = (DataLoadingLayout) findViewById(R.id.data_loading_layout);
        contentLayout = (RelativeLayout) findViewById(R.id.product_a_layout);
        tipsText = (TextView) findViewById(R.id.tv_tips);
        notSiteButton = (TextView) findViewById(R.id.product_btn_notsite_appointment);
    }

    @Override
    public void initData() {
        //获取详情接口
        loadingCallback = new DataLoadingCallback(loadingLayout) {
            @Override
            public boolean isRetryEnabled() {
                return true;
            }

            @Override
            public void onLoadingChanged(boolean isSuccess) {
            }
        };

        SiteInfo site = SiteHelper.getCurrentSite();
        productPresenter = new ProductDetailsPresenter(this, loadingCallback);
        // Loads by goods code, the current site's id and the application's city id. The result
        // arrives through onDetailsLoaded on success or onError on failure.
        productPresenter.load(pageName, extraBean.getGoodsCode(), site.getSite_id(), ZxsqApplication.getInstance().getCityId());
    }

    @Override
    public void onDetailsLoaded(ProductDetailsInfo productDetailsInfo) {
        Logger.logInfo("进入A版详情页");
        // The order matters. setupPageViews finds viewPager and tabLayout, which bindListeners and
        // setupTabs use. fillExtraBean must run before setupTabs, because the adapter's page 0 is
        // built from extraBeanA.
        setupPageViews();
        bindListeners();
        fillExtraBean(productDetailsInfo);
        setupTabs(productDetailsInfo);
    }

    @Override
    public void onError(int errorCode, String message) {
        // The message is only shown as a toast, and the page stays in whatever state it was in.
        showToast(message);
    }

    @Override
    public void onReminderSet() {
        showToast("已成功设置提醒，待该城市开通后，会以短信方式通知您。");
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    private void setupPageViews() {
        //显示数据内容
        contentLayout.setVisibility(View.VISIBLE);
        viewPager = (ViewPager) findViewById(R.id.add_fragment_viewpager);
        // With three tabs, a limit of 2 keeps every tab fragment alive whichever tab is shown.
        // This keeps the stored fragment references in use.
        viewPager.setOffscreenPageLimit(2);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);

        if (siteAvailable) {
            findViewById(R.id.product_btn_appointment_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_notsite_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.product_btn_appointment_layout).setVisibility(View.GONE);
            findViewById(R.id.ll_notsite_layout).setVisibility(View.VISIBLE);
            // Repeats the fallback from parseIntent to get a city name for the notice.
            SiteInfo site = SiteHelper.getSelectedSite();
            if (site == null) {
                site = SiteHelper.getSiteByName("成都");
            }
            StringBuilder append = new StringBuilder();
            // The notice is the normalized city name followed by a fixed coming-soon message.
            append.append(AppUtils.normalizeCity(site.getSite_name())).append("即将开通，敬请期待~");
            tipsText.setText(append.toString());

        }
        // The bar is hidden as a whole, which covers both the booking and reminder controls.
        if (fromOrderDetail) {
            findViewById(R.id.product_btn_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.product_btn_layout).setVisibility(View.VISIBLE);
        }

    }

    private void fillExtraBean(ProductDetailsInfo productDetailsInfo) {
        // A new object is built on each successful load, so any previous values are dropped rather
        // than merged.
        extraBeanA = new ProductAExtraBean();
        //轮播
        List<BannerImg> bannerImgs = productDetailsInfo.getBanner_imgs();
        extraBeanA.setBannerImg(bannerImgs);

        //价格信息
        ProductPriceItem priceItem = new ProductPriceItem();
        priceItem.setGoods_name(productDetailsInfo.getGoods_name());
        priceItem.setPrice(productDetailsInfo.getPrice());
        priceItem.setMarket_price(productDetailsInfo.getMarket_price());
        priceItem.setQuality_tags(productDetailsInfo.getQuality_tags());
        priceItem.setCqc(productDetailsInfo.getCqc());
        priceItem.setHead_icons(productDetailsInfo.getHead_icons());
        priceItem.setDated_user_nbr(productDetailsInfo.getDated_user_nbr());
        priceItem.setShow_price(productDetailsInfo.getShow_price());
        priceItem.setProduct_goods_name(productDetailsInfo.getProduct_goods_name());
        extraBeanA.setPriceItem(priceItem);

        //评论信息
        CommentItem commentItem = new CommentItem();
        commentItem.setGood_ratio(productDetailsInfo.getGood_ratio());
        commentItem.setComment_tags(productDetailsInfo.getComment_tags());
        commentItem.setComment_amount(productDetailsInfo.getComment_amount());
        commentItem.setComment_data(productDetailsInfo.getComment_data());
        extraBeanA.setCommentItem(commentItem);

        //签约专业服务
        extraBeanA.setServiceProviderBean(productDetailsInfo.getService_provider());

        //视频
        extraBeanA.setVideoUrl(productDetailsInfo.getVideo_url());

        extraBeanA.setVideoTitle(productDetailsInfo.getVideo_title());
        extraBeanA.setVideoImg(productDetailsInfo.getVideo_img());
        extraBeanA.setWebs(productDetailsInfo.getTab_web());

        // Rebuilds a package config from the response. The goods code comes from extraBean,
        // because the response supplies none here.
        PackageConfigItem flowPackage = new PackageConfigItem();
        flowPackage.goodsName = productDetailsInfo.getGoods_name();
        flowPackage.goodsPrice = productDetailsInfo.getPrice();
        flowPackage.buyNum = productDetailsInfo.getDated_user_nbr();
        flowPackage.packageId = productDetailsInfo.getPackage_id();
        flowPackage.bargainPrice = productDetailsInfo.getBargain_price();
        flowPackage.goodsCode = extraBean.getGoodsCode();
        extraBeanA.setPackageConfig(flowPackage);
        // Overwriting the field makes the booking click send this freshly built config instead of
        // the one from the intent.
        packageConfig = flowPackage;

        //订单信息
        extraBeanA.setOrderList(productDetailsInfo.getOrder_List());
    }

    private void setupTabs(final ProductDetailsInfo productDetailsInfo) {
        final List<TabWeb> tabWebList = productDetailsInfo.getTab_web();
        // With an empty tab list no adapter is set, so the pager and tab bar stay empty and
        // selectFirstPage is not called.
        if (!tabWebList.isEmpty()) {
            pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    // Fragments are created only when the pager asks for a position. Each created
                    // fragment is stored in its field so the page helpers further down can reach
                    // it.
                    Fragment item = null;

                    if (position == 0) {
                        detailsFragment = ProductDetailsFragment.newInstance(extraBeanA);
                        item = detailsFragment;
                    } else if (position == 1) {
                        guaranteeFragment = ProductGuaranteeFragment.newInstance(productDetailsInfo.getTab_web());
                        item = guaranteeFragment;
                    } else if (position == 2) {
                        commentFragment = ProductCommentFragment.newInstance();
                        item = commentFragment;
                    } else {
                        // The page count follows the list size, so any position past 2 gets a
                        // blank fragment.
                        item = new Fragment();
                    }
                    return item;
                }

                @Override
                public int getCount() {
                    // This count, rather than a fixed three, decides how many pages and tabs
                    // appear.
                    return tabWebList.size();
                }

                /**
                 * 标题顺序：位置0取第1项，位置1取第3项，位置2取第2项
                 */
                @Override
                public CharSequence getPageTitle(int position) {
                    if (0 == position) {

                        // Each branch checks the list size before reading. For example, with a
                        // list of [A, B, C] the titles are A, C, B. With [A, B] the count is 2, so
                        // the titles are A and then "", because index 2 does not exist.
                        if (tabWebList.size() > 0) {
                            return tabWebList.get(0).getImg_title();
                        }
                        return "";
                    } else if (1 == position) {
                        if (tabWebList.size() > 2) {
                            return tabWebList.get(2).getImg_title();
                        }
                        return "";
                    } else if (2 == position) {
                        if (tabWebList.size() > 1) {
                            return tabWebList.get(1).getImg_title();
                        }
                        return "";
                    }
                    return "";
                }
            };

            viewPager.setAdapter(pagerAdapter);
            tabLayout.setViewPager(viewPager);
            selectFirstPage();
        }
    }

    /**
     * 设置视图监听
     */
    private void bindListeners() {
        // The share icon appears only after details have loaded, since this method runs from
        // onDetailsLoaded.
        findViewById(R.id.img_share).setVisibility(View.VISIBLE);

        // 分享设置
        findViewById(R.id.img_share).setOnClickListener(new ClickListener(pageName, "share") {
            @Override
            public void onClicked(View v) {
                // The share text is built at click time. If building it fails, an empty string is
                // passed.
                ShareDispatcher.shareJson(ProductDetailsAActivity.this, getApplicationContext(),
                        buildShareText(), new ShareResultListener(true) {

                            @Override
                            public boolean onHandleMessage(Message msg) {

                                // Returning false leaves the share result message unhandled by
                                // this listener.
                                return false;
                            }
                        });
            }
        });

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Reports a separate event name for each of the three tab positions. Other
                // positions report nothing.
                if (position == 0) {
                    EventReporter.getInstance().reportEvent(pageName, "productDetails");
                } else if (position == 1) {
                    EventReporter.getInstance().reportEvent(pageName, "productGuarantee");
                } else if (position == 2) {
                    EventReporter.getInstance().reportEvent(pageName, "lookComment");
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        findViewById(R.id.product_btn_call).setOnClickListener(new ClickListener(pageName, "callButton") {
            @Override
            public void onClicked(View v) {
                new CallDialog(ProductDetailsAActivity.this).show();
            }
        });

        // 未开通城市：提交开通提醒
        notSiteButton.setOnClickListener(new ClickListener(pageName, "notSite") {
            @Override
            public void onClicked(View v) {
                submitNotSiteRequest();
            }
        });

        // Overrides the booking button's label with the text from the application-wide cached
        // package config response, but only when that text is non-empty.
        BaseResponseL packageConfigResponse = ZxsqApplication.getInstance().getPackageConfigResponse();
        if (packageConfigResponse != null) {
            // This local variable shadows the packageConfig field only inside this block. The
            // click listener below still uses the field.
            PackageConfig packageConfig = (PackageConfig) packageConfigResponse.data;
            if (packageConfig != null) {
                if (!StringUtils3.isEmpty(packageConfig.productBtn)) {
                    TextView productBtn = (TextView) findViewById(R.id.product_btn_appointment);
                    productBtn.setText(packageConfig.productBtn);
                }
            }
        }

        findViewById(R.id.product_btn_appointment_layout).setOnClickListener(new ClickListener(pageName, "appointmentA") {
            @Override
            public void onClicked(View v) {
                Bundle extras = new Bundle();
                // Prefers the config rebuilt after loading. It falls back to extraBean's copy only
                // if the field is null.
                if (packageConfig != null) {
                    extras.putSerializable("order_package_config", packageConfig);
                } else {
                    extras.putSerializable("order_package_config", extraBean.getPackageConfig());
                }
                extras.putSerializable("order_source_name", extraBean.getSourceName());
                // Adds the source name to the extras, with the other three values left empty.
                DeviceInfoHelper.putPushOtherExtras(extras, extraBean.getSourceName(), "", "", "");

                if (extraBean.getForeman() != null) {
                    extras.putSerializable("foreman", extraBean.getForeman());
                }
                if (extraBean.getNearbySearchHouse() != null) {
                    extras.putSerializable("nearby_house", extraBean.getNearbySearchHouse());
                }
                PageNavigator.startActivity(ProductDetailsAActivity.this, OrderBookingDispatchActivity.class, extras, false);
                // Announces the move to booking on the default event bus after the booking screen
                // is started.
                EventBus.getDefault().post(new EventBusItems.ForemanShow());

                // Resets the details video when leaving for booking. The B fragment is scrolled to
                // top only when no details fragment exists.
                if (detailsFragment != null) {
                    detailsFragment.resetVideo();
                } else if (detailsBFragment != null) {
                    detailsBFragment.scrollToTop();
                }
            }
        });

        // Every page change is posted on the default event bus with its position, for any
        // subscriber such as the tab fragments.
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener(pageName, "changePage") {

            @Override
            public void selectPage(int position) {
                EventBusItems.ViewPageChange pageChange = new EventBusItems.ViewPageChange();
                pageChange.setPosition(position);
                EventBus.getDefault().post(pageChange);
            }

            @Override
            public void changeScrollState(int state) {

            }

            @Override
            public void scrollPage(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
    }

    /**
     * 提交未开通城市请求
     */
    public void submitNotSiteRequest() {

        // Uses the same site fallback as parseIntent.
        SiteInfo site = SiteHelper.getSelectedSite();
        if (site == null) {
            site = SiteHelper.getSiteByName("成都");
        }

        User user = ZxsqApplication.getInstance().getCurrentUser();

        // With no user or no user id, the login screen is opened with request code 10002 instead
        // of submitting. onActivityResult retries after a successful login.
        if (user == null || (user != null && StringUtils3.isEmpty(user.getUser_id()))) {
            PageNavigator.startActivity(this, UserMessageLoginActivity.class, null, 10002);
        } else {
            if (site != null) {
                // Sends the area name, goods code and the user's mobile number. Success is
                // reported through onReminderSet. With a null site nothing is sent.
                productPresenter.submitRequest(site.getArea_name(), goodsCode, user.getMobile());
            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the login screen started in submitNotSiteRequest triggers
        // the retry. A cancelled login does nothing.
        if (requestCode == 10002) {
            if (resultCode == Activity.RESULT_OK) {
                submitNotSiteRequest();
            }
        }
    }

    /**
     * 初始化展示详情页
     */
    public void selectFirstPage() {
        // Scrolls to the first tab with animation. The comment and guarantee helpers jump without
        // animation.
        viewPager.setCurrentItem(0, true);
    }

    /**
     * Also scrolls the details fragment to top, but only once it has been created by the adapter.
     */
    public void showDetailsPage() {
        selectFirstPage();
        if (detailsFragment != null) {
            detailsFragment.scrollToTop();
        }
    }

    /**
     * 选择评论界面
     */
    public void selectCommentPage() {
        // Position 2 is the comment fragment in getItem, although its title comes from the second
        // tab entry.
        viewPager.setCurrentItem(2, false);
    }

    /**
     * 选择无忧保障页
     */
    public void selectGuaranteePage() {
        viewPager.setCurrentItem(1, false);
    }

    /**
     * Scrolls to top only if the guarantee fragment has already been created.
     */
    public void showGuaranteePage() {
        selectGuaranteePage();
        if (guaranteeFragment != null) {
            guaranteeFragment.scrollToTop();
        }
    }

    private String buildShareText() {

        String text = "";
        String url = "";
        try {
            // The page URL is the H5 host plus the product path, with the site id, goods code,
            // source, channel and a share flag appended.
            url = UrlUtil.appendParam(AppContext.getInstance().getHostConfig().getH5Host() + "/product.html",
                    "site_id=" + SiteHelper.getCurrentSite().getSite_id()
                    + "&goods_code=" + extraBean.getGoodsCode()
                    + "&source=" + extraBean.getSourceName()
                    + "&channel=" + DeviceInfoHelper.getChannel()
                    + "&share=1");//分享标识
            Logger.logDebug("url:" + url);
            String image = "http://images.example/share/share200.png";
            // Builds the share payload from the URL, a fixed image and fixed title and description
            // texts.
            text = ShareDispatcher.buildShareJson("", url, url, url, "美宅", image,
                    "分享一个'半包装修套餐'给你 ",
                    "我在【美宅APP】找到一个装修套餐，直接找工长装修，比装修公司省40%",
                    " " + "分享一个“半包装修套餐”给你！我在【美宅APP】找到一个装修套餐，直接找工长装修，比装修公司省40%！"
                            + "最适合工薪阶层的装修方式。",
                    "分享一个“半包装修套餐”给你！", "#美宅#" +
                            "我在【美宅APP】找到一个装修套餐，直接找工长装修，比装修公司省40%！" +
                            "美宅，最适合工薪阶层的装修方式。"  +
                            " @美宅", "我在【美宅APP】找到一个装修套餐，直接找工长装修，比装修公司省40%", "分享一个'半包装修套餐'给你 ",
                    "我在【美宅APP】找到一个装修套餐，直接找工长装修，比装修公司省40%").toString();
        } catch (Exception e) {
            // Any failure is logged and yields an empty share text rather than an exception.
            e.printStackTrace();
            ErrorLogger.logError(pageName, "3", pageName + "json转换异常");
            text = "";
        }

        return text;
    }

    private boolean isAppInForeground() {
        // Returns true only when a running process has this app's package name and foreground
        // importance. A null process list counts as not foreground.
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    public void showProductGuide() {
        // Registers the page content view as the container the video player uses for full-screen
        // playback.
        VideoPlayerManager.getInstance().setFullScreenContainer((ViewGroup) findViewById(R.id.id_product_content));
    }

    @Override
    protected void onStop() {
        // Video is reset only when the whole app has left the foreground, not when another screen
        // of this app covers this one.
        if (!isAppInForeground()) {
            if (detailsFragment != null) {
                detailsFragment.resetVideo();
            } else if (detailsBFragment != null) {
                detailsBFragment.scrollToTop();
            }
        }
        super.onStop();
    }
}
