/*
 * Shows a paged list of foremen near one location and lets the user either pick one for an order
 * or open a foreman's online detail page. parseIntent resolves the location into nearbyHouse and
 * lat/lng, which initView uses for the title and loadForemanList uses for each query. Pull refresh
 * resets pageIndex to 1 and replaces the adapter items, while load-more advances pageIndex and
 * appends, stepping back on failure. In choice mode a tap broadcasts the pick and opens the
 * foreman detail for result; onActivityResult then posts the kept pick on EventBus and closes,
 * while going back posts a blank ForemanToOrder instead.
 */
package com.cylerio.zxsq.ui.activity.norder;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.foreman.ForemanBean;
import com.cylerio.api.bean.foreman.ForemanListBean;
import com.cylerio.api.bean.foreman.nearby.NearbySearchHouse;
import com.cylerio.api.bean.product.ForemanToOrder;
import com.cylerio.api.bean.site.SiteInfo;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.constants.AppConstants;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.ui.activity.foreman.ForemanOnlineDetailActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.XListView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.ApiCallSupport;
import unnamed.ApiManager;
import unnamed.BaseClickListener;
import unnamed.BaseItemClickListener;
import unnamed.BroadcastHelper;
import unnamed.DeviceInfoHelper;
import unnamed.ForemanAdapter;
import unnamed.HousingQueryParams;
import unnamed.MessageDialog2;
import unnamed.PageNavigator;
import unnamed.StringUtils3;
import unnamed.ViewStyleUtils;

public class OrderForemanListActivity extends CopyOfBaseActivity {

    /**
     * Coordinates sent with every list query, taken from nearbyHouse, the app's site info or the
     * current user point in parseIntent.
     */
    private String lat;
    private String lng;
    private XListView listView;
    private ForemanAdapter adapter;
    /**
     * Last data flag read from the server response; empty, or anything other than "1", means there
     * are no foremen to show.
     */
    protected String listStatus;
    private CommonActionBar actionBar;
    /**
     * Request code for the foreman detail page; the click handler passes the same literal 1001,
     * and onActivityResult compares against this.requestCode because its own parameter has the
     * same name.
     */
    private final int requestCode = 1001;
    /**
     * Foreman picked in choice mode, kept until the detail page returns; it is cleared when that
     * page returns without confirming the pick.
     */
    private ForemanToOrder selectedOrder;
    private DataLoadingLayout loadingLayout;

    /**
     * 1-based page requested next: refresh sets it to 1, load-more increments it, and a failed
     * load-more decrements it back.
     */
    private int pageIndex = 1;
    public NearbySearchHouse nearbyHouse;

    /**
     * When true, a tap selects the foreman for the order flow; when false, it opens the online
     * detail page with the whole list.
     */
    private boolean nearbyHouseChoice = false;

    /**
     * Forwarded to the detail page only when true.
     */
    private boolean isOrderProcess = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_foreman_list;
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                nearbyHouseChoice = extras.getBoolean("nearby_house_choice", false);
                isOrderProcess = extras.getBoolean("is_order_process", false);

