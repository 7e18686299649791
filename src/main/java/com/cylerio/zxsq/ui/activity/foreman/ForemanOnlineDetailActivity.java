/*
 * Shows one foreman's detail page and routes the user from it into booking. The page has a zooming
 * header whose action bar fades in on scroll, profile stats and intro sections, comments, live
 * showcases, site and case tabs, impression tags, neighbour orders and a red-packet claim strip.
 * initView finds the views and wires their clicks, then initListener builds ForemanDetailPresenter
 * with this activity as its ForemanDetailView and requests page 1. The loaded data reaches
 * showDetail and onDetailLoaded, which store detailBean and isFullyBooked; click handlers read
 * that state later together with isOrderProcess and nearbyHouse from parseIntent. Instances opened
 * by pulling past the end stack up, and a CloseForemanDetail event or a local close broadcast
 * finishes them.
 */
package com.cylerio.zxsq.ui.activity.foreman;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.common.home.GetRedPackageResult;
import com.cylerio.api.bean.common.home.RedPackage;
import com.cylerio.api.bean.foreman.ForemanBean;
import com.cylerio.api.bean.foreman.ForemanDetailBean;
import com.cylerio.api.bean.foreman.IntroBean;
import com.cylerio.api.bean.foreman.OrderShowcaseBean;
import com.cylerio.api.bean.foreman.PhotoShow;
import com.cylerio.api.bean.foreman.SiteTabBean;
import com.cylerio.api.bean.foreman.UserCommentBean;
import com.cylerio.api.bean.foreman.nearby.NearbyForeman;
import com.cylerio.api.bean.foreman.nearby.NearbySearchHouse;
import com.cylerio.api.bean.product.ForemanToOrder;
import com.cylerio.api.bean.site.SiteInfo;
import com.cylerio.common.widget.flowtaglayout.FlowTagLayout;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.http.bean.img.ImageOneBrowseInfo;
import com.cylerio.zxsq.http.bean.quotation.SearchStateInfo;
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems;
import com.cylerio.zxsq.ui.activity.advertise.WebArticleDetailActivity;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseFragmentActivity;
import com.cylerio.zxsq.ui.activity.img.ImageSimpleBrowseActivity;
import com.cylerio.zxsq.ui.activity.norder.OrderForemanListActivity;
import com.cylerio.zxsq.ui.activity.share.NewShareShowActivity;
import com.cylerio.zxsq.ui.activity.solution.ConstructionDetailActivity;
import com.cylerio.zxsq.ui.fragment.foreman.ForemanCaseFragment;
import com.cylerio.zxsq.ui.fragment.foreman.ForemanSiteFragment;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.IntroListView;
import com.cylerio.zxsq.widget.MyListView;
import com.cylerio.zxsq.widget.ZoomReboundScrollView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.AdapterBinder;
import unnamed.CommonDialog;
import unnamed.UrlConfig;
import unnamed.AppContext;
import unnamed.AppPrefs;
import unnamed.AppUtils;
import unnamed.BaseClickListener;
import unnamed.BroadcastHelper;
import unnamed.DeviceInfoHelper;
import unnamed.ForemanDetailPresenter;
import unnamed.ForemanDetailView;
import unnamed.GlideUtils;
import unnamed.ImageLoadOptions;
import unnamed.ImpressionAdapter;
import unnamed.ItemActionListener;
import unnamed.LoadingController;
import unnamed.Logger;
import unnamed.MessageDialog2;
import unnamed.NeighborAppointAdapter;
import unnamed.OrderCallback;
import unnamed.OrderPhonePopManager;
import unnamed.PageNavigator;
import unnamed.PageNavigator2;
import unnamed.ParamBuilder;
import unnamed.PvReporter;
import unnamed.RedEnvelopeSuccessDialog;
import unnamed.RedPacketManager;
import unnamed.SiteTabAdapter;
import unnamed.StringUtils3;
import unnamed.UserCommentAdapter2;

/**
 * Implements ItemActionListener for GetRedPackageResult so red-packet claim outcomes arrive in
 * onItemSelected, onEmpty and onError. It implements ForemanDetailView so the presenter can drive
 * loading and data binding, and OnPullListener so pulling past the bottom reaches onPullNext.
 */
