/*
 * Shows construction sites on a Baidu map with a matching swipeable gallery, either for one
 * foreman (a foreman id in the extras) or for everything near a location (no foreman id).
 * parseIntent settles the foreman id, name, nearby house and coordinate strings. initListener
 * sends requestConstructionList, and a non-empty reply is cached and drawn by plotSites, while any
 * other outcome goes to showError. setupMapListeners keeps a tapped marker and the selected
 * gallery item in step by index. onActivityResult either redraws the cached list with a state
 * filter or takes a picked house's coordinates and requests again.
 */
package com.cylerio.zxsq.ui.activity.foreman;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.cylerio.api.bean.base.BaseListResponse;
import com.cylerio.api.bean.foreman.ConstructionSiteBean;
import com.cylerio.api.bean.foreman.nearby.NearbySearchHouse;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.ui.activity.solution.ConstructionDetailActivity;
import com.cylerio.zxsq.ui.activity.user.UserCommentActivity;
import com.cylerio.zxsq.widget.MyGallery;
import com.cylerio.zxsq.widget.SearchView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;
import com.cylerio.zxsq.widget.map.BaseMapBean;
import com.cylerio.zxsq.widget.map.NearbyBaiduMap;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCallSupport;
import unnamed.ApiManager;
import unnamed.BaseClickListener;
import unnamed.ForemanConstructionSiteAdapter;
import unnamed.ContextGuard;
import unnamed.ImageLoadOptions;
import unnamed.PageNavigator;
import unnamed.ResponseCallback;
import unnamed.StringUtils3;
import unnamed.ViewStyleUtils;

/**
 * 监理直播的工地
 */
public class ForemanAllConstructionLivingActivityNew extends CopyOfBaseActivity {

    private CommonActionBar actionBar;
    private SearchView searchView;
    private NearbyBaiduMap baiduMap;       //百度地图
    private ForemanConstructionSiteAdapter adapter;
    private GeoCoder geoCoder;

    /**
     * Request code for ConstructionFilterActivity; onActivityResult reads it as this.requestCode
     * because its parameter has the same name.
     */
    private final int requestCode = 101;
    /**
     * Forwarded unchanged to ConstructionDetailActivity when a gallery item is clicked.
     */
    public NearbySearchHouse nearbyHouse;

    private MyGallery foremanGallery;
    private Button locationButton;
    private Button filterButton;


    private String foremanId;
    private String foremanName;
    /**
     * Coordinates are kept as strings; they are sent as-is to the list request and parsed to
     * doubles only when the location button is tapped.
     */
    private String latitude;
    private String longitude;

    private LinearLayout errorLayout;
    private TextView errorContentView;
    private TextView seeCommentView;

    private LocationClient locationClient = null;
    /**
     * Filter index used by plotSites: 0 keeps every site, 1 keeps sites whose isDone is "0", 2
     * keeps sites whose isDone is "1".
     */
    private int filterPosition = 0;

