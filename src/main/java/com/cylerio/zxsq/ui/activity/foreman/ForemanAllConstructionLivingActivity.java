/*
 * Shows the construction sites returned for a house location or foreman as markers on a Baidu map,
 * with a swipeable gallery of the same sites underneath. A successful site-list response starts
 * device location, inflates the map layout on first use, and then draws one marker per site and
 * fills the gallery. Local broadcasts switch the static filterType and redraw the markers for all,
 * working or finished sites. Selecting or clicking in the gallery and tapping markers keep the
 * gallery selection, the highlighted marker icon and the map centre in step. A reverse-geocode
 * listener and a diff-based updater can also place nearby-foreman markers on the same map.
 */
package com.cylerio.zxsq.ui.activity.foreman;

import com.nostra13.universalimageloader.core.ImageLoader;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.foreman.ConstructionSiteBean;
import com.cylerio.api.bean.foreman.ForemanBean;
import com.cylerio.api.bean.foreman.nearby.NearbyForeman;
import com.cylerio.api.bean.foreman.nearby.NearbyForemanList;
import com.cylerio.api.bean.foreman.nearby.NearbySearchHouse;
import com.cylerio.api.bean.site.SiteInfo;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.ui.activity.solution.ConstructionDetailActivity;
import com.cylerio.zxsq.widget.MyGallery;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.PageNavigator;
import unnamed.ApiCallback;
import unnamed.BroadcastHelper;
import unnamed.ForemanGalleryAdapter;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.NumberParser;
import unnamed.SiteHelper;
import unnamed.SiteGalleryAdapter;
import unnamed.SiteListRequest;
import unnamed.StringUtils3;
import unnamed.ToastUtils;
import unnamed.TrackClickListener;
import unnamed.TrackedItemClickListener;
import unnamed.AppUtils;
import unnamed.ApiManager;
import unnamed.ResponseCallback;
import unnamed.ApiCallSupport;

/**
 * 全部施工现场地图
 */
public class ForemanAllConstructionLivingActivity extends CopyOfBaseActivity {
    private CommonActionBar actionBar;
    private MapView mapView;
    /**
     * Static, so the value outlives any single instance; onCreate resets it to 0 (all sites), and
     * the filter receiver sets 1 (working) or 2 (finished) before redrawing markers with
     * addSiteMarker.
     */
    public static int filterType = 0;

    private View mapLayout;
    private Button locateButton;
    private Button filterButton;
    /**
     * Holds the site gallery; it is created only in initGallery, after the first successful site
     * response, so every method that touches it relies on that load having completed.
     */
    private MyGallery gallery;
    // ///////////////////////百度地图//////////////////////////
    private BaiduMap baiduMap;
    // 定位SDK的核心类
    private LocationClient locationClient = null;
    // 当前经纬度
    private LatLng currentLatLng;
    // 从intent解析到的经纬度
    private String searchLat;
    private String searchLng;
    // 从intent解析到的房屋对象
    public NearbySearchHouse searchHouse;
    // 地图内搜索得到的房屋对象
    private NearbySearchHouse geoSearchHouse;
    // 几何编码，反地址解析
    private GeoCoder geoCoder;

    // 地图相关的Flags
    private boolean canAutoRefresh = true;

    // 标识图标
    private BitmapDescriptor normalForemanIcon;
    private BitmapDescriptor selectedForemanIcon;
    private BitmapDescriptor locationIcon;
    private BitmapDescriptor workingIcon;
    private BitmapDescriptor workingSelectedIcon;
    private BitmapDescriptor finishedIcon;
    private BitmapDescriptor finishedSelectedIcon;
    private BitmapDescriptor waitingIcon;
    private BitmapDescriptor waitingSelectedIcon;
    private int iconHeight;
    private List<Marker> siteMarkers = new ArrayList<Marker>();
    /**
     * Every MarkerOptions drawn by addSiteMarker is kept here so the gallery selection handler can
     * clear the map and redraw the same set with one icon swapped; it is cleared whenever a full
     * redraw starts.
     */
    private List<MarkerOptions> siteMarkerOptions = new ArrayList<MarkerOptions>();

    private String houseName;

    // 匠人
    private HashMap<String, Marker> foremanMarkers;

    /**
     * Clones of the foremen currently drawn on the map, used by updateForemanMarkers to compute
     * what was added or removed since the previous response.
     */
    private List<NearbyForeman> cachedForemen;

    /**
     * Scratch lists rebuilt on each updateForemanMarkers call: foremen new in this response, those
     * no longer present, and those present in both.
     */
    private List<NearbyForeman> addedForemen;

    private List<NearbyForeman> removedForemen;

    private List<NearbyForeman> retainedForemen;

    private boolean foremenShown;

    /**
     * Kept so a later reverse-geocode result can cancel a still-running nearby-foreman request
     * before it starts a new one.
     */
    private ApiCallSupport.ApiCall nearbyForemanTask;

    /**
     * Number of sites in the last successful response as text, "0" when the list was empty.
     */
    private String siteCount = "0";
    /**
     * Filled by classifySites from siteList; the filter receiver hands one of these to siteAdapter
     * depending on the chosen filter.
     */
    List<ConstructionSiteBean> allSites;
    List<ConstructionSiteBean> workingSites;
    List<ConstructionSiteBean> completedSites;
    private ForemanGalleryAdapter foremanAdapter;
    private SiteGalleryAdapter siteAdapter;
    /**
     * Set to the current time after each successful site-list load.
     */
    private long lastUpdateTime;
    private String foremanName;
    private String foremanId;
    /**
     * Position of the last marker tapped while the gallery was hidden; onAnimationEnd reuses it to
     * find the matching site.
     */
    private LatLng markerLatLng;
    private boolean isOrderProcess;
    /**
     * The foreman marker currently showing selectedForemanIcon, so highlightForemanMarker can put
     * the normal icon back on it when another one is chosen.
     */
    private Marker selectedMarker;
    private BroadcastReceiver filterReceiver;
    /**
     * Full, uncapped site list from the last non-empty response; the filter receiver redraws
     * markers from this list rather than from the gallery data.
     */
    private List<ConstructionSiteBean> siteList;
    protected List<NearbyForeman> nearbyForemen;

