/*
 * Shows the detail page for one construction site, identified by a showcase id. parseIntent reads
 * the launch extras. onCreate binds the views and the action bar and then calls loadData, which
 * requests the site detail near the user's or a nearby house's coordinates. On success, bindData
 * fills the header, foreman, cost and other-site list, and addStageViews inflates one progress row
 * per stage, each with up to four check blocks. Fields set by a load (constructionBean, foremanId,
 * foremanName, isMax, orderId, foremanToOrder) are later read by the click handlers for reports,
 * quotations, the foreman page and ordering. Ordering goes through onOrderClick, which either runs
 * gotoOrderProcess or opens the booking page with the foreman preselected.
 */
package com.cylerio.zxsq.ui.activity.solution;

import unnamed.GlideUtils;
import unnamed.ImageLoadOptions;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.foreman.ConstructionDetailBean;
import com.cylerio.api.bean.foreman.ConstructionSiteDetailBean;
import com.cylerio.api.bean.foreman.nearby.NearbySearchHouse;
import com.cylerio.api.bean.product.ForemanToOrder;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.http.bean.img.ImageOneBrowseInfo;
import com.cylerio.zxsq.http.bean.quotation.SearchStateInfo;
import com.cylerio.zxsq.ui.activity.base.BaseFragmentActivity;
import com.cylerio.zxsq.ui.activity.foreman.ForemanOnlineDetailActivity;
import com.cylerio.zxsq.ui.activity.img.ImageSimpleBrowseActivity;
import com.cylerio.zxsq.ui.activity.share.NewShareShowActivity;
import com.cylerio.zxsq.widget.CircleImageView;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.MyGridView;
import com.cylerio.zxsq.widget.RatingView;
import com.cylerio.zxsq.widget.ScrollZoom.PullToZoomScrollViewEx;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.PageNavigator;
import unnamed.ActivityStack;
import unnamed.ApiCallback;
import unnamed.BaseItemClickListener;
import unnamed.BroadcastHelper;
import unnamed.ConstructionImageAdapter2;
import unnamed.ConstructionMovieAdapter;
import unnamed.DialogButtonListener;
import unnamed.DisplayUtils;
import unnamed.OrderCallback;
import unnamed.OrderPhonePopManager;
import unnamed.DeviceInfoHelper;
import unnamed.OtherConstructionAdapter;
import unnamed.AppUtils;
import unnamed.SpaceItemDecoration;
import unnamed.StringUtils3;
import unnamed.ViewGroupOffsetListener;
import unnamed.ApiManager;

/**
 * 工地详情
 */
@SuppressWarnings("deprecation")
public class ConstructionDetailActivity extends BaseFragmentActivity {

    /**
     * Static, so it is shared by every instance of this page and overwritten by each successful
     * bindData. It takes the parsed visit_num, or 0 when that field is empty.
     */
    public static int visitNum;

    private CommonActionBar actionBar;

    /**
     * Stays false unless parseIntent finds a site id that is non-empty and not "99999". It is one
     * of three conditions in updateCustomerButton for showing the bottom customer button.
     */
    private boolean canOrder = false;

    /**
     * Starts from the "Is_max" extra and is replaced by the server's is_max whenever the response
     * carries a non-empty one. The value "1" makes onOrderClick go through gotoOrderProcess
     * instead of opening the booking page with a foreman.
     */
    private String isMax;
    /**
     * Read from the "IsOrderProcrss" extra; the key must match what senders use, including
     * openOrderSite's bundle. gotoOrderProcess uses it to choose which broadcast to send.
     */
    private boolean isOrderProcess;

    /**
     * When true, tapping the foreman row finishes this page instead of opening the foreman detail
     * page.
     */
    private boolean fromForemanDetail;
    /**
     * Adds a close button in initActionBarButtons. openOtherSite sets it to true for every site
     * page it opens from here.
     */
    private boolean closeFromSolution;
    /**
     * Copied from the SearchStateInfo singleton at parse time.
     */
    private String searchState;

    /**
     * One-shot flag: the auto popup in initZoomListener is shown at most once per instance, the
     * first time the bar reaches full opacity.
     */
    private boolean needTrack = true;

    /**
     * Filled in openOrderPage with "APP_SITE_DETAIL" when empty, and that default is stored back,
     * so later orders reuse it.
     */
    private String orderSourceName;

    /**
     * The site that loadData requests; onNewIntent replaces it and reloads.
     */
    protected String showcaseId;

    private DataLoadingLayout loadingLayout;

    private boolean isLoading;

    /**
     * Holds the last successful response and stays null until one arrives. The zoom listener and
     * updateCustomerButton both check it for null before use.
     */
    protected ConstructionDetailBean constructionBean;

    /**
     * When present, its lat/lng replace the user's location in the detail request. It is also
     * forwarded to order pages and to other site pages.
     */
    private NearbySearchHouse nearbyHouse;

    /**
     * Rebuilt from every response by fillForemanToOrder, and null when the response data is null.
     * It is sent as "foreman" only when openOrderPage is allowed to change the foreman.
     */
    private ForemanToOrder foremanToOrder;

    /**
     * foremanId starts from the "order_company_id" extra. bindData overwrites either field only
     * with non-empty server values, so earlier values survive empty ones. Both must be non-empty
     * before the foreman page can open.
     */
    private String foremanName;
    private String foremanId;


    /**
     * Computed in initViews as imageSize = width*7/32 and imageSizeSmall = imageSize*2/3. For a
     * 1080 px screen that gives 236 (from 236.25) and 157 (from 157.33); both are truncated by the
     * int casts.
     */
    public int screenWidth;
    public int imageSize;
    public int imageSizeSmall;

    /**
     * Refreshed at the start of every loadData. If the application has no point, the previous
     * userLat and userLng are kept, and they stay null if none was ever set.
     */
    private LatLng userPoint;
    private String userLat;
    private String userLng;

    private TextView titleText;
    private TextView styleText;
    private TextView foremanNameLabel;
    private TextView stageCommentText;
    private CircleImageView foremanAvatar;
    private ImageView rankLevelImage;
    private TextView stageNameText;
    private TextView quotationText;
    private LinearLayout progressLayout;

    private TextView foremanScoreText;
    private ImageView headerImage;

    private View otherSiteContainer;
    private TextView otherSiteTitle;

    private TextView contentText;
    private TextView orderButton;

