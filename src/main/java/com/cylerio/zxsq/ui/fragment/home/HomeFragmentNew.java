/*
 * Drives the app's home screen: it binds the header, ad carousel, side banners, entrance grid,
 * product and article list and foreman card, then asks a HomePresenter to load data for the
 * current site id. The presenter reports back through the HomeView callbacks, such as showAdFlow,
 * showEntrances, showBanners, showProductLists and showForeman. Clicks from carousel items,
 * entrances, banners, list rows (posted to messageHandler) and EventBus events all pass into
 * handleBaseClick, which picks a target screen from the item's numeric type. The city shown in the
 * header is the key for reloads: it changes through the city list result, the location-change
 * dialog and local broadcasts. Setup runs in a fixed order (bindViews, then receiver registration,
 * then initPresenter, then loadHomeData), and the teardown in onDestroyView and onDestroy undoes
 * it.
 */
package com.cylerio.zxsq.ui.fragment.home;

import unnamed.ImageUrlBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.api.bean.common.HomeInfoBean;
import com.cylerio.api.bean.common.home.HomeForemanInfo;
import com.cylerio.api.bean.site.SiteInfo;
import com.cylerio.common.widget.pullrefresh.RecyclerRefreshLayout;
import com.cylerio.common.widget.tablayout.widget.MsgView;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.api.bean.friend.hzone.hzone.ArticleDetail;
import com.cylerio.zxsq.rebuild.base.BasePointFragment;
import com.cylerio.zxsq.rebuild.budget.DecorationBudgetActivity;
import com.cylerio.zxsq.rebuild.decorate.DecorateImgListActivity;
import com.cylerio.zxsq.rebuild.messagecenter.MessagesCenterNewActivity;
import com.cylerio.zxsq.rebuild.product.NewProductDetailsAActivity;
import com.cylerio.zxsq.ui.activity.MainActivity;
import com.cylerio.zxsq.ui.activity.account.MyMemorialBookActivity;
import com.cylerio.zxsq.ui.activity.advertise.WebArticleDetailActivity;
import com.cylerio.zxsq.ui.activity.citylist.CityListActivity;
import com.cylerio.zxsq.ui.activity.foreman.ForemanListActivity;
import com.cylerio.zxsq.ui.activity.foreman.ForemanOnlineDetailActivity;
import com.cylerio.zxsq.ui.activity.solution.ConstructionDetailActivity;
import com.cylerio.zxsq.widget.CircleFlowIndicator;
import com.cylerio.zxsq.widget.MyGridView;
import com.cylerio.zxsq.widget.MyListView;
import com.cylerio.zxsq.widget.SlipScrollView;
import com.cylerio.zxsq.widget.ViewFlow;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.LoadingCallback;
import unnamed.HomeView;
import unnamed.PageNavigator;
import unnamed.BroadcastHelper;
import unnamed.ImageOptions;
import unnamed.Logger;
import unnamed.HomeBaseCache;
import unnamed.NumberParser;
import unnamed.ViewBinder;
import unnamed.PageNavigator2;
import unnamed.ErrorLogger;
import unnamed.DeviceInfoHelper;
import unnamed.MessageDialog2;
import unnamed.AppConfig;
import unnamed.StringUtils3;
import unnamed.CityPreferences;
import unnamed.ClickListener;
import unnamed.ItemClickListener;
import unnamed.HomeBaseContract;
import unnamed.HomeBasePresenter;
import unnamed.AdFlowAdapter;
import unnamed.EntranceAdapter;
import unnamed.ArticleAdapter;
import unnamed.ProductAdapter;
import unnamed.HomePresenter;
import unnamed.HomePresenterImpl;
import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.AreaLookup;

/**
 * Description：首页Fragment-新
 */