                if (extras.containsKey("nearby_house")) {
                    nearbyHouse = (NearbySearchHouse) extras.getSerializable("nearby_house");
                    if (nearbyHouse != null) {
                        lat = nearbyHouse.getLat();
                        lng = nearbyHouse.getLng();
                    } else {
                        useSiteInfo();
                    }
                } else {
                    useSiteInfo();
                }

            } else {
                useSiteInfo();
            }
        }
    }

    /**
     * Builds nearbyHouse from the app's last user point; the doubles become strings by
     * concatenation, and the street serves as both address and name.
     */
    private void useCurrentLocation() {
        nearbyHouse = new NearbySearchHouse();
        lat = ZxsqApplication.getInstance().getUserPoint().latitude + "";
        lng = ZxsqApplication.getInstance().getUserPoint().longitude + "";
        nearbyHouse.setLat(lat);
        nearbyHouse.setLng(lng);
        nearbyHouse.setHouseAddress(ZxsqApplication.getInstance().getLocationStreet());
        nearbyHouse.setHouseName(ZxsqApplication.getInstance().getLocationStreet());
        nearbyHouse.setCity(ZxsqApplication.getInstance().getLocationCity());
    }

    /**
     * Falls back to the current location when the app has no site info; otherwise it uses the site
     * coordinates with an empty address and name, so the second line of the title is blank.
     */
    private void useSiteInfo() {
        SiteInfo info = ZxsqApplication.getInstance().getSiteInfo();
        if (info == null) {
            useCurrentLocation();
        } else {
            nearbyHouse = new NearbySearchHouse();
            lat = info.getLat();
            lng = info.getLng();
            nearbyHouse.setLat(lat);
            nearbyHouse.setLng(lng);
            nearbyHouse.setHouseAddress("");
            nearbyHouse.setHouseName("");
            nearbyHouse.setCity(info.getArea_name());
        }
    }

    @Override
    public void initView() {
        actionBar = (CommonActionBar) findViewById(R.id.common_actionbar);
        actionBar.setLeftImgBtnWithListener(R.drawable.back, new BaseClickListener(pageName, "finish") {
            @Override
            public void handleClick(View v) {
                onBackPressed();
            }
        });
        actionBar.setTitleEms(30, 2);
        actionBar.getmTvTitle().setGravity(Gravity.CENTER);

        // Relies on nearbyHouse having been set by parseIntent. The first four characters are the
        // fixed heading and get size 16; the rest, the newline plus the house name, gets size 10.
        // For a three-character house name the text is 8 long, with spans 0–4 and 4–8.
        SpannableString titleText = new SpannableString("附近工长\n" + nearbyHouse.getHouseName());
        ViewStyleUtils.applySpan(titleText, 16, R.color.color_333333, 0, 4, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        ViewStyleUtils.applySpan(titleText, 10, R.color.color_333333, 4, titleText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        actionBar.setActionBarTitle(titleText);
    }

    @Override
    public void onBackPressed() {
        // A blank ForemanToOrder is posted on every back press, so EventBus subscribers receive an
        // event even when nothing was picked.
        EventBus.getDefault().post(new ForemanToOrder());
        super.onBackPressed();
    }

    @Override
    public void initData() {
        loadingLayout = (DataLoadingLayout) findViewById(R.id.data_Loading_layout);

        listView = (XListView) findViewById(R.id.xlistview_vertical);
        adapter = new ForemanAdapter(this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new BaseItemClickListener(pageName,
                "itemClick") {
            @Override
            public void handleItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Null beans are ignored, and in choice mode so are foremen with an empty
                // foremanId.
                ForemanBean bean = (ForemanBean) parent.getAdapter().getItem(position);
                if (bean != null) {
                    if (nearbyHouseChoice) {
                        Bundle bundle = new Bundle();
                        if (!StringUtils3.isEmpty(bean.foremanId)) {
                            ForemanToOrder convertToOrder = convertToOrder(bean);
                            bundle.putSerializable("foreman", convertToOrder);

                            // A foreman whose isMax is "1" gets the full-appointment dialog and
                            // nothing else. Any other value broadcasts the pick under
                            // action_order_process, keeps it in selectedOrder and opens the detail
                            // page for result with code 1001.
                            if (bean.isMax.equals("1")) {
                                showAppointFullDialog(bundle);
                            } else {
                                BroadcastHelper.sendBroadcastWithExtras(OrderForemanListActivity.this,
                                        "action_order_process", bundle);
                                selectedOrder = convertToOrder;
                                PageNavigator.openForemanDetail(OrderForemanListActivity.this, convertToOrder.getForeman_id()
                                        , "APP_PRODUCT_COMMENT", 1001);
                            }

                        }
                    } else {
                        Bundle bundle = new Bundle();
                        if (isOrderProcess) {
                            bundle.putBoolean("is_order_process", isOrderProcess);
                        }
                        bundle.putSerializable("nearby_house", nearbyHouse);
                        bundle.putString("foreman_id", bean.foremanId);
                        bundle.putString("foreman_name", bean.realName);
                        // The current adapter list goes along under foreman_map_foreman_list only
                        // when it has items.
                        if (adapter != null
                                && adapter.getItems().size() > 0) {
                            bundle.putSerializable("foreman_map_foreman_list", (Serializable)
                                    adapter.getItems());
                        }

                        DeviceInfoHelper.putPushOtherExtras(bundle, "", "", bean.foremanId, "");
                        bundle.putString("FROM_FORMAN_LIST_FRAGMENT",
                                "FROM_FORMAN_LIST_FRAGMENT");
                        PageNavigator.startActivity(OrderForemanListActivity.this, ForemanOnlineDetailActivity
                                .class, bundle, false);
                    }
                }
            }
        });
        // Only refresh is switched on here; pull-to-load and automatic load-more are off.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setAutoLoadMoreEnable(false);
        listView.setAutoRefreshEnable(true);
        listView.setXListViewListener(new XListView.OnListDataListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadForemanList(AppConstants.XListRefreshType.ON_PULL_REFRESH);
            }

            @Override
            public void onLoadMore() {
                // Advances to the next page before loading; loadForemanList appends on success and
                // undoes this increment on failure.
                pageIndex++;
                loadForemanList(AppConstants.XListRefreshType.ON_LOAD_MORE);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for code 1001 are handled; a null data intent leaves selectedOrder as it
        // was.
        if (requestCode == this.requestCode) {
            if (data != null) {
                boolean param_select_foreman = data.getBooleanExtra("param_select_foreman", false);
                // On a confirmed pick, the kept order is posted on EventBus and this page closes;
                // otherwise the kept order is dropped.
                if (param_select_foreman) {
                    if (selectedOrder != null) {
                        EventBus.getDefault().post(selectedOrder);
                    }
                    finish();
                } else {
                    selectedOrder = null;
                }
            }
        }
    }


    /**
     * Both the message and the button lead to closing this page; the dialog is created,
     * configured and shown here.
     */
    private void showAppointFullDialog(final Bundle bundle) {
        final MessageDialog2 dialog = MessageDialog2.create(this);
        String title = getString(R.string.txt_appoint_full_title);
        String msg = getString(R.string.txt_appoint_full_msg);
        // Title and message are joined into one message string; the single button closes the
        // dialog and then the page.
        dialog.setMessage(title + msg);
        dialog.setPositiveButton(R.string.txt_appoint, new BaseClickListener(pageName, "continueappoint") {
            @Override
            public void handleClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();

    }


    /**
     * Copies the list bean into the order type. An avatar or name that StringUtils3 reports as
     * empty is stored as "", and the other fields are copied as they are.
     */
    private ForemanToOrder convertToOrder(ForemanBean bean) {
        ForemanToOrder order = new ForemanToOrder();
        String avatar = bean.avatarImg;
        String name = bean.realName;
        if (StringUtils3.isEmpty(avatar)) {
            avatar = "";
        }
        if (StringUtils3.isEmpty(name)) {
            name = "";
        }
        order.setForeman_id(bean.foremanId);
        order.setAvatar_img(avatar);
        order.setReal_name(name);
        order.setRank_level(bean.rankLevel);
        order.setWork_age(bean.workAge);
        order.setComment_num(bean.commentNum);
        order.setIs_max(bean.isMax);
        return order;
    }


    /**
     * Builds one query from the site id, lat/lng, pageIndex and the house name (empty when
     * nearbyHouse or its name is missing), then applies the result according to refreshType.
     */
    private void loadForemanList(final AppConstants.XListRefreshType refreshType) {
        String houseName = nearbyHouse == null ? "" : StringUtils3.defaultIfEmpty(nearbyHouse.getHouseName(), "");
        HousingQueryParams params = new HousingQueryParams(ZxsqApplication.getInstance().getSiteInfo()
                .getSite_id(), lat, lng, pageIndex, "2", 20, houseName);
        ApiManager.getInstance()
                .getForemanList(params)
                .subscribe(new ApiCallSupport.ApiObserver<BaseResponse<ForemanListBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<ForemanListBean> result) {
                        // The loading layout and the matching list indicator are stopped before
                        // any data check, so they end even when the answer is empty.
                        loadingLayout.hide();
                        if (AppConstants.XListRefreshType.ON_PULL_REFRESH == refreshType) {
                            listView.stopRefresh();
                        } else {
                            listView.stopLoadMore();
                        }
                        if (result != null) {
                            // isture is the server's data flag; an empty flag clears the list on
                            // a refresh and ends the handling.
                            listStatus = result.data == null ? null : result.data.isture;
                            if (StringUtils3.isEmpty(listStatus)) {
                                if (AppConstants.XListRefreshType.ON_PULL_REFRESH == refreshType) {
                                    // On an empty refresh result the old items are cleared.
                                    adapter.setItems(new ArrayList<ForemanBean>());
                                }
                                return;
                            }
                            // 1为有数据，不为1为无有数据
                            if (listStatus.equals("1")) {
                                List<ForemanBean> forList = result.data.foremanList;
                                if (forList != null && forList.size() > 0) {
                                    // Refresh replaces the items, while load-more appends after
                                    // the pages already shown; two successful loads show the first
                                    // page from refresh followed by the second appended.
                                    if (AppConstants.XListRefreshType.ON_PULL_REFRESH == refreshType) {
                                        adapter.setItems(forList);
                                    } else {
                                        adapter.appendItems(forList);
                                    }
                                } else {
                                    // An empty list, a flag other than "1" or a null response
                                    // clear the list only on refresh; a load-more keeps what is
                                    // already shown.
                                    if (AppConstants.XListRefreshType.ON_PULL_REFRESH == refreshType) {
                                        adapter.setItems(new ArrayList<ForemanBean>());
                                    }
                                }
                            } else {
                                if (AppConstants.XListRefreshType.ON_PULL_REFRESH == refreshType) {
                                    adapter.setItems(new ArrayList<ForemanBean>());
                                }
                            }
                        } else {
                            if (AppConstants.XListRefreshType.ON_PULL_REFRESH == refreshType) {
                                adapter.setItems(new ArrayList<ForemanBean>());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // A failed refresh with nothing shown displays the error text and a reload
                        // button, and reload restarts from page 1; when items are already shown, a
                        // toast is used instead.
                        if (AppConstants.XListRefreshType.ON_PULL_REFRESH == refreshType) {
                            if (adapter.getCount() == 0) {
                                loadingLayout.showErrorText(e.getMessage());
                                loadingLayout.setOnReloadClickListener(new View.OnClickListener() {
                                    @Override
                                    @Instrumented
                                    public void onClick(View v) {
                                        VdsAgent.onClick(this, v);
                                        pageIndex = 1;
                                        loadForemanList(AppConstants.XListRefreshType.ON_PULL_REFRESH);
                                    }
                                });
                            } else {
                                showToastIfNotEmpty("");
                            }
                        } else {
                            // A failed load-more steps pageIndex back so the next attempt asks for
                            // the same page: if page 3 fails, pageIndex returns to 2 and the next
                            // onLoadMore asks for 3 again.
                            pageIndex--;
                            showToastIfNotEmpty("");
                        }
                    }
                });
    }

}