    private OtherConstructionAdapter otherSiteAdapter;
    private RecyclerView otherSiteRecycler;

    private PullToZoomScrollViewEx scrollView;

    /**
     * Built in initHandler. Message what=1 carries a stage list in obj and the tapped stage index
     * in arg1.
     */
    private Handler handler;

    /**
     * The order matters: the layout must be set before initViews looks up views, initViews must
     * run before initActionBar because that uses scrollView and actionBar, and loadData comes last
     * because it uses loadingLayout and actionBar.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_construction_detail);
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        initViews();
        initActionBar();
        loadData();
    }

    /**
     * Clears the image loader's memory cache and then runs releaseResources.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ImageLoadOptions.Companion.clearMemoryCache();
        releaseResources();
    }

    /**
     * Most extras are read from getIntent(), but fromForemanDetail is read from the intent
     * argument. canOrder is computed inside a try block, so any exception from the site-info chain
     * only prints a trace and leaves canOrder at its previous value, which starts as false.
     */
    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        if (getIntent() != null) {
            showcaseId = getIntent().getStringExtra("showcase_id");
            isMax = getIntent().getStringExtra("Is_max");
            isOrderProcess = getIntent().getBooleanExtra("IsOrderProcrss", false);
            nearbyHouse = (NearbySearchHouse) getIntent().getSerializableExtra(
                    "nearby_house");
            foremanId = getIntent().getStringExtra("order_company_id");
            SearchStateInfo stateInfo = SearchStateInfo.getInstance();
            searchState = stateInfo.getIsSearch();
            orderSourceName = getIntent().getStringExtra("order_source_name");
            closeFromSolution = getIntent().getBooleanExtra("solution_detail_close", false);

            fromForemanDetail = intent.getBooleanExtra("IsFromForemanDetail", false);
        }

        try {
            canOrder = !StringUtils3.isEmpty(ZxsqApplication.getInstance().getSiteInfo().getSite_id()) && !ZxsqApplication.getInstance().getSiteInfo().getSite_id().equals("99999");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set in onCreate from the display metrics, in pixels.
     */
    int screenHeight = 0;//屏幕高度

    /**
     * Enables pull-to-zoom on the header and sets the default title. The back button only finishes
     * this page; the title is changed later by the listener that initZoomListener installs after a
     * load.
     */
    public void initActionBar() {
        scrollView.getHeaderView().setFocusable(true);
        scrollView.getHeaderView().setFocusableInTouchMode(true);
        scrollView.getHeaderView().requestFocus();
        scrollView.setZoomEnabled(true);
        actionBar.setActionBarTitle("工地详情");
        actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector, new DialogButtonListener(pageTag, "goback") {
            @Override
            public void handleClick(View v) {
                finish();
            }
        });
    }

    /**
     * Called on every successful load. The bar's transparency follows the scroll offset. At alpha
     * >= 1 the title becomes the housing name, or the default title when that name is empty or no
     * data is loaded; below that it reverts to the default.
     */
    private void initZoomListener() {
        actionBar.bindScrollViewTransparent(scrollView, true, new ViewGroupOffsetListener() {
            @Override
            public void onOffsetChanged(ViewGroup viewGroup, float alpha, int destroy) {
                if (alpha >= 1f && constructionBean != null) {
                    actionBar.setActionBarTitle(StringUtils3.defaultIfEmpty(constructionBean.getHousing_name(), "工地详情"));
                } else {
                    actionBar.setActionBarTitle("工地详情");
                }
                // Full opacity triggers the order phone popup once, via needTrack. If the popup
                // reports success, ordering starts through OrderPhonePopManager; errors are
                // ignored.
                if (alpha >= 1f) {
                    if (needTrack) {
                        needTrack = false;
                        OrderPhonePopManager.obtain(ConstructionDetailActivity.this).setOrderCallback(new OrderCallback() {
                            @Override
                            public void onSuccess() {
                                OrderPhonePopManager.startOrder(ConstructionDetailActivity.this);
                            }

                            @Override
                            public void onError(String error) {

                            }
                        }).showAutoPopup(pageTag);
                    }
                }
            }

            @Override
            public void onStateChanged(boolean b) {

            }
        }, null);
    }