public class HomeFragmentNew extends BasePointFragment implements HomeView, HomeBaseContract
        .Callback {
    /***************************data************************************************/
    private HomePresenter homePresenter;
    /**
     * Created on the first showEntrances call and kept; later calls only replace its data.
     */
    private EntranceAdapter entranceAdapter;
    /**
     * Created lazily in refreshHomeBase, and only when HomeBaseCache holds no HomeBase; it reports
     * back to this fragment as its Callback.
     */
    private HomeBasePresenter foremanPresenter;
    /**
     * The codeOne to codeSeventeen values are the case labels in handleBaseClick; they are matched
     * against HomeBase.type parsed as an int, so a type that does not parse becomes 0 and matches
     * no case.
     */
    private final int codeOne = 1;
    private final int codeTwo = 2;
    private final int codeThree = 3;
    private final int codeFour = 4;
    private final int codeFive = 5;
    private final int codeSix = 6;
    private final int codeSeven = 7;
    private final int codeEight = 8;
    private final int codeNine = 9;
    private final int codeTen = 10;
    private final int codeEleven = 11;
    private final int codeTwelve = 12;
    private final int codeThirteen = 13;//日记
    private final int codeFourteen = 14;//装修预算
    private final int codeFifteen = 15;//我的回忆书
    private final int codeSixteen = 16;
    private final int codeSeventeen = 17;//资讯详情
    /**
     * Holds the NewProductDetailsAActivity simple name after a type 3 click; onResume keeps the
     * foreman card only while it holds that name, and a foreman card click or resetForemanCard
     * clears it; it starts as an empty string so equals can be called on it.
     */
    private String pendingClassName = "";
    /**
     * The item last passed to handleBaseClick; the 10001 result branch of onActivityResult copies
     * the returned collected flag into it and then sets it back to null.
     */
    private HomeInfoBean.HomeBase pendingArticleBase;
    /**
     * Saved by a type 15 click so that openMemorialBook can still read it when the 10002 login
     * result arrives later.
     */
    private HomeInfoBean.HomeBase memorialBase;
    /**
     * Passed to adViewFlow.setTimeSpan each time showAdFlow rebuilds the carousel.
     */
    private int adTimeSpan = 5000;

    /**
     * Set by checkLocationChange when a city mismatch is found while the fragment is not visible;
     * setUserVisibleHint shows the dialog later and clears the flag.
     */
    private boolean pendingCityPrompt;

    /************************lifecycle*********************************************/
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message message) {
            switch (message.what) {
                case 3:
                    handleBaseClick((HomeInfoBean.HomeBase) message.obj);
                    break;
                case 4:
                    handleBaseClick((HomeInfoBean.HomeBase) message.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /******************************method*****************************************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEventForMarket receives HomeBase
        // events for the fragment's whole lifetime, not just while its view exists.
        EventBus.getDefault().register(this);
        needPagePoint = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_home_fragment_new, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first: every later step reads cityText or messageDot, which bindViews assigns.
        bindViews(view);
        setupEmptyView(view);
        // The unread dot starts hidden; only an "action_need_show_point" broadcast makes it
        // visible.
        messageDot.setVisibility(View.GONE);
        // The receiver lives with the view: it is registered here and unregistered in
        // onDestroyView.
        registerReceiver2();
        SiteInfo siteInfo = ZxsqApplication.getInstance().getSiteInfo();
        // When the application already has a site, its normalized name replaces the saved-city
        // text that bindViews put in the label.
        if (null != siteInfo) {
            cityText.setText(AppUtils.normalizeCity(siteInfo.getSite_name()));
        }
        // Must come before loadHomeData, which calls homePresenter.
        initPresenter();
        if (null == siteInfo) {
            // With no application site, the site is looked up from the label text, which is the
            // saved city or the default city set by bindViews.
            siteInfo = AreaLookup.findSiteInfo(cityText.getText().toString());
        }
        // If neither source gives a site, nothing loads here; later broadcasts or a city choice
        // can still trigger a load.
        if (null != siteInfo) {
            loadHomeData(siteInfo, true);
        }
        // Either shows or defers the city-switch prompt, or refreshes the cached HomeBase.
        checkLocationChange();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        isForeground = true;
        HomeInfoBean.HomeBase homeBase = HomeBaseCache.getInstance().getHomeBase();
        if (null != homeBase) {
            cacheHomeBase(homeBase);
        }
        // The foreman card stays visible only when the last tracked navigation was a product
        // detail page, whose click also started reloadForeman.
        if (!pendingClassName.equals(NewProductDetailsAActivity.class.getSimpleName())
                && foremanCard != null) {
            foremanCard.setVisibility(View.GONE);
        }
        // The carousel auto-scrolls only while the fragment is resumed and shown; onPause,
        // onHiddenChanged(true) and onDestroyView stop it.
        if (null != adViewFlow) {
            adViewFlow.startAutoFlowTimer();
            Logger.logDebug("*************mViewFlowA.startAutoFlowTimer();");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isForeground = false;
        if (null != adViewFlow) {
            adViewFlow.stopAutoFlowTimer();
            Logger.logDebug("*************mViewFlowA.stopAutoFlowTimer();");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer, unregisters the receiver and drops queued list-click messages, so none
        // of them runs against a destroyed view.
        if (null != adViewFlow) {
            adViewFlow.stopAutoFlowTimer();
        }
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
        }
        if (messageHandler != null) {
            messageHandler.removeMessages(3);
            messageHandler.removeMessages(4);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Covers fragments that are hidden and shown without a pause or resume; it starts and
        // stops the timer the same way onResume and onPause do.
        if (hidden) {
            if (null != adViewFlow) {
                adViewFlow.stopAutoFlowTimer();
                Logger.logDebug("*************mViewFlowA.stopAutoFlowTimer();");
            }
        } else {
            if (null != adViewFlow) {
                adViewFlow.startAutoFlowTimer();
                Logger.logDebug("*************mViewFlowA.startAutoFlowTimer();");
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs the deferred prompt: it needs the saved city, the located city and the site id to
        // be non-empty, and it prompts only when the normalized located city does not contain the
        // normalized saved city; the flag stays set until a dialog is actually shown, so a later
        // visibility change checks again.
        if (isVisibleToUser && pendingCityPrompt) {
            String fcity = ZxsqApplication.getInstance().getSavedCity();
            String siteId = ZxsqApplication.getInstance().getSiteId();
            String locatedCity = ZxsqApplication.getInstance().getLocationCity();

            if (!StringUtils3.isEmpty(fcity) && !StringUtils3.isEmpty(locatedCity) && !StringUtils3.isEmpty
                    (siteId)) {
                String city = AppUtils.normalizeCity(locatedCity);
                if (!city.contains(AppUtils.normalizeCity(fcity))) {
                    showChangeCityDialog(fcity, city, siteId);
                    pendingCityPrompt = false;
                }
            }
        }
    }
    /**-----------------------------------------初始化view-------------------------------------**/

    /********************************************************************************UI************************************************************************/
    private CircleFlowIndicator flowIndicator;
    /**
     * Carousel for the top ads; showAdFlow fills it, and the lifecycle methods start and stop its
     * timer.
     */
    private ViewFlow adViewFlow;
    /* 顶部广告的轮播adapter */
    private AdFlowAdapter adAdapter;
    private TextView cityText;
    private TextView envInfoText;
    private ImageView headerRightButton;
    private MsgView messageDot;
    /* 轮播广告的父容器 */
    private View adContainer;
    /* 左边的banner */
    private ImageView leftBanner;
    /* 右边的banner */
    private ImageView rightBanner;
    /* 头部view的入口gridView */
    private MyGridView entranceGrid;
    /* 列表 */
    private MyListView productList;
    private ArticleAdapter articleAdapter;
    private ProductAdapter productAdapter;
    private FrameLayout listContainer;
    /* 支持的工长视图 */
    private View foremanCard;
    /* 下拉刷新 */
    private RecyclerRefreshLayout refreshLayout;
    private TabLayout tabLayout;
    private SlipScrollView scrollView;

    /**
     * Finds the header, banner, entrance, list and foreman views, sets the initial city label and
     * attaches the header click handlers.
     */
    private void bindViews(View rootView) {
        cityText = (TextView) rootView.findViewById(R.id.tv_home_header_city);
        headerRightButton = (ImageView) rootView.findViewById(R.id.ib_home_header_right);
        messageDot = (MsgView) rootView.findViewById(R.id.iv_message_oval);
        envInfoText = (TextView) rootView.findViewById(R.id.tv_home_header_title_env_info);
        leftBanner = (ImageView) rootView.findViewById(R.id.iv_home_left_banner);
        rightBanner = (ImageView) rootView.findViewById(R.id.iv_home_right_banner);
        entranceGrid = (MyGridView) rootView.findViewById(R.id.gv_home_entrance);
        foremanCard = rootView.findViewById(R.id.ll_home_foreman);
        listContainer = (FrameLayout) rootView.findViewById(R.id.fl_home_list);
        productList = (MyListView) rootView.findViewById(R.id.lv_home_product);

        // 如未获取到记录的sp，默认显示成都
        String location = ZxsqApplication.getInstance().getSavedCity();
        // An empty saved city shows the fixed default city; later lookups by the label text then
        // resolve to that city.
        if (StringUtils3.isEmpty(location)) {
            cityText.setText("成都");
        } else {
            cityText.setText(location);
        }
        // ClickListener takes the page name and an event tag; the navigation itself goes in
        // onViewClick.
        headerRightButton.setOnClickListener(new ClickListener(pageName, "actionBarRight") {
            @Override
            public void onViewClick(View v) {
                PageNavigator.startActivity(getActivity(), MessagesCenterNewActivity.class, false);
            }
        });
        cityText.setOnClickListener(new ClickListener(pageName, "selectCity") {

            @Override
            public void onViewClick(View v) {
                openCityList();
            }
        });

        // Shows one of four environment labels when AppConfig.environment matches a known
        // constant; for any other value the label is hidden.
        if (AppConfig.environment.equals(AppConfig.ENV_DEVELOP)) {
            envInfoText.setVisibility(View.VISIBLE);
            envInfoText.setText(R.string.enviroment_develop);
        } else if (AppConfig.environment.equals(AppConfig.ENV_TEST)) {
            envInfoText.setVisibility(View.VISIBLE);
            envInfoText.setText(R.string.enviroment_test);
        } else if (AppConfig.environment.equals(AppConfig.ENV_LIVE)) {
            envInfoText.setVisibility(View.VISIBLE);
            envInfoText.setText(R.string.enviroment_live);
        } else if (AppConfig.environment.equals(AppConfig.ENV_LOCAL)) {
            envInfoText.setVisibility(View.VISIBLE);
            envInfoText.setText(R.string.enviroment_locale);
        } else {
            envInfoText.setVisibility(View.GONE);
        }

    }

    private void setupEmptyView(View rootView) {
    }

    /**
     * Description：打开城市列表的页面<br>
     * <p/>
     */
    private void openCityList() {
        // The same request code is matched in onActivityResult to read the "city" extra that comes
        // back.
        final int requestCode = 33545;
        Intent intent = new Intent(getActivity(), CityListActivity.class);
        startActivityForResult(intent, requestCode);
    }

    private void initPresenter() {
        // Loading is never shown by the callback itself; when a load finishes, the pull-to-refresh
        // spinner is stopped whether or not the load succeeded, and nothing happens if
        // refreshLayout is null.
        LoadingCallback loadingCallback = new LoadingCallback(null) {
            @Override
            public boolean isShowLoading() {
                return false;
            }

            @Override
            public void onLoadingFinished(boolean isFinish) {
                if (refreshLayout == null) {
                    return;
                }
                if (isFinish) {
                    refreshLayout.setRefreshing(false);
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }
        };
        // The fragment is passed as the HomeView, so the presenter's results arrive through the
        // show and hide methods below.
        homePresenter = new HomePresenterImpl(pageName, loadingCallback, this);
    }

    /**
     * siteInfo must not be null; onViewCreated checks it before calling. Both
     * the header info and the list load for the same site id.
     */
    private void loadHomeData(SiteInfo siteInfo, boolean cached) {
        // Only the first load from onViewCreated passes cached as true; reloads after a city
        // change, login or logout pass false.
        homePresenter.loadHomeInfo(true, siteInfo.getSite_id(), cached);
        homePresenter.loadHomeList(true, siteInfo.getSite_id());
    }

    /**
     * Every tap on home content comes through here; it records the item in pendingArticleBase even
     * when it is null, reports a null item with code "4", and otherwise switches on the parsed
     * type: for example, type "8" with id "12" opens the foreman detail page with foreman_id "12",
     * while type "x" parses to 0 and opens nothing.
     */
    protected void handleBaseClick(HomeInfoBean.HomeBase base) {
        pendingArticleBase = base;
        if (null == base) {
            ErrorLogger.report(pageName, "4", pageName + "按钮点击无效");
            return;
        }
        Logger.logDebug("homeBase:" + base.toString());
        String type = base.type;

        Bundle bundle = new Bundle();
        int index = NumberParser.parseInt(type, 0);
        switch (index) {
            case codeOne:
                String url = base.targetUrl;
                // The URL must be non-empty and contain "http:" or "https:" somewhere in it; any
                // other value is reported with code "3" and no screen opens.
                if (!StringUtils3.isEmpty(url) && (url.contains("http:") || url
                        .contains("https:"))) {
                    bundle.putParcelable("param_article", new ArticleDetail(
                            NumberParser.parseInt(base.id, 0), base.targetUrl, base.title, ArticleDetail.TYPE_HTML, base
                            .userID, base.colleted, base.need_share));
                    PageNavigator.startActivityForResult(this, WebArticleDetailActivity.class, bundle, -1);
                } else {
                    ErrorLogger.report(pageName, "3", "首页点击进入h5页面的url数据有问题");
                }
                break;
            case codeTwo:
                String albumId = base.albumId;
                String styleId = base.roomStyle;
                // The album id and the style id must both be non-empty; otherwise the click does
                // nothing and nothing is reported.
                if (!StringUtils3.isEmpty(albumId) && !StringUtils3.isEmpty(styleId)) {
                    bundle.putString("album_id", albumId);
                    bundle.putString("style_id", styleId);
                    PageNavigator.startActivity(this, DecorateImgListActivity.class, bundle, false);
                }
                break;
            case codeThree:
                // 首页新房
                String goodsCode = base.goodsCode;
                bundle.putString("order_source_name", "APP_INDEX_NEW_HOUSE");
                bundle.putString("product_goods_code", goodsCode);
                DeviceInfoHelper.putPushOtherExtras(bundle, "APP_INDEX_NEW_HOUSE", "", "", "");
                PageNavigator.startActivity(this, NewProductDetailsAActivity.class, bundle, false);

                break;
            case codeFour:
                PageNavigator2.shareApp(null, null, this, null, false);
                break;

            case codeFive:
                // The cast assumes the host is MainActivity; the null check covers only a detached
                // fragment.
                MainActivity activity = (MainActivity) getActivity();
                if (activity != null) {
                    activity.switchTab("", "", "", "");
                }
                break;
            case codeSix:
                PageNavigator2.openMyCollectFragment(this);
                break;
            case codeSeven:
                PageNavigator2.openReleaseDiaryFromFragment(pageName, this);
                break;
            case codeEight:
                // 工长详情页
                String foremanId = base.id;
                // An empty id is reported with code "3" instead of opening a detail page with no
                // foreman.
                if (!StringUtils3.isEmpty(foremanId)) {
                    bundle.putString("foreman_id", foremanId);

                    bundle.putBoolean("is_order_process", false);
                    PageNavigator.startActivity(this, ForemanOnlineDetailActivity.class, bundle, false);
                } else {
                    ErrorLogger.report(pageName, "3", "首页点击进入工长详情页的工长id为空");
                }
                break;
            case codeNine:
                // 施工现场详情页
                String showCaseId = base.id;
                // As with the foreman case, an empty showcase id is reported with code "3" and no
                // page opens.
                if (!StringUtils3.isEmpty(showCaseId)) {
                    bundle.putString("showcase_id", showCaseId);
                    bundle.putBoolean("is_order_process", false);
                    PageNavigator.startActivity(this, ConstructionDetailActivity.class, bundle, false);
                } else {
                    ErrorLogger.report(pageName, "3", "首页点击进入施工现现详情页的施工现场id为空");
                }
                break;
            case codeTen:
                // Opens the foreman list with no nearby-house filter and outside any order
                // process.
                bundle.putString("nearby_house", null);
                bundle.putBoolean("is_order_process", false);
                PageNavigator.startActivity(this, ForemanListActivity.class, bundle, false);
                break;
            case codeEleven:
                // Types 11, 12 and 13 all use request code 10001, so onActivityResult can copy the
                // article's updated collected flag back into pendingArticleBase.
                bundle.putParcelable("param_article", new ArticleDetail(NumberParser.parseInt(base.id, 0), base
                        .targetUrl, base.targetTitle, ArticleDetail.TYPE_ARTICLE, base.userID, base.colleted));
                PageNavigator.startActivityForResult(this, WebArticleDetailActivity.class, bundle, 10001);
                break;
            case codeTwelve:
                bundle.putParcelable("param_article", new ArticleDetail(NumberParser.parseInt(base.id, 0), base
                        .targetUrl, base.targetTitle, ArticleDetail.TYPE_POST, base.userID, base.colleted));
                PageNavigator.startActivityForResult(this, WebArticleDetailActivity.class, bundle, 10001);
                break;
            case codeThirteen:
                // 日记
                bundle.putParcelable("param_article", new ArticleDetail(0, base
                        .targetUrl, "用户日记", ArticleDetail.TYPE_DIARY, base.userID, base.colleted));
                PageNavigator.startActivityForResult(this, WebArticleDetailActivity.class, bundle, 10001);
                break;
            case codeFourteen:
                // 装修预算
                Intent newIntent = new Intent(getActivity(), DecorationBudgetActivity.class);
                startActivity(newIntent);
                break;

            case codeFifteen:

                // Saved before the login check, so openMemorialBook still has the item after the
                // login screen returns with result 10002.
                memorialBase = base;
                if (ZxsqApplication.getInstance().isLogin()) {
                    openMemorialBook();
                } else {
                    PageNavigator.startLoginForResult(this, 10002);
                }

                break;

            case codeSixteen:
                PageNavigator2.openKeepAccountsFragment(pageName, this);
                break;
            case codeSeventeen:
                // 资讯详情
                String url1 = base.targetUrl;
                // Uses the same URL check and article as type 1, but with show_title set to false.
                if (!StringUtils3.isEmpty(url1) && (url1.contains("http:") || url1
                        .contains("https:"))) {
                    bundle.putParcelable("param_article", new ArticleDetail(
                            NumberParser.parseInt(base.id, 0), base.targetUrl, base.title, ArticleDetail.TYPE_HTML, base
                            .userID, base.colleted, base.need_share));
                    bundle.putBoolean("show_title", false);
                    PageNavigator.startActivityForResult(this, WebArticleDetailActivity.class, bundle, -1);
                } else {
                    ErrorLogger.report(pageName, "3", "首页点击进入h5页面的url数据有问题");
                }
                break;
        }

        // The pending class lets onResume keep the foreman card visible on return from the product
        // page; reloadForeman requests the foreman for the current city.
        if (index == 3) {
            pendingClassName = NewProductDetailsAActivity.class.getSimpleName();
            reloadForeman();
        }
    }

    /**
     * Description：选择产品之后，重新加载支持的工长<br>
     * <p/>
     */
    public void reloadForeman() {
        // Resolves the site from the city label text; a missing card or an unknown city sends no
        // request, and a reply arrives through showForeman.
        if (null != foremanCard) {
            SiteInfo siteInfo = AreaLookup.findSiteInfo(cityText.getText().toString());
            if (siteInfo != null) {
                homePresenter.loadForeman(false, siteInfo.getSite_id());
            }
        }
    }

    /**
     * The adapter is cleared first so the list always rebinds; true shows products and false shows
     * articles, and a null adapter leaves the list empty.
     */
    public void switchProductList(boolean succ) {
        productList.setAdapter(null);
        if (succ) {
            if (productAdapter != null) {
                productList.setAdapter(productAdapter);
            }
        } else {
            if (articleAdapter != null) {
                productList.setAdapter(articleAdapter);
            }
        }
    }

    /**消息的中心点操作**/

    private BroadcastReceiver broadcastReceiver;

    /**
     * Reads memorialBase, so it needs an earlier type 15 click; a null memorialBase would fail on
     * base.id.
     */
    private void openMemorialBook() {
        HomeInfoBean.HomeBase base = memorialBase;
        Bundle bundle = new Bundle();
        bundle.putParcelable("param_article", new ArticleDetail
                (NumberParser.parseInt(base.id, 0), base.targetUrl, base.title, ArticleDetail.TYPE_COMMEMORATE, base.userID,
                        base.colleted, base.need_share));
        PageNavigator.startActivityForResult(this, MyMemorialBookActivity.class, bundle, -1);
    }

    @Override
    public void showMessagePoint(boolean needShow, String count) {
        // The count is sent as a local broadcast; this fragment's own receiver listens for both
        // actions and updates messageDot from it.
        Bundle bundle = new Bundle();
        bundle.putString("unReadMsgCount", count);
        if (needShow) {
            BroadcastHelper.sendBroadcastWithExtras(getActivity(), "action_need_show_point", bundle);
        } else {
            BroadcastHelper.sendBroadcastWithExtras(getActivity(), "action_need_hide_point", bundle);
        }
    }

    @Override
    public void onMessageText(String msg) {

    }

    @Override
    public void cacheHomeBase(HomeInfoBean.HomeBase base) {
        // Writes the HomeBase into the shared cache only while the fragment is not in the
        // foreground.
        if (!isForeground) {
            HomeBaseCache.getInstance().setHomeBase(base);
        }
    }

    @Override
    public void showAdFlow(boolean succ, List<HomeInfoBean.HomeBase> advertises) {
        // Rebuilds the carousel from scratch on every call; nothing happens when adViewFlow is
        // null.
        if (null != adViewFlow) {

            // The old timer is stopped before reconfiguring; only the branch for two or more ads
            // starts it again.
            adViewFlow.stopAutoFlowTimer();

            adViewFlow.setTimeSpan(adTimeSpan);

            adViewFlow.setFlowIndicator(flowIndicator);
            // advertises must not be null, because its size is read here and again below.
            adViewFlow.setValidCount(advertises.size());

            adViewFlow.setViewGroup(scrollView);
            adAdapter = new AdFlowAdapter(ZxsqApplication.getInstance().getApplication(), adViewFlow.getWidth(),
                    adViewFlow.getHeight());
            adViewFlow.setOnItemClickListener(new ItemClickListener(pageName,
                    "viewFlowItemA", "2") {

                @Override
                public void onItemClicked(AdapterView<?> parent, View view,
                               int position, long id) {
                    HomeInfoBean.HomeBase base = (HomeInfoBean.HomeBase) parent
                            .getAdapter().getItem(position);
                    if (null != base) {
                        handleBaseClick(base);
                    }
                }

            });

            // The old adapter is detached before the new data is set, so the flow never shows a
            // mix of old and new items.
            adViewFlow.setAdapter(null);

            adAdapter.setData(advertises);
            adViewFlow.setAdapter(adAdapter);
            // The starting selection is count times 1000, so with 3 ads it is 3000, a multiple of
            // the ad count.
            adViewFlow.setSelection(advertises.size() * 1000);
            Logger.logDebug("--------home_ad.size()" +
                    ":" + advertises.size());
            // With 0 ads the container is hidden; with 1 ad scrolling and the indicator are turned
            // off and no timer starts; with 2 or more the indicator shows and auto-scroll starts.
            if (advertises.size() == 0) {
                adContainer.setVisibility(View.GONE);
            } else if (advertises.size() == 1) {
                adContainer.setVisibility(View.VISIBLE);
                adViewFlow.setNoScroll(true);
                flowIndicator.setVisibility(View.GONE);
            } else {
                flowIndicator.setVisibility(View.VISIBLE);
                adContainer.setVisibility(View.VISIBLE);
                adViewFlow.setNoScroll(false);
                adViewFlow.startAutoFlowTimer();
            }

        }
    }

    @Override
    public void hideEntrances(boolean networkIssue) {
        // The networkIssue flag is ignored; the grid is hidden in every case.
        entranceGrid.setVisibility(View.GONE);
    }

    @Override
    public void showEntrances(boolean succ, List<HomeInfoBean.HomeBase> entrances) {
        // Column count is the smaller of the entry count and 5: 3 entries give 3 columns, 8 give 5
        // columns over two rows; a null list keeps the previous column count.
        if (entrances != null) {
            int numColumns = 5;
            int size = entrances.size();
            numColumns = size < 5 ? size : numColumns;
            entranceGrid.setNumColumns(numColumns);
        }
        entranceGrid.setVisibility(View.VISIBLE);
        // The click listener is attached only once, together with the first adapter; later calls
        // reuse both.
        if (null == entranceAdapter) {

            entranceGrid.setAdapter(entranceAdapter);
            entranceAdapter = new EntranceAdapter(getActivity());

            entranceGrid.setOnItemClickListener(new ItemClickListener(pageName,
                    "headerEntrance", "2") {

                @Override
                public void onItemClicked(AdapterView<?> parent, View view,
                               int position, long id) {
                    HomeInfoBean.HomeBase base = (HomeInfoBean.HomeBase) parent
                            .getAdapter().getItem(position);
                    if (null != base) {
                        handleBaseClick(base);
                    }
                }

            });

        }
        // Setting the adapter again after setData makes the grid rebind to the new entries.
        entranceAdapter.setData(entrances);
        entranceGrid.setAdapter(entranceAdapter);
    }

    @Override
    public void showBanners(boolean succ, final HomeInfoBean.HomeBase leftBase,
                            final HomeInfoBean.HomeBase rightBase) {
        // The bases are captured by the click listeners below; a null base still reaches
        // handleBaseClick, which reports it and returns.
        if (leftBase == null) {
            ImageLoader.getInstance().displayImage("", leftBanner,
                    ImageOptions.leftBannerOptions);
        } else {
            ImageLoader.getInstance().displayImage(leftBase.url, leftBanner,
                    ImageOptions.leftBannerOptions);
        }
        if (rightBase == null) {
            ImageLoader.getInstance().displayImage("", rightBanner,
                    ImageOptions.rightBannerOptions);
        } else {
            ImageLoader.getInstance().displayImage(rightBase.url, rightBanner,
                    ImageOptions.rightBannerOptions);
        }
        // Listeners are replaced on each call so a click always uses the bases from the latest
        // response.
        leftBanner.setOnClickListener(new ClickListener(pageName, "leftRabA") {

            @Override
            public void onViewClick(View v) {
                handleBaseClick(leftBase);
            }

        });
        rightBanner.setOnClickListener(new ClickListener(pageName, "RightRabA") {

            @Override
            public void onViewClick(View v) {
                handleBaseClick(rightBase);

            }
        });

    }

    @Override
    public void showProductLists(boolean succ, List<HomeInfoBean.HomeBase> products,
                                 List<HomeInfoBean.HomeBase> articles,
                                 List<HomeInfoBean.HomeBase> extras) {
        // Each refresh goes back to the first tab, matching switchProductList(true) at the end.
        if (tabLayout != null && tabLayout.getTabAt(0) != null) {
            tabLayout.getTabAt(0).select();
        }
        // When both products and articles are empty or null, the list area is hidden; extras are
        // never shown.
        if ((products == null || products.size() == 0)
                && (articles == null || articles.size() == 0)) {
            listContainer.setVisibility(View.GONE);
            productList.setVisibility(View.GONE);
            return;
        }
        listContainer.setVisibility(View.VISIBLE);
        productList.setVisibility(View.VISIBLE);

        // Both adapters are created once and share messageHandler, so a row click comes back as
        // message 3 or 4.
        if (productAdapter == null) {
            productAdapter = new ProductAdapter(pageName, getActivity(), messageHandler);
        }

        // A null list is replaced with an empty one so the adapter always gets a non-null list.
        if (products != null) {
            productAdapter.setData(products);
        } else {
            productAdapter.setData(new ArrayList<HomeInfoBean.HomeBase>());
        }
        if (articleAdapter == null) {
            articleAdapter = new ArticleAdapter(pageName, getActivity(), messageHandler);
        }

        if (articles != null) {
            articleAdapter.setData(articles);
        } else {
            articleAdapter.setData(new ArrayList<HomeInfoBean.HomeBase>());
        }
        switchProductList(true);
    }

    @Override
    public void showForeman(final HomeForemanInfo info) {
        // The card is bound only when the response says a foreman exists and includes one;
        // otherwise the card keeps its current visibility.
        if (info == null) return;
        if (info.getHave_foreman()) {
            if (info.getForeman() != null) {
                bindForemanCard(info, foremanCard);
            }
        }
    }

    /**
     * Shows the card and loads the avatar; if tips has no line break yet, one is added after the
     * fixed recommendation phrase, so "phrase + name" becomes the phrase, a newline, then the
     * name.
     */
    private void bindForemanCard(final HomeForemanInfo info, View card) {
        card.setVisibility(View.VISIBLE);
        ImageView pic = (ImageView) card.findViewById(R.id.iv_foreman_head);
        TextView intro = (TextView) card.findViewById(R.id.tv_foreman_content);
        loadImage(pic, info.getForeman().getAvatar_img());
        try {
            String tips = info.getForeman().getTips();
            if (!StringUtils3.isEmpty(tips)) {
                if (!tips.contains("\n")) {
                    tips = tips.replaceAll("惠装向您推荐", "惠装向您推荐\n");
                }
            }
            ViewBinder.setText(intro, tips);
        } catch (Exception e) {
            e.printStackTrace();
            ViewBinder.setText(intro, info.getForeman().getTips());
        }
        card.setOnClickListener(new ClickListener(pageName, "homeForeman") {

            @Override
            public void onViewClick(View v) {
                // The click checks the data again before opening the detail page, and clears
                // pendingClassName so the card is hidden on the next onResume.
                if (info == null || !info.getHave_foreman() || info.getForeman() == null
                        || StringUtils3.isEmpty(info.getForeman().getForeman_id())) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("foreman_id", info.getForeman().getForeman_id());
                bundle.putBoolean("is_order_process", false);
                PageNavigator.startActivity(getActivity(), ForemanOnlineDetailActivity.class, bundle, false);
                pendingClassName = "";
            }
        });
    }

    private void loadImage(ImageView pic, String avatar_img) {
        // An empty avatar URL loads nothing, so the view keeps whatever image it had; otherwise
        // ImageUrlBuilder adds the thumbnail query to the URL.
        if (!StringUtils3.isEmpty(avatar_img)) {
            ImageLoader.getInstance().displayImage(ImageUrlBuilder.build(avatar_img, "?imageView2/1/w/50/format/yjpg"), pic,
                    ImageOptions.avatarOptions);
        }
    }

    public void resetForemanCard() {
        // Called after a city result so the card from the previous city does not stay on screen.
        pendingClassName = "";
        foremanCard.setVisibility(View.GONE);
    }

    @Override
    public void showPlaceholderAds() {
        // Fills both banners with bundled drawables and sends a one-item ad list through
        // showAdFlow, which takes its single-ad branch.
        ImageLoader.getInstance().displayImage("drawable://2130838274",
                leftBanner, ImageOptions.leftBannerOptions);

        ImageLoader.getInstance().displayImage("drawable://2130838275",
                rightBanner, ImageOptions.rightBannerOptions);
        List<HomeInfoBean.HomeBase> adList = new ArrayList<>();
        HomeInfoBean.HomeBase base0 = new HomeInfoBean.HomeBase();
        base0.url = "drawable://2130837881";
        adList.add(base0);
        this.showAdFlow(true, adList);
    }

    /**
     * Handles six local actions: location success re-runs the location check, the nearby-screen
     * relocation reloads when the site name differs from the label, logout hides the dot and
     * reloads, login reloads, and the two point actions show or hide the unread dot.
     */
    private void registerReceiver2() {
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                SiteInfo siteInfo;
                // The filter below lets only these six actions through, so getAction is never null
                // here.
                if (action.equals("action_location_success")) {
                    checkLocationChange();
                } else if (action.equals("action_location_again_in_nearby_fragment")) {
                    siteInfo = ZxsqApplication.getInstance().getSiteInfo();
                    if (siteInfo == null) {
                        // With no application site, the fixed default city is looked up instead.
                        siteInfo = AreaLookup.findSiteInfo("成都");
                    }
                    // Reloads only when the label is non-empty and does not already contain the
                    // site name, so a repeated broadcast for the same city does nothing.
                    if (!StringUtils3.isEmpty(cityText.getText().toString()) && !StringUtils3.isEmpty
                            (siteInfo.getSite_name()) && !cityText.getText().toString()
                            .contains(siteInfo.getSite_name())) {
                        cityText.setText(AppUtils.normalizeCity(siteInfo.getSite_name
                                ()));
                        loadHomeData(siteInfo, false);
                    }
                } else if (action.equals("action_user_logout")) {
                    messageDot.setVisibility(View.GONE);
                    // Logout and login both reload for the site named in the label, so data that
                    // depends on the user is fetched again.
                    siteInfo = AreaLookup.findSiteInfo(cityText.getText().toString());
                    if (siteInfo != null) {
                        loadHomeData(siteInfo, false);
                    }

                } else if (action.equals("action_user_login")) {
                    siteInfo = AreaLookup.findSiteInfo(cityText.getText().toString());
                    if (siteInfo != null) {
                        loadHomeData(siteInfo, false);
                    }
                } else if (intent.getAction().equals("action_need_show_point")) {
                    String unReadMsgCount = intent.getStringExtra("unReadMsgCount");
                    // The raw count string from the extra is formatted by getBadgeCount before it
                    // is shown on the dot.
                    messageDot.setText(AppUtils.getBadgeCount(unReadMsgCount));
                    messageDot.setVisibility(View.VISIBLE);
                } else if (intent.getAction().equals("action_need_hide_point")) {
                    messageDot.setVisibility(View.GONE);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_user_login");
        intentFilter.addAction("action_location_success");
        intentFilter.addAction("action_location_again_in_nearby_fragment");
        intentFilter.addAction("action_user_logout");
        intentFilter.addAction("action_need_show_point");
        intentFilter.addAction("action_need_hide_point");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver,
                intentFilter);

    }

    /**
     * Applies only when the host is MainActivity with needCheckLocation set; it needs a saved
     * city, a located city and a site id. If the normalized names differ (saved "A", located "B"),
     * it clears the flag, so the check runs once per activity, and shows the dialog now or defers
     * it. If the names match, or the flag is off, it refreshes the HomeBase.
     */
    private void checkLocationChange() {
        if (getActivity() != null && getActivity() instanceof MainActivity && ((MainActivity)
                getActivity()).needCheckLocation) {
            String fcity = ZxsqApplication.getInstance().getSavedCity();
            if (!StringUtils3.isEmpty(fcity)) {
                String locatedCity = ZxsqApplication.getInstance().getLocationCity();
                String siteId = ZxsqApplication.getInstance().getSiteId();
                if (!StringUtils3.isEmpty(locatedCity) && !StringUtils3
                        .isEmpty(siteId)) {
                    String city = AppUtils.normalizeCity(locatedCity);
                    if (!city.contains(AppUtils.normalizeCity(fcity))) {
                        ((MainActivity) getActivity()).needCheckLocation = false;
                        // When the fragment is not visible, the prompt waits in pendingCityPrompt
                        // until setUserVisibleHint reports it visible.
                        if (isVisible()) {
                            showChangeCityDialog(fcity, city, siteId);
                        } else {
                            pendingCityPrompt = true;
                        }
                    } else {
                        refreshHomeBase();
                    }
                }
            }
        } else {
            refreshHomeBase();
        }
    }

    /**
     * The dialog cannot be closed by an outside touch, so the user must pick one of its two
     * buttons, and each button ends by calling refreshHomeBase.
     */
    private void showChangeCityDialog(String fcity, final String city, String
            siteId) {
        final MessageDialog2 dialog = new MessageDialog2(getActivity());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContent("当前定位位置是:" + city + ",是否切换");

        dialog.setMessageColor(getResources().getColor(R.color.color_333333));
        dialog.setMessageGravity(Gravity.CENTER_HORIZONTAL);
        dialog.setPositiveButton(R.string.ensure, new ClickListener(pageName, "changeCity") {
            @Override
            public void onViewClick(View v) {
                // Looks up the located city and falls back to the default city after reporting the
                // failure; if that also fails the dialog stays open.
                SiteInfo siteInfo = AreaLookup.findSiteInfo(city);
                if (siteInfo == null) {
                    ErrorLogger.report(HomeFragmentNew.this.pageName, "5", HomeFragmentNew.this.pageName
                            + ": 页面获取站点失败，拉去用户当前定位的站点");
                    siteInfo = AreaLookup.findSiteInfo("成都");
                }
                if (siteInfo == null) {
                    return;
                }
                cityText.setText(AppUtils.normalizeCity(siteInfo.getSite_name
                        ()));
                // The label, the saved city and the loaded data all switch to the new site before
                // the dialog closes.
                CityPreferences.saveCity(siteInfo.getSite_name());
                loadHomeData(siteInfo, false);
                dialog.dismiss();
                refreshHomeBase();
            }
        });
        dialog.setNegativeButton(R.string.txt_cancel, new ClickListener(pageName, "cancleChange") {

            @Override
            public void onViewClick(View v) {
                dialog.dismiss();
                refreshHomeBase();
            }
        });
        dialog.show();
    }

    private void refreshHomeBase() {
        // A cached HomeBase is handed to cacheHomeBase; otherwise it is requested for the
        // application's current site, which must exist at this point.
        HomeInfoBean.HomeBase homeBase = HomeBaseCache.getInstance().getHomeBase();
        if (null == homeBase) {
            if (foremanPresenter == null) {
                foremanPresenter = new HomeBasePresenter(this);
            }
            foremanPresenter.loadHomeBase(ZxsqApplication.getInstance().getSiteInfo().getSite_id());
        } else {
            cacheHomeBase(homeBase);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A city result is looked up, falling back to the default city after a report; it reloads
        // and broadcasts the change only when the normalized name differs from the label, and it
        // resets the foreman card in every case.
        if (33545 == requestCode
                && resultCode == Activity.RESULT_OK && null != data) {
            SiteInfo siteInfo = AreaLookup.findSiteInfo(data.getStringExtra("city"));
            if (siteInfo == null) {
                ErrorLogger.report(pageName, "5", pageName
                        + ": 页面获取站点失败，拉去用户当前定位的站点");
                siteInfo = AreaLookup.findSiteInfo("成都");
            }
            String city = AppUtils.normalizeCity(siteInfo.getSite_name());
            if (!cityText.getText().toString().equals(city)) {
                cityText.setText(city);
                Bundle bundle = new Bundle();
                bundle.putString("city", city);
                BroadcastHelper.sendBroadcastWithExtras(getActivity(),
                        "action_change_city_in_home_fragment", bundle);
                loadHomeData(siteInfo, false);
                refreshHomeBase();
            }
            resetForemanCard();
        } else if (requestCode == 10001 && null != data) {
            ArticleDetail articleDetail = data.getParcelableExtra("param_article");
            if (null != articleDetail && null != pendingArticleBase) {
                if (pendingArticleBase.colleted != articleDetail.getCollected()) {
                    pendingArticleBase.colleted = articleDetail.getCollected();
                }
                pendingArticleBase = null;
            }
        } else if (requestCode == 10002 && resultCode == Activity
                .RESULT_OK) {
            openMemorialBook();
        }
    }

    @Subscribe
    public void onEventForMarket(HomeInfoBean.HomeBase base) {
        handleBaseClick(base);
    }
}
