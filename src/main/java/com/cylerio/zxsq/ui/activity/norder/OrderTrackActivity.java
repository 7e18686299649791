/*
 * Shows the tracking details of one order: a header with order type, number, time, housing, area
 * and hand-over state, above a list of track entries. Pull refresh, which is also set to run
 * automatically, calls presenter.loadOrderTrack with orderId. The loader answers through
 * showOrderInfo, showTrace or showTrackError of the OrderTrackView contract. showOrderInfo stores
 * trackInfo and foremanMobile, and the item click handler installed in showTrace reads them to
 * choose the call, foreman detail, article, payment or lottery page.
 */
package com.cylerio.zxsq.ui.activity.norder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.friend.hzone.hzone.ArticleDetail;
import com.cylerio.api.bean.order.OrderTrack;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.QuoteGuideTrackActivity;
import com.cylerio.zxsq.ui.activity.advertise.WebArticleDetailActivity;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.ui.activity.home.DecorateStrategyActivity;
import com.cylerio.zxsq.ui.activity.order.OrderLotteryActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.XListView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.List;

import unnamed.BaseClickListener;
import unnamed.DateUtil;
import unnamed.EventReporter;
import unnamed.LoadingController;
import unnamed.OrderRouter;
import unnamed.OrderTrackAdapter;
import unnamed.OrderTrackContract;
import unnamed.OrderTrackLoader;
import unnamed.PageNavigator;
import unnamed.StringUtils3;
import unnamed.ViewStyleUtils;