    /**
     * Reused across calls: loadConstructionSites empties it and rebuilds a bracketed,
     * comma-separated list of foreman ids.
     */
    private StringBuilder foremanIdsBuilder = new StringBuilder();
    private List<ForemanBean> foremanList;

    /**
     * Resets the static filter before anything is drawn, builds the action bar, requests the site
     * list and then registers for filter broadcasts; the markers are drawn only once the response
     * arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filterType = 0;
        setContentView(R.layout.activity_foreman_all_construction_living);
        initActionBar();
        initSiteData();
        registerFilterReceiver();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_foreman_all_construction_living;
    }

    /**
     * Releases the map view, the geocoder and the location client, announces that the map page has
     * finished, unregisters the filter receiver and drops cached images.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
            // Nulling mapView matters beyond cleanup: LocationListener returns early when mapView
            // is null, so a location fix that arrives after destruction does not touch the
            // released map.
            baiduMap = null;
            mapView = null;
        }
        if (geoCoder != null) {
            geoCoder.destroy();
            geoCoder = null;
        }
        if (locationClient != null) {
            locationClient.stop();
        }
        // Sent as a broadcast so that other screens listening for "action_map_finish" can react
        // once this page is gone.
        BroadcastHelper
                .sendBroadcast(ForemanAllConstructionLivingActivity.this,
                        "action_map_finish");
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(filterReceiver);
        // Only asks the VM for a collection; clearing the image loader's memory cache frees the
        // gallery images immediately.
        System.gc();
        ImageLoader.getInstance().clearMemoryCache();
    }

    /**
     * 初始化Intent数据
     */
    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // Everything below runs only when the intent has extras; with no extras, searchHouse,
        // foremanId and foremanList keep their defaults, and loadConstructionSites reads
        // searchHouse directly.
        if (getIntent() != null) {
            final Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                isOrderProcess = getIntent().getBooleanExtra(
                        "is_order_process", false);
                searchHouse = (NearbySearchHouse) bundle
                        .getSerializable("nearby_house");
                // With no house passed in, a blank house is built and given the app's last known
                // position, if any, as decimal strings; searchLat and searchLng stay unset, so
                // LocationListener will centre on the device fix instead.
                if (searchHouse == null) {
                    searchHouse = new NearbySearchHouse();
                    if (ZxsqApplication.getInstance().getCurrentLatLng() != null) {
                        searchHouse.setLat(""
                                + ZxsqApplication.getInstance().getCurrentLatLng().latitude);
                        searchHouse.setLng(""
                                + ZxsqApplication.getInstance().getCurrentLatLng().longitude);
                    }
                } else {
                    houseName = searchHouse.getHouseName();
                    searchLat = searchHouse.getLat();
                    searchLng = searchHouse.getLng();
                }
                // May be null when the caller passes no foreman; it is sent unchanged in the
                // site-list request.
                foremanId = getIntent().getExtras().getString("foreman_id");
                foremanList = (List<ForemanBean>) intent
                        .getSerializableExtra("foreman_map_foreman_list");
                // Defaulting to an empty list means the id builder in loadConstructionSites
                // produces "[]" rather than failing.
                if (foremanList == null) {
                    foremanList = new ArrayList<>();
                }

                foremanName = bundle.getString("foreman_name");
            }
        }
    }

    /**
     * Indirection over loadConstructionSites; the network request it starts is what eventually
     * builds the map and gallery.
     */
    private void initSiteData() {
        loadConstructionSites();
    }

    /**
     * 注册广播接收者
     */
    private void registerFilterReceiver() {
        // Expects a successful site load to have run first, because siteAdapter and the three
        // filtered lists are created only then. Each filter action follows the same steps: forget
        // the recorded marker options, set filterType, give the gallery the matching subset, clear
        // the map and redraw every site in siteList so addSiteMarker can skip the ones the new
        // filter excludes.
        filterReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("action_order_process")) {

                } else if (intent.getAction().equals(
                        "action_close_foreman_list")) {
                    ForemanAllConstructionLivingActivity.this.finish();
                } else if (intent.getAction().equals("action_filter_all")) {
                    // Cleared before redrawing because addSiteMarker appends to this list; without
                    // it, the gallery selection handler would redraw markers from the previous
                    // filter as well.
                    siteMarkerOptions.clear();
                    filterType = 0;
                    siteAdapter.setData(allSites);
                    // 重设地图上筛选出来那一类别的图标
                    if (baiduMap != null)
                        baiduMap.clear();
                    // Iterates the full siteList, not the capped gallery data, so a filter can
                    // draw more than the 50 markers showSitesOnMap allows.
                    if (siteList != null && siteList.size() > 0) {
                        for (int i = 0; i < siteList.size(); i++) {
                            addSiteMarker(siteList.get(i), filterType);
                        }
                    }

                } else if (intent.getAction().equals("action_filter_is_working")) {
                    siteMarkerOptions.clear();
                    filterType = 1;
                    siteAdapter.setData(workingSites);
                    // 重设地图上筛选出来那一类别的图标
                    if (baiduMap != null)
                        baiduMap.clear();
                    if (siteList != null && siteList.size() > 0) {
                        for (int i = 0; i < siteList.size(); i++) {
                            addSiteMarker(siteList.get(i), filterType);
                        }
                    }

                } else if (intent.getAction().equals("action_filter_complete")) {
                    siteMarkerOptions.clear();
                    filterType = 2;
                    siteAdapter.setData(completedSites);
                    // 重设地图上筛选出来那一类别的图标
                    if (baiduMap != null)
                        baiduMap.clear();
                    if (siteList != null && siteList.size() > 0) {
                        for (int i = 0; i < siteList.size(); i++) {
                            addSiteMarker(siteList.get(i), filterType);
                        }
                    }

                }
            }
        };

        // "action_close_foreman_list" closes this screen; "action_order_process" is registered but
        // no action is taken on it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_order_process");
        filter.addAction("action_close_foreman_list");
        filter.addAction("action_filter_all");// 全部
        filter.addAction("action_filter_is_working");// 进行中
        filter.addAction("action_filter_complete");// 已完工
        LocalBroadcastManager.getInstance(this).registerReceiver(filterReceiver,
                filter);
    }

    /**
     * 加载全部施工现场
     */
    private void loadConstructionSites() {
        // Example: foreman ids "7" and "9" give "[7,9]"; an empty list gives "[]". The first
        // element is appended without a leading comma.
        foremanIdsBuilder.setLength(0);
        foremanIdsBuilder.append("[");
        if (foremanList != null)
            for (int i = 0; i < foremanList.size(); i++) {
                if (i == 0) {
                    foremanIdsBuilder.append(foremanList.get(i).foremanId);
                } else {
                    foremanIdsBuilder.append(",").append(
                            foremanList.get(i).foremanId);
                }

            }
        foremanIdsBuilder.append("]");
        // searchHouse must already be non-null here, which parseIntent ensures whenever the intent
        // carried extras.
        SiteListRequest siteListRequest = new SiteListRequest(searchHouse.getLat(), searchHouse.getLng(),
                foremanId);
        ApiManager.getInstance().getSiteList(siteListRequest).enqueue(
                new ResponseCallback<BaseResponse<ConstructionSiteBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<ConstructionSiteBean> response) {
                        // Location starts on every successful reply, before the status is checked,
                        // so the map recentres on the device even when the status is not success.
                        startLocation();
                        if (response != null && response.status == ResponseCallback.STATUS_SUCCESS) {
                            // A 200 reply with a null item list is treated as an empty one.
                            if (response.items != null && response.items.size() > 0) {
                                siteList = response.items;
                                classifySites();

                                siteCount = "" + response.items.size();
                            } else {
                                siteCount = "0";
                                ToastUtils.showToast(
                                        ForemanAllConstructionLivingActivity.this,
                                        "没有数据了！！！！！！！");
                            }

                            // The map layout is inflated from a ViewStub only once; after that the
                            // same views are reused and just made visible again.
                            if (mapLayout == null) {
                                // 第一次加载该页面的步骤
                                lastUpdateTime = System.currentTimeMillis();
                                ViewStub stub = (ViewStub) findViewById(R.id.viewstub_foreman_list_map);
                                mapLayout = stub.inflate();

                                // Order matters: icons must exist before markers are drawn, and
                                // initMapView assigns baiduMap and initGallery creates gallery and
                                // siteAdapter, which the steps right after this block use.
                                loadMarkerIcons();
                                initGeoCoder();
                                initMapView(mapLayout);
                                initGallery(mapLayout);

                            } else {
                                lastUpdateTime = System.currentTimeMillis();
                                mapLayout.setVisibility(View.VISIBLE);
                            }

                            // Clears every overlay, including foreman and location markers, so the
                            // site markers drawn next are the only ones on the map.
                            if (baiduMap != null)
                                baiduMap.clear();

                            gallery.setVisibility(View.VISIBLE);

                            if (response.items != null) {
                                showSitesOnMap(response.items);
                            } else {
                                showSitesOnMap(null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        ToastUtils.showError(t);
                    }
                });

    }

    /**
     * 显示（合并）所有的工地到地图上
     *
     * @param foremen ：合并的同住该小区的工地集合
     */
    private void showSitesOnMap(List<ConstructionSiteBean> foremen) {
        // Prefers the reverse-geocoded house when one exists, otherwise the house from the intent.
        // Nothing is drawn, and the gallery is not touched, if that house lacks coordinates.
        NearbySearchHouse temp;
        if (geoSearchHouse == null) {
            temp = searchHouse;
        } else {

            temp = geoSearchHouse;
        }
        if (StringUtils3.isEmpty(temp.getLat())
                || StringUtils3.isEmpty(temp.getLng()))
            return;

        // Double.valueOf throws NumberFormatException for non-numeric text, so the coordinates
        // must be plain decimal strings.
        LatLng searchLatLng = new LatLng(
                Double.valueOf(temp.getLat()),
                Double.valueOf(temp.getLng()));
        // A null list counts as empty. The caller passes null when response.items is null.
        if (foremen == null || foremen.size() == 0) {
            showSiteGallery(null);
            // With no sites the gallery is hidden and the camera is left where it was.
            canAutoRefresh = false;
        } else {
            // Example: 73 sites give a 50-element view of the same list; the gallery and the
            // markers both use only those first 50.
            if (foremen.size() > 50) {
                foremen = foremen.subList(0, 50);
            }
            showSiteGallery(foremen);
            // Both lists are cleared so the recorded options match exactly the markers about to be
            // drawn.
            siteMarkerOptions.clear();
            siteMarkers.clear();
            for (ConstructionSiteBean foreman : foremen) {
                addSiteMarker(foreman, filterType);
            }

            // Centres on the searched house, not on the sites, at zoom 15.
            MapStatusUpdate update = MapStatusUpdateFactory
                    .newMapStatus(new MapStatus.Builder().target(searchLatLng)
                            .zoom(15).build());
            baiduMap.animateMapStatus(update);
        }
    }

    /**
     * Splits siteList into three lists used by the filter broadcasts. isDone "0" means working and
     * "1" means finished. Any other value, including null, appears only under "all".
     */
    public void classifySites() {
        // New lists on every call, so results from an earlier response never mix with the current
        // one.
        allSites = new ArrayList<>();
        workingSites = new ArrayList<>();
        completedSites = new ArrayList<>();
        for (ConstructionSiteBean siteBean : siteList) {
            //全部施工现场
            allSites.add(siteBean);
            //施工中的施工现场
            if ("0".equals(siteBean.isDone)) {
                workingSites.add(siteBean);
            } else if ("1".equals(siteBean.isDone)) {//已完工的施工现场
                completedSites.add(siteBean);
            }
        }
    }

    /**
     * 添加工地图标到地图上：注意，完工的地图用完成的图标，未完工和正在施工的用正在施工的图标
     *
     * @param foreman
     * @param siteType
     */
    public void addSiteMarker(ConstructionSiteBean foreman, int siteType) {
        // Sites without both coordinates are skipped. Icon by filter: under 0, isDone "1" gets the
        // finished icon and every other value, empty included, the working icon; under 1, "1" is
        // skipped and everything else is drawn as working; under 2, only "1" is drawn, as
        // finished. Needs baiduMap and the icons to be initialised. Example: isDone "0" under
        // filter 2 draws nothing.
        if (foreman != null) {
            switch (siteType) {
                case 0://全部施工现场
                    if (StringUtils3.isEmpty(foreman.lat)
                            || StringUtils3.isEmpty(foreman.lng)) {
                        return;
                    }
                    LatLng latLng = new LatLng(
                            Double.valueOf(foreman.lat),
                            Double.valueOf(foreman.lng));
                    // An empty isDone falls through the empty branch to the working-icon code
                    // below, the same as any value other than "1".
                    if (StringUtils3.isEmpty(foreman.isDone)) {
                    } else if (foreman.isDone.equals("1")) {
                        MarkerOptions finishedMarkerOptions = new MarkerOptions()
                                .icon(finishedIcon).position(latLng)
                                .title("已完工");
                        siteMarkerOptions.add(finishedMarkerOptions);
                        baiduMap.addOverlay(finishedMarkerOptions);
                        break;
                    }
                    MarkerOptions workingMarkerOptions = new MarkerOptions()
                            .icon(workingIcon).position(latLng).title("施工中");
                    siteMarkerOptions.add(workingMarkerOptions);
                    baiduMap.addOverlay(workingMarkerOptions);
                    break;
                case 1://施工中的施工现场
                    if (StringUtils3.isEmpty(foreman.lat)
                            || StringUtils3.isEmpty(foreman.lng)) {
                        return;
                    }
                    LatLng workingLatLng = new LatLng(
                            Double.valueOf(foreman.lat),
                            Double.valueOf(foreman.lng));
                    // Only finished sites leave early here; all others, including an empty isDone,
                    // reach the working marker below.
                    if (StringUtils3.isEmpty(foreman.isDone)) {
                    } else if (foreman.isDone.equals("1")) {
                        break;
                    }
                    MarkerOptions workingMarkerOptions1 = new MarkerOptions()
                            .icon(workingIcon).position(workingLatLng).title(
                                    "施工中");
                    siteMarkerOptions.add(workingMarkerOptions1);
                    baiduMap.addOverlay(workingMarkerOptions1);
                    break;

                case 2://已完工的施工现场
                    if (StringUtils3.isEmpty(foreman.lat)
                            || StringUtils3.isEmpty(foreman.lng)) {
                        return;
                    }
                    LatLng finishedLatLng = new LatLng(
                            Double.valueOf(foreman.lat),
                            Double.valueOf(foreman.lng));
                    // When isDone is empty or anything other than "1", this case ends without
                    // drawing.
                    if (StringUtils3.isEmpty(foreman.isDone)) {
                    } else if (foreman.isDone.equals("1")) {
                        MarkerOptions finishedMarkerOptions = new MarkerOptions()
                                .icon(finishedIcon).position(finishedLatLng)
                                .title("已完工");
                        siteMarkerOptions.add(finishedMarkerOptions);
                        baiduMap.addOverlay(finishedMarkerOptions);
                        break;
                    }

                    break;

            }
        }
    }

    /**
     * 显示现场对象ConstructionSiteBean的列表：ForemanGallery
     *
     * @param foremen
     */
    private void showSiteGallery(List<ConstructionSiteBean> foremen) {
        // Only hides the gallery; making it visible again is left to callers such as the site-list
        // success handler.
        if (foremen != null && foremen.size() > 0) {
            siteAdapter.setData(foremen);
        } else {
            gallery.setVisibility(View.GONE);
        }
    }

    /**
     * Selecting a gallery item highlights its marker and centres the map on it; clicking an item
     * opens that site's detail page.
     */
    private void initGallery(View v) {
        gallery = (MyGallery) v.findViewById(R.id.gl_foreman_list_gy);
        siteAdapter = new SiteGalleryAdapter(
                this, foremanName);
        gallery.setAdapter(siteAdapter);
        gallery.setVisibility(View.VISIBLE);

        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            @Instrumented
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                VdsAgent.onItemSelected(this, parent, view, position, id);
                ConstructionSiteBean bean = siteAdapter.getData().get(position);
                // Unparseable coordinates become 0, so a site with bad text matches only a marker
                // drawn at exactly 0,0.
                double lat = 0, lon = 0;
                if (!StringUtils3.isEmpty(bean.lat)) {
                    lat = NumberParser.parseDouble(bean.lat, 0.0);
                }
                if (!StringUtils3.isEmpty(bean.lng)) {
                    lon = NumberParser.parseDouble(bean.lng, 0.0);
                }
                // The map is cleared and every recorded option redrawn, so foreman and location
                // overlays disappear here and are not restored.
                baiduMap.clear();
                for (MarkerOptions options : siteMarkerOptions) {
                    // Uses exact double equality. It works because both sides come from the same
                    // site strings, but two sites at identical coordinates would both be
                    // highlighted.
                    if (options.getPosition().latitude == lat && options.getPosition().longitude == lon) {
                        // Compares descriptor references. This works because each icon is loaded
                        // once into a field and the same instance is set on every option, so the
                        // option's icon can be swapped in place and the others reset.
                        if (options.getIcon() == finishedIcon) {
                            options.icon(finishedSelectedIcon);
                        } else if (options.getIcon() == workingIcon) {
                            options.icon(workingSelectedIcon);
                        }
                    } else {
                        if (options.getIcon() == finishedSelectedIcon) {
                            options.icon(finishedIcon);
                        } else if (options.getIcon() == workingSelectedIcon) {
                            options.icon(workingIcon);
                        }
                    }
                    baiduMap.addOverlay(options);
                }
                LatLng latLng = new LatLng(lat, lon);

                MapStatusUpdate update = MapStatusUpdateFactory
                        .newMapStatus(new MapStatus.Builder().target(latLng)
                                .zoom(15).build());
                // Recentres on the selected site at the same zoom 15 used when the sites are first
                // shown.
                baiduMap.animateMapStatus(update);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Passes the site id and its isDone value, plus the original house from the intent, to the
        // detail screen.
        gallery.setOnItemClickListener(new TrackedItemClickListener(pageName, "foremanDetail") {

            @Override
            public void onTrackedItemClick(AdapterView<?> parent, View view, int position,
                          long id) {
                ConstructionSiteBean bean = siteAdapter.getData().get(position);
                Bundle bundle = new Bundle();
                bundle.putString("showcase_id",
                        siteAdapter.getData().get(position).id);
                bundle.putString("Is_max", bean.isDone);
                bundle.putBoolean("IsOrderProcrss", false);
                bundle.putSerializable("nearby_house", searchHouse);
                PageNavigator.startActivity(
                        ForemanAllConstructionLivingActivity.this,
                        ConstructionDetailActivity.class, bundle, false);

            }

        });
    }

    /**
     * The listener handles reverse-geocode results; any reverse lookup request then reports
     * through GeoCodeListener.
     */
    private void initGeoCoder() {
        // 反地址解析，初始化
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new GeoCodeListener());
    }

    /**
     * 刷新房屋信息
     */
    private void updateHouseName() {
        // Falls back to a fixed default city name when the app has no site city.
        String currentCity = ZxsqApplication.getInstance().getSiteCity();
        AppUtils
                .normalizeCity(StringUtils3.isEmpty(currentCity) ? "成都"
                        : currentCity);
        if (StringUtils3.isEmpty(houseName)) {
        }
    }

    /**
     * Quits early when no site is configured for the city or no location is given. Otherwise it
     * asks for foremen near the location and, on success, diffs them onto the map and fills the
     * gallery. Failures and error codes leave the map unchanged.
     */
    public void loadNearbyForemen(String city, LatLng location) {

        SiteInfo siteInfo = SiteHelper.getSiteByCity(city);
        if (siteInfo == null || location == null
                || StringUtils3.isEmpty(siteInfo.getSite_id())
                || StringUtils3.isEmpty(String.valueOf(location.latitude))
                || StringUtils3.isEmpty(String.valueOf(location.longitude))) {
            return;
        }

        String siteId = siteInfo.getSite_id();
        String latStr = String.valueOf(location.latitude);
        String lngStr = String.valueOf(location.longitude);
        // Stored before execute so GeoCodeListener can cancel it if a newer lookup starts.
        nearbyForemanTask = ApiManager.getInstance().getForemanApi()
                .getNearbyForemen(siteId, latStr, lngStr);
        nearbyForemanTask.execute(new ApiCallback<BaseResponse<NearbyForemanList>>() {
            @Override
            public void onSuccess(BaseResponse<NearbyForemanList> response) {
                // An empty or missing list is handled as "no foremen": the field is nulled and
                // updateForemanMarkers clears the map.
                NearbyForemanList foremanList = response.data;
                if (foremanList != null && foremanList.getList() != null
                        && foremanList.getList().size() > 0) {
                    nearbyForemen = foremanList.getList();
                    updateForemanMarkers(nearbyForemen);
                    // The gallery gets its own copy of the list, so the adapter's data is a
                    // different list object from nearbyForemen.
                    showForemanGallery(new ArrayList<>(nearbyForemen));
                } else {
                    nearbyForemen = null;
                    updateForemanMarkers(null);
                    showForemanGallery(null);
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }

            @Override
            public void onError(int code, BaseResponse<NearbyForemanList> response) {
            }
        });
    }

    /**
     * Selecting index 0 before showing makes the first foreman the current item; an empty list
     * hides the gallery instead.
     */
    protected void showForemanGallery(List<NearbyForeman> foremen) {
        if (foremen != null && foremen.size() > 0) {
            foremanAdapter.setData(foremen);
            gallery.setSelection(0);
            gallery.setVisibility(View.VISIBLE);

        } else {
            gallery.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps map markers in sync with the latest foremen without redrawing the unchanged ones. It
     * computes added, removed and retained sets against cachedForemen, draws markers only for
     * added foremen and removes markers, looked up by id in foremanMarkers, for removed ones.
     * Example: cache {A,B} and response {B,C} give retained {B} and added {C}, and the new cache
     * holds clones of B then C.
     */
    protected void updateForemanMarkers(List<NearbyForeman> foremen) {
        if (cachedForemen == null) {
            cachedForemen = new ArrayList<NearbyForeman>();
        }

        if (addedForemen == null) {
            addedForemen = new ArrayList<NearbyForeman>();
        }

        if (removedForemen == null) {
            removedForemen = new ArrayList<NearbyForeman>();
        }

        if (retainedForemen == null) {
            retainedForemen = new ArrayList<NearbyForeman>();
        }

        // The three scratch lists are per call and must start empty; only cachedForemen carries
        // over between responses.
        addedForemen.clear();
        removedForemen.clear();
        retainedForemen.clear();
        // An empty response clears the whole map, site markers included, and then redraws only the
        // device location marker, when known.
        if (foremen == null || foremen.size() == 0) {
            cachedForemen.clear();
            baiduMap.clear();
            foremenShown = false;
            showCurrentLocationMarker();
        } else {
            // With nothing cached yet, every foreman with an id and both coordinates is treated as
            // new.
            if (cachedForemen.size() < 1) {
                for (NearbyForeman foreman : foremen) {
                    if (foreman != null
                            && !StringUtils3.isEmpty(foreman.getForeman_id())
                            && !StringUtils3.isEmpty(foreman.getLat())
                            && !StringUtils3.isEmpty(foreman.getLng())) {
                        addedForemen.add(foreman);
                    }
                }
                cachedForemen.clear();
                replaceForemenCopy(addedForemen, cachedForemen);
            } else {
                // removedForemen starts as a copy of the whole cache; each incoming foreman that
                // matches a cached id is marked retained, and remove is called on removedForemen
                // with that incoming object.
                replaceForemenCopy(cachedForemen, removedForemen);
                for (int i = 0; i < foremen.size(); i++) {
                    NearbyForeman foreman = foremen.get(i);
                    if (StringUtils3.isEmpty(foreman.getForeman_id())) {
                        continue;
                    }

                    // Incoming foremen without an id are skipped entirely, and cached entries
                    // without an id are never matched.
                    for (int j = 0; j < cachedForemen.size(); j++) {
                        NearbyForeman cachedForeman = cachedForemen.get(j);
                        if (StringUtils3.isEmpty(cachedForeman
                                .getForeman_id())) {
                            continue;
                        }

                        if (cachedForeman.getForeman_id().equals(
                                foreman.getForeman_id())) {
                            retainedForemen.add(foreman);
                            removedForemen.remove(foreman);
                            break;
                        } else if (j == cachedForemen.size() - 1) {
                            addedForemen.add(foreman);
                        }
                    }
                }

                // The new cache is the retained foremen followed by the added ones, both cloned so
                // later edits to the response objects do not change it.
                cachedForemen.clear();
                replaceForemenCopy(retainedForemen, cachedForemen);
                appendForemenCopy(addedForemen, cachedForemen);
            }

            // The same id and coordinate checks as the first-load filter are repeated, since the
            // diff path adds foremen without checking coordinates.
            for (NearbyForeman foreman : addedForemen) {
                if (foreman == null
                        || StringUtils3.isEmpty(foreman.getForeman_id())
                        || StringUtils3.isEmpty(foreman.getLat())
                        || StringUtils3.isEmpty(foreman.getLng())) {
                    continue;
                }

                addForemanMarker(foreman);
            }

            // Markers are found through foremanMarkers by id and removed from both the map and the
            // index.
            for (NearbyForeman foreman : removedForemen) {
                if (foreman == null
                        || StringUtils3.isEmpty(foreman.getForeman_id())
                        || StringUtils3.isEmpty(foreman.getLat())
                        || StringUtils3.isEmpty(foreman.getLng())) {
                    continue;
                }

                if (foremanMarkers != null) {
                    Marker marker = foremanMarkers.remove(foreman
                            .getForeman_id());
                    if (marker != null) {
                        marker.remove();
                    }
                }
            }
        }
    }

    /**
     * Draws one foreman with the normal icon and indexes the marker by foreman id. The lookup map
     * is created on first use.
     */
    public void addForemanMarker(NearbyForeman foreman) {
        if (foreman == null || StringUtils3.isEmpty(foreman.getLat())
                || StringUtils3.isEmpty(foreman.getLng())) {
            return;
        }

        LatLng loc = new LatLng(Double.valueOf(foreman.getLat()),
                Double.valueOf(foreman.getLng()));

        Marker marker = (Marker) baiduMap.addOverlay(new MarkerOptions()
                .icon(normalForemanIcon).position(loc));
        if (foremanMarkers == null) {
            foremanMarkers = new HashMap<String, Marker>();
        }

        // The foreman travels with the marker under "foreman_info", the key MarkerClickListener
        // reads back.
        Bundle bundle = new Bundle();
        bundle.putSerializable("foreman_info", foreman);

        marker.setExtraInfo(bundle);
        // HashMap.put replaces any earlier entry under the same id, so the index keeps only the
        // newest marker for that foreman.
        foremanMarkers.put(foreman.getForeman_id(), marker);
    }

    /**
     * Adds clones to the end of the target without clearing it; a clone failure is printed and
     * that foreman is left out.
     */
    private void appendForemenCopy(List<NearbyForeman> foremen,
                                   List<NearbyForeman> targetForemen) {
        if (targetForemen == null) {
            targetForemen = new ArrayList<NearbyForeman>();
        }

        if (foremen != null && foremen.size() > 0) {
            for (NearbyForeman foreman : foremen) {
                try {
                    // Cloning keeps cachedForemen independent of the lists handed to the gallery
                    // and the diff.
                    targetForemen.add(foreman.clone());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Like appendForemenCopy but empties the target first, so the target ends up holding clones of
     * exactly the source; a null or empty source leaves it empty.
     */
    private void replaceForemenCopy(List<NearbyForeman> foremen,
                                    List<NearbyForeman> targetForemen) {
        if (targetForemen == null) {
            targetForemen = new ArrayList<NearbyForeman>();
        }

        targetForemen.clear();
        if (foremen != null && foremen.size() > 0) {
            for (NearbyForeman foreman : foremen) {
                try {
                    targetForemen.add(foreman.clone());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Draws nothing until LocationListener has stored a fix in currentLatLng.
     */
    public void showCurrentLocationMarker() {
        if (currentLatLng != null) {
            MarkerOptions locMarkerOptions = new MarkerOptions()
                    .icon(locationIcon).position(currentLatLng);
            baiduMap.addOverlay(locMarkerOptions);
        }
    }

    /**
     * 图标资源初始化 normal:正常图标 selected:选中图标
     */
    private void loadMarkerIcons() {
        normalForemanIcon = BitmapDescriptorFactory
                .fromResource(R.drawable.ic_foreman_maker_normal);
        selectedForemanIcon = BitmapDescriptorFactory
                .fromResource(R.drawable.ic_foreman_maker_select);
        locationIcon = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_geo);

        workingIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_working);
        workingSelectedIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_working_click);
        // inJustDecodeBounds makes decodeResource read only the image size into options, without
        // allocating the bitmap, to get the selected icon's height.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_working_click, options);
        iconHeight = options.outHeight;

        finishedIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_end);
        finishedSelectedIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_end_click);

        waitingIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_wait);
        waitingSelectedIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_wait_click);

    }

    /**
     * Wires the locate and filter buttons and takes the map object from the view, hiding zoom
     * controls. It must run before any marker is drawn, because it is the only place baiduMap is
     * assigned.
     */
    private void initMapView(View v) {
        // 地图初始化
        mapView = (MapView) v.findViewById(R.id.mapView);

        locateButton = (Button) v
                .findViewById(R.id.btn_foreman_list_by_mylocation);
        filterButton = (Button) v.findViewById(R.id.btn_foreman_construct_filter);
        // Location runs only with a network connection; the loading dialog shown here is hidden by
        // LocationListener on its next callback.
        locateButton.setOnClickListener(new TrackClickListener(pageName, "") {

            @Override
            public void onTrackedClick(View view) {
                if (NetworkUtil
                        .isNetworkAvailable(ForemanAllConstructionLivingActivity.this)) {
                    startLocation();
                    showLoadingDialog("定位中...");
                } else {
                    showToast("网络未连接！");
                }
            }
        });

        // Opens the filter screen; this page changes markers only when a filter broadcast reaches
        // the receiver.
        filterButton.setOnClickListener(new TrackClickListener(pageName, "stateFilter") {

            @Override
            public void onTrackedClick(View view) {
                PageNavigator.startActivity(ForemanAllConstructionLivingActivity.this,
                        ConstructionFilterActivity.class);
            }
        });

        // 去掉放大缩小按钮
        mapView.showZoomControls(false);
        // 获取地图对象
        baiduMap = mapView.getMap();
        // Marker taps sync the gallery selection; map-move ends re-enable canAutoRefresh.
        baiduMap.setOnMarkerClickListener(new MarkerClickListener());
        baiduMap.setOnMapStatusChangeListener(new MapStatusChangeListener());

    }

    private void initActionBar() {
        actionBar = (CommonActionBar) findViewById(R.id.common_action_bar);
        actionBar.setActionBarTitle("全部施工现场");
        actionBar.setLeftButton(R.drawable.global_back_selector,
                new View.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        finish();
                    }
                });
    }

    /**
     * The first call creates and configures the client, and every call starts it. A fix is
     * requested every 1000 ms in bd09ll coordinates; the
     * listener stops the client after the first usable fix.
     */
    private void startLocation() {
        // Later calls reuse the configured client, so the listener and options are registered only
        // once.
        if (locationClient == null) {
            // 声明LocationClient类
            locationClient = new LocationClient(this);
            // 注册监听函数
            LocationListener listener = new LocationListener();
            locationClient.registerLocationListener(listener);

            // 配置定位SDK参数
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true); // 是否打开gps
            option.setCoorType("bd09ll"); // 设置返回值的坐标类型
            option.setScanSpan(1000); // 设置发起定位请求的间隔时间，1s
            option.setAddrType("all");// 需要什么样的地址信息，返回结果就会包含该信息
            locationClient.setLocOption(option);
            // 调用此方法来通知定位SDK重新设置option
        }
        // Starting again after the listener has stopped the client requests a fresh fix, which is
        // how the locate button recentres the map.
        locationClient.start();
    }

    /**
     * 高亮选中的foremanMarker
     *
     * @param index
     */
    private void highlightForemanMarker(int index) {
        // The gallery's selected item is cast to NearbyForeman, so this expects the gallery to be
        // showing foreman data at the moment.
        gallery.setSelection(index);
        NearbyForeman foreman = (NearbyForeman) gallery
                .getSelectedItem();

        if (foreman != null && foremanMarkers != null) {
            Marker marker = foremanMarkers.get(foreman.getForeman_id());
            // The previous marker goes back to the normal icon only if it differs from the new
            // one; otherwise the later setIcon just keeps it selected.
            if (selectedMarker != null) {
                if (selectedMarker != marker) {
                    selectedMarker.setIcon(normalForemanIcon);
                }

            }
            if (marker != null) {
                marker.setIcon(selectedForemanIcon);
            }

            // Stored even when no marker exists for the foreman id, in which case nothing is
            // highlighted next time.
            selectedMarker = marker;
        }
    }

    /**
     * 地图图标标注点点击监听类
     *
     */
    public class MarkerClickListener implements BaiduMap.OnMarkerClickListener,
            InfoWindow.OnInfoWindowClickListener, Animation.AnimationListener {

        /**
         * Every marker not using the location icon is matched to a site by exact coordinates and
         * selected in the gallery with animation; if the gallery was hidden, it is shown first and
         * the tap position is stored. Always returns true.
         */
        @Override
        public boolean onMarkerClick(Marker marker) {
            if (marker != null
                    && marker.getIcon() != locationIcon) {
                if (gallery.getVisibility() == View.GONE) {
                    markerLatLng = marker.getPosition();
                    gallery.setVisibility(View.VISIBLE);
                    ConstructionSiteBean temp;
                    // 加载滑动效果
                    Iterator var = siteAdapter.getData().iterator();

                    while (var.hasNext()) {
                        temp = (ConstructionSiteBean) var.next();
                        // Site coordinates are parsed with a default of 0 and compared for exact
                        // equality with the marker position; the first match wins.
                        if (markerLatLng.latitude ==
                                NumberParser.parseDouble(temp.lat, 0) &&
                                markerLatLng.longitude ==
                                        NumberParser.parseDouble(temp.lng, 0)) {
                            gallery.setSelection(siteAdapter.getData().indexOf(temp),
                                    true);
                            break;
                        }
                    }
                } else {
                    // 地图上点击相应位置selectRow->selectItem
                    ConstructionSiteBean temp;
                    Iterator var = siteAdapter.getData().iterator();

                    while (var.hasNext()) {
                        temp = (ConstructionSiteBean) var.next();
                        if (marker.getPosition().latitude ==
                                NumberParser.parseDouble(temp.lat, 0) &&
                                marker.getPosition().longitude ==
                                        NumberParser.parseDouble(temp.lng, 0)) {
                            gallery.setSelection(siteAdapter.getData().indexOf(temp),
                                    true);

                            break;
                        }
                    }
                }

            } else {
                // Reads the "foreman_info" bundle that addForemanMarker attaches and highlights
                // the gallery entry whose foreman id matches.
                NearbyForeman foremanInfo = (NearbyForeman) marker
                        .getExtraInfo().getSerializable("foreman_info");
                List<NearbyForeman> foremen = foremanAdapter.getData();
                if (foremen != null && foremen.size() > 0) {
                    for (int i = 0; i < foremen.size(); i++) {
                        NearbyForeman foreman = foremen.get(i);
                        if (foreman != null
                                && !StringUtils3.isEmpty(foreman.getForeman_id())
                                && !StringUtils3.isEmpty(foremanInfo.getForeman_id())
                                && foreman.getForeman_id().equals(foremanInfo.getForeman_id())) {
                            highlightForemanMarker(i);
                            break;
                        }
                    }
                }

                canAutoRefresh = false;
            }
            return true;
        }

        @Override
        public void onInfoWindowClick() {
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        /**
         * Repeats the site lookup using markerLatLng, so it expects a marker tap to have stored a
         * position first.
         */
        @Override
        public void onAnimationEnd(Animation animation) {
            gallery.setVisibility(View.VISIBLE);
            ConstructionSiteBean temp;

            Iterator var = siteAdapter.getData().iterator();
            while (var.hasNext()) {
                temp = (ConstructionSiteBean) var.next();
                if (markerLatLng.latitude ==
                        NumberParser.parseDouble(temp.lat, 0) &&
                        markerLatLng.longitude ==
                                NumberParser.parseDouble(temp.lng, 0)) {
                    gallery.setSelection(siteAdapter.getData().indexOf(temp), true);
                    break;
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * 定位SDK监听函数
     */
    public class LocationListener implements BDLocationListener {

        /**
         * Hides the loading dialog on every callback, including those it then ignores. Fixes
         * without a province or city are skipped, so requests keep arriving every second until a
         * usable one comes in.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            VdsAgent.onReceiveLocation(this, location);
            hideLoadingDialog();
            if (location == null || mapView == null
                    || location.getProvince() == null || location.getCity() == null)
                return;
            // Stopping after the first usable fix ends the one-second repeat set in startLocation.
            locationClient.stop();

            currentLatLng = new LatLng(location.getLatitude(),
                    location.getLongitude());
            // The fix is shared through the application object, which parseIntent reads when no
            // house is passed in.
            ZxsqApplication.getInstance().setCurrentLatLng(currentLatLng);
            ZxsqApplication.getInstance().setLocationCity(
                    AppUtils
                            .normalizeCity(location.getCity()));

            // Example: searchLat "30.5" with searchLng empty centres on the device fix; only when
            // both are set does the map centre on the searched coordinates.
            LatLng center = StringUtils3.isEmpty(searchLat) || StringUtils3.isEmpty(searchLng)
                    ? currentLatLng
                    : new LatLng(NumberParser.parseDouble(searchLat,
                    0), NumberParser.parseDouble(searchLng, 0));

            MapStatusUpdate update = MapStatusUpdateFactory
                    .newMapStatus(new MapStatus.Builder().target(center)
                            .zoom(15).build());
            baiduMap.animateMapStatus(update);

            canAutoRefresh = true;
        }

        @Override
        public void onConnectHotSpotMessage(String message, int state) {

        }

    }

    /**
     * Any finished camera move, whether from a gesture or an animation, sets canAutoRefresh back
     * to true.
     */
    public class MapStatusChangeListener implements
            BaiduMap.OnMapStatusChangeListener {

        @Override
        public void onMapStatusChangeFinish(MapStatus status) {
            if (!canAutoRefresh) {
                canAutoRefresh = true;
            }
        }

        @Override
        public void onMapStatusChangeStart(MapStatus status) {

        }

        @Override
        public void onMapStatusChange(MapStatus status) {

        }

    }

    /**
     * 反地址解析监听
     *
     */
    public class GeoCodeListener implements OnGetGeoCoderResultListener {

        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
        }

        /**
         * Takes the first point of interest as the house name, or an empty name when there are
         * none. It then records the resolved coordinates in geoSearchHouse, which showSitesOnMap
         * prefers over the intent's house. When the resolved city matches the app's site city, a
         * new nearby-foreman request replaces any pending one.
         */
        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            if (result != null) {
                // If the first entry is null, houseName keeps its previous value; only a missing
                // or empty list resets it.
                if (result.getPoiList() != null
                        && result.getPoiList().size() > 0) {
                    PoiInfo info = result.getPoiList().get(0);
                    if (info != null) {
                        houseName = info.name;
                    }
                } else {
                    houseName = "";
                }

                if (result.getAddressDetail() != null
                        && result.getLocation() != null) {
                    String city = result.getAddressDetail().city;
                    LatLng latLng = result.getLocation();
                    searchLat = String.valueOf(latLng.latitude);
                    searchLng = String.valueOf(latLng.longitude);

                    // Created once and then updated in place, so later results overwrite the same
                    // house object.
                    if (geoSearchHouse == null) {
                        geoSearchHouse = new NearbySearchHouse();
                    }
                    geoSearchHouse.setCity(AppUtils
                            .normalizeCity(city));
                    geoSearchHouse.setLat(searchLat);
                    geoSearchHouse.setLng(searchLng);

                    // The app's site city falls back to a fixed default when it is empty before
                    // the comparison.
                    if (!StringUtils3.isEmpty(city)) {
                        String currentCity = ZxsqApplication.getInstance()
                                .getSiteCity();
                        if (StringUtils3.isEmpty(currentCity)) {
                            currentCity = "成都";
                        }
                        // Containment is checked both ways, so a city name carrying an extra
                        // suffix still matches the bare form on either side.
                        if (city.contains(currentCity)
                                || currentCity.contains(city)) {
                            // 刷新地图上匠人的位置
                            if (nearbyForemanTask != null) {
                                Logger.logDebug("============mNearbyForemanTask.cancel()");
                                // Cancelling first means a slow earlier response should not
                                // overwrite markers for the newer location.
                                nearbyForemanTask.cancel();
                            }

                            loadNearbyForemen(city, latLng);
                        }
                    }
                }
            }

            // Runs for every result, including a null one.
            updateHouseName();
        }
    }

}
