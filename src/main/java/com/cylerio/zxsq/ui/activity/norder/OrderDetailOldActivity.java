/*
 * Shows one order passed in the "order" intent extra: its house and order fields, one or two
 * action buttons, a side list of articles or Zxbd items, and a description fetched from the
 * server. parseIntent stores the order, then onCreate turns its status into mOrderStatus, mUseNode
 * and mUseNodeType and builds the button labels before setting up the action bar, views, fields,
 * refresh receiver and description request, in that order. The action bar, the side list and
 * getComplaintNodeId all read the values parseOrderStatus sets, so it has to run first. Button
 * clicks send the button's own displayed text to handleOrderAction, which dispatches on that
 * string to payment, evaluation, acceptance, foreman, share, call or delete flows. A successful
 * delete, or any "action_order_refresh" broadcast, finishes the page.
 */
package com.cylerio.zxsq.ui.activity.norder;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.base.IBaseResponse;
import com.cylerio.api.bean.common.home.HomeArticleAndEffact;
import com.cylerio.api.bean.common.home.HomePageInfo;
import com.cylerio.api.bean.foreman.ComplaintsResultBean;
import com.cylerio.api.bean.order.OrderDes;
import com.cylerio.api.bean.site.SiteInfo;
import com.cylerio.api.bean.user.Zxbd;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.http.bean.norder.order.NewOrder;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.ui.activity.complaint.ComplaintsListActivity;
import com.cylerio.zxsq.ui.activity.complaint.ComplaintsSucessActivity;
import com.cylerio.zxsq.ui.activity.foreman.ForemanOnlineDetailActivity;
import com.cylerio.zxsq.ui.activity.img.ImageSimpleBrowseActivity;
import com.cylerio.zxsq.ui.activity.npay.NewOrderPayActivity;
import com.cylerio.zxsq.ui.activity.nsupervision.NewCheckInfoActivity;
import com.cylerio.zxsq.ui.activity.zxbd.ZxbdActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.MyListView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseClickListener;
import unnamed.ConfirmDialog;
import unnamed.HomeArticleAdapter2;
import unnamed.ImageZoneDialog;
import unnamed.OrderDetailZxbdAdapter;
import unnamed.ResponseCallback;
import unnamed.ApiManager;
import unnamed.StringUtils3;
import unnamed.PageNavigator;
import unnamed.BroadcastHelper;
import unnamed.DateUtil;
import unnamed.Logger;
import unnamed.ContextGuard;
import unnamed.AppUtils;
import unnamed.PageNavigator2;

public class OrderDetailOldActivity extends CopyOfBaseActivity  {
    /**
     * Confirm dialog currently on screen. showConfirmDialog replaces it on each call, and both of
     * its buttons dismiss it and set this back to null.
     */
    private ConfirmDialog dialog;
    /**
     * Numeric form of the order's status string, set in parseOrderStatus. It stays 0 if the status
     * parses to 0. Its ranges decide the node, the action bar button, the side list and several
     * click checks.
     */
    private int mOrderStatus;
    private boolean isZxbdShown;//量房了需要显示之心必读
    /**
     * Node id used to choose the side-list content and the complaint node. It is a fixed "6", "7"
     * or "8" for statuses up to 33, otherwise the order's own node id, and null when the status is
     * 0.
     */
    private String mUseNode;
    /**
     * 0 when mUseNode is one of the fixed values, 1 when it comes from the order's node id (and
     * also for status 33). initActionBar shows the cancel button for 0 and the complaint button
     * for 1.
     */
    private int mUseNodeType;
    private TextView mTvType,mTvPackageStatus,mTvOrderCode;
    private TextView mTvState,mTvHouseName,mTvHouseArea,mTvIsLaunched,mTvMeasureDate;
    private Button mBtnRight, mBtnLeft;
    private TextView mTvNotice, mTvDes;

    private MyListView mMyListView;
    private LinearLayout mLinearLayout;
    private HomeArticleAdapter2 mHomeArticleAdapter;
    private OrderDetailZxbdAdapter mOrderDetailZxbdAdapter;
    private RefreshOrderBroadcastReceiver mRefreshOrderBroadcastReceiver;
    private NewOrder mNewOrder;
    private ScrollView mScrollView;
    private DataLoadingLayout mLoadingLayout;
    /**
     * Labels the buttons are built from, in order: index 0 goes to the left button and index 1 to
     * the right one when there are two. The texts that come back from these labels are what
     * handleOrderAction later matches.
     */
    private List<String> mButtonStatusText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail_old;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mNewOrder is only assigned in parseIntent. If it is still null here, none of the views,
        // listeners or the receiver are set up; onDestroy handles that through its own null check.
        if (mNewOrder == null) {
            return;
        }
        parseOrderStatus();