public class ForemanOnlineDetailActivity extends CopyOfBaseFragmentActivity implements ItemActionListener<GetRedPackageResult>,
        ForemanDetailView, ZoomReboundScrollView.OnPullListener {


    /**
     * Background image the scroll view zooms; its current height is the scroll distance over which
     * the action bar fades from transparent to opaque.
     */
    private ImageView headerImage;

    private ImageView headImage;

    private ImageView crownImage;

    private ImageView fullImage;



    private TextView starText;

    private TextView areaText;

    private TextView nameText;

    private TextView appointCountText;

    private TextView appointButton;

    private TextView constructNumText;

    private TextView workAgeText;

    private TextView teamNumText;

    private TextView provinceText;

    private TextView countryText;

    private IntroListView introListView;

    private RelativeLayout appointLayout;

    private LinearLayout headLayout;

    private LinearLayout experienceLayout;

    private LinearLayout commentLayout;

    private TextView viewAllCommentText;

    private TextView goodCommentText;

    /**
     * Foreman list handed over by the opener and this foreman's position in it; the index is -1
     * when the extra is absent. onPullNext opens the entry at foremanIndex + 1.
     */
    private List<ForemanBean> foremanList;

    private int foremanIndex;

    private ListView commentListView;

    private LinearLayout sitesLayout;

    private ForemanDetailPresenter detailLoader;

    /**
     * Created in initListener around loadingLayout and handed to the presenter together with this
     * view.
     */
    private LoadingController loaderCallback;

    private String foremanId;

    private CommonActionBar actionBar;

    private ZoomReboundScrollView scrollView;

    private LinearLayout customerLayout;

    private MyListView customerList;

    private NeighborAppointAdapter customerAdapter;

    private DataLoadingLayout loadingLayout;

    private LinearLayout showcaseLayout;
    private TextView firstHousingText;
    private ImageView firstCoverImage;

    private TextView secondHousingText;
    private ImageView secondCoverImage;

    private TextView thirdHousingText;
    private ImageView thirdCoverImage;

    private TextView fourthHousingText;
    private ImageView fourthCoverImage;

    private FrameLayout firstFrame;
    private FrameLayout secondFrame;
    private FrameLayout thirdFrame;
    private FrameLayout fourthFrame;

    /**
     * Not read anywhere in the shown code.
     */
    private View anchorView = null;

    private ForemanDetailBean detailBean;

    private FlowTagLayout tagLayout;

    private ImpressionAdapter impressionAdapter;

    /**
     * Page number passed to loadDetail; the reload button sets it back to 1 before asking again.
     */
    private int pageIndex = 1;

    /**
     * Sent back to the caller in onBackPressed under the back-result key of
     * WebArticleDetailActivity.IntentConstants.
     */
    private boolean backResult = false;

    /**
     * Set in parseIntent from the current site id; updateBottomButton shows the booking bar only
     * while this is true.
     */
    private boolean isSiteValid = false;

    private List<NearbyForeman> nearbyForemen;

    /**
     * Re-read from headerImage on every scroll event rather than cached, so the fade always
     * follows the header's current height.
     */
    private int headerHeight;

    /**
     * Comes from the foremanIsClose extra; when true, setupActionBar adds a close button and
     * setActionBarVisibility toggles it with the other buttons.
     */
    private boolean isClosable = false;

    /**
     * True only when the page was opened from the list fragment and a next foreman exists; it
     * enables the pull-up hint and onPullNext.
     */
    private boolean fromForemanList = false;

    private boolean firstLoad = true;

    /**
     * One-shot latch so the automatic order popup opens at most once per instance, on the first
     * scroll past one screen height.
     */
    private boolean firstScrollPending = true;

    private View topLineView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The receiver and the EventBus registration made here are both undone in onDestroy;
        // EventBus needs the @Subscribe method onEventCloseThis to accept the registration.
        super.onCreate(savedInstanceState);
        initBroadcastReceiver();
        EventBus.getDefault().register(this);
        // Asks OrderPhonePopManager to refresh the order state for this context when the page is
        // created.
        OrderPhonePopManager.obtain(this).refreshOrderState();
    }

    private String userLatitude;

    private String userLongitude;

    private String orderSourceName;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRestart() {
        super.onRestart();

        // Re-reads the stored red packet when the user comes back from another page, so a claim
        // made elsewhere hides or updates the strip.
        refreshRedPackage();
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        if (null != intent) {
            // Push extras are kept in intentParams, inherited from the base activity.
            intentParams = DeviceInfoHelper.getPushOtherExtras(intent);
            isOrderProcess = intent.getBooleanExtra("is_order_process", false);
            // A nearby house passed with a non-empty search input gets its coordinates, address
            // and city from the current site info rather than from the user's location, and its
            // name from the search input.
            nearbyHouse = (NearbySearchHouse) intent.getSerializableExtra("nearby_house");
            if (nearbyHouse != null &&  !StringUtils3.isEmpty(nearbyHouse.getSearchInput())){
                SiteInfo siteInfo = ZxsqApplication.getInstance().getSiteInfo();
                String lat = siteInfo.getLat() + "";
                String lng = siteInfo.getLng() + "";
                nearbyHouse.setLat(lat);
                nearbyHouse.setLng(lng);
                nearbyHouse.setHouseAddress(siteInfo.getArea_name());
                nearbyHouse.setHouseName(nearbyHouse.getSearchInput());
                nearbyHouse.setCity(siteInfo.getSite_name());
            }
            orderSourceName = intent.getStringExtra("order_source_name");
            // searchState comes from the SearchStateInfo singleton; goToOrderPage drops
            // nearbyHouse when it equals "isNearby".
            searchState = SearchStateInfo.getInstance().getIsSearch();

            // No house was passed, so a blank one is built; it gets coordinates only when the
            // application knows the user's point, otherwise it stays without lat and lng.
            if (nearbyHouse == null) {

               nearbyHouse = new NearbySearchHouse();

               LatLng userPoint = ZxsqApplication.getInstance().getUserPoint();
                if (null != userPoint) {
                    userLatitude = userPoint.latitude + "";
                    userLongitude = userPoint.longitude + "";
                }
                if (!StringUtils3.isEmpty(userLatitude) && !StringUtils3.isEmpty(userLongitude)) {
                    nearbyHouse.setLat(userLatitude);
                    nearbyHouse.setLng(userLongitude);
                }
            } else if (!StringUtils3.isEmpty(nearbyHouse.getSearchInput())) {
                nearbyHouse.setHouseName("");
            }

            foremanId = intent
                    .getStringExtra("foreman_id");

            // A missing id becomes an empty string, so loadDetail and the bundles built later
            // never receive null here.
            if (StringUtils3.isEmpty(foremanId))
                foremanId = "";

            nearbyForemen = (List<NearbyForeman>) intent
                    .getSerializableExtra("foreman_map_foreman_list");

            isClosable = intent.getBooleanExtra("foremanIsClose",false);

            foremanList = (List<ForemanBean>) intent.getSerializableExtra("foreman_list");
            foremanIndex = intent.getIntExtra("foremanIndex",-1);

            // The list-fragment flag is read from getIntent() rather than from the intent
            // parameter, and it counts as set when the extra string is non-empty.
            if (null != getIntent() && null != getIntent().getExtras()) {
                fromForemanList = !StringUtils3.isEmpty(getIntent().getExtras().getString("FROM_FORMAN_LIST_FRAGMENT","")) ;
            }else{
                fromForemanList = false;
            }

            // Narrows the flag to cases with a real next entry. For example, with a list of 5 and
            // index 3 it stays true and a pull opens index 4; with index 4, index -1 or no list it
            // becomes false, so onPullNext never indexes past the end.
            if (fromForemanList){
                fromForemanList = null != foremanList && foremanIndex != -1 && foremanList.size()-1 != foremanIndex;
            }
        }
        // A site id that is empty or equals the literal 99999 makes the site invalid. Any
        // exception while reading site info is printed and leaves the previous value, false on
        // first parse.
        try {
            isSiteValid = StringUtils3.isEmpty(ZxsqApplication.getInstance().getSiteInfo().getSite_id()) ||
                    ZxsqApplication.getInstance().getSiteInfo().getSite_id().equals("99999") ? false : true;
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private String searchState;

    private boolean isOrderProcess;

    private NearbySearchHouse nearbyHouse;

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result, including cancelled ones, goes to RedPacketManager before the RESULT_OK
        // filter, so it sees results the switch below ignores.
        RedPacketManager.createWithContext(this)
                .setCallback(this)
                .onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {

            case 1:

                hideKeyboard();
                showFollowToast();

                break;

            // 10009 is the request code the red-packet click uses for login; after a successful
            // login the claim starts straight away with the arrow disabled so it cannot be tapped
            // twice.
            case 10009:
                if (resultCode == RESULT_OK) {
                    if (redPackageArrow != null && redPackage != null) {
                        redPackageArrow.setEnabled(false);
                        receiveRedPackage(redPackage);
                    }
                }
                break;

            default:
                break;

        }
    }

    @Override
    public void initListener() {

        // The controller drives loadingLayout; its hasData reads customerAdapter, so the adapter
        // must already exist when initListener runs.
        loaderCallback = new LoadingController(loadingLayout) {

            @Override
            public boolean hasData() {
                return customerAdapter.getCount() == 0;
            }

            @Override
            public void onLoadingChanged(boolean show) {
            }

        };

        detailLoader = new ForemanDetailPresenter(pageName, loaderCallback, this);

        // Starts the first detail request as soon as the presenter exists, using the foremanId
        // parsed from the intent and page 1.
        detailLoader.loadDetail(true, customerAdapter, foremanId, pageIndex);

    }

    @Override
    @Instrumented
    public void onNewIntent(Intent intent) {
        // Re-parses the new intent's extras into the fields but does not start a new detail
        // request.
        VdsAgent.onNewIntent(this, intent);
        parseIntent(intent);
    }

    /**
     * 监听返回--按钮
     */
    @Override
    public void onBackPressed() {

        // Always finishes with RESULT_OK and reports backResult, so the caller can tell what
        // happened on this page from the extra rather than from the result code.
        Intent intent = new Intent();
        intent.putExtra(WebArticleDetailActivity.IntentConstants.getBackResultKey(), backResult);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void setupActionBar() {

        // With ratio 0 blendColors returns the second colour unchanged, so the back arrow is
        // tinted plain white while the action bar sits transparent over the header image.
        actionBar.getImgBtnLeft().setColorFilter(blendColors(getResources().getColor(R.color.color_4c4c4c), getResources().getColor(R.color.white), 0f));
        actionBar.setBg(getResources().getColor(R.color.transparent));

        // The share handler reads detailBean when tapped, not when bound; if details have not
        // loaded, id and name go out as empty strings.
        actionBar.setRightImgBtnWithListener(R.drawable.icon_new_actionbar_share,
                new BaseClickListener(pageName, "foremanDetailsShareClick") {
                    @Override
                    public void handleClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("share_from", 1);
                        String foremanId = "";
                        String realName = "";
                        if (null != detailBean && null != detailBean.foremanBaseInfo) {
                            foremanId = detailBean.foremanBaseInfo.foremanId;
                            realName = detailBean.foremanBaseInfo.realName;
                        }

                        if (StringUtils3.isEmpty(foremanId)) {
                            foremanId = "";
                        }

                        if (StringUtils3.isEmpty(realName)) {
                            realName = "";
                        }

                        bundle.putSerializable("foreman_id", foremanId);
                        bundle.putSerializable("foreman_name", realName);
                        PageNavigator.startActivity(ForemanOnlineDetailActivity.this, NewShareShowActivity.class,
                                bundle, -1, -1, false);
                    }
                });

        // The close button posts CloseForemanDetail, and every registered instance finishes in
        // onEventCloseThis, so a stack of pulled-through detail pages closes together.
        if (isClosable){
            actionBar.setImgBtnLeftCloseWithListener(R.drawable.ic_close , new BaseClickListener(pageName, "ForemanDetailClose") {
                @Override
                public void handleClick(View v) {
                    EventBus.getDefault().post(new EventBusItems.CloseForemanDetail());
                }
            });
        }

    }

    /**
     * hideLoading hides these buttons and onDetailLoaded shows them again, so share and close are
     * only offered while data is present.
     */
    private void setActionBarVisibility(int vis) {
        actionBar.setRightImgBtnVisibility(vis);
        actionBar.setRightImgBtnOneVisibility(vis);

        if (isClosable)
            actionBar.setImgBtnLeftCloseVisibility(vis);
    }

    /**
     * Linear blend per channel, including alpha, with ratio weighting color1. For example, ratio
     * 0.25 with red channels 200 and 40 gives 0.25×200 + 0.75×40 = 80. Results are truncated to
     * int, not rounded.
     */
    public int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.argb((int) ((Color.alpha(color1) * ratio) + (Color.alpha(color2) * inverseRatio)), (int) r, (int) g, (int) b);
    }


    @Override
    public void initData() {
        actionBar = (CommonActionBar) findViewById(R.id.cab_foreman_action_bar);
        // The generic action bar from the base layout is hidden because this page uses its own
        // CommonActionBar over the header.
        findViewById(R.id.common_action_bar).setVisibility(View.GONE);
        actionBar.setActionBarTitle("");
        actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector,
                new BaseClickListener(pageName, "foremanDetailsBackClick") {
                    @Override
                    public void handleClick(View v) {
                        onBackPressed();
                    }
                });

    }

    @Override
    public void initView() {
        detailBean = new ForemanDetailBean();

        headerImage = (ImageView) findViewById(R.id.iv_constraction_head_bg);
        topLineView = findViewById(R.id.foreman_line_top);

        scrollView = (ZoomReboundScrollView) findView(R.id.sv_construction_detail);
        // Screen height is captured once, here, and used as the scroll threshold for the automatic
        // order popup.
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        scrollView.setOnScrollListener(new ZoomReboundScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scroll) {
                 headerHeight = headerImage.getHeight();
                // Fraction of the header scrolled, clamped to 0..1. For example, with a 600px
                // header a scroll of 300 gives p = 0.5 and alpha (int)(255×0.5) = 127; a scroll of
                // 900 clamps to 1.
                float p = ((scroll * 1f)/(headerHeight));
                if (p>1){
                    p = 1;
                }else if (p<0){
                    p = 0;
                }
                // Within the header the bar stays in its fading state with title and avatar
                // hidden; past it the bar becomes opaque with the title shown and the top divider
                // made visible.
                if (scroll <= headerHeight) {
                    actionBar.applyScrollAlpha(p, (int) (255 * p));
                    actionBar.setTitleAndHeadHide(true);
                    actionBar.setActionBarAlpha(0);

                }else{
                    // The divider is only ever made visible here; scrolling back up does not hide
                    // it again.
                    topLineView.setVisibility(View.VISIBLE);
                    actionBar.applyOpaqueState();
                    actionBar.setTitleAndHeadHide(false);
                    actionBar.setActionBarAlpha(1);
                }


                // Once the user scrolls more than one screen height, the auto popup is shown a
                // single time; a successful phone entry in it starts the order flow.
                if (scroll > screenHeight){
                    if (firstScrollPending){
                        firstScrollPending = false;
                        OrderPhonePopManager.obtain(ForemanOnlineDetailActivity.this).setOrderCallback(new OrderCallback() {
                            @Override
                            public void onSuccess() {
                                OrderPhonePopManager.startOrder(ForemanOnlineDetailActivity.this);
                            }

                            @Override
                            public void onError(String error) {

                            }
                        }).showAutoPopup(pageName);
                    }
                }
            }
        });

        actionBar.applyEndColors();
        // The scroll view zooms headerImage when the user overscrolls at the top.
        scrollView.setImageView(headerImage);

        // Only pages with a next foreman in the list listen for the pull-up gesture and show the
        // hint telling the user to pull for the next one.
        if (fromForemanList){
            scrollView.setOnPullListener(this);
            findViewById(R.id.tv_pull_up_hint).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.tv_pull_up_hint).setVisibility(View.GONE);

        }

        /** 监理头部 **/
        headLayout = (LinearLayout) findView(R.id.ll_foreman_detail_head);
        headImage = (ImageView) headLayout.findViewById(R.id.iv_item_foreman_head);
        crownImage = (ImageView)findViewById(R.id.ic_crown);
        starText = (TextView) findViewById(R.id.tv_is_star_foreman);
        constructNumText = (TextView) headLayout.findViewById(R.id.tv_foreman_construct_num);
        workAgeText = (TextView) headLayout.findViewById(R.id.tv_item_foreman_appointment_work_age);
        appointCountText = (TextView) headLayout.findViewById(R.id.tv_item_foreman_appointment_count);
        fullImage = (ImageView) headLayout.findViewById(R.id.iv_already_full);
        areaText = (TextView) headLayout.findViewById(R.id.tv_foreman_area);
        nameText = (TextView) headLayout.findViewById(R.id.tv_foreman_name);
        teamNumText = (TextView) headLayout.findViewById(R.id.tv_foreman_team_num);
        provinceText = (TextView) headLayout.findViewById(R.id.tv_foreman_province);
        countryText = (TextView) headLayout.findViewById(R.id.tv_foreman_country);
        introListView = (IntroListView) headLayout.findViewById(R.id.list_intro);
        experienceLayout = (LinearLayout) headLayout.findViewById(R.id.ll_head_experience);

        commentListView = (ListView) findViewById(R.id.live_detail_listView);


        /** 监理评论 **/
        commentLayout = (LinearLayout) findViewById(R.id.ll_foreman_detail_comment);
        goodCommentText = (TextView) commentLayout.findViewById(R.id.tv_online_comment_num);
        viewAllCommentText = (TextView) commentLayout.findViewById(R.id.tv_check_all_comment);
        viewAllCommentText.setOnClickListener(new BaseClickListener(pageName, "foremanDetailsCommentNumClick") {
            @Override
            public void handleClick(View v) {
                openCommentList();
            }
        });


        tagLayout = (FlowTagLayout) findViewById(R.id.flow_tag_layout);
        showcaseLayout = (LinearLayout) findViewById(R.id.live_construction);
        firstHousingText = (TextView) showcaseLayout.findViewById(R.id.tv_first_text);
        secondHousingText = (TextView) showcaseLayout.findViewById(R.id.tv_second_text);
        thirdHousingText = (TextView) showcaseLayout.findViewById(R.id.tv_third_text);
        fourthHousingText = (TextView) showcaseLayout.findViewById(R.id.tv_forth_text);
        firstCoverImage = (ImageView) showcaseLayout.findViewById(R.id.iv_top_first);
        secondCoverImage = (ImageView) showcaseLayout.findViewById(R.id.iv_top_second);
        thirdCoverImage = (ImageView) showcaseLayout.findViewById(R.id.iv_top_third);
        fourthCoverImage = (ImageView) showcaseLayout.findViewById(R.id.iv_top_forth);
        firstFrame = (FrameLayout) showcaseLayout.findViewById(R.id.fl_1);
        secondFrame = (FrameLayout) showcaseLayout.findViewById(R.id.fl_2);
        thirdFrame = (FrameLayout) showcaseLayout.findViewById(R.id.fl_3);
        fourthFrame = (FrameLayout) showcaseLayout.findViewById(R.id.fl_4);

        firstFrame.setOnClickListener(new BaseClickListener(pageName, "onclickLivingOne") {
            @Override
            public void handleClick(View v) {
                openLiveConstruction(0);
            }
        });

        secondFrame.setOnClickListener(new BaseClickListener(pageName, "onclickLivingTwo") {
            @Override
            public void handleClick(View v) {
                openLiveConstruction(1);
            }
        });

        thirdFrame.setOnClickListener(new BaseClickListener(pageName, "onclickLivingThree") {
            @Override
            public void handleClick(View v) {
                openLiveConstruction(2);
            }
        });

        fourthFrame.setOnClickListener(new BaseClickListener(pageName, "onclickLivingFour") {
            @Override
            public void handleClick(View v) {
                openLiveConstruction(3);
            }
        });

        customerLayout = (LinearLayout) findViewById(R.id.ll_foreman_detail_customer);

        customerList = (MyListView) customerLayout
                .findViewById(R.id.xlist);
        customerList.setFocusable(false);
        // Sets up photoHandler, which opens the photo browsers from messages of kind 1 and 2.
        initPhotoHandler();

        /** 底部按钮区域 **/
        appointLayout = (RelativeLayout) findViewById(R.id.rl_foreman_detail_customer);
        // The booking bar stays hidden until updateBottomButton decides from the loaded data
        // whether to show it.
        appointLayout.setVisibility(View.GONE);
        appointButton = (TextView) appointLayout.findViewById(R.id.tv_appoint_decorate);
        appointTipText = (TextView)appointLayout.findViewById(R.id.tv_yuyue);
        // Default hint text; updateBottomButton replaces it with contentOfficial whenever the bar
        // is shown.
        appointTipText.setText(Html.fromHtml("预约他装修，仅付<font color='#ffa300'>¥99</font>即开工！"));
        appointButton.setOnClickListener(new BaseClickListener(pageName, "appointClick") {
            @Override
            public void handleClick(View v) {
                // Three outcomes: an existing order blocks booking with a toast, a user with a
                // known mobile goes straight to goToOrder, and anyone else first gets the phone
                // dialog through loginAndOrder.
                if (!ZxsqApplication.getInstance().isCanToOrder()) {
                    showToastIfAlive("您已有订单，不能重复预约哦~");
                }else if (ZxsqApplication.getInstance().isHasMobile()) {
                    goToOrder();
                }else{
                    loginAndOrder("免费报价","留下您的电话，方便工长联系您提供精准报价");
                }
            }
        });

        // The button ignores taps until showDetail receives a non-null bean, so booking cannot
        // start before foreman data exists.
        appointButton.setClickable(false);

        loadingLayout = (DataLoadingLayout) findViewById(R.id.company_loading_layout);
        // Reloading always restarts from page 1 with the same foremanId.
        loadingLayout.setOnReloadClickListener(new BaseClickListener(pageName, "reload") {
            @Override
            public void handleClick(View v) {
                pageIndex = 1;
                detailLoader.loadDetail(true, customerAdapter, foremanId, pageIndex);

            }
        });

        // initListener passes this adapter to loadDetail and the loading controller counts its
        // items, so it has to be created in initView before initListener runs.
        customerAdapter = new NeighborAppointAdapter(this);
        customerList.setAdapter(customerAdapter);


        redPackageLayout = findViewById(R.id.red_package_layout);
        redPackageTitleText = (TextView) findViewById(R.id.red_package_title);
        redPackageAmountText = (TextView) findViewById(R.id.red_package_amount);
        redPackageArrow = (TextView) findViewById(R.id.red_package_arrow);

        // Needs the four red-packet views found just above; calling it earlier would touch null
        // views.
        refreshRedPackage();

    }

    /**
     * Shows the sites section when at least one tab would exist: the site tab when orderShowcase
     * has items, the case tab when foremanArticle has items. The tab list is only counted, and the
     * fragments themselves come from addSiteFragments.
     */
    private void loadSiteTabs() {

        sitesLayout = (LinearLayout) findViewById(R.id.ll_sites);
        List<SiteTabBean> modeList = new ArrayList<>();
        SiteTabBean bean = new SiteTabBean();
        if (null != detailBean.orderShowcase
                && detailBean.orderShowcase.size() > 0) {
            bean.setSelect(false);
            bean.setName("工地");
            bean.setType(SiteTabAdapter.MODE_DEFAULT);
            modeList.add(bean);
        }
        if (null != detailBean.foremanArticle
                && detailBean.foremanArticle.size() > 0) {
            SiteTabBean bean1 = new SiteTabBean();
            bean1.setSelect(false);
            bean1.setName("案例");
            bean1.setType(SiteTabAdapter.MODE_SINGLE);
            modeList.add(bean1);
        }

        if (modeList.size() > 0) {
            findViewById(R.id.ll_foreman_sites).setVisibility(View.VISIBLE);

            addSiteFragments();
        } else {
            findViewById(R.id.ll_foreman_sites).setVisibility(View.GONE);

        }
        // The divider below the sites section always takes the section's visibility, so the two
        // appear and vanish together.
        findViewById(R.id.foreman_line3).setVisibility(findViewById(R.id.ll_foreman_sites).getVisibility());
    }

    /**
     * Adds up to two fragments into their own containers, the site list first and the case list
     * second, then gives each its click listener.
     */
    private void addSiteFragments() {

        // Skips fragment work when the activity is closing, since the transactions would target a
        // dying activity.
        if (isFinishing()) {
            return;
        }

        List<Fragment> fragments = new ArrayList<>();


        if (null != detailBean.orderShowcase
                && detailBean.orderShowcase.size() > 0) {
            // The total showcase count comes from foremanBaseInfo as a string defaulting to "0";
            // foremanBaseInfo must be non-null here, and a non-numeric count throws
            // NumberFormatException from Integer.valueOf.
            Fragment siteFragment = ForemanSiteFragment
                    .newInstance((ArrayList<OrderShowcaseBean>) detailBean.orderShowcase,
                            Integer.valueOf(StringUtils3.valueOrDefault(detailBean.foremanBaseInfo.orderShowcaseNum, "0")));

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            FragmentTransaction addTransaction = transaction.add(R.id.fl_site, siteFragment, "siteTag");
            VdsAgent.onFragmentTransactionAdd(transaction, R.id.fl_site, siteFragment, "siteTag", addTransaction);
            // commitAllowingStateLoss lets the add go through even after the activity state has
            // been saved, accepting that it may be lost on restore, instead of throwing
            // IllegalStateException.
            addTransaction.commitAllowingStateLoss();

            fragments.add(siteFragment);
        }

        if (null != detailBean.foremanArticle
                && detailBean.foremanArticle.size() > 0) {
            // The last argument is true exactly when the site fragment was added just before,
            // telling the case fragment whether it sits below another tab.
            Fragment caseFragment = ForemanCaseFragment
                    .newInstance((ArrayList<ForemanDetailBean.ForemanArticle>) detailBean.foremanArticle, Integer.valueOf(StringUtils3.valueOrDefault(detailBean.foremanBaseInfo.mForemanArticleCount, "0")), fragments.size() == 1);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            FragmentTransaction addTransaction = transaction.add(R.id.fl_foremancase, caseFragment, "siteTag");
            VdsAgent.onFragmentTransactionAdd(transaction, R.id.fl_foremancase, caseFragment, "siteTag", addTransaction);
            addTransaction.commitAllowingStateLoss();

            fragments.add(caseFragment);
        }

        if (fragments.size() > 0) {
            for (Fragment fragment : fragments) {


                if (fragment instanceof ForemanSiteFragment) {
                    ((ForemanSiteFragment) fragment)
                            .setOnSiteClickListener(new View.OnClickListener() {

                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);

                                    // The fragment signals its see-all action by passing a null
                                    // view; a real view carries the tapped OrderShowcaseBean in
                                    // its tag, and other tags are ignored.
                                    if (null == v) {
                                        trackEvent("constructNumClick");
                                        openAllConstructions();
                                    } else {
                                        trackEvent("foremanDetailsConstructClick");
                                        Object tag = v.getTag();
                                        if (null != tag
                                                && tag instanceof OrderShowcaseBean) {
                                            openConstruction((OrderShowcaseBean) tag);
                                        }
                                    }
                                }
                            });
                } else if (fragment instanceof ForemanCaseFragment) {

                    // The base URL is read once when the listener is set, not on each tap.
                    String baseUrl = AppContext.getInstance().getHostConfig().getBaseUrl();
                    ((ForemanCaseFragment) fragment)
                            .setOnMoreClickListener(new View.OnClickListener() {

                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);

                                    // A null view means see all cases, which opens a web page
                                    // built from the base URL, the case path and the foreman's
                                    // mobile, plus the common parameters PageNavigator2 appends.
                                    if (null == v) {
                                        trackEvent("allCase");

                                        String url = baseUrl + UrlConfig.getForemanCasePath() + "?mobile=" + detailBean.foremanBaseInfo.mobile;

                                        PageNavigator.openWebPage(
                                                ForemanOnlineDetailActivity.this,
                                                PageNavigator2.appendCommonParams(url),"",
                                                "工长案例",
                                                "false", "false",  "false","0",false);
                                    } else {
                                        trackEvent("caseClickItem");

                                        Object tag = v.getTag();
                                        // Item taps open the article page only when the tag really
                                        // is a ForemanArticle; any other tag does nothing.
                                        if (null != tag && tag instanceof ForemanDetailBean.ForemanArticle) {

                                            ForemanDetailBean.ForemanArticle foremanArticle = (ForemanDetailBean.ForemanArticle) tag;
                                            PageNavigator.openArticlePage(ForemanOnlineDetailActivity.this, foremanArticle.id);
                                        }
                                    }
                                }
                            });
                }

            }
        }
    }

    /**
     * Shows or hides the parent of the tag layout, so the whole impressions block, not just the
     * tags, disappears when impression is null or empty.
     */
    private void showImpressions() {

        if (null != detailBean.impression
                && detailBean.impression.size() > 0) {
            ((View) tagLayout.getParent()).setVisibility(View.VISIBLE);
            impressionAdapter = new ImpressionAdapter(this, detailBean.impression);
            tagLayout.setAdapter(impressionAdapter);
            impressionAdapter.notifyDataSetChanged();
        } else {
            ((View) tagLayout.getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * Shows the phone dialog with the given title and message; when the manager reports success
     * the flow continues in goToOrder, and errors are ignored.
     */
    public void loginAndOrder(String title, String borderMsg) {
        OrderPhonePopManager.obtain(this)
                .setOrderCallback(new OrderCallback() {
                    @Override
                    public void onSuccess() {
                        goToOrder();
                    }

                    @Override
                    public void onError(String errorMsg) {

                    }
                })
                .showPhoneDialog(title, borderMsg);

    }

    private Bundle orderBundle;

    private void goToOrder() {

        // A fresh bundle per booking attempt; showMaxDialog and handleOrderNavigation later work
        // on this same object.
        orderBundle = new Bundle();
        ParamBuilder.buildParams(new String[]{"addsource"},
                new String[]{AppUtils.getEventId(
                        "app_gongzhang_detail", pageFlags)});
        if (isOrderProcess) {
            // In order-process mode nothing happens unless the foreman id and isMax are both
            // present. If they are, a full foreman ("1") gets the max dialog; otherwise the
            // foreman is broadcast back to the order flow and this page finishes.
            if (null != detailBean && null != detailBean.foremanBaseInfo && !StringUtils3.isEmpty(detailBean.foremanBaseInfo.foremanId) && !StringUtils3.isEmpty(detailBean.foremanBaseInfo.isMax)) {
                String avator = detailBean.foremanBaseInfo.avatarImg;
                String foremanId = detailBean.foremanBaseInfo.foremanId;
                String name = detailBean.foremanBaseInfo.realName;


                if (StringUtils3.isEmpty(avator))
                    avator = "";

                if (StringUtils3.isEmpty(foremanId))
                    foremanId = "0";

                if (StringUtils3.isEmpty(name))
                    name = "";

                ForemanToOrder foremanToOrder = new ForemanToOrder();
                foremanToOrder.setAvatar_img(avator);
                foremanToOrder.setForeman_id(foremanId);
                foremanToOrder.setReal_name(name);

                orderBundle.putSerializable("foreman", foremanToOrder);
            if (detailBean.foremanBaseInfo.isMax.equals("1")) {
                showMaxDialog(orderBundle);
            } else {
                // This activity's own receiver also listens for action_order_process but only
                // finishes on the close action, which is why finish is called explicitly here.
                BroadcastHelper.sendBroadcastWithExtras(this, "action_order_process", orderBundle);
                finish();
            }

            }
        } else {
            // Outside order-process mode, booking goes through goToOrderPage, which also handles
            // the fully booked case.
            goToOrderPage();
        }

    }

    /**
     * Re-reads the red packet from AppPrefs each time and re-enables the claim arrow, undoing any
     * disabled state left by an earlier claim attempt.
     */
    private void refreshRedPackage() {

        redPackage = AppPrefs.getInstance().getRedPackage();

        redPackageArrow.setEnabled(true);

        // The strip shows only for a packet with is_rec 1 and is_shop_red 0. After a successful
        // claim is_rec is saved as 2, so the next refresh hides it.
        if (redPackage == null || redPackage.getIs_rec() != 1 || redPackage.getIs_shop_red() != 0) {
            redPackageLayout.setVisibility(View.GONE);
        } else {

            Map<String, Object> obj = new HashMap<>();
            obj.put("source", "foreman");


            redPackageLayout.setVisibility(View.VISIBLE);
            // The campaign title c_title wins when present, otherwise p_title is shown.
            redPackageTitleText.setText(StringUtils3.isEmpty(redPackage.getC_title())
                    ? redPackage.getP_title() : redPackage.getC_title());
            // The stored amount goes through AppUtils.fenToYuanDefault before display.
            redPackageAmountText.setText(" ¥" +
                    AppUtils.fenToYuanDefault(String.valueOf(redPackage.getMoney())));
            redPackageArrow.setOnClickListener(new BaseClickListener(pageName, "getRedPackage", obj) {

                @Override
                public void handleClick(View v) {
                    // Logged-in users claim at once with the arrow disabled; others go to login
                    // with request code 10009, which onActivityResult turns into the same claim.
                    if (ZxsqApplication.getInstance().isLogged()) {
                        redPackageArrow.setEnabled(false);
                        receiveRedPackage(redPackage);
                    } else {
                        PageNavigator.startLoginForResult(
                                ForemanOnlineDetailActivity.this,
                                10009);
                    }
                }
            });
        }

        // The header divider always follows the red-packet strip's visibility.
        findViewById(R.id.foreman_head_line1).setVisibility(redPackageLayout.getVisibility());
    }


    private View redPackageLayout;

    private TextView redPackageTitleText;

    private TextView redPackageAmountText;

    private TextView redPackageArrow;

    private RedPackage redPackage;

    private RedEnvelopeSuccessDialog redEnvelopeDialog;

    private void receiveRedPackage(RedPackage redPackage) {

        // Hands the claim to RedPacketManager with this activity as callback; the outcome returns
        // through onItemSelected, onEmpty or onError.
        RedPacketManager.createWithContext(this)
                .setCallback(this)
                .receiveRedPacket();

    }

    /**
     * Success marks the packet received (is_rec 2) and saves it, so refreshRedPackage keeps the
     * strip hidden on later returns, then shows the success dialog.
     */
    @Override
    public void onItemSelected(View view, GetRedPackageResult json) {
        redPackage.setIs_rec(2);
        AppPrefs.getInstance().saveRedPackage(redPackage);

        redPackageLayout.setVisibility(View.GONE);

        showRedPackageDialog(redPackage);
    }

    /**
     * An empty result re-enables the arrow so the user can try again.
     */
    @Override
    public void onEmpty() {
        redPackageArrow.setEnabled(true);
    }

    @Override
    public void onError(String error) {

    }

    /**
     * The dialog and its listeners are built only once per activity; later calls just rebind the
     * current packet and show it again.
     */
    private void showRedPackageDialog(RedPackage redPackage) {
        if (redEnvelopeDialog == null) {

            Map<String, String> obj = new HashMap<>();
            obj.put("source", "foreman");

            redEnvelopeDialog = new RedEnvelopeSuccessDialog(this);
            redEnvelopeDialog.setCloseListener(new BaseClickListener("RedEnvelopeSuccessDialog", "redPackageClose", obj) {

                @Override
                public void handleClick(View v) {
                    redEnvelopeDialog.dismiss();
                }
            });
            // Both the order-done and the confirm buttons dismiss the dialog and continue into the
            // normal booking flow through goToOrder.
            redEnvelopeDialog.setOrderDoneListener(new BaseClickListener("RedEnvelopeSuccessDialog", "redPackageOrder", obj) {

                @Override
                public void handleClick(View v) {
                    redEnvelopeDialog.dismiss();
                    goToOrder();
                }
            });

            redEnvelopeDialog.setConfirmListener(new BaseClickListener("RedEnvelopeSuccessDialog", "redPackageDone", obj) {

                @Override
                public void handleClick(View v) {
                    redEnvelopeDialog.dismiss();
                    goToOrder();
                }
            });


            redEnvelopeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // Reports the page view with the same timestamp for start and end, along with
                    // source "foreman".
                    PvReporter.getInstance()
                            .reportPvWithExtras(System.currentTimeMillis(), System.currentTimeMillis(), "RedEnvelopeSuccessDialog", obj);
                }
            });


        }

        redEnvelopeDialog.bindRedPackage(redPackage);
        redEnvelopeDialog.show();
        VdsAgent.showDialog((Dialog) redEnvelopeDialog);
    }

    private List<String> photoDescriptions;

    private Handler photoHandler;

    private void initPhotoHandler() {
        photoHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Kind 1 carries PhotoShow items; images and descriptions are collected in
                    // matching order into imgList and the photoDescriptions field, and the simple
                    // browser opens at the first image only if at least one exists.
                    case 1:
                        List<PhotoShow> getImgBeans = (List<PhotoShow>) msg.obj;
                        List<String> imgList = new ArrayList<>();
                        photoDescriptions = new ArrayList<>();
                        for (int i = 0; i < getImgBeans.size(); i++) {
                            imgList.add(getImgBeans.get(i).getImg());

                            photoDescriptions.add(getImgBeans.get(i)
                                    .getDescription());
                        }
                        if (imgList.size() > 0) {
                            openImageBrowser(imgList, 0,
                                    "foremanStyle",
                                    "照片秀");
                        }
                        break;
                    // Kind 2 carries photo groups, with the tapped group's index in arg1. pos
                    // counts the images of all earlier groups that have a list, which is the flat
                    // index of that group's first image in buildPhotoBrowseInfos. For example,
                    // groups of 3, 2 and 4 images with arg1 = 2 give pos = 5.
                    case 2:
                        List<ForemanDetailBean.RealPhotosBean> realPhotos = (List<ForemanDetailBean.RealPhotosBean>) msg.obj;
                        if (null != realPhotos && realPhotos.size() > 0) {
                            int position = msg.arg1;
                            int size = realPhotos.size();
                            int pos = 0;
                            for (int i = 0; i < size; i++) {
                                if (position > i
                                        && null != realPhotos.get(i).imgList) {
                                    pos += realPhotos.get(i).imgList.size();
                                }
                            }

                            List<ImageOneBrowseInfo> imageBrowseInfos = buildPhotoBrowseInfos(realPhotos);
                            Logger.logError(pos + "--");
                            openPhotoBrowser(pos, imageBrowseInfos);
                        }
                        break;

                    default:
                        break;
                }
            }
        };
    }

    /**
     * Flattens photo groups into one list of browse entries; a group with a null image list adds
     * nothing, and each image carries its position and count within its own group.
     */
    private List<ImageOneBrowseInfo> buildPhotoBrowseInfos(
            List<ForemanDetailBean.RealPhotosBean> realPhotos) {
        List<ImageOneBrowseInfo> imageBrowseInfos = new ArrayList<>();
        if (null != realPhotos && realPhotos.size() > 0) {
            int size = realPhotos.size();
            for (int i = 0; i < size; i++) {
                ForemanDetailBean.RealPhotosBean realPhotosBean = realPhotos.get(i);
                List<String> imgList = realPhotosBean.imgList;
                if (null != imgList) {
                    String housingName = realPhotosBean.housingName;
                    if (!StringUtils3.isEmpty(housingName)) {
                        // Names longer than five characters are cut to five plus "..."; for
                        // example "ABCDEFG" becomes "ABCDE...".
                        if (housingName.length() > 5) {
                            housingName = housingName.substring(0, 5) + "...";
                        }
                    } else {
                        housingName = "";
                    }
                    StringBuffer description = new StringBuffer();
                    if (!StringUtils3.isEmpty(realPhotosBean.houseArea)) {
                        if (!StringUtils3.isEmpty(description.toString())) {
                            description.append("/");
                        }
                        // The area is shown with two decimals and a ㎡ suffix, so "89.5" becomes
                        // "89.50㎡"; with the "#.00" pattern a value below one prints without a
                        // leading zero. A non-numeric area throws NumberFormatException, which is
                        // not caught here.
                        double houseArea = 0;
                        if (!StringUtils3.isEmpty(realPhotosBean.houseArea)) {
                            houseArea = Double.valueOf(realPhotosBean.houseArea);
                        }
                        DecimalFormat df = new DecimalFormat("#.00");
                        description.append(df.format(houseArea) + "㎡");
                    }
                    if (null != realPhotosBean
                            && !StringUtils3.isEmpty(realPhotosBean.quoteTotalPrice)) {

                        if (!StringUtils3.isEmpty(description.toString())) {
                            description.append("/已完工/");
                        } else {
                            description.append("已完工/");
                        }

                        // The quoted total is divided by 1,000,000 and shown with two decimals
                        // before 万; for example "1200000" becomes "报价1.20万". With a non-empty area
                        // before it, the separator becomes "/已完工/".
                        float totalPrice = Float
                                .valueOf(realPhotosBean.quoteTotalPrice) / 1000000;
                        DecimalFormat df = new DecimalFormat("#.00");
                        description.append("报价" + df.format(totalPrice) + "万");
                    }

                    // Combined title, for example "ABCDE.../89.50㎡/已完工/报价1.20万"; with no area and
                    // no price it is just the name followed by "/".
                    String descriptionTitle = housingName + "/" + description.toString();

                    int count = imgList.size();
                    for (int j = 0; j < count; j++) {
                        ImageOneBrowseInfo imageBrowseInfo = new ImageOneBrowseInfo();

                        imageBrowseInfo.setDescription(realPhotosBean.doneComment);
                        imageBrowseInfo.setDescriptionTitle(descriptionTitle);
                        imageBrowseInfo.setImageUrl(imgList.get(j));
                        imageBrowseInfo.setSize(count);
                        imageBrowseInfo.setPosition(j);
                        imageBrowseInfo.setTitle(housingName + "实拍图");

                        // The last image of every group except the final entry of realPhotos gets
                        // a next button, letting the browser move on to the following group.
                        if (j == count - 1 && i != (size - 1)) {
                            imageBrowseInfo.setShowNextBtn(true);
                        }
                        imageBrowseInfos.add(imageBrowseInfo);
                    }
                }
            }
        }
        return imageBrowseInfos;
    }

    /**
     * Reads isMax from detailBean.foremanBaseInfo, so it may only run after details have loaded.
     */
    private void openConstruction(OrderShowcaseBean orderShowcase) {
        Bundle param = new Bundle();
        param.putString("order_company_id", foremanId);
        param.putString("showcase_id", orderShowcase.showcaseId);
        param.putString("Is_max", detailBean.foremanBaseInfo.isMax);
        param.putBoolean("IsOrderProcrss", isOrderProcess);
        param.putBoolean("IsFromForemanDetail", true);
        param.putString("is_search", searchState);
        param.putSerializable("nearby_house", nearbyHouse);

        DeviceInfoHelper.putPushOtherExtras(param, "", "",
                orderShowcase.showcaseId, "");

        PageNavigator.startActivity(this, ConstructionDetailActivity.class,
                param, false);
    }

    /**
     * Positions 0 to 3 match the four showcase frames. With no showcase the live id falls back to
     * "0", and the whole detailBean is forwarded along with the fully booked flag.
     */
    private void openLiveConstruction(int position) {
        Bundle param = new Bundle();
        if (null != detailBean && null != detailBean.showcase &&  detailBean.showcase.size()>0){
            if (position == 0){
                param.putString("foreman_live_id", detailBean.showcase.get(0).id);
                param.putString("foreman_living_title", detailBean.showcase.get(0).housingName);

            }else if (position == 1){
                param.putString("foreman_live_id", detailBean.showcase.get(1).id);
                param.putString("foreman_living_title", detailBean.showcase.get(1).housingName);
            }
            else if (position == 2){
                param.putString("foreman_live_id", detailBean.showcase.get(2).id);
                param.putString("foreman_living_title", detailBean.showcase.get(2).housingName);
            }
            else if (position == 3){
                param.putString("foreman_live_id", detailBean.showcase.get(3).id);
                param.putString("foreman_living_title", detailBean.showcase.get(3).housingName);
            }
        }else{
            param.putString("foreman_live_id","0");
        }
        param.putString("foreman_id", foremanId);
        param.putSerializable("foreman_new_details", detailBean);
        param.putBoolean("is_order_process", isOrderProcess);
        param.putSerializable("nearby_house", nearbyHouse);
        param.putBoolean("appoint_full", isFullyBooked);

        PageNavigator.startActivity(this, ForemanLivingConstructionActivity.class,
                param, false);
    }

    /**
     * Passes the nearby foreman list through as it was received in parseIntent; the name is added
     * only when present.
     */
    private void openAllConstructions() {
        Bundle param = new Bundle();
        param.putBoolean("is_order_process", isOrderProcess);
        param.putSerializable("nearby_house", nearbyHouse);
        param.putString("foreman_id", foremanId);

        if (null != detailBean && null != detailBean.foremanBaseInfo && !StringUtils3.isEmpty(detailBean.foremanBaseInfo.realName)) {
            param.putString("foreman_name", detailBean.foremanBaseInfo.realName);
        }

        param.putSerializable("foreman_map_foreman_list", (Serializable) nearbyForemen);

        PageNavigator.startActivity(this, ForemanAllConstructionLivingActivityNew.class,
                param, false);
    }


    /**
     * A fully booked foreman is sent to the generic booking page instead of being booked directly.
     */
    private void goToOrderPage() {
        if (isFullyBooked){
            goToMaxOrderPage();
        }else{
        Bundle param = new Bundle();
        String avator = "";
        String foremanId = "";
        String name = "";
        String isMax = "0";
        String siteID = "";


        if (null != detailBean && null != detailBean.foremanBaseInfo && !StringUtils3.isEmpty(detailBean.foremanBaseInfo.avatarImg)) {
            avator = detailBean.foremanBaseInfo.avatarImg;
        }
        if (null != detailBean && null != detailBean.foremanBaseInfo && !StringUtils3.isEmpty(detailBean.foremanBaseInfo.avatarImg)) {
            foremanId = detailBean.foremanBaseInfo.foremanId;
        } else {
            foremanId = this.foremanId;
        }
        if (null != detailBean && null != detailBean.foremanBaseInfo && !StringUtils3.isEmpty(detailBean.foremanBaseInfo.realName)) {
            name = detailBean.foremanBaseInfo.realName;
        }

        // isMax stays "0" unless the loaded value is exactly "1".
        if (null != detailBean && null != detailBean.foremanBaseInfo && !StringUtils3.isEmpty(detailBean.foremanBaseInfo.isMax) && detailBean.foremanBaseInfo.isMax.equals("1")) {
            isMax = detailBean.foremanBaseInfo.isMax;
        }

        if (null != detailBean && null != detailBean.foremanBaseInfo && !StringUtils3.isEmpty(detailBean.foremanBaseInfo.siteId)) {
            siteID = detailBean.foremanBaseInfo.siteId;
        }

        if (StringUtils3.isEmpty(avator))
            avator = "";

        if (StringUtils3.isEmpty(foremanId))
            foremanId = "0";

        if (StringUtils3.isEmpty(foremanId))
            name = "";

        ForemanToOrder foremanToOrder = new ForemanToOrder();
        foremanToOrder.setAvatar_img(avator);
        foremanToOrder.setForeman_id(foremanId);
        foremanToOrder.setIs_max(isMax);
        foremanToOrder.setReal_name(name);
        foremanToOrder.setSiteid(siteID);
        // rankLevel is read without a null check, so detailBean.foremanBaseInfo must be loaded
        // before this runs.
        foremanToOrder.setRank_level(detailBean.foremanBaseInfo.rankLevel);

        param.putSerializable("foreman",
                foremanToOrder);

        // A nearby search state clears the nearbyHouse field itself, not just this bundle, so
        // later navigation from this page also sends no house.
        if (!StringUtils3.isEmpty(searchState) && searchState.equals("isNearby")) {
            nearbyHouse = null;
        }
        param.putSerializable("nearby_house",
                nearbyHouse);

        // The source name given by the opener is kept; otherwise the page identifies itself as
        // APP_FOREMAN_DETAIL.
        if (StringUtils3.isEmpty(orderSourceName)) {
            param.putString("order_source_name", "APP_FOREMAN_DETAIL");
        } else {
            param.putString("order_source_name", orderSourceName);
        }

        DeviceInfoHelper.putPushOtherExtras(param,
                "APP_FOREMAN_DETAIL", "", "", "");

        PageNavigator.startOrderBooking(this, param, false);
    }
    }


    private void goToMaxOrderPage() {
        Bundle param = new Bundle();

        param.putSerializable("nearby_house", nearbyHouse);

        // goToOrderPage calls this only when isFullyBooked is true, so is_max is "1" from that
        // path, and no foreman is attached to the booking.
        param.putString("is_max",isFullyBooked ? "1" : "0");

        if (StringUtils3.isEmpty(orderSourceName)) {
            param.putString("order_source_name", "APP_FOREMAN_DETAIL");
        } else {
            param.putString("order_source_name", orderSourceName);
        }

        DeviceInfoHelper.putPushOtherExtras(param,
                "APP_FOREMAN_DETAIL", "", "", "");

        PageNavigator.startOrderBooking(this, param, false);
    }


    private void openCommentList() {
        Intent intent = new Intent(this,
                ForemanCommentActivity.class);
        intent.putExtra("foreman_id", foremanId);
        startActivity(intent);

    }

    @Override
    public void onDestroy() {
        // Also clears the image disk cache through ImageLoadOptions; the receiver and EventBus
        // registrations from onCreate are removed before super.onDestroy.
        System.gc();
        ImageLoadOptions.Companion.clearDiskCache();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(
                connectionReceiver);
        EventBus.getDefault().unregister(this);
        // Dismisses a showing success dialog so its window is not left attached to a destroyed
        // activity.
        if (redEnvelopeDialog != null && redEnvelopeDialog.isShowing()) {
            redEnvelopeDialog.dismiss();
        }
        super.onDestroy();
    }

    private BroadcastReceiver connectionReceiver;

    private void initBroadcastReceiver() {

        connectionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                VdsAgent.onBroadcastReceiver(this, context, intent);

                // Of the two registered actions, only the close action finishes this page;
                // action_order_process is received but ignored here.
                if (intent.getAction().equals("action_close_foreman_list")) {
                    finish();
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_order_process");
        intentFilter.addAction("action_close_foreman_list");
        LocalBroadcastManager.getInstance(this).registerReceiver(connectionReceiver,
                intentFilter);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_foreman_online_detail;
    }

    /**
     * Joins the two strings and makes only the first part 16dp and bold. For example, "128" +
     * "\n预约人数" on a density-3 screen gives "128" at 48px, bold, above a normal-size label.
     */
    public SpannableString buildHighlightedTitle(String content, String second) {
        String value = content + second;
        SpannableString spannableString = new SpannableString(value);
        AbsoluteSizeSpan highlightedSize = new AbsoluteSizeSpan((int) (16 * getResources().getDisplayMetrics().density));
        spannableString.setSpan(highlightedSize, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(styleSpan, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    /**
     * Called with the loaded bean; the action bar buttons are set up before the null check, so
     * share is wired even when the bean or its base info is missing, in which case nothing else is
     * bound.
     */
    public void bindForemanInfo(ForemanDetailBean foremanDetailBean) {

        setupActionBar();
        if (foremanDetailBean == null || foremanDetailBean.foremanBaseInfo == null)
            return;

        String avatarUrl = foremanDetailBean.foremanBaseInfo.avatarImg;


        // isFullyBooked is set only here, from isMax being exactly "1", and decides the full
        // badge, goToOrderPage's route and the flag sent to live showcases.
        if (!StringUtils3.isEmpty(foremanDetailBean.foremanBaseInfo.isMax) && foremanDetailBean.foremanBaseInfo.isMax.equals("1")) {
            isFullyBooked = true;
            fullImage.setVisibility(View.VISIBLE);
        } else {
            isFullyBooked = false;
            fullImage.setVisibility(View.INVISIBLE);
        }

        if (StringUtils3.isEmpty(avatarUrl))
            avatarUrl = "";

        GlideUtils.loadImage(headImage, this, avatarUrl, new ImageLoadOptions.Builder()
                .setPlaceholderResId(R.drawable.ic_default_header).build());

        nameText.setText(StringUtils3.valueOrDefault(foremanDetailBean.foremanBaseInfo.realName, ""));


        // The collapsed title shows the avatar and name; it stays hidden until the scroll listener
        // passes the header height.
        actionBar.setTitleWithIcon(foremanDetailBean.foremanBaseInfo.avatarImg, StringUtils3.valueOrDefault(foremanDetailBean.foremanBaseInfo.realName, ""),14f ,null);
        actionBar.setTitleColor(getResources().getColor(R.color.color_4c4c4c));

        actionBar.applyStartColors();
        actionBar.setTitleAndHeadHide(true);

        if (!StringUtils3.isEmpty(foremanDetailBean.foremanBaseInfo.siteName)) {
            areaText.setVisibility(View.VISIBLE);
            areaText.setText(foremanDetailBean.foremanBaseInfo.siteName);
        } else {
            areaText.setVisibility(View.INVISIBLE);
        }
        // A missing rank defaults to "0", which hides the crown; a non-numeric value throws
        // NumberFormatException from parseFloat.
        float star = Float.parseFloat(StringUtils3.valueOrDefault(foremanDetailBean.foremanBaseInfo.rankLevelNum, "0"));
        updateStarRating(star);

        if (!StringUtils3.isEmpty(foremanDetailBean.foremanBaseInfo.appointNum)) {
            appointCountText.setText(buildHighlightedTitle(foremanDetailBean.foremanBaseInfo.appointNum, "\n预约人数"));
        } else {
            appointCountText.setText(buildHighlightedTitle("0", "\n预约人数"));
        }

        if (!StringUtils3.isEmpty(foremanDetailBean.foremanBaseInfo.orderShowcaseNum)) {
            constructNumText.setText(buildHighlightedTitle(foremanDetailBean.foremanBaseInfo.orderShowcaseNum, "\n施工工地"));
        } else {
            constructNumText.setText(buildHighlightedTitle("0", "个\n施工工地"));
        }

        if (!StringUtils3.isEmpty(foremanDetailBean.foremanBaseInfo.workAge)) {
            workAgeText.setText(buildHighlightedTitle(foremanDetailBean.foremanBaseInfo.workAge, "\n从业年龄"));
        } else {
            workAgeText.setText(buildHighlightedTitle("0", "\n从业年龄"));
        }

        // The team size shows workerNum, but the test is whether acceptNumCycle is present; when
        // it is empty, "1人" is shown.
        if (!StringUtils3.isEmpty(foremanDetailBean.foremanBaseInfo.acceptNumCycle)) {
            teamNumText.setText(foremanDetailBean.foremanBaseInfo.workerNum + "人");
        } else {
            teamNumText.setText("1人");
        }


        StringBuffer address = new StringBuffer("");
        // Empty province or city values fall back to fixed default names, joined by two spaces.
        address.append(StringUtils3.valueOrDefault(foremanDetailBean.foremanBaseInfo.origoProvince, "四川"))
                .append("  ").append(StringUtils3.valueOrDefault(foremanDetailBean.foremanBaseInfo.origoCity, "成都"));
        provinceText.setText(address.toString());
        countryText.setVisibility(View.GONE);


        List<IntroBean> introBeans = new ArrayList<>();

        if (null != foremanDetailBean
                && null != foremanDetailBean.foremanBaseInfo
                && !StringUtils3.isEmpty(foremanDetailBean.foremanBaseInfo.renovated_district)
                ) {
            IntroBean worketIntroBean = new IntroBean();
            worketIntroBean.setTitle("施工小区");
            worketIntroBean.setContent(foremanDetailBean.foremanBaseInfo.renovated_district);
            introBeans.add(worketIntroBean);
        }

        if (null != foremanDetailBean
                && null != foremanDetailBean.foremanBaseInfo
                && !StringUtils3.isEmpty(foremanDetailBean.foremanBaseInfo.feature)
                ) {
            IntroBean worketIntroBean = new IntroBean();
            worketIntroBean.setTitle("工长特点");
            worketIntroBean.setContent(foremanDetailBean.foremanBaseInfo.feature);
            introBeans.add(worketIntroBean);
        }
        if (null != foremanDetailBean
                && null != foremanDetailBean.foremanBaseInfo &&
                null != foremanDetailBean.foremanBaseInfo.career && foremanDetailBean.foremanBaseInfo.career.size() > 0) {
            IntroBean expItemBean = new IntroBean();
            expItemBean.setTitle("从业经历");
            // The career list's toString form is turned into lines: brackets removed and commas
            // turned into newlines. For example "[2010 A, 2015 B]" becomes "2010 A\n2015 B";
            // commas inside an entry also break lines.
            expItemBean.setContent(
                    foremanDetailBean.foremanBaseInfo.career.toString()
                            .replaceAll("[\\[\\]]", "")
                            .replaceAll(", ", "\n")
                            .replaceAll(",", "\n"));
            introBeans.add(expItemBean);
        }
        if (!StringUtils3.isEmpty(foremanDetailBean.foremanBaseInfo.mIntroduce)) {
            IntroBean introBean = new IntroBean();
            introBean.setTitle("自我介绍");
            introBean.setContent(foremanDetailBean.foremanBaseInfo.mIntroduce);
            introBeans.add(introBean);
        }


        // With no sections at all, the intro list is left as it was instead of being cleared.
        if (introBeans.size() > 0) {
            introListView.setIntroList(introBeans, introBeans.size(), 3);
        }

    }

    /**
     * Ranks of 5 or more show the five-star crown, ranks from 4 up to but not including 5 show the
     * four-star crown, and anything lower hides it; for example 4.6 gives four stars.
     */
    private void updateStarRating(float rankLevel) {

        crownImage.setVisibility(View.VISIBLE);

        if (rankLevel >= 4f && rankLevel < 5f) {
            crownImage.setImageResource(R.drawable.foreman_four_star);
        } else if (rankLevel >= 5f) {
            crownImage.setImageResource(R.drawable.foreman_five_star);
        } else {
            crownImage.setVisibility(View.GONE);
        }

    }

    public void bindComments(ForemanDetailBean foremanDetailBean) {


        if (null != foremanDetailBean && null != foremanDetailBean.userComment
                && foremanDetailBean.userComment.size() > 0) {

            List<UserCommentBean> commentList = foremanDetailBean.userComment;
            // A missing comment count counts as 0; a non-numeric one throws NumberFormatException.
            int commentNum = null == foremanDetailBean.foremanBaseInfo ? 0 : Integer.parseInt(StringUtils3.valueOrDefault(foremanDetailBean.foremanBaseInfo.commentNum, "0"));
            AdapterBinder.bindAdapterWithFlag(commentListView, new UserCommentAdapter2(this, commentList), false);

            if (null != foremanDetailBean.foremanBaseInfo && !StringUtils3.isEmpty(foremanDetailBean.foremanBaseInfo.goodComment)) {
                goodCommentText.setVisibility(View.VISIBLE);

                // The percentage alone is coloured. For example, goodComment "98" gives "(好评率98%)"
                // with "98%" in the highlight colour.
                String value = foremanDetailBean.foremanBaseInfo.goodComment + "%";
                String content = "(好评率" + value + ")";
                SpannableString spannableString = new SpannableString(content);
                spannableString.setSpan(new ForegroundColorSpan(getResources()
                        .getColor(R.color.color_ff4646)), content.indexOf(value),
                        content.indexOf(value) + value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                goodCommentText.setText(spannableString);
            } else {
                goodCommentText.setVisibility(View.GONE);

            }

            viewAllCommentText.setVisibility(View.VISIBLE);
            // The see-all link stays visible only with more than three comments; for example
            // commentNum "12" gives "查看全部评价  12" with "12" coloured, while 3 or fewer hide it.
            if (null != foremanDetailBean.foremanBaseInfo &&
                    !StringUtils3.isEmpty(foremanDetailBean.foremanBaseInfo.commentNum) && commentNum > 3) {
                int count = Integer.parseInt(foremanDetailBean.foremanBaseInfo.commentNum);
                if (count > 1) {
                    String value = String.valueOf(count);
                    String content = "查看全部评价  " + value;
                    SpannableString spannableString = new SpannableString(content);
                    spannableString.setSpan(new ForegroundColorSpan(getResources()
                            .getColor(R.color.color_333333)), content.indexOf(value),
                            content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewAllCommentText.setText(spannableString);
                } else {
                    if (commentNum > 3) {
                        viewAllCommentText.setText("查看全部评价");
                    }else{
                        viewAllCommentText.setVisibility(View.GONE);
                    }
                }
            } else {
                viewAllCommentText.setVisibility(View.GONE);
            }
            commentLayout.setVisibility(View.VISIBLE);
        } else {
            commentLayout.setVisibility(View.GONE);
        }
    }


    private List<ForemanDetailBean.NeighborOrderBean> neighborOrders;

    /**
     * Replaces the adapter's items with the bean's neighbour orders, or hides the section when
     * there are none.
     */
    public void bindNeighborOrders(boolean isAdd, ForemanDetailBean foremanDetailBean, int pageIndex) {
        if (foremanDetailBean != null && foremanDetailBean.neighborOrder != null
                && foremanDetailBean.neighborOrder.size() > 0) {
            neighborOrders = foremanDetailBean.neighborOrder;
            customerLayout.setVisibility(View.VISIBLE);
            customerAdapter.setItems(neighborOrders);
        } else {
            customerLayout.setVisibility(View.GONE);
        }

        // In order-process mode the neighbour section is hidden whatever the data, and this check
        // runs last so it wins over the branch above.
        if (isOrderProcess) {
            customerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        pageIndex--;
    }

    @Override
    public void hideLoading() {
        // Hides share and close while loading; onDetailLoaded shows them again.
        setActionBarVisibility(View.GONE);
    }

    /**
     * The lists are cast to ArrayList for the bundle, so callers must pass ArrayList instances, as
     * photoHandler does.
     */
    private void openImageBrowser(List<String> imgList, int position, String mode,
                                  String picTitle) {

        Bundle bundle = new Bundle();

        bundle.putStringArrayList("image_urls",
                (ArrayList<String>) imgList);
        bundle.putInt("position",
                position);
        bundle.putBoolean("show_image",
                true);

        // Only the foreman-style mode attaches descriptions, taken from the last kind-1 message so
        // they line up with its image list.
        if (mode.equals("foremanStyle")) {
            bundle.putStringArrayList("image_description", (ArrayList<String>) photoDescriptions);
        }
        PageNavigator.startActivityForResult(this,
                ImageSimpleBrowseActivity.class, bundle, -1);
    }

    private void openPhotoBrowser(int position,
                                  List<ImageOneBrowseInfo> imgList) {

        Bundle bundle = new Bundle();
        // The same index is sent as both the start position and the click position.
        bundle.putParcelableArrayList("imagebrowse", (ArrayList<ImageOneBrowseInfo>) imgList);
        bundle.putInt("position",
                position);
        bundle.putInt("click_position",
                position);
        bundle.putBoolean("show_image",
                true);
        PageNavigator.startActivityForResult(this,
                ImageSimpleBrowseActivity.class, bundle, -1);
    }


    public void bindShowcase(ForemanDetailBean bean) {

        // remark "0" shows the live showcase and "1" hides it. Any other value leaves the layout
        // as it is, and the divider still follows it. A null bean or base info also leaves the
        // layout as it is.
        if (bean != null && bean.foremanBaseInfo != null && !StringUtils3.isEmpty(bean.foremanBaseInfo.remark) && bean.foremanBaseInfo.remark.equals("0")) {
            if (bean != null && bean.showcase != null && bean.showcase.size() > 0) {
                if (bean.showcase.size() > 0) {
                    showcaseLayout.setVisibility(View.VISIBLE);
                    // Sizes 1 to 4 reveal that many frames in order and bind them by index; a
                    // longer list makes the layout visible without revealing or binding any frame.
                    if (bean.showcase.size() == 1) {
                        firstFrame.setVisibility(View.VISIBLE);
                        bindFirstShowcase(bean);

                    }else if (bean.showcase.size() == 2) {
                        firstFrame.setVisibility(View.VISIBLE);
                        secondFrame.setVisibility(View.VISIBLE);

                        bindFirstShowcase(bean);
                        bindSecondShowcase(bean);
                    }else if (bean.showcase.size() == 3) {
                        firstFrame.setVisibility(View.VISIBLE);
                        secondFrame.setVisibility(View.VISIBLE);
                        thirdFrame.setVisibility(View.VISIBLE);
                        bindFirstShowcase(bean);
                        bindSecondShowcase(bean);
                        bindThirdShowcase(bean);

                    }else if (bean.showcase.size() == 4) {
                        firstFrame.setVisibility(View.VISIBLE);
                        secondFrame.setVisibility(View.VISIBLE);
                        thirdFrame.setVisibility(View.VISIBLE);
                        fourthFrame.setVisibility(View.VISIBLE);

                        bindFirstShowcase(bean);
                        bindSecondShowcase(bean);
                        bindThirdShowcase(bean);
                        bindFourthShowcase(bean);
                    }

                } else {
                    showcaseLayout.setVisibility(View.GONE);
                }
            }else {
                showcaseLayout.setVisibility(View.GONE);

            }
        } else if (bean != null && bean.foremanBaseInfo != null && !StringUtils3.isEmpty(bean.foremanBaseInfo.remark) && bean.foremanBaseInfo.remark.equals("1")) {
            showcaseLayout.setVisibility(View.GONE);
        }

        // The divider under the showcase always takes the showcase layout's visibility, including
        // when the layout was left unchanged.
        findViewById(R.id.foreman_line2).setVisibility(showcaseLayout.getVisibility());
    }

    /**
     * Runs the binders in a fixed order; each takes bean directly except updateBottomButton, which
     * reads the detailBean field and so reflects whatever onDetailLoaded last stored.
     */
    @Override
    public void showDetail(ForemanDetailBean bean) {
        if (bean != null) {
            // Booking becomes possible only once real data has arrived; a null bean leaves the
            // button inert.
            appointButton.setClickable(true);
        }
        bindForemanInfo(bean);
        onBannerBound(bean);
        bindComments(bean);
        updateBottomButton();
        onSitesBound(bean);
        onTagsBound(bean);
        bindNeighborOrders(true, bean, pageIndex);
        onFooterBound(bean);
        onLayoutBound(bean);
        onExtraBound(bean);
        bindShowcase(bean);
    }

    /**
     * Stores the loaded bean for the click handlers, then builds site tabs and impressions from
     * it, and finally shows the action bar buttons that hideLoading hid.
     */
    public void onDetailLoaded(ForemanDetailBean detailBean) {

        if (isFinishing()) {
            return;
        }

        this.detailBean = detailBean;

        loadSiteTabs();
        showImpressions();

        setActionBarVisibility(View.VISIBLE);
    }

    /**
     * Empty hook called from showDetail; like the five hooks after it, it binds nothing yet.
     */
    public void onBannerBound(ForemanDetailBean bean) {

    }

    public void onSitesBound(ForemanDetailBean bean) {

    }

    public void onTagsBound(ForemanDetailBean bean) {

    }

    public void onFooterBound(ForemanDetailBean bean) {

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onLayoutBound(ForemanDetailBean bean) {

    }

    public void onExtraBound(ForemanDetailBean bean) {

    }

    /**
     * Each of the four binders reads a fixed index of showcase, so bindShowcase only calls them
     * when the list is at least that long; an empty housing name clears the label.
     */
    private void bindFirstShowcase(ForemanDetailBean bean) {
        GlideUtils.loadImage(firstCoverImage, this, bean.showcase.get(0).coverImg, new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.ic_construct_default_img).setCornerRadius(200).setBorderWidth(200).build());

        if (!StringUtils3.isEmpty(bean.showcase.get(0).housingName)) {
            firstHousingText.setText(bean.showcase.get(0).housingName);
        } else {
            firstHousingText.setText("");
        }
    }

    private void bindSecondShowcase(ForemanDetailBean bean) {
        GlideUtils.loadImage(secondCoverImage, this, bean.showcase.get(1).coverImg, new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.ic_construct_default_img).setCornerRadius(200).setBorderWidth(200).build());

        if (!StringUtils3.isEmpty(bean.showcase.get(1).housingName)) {
            secondHousingText.setText(bean.showcase.get(1).housingName);
        } else {
            secondHousingText.setText("");
        }
    }

    private void bindThirdShowcase(ForemanDetailBean bean) {
        GlideUtils.loadImage(thirdCoverImage, this, bean.showcase.get(2).coverImg, new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.ic_construct_default_img).setCornerRadius(200).setBorderWidth(200).build());

        if (!StringUtils3.isEmpty(bean.showcase.get(2).housingName)) {
            thirdHousingText.setText(bean.showcase.get(2).housingName);
        } else {
            thirdHousingText.setText("");
        }
    }

    private void bindFourthShowcase(ForemanDetailBean bean) {
        GlideUtils.loadImage(fourthCoverImage, this, bean.showcase.get(3).coverImg, new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.ic_construct_default_img).setCornerRadius(200).setBorderWidth(200).build());

        if (!StringUtils3.isEmpty(bean.showcase.get(3).housingName)) {
            fourthHousingText.setText(bean.showcase.get(3).housingName);
        } else {
            fourthHousingText.setText("");
        }
    }

    /**
     * Uses the loaded foreman's real name, so detailBean.foremanBaseInfo must be present when
     * request 1 returns OK.
     */
    private void showFollowToast() {
        CommonDialog.showTip(this, "提示", "您已成功关注" + detailBean.foremanBaseInfo.realName + ",当工长档期空闲时,我们将第一时间通过短信通知您",
                null, "知道了", null, true);
    }

    /**
     * Reached from the max dialog's appoint button; it clears the company id in orderBundle, then
     * sends the user to a foreman list to choose someone else.
     */
    private void handleOrderNavigation() {

        orderBundle.putString("order_company_id", "");
        if (isOrderProcess) {
            BroadcastHelper.sendBroadcastWithExtras(
                    this,
                    "action_order_process", orderBundle);
            Bundle param = new Bundle();
            // In order-process mode the foreman is broadcast back first; a known house goes to
            // ForemanListActivity, otherwise a house is built from the user's point and sent to
            // OrderForemanListActivity.
            if (nearbyHouse != null){
                param.putSerializable("nearby_house", nearbyHouse);
                PageNavigator.startActivity(this, ForemanListActivity.class, param, true);
            }else {
                nearbyHouse = new NearbySearchHouse();
                userLatitude = ZxsqApplication.getInstance().getUserPoint().latitude + "";
                userLongitude = ZxsqApplication.getInstance().getUserPoint().longitude + "";
                if (!StringUtils3.isEmpty(userLatitude) && !StringUtils3.isEmpty(userLongitude)) {
                    nearbyHouse.setLat(userLatitude);
                    nearbyHouse.setLng(userLongitude);
                    param.putSerializable("nearby_house", nearbyHouse);
                    PageNavigator.startActivity(this, OrderForemanListActivity.class, param, true);
                }else {
                    finish();
                }
            }

        } else {
            Bundle params = new Bundle();

            if (nearbyHouse != null){
                params.putSerializable("nearby_house", nearbyHouse);
                // When the page came from the list fragment it simply finishes, returning to that
                // list instead of opening a new one.
                if (!StringUtils3.isEmpty(getIntent().getExtras().getString("FROM_FORMAN_LIST_FRAGMENT",""))){
                    params.putString("FROM_FORMAN_LIST_FRAGMENT", "FROM_FORMAN_LIST_FRAGMENT");
                    finish();
                }else {
                    PageNavigator.startActivity(this, ForemanListActivity.class, params, true);
                }
            }else {
                nearbyHouse = new NearbySearchHouse();
                userLatitude = ZxsqApplication.getInstance().getUserPoint().latitude + "";
                userLongitude = ZxsqApplication.getInstance().getUserPoint().longitude + "";
                if (!StringUtils3.isEmpty(userLatitude) && !StringUtils3.isEmpty(userLongitude)) {
                    nearbyHouse.setLat(userLatitude);
                    nearbyHouse.setLng(userLongitude);
                    params.putSerializable("nearby_house", nearbyHouse);
                    if (!StringUtils3.isEmpty(getIntent().getExtras().getString("FROM_FORMAN_LIST_FRAGMENT",""))){
                        params.putString("FROM_FORMAN_LIST_FRAGMENT", "FROM_FORMAN_LIST_FRAGMENT");
                        finish();
                    }else {
                        PageNavigator.startActivity(this, OrderForemanListActivity.class, params, true);
                    }
                }else{
                    finish();
                }
            }
        }
    }

    private boolean isFullyBooked;

    /**
     * The dialog offers choosing another foreman through handleOrderNavigation or cancelling; the
     * bundle it receives is the same object handleOrderNavigation reads from the orderBundle
     * field.
     */
    private void showMaxDialog(final Bundle orderBundle) {
        final MessageDialog2 dialog = MessageDialog2.create(this);
        dialog.setMessage(R.string.foreman_max_hint);
        dialog.setMessageGravity(Gravity.CENTER);

        dialog.setPositiveButton(R.string.txt_appoint,
                new BaseClickListener(pageName, "orderother") {
                    @Override
                    public void handleClick(View v) {
                        handleOrderNavigation();
                    }
                });

        dialog.setNegativeButton(R.string.txt_cancel,
                new BaseClickListener(pageName, "cancle") {
                    @Override
                    public void handleClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
    }

    private TextView appointTipText;

    @SuppressLint("NewApi")
    private void updateBottomButton() {

        // The bar shows only for a valid site, loaded base info and show_bottom_button exactly
        // "1"; a missing flag counts as "0". Null server texts become empty strings instead of
        // keeping the default hint.
        if (isSiteValid && null != detailBean && null != detailBean.foremanBaseInfo &&
                StringUtils3.valueOrDefault(detailBean.foremanBaseInfo.getShow_bottom_button(), "0").equals("1")){
            appointLayout.setVisibility(View.VISIBLE);
            appointTipText.setText(detailBean.foremanBaseInfo.contentOfficial == null ? "" : detailBean.foremanBaseInfo.contentOfficial);
            appointButton.setText(detailBean.foremanBaseInfo.buttonOfficial == null ? "" : detailBean.foremanBaseInfo.buttonOfficial);
        }else{
            appointLayout.setVisibility(View.GONE);
        }

        // The divider above the bar follows the bar's visibility.
        findViewById(R.id.v_line1).setVisibility(appointLayout.getVisibility());
    }

    @Override
    public void onPullNext() {

        // fromForemanList guarantees foremanIndex + 1 is a valid index, as set up in parseIntent.
        if (fromForemanList){
            int nextIndex = foremanIndex+1;
            Bundle param = new Bundle();

            // The next page gets the same list, nearby data and source name, is marked closable
            // and from the list, and is opened with order-process off.
            param.putString("foreman_id",foremanList.get(nextIndex).foremanId);

            param.putBoolean("is_order_process", false);

            param.putString("FROM_FORMAN_LIST_FRAGMENT", "FROM_FORMAN_LIST_FRAGMENT");

            param.putBoolean("foremanIsClose",true);

            param.putSerializable("foreman_list", (Serializable) foremanList);

            param.putSerializable("foreman_map_foreman_list",(Serializable) nearbyForemen);

            param.putSerializable("nearby_house",nearbyHouse);

            param.putInt("foremanIndex",nextIndex);

            if (StringUtils3.isEmpty(orderSourceName)) {
                param.putString("order_source_name", "APP_FOREMAN_DETAIL");
            } else {
                param.putString("order_source_name", orderSourceName);
            }

            // Opens the next foreman as a new instance without finishing this one, so pages stack;
            // the close button on the stacked pages closes them all through the EventBus event.
            PageNavigator.startActivity(this,ForemanOnlineDetailActivity.class,param, R.anim.actionsheet_dialog_in,R.anim.actionsheet_dialog_out,false);
        }
    }

    /**
     * Every registered detail instance receives this event, so one close closes the whole stack.
     */
    @Subscribe
    public void onEventCloseThis(EventBusItems.CloseForemanDetail event){
        finish();
    }

}