public class OrderTrackActivity extends CopyOfBaseActivity implements OrderTrackContract
        .OrderTrackView, XListView.OnListDataListener {
    private OrderTrackLoader presenter;
    private OrderTrackAdapter trackAdapter;
    /**
     * Set in showOrderInfo; the click handler reads its type to choose between deposit payment and
     * lottery, and does nothing in that case while it is null.
     */
    OrderTrack.TrackInfo trackInfo;

    private XListView listView;
    private TextView orderTypeView;
    private TextView orderNumView;
    private TextView addTimeView;
    private TextView housingView;
    private TextView areaView;
    private TextView checkoutView;
    private String orderId;
    /**
     * Set in showOrderInfo; while it is empty, the call action never runs.
     */
    private String foremanMobile;
    /**
     * Time of the last accepted item click, used to drop clicks that arrive within one second of
     * it.
     */
    private long lastClickTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        if (intent != null) {
            orderId = intent.getStringExtra("order_id");
            if (StringUtils3.isEmpty(orderId)) {
                orderId = "0";
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
        CommonActionBar actionBar = (CommonActionBar) findViewById(R.id.common_actionbar);
        actionBar.setActionBarTitle("跟踪详情");
        actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector, new BaseClickListener
                (pageName, "goback") {
            @Override
            public void handleClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        listView = (XListView) findViewById(R.id.x_list_view);
        View headerView = View.inflate(this, R.layout.oreder_track_header_layout, null);
        orderTypeView = (TextView) headerView.findViewById(R.id.order_track_type_tv);
        orderNumView = (TextView) headerView.findViewById(R.id.order_num_tv);
        addTimeView = (TextView) headerView.findViewById(R.id.order_add_time_tv);
        housingView = (TextView) headerView.findViewById(R.id.order_track_housing);
        areaView = (TextView) headerView.findViewById(R.id.order_track_area);
        checkoutView = (TextView) headerView.findViewById(R.id.order_track_is_checkout);
        listView.addHeaderView(headerView);
        listView.setPullRefreshEnable(true);// 是否打开下拉刷新功能
        listView.setPullLoadEnable(false);// 是否打开上拉加载更多功能
        listView.setAutoLoadMoreEnable(false);// 加载更多数据的模式是否为自动加载更多
        listView.setAutoRefreshEnable(true);// 是否自动刷新
        listView.setAdapter(trackAdapter = new OrderTrackAdapter(this));
        listView.setXListViewListener(this);
    }

    @Override
    public void initListener() {
        super.initListener();
        DataLoadingLayout loadingLayout = (DataLoadingLayout) findViewById(2131296705);
        LoadingController loadingExecutorView = new LoadingController(loadingLayout) {
            @Override
            public boolean hasData() {
                return trackAdapter == null || trackAdapter.getCount() == 0;
            }

            @Override
            public void onLoadingChanged(boolean isSuccess) {
            }
        };
        // The presenter is built here with a loading controller over the page's loading layout;
        // onRefresh needs it to exist before the first refresh.
        presenter = new OrderTrackLoader(this, loadingExecutorView);
    }

    /**
     * Each refresh reloads the full track for orderId; there is no paging, so onLoadMore does
     * nothing.
     */
    @Override
    public void onRefresh() {
        presenter.loadOrderTrack(orderId);
    }


    @Override
    public void onLoadMore() {

    }

    private void reportEvent(String actionKey) {
        EventReporter.getInstance().reportEvent(pageName, actionKey);
    }

    @Override
    public void showTrace(List<OrderTrack.Track> items) {
        // The refresh indicator stops before the new tracks are set, and the click listener is
        // installed again on each call.
        listView.stopRefresh();
        if (trackAdapter != null) {
            trackAdapter.setTracks(items);
        }
        trackAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Clicks that arrive under 1000 ms after the last accepted one are dropped, and
                // only accepted clicks move lastClickTime: after a click accepted at 5000, a click
                // at 5600 is dropped and one at 6100 is accepted.
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // Only views with a tag react. Item id -1001 calls the foreman when a mobile
                // number is known, and -1002 opens the foreman detail from the tagged track. Any
                // other tagged track is routed by the adapter's view type, 1 to 4.
                if (view.getTag() != null) {
                    if (!StringUtils3.isEmpty(foremanMobile) && id == -1001L) {//打电话
                        reportEvent("callForeman");
                        PageNavigator.callForeman(OrderTrackActivity.this, foremanMobile, orderId, "0");
                    } else if (id == -1002L) {//工长详情
                        reportEvent("foremanDetail");
                        OrderTrack.Track track = (OrderTrack.Track) view.getTag();
                        PageNavigator.openForemanDetail(OrderTrackActivity.this, track
                                .getForeman_id(), "SOURCE_ORDER_TRACK");
                    } else if (view.getTag() instanceof OrderTrack.Track) {
                        OrderTrack.Track track = (OrderTrack.Track) view.getTag();

                        switch (trackAdapter.getItemViewType(position)) {
                            case 1:
                                reportEvent("pleaseFriend");
                                openArticle(track.getUrl(), "");
                                break;
                            case 2:
                                PageNavigator.startActivity(OrderTrackActivity.this,
                                        QuoteGuideTrackActivity.class, false);
                                reportEvent("styleClick");
                                break;
                            case 3:
                                reportEvent("TrackDetail");
                                // A track with a link opens it as an article; otherwise the
                                // strategy page opens with param_bible_id "2".
                                if (!StringUtils3.isEmpty(track.getUrl())) {
                                    openArticle(track.getUrl(), "");
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("param_bible_id", "2");
                                    PageNavigator.startActivity(OrderTrackActivity.this,
                                            DecorateStrategyActivity.class, bundle, false);
                                }
                                break;
                            case 4:
                                reportEvent("activeClick");
                                if (trackInfo != null) {
                                    // An empty type counts as "1" and opens the deposit payment;
                                    // any other type opens the lottery page for this order.
                                    String isDraw = StringUtils3.defaultIfEmpty(trackInfo.getType(), "1");
                                    if (isDraw.equals("1")) {
                                        OrderRouter.openDepositPayment(OrderTrackActivity.this, orderId, false);
                                    } else {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("order_id", orderId);
                                        PageNavigator.startActivity(OrderTrackActivity.this, OrderLotteryActivity.class,
                                                bundle, false);
                                    }
                                }
                                break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Empty URLs are ignored; otherwise the URL opens as an HTML article with the given title and
     * zero in the numeric fields.
     */
    private void openArticle(String url, String tittle) {
        if (!StringUtils3.isEmpty(url)) {
            ArticleDetail articleDetail = new ArticleDetail(0, url, tittle, ArticleDetail.TYPE_HTML, 0, 0, 0);
            Bundle bundle = new Bundle();
            bundle.putParcelable(WebArticleDetailActivity.IntentConstants.getArticleDetailKey(), articleDetail);
            PageNavigator.startActivity(OrderTrackActivity.this, WebArticleDetailActivity.class, bundle, false);
        }
    }

    /**
     * Creates a track entry from plain values; showOrderInfo uses it for the extra image entry.
     */
    private OrderTrack.Track buildTrack(String desc, String btnDesc, String track_status, String url) {
        OrderTrack.Track track = new OrderTrack.Track();
        track.setDesc(desc);
        track.setBtnDesc(btnDesc);
        track.setTrack_status(track_status);
        track.setUrl(url);
        return track;
    }

    @Override
    public void showOrderInfo(OrderTrack.TrackInfo info) {
        trackInfo = info;
        listView.stopRefresh();
        ViewStyleUtils.updateVisibilityWithParent(orderTypeView, info.getGoods_name(), true, new String[]{null, ""});

        if (!StringUtils3.isEmpty(info.getAdd_time())) {
            addTimeView.setVisibility(View.VISIBLE);
            // The timestamp is shown as yyyy-MM-dd HH:mm, and the row is hidden when add_time is
            // empty.
            addTimeView.setText(String.format("下单时间：%s", DateUtil.formatTimestampSafe(info.getAdd_time(),
                    "yyyy-MM-dd HH:mm")));
        } else {
            addTimeView.setVisibility(View.GONE);
        }
        if (!StringUtils3.isEmpty(info.getOrder_no())) {
            orderNumView.setVisibility(View.VISIBLE);
            orderNumView.setText(String.format("订单号：%s", info.getOrder_no()));
        } else {
            orderNumView.setVisibility(View.GONE);
        }

        // With an image URL, the display count becomes 2 and a track with status "6" is added,
        // carrying the image URL as its button text and the info URL as its link; without an image
        // URL the count is 1.
        if (!StringUtils3.isEmpty(info.getImg_url())) {
            trackAdapter.setDisplayCount(2);
            trackAdapter.addTrack(buildTrack("", StringUtils3.defaultIfEmpty(info.getImg_url(), ""), "6", info.getUrl()));
        } else {
            trackAdapter.setDisplayCount(1);
        }

        foremanMobile = info.getForeman_mobile();

        //如果小区名称为空，则隐藏
        if (StringUtils3.isEmpty(info.getHousing_name())) {
            housingView.setVisibility(View.GONE);
        } else {
            housingView.setVisibility(View.VISIBLE);
        }
        // The text is bound even when the row is hidden, so an empty name leaves just the label.
        ViewStyleUtils.bindText(housingView, "小区：" + StringUtils3.defaultIfEmpty(info.getHousing_name(), ""));

        // Area and hand-over rows show only when order_down_type (defaulting to "1") is "1" and
        // decorate_type is exactly "1". Area defaults to "0"; a type of "1" or empty reads as not
        // yet handed over, and anything else as handed over.
        if (StringUtils3.defaultIfEmpty(info.getOrder_down_type(), "1").equals("1") && "1".equals(info.getDecorate_type())) {
            areaView.setVisibility(View.VISIBLE);
            checkoutView.setVisibility(View.VISIBLE);
            ViewStyleUtils.bindText(areaView, "面积：" + StringUtils3.defaultIfEmpty(info.getHouse_area(), "0") + "㎡");
            String isCheckOut = StringUtils3.defaultIfEmpty(info.getType(), "1").equals("1") ? "未交房" : "已交房";
            ViewStyleUtils.bindText(checkoutView, "是否交房：" + isCheckOut);
        } else {
            areaView.setVisibility(View.GONE);
            checkoutView.setVisibility(View.GONE);
        }

        // The divider shows when at least one of the three detail rows is visible.
        if (checkoutView.getVisibility() == View.VISIBLE || areaView.getVisibility() == View.VISIBLE
                || housingView.getVisibility() == View.VISIBLE) {
            findViewById(R.id.line_track).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.line_track).setVisibility(View.GONE);
        }
    }

    @Override
    public void showTrackError(int code, String message) {
        // Stops the refresh and shows the message as a toast only when it is non-empty.
        listView.stopRefresh();
        if (!StringUtils3.isEmpty(message)) {
            showToastIfNotEmpty(message);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_oreder_track;
    }


}