        // Copies every sub-status the server sent, in order. If status_name or its sub list is
        // null or empty, the invite label alone is used instead.
        mButtonStatusText = new ArrayList<String>();
        if (mNewOrder.getStatus_name() != null && mNewOrder.getStatus_name().getSub() != null &&
                mNewOrder.getStatus_name().getSub().size() > 0) {
            for (int i = 0; i < mNewOrder.getStatus_name().getSub().size(); i++) {
                mButtonStatusText.add(mNewOrder.getStatus_name().getSub().get(i));
            }
            // Statuses 1 to 7 get a second label, "去点评", only when the server gave a single
            // sub-status, since refreshOrderInfo draws only the two-entry and one-entry cases.
            if (mOrderStatus < 8 && mOrderStatus > 0 && mButtonStatusText.size() == 1) {
                mButtonStatusText.add("去点评");
            }
            // Same rule as above for statuses 41 to 49: with one sub-status, "去验收" becomes the
            // second label, and refreshOrderInfo then disables the button that shows it.
            if (mOrderStatus >= 41 && mOrderStatus < 50 && mButtonStatusText.size() == 1) {
                mButtonStatusText.add("去验收");
            }
        } else {
            // This literal must stay identical to the case label in handleOrderAction, because
            // clicking the button passes this text to it.
            mButtonStatusText.add("邀请好友签约，既得¥200装修基金");
        }