    /**
     * Runs from bindData on each successful load. The share button opens the share page with
     * share_from 2 and the current showcaseId. The close button is added only for pages flagged
     * with solution_detail_close.
     */
    private void initActionBarButtons() {
        actionBar.setRightImgBtnWithListener(R.drawable.icon_new_actionbar_share,
                new DialogButtonListener(pageTag, "foremanDetailsShareClick") {

                    @Override
                    public void handleClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("share_from", 2);
                        bundle.putString("showcase_id", showcaseId);
                        Intent intent = new Intent(ConstructionDetailActivity.this,
                                NewShareShowActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
        if (closeFromSolution) {
            actionBar.setImgBtnLeftCloseWithListener(R.drawable.ic_close, new DialogButtonListener(pageTag, "SolutionDetailClose") {
                @Override
                public void handleClick(View view) {
                    ActivityStack.getInstance().finishActivity(ConstructionDetailActivity.class);
                }
            });
        }
    }

    /**
     * Binds views and click handlers before any data exists. The report and quotation taps check
     * orderId, which stays null until a load succeeds, so those taps do nothing before then.
     */
    private void initViews() {
        actionBar = (CommonActionBar) findViewById(R.id.common_action_bar);
        otherSiteContainer = findViewById(R.id.include_other_site);
        otherSiteTitle = (TextView) findViewById(R.id.tv_foreman_other_site_content);
        screenWidth = DisplayUtils.getScreenWidth(this);
        // Thumbnail sizes are derived from the screen width; see the worked numbers on the size
        // fields.
        imageSize = (int) (this.screenWidth * 7.0 / 32);
        imageSizeSmall = (int) (this.imageSize * 2.0 / 3);

        loadingLayout = (DataLoadingLayout) findViewById(R.id.loading_layout);

        scrollView = (PullToZoomScrollViewEx) findViewById(R.id.sv_activity_solution_detail);

        titleText = (TextView) findViewById(R.id.tv_include_solution_detail_header_info_title);
        styleText = (TextView) findViewById(R.id.tv_include_solution_detail_header_info_style);
        stageNameText = (TextView) findViewById(R.id.tv_stage_name);
        foremanNameLabel = (TextView) findViewById(R.id.tv_include_solution_detail_header_info_foremanname);
        headerImage = (ImageView) findViewById(R.id.house_header_img);
        stageCommentText = (TextView) findViewById(R.id.tv_stage_comment);
        foremanAvatar = (CircleImageView) findViewById(R.id.iv_solution_comment_head);
        rankLevelImage = (ImageView) findViewById(R.id.rank_level_img);
        // The handler is created here, before any stage data is loaded.
        initHandler();
        foremanScoreText = (TextView) findViewById(R.id.tv_include_solution_detail_header_info_foremanname_content);

        quotationText = (TextView) findViewById(R.id.tv_quotation_info);
        progressLayout = (LinearLayout) findViewById(R.id.construction_progress_layout);

        // Opens the check report for the order loaded with the site; an empty orderId means no
        // page is opened.
        findViewById(R.id.tv_check_report).setOnClickListener(new DialogButtonListener(pageTag, "checkReport") {
            @Override
            public void handleClick(View view) {
                if (StringUtils3.isEmpty(orderId)) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("order_id", orderId);
                PageNavigator.startActivity(ConstructionDetailActivity.this, CheckReportActivity.class, bundle, false);
            }
        });
        // Opens the quotation list with from_where "constructionDetail" and the loaded orderId,
        // under the same empty-orderId guard.
        findViewById(R.id.tv_foreman_quotation).setOnClickListener(
                new DialogButtonListener(pageTag, "offeringlist") {

                    @Override
                    public void handleClick(View v) {
                        if (StringUtils3.isEmpty(orderId)) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("from_where", "constructionDetail");
                        bundle.putString("order_id", orderId);
                        PageNavigator.startActivity(ConstructionDetailActivity.this, QutationListActivity.class, bundle, false);
                    }
                });
        findViewById(R.id.tv_foreman_other_site_content).setOnClickListener(
                new DialogButtonListener(pageTag, "standardProject") {

                    @Override
                    public void handleClick(View v) {
                        PageNavigator.startActivity(ConstructionDetailActivity.this, StandarProjectActivity.class, false);
                    }
                });
        // Both texts come from the server response in loadData (content_official and
        // button_official).
        contentText = (TextView) findViewById(R.id.tv_yuyue);
        orderButton = (TextView) findViewById(R.id.tv_order_now2);
        // Three-way choice: if the application says no new order is allowed, a toast is shown; if
        // it already has a mobile number, onOrderClick runs directly; otherwise a phone dialog is
        // shown first, and onOrderClick runs after it succeeds.
        orderButton.setOnClickListener(new DialogButtonListener(pageTag, "order") {
            @Override
            public void handleClick(View v) {
                if (!ZxsqApplication.getInstance().isCanToOrder()) {
                    showToast3("您已有订单，不能重复预约哦~");
                } else if (ZxsqApplication.getInstance().isHasMobile()) {
                    onOrderClick();
                } else {
                    requestPhoneOrder("免费报价",
                            "留下您的电话，方便工长联系您提供精准报价");
                }

            }
        });

        // Opens the foreman page only when both foreman id and name are known. A page reached from
        // the foreman detail page closes instead, so tapping returns to that page rather than
        // stacking another one.
        findViewById(R.id.ll_include_solution_detail_header_info_foremanname).setOnClickListener(new DialogButtonListener(pageTag, "foremanInfo") {
            @Override
            public void handleClick(View view) {
                if (fromForemanDetail) {
                    finish();
                    return;
                }
                if (StringUtils3.isEmpty(foremanId) || StringUtils3.isEmpty(foremanName)) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("foreman_id", foremanId);
                bundle.putString("foreman_name", foremanName);
                PageNavigator.startActivity(ConstructionDetailActivity.this, ForemanOnlineDetailActivity.class, bundle, -1);
            }
        });

        // A horizontal list of the foreman's other sites. The adapter is attached later, in
        // bindData.
        otherSiteRecycler = (RecyclerView) findViewById(R.id.rv_other_site);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        otherSiteRecycler.setLayoutManager(layoutManager);
        otherSiteRecycler.setHasFixedSize(true);
        otherSiteRecycler.addItemDecoration(new SpaceItemDecoration(8));

    }

    /**
     * Shows the phone capture dialog with the given title and message. A successful submission
     * continues into onOrderClick; errors are ignored.
     */
    public void requestPhoneOrder(String title, String message) {
        OrderPhonePopManager.obtain(this).setOrderCallback(new OrderCallback() {
            @Override
            public void onSuccess() {
                onOrderClick();
            }

            @Override
            public void onError(String error) {

            }
        }).showPhoneDialog(title, message);
    }

    /**
     * 更新进度详情页面右侧底部的预约按钮显示
     */
    private void updateCustomerButton() {
        // The button is shown only when ordering is allowed for the site, data has loaded, and the
        // server sets show_bottom_button to "1"; in every other case it is hidden.
        if (!canOrder || constructionBean == null || !constructionBean.getShow_bottom_button().equals("1")) {
            findViewById(R.id.rl_foreman_detail_customer).setVisibility(View.GONE);
        } else {
            //底部的免费报价按钮显示
            findViewById(R.id.rl_foreman_detail_customer).setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty score is treated as "0" and clears the text; any value <= 0 also clears it. For
     * example, "4.8" gives "口碑：4.8" (6 chars): chars 0..3 are the label in dark grey and 3..6 are
     * the score in red, all at 14dp.
     */
    private void showAvgScore(final String score) {
        float avgScore = Float.parseFloat(StringUtils3.defaultIfEmpty(score, "0"));
        if (avgScore <= 0) {
            foremanScoreText.setText("");
        } else {
            SpannableString span = new SpannableString(String.format("口碑：%s", score));
            applySpan(span, 14, R.color.color_333333, 0, 3,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            applySpan(span, 14, R.color.color_ff4646, 3, span.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            foremanScoreText.setText(span);
        }
    }

    /**
     * Applies the same size and color to [begin, end). The true flag makes the size dip-based, and
     * the color id is resolved through resources.
     */
    private void applySpan(SpannableString span, int textSize, int colorId,
                           int begin, int end, int flag) {
        span.setSpan(new AbsoluteSizeSpan(textSize, true), begin, end, flag);
        span.setSpan(new ForegroundColorSpan(getResources().getColor(colorId)),
                begin, end, flag);
    }

    /**
     * Builds the position of the first image of the tapped stage in the flattened image list. It
     * does this by summing the image counts of all stages before index arg1. For example, stages
     * with 3, 2 and 4 images and arg1 = 2 give 3 + 2 = 5.
     */
    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        List<ConstructionSiteDetailBean.StageListBean> stageList = (List<ConstructionSiteDetailBean.StageListBean>) msg.obj;
                        int currentPosition = 0;
                        int itemClick = msg.arg1;
                        int stageLength = stageList.size();
                        for (int i = 0; i < stageLength; i++) {
                            if (itemClick > i) {
                                ConstructionSiteDetailBean.StageListBean stageInfo = stageList.get(i);
                                currentPosition = currentPosition + stageInfo.imageListNew.size();
                            }
                        }
                        List<ImageOneBrowseInfo> detailsListImages = buildBrowseInfos(stageList);
                        openImageBrowser(currentPosition, detailsListImages);
                        break;
                }
            }
        };
    }

    /**
     * Flattens all stages' images into one list, stage by stage. Each entry records its index j
     * within its own stage and that stage's image count as size, plus a title of the node name
     * followed by "实拍图". A null or empty input yields an empty list.
     */
    private List<ImageOneBrowseInfo> buildBrowseInfos(List<ConstructionSiteDetailBean.StageListBean> stateList) {
        List<ImageOneBrowseInfo> images = new ArrayList<>();
        if (stateList != null && stateList.size() > 0) {
            int stageLength = stateList.size();
            for (int i = 0; i < stageLength; i++) {
                ConstructionSiteDetailBean.StageListBean stageInfo = stateList.get(i);
                List<ConstructionSiteDetailBean.StageListBean.ImageListNewBean> imageListNews = stageInfo.imageListNew;
                String stageTitle = stageInfo.nodeName;
                int length = imageListNews.size();
                for (int j = 0; j < length; j++) {
                    ImageOneBrowseInfo imageOneBrowseInfo = new ImageOneBrowseInfo();
                    imageOneBrowseInfo.setDescription(null);
                    imageOneBrowseInfo.setDescriptionTitle(imageListNews.get(j).standard);
                    imageOneBrowseInfo.setImageUrl(imageListNews.get(j).img);
                    imageOneBrowseInfo.setSize(length);
                    imageOneBrowseInfo.setPosition(j);
                    imageOneBrowseInfo.setTitle("" + stageTitle + "实拍图");
                    imageOneBrowseInfo.setShowNextBtn(false);
                    images.add(imageOneBrowseInfo);
                }
            }
        }
        return images;
    }

    /**
     * The cast requires the list to be an ArrayList; buildBrowseInfos in this class returns one.
     * position and click_position are both set to the same starting index.
     */
    private void openImageBrowser(int currentPosition, final List<ImageOneBrowseInfo> detailsListImages) {
        Bundle bundle = new Bundle();
        ArrayList<ImageOneBrowseInfo> browseInfos = (ArrayList<ImageOneBrowseInfo>) detailsListImages;
        bundle.putParcelableArrayList("imagebrowse", browseInfos);
        bundle.putInt("position", currentPosition);
        bundle.putInt("click_position", currentPosition);
        bundle.putBoolean("show_image", true);
        PageNavigator.startActivity(this, ImageSimpleBrowseActivity.class, bundle, -1);
    }

    /**
     * Reuses this instance for a new site: only showcaseId changes before reloading. getIntent()
     * still returns the original intent, so gotoOrderProcess and the other parsed fields keep the
     * first launch's values.
     */
    @Override
    @Instrumented
    public void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            showcaseId = bundle.getString("showcase_id");
            loadData();
        }
    }

    /**
     * Can be called several times: from onCreate, from onNewIntent, and from the reload buttons
     * after an error or failure. Each call shows the loading state and issues a fresh request.
     */
    private void loadData() {
        userPoint = ZxsqApplication.getInstance().getUserPoint();
        if (userPoint != null) {
            userLat = "" + userPoint.latitude;
            userLng = "" + userPoint.longitude;
        }
        // Coordinates default to the user's point, but a nearby house passed in the intent
        // overrides both values.
        String currentLat = userLat;
        String currentLng = userLng;
        if (nearbyHouse != null) {
            currentLat = nearbyHouse.getLat();
            currentLng = nearbyHouse.getLng();
        }
        loadingLayout.showLoading();
        actionBar.applyAlphaState(true, true, false);
        ApiManager.getInstance().getForemanApi().getNewShowCaseDetail(showcaseId, currentLat, currentLng).enqueue(new ApiCallback<BaseResponse<ConstructionDetailBean>>() {
            @Override
            public void onSuccess(BaseResponse<ConstructionDetailBean> result) {
                // The zoom and title listener is bound only once data arrives.
                initZoomListener();
                actionBar.applyAlphaState(true, true, true);
                //显示分享按钮
                actionBar.setRightImgBtnVisibility(View.VISIBLE);
                ConstructionDetailBean bean = result.data;
                loadingLayout.hide();
                // Runs before the null check so that a response without data also clears
                // foremanToOrder.
                fillForemanToOrder(bean);
                // With no data, only the empty state is shown; fields from any earlier load are
                // left as they were.
                if (bean == null) {
                    loadingLayout.showEmptyState();
                } else {
                    if (!StringUtils3.isEmpty(bean.getIs_max())) {
                        isMax = bean.getIs_max();
                    }
                    isLoading = false;
                    contentText.setText(bean.getContent_official());
                    orderButton.setText(bean.getButton_official());
                    // Must be assigned before updateCustomerButton, which reads it.
                    constructionBean = bean;
                    updateCustomerButton();
                    bindData(bean);
                    // Stage views from any earlier load are removed before the new ones are added.
                    progressLayout.removeAllViews();
                    addStageViews(bean);
                    // bindData scrolls to the top immediately, but the stage views are added after
                    // that call. The posted scroll runs after the new content is laid out, so the
                    // page ends at the top.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.scrollTo(0, 0);
                        }
                    });
                    // Set last. From here on, the report and quotation taps have an order id to
                    // pass.
                    orderId = bean.getOrder_id();
                }
            }

            // A server error hides the share button, shows a fixed error text and wires the reload
            // button to call loadData again.
            @Override
            public void onError(int errorCode, BaseResponse<ConstructionDetailBean> result) {
                actionBar.setRightImgBtnVisibility(View.GONE);
                loadingLayout.showErrorText("获取工地详情数据失败！");
                loadingLayout.setOnReloadClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        loadData();
                    }
                });
            }

            // A transport failure shows the throwable's message instead of the fixed text, with
            // the same reload behavior.
            @Override
            public void onFailure(Throwable t) {
                actionBar.setRightImgBtnVisibility(View.GONE);
                loadingLayout.showErrorText(t.getMessage());
                loadingLayout.setOnReloadClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        loadData();
                    }
                });
            }

        });
    }

    /**
     * Filled from the last successful response and read by the report and quotation click
     * handlers.
     */
    private String orderId;

    /**
     * Copies the avatar, foreman id, real name, is_max and site id from the response into the
     * object passed to the booking page.
     */
    private void fillForemanToOrder(ConstructionDetailBean bean) {
        if (bean == null) {
            foremanToOrder = null;
        } else {
            foremanToOrder = new ForemanToOrder();
            foremanToOrder.setAvatar_img(bean.getAvatar_img());
            foremanToOrder.setForeman_id(bean.getForeman_id());
            foremanToOrder.setReal_name(bean.getForeman_name());
            foremanToOrder.setIs_max(bean.getIs_max());
            foremanToOrder.setSiteid(bean.getSite_id());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    public void releaseResources() {
        AppUtils.fixInputMethodLeak(this);
    }

    /**
     * 获取数据成功后进行数据绑定
     *
     * @param bean
     */
    @SuppressWarnings("deprecation")
    protected void bindData(ConstructionDetailBean bean) {
        initActionBarButtons();
        scrollView.scrollTo(0, 0);
        // An empty housing name hides the title. Otherwise the title is truncated to 10 chars plus
        // "..." and followed by the status.
        if (StringUtils3.isEmpty(bean.getHousing_name())) {
            titleText.setVisibility(View.GONE);
        } else {
            String name = StringUtils3.defaultIfEmpty(bean.getHousing_name(), "");
            int nameLenght = name.length();
            nameLenght = nameLenght > 10 ? 10 : nameLenght;
            name = name.substring(0, nameLenght);
            if (StringUtils3.defaultIfEmpty(bean.getHousing_name(), "").length() > 10) {
                name += "...";
            }
            // "1" in is_done reads 已完工, and any other value reads 施工中. For example, an 11-char
            // name gives the first 10 chars, then "...", then " (施工中)". The name part is drawn at
            // 24dp and the rest at 15dp.
            SpannableString span = new SpannableString(String.format("%s (%s)", name, "1".equals(bean.getIs_done()) ? "已完工" : "施工中"));
            applySpan(span, 24, R.color.white, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            applySpan(span, 15, R.color.white, name.length(), span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleText.setText(span);
            titleText.setVisibility(View.VISIBLE);
        }
        // The style line joins the trimmed decoration type and the area. For example, "现代 " and
        // "89" give "现代  ·  89㎡". An area that parses to 0 or less is dropped, which gives just
        // "现代".
        String style = "";
        if (!StringUtils3.isEmpty(bean.getDecoration_type_name())) {
            style = bean.getDecoration_type_name().trim();
        }
        String area = "";
        if (!StringUtils3.isEmpty(bean.getArea())) {
            if (Double.parseDouble(bean.getArea()) > 0) {
                area = bean.getArea().trim() + "㎡";
            }

        }
        style = style + (!StringUtils3.isEmpty(area) ? "  ·  " + area : "");
        styleText.setText(style);
        stageNameText.setText(bean.getStage_name());

        if (!StringUtils3.isEmpty(bean.getForeman_name())) {
            foremanName = bean.getForeman_name();
        }
        if (!StringUtils3.isEmpty(bean.getForeman_id())) {
            foremanId = bean.getForeman_id();
        }

        // The foreman label and the other-sites heading both use foremanName, which may still hold
        // an earlier non-empty value if the response's name is empty.
        if (!StringUtils3.isEmpty(foremanName)) {
            foremanNameLabel.setVisibility(View.VISIBLE);
            foremanNameLabel.setText(String.format("工长：%s", foremanName));
            otherSiteTitle.setText(foremanName + "的其他工地");
        } else {
            foremanNameLabel.setVisibility(View.GONE);
            otherSiteTitle.setVisibility(View.GONE);
        }

        if (!StringUtils3.isEmpty(bean.getAvatar_img())) {
            GlideUtils.loadImage(foremanAvatar, ConstructionDetailActivity.this, bean.getAvatar_img(), new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.ic_default_header).build());
        }

        // The rank must parse as an int: 4 shows the four-star image and 5 or more the five-star
        // image. A lower value, an empty string or a parse exception hides the image.
        try {
            if (!StringUtils3.isEmpty(bean.getRank_level_num())) {
                int rankNumber = Integer.parseInt(bean.getRank_level_num());
                if (rankNumber >= 4 && rankNumber < 5) {
                    rankLevelImage.setImageResource(R.drawable.foreman_four_star);
                } else if (rankNumber >= 5) {
                    rankLevelImage.setImageResource(R.drawable.foreman_five_star);
                } else {
                    rankLevelImage.setVisibility(View.GONE);
                }
            } else {
                rankLevelImage.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            rankLevelImage.setVisibility(View.GONE);
        }
        if (!StringUtils3.isEmpty(bean.getVisit_num())) {
            visitNum = Integer.parseInt(bean.getVisit_num());
        } else {
            visitNum = 0;
        }
        showAvgScore(bean.getAvg_score());

        // isEmptyText also skips any cost string containing "null". The cost is divided by
        // 1,000,000 and formatted with two decimals; for example, "1250000" gives "1.25万", with
        // the number at 24dp and 万 at 12dp. A NumberFormatException leaves the previous text in
        // place.
        Float cost;
        if (!isEmptyText(bean.getCost())) {
            try {
                cost = Float.valueOf(bean.getCost()) / 1000000;
                String costStr = new DecimalFormat("0.00").format(cost);
                SpannableString span = new SpannableString(String.format("%s万", costStr));
                applySpan(span, 24, R.color.white, 0, costStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                applySpan(span, 12, R.color.white, costStr.length(), span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                quotationText.setText(span);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // A new adapter is created on each load for the other_order list. A tap passes the item id
        // through as the showcase id.
        otherSiteAdapter = new OtherConstructionAdapter(this, bean.getOther_order());
        otherSiteRecycler.setAdapter(otherSiteAdapter);
        otherSiteAdapter.setOnItemClickListener(new BaseItemClickListener(pageTag, "ForemanOtherSite") {
            @Override
            public void handleItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped item's id is the showcaseId of the page opened for that site; this
                // page keeps its own id.
                openOtherSite("" + id);
            }
        });

        // The section is hidden when the list is empty.
        if (bean.getOther_order().size() <= 0) {
            otherSiteContainer.setVisibility(View.GONE);
        } else {
            otherSiteContainer.setVisibility(View.VISIBLE);
        }

    }


    /**
     * 动态添加节点列表
     *
     * @param data
     */
    private void addStageViews(final ConstructionDetailBean data) {
        // The 8dp inner padding is converted to pixels once and reused for every block.
        final int inSidePadding8 = DisplayUtils.dipToPx(this, 8);
        for (int a = 0; a < data.getStage_list().size(); a++) {
            final ConstructionDetailBean.ConstructionStageBean stage = data.getStage_list().get(a);
            // Inflated without a parent; it is attached to progressLayout at the end of the loop
            // body.
            View view = getLayoutInflater().inflate(R.layout.adapter_construction_detail_solution_schedule, null);
            TextView stageName = (TextView) view.findViewById(R.id.stage_name);
            View foremanLayout = view.findViewById(R.id.foreman_layout);
            stageName.setText(stage.getNode_name());

            // The foreman block needs a foreman_check with a non-empty node_id.
            if (stage.getForeman_check() == null || StringUtils3.isEmpty(stage.getForeman_check().getNode_id())) {
                foremanLayout.setVisibility(View.GONE);
            } else {
                foremanLayout.setVisibility(View.VISIBLE);
                GlideUtils.loadImage((CircleImageView) view.findViewById(R.id.foreman_info_head), ConstructionDetailActivity.this, stage.getForeman_check().getAvatar_img(), new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.ic_default_header).build());
                TextView foremanInfoName = (TextView) view.findViewById(R.id.foreman_info_name);
                // The format puts two spaces between content and result, which is why the result
                // span starts at content length + 2. For example, "水电验收" and "合格" give "水电验收  合格"
                // (8 chars): grey 0..4 and green 6..8.
                SpannableString span = new SpannableString(String.format("%s  %s", stage.getForeman_check().getCheck_content(), stage.getForeman_check().getCheck_result()));
                applySpan(span, 12, R.color.color_333333, 0, stage.getForeman_check().getCheck_content().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                applySpan(span, 12, R.color.color_1cbd52, stage.getForeman_check().getCheck_content().length() + 2, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                foremanInfoName.setText(span);

                ((TextView) view.findViewById(R.id.foreman_info_time)).setText(stage.getForeman_check().getCheck_time());
                MyGridView myGridView = (MyGridView) view.findViewById(R.id.foreman_images);
                View foremanInfoLayout = view.findViewById(R.id.foreman_info_layout);
                // With images, the grid gets an adapter and the info card gets padding. Without
                // images, the grid is hidden and the card gets the full-border drawable.
                if (stage.getForeman_check() != null && stage.getForeman_check().getList_img() != null && stage.getForeman_check().getList_img().size() > 0) {
                    foremanInfoLayout.setBackgroundResource(R.drawable.shape_construction_stroke_round_white_top);
                    foremanInfoLayout.setPadding(inSidePadding8, inSidePadding8, inSidePadding8, inSidePadding8);
                    int size = stage.getForeman_check().getList_img().size();
                    myGridView.setAdapter(new ConstructionImageAdapter2(this, stage.getForeman_check().getList_img(), size));
                    // A tap rebuilds the browse list from the grid's own adapter and opens the
                    // browser at the tapped position. The browser therefore sees only this block's
                    // images.
                    myGridView.setOnItemClickListener(new BaseItemClickListener(ConstructionDetailActivity.class.getSimpleName(), "progressImgClick") {
                        @Override
                        public void handleItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (parent.getAdapter() == null) return;
                            ConstructionImageAdapter2 adapter2 = (ConstructionImageAdapter2) parent.getAdapter();
                            List<ImageOneBrowseInfo> imageBrowseInfos = adapter2.buildBrowseInfos();
                            openImageBrowser(position, imageBrowseInfos);
                        }
                    });
                } else {
                    foremanInfoLayout.setBackgroundResource(R.drawable.shape_construction_stroke_round_white);
                    myGridView.setVisibility(View.GONE);
                }
            }

            View jlLayout = view.findViewById(R.id.jl_layout);
            // The jl block, like the foreman block, is keyed on node_id, but it can also carry
            // videos, which gives four cases: images and videos, images only, videos only, or
            // neither.
            if (stage.getJl_check() == null || StringUtils3.isEmpty(stage.getJl_check().getNode_id())) {
                jlLayout.setVisibility(View.GONE);
            } else {
                jlLayout.setVisibility(View.VISIBLE);
                GlideUtils.loadImage((CircleImageView) view.findViewById(R.id.jl_info_head), ConstructionDetailActivity.this, stage.getJl_check().getAvatar(), new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.ic_default_header).build());
                TextView jlInfoName = (TextView) view.findViewById(R.id.jl_info_name);
                SpannableString span = new SpannableString(String.format("%s  %s", stage.getJl_check().getCheck_content(), stage.getJl_check().getCheck_result()));
                applySpan(span, 12, R.color.color_333333, 0, stage.getJl_check().getCheck_content().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                applySpan(span, 12, R.color.color_1cbd52, stage.getJl_check().getCheck_content().length() + 2, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                jlInfoName.setText(span);
                ((TextView) view.findViewById(R.id.jl_info_time)).setText(stage.getJl_check().getCheck_time());
                MyGridView myGridView = (MyGridView) view.findViewById(R.id.jl_images);
                MyGridView jlVideoList = (MyGridView) view.findViewById(R.id.jl_videos);
                View jlInfoLayout = view.findViewById(R.id.jl_info_layout);
                // With images, the grid's background depends on whether videos follow: when videos
                // are present the video list gets the bottom piece instead.
                if (stage.getJl_check() != null && stage.getJl_check().getList_img() != null && stage.getJl_check().getList_img().size() > 0) {

                    jlInfoLayout.setBackgroundResource(R.drawable.shape_construction_stroke_round_white_top);
                    if (stage.getJl_check().getList_movie() != null && stage.getJl_check().getList_movie().size() > 0) {
                        jlVideoList.setBackgroundResource(R.drawable.shape_construction_stroke_white_no_top);
                    } else {
                        myGridView.setBackgroundResource(R.drawable.shape_construction_stroke_white_no_bottom_and_top);

                    }
                    jlInfoLayout.setPadding(inSidePadding8, inSidePadding8, inSidePadding8, inSidePadding8);
                    int size = stage.getJl_check().getList_img().size();
                    myGridView.setAdapter(new ConstructionImageAdapter2(this, stage.getJl_check().getList_img(), size));
                    myGridView.setOnItemClickListener(new BaseItemClickListener(ConstructionDetailActivity.class.getSimpleName(), "progressImgClick") {
                        @Override
                        public void handleItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (parent.getAdapter() == null) return;
                            ConstructionImageAdapter2 adapter2 = (ConstructionImageAdapter2) parent.getAdapter();
                            List<ImageOneBrowseInfo> imageBrowseInfos = adapter2.buildBrowseInfos();
                            openImageBrowser(position, imageBrowseInfos);
                        }
                    });
                } else if (stage.getJl_check() != null && (stage.getJl_check().getList_movie() == null || stage.getJl_check().getList_movie().size() <= 0)) {
                    jlInfoLayout.setBackgroundResource(R.drawable.shape_construction_stroke_round_white);
                    myGridView.setVisibility(View.GONE);
                }
                // With videos and no images, the info card takes the top piece and the video list
                // the bottom piece. With no videos, the video list is hidden.
                if (stage.getJl_check() != null && stage.getJl_check().getList_movie() != null && stage.getJl_check().getList_movie().size() > 0) {
                    if (stage.getJl_check().getList_img() == null || stage.getJl_check().getList_img().size() <= 0) {
                        jlInfoLayout.setBackgroundResource(R.drawable.shape_construction_stroke_round_white_top);
                        jlInfoLayout.setPadding(inSidePadding8, inSidePadding8, inSidePadding8, inSidePadding8);
                        jlVideoList.setBackgroundResource(R.drawable.shape_construction_stroke_white_no_top);
                    }
                    ConstructionMovieAdapter constructionMovieAdapter = new ConstructionMovieAdapter(this, stage.getJl_check().getList_movie());
                    jlVideoList.setAdapter(constructionMovieAdapter);
                    // A video tap passes the item's scene path, cover and name to the player page
                    // as videoUrl, thubImgUrl and title.
                    jlVideoList.setOnItemClickListener(new BaseItemClickListener(ConstructionDetailActivity.class.getSimpleName(), "jlVideoClick") {
                        @Override
                        public void handleItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (parent.getAdapter() == null) return;
                            ConstructionMovieAdapter adapter = (ConstructionMovieAdapter) parent.getAdapter();
                            Bundle bundle = new Bundle();
                            bundle.putString("videoUrl", adapter.getItem(position).getScene_path());
                            bundle.putString("thubImgUrl", adapter.getItem(position).getAddr_cover());
                            bundle.putString("title", adapter.getItem(position).getDome_name());
                            PageNavigator.startActivity(ConstructionDetailActivity.this, PlayVideoActivity.class, bundle, -1);
                        }
                    });

                } else {
                    jlVideoList.setVisibility(View.GONE);
                }
            }

            View hzLayout = view.findViewById(R.id.hz_layout);
            // The hz block is keyed on check_content rather than node_id, and it shows only the
            // avatar, text and time.
            if (stage.getSystem_check() == null || StringUtils3.isEmpty(stage.getSystem_check().getCheck_content())) {
                hzLayout.setVisibility(View.GONE);
            } else {
                hzLayout.setVisibility(View.VISIBLE);
                GlideUtils.loadImage((CircleImageView) view.findViewById(R.id.hz_info_head), ConstructionDetailActivity.this, stage.getSystem_check().getAvatar_img(), new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.ic_default_header).build());
                TextView hzInfoName = (TextView) view.findViewById(R.id.hz_info_name);
                SpannableString span = new SpannableString(String.format("%s  %s", stage.getSystem_check().getCheck_content(), stage.getSystem_check().getCheck_result()));
                applySpan(span, 12, R.color.color_333333, 0, stage.getSystem_check().getCheck_content().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                applySpan(span, 12, R.color.color_1cbd52, stage.getSystem_check().getCheck_content().length() + 2, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                hzInfoName.setText(span);
                ((TextView) view.findViewById(R.id.hz_info_time)).setText(stage.getSystem_check().getCheck_time());
            }

            View userLayout = view.findViewById(R.id.user_layout);
            // The user block is also keyed on check_content. It adds a read-only rating, an
            // optional comment and optional images.
            if (stage.getUser_check() == null || StringUtils3.isEmpty(stage.getUser_check().getCheck_content())) {
                userLayout.setVisibility(View.GONE);
            } else {
                userLayout.setVisibility(View.VISIBLE);
                GlideUtils.loadImage((CircleImageView) view.findViewById(R.id.user_info_head), ConstructionDetailActivity.this, stage.getUser_check().getAvatar_img(), new ImageLoadOptions.Builder().setPlaceholderResId(R.drawable.ic_default_header).build());
                TextView userInfoName = (TextView) view.findViewById(R.id.user_info_name);
                SpannableString span = new SpannableString(String.format("%s  %s", stage.getUser_check().getCheck_content(), stage.getUser_check().getCheck_result()));
                applySpan(span, 12, R.color.color_333333, 0, stage.getUser_check().getCheck_content().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                applySpan(span, 12, R.color.color_1cbd52, stage.getUser_check().getCheck_content().length() + 2, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                userInfoName.setText(span);
                RatingView ratingView = (RatingView) view.findViewById(R.id.user_info_rating);
                ratingView.setIsIndicator(true);
                // An empty score shows 5; otherwise the string is parsed with Float.valueOf.
                if (!StringUtils3.isEmpty(stage.getUser_check().getCheck_score())) {
                    ratingView.setRating(Float.valueOf(stage.getUser_check().getCheck_score()));
                } else {
                    ratingView.setRating(5);
                }
                ((TextView) view.findViewById(R.id.user_info_time)).setText(stage.getUser_check().getCheck_time());
                View userInfoLayout = view.findViewById(R.id.user_info_layout);
                MyGridView myGridView = (MyGridView) view.findViewById(R.id.user_images);
                // Comment present: the comment view becomes the bottom piece if there are no
                // images, and the middle piece when images follow. No comment and no images: the
                // comment area is hidden and the info card takes the full border.
                if (!StringUtils3.isEmpty(stage.getUser_check().getComment_content())) {
                    userInfoLayout.setBackgroundResource(R.drawable.shape_construction_stroke_round_white_top);
                    userInfoLayout.setPadding(inSidePadding8, inSidePadding8, inSidePadding8, inSidePadding8);
                    TextView userInfoComment = (TextView) view.findViewById(R.id.user_info_comment);

                    if (stage.getUser_check().getList_img() == null || stage.getUser_check().getList_img().size() <= 0) {
                        userInfoComment.setBackgroundResource(R.drawable.shape_construction_stroke_round_white_bottom);
                    } else {
                        myGridView.setBackgroundResource(R.drawable.shape_construction_stroke_white_no_top);
                        userInfoComment.setBackgroundResource(R.drawable.shape_construction_stroke_white_no_bottom_and_top);
                    }
                    userInfoComment.setPadding(inSidePadding8, 0, inSidePadding8, inSidePadding8);
                    userInfoComment.setText(stage.getUser_check().getComment_content());
                } else if (stage.getUser_check() != null && (stage.getUser_check().getList_img() == null || stage.getUser_check().getList_img().size() <= 0)) {
                    view.findViewById(R.id.user_comment_layout).setVisibility(View.GONE);
                    userInfoLayout.setBackgroundResource(R.drawable.shape_construction_stroke_round_white);
                }

                // Images with no comment: the info card takes the top piece and the grid the
                // bottom. No images: the grid is hidden.
                if (stage.getUser_check() != null && stage.getUser_check().getList_img() != null && stage.getUser_check().getList_img().size() > 0) {
                    if (StringUtils3.isEmpty(stage.getUser_check().getComment_content())) {
                        userInfoLayout.setBackgroundResource(R.drawable.shape_construction_stroke_round_white_top);
                        userInfoLayout.setPadding(inSidePadding8, inSidePadding8, inSidePadding8, inSidePadding8);
                        myGridView.setBackgroundResource(R.drawable.shape_construction_stroke_white_no_top);
                    }
                    int size = stage.getUser_check().getList_img().size();
                    myGridView.setAdapter(new ConstructionImageAdapter2(this, stage.getUser_check().getList_img(), size));
                    myGridView.setOnItemClickListener(new BaseItemClickListener(ConstructionDetailActivity.class.getSimpleName(), "progressImgClick") {
                        @Override
                        public void handleItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (parent.getAdapter() == null) return;
                            ConstructionImageAdapter2 adapter2 = (ConstructionImageAdapter2) parent.getAdapter();
                            List<ImageOneBrowseInfo> imageBrowseInfos = adapter2.buildBrowseInfos();
                            openImageBrowser(position, imageBrowseInfos);
                        }
                    });
                } else {
                    myGridView.setVisibility(View.GONE);
                }
            }
            // Rows are added in stage-list order; progressLayout was emptied by loadData before
            // this loop runs.
            progressLayout.addView(view);
        }
    }


    /**
     * Null, or any string containing the substring "null" (for example "null" or "nullvalue"),
     * counts as empty; other strings are passed to StringUtils3.isEmpty.
     */
    public boolean isEmptyText(String msg) {
        if (msg == null || msg.contains("null")) {
            return true;
        }
        return StringUtils3.isEmpty(msg);
    }

    /**
     * Opens another instance of this page for the tapped site. It carries over the current
     * foremanId as order_company_id, isMax, isOrderProcess and nearbyHouse, and it sets
     * solution_detail_close so the new page gets a close button. IsFromForemanDetail is not
     * passed, so the new page treats it as false.
     */
    private void openOtherSite(String otherShowcaseId) {
        Bundle bundle = new Bundle();
        bundle.putString("order_company_id", foremanId);
        bundle.putString("showcase_id", otherShowcaseId);
        bundle.putString("Is_max", isMax);
        bundle.putBoolean("solution_detail_close", true);
        bundle.putBoolean("IsOrderProcrss", isOrderProcess);
        bundle.putSerializable("nearby_house", nearbyHouse);
        DeviceInfoHelper.putPushOtherExtras(bundle, "", "", otherShowcaseId, "");
        PageNavigator.startActivity(this, ConstructionDetailActivity.class, bundle, false);
    }

    /**
     * The bundle is the original launch extras. It gets an empty company id, the nearby house and
     * is_max, stored under the lowercase key "is_max". The booking page then opens without a
     * foreman. After that, either action_order_process is broadcast with the bundle, or, when not
     * in the order process, action_close_foreman_list is broadcast without extras.
     */
    private void gotoOrderProcess(Bundle bundle) {
        bundle.putString("order_company_id", "");
        bundle.putSerializable("nearby_house", nearbyHouse);
        bundle.putString("is_max", isMax);
        openOrderPage(false);
        if (isOrderProcess) {
            BroadcastHelper.sendBroadcastWithExtras(this, "action_order_process",
                    bundle);
        } else {
            BroadcastHelper.sendBroadcast(getApplicationContext(),
                    "action_close_foreman_list");
        }

    }

    /**
     * isMax "1" takes the order-process path with the launch extras. Any other value, including
     * null, opens booking with this site's foreman preselected.
     */
    private void onOrderClick() {
        if ("1".equals(isMax)) {
            gotoOrderProcess(getIntent().getExtras());
        } else {
            openOrderPage(true);
        }
    }

    /**
     * Builds the booking bundle. The source name falls back to "APP_SITE_DETAIL". The foreman is
     * added only when IsCanChangeForeman is true. The nearby house and isMax are always included,
     * with isMax stored through putSerializable under "is_max". The push extras get the source
     * name before startOrderBooking is called.
     */
    public void openOrderPage(boolean IsCanChangeForeman) {
        Bundle bundle = new Bundle();

        if (StringUtils3.isEmpty(orderSourceName)) {
            orderSourceName = "APP_SITE_DETAIL";
        }
        bundle.putString("order_source_name", orderSourceName);
        if (IsCanChangeForeman) {
            bundle.putSerializable("foreman", foremanToOrder);
            searchState.equals("isNearby");
        }
        bundle.putSerializable("nearby_house", nearbyHouse);
        bundle.putSerializable("is_max", isMax);
        DeviceInfoHelper.putPushOtherExtras(bundle, orderSourceName, "", "", "");
        PageNavigator.startOrderBooking(this, bundle, false);
    }
}