    /**
     * Last non-empty list from the server, kept so a filter change can be redrawn without another
     * request.
     */
    private List<ConstructionSiteBean> constructionSites;
    private ApiCallSupport.ApiCall requestHandle;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (geoCoder != null) {
            geoCoder.destroy();
            geoCoder = null;
        }
        // Cancels any list request still pending when the screen goes away.
        if(requestHandle!=null){
            requestHandle.cancel();
        }
        System.gc();
        ImageLoadOptions.Companion.clearMemoryCache();
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // Every new intent starts unfiltered, even if the previous list had a filter applied.
        filterPosition = 0;
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                nearbyHouse = (NearbySearchHouse) bundle
                        .getSerializable("nearby_house");
                // When no house is passed, an empty one is built from the user point when that is
                // known; only a passed-in house copies its coordinates into the fields.
                if (nearbyHouse == null) {
                    nearbyHouse = new NearbySearchHouse();
                    if(ZxsqApplication.getInstance().getUserPoint()!=null){
                        nearbyHouse.setLat(ZxsqApplication.getInstance().getUserPoint().latitude+"");
                        nearbyHouse.setLng(ZxsqApplication.getInstance().getUserPoint().longitude+"");
                    }
                }else{
                    latitude = nearbyHouse.getLat();
                    longitude = nearbyHouse.getLng();
                }
                foremanId =intent.getExtras().getString("foreman_id");
                foremanName =bundle.getString("foreman_name");
                // Runs after the extras are read, so the coordinates follow resolveCoordinates (the
                // site's for a foreman's list) rather than the house passed in.
                resolveCoordinates();
            }else{
                // Without extras the foreman id keeps its previous value (null on first launch),
                // so resolveCoordinates decides the mode from that.
                resolveCoordinates();
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The adapter is cleared so updateGalleryAdapter builds a new one with the new foreman
        // name; initListener then sends a fresh request for the new coordinates.
        parseIntent(intent);
        adapter = null;
        updateViewVisibility();
        initListener();
        super.onNewIntent(intent);
    }

    /**
     * With no foreman id and a known device location the device position is used, e.g. (30.5,
     * 114.3) becomes "30.5" and "114.3"; in every other case the lat/lng come from the
     * application's site info.
     */
    private void resolveCoordinates() {
        LatLng latLng = ZxsqApplication.getInstance().getLocationLatLng();
        if (StringUtils3.isEmpty(foremanId)&&latLng!=null) {
            latitude = String.valueOf(latLng.latitude);
            longitude = String.valueOf(latLng.longitude);
        }else{
            latitude = ZxsqApplication.getInstance().getSiteInfo().getLat();
            longitude = ZxsqApplication.getInstance().getSiteInfo().getLng();
        }
    }

    @Override
    public void initView() {
        actionBar = (CommonActionBar) findViewById(R.id.ab_foreman_construction_title);
        actionBar.setActionBarTitle("全部直播工地");
        actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        errorLayout = (LinearLayout) findViewById(R.id.ll_error);
        errorContentView = (TextView) findViewById(R.id.tv_error_content);
        seeCommentView = (TextView) findViewById(R.id.tv_to_see_comment);
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setClassName(pageName);
        baiduMap = (NearbyBaiduMap) findViewById(R.id.mapViews);
        foremanGallery = (MyGallery) findViewById(R.id.gl_foreman_list_gy);
        locationButton = (Button) findViewById(R.id.btn_foreman_map_location);
        filterButton = (Button) findViewById(R.id.btn_foreman_construct_filter);
        updateViewVisibility();
    }

    /**
     * Foreman mode shows the action bar and hides the search box and location button; nearby mode
     * does the reverse and, on Lollipop and later, pushes the search box below the status bar and
     * makes the bar transparent. Both modes hide the error layout, which is why a successful reply
     * calls this again to undo showError.
     */
    private void updateViewVisibility() {
        if (!StringUtils3.isEmpty(foremanId)) {
            locationButton.setVisibility(View.GONE);
            filterButton.setVisibility(View.VISIBLE);
            actionBar.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.GONE);
            ViewStyleUtils.setStatusBarColorDefault(R.color.actionbar_bg,this);
        } else {
            locationButton.setVisibility(View.VISIBLE);
            filterButton.setVisibility(View.VISIBLE);
            actionBar.setVisibility(View.GONE);
            searchView.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) searchView.getLayoutParams();
                p.topMargin = CommonActionBar.getStatusBarHeight(this);
                searchView.setLayoutParams(p);
                ViewStyleUtils.setStatusBarColorDefault(R.color.transparent,this);
            }
            searchView.setShowBack(true);
        }
        errorLayout.setVisibility(View.GONE);
        findViewById(R.id.iv_fu).setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Sends the first list request once listeners are set up; onNewIntent reuses this to
        // reload.
        requestConstructionList();
    }

    /**
     * 直播工地
     */
    private void requestConstructionList() {
        // The handle is kept so onDestroy can cancel it; each call cancels the previous request
        // before replacing the handle.
        if(requestHandle!=null){
            requestHandle.cancel();
        }
        requestHandle =  ApiManager.getInstance().getForemanApi().getForemanShowcaseListNew(foremanId, latitude, longitude);
        requestHandle.enqueue(new ResponseCallback<BaseListResponse<ConstructionSiteBean>>() {
            @Override
            public void onFailure(int i, BaseListResponse<ConstructionSiteBean> constructionSiteBeanBaseResponse) {
                // A server failure passes false and a thrown error passes true; getErrorMessage
                // picks the message from that.
                showError(false);
            }

            @Override
            public void onSuccess(BaseListResponse<ConstructionSiteBean> constructionSiteBeanBaseResponse) {
                // A missing data object, a missing list or an empty list are all handled like a
                // failure.
                if (constructionSiteBeanBaseResponse.getData() != null
                        && constructionSiteBeanBaseResponse.getData().list != null
                        && constructionSiteBeanBaseResponse.getData().list.size() > 0) {
                    updateViewVisibility();
                    // Cached before plotting so a later filter result works on the full list, not
                    // the filtered one.
                    constructionSites = constructionSiteBeanBaseResponse.getData().list;
                    plotSites(constructionSiteBeanBaseResponse.getData().list,0);
                } else {
                    showError(false);
                }
            }


            @Override
            public void onError(Throwable throwable) {
                showError(true);
            }
        });
    }

    private void showError(boolean isFailure) {
        // Clears both the map and the gallery, hides the buttons and shows the error text, then
        // puts back only the device-location marker if one is known.
        this.baiduMap.setList(null);
        updateGalleryAdapter(null);
        locationButton.setVisibility(View.GONE);
        filterButton.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.iv_fu).setVisibility(View.VISIBLE);
        errorContentView.setText(getErrorMessage(isFailure));

        LatLng locationLatLng = ZxsqApplication.getInstance().getLocationLatLng();
        if (locationLatLng != null&&baiduMap!=null) {
            this.baiduMap.addMarker(createLocationMarker(locationLatLng));
        }
    }

    /**
     * Also sets the comment link's visibility: it is shown with the "no sites" text, and hidden
     * with the network text when the network is down or the request threw.
     */
    private String getErrorMessage(boolean isFailure) {
        seeCommentView.setVisibility(View.VISIBLE);
        String errorText = "没找到相关工地信息，去看看业主口碑吧~";
        if (!ZxsqApplication.getInstance().isNetworkAvailable()
                || isFailure) {
            seeCommentView.setVisibility(View.GONE);
            errorText = "您的网络信号较差，无法获取工地信息！请检查网络连接是否正常~";
        }
        return errorText;
    }

    @NonNull
    private void plotSites(List<ConstructionSiteBean> list,int filterPosition) {
        if (list == null || list.size() == 0){
            return;
        }
        // Both sync listeners are detached while the map and gallery are refilled and are attached
        // again by setupMapListeners at the end.
        foremanGallery.setOnItemSelectedListener(null);
        baiduMap.setOnNearbyBaiduMapMoveListener(null);
        List<BaseMapBean> mapBeens = new ArrayList<>();
        List<ConstructionSiteBean> siteBeens = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ConstructionSiteBean siteBean = list.get(i);
            BaseMapBean mapBean = new BaseMapBean();
            if (i == 0) {
                mapBean.selected = true;
            }
            if (siteBean != null && !StringUtils3.isEmpty(siteBean.lat)
                    && !StringUtils3.isEmpty(siteBean.lng)) {
                mapBean.imageUrl = siteBean.avatarUrl;
                mapBean.latitude = Double.parseDouble(siteBean.lat);
                mapBean.longitude = Double.parseDouble(siteBean.lng);
                // isDone "1" gets the finished icons; any other value, including null, gets the
                // started icons.
                mapBean.normalIconRes = "1".equals(siteBean.isDone) ? R.drawable.construction_finish_small : R.drawable.construction_start_small;
                mapBean.selectedIconRes = "1".equals(siteBean.isDone) ? R.drawable.construction_finish_big : R.drawable.construction_start_big;
                if(filterPosition == 2 && "1".equals(siteBean.isDone)){
                    mapBeens.add(mapBean);
                    siteBeens.add(siteBean);
                }else if(filterPosition == 1 && "0".equals(siteBean.isDone)){
                    mapBeens.add(mapBean);
                    siteBeens.add(siteBean);
                }else if(filterPosition == 0){
                    mapBeens.add(mapBean);
                    siteBeens.add(siteBean);
                }
            }
        }
        // The device-location marker goes last, after all sites, so the map holds one entry more
        // than the gallery and site indexes still line up.
        LatLng locationLatLng = ZxsqApplication.getInstance().getLocationLatLng();
        if (locationLatLng != null) {
            mapBeens.add(createLocationMarker(locationLatLng));
        }
        baiduMap.setList(mapBeens);
        updateGalleryAdapter(siteBeens);
        setupMapListeners();
    }

    @NonNull
    private BaseMapBean createLocationMarker(LatLng locationLatLng) {
        BaseMapBean mapBean = new BaseMapBean();
        mapBean.longitude = locationLatLng.longitude;
        mapBean.latitude = locationLatLng.latitude;
        mapBean.normalIconRes = R.drawable.ic_main_activity_near_by_selector;
        mapBean.selectedIconRes = R.drawable.ic_main_activity_near_by_selector;
        return mapBean;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        locationButton.setOnClickListener(new BaseClickListener(pageName, "location") {
            @Override
            public void onViewClick(View v) {
                if (ContextGuard.isNetworkConnected(ForemanAllConstructionLivingActivityNew.this)) {
                    // Moves to the stored coordinate strings, which may be the site's or a picked
                    // house's rather than the device position.
                    baiduMap.moveTo(Double.parseDouble(latitude), Double.parseDouble(longitude));
                } else {
                    showToastIfNotEmpty("网络未连接！");
                }
            }
        });
        //筛选
        filterButton.setOnClickListener(new BaseClickListener(pageName, "stateFilter") {
            @Override
            public void onViewClick(View v) {
                Bundle bundle = new Bundle();
                // The current filter is passed so the filter screen can start from it; its choice
                // returns through onActivityResult under requestCode.
                bundle.putInt("param_position",filterPosition);
                PageNavigator.startActivity(ForemanAllConstructionLivingActivityNew.this,
                        ConstructionFilterActivity.class, bundle, requestCode, R.anim.actionsheet_dialog_in, R.anim.actionsheet_dialog_out);
            }
        });

        setupMapListeners();

        foremanGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                trackEvent("constructionClick");
                // Gallery positions index the adapter's items, which are the filtered list passed
                // by plotSites.
                ConstructionSiteBean siteBean = adapter.getItems().get(position);
                Bundle bundle = new Bundle();
                bundle.putString("showcase_id", adapter.getItems().get(position).id);
                bundle.putString("Is_max", siteBean.isDone);
                bundle.putBoolean("IsOrderProcrss", false);
                bundle.putSerializable("nearby_house", nearbyHouse);
                PageNavigator.startActivity(ForemanAllConstructionLivingActivityNew.this,
                        ConstructionDetailActivity.class, bundle,false);
            }
        });
        seeCommentView.setOnClickListener(new BaseClickListener(pageName, "toComment") {
            @Override
            public void onViewClick(View v) {
                PageNavigator.startActivity(ForemanAllConstructionLivingActivityNew.this,
                        UserCommentActivity.class);
            }
        });
    }

    private void setupMapListeners() {
        // A marker tap selects the gallery item at the same index; the bound check uses the
        // gallery count, so the trailing location marker, whose index equals that count, is
        // ignored.
        baiduMap.setOnNearbyBaiduMapMoveListener(new NearbyBaiduMap.OnNearbyBaiduMapMoveListener() {
            @Override
            public void onPositionChanged(int position) {
                if (foremanGallery.getAdapter() != null
                        && position < foremanGallery.getAdapter().getCount()) {
                    trackEvent("mapAnnotationViewClick");
                    foremanGallery.setSelection(position);
                }
            }
        });
        foremanGallery
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int position, long id) {
                        // The reverse direction: selecting a gallery item selects the map entry at
                        // the same index when the map has that many entries.
                        if (baiduMap != null && baiduMap.getData() != null
                                && position < baiduMap.getData().size()) {
                            baiduMap.setPosition(position);
                        }
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {}
                });
    }

    /**
     * Called with null by showError; that hides the gallery but leaves the adapter's old items in
     * place.
     */
    private void updateGalleryAdapter(List<ConstructionSiteBean> items) {
        // The adapter is reused until a new intent clears it; it is bound to the foreman name read
        // when it is created.
        if (adapter == null) {
            adapter = new ForemanConstructionSiteAdapter(this,foremanName);
            foremanGallery.setAdapter(adapter);
        }
        if (foremanGallery.getAdapter() != null
                && foremanGallery.getAdapter().getCount() > 0) {
            // Selection is reset to the first item before new items are set, so a redraw always
            // starts at the start of the list.
            foremanGallery.setSelection(0);
        }
        if (items != null && items.size() > 0) {
            foremanGallery.setVisibility(View.VISIBLE);
            adapter.setItems(items);
        } else {
            foremanGallery.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A filter result only redraws the cached list; if no list has arrived yet, plotSites
        // returns at once.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode && intent != null) {
            int position = intent.getIntExtra("param_construction_select", 0);
            filterPosition = position;
            plotSites(constructionSites,filterPosition);
        }else if (Activity.RESULT_OK == resultCode&&requestCode==5001 && intent != null) {
            nearbyHouse = (NearbySearchHouse) intent.getSerializableExtra("nearby_house");
            if(nearbyHouse!=null){
                latitude = nearbyHouse.getLat();
                longitude = nearbyHouse.getLng();
                searchView.setText(nearbyHouse.getHouseName());
            }
            requestConstructionList();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_foreman_all_construction_living;
    }
}