        // Order matters: initActionBar reads the values parseOrderStatus set, and refreshOrderInfo
        // writes into the views that initViews looks up.
        initActionBar();
        initViews();
        refreshOrderInfo();
        registReceiver();
        setDialogMessageForPage(mNewOrder.getOrder_id());
    }

    /**
     * Registers with LocalBroadcastManager for "action_order_refresh". The receiver reference is
     * kept so onDestroy can unregister the same instance.
     */
    private void registReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        mRefreshOrderBroadcastReceiver = new RefreshOrderBroadcastReceiver();
        intentFilter.addAction("action_order_refresh");
        LocalBroadcastManager.getInstance(this).registerReceiver(mRefreshOrderBroadcastReceiver,
                intentFilter);
    }

    @Override
    public void onDestroy() {
        // The receiver is null when onCreate returned early, so unregistering is skipped in that
        // case.
        if (mRefreshOrderBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mRefreshOrderBroadcastReceiver);
        }
        super.onDestroy();
    }
    //判断订单状态，确定使用的节点
    private void parseOrderStatus() {
        // Integer.parseInt throws NumberFormatException for a null or non-numeric status, and
        // nothing here catches it.
        mOrderStatus = Integer.parseInt(mNewOrder.getStatus());

        // Status 0 skips the mapping, so mUseNode stays null and mUseNodeType stays 0.
        if (mOrderStatus != 0) {
            // The checks run in order and the first match wins, so the shared bounds resolve
            // downward. For example, 8 gives "6", 24 gives "7", 30 gives "8", and 40 takes the
            // order's node id with type 1. Negative statuses also fall into the first branch.
            if (mOrderStatus <= 8) {
                mUseNodeType = 0;
                mUseNode = "6";
            } else if (mOrderStatus >= 8 && mOrderStatus <= 24) {
                mUseNodeType = 0;
                mUseNode = "7";
            } else if (mOrderStatus >= 24 && mOrderStatus <= 33) {
                mUseNodeType = 0;
                mUseNode = "8";
            } else {
                mUseNode = mNewOrder.getNode_id();
                mUseNodeType = 1;
            }

            // Status 33 keeps node "8" but switches to type 1, so the action bar offers complaints
            // instead of cancellation.
            if (mOrderStatus == 33) {
                mUseNodeType = 1;
            }
        }

        Logger.logError("mOrderStatus:" + mOrderStatus);
        Logger.logError("mUseNode:" + mUseNode);
    }

    private void refreshOrderInfo() {

        if (mButtonStatusText.size() > 0) {

            // With two labels, index 1 goes on the right button and index 0 on the left.
            if (mButtonStatusText.size() == 2) {
                mBtnRight.setVisibility(View.VISIBLE);
                mBtnLeft.setVisibility(View.VISIBLE);
                mBtnRight.setText(AppUtils.getActionTextForStatus(mButtonStatusText.get(1),mOrderStatus));
                mBtnLeft.setText(AppUtils.getActionTextForStatus(mButtonStatusText.get(0),mOrderStatus));
                // If the server sent only one sub-status, the second label was added in onCreate
                // ("去点评" or "去验收"), and the right button that shows it is disabled. Example:
                // status 5 with one sub-status gives a disabled "去点评" on the right.
                if(mNewOrder.getStatus_name().getSub().size()==1){
                    mBtnRight.setEnabled(false);
                }
            } else if (mButtonStatusText.size() == 1) {
                mBtnRight.setVisibility(View.VISIBLE);
                mBtnRight.setText(AppUtils.getActionTextForStatus(mButtonStatusText.get(0),mOrderStatus));
                mBtnLeft.setVisibility(View.GONE);
            }

        } else {
            mBtnRight.setVisibility(View.VISIBLE);
            mBtnRight.setText("邀请好友签约，既得¥200装修基金");
            mBtnLeft.setVisibility(View.GONE);

        }
        // The listener reads the button's current text rather than the label list, so whatever
        // AppUtils.getActionTextForStatus returned must equal a case in handleOrderAction for the
        // click to do anything.
        mBtnRight.setOnClickListener(new BaseClickListener(pageName, "btnRight") {
            @Override public void handleClick(View view) {
                String status=mBtnRight.getText().toString();
                handleOrderAction(status, mNewOrder);
            }
        });
        mBtnLeft.setOnClickListener(new BaseClickListener(pageName, "btnLeft") {
            @Override public void handleClick(View view) {
                String status=mBtnLeft.getText().toString();
                handleOrderAction(status, mNewOrder);
            }
        });

        // Statuses 7 to 49 show the Zxbd notes for mUseNode; statuses up to 6 and from 50 on show
        // the home-page article list. If mUseNode is empty, neither list is set up and isZxbdShown
        // stays false.
        if (mOrderStatus > 6 && mOrderStatus < 50) {
            if (!StringUtils3.isEmpty(mUseNode)) {
                mTvNotice.setText(AppUtils.getWorkTypeName(mUseNode) + "注意事项");
                Drawable drawable1 = getResources().getDrawable(R.drawable.ic_renovation);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
                        drawable1.getMinimumHeight());
                mTvNotice.setCompoundDrawables(drawable1, null, null, null);
                // The item click handler in initViews checks this flag to decide which adapter the
                // clicked row belongs to.
                isZxbdShown = true;

                mOrderDetailZxbdAdapter = new OrderDetailZxbdAdapter(this);
                mMyListView.setAdapter(mOrderDetailZxbdAdapter);

                loadZxbdList(mUseNode);
            }
        } else {
            mTvNotice.setText("猜你喜欢");
            Drawable drawable1 = getResources().getDrawable(R.drawable.ic_home_header_guess);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
                    drawable1.getMinimumHeight());
            mTvNotice.setCompoundDrawables(drawable1, null, null, null);


            // With no site info, the article adapter and request are skipped and the list stays
            // empty.
            if (ZxsqApplication.getInstance().getSiteInfo() != null) {
                mHomeArticleAdapter = new HomeArticleAdapter2(this);
                mMyListView.setAdapter(mHomeArticleAdapter);

                loadHomeArticles(ZxsqApplication.getInstance().getSiteInfo());
            }
        }
        Logger.logError("mIsZxbdShow:" + isZxbdShown);

        if (mNewOrder != null) {
            if (!StringUtils3.isEmpty(mNewOrder.getType())) {
                // "1" is matched exactly but the second test uses endsWith, so a value such as
                // "12" also shows 现房. Any other value leaves the layout's text unchanged; the same
                // pattern applies to is_launch below.
                if (mNewOrder.getType().equals("1")) {
                    mTvType.setText("期房");
                } else if (mNewOrder.getType().endsWith("2")) {
                    mTvType.setText("现房");
                }
            }
            if (!StringUtils3.isEmpty(mNewOrder.getPackage_name())) {
                mTvPackageStatus.setVisibility(View.VISIBLE);
                mTvPackageStatus.setText(mNewOrder.getPackage_name());
            } else {
                mTvPackageStatus.setVisibility(View.GONE);
            }
            if (mNewOrder.getStatus_name() != null && !StringUtils3.isEmpty(mNewOrder.getStatus_name().getMaster())) {
                mTvState.setVisibility(View.VISIBLE);
                mTvState.setText(mNewOrder.getStatus_name().getMaster());
            } else {
                mTvState.setVisibility(View.GONE);
            }
            if (!StringUtils3.isEmpty(mNewOrder.getOrder_no())) {
                mTvOrderCode.setVisibility(View.VISIBLE);
                mTvOrderCode.setText("订单号：" + mNewOrder.getOrder_no());
            } else {
                mTvOrderCode.setVisibility(View.GONE);
            }
            if (!StringUtils3.isEmpty(mNewOrder.getHouse_name())) {
                mTvHouseName.setVisibility(View.VISIBLE);
                mTvHouseName.setText(mNewOrder.getHouse_name());
            } else {
                mTvHouseName.setVisibility(View.GONE);
            }
            if (!StringUtils3.isEmpty(mNewOrder.getHouse_area())) {
                mTvHouseArea.setVisibility(View.VISIBLE);
                mTvHouseArea.setText("建筑面积：" + mNewOrder.getHouse_area() + "平米");
            } else {
                mTvHouseArea.setVisibility(View.GONE);
            }
            if (!StringUtils3.isEmpty(mNewOrder.getIs_launch())) {
                if (mNewOrder.getIs_launch().equals("0")) {
                    mTvIsLaunched.setText("是否交房：否");
                } else if (mNewOrder.getIs_launch().endsWith("1")) {
                    mTvIsLaunched.setText("是否交房：是");
                }
            }
            // Date precedence: the actual measuring time, then a predicted time other than "0",
            // then the order's add time. Example: an empty measuring time with a predicted time of
            // "0" shows "下单日期" formatted from add_time.
            if (!StringUtils3.isEmpty(mNewOrder.getMeasuring_time())) {
                mTvMeasureDate.setVisibility(View.VISIBLE);
                mTvMeasureDate.setText("量房日期：" + DateUtil.formatTimestampSafe(
                        mNewOrder.getMeasuring_time(), "yyyy-MM-dd"));
            } else if (!StringUtils3.isEmpty(mNewOrder.getPredict_measuring_time())
                    && !mNewOrder.getPredict_measuring_time().equals("0")) {
                mTvMeasureDate.setVisibility(View.VISIBLE);
                mTvMeasureDate.setText("量房日期：" + DateUtil.formatTimestampSafe(
                        mNewOrder.getPredict_measuring_time(), "yyyy-MM-dd"));
            } else if (!StringUtils3.isEmpty(mNewOrder.getPredict_measuring_time())) {
                mTvMeasureDate.setVisibility(View.VISIBLE);
                mTvMeasureDate.setText("下单日期：" + DateUtil.formatTimestampSafe(
                        mNewOrder.getAdd_time(), "yyyy-MM-dd"));
            } else {
                mTvMeasureDate.setVisibility(View.GONE);
            }
        }
    }

    private void initViews() {
        mLoadingLayout = (DataLoadingLayout) findViewById(R.id.loading_layout);
        mScrollView = (ScrollView) findViewById(R.id.work_flow_new_sv);
        mTvType = (TextView) findViewById(R.id.tv_home_type);
        mTvPackageStatus = (TextView) findViewById(R.id.tv_package_type);
        mTvOrderCode = (TextView) findViewById(R.id.tv_order_num);
        mTvState = (TextView) findViewById(R.id.tv_order_type);
        mTvHouseName = (TextView) findViewById(R.id.tv_community);
        mTvHouseArea = (TextView) findViewById(R.id.tv_house_area);
        mTvIsLaunched = (TextView) findViewById(R.id.tv_house_complete);
        mTvMeasureDate = (TextView) findViewById(R.id.tv_house_measure_date);
        mBtnRight = (Button) findViewById(R.id.btn_right);
        mBtnLeft = (Button) findViewById(R.id.btn_left);
        mTvNotice = (TextView) findViewById(R.id.tv_notice);
        mTvDes = (TextView) findViewById(R.id.tv_des);
        mLinearLayout = (LinearLayout) findViewById(R.id.ll);
        mMyListView = (MyListView) findViewById(R.id.my_list_view);
        // VdsAgent.onItemClick is called first with the same arguments, and only then is the click
        // handled.
        mMyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);

                // Zxbd rows open ZxbdActivity with the whole item passed as the serializable
                // "zxbd" extra.
                if (isZxbdShown) {
                    Zxbd zxbd = mOrderDetailZxbdAdapter.getItem(position);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("zxbd", zxbd);
                    PageNavigator.startActivity(OrderDetailOldActivity.this, ZxbdActivity.class,
                            bundle, false);
                } else {
                    HomeArticleAndEffact data = mHomeArticleAdapter.getItem(position);
                    if (data != null) {
                        if (data.getType().equals("article")) {
                            String url = data.getUrl();
                            // An empty url shows the network-error toast only when the network is
                            // down; with a working network the click does nothing.
                            if (StringUtils3.isEmpty(url)) {
                                if (!ContextGuard.isNetworkAvailable(OrderDetailOldActivity.this)) {
                                    showToastIfNotEmpty(getResources().getString(R.string.network_error));
                                }
                            } else {
                                // The url must contain "http:" or "https:" somewhere in it,
                                // otherwise a toast appears and no page opens.
                                if (!url.contains("http:") && !url.contains("https:")) {
                                    showToastIfNotEmpty("url错误");
                                } else {
                                    PageNavigator.openWebPage(OrderDetailOldActivity.this, url, "", data.getTitle(),
                                            "false", "false", "false", "0",false);
                                }
                            }
                        } else if (data.getType().equals("sketch") && data.getImgs() != null) {
                            // Null entries and empty image urls are dropped, and the browser
                            // always opens at position 0. If every entry is dropped, it still
                            // opens with an empty list.
                            if (data.getImgs().size() > 0) {
                                ArrayList<String> imgUrlList = new ArrayList<>();
                                for (int i = 0; i < data.getImgs().size(); i++) {
                                    if (data.getImgs().get(i) != null && !StringUtils3.isEmpty(
                                            data.getImgs().get(i).getImg_url())) {
                                        imgUrlList.add(data.getImgs().get(i).getImg_url());
                                    }
                                }

                                Bundle bundle = new Bundle();
                                bundle.putStringArrayList("image_urls",
                                        imgUrlList);
                                bundle.putInt("position", 0);
                                PageNavigator.startActivity(OrderDetailOldActivity.this,
                                        ImageSimpleBrowseActivity.class, bundle, -1);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);

        // Without the "order" extra mNewOrder is still null here, so the page logs and finishes.
        if (intent.hasExtra("order")) {
            mNewOrder = (NewOrder) getIntent().getSerializableExtra("order");
        } else {
            Logger.logError("mOrder:" + mNewOrder);
            finish();
        }
    }

    //load orderdesc
    private void setDialogMessageForPage(String orderId) {
        // Loads the order description into mTvDes, with mLoadingLayout covering the page until the
        // request completes.
        mLoadingLayout.showLoading();
        ApiManager.getInstance().getOrderApi().getOrderDesc(orderId).enqueue(
                new ResponseCallback<BaseResponse<OrderDes>>() {
                    @Override
                    public void onSuccess(BaseResponse<OrderDes> response) {
                        mLoadingLayout.hide();
                        // Any exception while reading the response, such as null data, switches
                        // the loading layout to its empty state instead of showing the
                        // description.
                        try {
                            String desc = response.getData().getDesc();
                            if (StringUtils3.isEmpty(desc)) {
                                mTvDes.setVisibility(View.GONE);
                            } else {
                                // A non-empty description is converted with AppUtils.toHalfWidth
                                // before it is shown.
                                mTvDes.setText(AppUtils.toHalfWidth(desc));
                            }
                        } catch (Exception e) {
                            mLoadingLayout.showEmptyState();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int code, BaseResponse<OrderDes> response) {
                        mLoadingLayout.showErrorMessage(response.getMsg());
                    }

                    @Override
                    public void onError(Throwable t) {
                        mLoadingLayout.showErrorMessage(t.getMessage());
                    }
                });
    }

    private void initActionBar() {
        CommonActionBar mActionBar = (CommonActionBar) findViewById(R.id.zxbd_ac);
        mActionBar.setActionBarTitle("订单详情");
        // Going back sets RESULT_OK before finishing, so the calling screen gets a result
        // whichever status the order has.
        mActionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector,
                new BaseClickListener(pageName, "back") {
                    @Override public void handleClick(View view) {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
        // Node type 0 with a status above 0 gets the cancel-order button. Status 0 therefore gets
        // no right-hand button at all.
        if (mUseNodeType == 0) {
            if (mOrderStatus > 0) {
                mActionBar.setRightTxtBtnWithResId(R.string.txt_cancel_order,
                        new BaseClickListener(pageName, "cancle") {
                            @Override public void handleClick(View v) {
                                final Bundle bundle = new Bundle();
                                bundle.putString("order_id", mNewOrder.getOrder_id());
                                // The image dialog has two touch zones: the first opens the
                                // cancel-reason list with "order_id", and the second only closes
                                // the dialog.
                                final ImageZoneDialog zoneDialog = new ImageZoneDialog(
                                        OrderDetailOldActivity.this, 802, 827);
                                zoneDialog.setImageResource(R.drawable.cancle_order_img);
                                zoneDialog.show();
                                VdsAgent.showDialog((Dialog) zoneDialog);
                                zoneDialog.setOnZoneClickListener(
                                        new ImageZoneDialog.ZoneClickListener() {
                                            @Override public void onFirstZoneClick() {
                                                zoneDialog.dismiss();
                                                PageNavigator.startActivity(
                                                        OrderDetailOldActivity.this,
                                                        NewOrderCancelReasonListActivity.class, bundle, -1);
                                            }

                                            @Override public void onSecondZoneClick() {
                                                zoneDialog.dismiss();
                                            }
                                        });
                            }
                        });
            }
        } else if (mUseNodeType == 1) {
            // Node type 1 gets the complaint button for every status except 50.
            if (mOrderStatus != 50) {
                mActionBar.setRightTxtBtnWithResId(R.string.txt_complaints,
                        new BaseClickListener(pageName, "complaint") {
                            @Override public void handleClick(View v) {
                                submitComplaint(mNewOrder.getOrder_id(), getComplaintNodeId());
                            }
                        });
            }
        }
    }

    private void loadHomeArticles(SiteInfo siteInfo) {
        // Fills the "猜你喜欢" list from the home page data of the current site.
        ApiManager.getInstance().getCommonApi().getHomePageInfo(siteInfo.getSite_id()).enqueue(
                new ResponseCallback<BaseResponse<HomePageInfo>>() {
                    @Override
                    public void onSuccess(final BaseResponse<HomePageInfo> response) {
                        HomePageInfo info = response.getData();
                        if (info != null && info.getContent() != null
                                && info.getContent().size() >= 1) {
                            // The list container is shown only when at least one item came back,
                            // and hidden for null or empty content.
                            mLinearLayout.setVisibility(View.VISIBLE);
                            mHomeArticleAdapter.setItems(info.getContent());
                        } else {
                            mLinearLayout.setVisibility(View.GONE);
                        }
                        // Scrolling back to the top keeps the list, once filled, from shifting the
                        // page's scroll position.
                        mScrollView.scrollTo(0, 0);
                    }

                    @Override
                    public void onFailure(int code, BaseResponse<HomePageInfo> response) {
                        showToastIfNotEmpty(response.getMsg());
                    }

                    @Override public void onError(Throwable t) {
                        showToastIfNotEmpty(t.getMessage());
                    }
                });
    }

    private void loadZxbdList(String zxbdType) {

        String useNode = zxbdType;
        // Node "8" is requested from the server as "1"; every other value is sent unchanged.
        if (!StringUtils3.isEmpty(useNode) && useNode.equals("8")) {
            useNode = "1";
        }
        Logger.logError("httpZxbdInfo");

        ApiManager.getInstance().getZxbd(useNode).enqueue(new ResponseCallback<BaseResponse<Zxbd>>() {
            @Override
            public void onSuccess(BaseResponse<Zxbd> response) {
                // The list container is shown only when the response has at least one item, and
                // hidden otherwise.
                if (response != null && response.getItems() != null && response.getItems().size() > 0) {
                    mLinearLayout.setVisibility(View.VISIBLE);
                    mOrderDetailZxbdAdapter.setItems(response.getItems());
                } else {
                    mLinearLayout.setVisibility(View.GONE);
                }
            }

            // Failures and errors are ignored here, so the container keeps whatever visibility it
            // had.
            @Override public void onFailure(int code, BaseResponse<Zxbd> response) {
            }

            @Override public void onError(Throwable t) {
            }
        });
    }

    /**
     * Asks the server whether a complaint already exists for this order and node, showing a
     * waiting dialog until it answers.
     */
    private void submitComplaint(String orderId, final String disputeNodeId) {
        showLoadingDialog(getResources().getString(R.string.txt_on_waiting));
        ApiManager.getInstance().getComplaintsResult(orderId, disputeNodeId)
                .enqueue(new ResponseCallback<BaseResponse<ComplaintsResultBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<ComplaintsResultBean> response) {
                        dismissLoadingDialog();
                        Bundle bundle = new Bundle();
                        // A non-null dispute_id means a complaint already exists, so its question
                        // and reason are shown on the success page. Otherwise the complaint list
                        // opens with the node id and order id so a new complaint can be filed.
                        if (response != null && response.getData() != null && response.getData().dispute_id
                                != null) {
                            bundle.putString("complaints_question_name",
                                    response.getData().question);
                            bundle.putString("complaints_reason_name", response.getData().reason);
                            PageNavigator.startActivity(OrderDetailOldActivity.this,
                                    ComplaintsSucessActivity.class, bundle, -1);
                        } else {
                            bundle.putString("dispute_node_id", disputeNodeId);
                            bundle.putString("order_id", mNewOrder.getOrder_id());
                            PageNavigator.startActivity(OrderDetailOldActivity.this,
                                    ComplaintsListActivity.class, bundle, -1);
                        }
                    }

                    @Override
                    public void onFailure(int code, BaseResponse<ComplaintsResultBean> response) {
                        // Every callback path dismisses the waiting dialog before it shows
                        // anything else.
                        dismissLoadingDialog();
                        showToastIfNotEmpty(response.getMsg());
                    }

                    @Override public void onError(Throwable t) {
                        dismissLoadingDialog();
                        showToastIfNotEmpty(t.getMessage());
                    }
                });
    }

    private void handleOrderAction(String action, final NewOrder order) {
        final Bundle bundle = new Bundle();
        // Concatenating with "" turns a null id into the text "null". The node and stage ids are
        // added only when they are non-null.
        bundle.putString("order_id", order.getOrder_id() + "");
        if (order.getNode_id() != null) {
            bundle.putString("node_id", order.getNode_id() + "");
        }
        if (order.getStage_id() != null) {
            bundle.putString("stage_id", order.getStage_id() + "");
        }
        bundle.putString("stage",order.getStatus());
        bundle.putString("is_new_process",mNewOrder.getIs_newprocess());
        // Dispatches on the displayed button text, so any text that matches no case does nothing.
        switch (action) {
            case "去验收":
                Logger.logError("去验收");
                boolean hasComment = AppUtils.hasSubStatus(mNewOrder, "comment");
                boolean hasCheck = AppUtils.hasSubStatus(mNewOrder, "acceptance");

                // With neither sub-status present only a toast is shown. With both present, the
                // check page and then the evaluation page are started, one after the other.
                if (!hasComment && !hasCheck) {
                    showToastIfNotEmpty("对不起，" + AppUtils.getWorkTypeName(mNewOrder.getNode_id())
                            + "阶段还没有完成，暂时无法查看报告哟");
                }

                if (hasCheck) {
                    PageNavigator.startActivity(OrderDetailOldActivity.this,
                            NewCheckInfoActivity.class, bundle, -1);
                }
                if (hasComment) {
                    if (order.getStatus().equals("8")) {
                        // Status "8" marks the evaluation as a measurement review through
                        // "is_measure".
                        bundle.putBoolean("is_measure", true);
                    }
                    PageNavigator.startActivity(OrderDetailOldActivity.this,
                            NewEvaluationActivity.class, bundle, -1);
                }

                break;
            case "定金支付":
                // Only logs, so this button has no further action.
                Logger.logError("定金支付");
                break;
            case "我要付款":
            case "付首笔40%装修款":
                // Payment requires a "pay" sub-status. The pay stage comes from the order's node
                // id, and if it normalizes to empty the method returns with no feedback to the
                // user.
                if (AppUtils.hasSubStatus(mNewOrder, "pay")) {
                    String mPayStage = AppUtils.normalizeCodeFromString(order.getNode_id());

                    if (StringUtils3.isEmpty(mPayStage)) {
                        return;
                    }

                    bundle.putString("pay_stage", mPayStage);
                    bundle.putString("finance_id",order.getFinance_id());
                    PageNavigator.startActivity(OrderDetailOldActivity.this,
                            NewOrderPayActivity.class, bundle, -1);
                    Logger.logError("我要付款");
                } else {
                    showToastIfNotEmpty("对不起，您还没有验收报告或点评，暂时无法进行下一个阶段的支付哟");
                }
                break;
            case "邀请好友签约，既得¥200装修基金":
                Logger.logError("邀请好友签约，既得¥200装修基金");
                PageNavigator2.shareApp(this, this, null, null, false);
                break;
            case "去点评":
                Logger.logError("去点评");
                // Uses the parsed status, so statuses below 8 (including 0) stop here with a
                // toast.
                if (mOrderStatus < 8) {
                    showToastIfNotEmpty("对不起，工长还没有完成量房，暂时不可以点评哟~");
                    return;
                }
                // A status of "8", or a node id that is empty or "0", marks the evaluation as a
                // measurement review.
                if (order.getStatus().equals("8") ||
                        StringUtils3.isEmpty(order.getNode_id()) || order.getNode_id()
                        .equals("0")) {
                    bundle.putBoolean("is_measure", true);
                }

                PageNavigator.startActivity(OrderDetailOldActivity.this,
                        NewEvaluationActivity.class, bundle, -1);
                break;
            case "联系工长":
                Logger.logError("联系工长");
                if (!StringUtils3.isEmpty(order.getForeman_mobile())) {
                    // Does nothing when there is no foreman mobile number. Otherwise the call
                    // happens only after the dialog is confirmed, with source code 2.
                    showConfirmDialog(R.string.txt_warm_tips_01, R.string.txt_cancel, R.string.txt_call, 2);
                }
                break;
            case "查看工长":
                Logger.logError("查看工长");
                if (!StringUtils3.isEmpty(order.getForeman_id())) {
                    bundle.putSerializable("foreman_id",order.getForeman_id());
                    PageNavigator.startActivity(OrderDetailOldActivity.this,
                            ForemanOnlineDetailActivity.class,bundle, false);
                }
                break;
            case "删除":
                Logger.logError("删除");
                // Deletion waits for confirmation in the dialog, with source code 3.
                showConfirmDialog(R.string.txt_warm_del_order, R.string.txt_cancel, R.string.ensure, 3);
                break;
        }
    }

    //显示对话框
    private void showConfirmDialog(int resMessageId, int resNegativeId, int resPositiveId, final int intDialogFrom) {
        // Builds a two-button confirm dialog. intDialogFrom chooses what the positive button does:
        // 3 deletes the order and 2 dials the foreman. Any other value just closes the dialog.
        dialog = ConfirmDialog.create(this);
        dialog.setTitle(R.string.txt_warm_tips);
        dialog.setMessage(resMessageId);
        dialog.setNegativeButton(resNegativeId, new BaseClickListener(super.pageName, "cancle") {
            @Override
            public void handleClick(View v) {
                dialog.dismiss();
                dialog = null;
            }
        });
        dialog.setPositiveButton(resPositiveId, new BaseClickListener(super.pageName,"delOrder") {
            @Override
            public void handleClick(View v) {
                if(intDialogFrom==3){//删除订单
                    deleteOrder(mNewOrder.getOrder_id());
                    Logger.logError("DIALOG_DEL_ORDER:3");
                }else if(intDialogFrom==2){//打电话
                    AppUtils.dialPhone(OrderDetailOldActivity.this, mNewOrder.getForeman_mobile());
                }
                dialog.dismiss();
                dialog = null;
            }
        });
        dialog.show();
    }
    /**
     * Maps mUseNode to the dispute node id sent with a complaint: "1"→"8", "2"→"14", "3"→"20",
     * "4"→"26", "5"→"32". Statuses below 8 and all other nodes give "1"; for example, status 33
     * has node "8" and so returns "1".
     */
    public String getComplaintNodeId() {
        String disputeNodeId = "1";
        if (mOrderStatus < 8) {
            disputeNodeId = "1";
        } else if (mUseNode != null) {
            // A null node from the order's own id keeps the default.
            if (mUseNode.equals("1")) {
                disputeNodeId = "8";
            } else if (mUseNode.equals("2")) {
                disputeNodeId = "14";
            } else if (mUseNode.equals("3")) {
                disputeNodeId = "20";
            } else if (mUseNode.equals("4")) {
                disputeNodeId = "26";
            } else if (mUseNode.equals("5")) {
                disputeNodeId = "32";
            }
        }
        return disputeNodeId;
    }
    /**
     * 删除订单
     */
    private void deleteOrder(String orderId) {
        showLoadingDialog("订单删除中...");
        // Cancels the order on the server while a loading dialog is shown. Failures only show the
        // server's message or the error text.
        ApiManager.getInstance().getOrderApi().cancelOrder(orderId).enqueue(new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                //发送一个更新订单的广播
                BroadcastHelper.sendBroadcast(OrderDetailOldActivity.this, "action_order_refresh");
                finish();
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(int code, BaseResponse response) {
                showToastIfNotEmpty(response.getMsg());
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable t) {
                showToastIfNotEmpty(t.getMessage());
                dismissLoadingDialog();
            }
        });
    }


    /**
     * Closes this page whenever an "action_order_refresh" broadcast arrives, whichever screen sent
     * it. VdsAgent.onBroadcastReceiver is notified first.
     */
    public class RefreshOrderBroadcastReceiver extends BroadcastReceiver {
        @Override public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            Logger.logError("BroadcastReceiver.ACTION_EVALUATION_CANCEL");
            if (intent.getAction().equals("action_order_refresh")) {
                finish();
            }

        }
    }
}
