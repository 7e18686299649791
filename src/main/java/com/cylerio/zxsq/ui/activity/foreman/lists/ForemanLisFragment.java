/*
 * Shows foremen near a chosen housing location as a paged list, and on a second tab shows
 * construction sites either on a map with markers and a swipeable gallery or as a paged list. The
 * location comes from the fragment arguments, a search result or a nearby point-of-interest
 * lookup. It is stored in searchHouse and the lat/lng fields, which every request reads. Each
 * construction-site request sends the ids of the foremen currently in the foreman adapter, so the
 * foreman list has to load before site data means anything. Site responses are split by state into
 * lists that drive the markers and the gallery, and pending sites add their own markers on top.
 * Local broadcasts and the segment control switch tabs and state filters, and both read the shared
 * fields filterMode, siteList and markerMap.
 */
package com.cylerio.zxsq.ui.activity.foreman.lists;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.base.IBaseResponse;
import com.cylerio.api.bean.foreman.ConstructionSiteBean;
import com.cylerio.api.bean.foreman.ConstructionSiteListBean;
import com.cylerio.zxsq.http.bean.foreman.EffectImgs;
import com.cylerio.api.bean.foreman.ForemanBean;
import com.cylerio.api.bean.foreman.ForemanListBean;
import com.cylerio.api.bean.foreman.PendingConstructionSiteBean;
import com.cylerio.api.bean.foreman.nearby.NearbySearchHouse;
import com.cylerio.api.bean.site.SiteInfo;
import com.cylerio.common.widget.linearlistview.LinearListView;
import com.cylerio.common.widget.segment.SegmentControl;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.constants.AppConstants;
import com.cylerio.zxsq.http.bean.Monitor;
import com.cylerio.zxsq.http.bean.quotation.SearchStateInfo;
import com.cylerio.zxsq.ui.activity.foreman.ConstructionFilterActivity;
import com.cylerio.zxsq.ui.activity.foreman.ForemanOnlineDetailActivity;
import com.cylerio.zxsq.ui.activity.img.ImageSimpleBrowseActivity;
import com.cylerio.zxsq.ui.activity.search.SearchAddressActivity;
import com.cylerio.zxsq.ui.activity.solution.ConstructionDetailActivity;
import com.cylerio.zxsq.ui.fragment.base.BaseFragment;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.MyGallery;
import com.cylerio.zxsq.widget.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import unnamed.MonitorReporter;
import unnamed.TrackHelper;
import unnamed.PvReporter;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.AppConfig;
import unnamed.ApiCallback;
import unnamed.HousingQueryParams;
import unnamed.StringUtils3;
import unnamed.UrlConfig;
import unnamed.TrackClickListener;
import unnamed.TrackedItemClickListener;
import unnamed.MonitorClickListener;
import unnamed.PoiSearchManager;
import unnamed.ForemanConstructionSiteAdapter;
import unnamed.ForemanAdapter;
import unnamed.EffectListAdapter;
import unnamed.SiteGalleryAdapter;
import unnamed.PageNavigator;
import unnamed.BroadcastHelper;
import unnamed.SiteHelper;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.AppPrefs;
import unnamed.NumberParser;
import unnamed.ToastUtils;
import unnamed.AppUtils;
import unnamed.OrderPhonePopManager;
import unnamed.OrderCallback;
import unnamed.EventReporter;
import unnamed.DeviceInfoHelper;
import unnamed.AppContext;
import unnamed.ApiManager;
import unnamed.ResponseCallback;

public class ForemanLisFragment extends BaseFragment {

    /**
     * Zoom level for every camera move: onto the search location, onto the selected gallery site
     * and onto a location fix.
     */
    private static final int DEFAULT_ZOOM = 15;
    private MapView mapView;
    /**
     * The location the site requests are built around. It is read through getLat, getLng,
     * getHouseName and getHouseAddress. It is replaced by a search result and refilled from the
     * first nearby point of interest when it has no name.
     */
    public NearbySearchHouse searchHouse;
    private LocationClient locationClient = null;
    private LocationListener locationListener;
    protected List<ForemanBean> foremanList;
    /**
     * Latitude and longitude as strings, sent with the foreman request. They are parsed with a 0
     * default by NumberParser, or with Double.valueOf where a bad value throws. The
     * reverse-geocode listener can overwrite them.
     */
    private String lat;
    private String lng;
    private boolean toMyLocation;// 点了"我的位置"：定位后地图移到设备位置
    /**
     * The site list of the last map request. Null or empty makes showConstructionMap fetch again,
     * and a new search sets it to null to force that.
     */
    private List<ConstructionSiteBean> siteList;
    /**
     * One-based page of the foreman list. It rises before a load-more and drops back when that
     * page fails, so it always names the last page that loaded. The map and pending-site requests
     * send it as their page too.
     */
    private int pageIndex = 1;
    private DataLoadingLayout foremanLoadingLayout;
    private XListView foremanListView;
    private ForemanAdapter foremanAdapter;
    private ForemanConstructionSiteAdapter constructionAdapter;
    private TextView searchText;
    private LinearLayout searchLayout;
    private View searchHeaderView;
    private BaiduMap baiduMap;
    private GeoCoder geoCoder;
    private String houseName;
    private LinearListView effectListView;
    private EffectListAdapter effectAdapter;
    private LatLng centerLatLng;
    private BitmapDescriptor normalMarkerIcon;
    private BitmapDescriptor selectedMarkerIcon;
    private BitmapDescriptor centerMarkerIcon;
    private BitmapDescriptor workingClickIcon;
    private BitmapDescriptor workingIcon;
    private BitmapDescriptor endIcon;
    private BitmapDescriptor endClickIcon;
    /**
     * Set only by the reverse-geocode listener. Once it is set, showSiteMarkers centers on it
     * instead of on searchHouse.
     */
    private NearbySearchHouse geocodeHouse;
    private MyGallery galleryView;
    private SiteGalleryAdapter galleryAdapter;
    private TextView gotoLookText;
    private TextView effectSearchText;
    private View effectView;
    private ViewStub effectViewStub;
    private View mapLayout;
    /**
     * Position of the marker tapped last, compared by exact coordinates when an animation ends.
     */
    private LatLng clickedMarkerPosition;
    /**
     * Set false by showSiteMarkers when there is nothing to show. Set true again when a map status
     * change finishes or a location fix arrives.
     */
    private boolean mapStatusReady = true;
    /**
     * Pixel height of the working-click drawable, measured from its bounds only.
     */
    private int markerImageHeight;
    private SegmentControl segmentControl;
    private ImageView finishButton;
    private ImageView listButton;
    private ImageView mapButton;
    /**
     * Value of the response field isture. "1" means a foreman list follows and "0" means an empty
     * result with optional sketch images.
     */
    protected String foremanListState;
    private BitmapDescriptor pendingClickIcon;
    private BitmapDescriptor pendingIcon;
    private List<PendingConstructionSiteBean> pendingSiteList;
    /**
     * Per-state views of siteList, built by splitSitesByState and handed to the gallery by the
     * three filter methods.
     */
    List<ConstructionSiteBean> inProgressSites;
    List<ConstructionSiteBean> completedSites;
    List<ConstructionSiteBean> allSites;
    /**
     * Page number of the construction list: 1 on refresh or reload, incremented for load-more,
     * decremented when that page fails.
     */
    int refreshMode;
    private Button locationButton;
    private Button filterButton;
    private boolean isSearching;
    private XListView constructionList;
    private DataLoadingLayout constructionLoadingLayout;
    /**
     * Taken from the argument bundle key "ForemanListActivity". When true, the finish button is
     * shown.
     */
    private boolean fromForemanListActivity;
    /**
     * Passed to the foreman detail page under "is_search".
     */
    private String searchSource = "isNearby";
    /**
     * One of WORKING_ALL, WORKING_IS or WORKING_COMPLETE. It picks which sites get markers and
     * which split list the gallery shows.
     */
    public int filterMode = WORKING_ALL;
    private static final int WORKING_ALL = 0;
    private static final int WORKING_IS = 1;
    private static final int WORKING_COMPLETE = 2;

    private String orderSourceName = "APP_FOREMAN_LIST";
    /**
     * Local receiver for tab and filter actions. It is replaced on every registration and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver actionReceiver;
    private FrameLayout mapContainer;
    private View listContainer;
    /**
     * Set when a search returns a new house and cleared after a foreman detail is opened. While it
     * is false, the house name may be blanked before it is passed to the detail page.
     */
    private boolean houseChanged;
    private View rootView;
    private TextView mapSearchText;
    /**
     * One-shot flag for the automatic order popup in the foreman list scroll listener.
     */
    private boolean tipShown = true;
    /**
     * Set after a construction-list page loads, so the next map show rebuilds markers from that
     * adapter instead of keeping its old markers.
     */
    private boolean dataChanged = false;
    /**
     * Message built from the ordered count in the site response. It is shown again whenever the
     * map button is tapped and cleared by a new search.
     */
    private String nearbyToast;
    private boolean showDialog;
    /**
     * Reused buffer for the bracketed, comma-separated foreman id list sent with site requests.
     * For ids 7 and 9 it holds "[7,9]". An empty foreman list gives "[]".
     */
    private StringBuilder foremanIdsBuilder = new StringBuilder();

    /**
     * Wraps the caller's bundle under the key "Bundle" next to two flags. onViewCreated reads the
     * bundle back through restoreSearchHouse and reads isShowDialog into showDialog.
     */
    public static ForemanLisFragment newInstance(Bundle bundle, boolean mIsOrderProcrss, boolean isShowDialog) {
        ForemanLisFragment fragment = new ForemanLisFragment();
        Bundle args = new Bundle();
        args.putBundle("Bundle", bundle);
        args.putBoolean("mIsOrderProcrss", mIsOrderProcrss);
        args.putBoolean("isShowDialog", isShowDialog);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_foreman_lis, container, false);
    }

    @Override
    public void onDestroyView() {
        // Markers belong to the map inside this view, so the id-to-marker map is emptied with the
        // view.
        markerMap.clear();
        // The location client is stopped, its listener removed and the field set to null, so the
        // next startLocation builds a new client for the new view.
        if (locationClient != null) {
            locationClient.stop();
            if (locationListener != null) {
                locationClient.unRegisterLocationListener(locationListener);
            }
            locationClient = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * With a null bundle nothing is changed. A given house with an empty name takes the app's
     * location name. Without a house, one is built from the app's last location, address and city.
     * In both cases the house is saved as JSON under "nearbySearchHis".
     */
    public void restoreSearchHouse(Bundle bundle) {
        if (bundle != null) {
            fromForemanListActivity = bundle.getBoolean("ForemanListActivity", false);
            searchHouse = (NearbySearchHouse) bundle.getSerializable("nearby_house");
            orderSourceName = bundle.getString("order_source_name");
            if (searchHouse != null) {
                houseName = searchHouse.getHouseName();
                if (StringUtils3.isEmpty(houseName)) {
                    houseName = ZxsqApplication.getInstance().getLocationName();
                }
                lat = searchHouse.getLat();
                lng = searchHouse.getLng();
            } else {
                houseName = ZxsqApplication.getInstance().getLocationName();
                searchHouse = new NearbySearchHouse();
                // Concatenating with an empty string turns the double coordinates into the string
                // form that lat and lng hold.
                lat = "" + ZxsqApplication.getInstance().getLocation().latitude;
                lng = "" + ZxsqApplication.getInstance().getLocation().longitude;
                searchHouse.setLat(lat);
                searchHouse.setLng(lng);
                searchHouse.setHouseAddress(ZxsqApplication.getInstance().getAddress());
                searchHouse.setHouseName(ZxsqApplication.getInstance().getAddress());
                searchHouse.setCity(ZxsqApplication.getInstance().getCity());
            }
            AppPrefs.getInstance().putString("nearbySearchHis", JSON.toJSONString(searchHouse));
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // restoreSearchHouse runs before initViews because initViews loads page 1 of the foreman
        // list from lat, lng and searchHouse. The search header comes after initViews because it
        // is added to the list view that initViews creates.
        Bundle bundle = getArguments().getBundle("Bundle");
        showDialog = getArguments().getBoolean("isShowDialog", false);
        restoreSearchHouse(bundle);
        rootView = view;
        foremanLoadingLayout = (DataLoadingLayout) rootView.findViewById(R.id.data_load_layout);
        initViews();
        initSearchAndReceiver();
    }

    private void initSearchAndReceiver() {
        initSearchHeader();
        registerActionReceiver();
    }

    /**
     * The header is inflated and added to the foreman list only once. The watcher clears the hint
     * while the field has text and restores the prompt when it is emptied.
     */
    private void initSearchHeader() {
        if (searchHeaderView == null) {
            searchHeaderView = getActivity().getLayoutInflater().inflate(R.layout.foreman_list_search_header_view, null);
            searchLayout = (LinearLayout) searchHeaderView.findViewById(R.id.ll_search);
            searchText = (TextView) searchHeaderView.findViewById(R.id.tv_search);
            foremanListView.addHeaderView(searchHeaderView);
        }

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    searchText.setHint("");
                } else {
                    searchText.setHint("输入装修小区、工长名");
                }
            }
        });

        // The house's own name wins. houseName, which may hold the app's location name, is the
        // fallback.
        if (!StringUtils3.isEmpty(searchHouse.getHouseName())) {
            searchText.setText(searchHouse.getHouseName());
        } else {
            searchText.setText(houseName);
        }
        searchLayout.setOnClickListener(searchClickListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 搜索附近回调
        if (requestCode == 5001 && resultCode == Activity.RESULT_OK) {
            searchHouse = (NearbySearchHouse) data.getSerializableExtra("nearby_house");
            if (searchHouse != null) {
                AppPrefs.getInstance().putString("nearbySearchHis", JSON.toJSONString(searchHouse));
                // The isSearch extra records in the shared SearchStateInfo whether the result came
                // from a typed search or from a nearby pick.
                if (data.getBooleanExtra("isSearch", false)) {
                    SearchStateInfo.getInstance().setIsSearch(SearchStateInfo.SEARCH);
                } else {
                    SearchStateInfo.getInstance().setIsSearch(SearchStateInfo.NEARBY);
                }
                houseName = searchHouse.getHouseName();
                lat = searchHouse.getLat();
                lng = searchHouse.getLng();
                // A new house means a new first page: the foreman list restarts at page 1 and the
                // house is marked as changed.
                pageIndex = 1;
                houseChanged = true; // 小区改变
                if (searchText != null) {
                    searchText.setText(houseName);
                    searchSource = "isSearch";
                }
                if (mapSearchText != null) {
                    mapSearchText.setText(houseName);
                }
                if (isSearching) {
                    searchSource = "isSearch";
                } else {
                    searchSource = "isNearby";
                    searchSource = "isSearch";
                }

                // Dropping the adapter, the site list and the toast makes the next map show create
                // a new adapter and request sites for the new location.
                constructionAdapter = null;
                siteList = null;
                nearbyToast = null;
                requestForemanList(AppConstants.XListRefreshType.ON_PULL_REFRESH);
            }
        }
    }

    /**
     * Takes one of two paths. It fetches sites when there is no adapter or no site list, and
     * otherwise reuses the adapter's items, only when dataChanged is set or no pending list has
     * arrived yet. Either way the markers come from showSiteMarkers, the pending sites are
     * requested and the current filter is applied again. Fragments without an activity return at
     * once.
     */
    private void showConstructionMap() {
        if (getActivity() == null) {
            return;
        }
        if (constructionAdapter == null || siteList == null || siteList.size() <= 0) {
            if (constructionAdapter == null) {
                constructionAdapter = new ForemanConstructionSiteAdapter(getActivity(), null);
            }

            foremanIdsBuilder.setLength(0);

            foremanIdsBuilder.append("[");
            // Builds the id list from the foreman adapter. The closing bracket is appended below,
            // after the optional stub inflation, so the builder is always closed.
            for (int i = 0; i < foremanAdapter.getItems().size(); i++) {
                if (i == 0) {
                    foremanIdsBuilder.append(foremanAdapter.getItems().get(i).foremanId);
                } else {
                    foremanIdsBuilder.append(",").append(foremanAdapter.getItems().get(i).foremanId);
                }
            }

            // The map stub is inflated only on the first show. Icons are created before the map so
            // the markers can use them, and the center is parsed from lat and lng with a 0
            // default.
            if (mapLayout == null) {
                startTime = System.currentTimeMillis();
                mapLayout = ((ViewStub) rootView.findViewById(R.id.viewstub_foreman_list_map)).inflate();
                initMarkerIcons();
                initGeoCoder();
                initMapView(mapLayout);
                initGallery(mapLayout);
                centerLatLng = new LatLng(NumberParser.parseDouble(lat, 0d), NumberParser.parseDouble(lng, 0d));
            }
            foremanIdsBuilder.append("]");
            mapLayout.setVisibility(View.VISIBLE);
            // With no typed search input, the house name and address are sent. With a search
            // input, both go as empty strings. The request asks for up to 50 sites on page
            // pageIndex.
            final HousingQueryParams request = new HousingQueryParams(SiteHelper.getCurrentSite().getSite_id(),
                searchHouse.getLat(), searchHouse.getLng(), StringUtils3.isEmpty(searchHouse.getSearchInput()) ? searchHouse
                    .getHouseName() : "", StringUtils3.isEmpty(
                searchHouse.getSearchInput()) ? searchHouse.getHouseAddress() : "", pageIndex,
                foremanIdsBuilder.toString(), 50);
            ApiManager.getInstance().getConstructionSites(request).execute(
                new ResponseCallback<BaseResponse<ConstructionSiteListBean<ConstructionSiteBean>>>() {
                    @Override
                    public void onSuccess(BaseResponse<ConstructionSiteListBean<ConstructionSiteBean>> response) {
                        foremanLoadingLayout.showContent();
                        if (response != null && response.status == ResponseCallback.STATUS_SUCCESS) {
                            // The list is stored before splitSitesByState, which iterates over
                            // siteList. The adapter then gets the same items that showSiteMarkers
                            // reads.
                            siteList = response.data.constructionSiteList;
                            if (response.data.constructionSiteList != null) {
                                // orderedNbr is inserted into the nearby_toast format string and
                                // kept in nearbyToast so the map button can show it again.
                                if (!StringUtils3.isEmpty(response.data.orderedNbr)) {
                                    nearbyToast = String.format(getString(R.string.nearby_toast), response.data.orderedNbr);
                                    showToast(nearbyToast);
                                }
                                splitSitesByState();
                                constructionAdapter.setItems(response.data.constructionSiteList);
                            }
                            startTime = System.currentTimeMillis();
                            // The map is cleared before any marker is drawn, so markers from an
                            // earlier location never stay on screen.
                            if (baiduMap != null) {
                                baiduMap.clear();
                            }
                            if (response.data.constructionSiteList != null && response.data.constructionSiteList.size() <= 0) {
                                // An empty site list hides both the list and map toggle buttons.
                                listButton.setVisibility(View.GONE);
                                mapButton.setVisibility(View.GONE);
                                Logger.logDebug("\u8bf7\u6c42\u7684\u5de5\u5730\u6570\u91cf\u4e3a\u7a7a\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u300b");
                            } else {
                                galleryView.setVisibility(View.VISIBLE);
                                showSiteMarkers();
                                requestPendingSites();

                                // showSiteMarkers draws markers using the current filterMode. The
                                // matching show method below then clears the map and redraws, and
                                // it also fills the gallery with the matching split list.
                                if (filterMode == WORKING_ALL) {
                                    showAllSites();
                                }

                                if (filterMode == WORKING_IS) {
                                    showWorkingSites();
                                }

                                if (filterMode == WORKING_COMPLETE) {
                                    showCompletedSites();
                                }
                            }

                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        Monitor monitor = new Monitor.Builder().page(pageName).desc("附近页获取待开工工地地图列表失败，网络异常：" + e.toString()).build();
                        MonitorReporter.getInstance().report(monitor);
                        markerOptions.clear();
                        filterMode = WORKING_ALL;
                        if (baiduMap != null) {
                            baiduMap.clear();
                        }
                        listButton.setVisibility(View.GONE);
                        mapButton.setVisibility(View.GONE);

                        if (galleryAdapter != null) {
                            galleryAdapter.setData(null);
                        }
                    }
                });
        } else {
            mapLayout.setVisibility(View.VISIBLE);
            // The reuse path only redraws after a construction-list load has changed the adapter,
            // or before any pending list has arrived. Otherwise the map is just made visible
            // again.
            if (dataChanged || pendingSiteList == null) {
                siteList = constructionAdapter.getItems();
                if (siteList != null) {
                    splitSitesByState();
                }
                startTime = System.currentTimeMillis();
                if (baiduMap != null) {
                    baiduMap.clear();
                }
                if (siteList != null && siteList.size() <= 0) {
                    listButton.setVisibility(View.GONE);
                    mapButton.setVisibility(View.GONE);
                    Logger.logDebug("\u8bf7\u6c42\u7684\u5de5\u5730\u6570\u91cf\u4e3a\u7a7a\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u300b");
                }

                galleryView.setVisibility(View.VISIBLE);
                showSiteMarkers();
                requestPendingSites();

                if (filterMode == WORKING_ALL) {
                    showAllSites();
                }

                if (filterMode == WORKING_IS) {
                    showWorkingSites();
                }

                if (filterMode == WORKING_COMPLETE) {
                    showCompletedSites();
                }
                dataChanged = false;
            }

        }
    }

    /**
     * Requests one page of construction sites for the list view, with refreshMode as the page
     * number. Page 1 replaces the adapter items and later pages are appended. Fewer than 10 items
     * turns off load-more, so a page of 8 ends paging. Unlike the map request, it always sends the
     * house name and address.
     */
    private void requestConstructionList() {
        foremanIdsBuilder.setLength(0);

        foremanIdsBuilder.append("[");
        for (int i = 0; i < foremanAdapter.getItems().size(); i++) {
            if (i == 0) {
                foremanIdsBuilder.append(foremanAdapter.getItems().get(i).foremanId);
            } else {
                foremanIdsBuilder.append(",").append(foremanAdapter.getItems().get(i).foremanId);
            }
        }
        foremanIdsBuilder.append("]");

        // The foreman loading layout shows its spinner only while the foreman list is empty.
        if (foremanAdapter.getCount() == 0) {
            foremanLoadingLayout.showLoading();
        }
        final HousingQueryParams request = new HousingQueryParams(SiteHelper.getCurrentSite().getSite_id(),
            searchHouse.getLat(), searchHouse.getLng(), searchHouse.getHouseName(),
            searchHouse.getHouseAddress(), refreshMode, foremanIdsBuilder.toString(), 50);
        ApiManager.getInstance().getConstructionSites(request).execute(
            new ResponseCallback<BaseResponse<ConstructionSiteListBean<ConstructionSiteBean>>>() {
                @Override
                public void onSuccess(BaseResponse<ConstructionSiteListBean<ConstructionSiteBean>> response) {
                    // Tells showConstructionMap that the adapter now holds new items to draw.
                    dataChanged = true;
                    // Which indicator to stop depends on whether this was page 1 or a later page.
                    if (refreshMode == 1) {
                        constructionList.stopRefresh();
                    } else {
                        constructionList.stopLoadMore();
                    }

                    if (response != null && response.status == ResponseCallback.STATUS_SUCCESS) {
                        if (response.data.constructionSiteList != null) {
                            constructionLoadingLayout.showContent();
                            List<ConstructionSiteBean> constructionSiteList = response.data.constructionSiteList;
                            if (refreshMode == 1) {
                                constructionAdapter.setItems(constructionSiteList);
                            } else {
                                constructionAdapter.appendItems(constructionSiteList);
                            }
                            if (constructionSiteList != null) {
                                if (constructionSiteList.size() < 10) {
                                    constructionList.setPullLoadEnable(false);
                                } else {
                                    constructionList.setPullLoadEnable(true);
                                }
                            } else {
                                constructionList.setPullLoadEnable(false);
                            }
                        } else {
                            // A null site list ends paging and shows the empty message. The map
                            // toggle is hidden because there is nothing to map.
                            constructionList.setPullLoadEnable(false);
                            constructionLoadingLayout.showEmpty("附近暂无直播工地,去逛逛业主圈吧");
                            mapButton.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                    // A failed first page with no sites shows an error screen: a fixed message
                    // when there are no foremen either, or the exception's message otherwise. With
                    // sites already listed, only a toast appears.
                    if (refreshMode == 1) {
                        if (constructionAdapter.getCount() == 0) {
                            if (foremanAdapter.getItems().size() == 0) {
                                constructionLoadingLayout.showError("附近暂无直播工地,去逛逛业主圈吧");
                                mapButton.setVisibility(View.GONE);
                            } else {
                                constructionLoadingLayout.showError(e.getMessage());
                                mapButton.setVisibility(View.GONE);
                            }
                            return;
                        }
                        showErrorToast("");
                    } else {
                        // A failed later page winds the page number back, so the next load-more
                        // asks for the same page again.
                        refreshMode--;
                        showErrorToast("");
                    }
                }
            });
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void showConstructionList() {
        if (listContainer == null && mapContainer == null) {
            mapContainer = (FrameLayout) rootView.findViewById(R.id.id_layout_foreman_list_map);
            listContainer = View.inflate(getActivity(), R.layout.activity_foreman_construction_list, null);
            constructionList = (XListView) listContainer.findViewById(R.id.xlist);
            listContainer.findViewById(R.id.common_action_bar).setVisibility(View.GONE);
            constructionLoadingLayout = (DataLoadingLayout) listContainer.findViewById(R.id.data_load_layout);
            // Pull-to-refresh is on from the start, while load-more stays off until a page of at
            // least 10 sites arrives.
            constructionList.setPullRefreshEnable(true);
            constructionList.setPullLoadEnable(false);
            constructionList.setAutoLoadMoreEnable(false);
            constructionList.setAutoRefreshEnable(true);
            constructionList.setXListViewListener(new XListView.XListViewListener() {
                @Override
                public void onRefresh() {
                    refreshMode = 1;
                    requestConstructionList();
                }

                @Override
                public void onLoadMore() {
                    refreshMode++;
                    requestConstructionList();
                }
            });

            constructionList.setOnItemClickListener(new TrackedItemClickListener(pageName, "constractionclick") {
                @Override
                public void onTrackedItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The item comes from the list's own adapter, because header rows shift the
                    // position.
                    ConstructionSiteBean siteBean = (ConstructionSiteBean) parent.getAdapter().getItem(position);
                    if (siteBean != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("showcase_id", siteBean.id);
                        bundle.putString("Is_max", siteBean.isDone);
                        bundle.putBoolean("IsOrderProcrss", false);
                        bundle.putSerializable("nearby_house", searchHouse);
                        bundle.putString("FROM_FORMAN_LIST_FRAGMENT", "FROM_FORMAN_LIST_FRAGMENT");
                        bundle.putString("order_source_name", orderSourceName);
                        PageNavigator.startActivity(getActivity(), ConstructionDetailActivity.class, bundle, false);
                    }
                }
            });

            constructionLoadingLayout = (DataLoadingLayout) listContainer.findViewById(R.id.data_load_layout);
            constructionLoadingLayout.setOnReloadClickListener(new TrackClickListener(pageName, "reload") {
                @Override
                public void onTrackClick(View v) {
                    refreshMode = 1;
                    requestConstructionList();
                }
            });

            // Reuses the adapter the map path created, so the list and the map share one set of
            // sites.
            if (constructionAdapter == null) {
                constructionAdapter = new ForemanConstructionSiteAdapter(getActivity(), null);
            }

            constructionList.setAdapter(constructionAdapter);

        }
        listContainer.setVisibility(View.VISIBLE);
        mapContainer.removeAllViews();
        mapContainer.setVisibility(View.VISIBLE);
        mapContainer.addView(listContainer);
        if (constructionAdapter != null && constructionAdapter.getCount() == 0) {
            refreshMode = 1;
            requestConstructionList();
        } else {
            constructionLoadingLayout.showContent();
            constructionList.stopRefresh();
        }
    }

    /**
     * Wires the segment control, where index 0 shows the foremen and index 1 the construction
     * sites. It also wires the toggle buttons and loads the foreman list. The list and map buttons
     * swap the site view and report the time the switch took as a page view.
     */
    private void initViews() {
        segmentControl = (SegmentControl) rootView.findViewById(R.id.ll_action_bar);
        segmentControl.setVisibility(View.VISIBLE);
        foremanLoadingLayout.setOnReloadClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                requestForemanList(AppConstants.XListRefreshType.ON_PULL_REFRESH);
            }
        });
        // Each view creation starts with all sites unfiltered.
        filterMode = WORKING_ALL;
        mapButton = (ImageView) rootView.findViewById(R.id.iv_foreman_list_map);
        listButton = (ImageView) rootView.findViewById(R.id.iv_foreman_list_list);
        // The foreman list is set up before the segment listener, because both tabs read
        // foremanAdapter.
        initForemanList();
        finishButton = (ImageView) rootView.findViewById(R.id.iv_foreman_list_finish);
        segmentControl.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {

            @Override
            public void onSegmentControlClick(int index) {
                if (index == 0) {
                    showForemanTab();
                }
                if (index == 1) {
                    showConstructionTab();
                }
            }
        });

        // The finish button shows and works only when the bundle says the fragment was opened from
        // ForemanListActivity.
        if (fromForemanListActivity) {
            finishButton.setVisibility(View.VISIBLE);
            finishButton.setEnabled(true);
        } else {
            finishButton.setVisibility(View.GONE);
            finishButton.setEnabled(false);
        }
        listButton.setVisibility(View.GONE);
        finishButton.setOnClickListener(new TrackClickListener(pageName, "goback") {
            @Override
            public void onTrackClick(View v) {
                getActivity().finish();
            }
        });
        listButton.setOnClickListener(new TrackClickListener(pageName, "foremanList") {
            @Override
            public void onTrackClick(View view) {
                startTime = System.currentTimeMillis();
                TrackHelper.trackModeSwitch();
                // Puts the list over the map area, then hides the gallery and the map so only the
                // list remains.
                showConstructionList();
                if (galleryView != null) {
                    galleryView.setVisibility(View.GONE);
                }
                if (mapLayout != null) {
                    mapLayout.setVisibility(View.GONE);
                }
                view.setVisibility(View.GONE);
                mapButton.setVisibility(View.VISIBLE);
                endTime = System.currentTimeMillis();
                PvReporter.getInstance().reportPv(startTime, endTime, pageName);
            }
        });

        mapButton.setOnClickListener(new TrackClickListener(pageName, "foremanMap") {
            @Override
            public void onTrackClick(View view) {
                // The ordered-count toast from the last site response is shown again each time the
                // map comes back.
                if (!StringUtils3.isEmpty(nearbyToast)) {
                    showToast(nearbyToast);
                }
                startTime = System.currentTimeMillis();
                TrackHelper.trackModeSwitch();
                showMap();
                view.setVisibility(View.GONE);
                listButton.setVisibility(View.VISIBLE);
                endTime = System.currentTimeMillis();
                galleryView.setVisibility(View.VISIBLE);
                PvReporter.getInstance().reportPv(startTime, endTime, pageName);
                // Removing the list view from the container is what makes showConstructionTab
                // treat the map as showing.
                if (mapContainer != null) {
                    mapContainer.removeAllViews();
                    mapContainer.setVisibility(View.GONE);
                }
            }
        });

        checkSelectedCity();
    }

    /**
     * Shows the site tab. The list toggle appears only when foremen are loaded. If the site list
     * is not inside mapContainer, the map opens. A house without a name is first replaced by the
     * first point of interest found near lat and lng, and the map opens after that lookup. When
     * the list is already showing, nothing more happens.
     */
    private void showConstructionTab() {
        EventReporter.getInstance().reportEvent(pageName, "foremanCons");
        if (foremanAdapter.getItems().size() == 0) {

        }
        listButton.setVisibility(foremanAdapter.getItems().size() == 0 ? View.GONE : View.VISIBLE);
        if (foremanListView != null) {
            foremanListView.setVisibility(View.GONE);
        }
        if (effectViewStub != null) {
            effectViewStub.setVisibility(View.GONE);
        }
        if (mapContainer == null || mapContainer.getChildCount() <= 0) {
            mapButton.setVisibility(View.GONE);
            if (searchHouse == null || StringUtils3.isEmpty(searchHouse.getHouseName())) {
                PoiSearchManager.getInstance().searchNearby(new OnGetPoiSearchResultListener() {
                    @Override
                    public void onGetPoiResult(PoiResult poiResult) {
                        // A null result or POI list shows a location error. An empty POI list does
                        // nothing. A null first entry gives a toast instead of a map.
                        if (poiResult == null || poiResult.getAllPoi() == null) {
                            foremanLoadingLayout.showError("获取位置信息失败");
                        } else if (poiResult.getAllPoi().size() > 0) {
                            PoiInfo info = poiResult.getAllPoi().get(0);
                            if (info == null) {
                                ToastUtils.show(getActivity(), "亲，还没有直播工地哦~~~");
                            } else {
                                // The first POI becomes the search house: its name, coordinates,
                                // address and city replace the old values before the map requests
                                // sites.
                                houseName = info.name;
                                searchHouse.setLat(String.valueOf(info.location.latitude));
                                searchHouse.setLng(String.valueOf(info.location.longitude));
                                searchHouse.setHouseAddress(info.address);
                                searchHouse.setHouseName(info.name);
                                searchHouse.setCity(info.city);
                                showMap();
                            }
                        }
                    }

                    @Override
                    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

                    }

                    @Override
                    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

                    }
                }, "小区", new LatLng(Double.valueOf(lat), Double.valueOf(lng)));
            } else {
                showMap();
            }

        }

    }

    /**
     * Returns to the foreman tab. It posts 1002 on the default EventBus, removes any site list
     * from the container and hides the map toggle. Then initForemanList either reuses the cached
     * foremen or reloads page 1.
     */
    private void showForemanTab() {
        if (foremanListView != null) {
            foremanListView.setVisibility(View.VISIBLE);
        }
        EventReporter.getInstance().reportEvent(pageName, "foremanList");
        EventBus.getDefault().post(1002);
        if (mapContainer != null) {
            mapContainer.removeAllViews();
            mapContainer.setVisibility(View.GONE);
        }
        mapButton.setVisibility(View.GONE);
        initForemanList();
    }

    private void checkSelectedCity() {
        if (StringUtils3.isEmpty(ZxsqApplication.getInstance().getSelectedCity())) {
        }
    }

    /**
     * Shown instead of the foreman list when a first page comes back empty but carries sketch
     * images. The stub is inflated once and later calls only make it visible again. The map and
     * the foreman list are hidden, and the adapter gets the new images.
     */
    protected void showEffectImages(List<EffectImgs> sketchImages) {
        if (effectView == null) {
            effectViewStub = (ViewStub) rootView.findViewById(R.id.viewstub_foreman_list_effect);
            effectView = effectViewStub.inflate();
            gotoLookText = (TextView) effectView.findViewById(R.id.tv_goto_look);
            effectListView = (LinearListView) effectView.findViewById(R.id.listview_search_none);
            View headerView = effectView.findViewById(R.id.layout_search_none_header);
            effectSearchText = (TextView) effectView.findViewById(R.id.tv_search);
            LinearLayout layout = (LinearLayout) headerView.findViewById(R.id.ll_search);
            searchText.setText(houseName);
            layout.setOnClickListener(searchClickListener);
            effectAdapter = new EffectListAdapter();
            effectListView.setAdapter(effectAdapter);
            gotoLookText.setOnClickListener(new TrackClickListener(pageName, "gotolook") {
                @Override
                public void onTrackClick(View v) {
                    openOwnerCases();
                }
            });
            effectListView.setOnItemClickListener(new LinearListView.OnItemClickListener() {

                @Override
                public void onItemClick(LinearListView parent, View view, int position, long id) {
                    // Only items with at least one image are opened. Null entries and empty URLs
                    // are skipped, and the browser opens at the first URL that remains.
                    EffectImgs sketchItem = effectAdapter.getItem(position);
                    if (sketchItem == null || sketchItem.getImgs() == null || sketchItem.getImgs().size() <= 0) {
                        return;
                    }
                    ArrayList<String> imageUrls = new ArrayList<String>();
                    for (int imageIndex = 0; imageIndex < sketchItem.getImgs().size(); imageIndex++) {
                        if (sketchItem.getImgs().get(imageIndex) == null
                            || StringUtils3.isEmpty(sketchItem.getImgs().get(imageIndex).getImg_url())) {
                            continue;
                        }
                        imageUrls.add(sketchItem.getImgs().get(imageIndex).getImg_url());
                    }
                    Bundle b = new Bundle();
                    b.putStringArrayList("image_urls", imageUrls);
                    b.putInt("position", 0);
                    PageNavigator.startActivityForResult(getActivity(), ImageSimpleBrowseActivity.class, b, -1);
                }
            });
        } else {
            effectViewStub.setVisibility(View.VISIBLE);
        }

        // The effect header shows the current house name whenever there is one.
        if (effectSearchText != null && !StringUtils3.isEmpty(houseName)) {
            if (StringUtils3.isEmpty(houseName)) {
                effectSearchText.setHint("输入装修小区、工长名");
            } else {
                effectSearchText.setText(houseName);
                effectSearchText.setHint("");
            }
        }

        if (mapLayout != null) {
            mapLayout.setVisibility(View.GONE);
        }

        if (foremanListView != null) {
            foremanListView.setVisibility(View.GONE);
        }
        foremanLoadingLayout.showContent();
        effectAdapter.setList(sketchImages);

    }

    /**
     * The first call creates the list view, its click and paging listeners and its adapter. Later
     * calls only make the list visible. Each call then hides the map and effect views. With no
     * cached foremen it reloads page 1, and otherwise it shows a copy of the cache scrolled to the
     * top.
     */
    private void initForemanList() {
        if (foremanListView == null) {
            foremanListView = (XListView) rootView.findViewById(R.id.xlistview_vertical);
            foremanListView.setOnItemClickListener(new TrackedItemClickListener(pageName, "foremanlistclick") {
                @Override
                public void onTrackedItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ForemanBean bean = (ForemanBean) parent.getAdapter().getItem(position);
                    if (bean != null) {
                        Bundle bundle = new Bundle();

                        // When no new house was searched and the app has no location name, or that
                        // name equals houseName ignoring case, the name is blanked before the
                        // house is passed on.
                        if (!houseChanged && (StringUtils3.isEmpty(ZxsqApplication.getInstance().getLocationName()) || ZxsqApplication.getInstance().getLocationName().equalsIgnoreCase(houseName))) {
                            searchHouse.setHouseName("");
                        }
                        bundle.putString("is_search", searchSource);
                        bundle.putSerializable("nearby_house", searchHouse);
                        bundle.putString("foreman_id", bean.foremanId);
                        bundle.putString("foreman_name", bean.realName);
                        bundle.putString("order_source_name", orderSourceName);
                        if (foremanAdapter != null) {
                            List<ForemanBean> list = foremanAdapter.getItems();
                            // The detail page gets the whole list and this foreman's index in it,
                            // so it can step between foremen.
                            bundle.putInt("foremanIndex", list.indexOf(bean));
                            bundle.putSerializable("foreman_list", (Serializable) list);
                        }

                        if (foremanAdapter != null && foremanAdapter.getItems().size() > 0) {
                            bundle.putSerializable("foreman_map_foreman_list", (Serializable) foremanAdapter.getItems());
                        }
                        DeviceInfoHelper.putPushOtherExtras(bundle, "", "", bean.foremanId, "");
                        bundle.putString("FROM_FORMAN_LIST_FRAGMENT", "FROM_FORMAN_LIST_FRAGMENT");
                        PageNavigator.startActivity(getActivity(), ForemanOnlineDetailActivity.class, bundle, false);
                        houseChanged = false;
                    }
                }
            });
            foremanListView.setPullRefreshEnable(true);
            foremanListView.setPullLoadEnable(true);
            foremanListView.setAutoLoadMoreEnable(false);
            foremanListView.setAutoRefreshEnable(false);
            foremanListView.setXListViewListener(new XListView.XListViewListener() {

                @Override
                public void onRefresh() {
                    // Pull-to-refresh always restarts at page 1. Load-more raises pageIndex first,
                    // and a failure lowers it again.
                    pageIndex = 1;
                    requestForemanList(AppConstants.XListRefreshType.ON_PULL_REFRESH);
                }

                @Override
                public void onLoadMore() {
                    pageIndex++;
                    requestForemanList(AppConstants.XListRefreshType.ON_LOAD_MORE);
                }
            });
            foremanAdapter = new ForemanAdapter(getActivity());
            foremanListView.setAdapter(foremanAdapter);
        } else {
            foremanListView.setVisibility(View.VISIBLE);
        }
        foremanLoadingLayout.showContent();
        listButton.setVisibility(View.GONE);
        if (effectViewStub != null) {
            effectViewStub.setVisibility(View.GONE);
        }
        if (mapLayout != null) {
            mapLayout.setVisibility(View.GONE);
        }
        // foremanList holds the adapter items from the last response. When it is empty, the
        // cleared adapter is refilled from page 1.
        if (foremanList == null || foremanList.size() == 0) {
            pageIndex = 1;
            foremanAdapter.setItems(new ArrayList<ForemanBean>());
            requestForemanList(AppConstants.XListRefreshType.ON_PULL_REFRESH);
        } else {
            // A new ArrayList keeps adapter changes from altering the cached foremanList.
            foremanAdapter.setItems(new ArrayList<ForemanBean>(foremanList));
            foremanListView.setSelection(0);
        }

        foremanListView.setOnScrollListener(new XListView.ScrollListener() {
            @Override
            public void onScrolling(View view) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Shows the order popup once, the first time the first visible row index passes
                // the number of visible rows. For example, first row 12 with 8 rows visible
                // triggers it, and tipShown then keeps it from showing again.
                if (firstVisibleItem > visibleItemCount) {
                    if (tipShown) {
                        tipShown = false;
                        OrderPhonePopManager.obtainWithSource(getActivity(), pageName).setOrderCallback(new OrderCallback() {
                            @Override
                            public void onSuccess() {
                                OrderPhonePopManager.startOrder(getActivity());
                            }

                            @Override
                            public void onError(String message) {

                            }
                        }).showAutoPopup(pageName);
                    }
                }
            }
        });
    }

    private void showMap() {
        showConstructionMap();
    }

    /**
     * Draws the first 50 sites of the construction adapter and centers the camera on the house.
     * geocodeHouse is used in place of searchHouse once it exists. It needs a map plus a city and
     * coordinates on that house, or nothing happens. With no sites, the gallery is hidden and
     * mapStatusReady is cleared.
     */
    private void showSiteMarkers() {
        NearbySearchHouse house;
        // 所在城市
        if (geocodeHouse == null) {
            house = searchHouse;
        } else {
            house = geocodeHouse;
        }
        if (baiduMap != null && !StringUtils3.isEmpty(house.getCity()) && !StringUtils3.isEmpty(house.getLat())
                && !StringUtils3.isEmpty(house.getLng())) {
            LatLng latLngtemp = new LatLng(Double.valueOf(house.getLat()), Double.valueOf(house.getLng()));
            if (constructionAdapter != null && constructionAdapter.getItems() != null) {
                if (constructionAdapter.getItems().size() != 0) {
                    List<ConstructionSiteBean> siteList;
                    // subList gives a view of the first 50 items. For example, 73 sites give 50
                    // markers and 50 gallery cards.
                    if (constructionAdapter.getItems().size() > 50) {
                        siteList = constructionAdapter.getItems().subList(0, 50);
                    } else {
                        siteList = constructionAdapter.getItems();
                    }
                    setGallerySites(siteList);
                    // The recorded options and markers are emptied before addSiteMarker adds the
                    // new set.
                    markerOptions.clear();
                    markers.clear();
                    for (ConstructionSiteBean bean : siteList) {
                        addSiteMarker(bean, filterMode);
                    }
                    MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                        .target(latLngtemp).zoom(DEFAULT_ZOOM).build());
                    baiduMap.animateMapStatus(msu);
                    return;
                }
            }
            setGallerySites(null);
            mapStatusReady = false;

        }
    }

    /**
     * Builds every site-state marker icon once, when the map stub is inflated.
     */
    private void initMarkerIcons() {
        normalMarkerIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_foreman_maker_normal);
        selectedMarkerIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_foreman_maker_select);
        centerMarkerIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_center_marker);
        workingIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_working);
        workingClickIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_working_click);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds decodes only the drawable's dimensions, so outHeight is filled
        // without loading a bitmap.
        options.inJustDecodeBounds = true;
        Resources res;
        // Falls back to the application's resources when the fragment is detached and getResources
        // cannot be used.
        if (!isDetached()) {
            res = getResources();
        } else {
            res = ZxsqApplication.getInstance().getApplication().getResources();
        }
        BitmapFactory.decodeResource(res, R.drawable.ic_working_click, options);
        markerImageHeight = options.outHeight;

        endIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_end);
        endClickIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_end_click);
    }

    /**
     * Binds the map, the location button and the filter button. Marker clicks and map status
     * changes are routed to the listeners below. A location fix is requested at once when the
     * network is up.
     */
    private void initMapView(View view) {
        mapView = (MapView) view.findViewById(R.id.mapView);
        locationButton = (Button) view.findViewById(R.id.btn_foreman_list_by_mylocation);
        filterButton = (Button) view.findViewById(R.id.btn_foreman_construct_filter);
        locationButton.setOnClickListener(new TrackClickListener(pageName, "tomylocation") {
            @Override
            public void onTrackClick(View v) {
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    // toMyLocation makes the next fix center the map on the device instead of on
                    // the search house.
                    toMyLocation = true;
                    startLocation();
                    showLoadingDialog("正在定位");
                } else {
                    showToast("网络未连接！");
                }
            }
        });

        filterButton.setOnClickListener(new TrackClickListener(pageName, "stateFilter") {
            @Override
            public void onTrackClick(View v) {
                PageNavigator.startActivity(getActivity(), ConstructionFilterActivity.class);
            }
        });
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        baiduMap.setOnMarkerClickListener(new MarkerClickListener());
        baiduMap.setOnMapStatusChangeListener(new MapStatusChangeListener());

        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            startLocation();
            showLoadingDialog("正在定位");
        } else {
            showToast("网络未连接！");
        }
    }

    public class MapStatusChangeListener implements BaiduMap.OnMapStatusChangeListener {

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            // Only the end of a camera move matters: it restores mapStatusReady after
            // showSiteMarkers cleared it.
            if (!mapStatusReady) {
                mapStatusReady = true;
            }
        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapstatus) {
        }

    }

    /**
     * Binds the gallery under the map. Selecting a card centers the map on that site and
     * highlights its marker. A site marker gets its click icon and z-index 1, and every other site
     * marker goes back to its normal icon at z-index 0, as chosen by its stored isdone.
     */
    private void initGallery(View view) {
        galleryView = (MyGallery) view.findViewById(R.id.gl_foreman_list_gy);
        galleryAdapter = new SiteGalleryAdapter(getActivity(), null);
        galleryView.setAdapter(galleryAdapter);
        galleryView.setVisibility(View.VISIBLE);
        galleryView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            @Instrumented
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemSelected(this, parent, view, position, id);
                // The position indexes the gallery adapter's data, which the filter methods set to
                // the current split list.
                ConstructionSiteBean originBean = galleryAdapter.getData().get(position);
                final double lat = NumberParser.parseDouble(originBean.lat, 0d);
                final double lng = NumberParser.parseDouble(originBean.lng, 0d);
                LatLng mapCenLatLng = new LatLng(lat, lng);
                MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                    .target(mapCenLatLng).zoom(DEFAULT_ZOOM).build());
                baiduMap.animateMapStatus(msu);
                for (Map.Entry<String, Marker> entry : markerMap.entrySet()) {
                    final Marker marker = entry.getValue();
                    String isDone = marker.getExtraInfo().getString("isdone");
                    // Pending markers ("-1") are skipped and keep their own icons.
                    if (!StringUtils3.isEmpty(isDone) && isDone.equalsIgnoreCase("-1")) {
                        continue;
                    }
                    // Sites and markers are matched by id, ignoring case. isdone "1" means
                    // finished and any other value means working.
                    if (originBean.id.equalsIgnoreCase(entry.getKey())) {
                        marker.setZIndex(1);
                        if (!StringUtils3.isEmpty(originBean.isDone) && originBean.isDone.equals("1")) {
                            marker.setIcon(endClickIcon);
                        } else {
                            marker.setIcon(workingClickIcon);
                        }

                    } else {
                        marker.setZIndex(0);
                        if (!StringUtils3.isEmpty(isDone) && isDone.equals("1")) {
                            marker.setIcon(endIcon);
                        } else {
                            marker.setIcon(workingIcon);
                        }
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        galleryView.setOnItemClickListener(new TrackedItemClickListener(pageName, "foremanDetail") {
            @Override
            public void onTrackedItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tapped card opens the site detail with its id, its isDone state, the search
                // house and the order source.
                ConstructionSiteBean bean = galleryAdapter.getData().get(position);
                Bundle bundle = new Bundle();
                bundle.putString("showcase_id", galleryAdapter.getData().get(position).id);
                bundle.putString("Is_max", bean.isDone);
                bundle.putBoolean("IsOrderProcrss", false);
                bundle.putSerializable("nearby_house", searchHouse);
                bundle.putString("FROM_FORMAN_LIST_FRAGMENT", "FROM_FORMAN_LIST_FRAGMENT");
                bundle.putString("order_source_name", orderSourceName);
                PageNavigator.startActivity(getActivity(), ConstructionDetailActivity.class, bundle, false);

            }
        });
    }

    /**
     * Creates the geocoder and attaches the reverse-geocode listener, which fills geocodeHouse and
     * the lat and lng fields.
     */
    private void initGeoCoder() {
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new ReverseGeocodeListener());
    }

    /**
     * Null or empty input hides the gallery and leaves its old data in place.
     */
    private void setGallerySites(List<ConstructionSiteBean> siteList) {
        if (siteList != null && siteList.size() > 0) {
            galleryAdapter.setData(siteList);
        } else {
            galleryView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the owner-case page URL from the configured H5 host and path and opens it in the
     * in-app web page.
     */
    private void openOwnerCases() {
        String url = AppContext.getInstance().getHostConfig().getH5Host() + UrlConfig.getOwnerCasePath();
        PageNavigator.openWebPage(getActivity(), url, "", "业主案例", "false", "false", "false", "0", false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        nearbyToast = null;
        if (mapView != null) {
            mapView.onDestroy();
            baiduMap = null;
            mapView = null;
        }
        if (geoCoder != null) {
            geoCoder.destroy();
            geoCoder = null;
        }
        BroadcastHelper.sendBroadcast(getActivity(), "action_map_finish");
        System.gc();
        ImageLoader.getInstance().clearMemoryCache();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(actionReceiver);
    }

    /**
     * 查询工长列表
     */
    private void requestForemanList(final AppConstants.XListRefreshType refreshType) {
        Logger.logDebug("httpRequestQueryDiaryList mPageIndex = " + pageIndex);
        SiteInfo site = SiteHelper.getCurrentSite();
        HousingQueryParams params;
        if (searchHouse != null && StringUtils3.isEmpty(searchHouse.getSearchInput())) {
            params = new HousingQueryParams(site.getSite_id(), lat, lng, pageIndex, "");
        } else {
            params = new HousingQueryParams(site.getSite_id(), lat, lng, pageIndex, "", searchHouse.getSearchInput());
        }

        ApiManager.getInstance().getForemanList(params).execute(new ApiCallback<IBaseResponse>() {
            @Override
            public void onError(int statusCode, IBaseResponse response) {
                BaseResponse<ForemanListBean> res = (BaseResponse<ForemanListBean>) response;
                handleErrorResponse(statusCode, res, refreshType);
            }

            @Override
            public void onSuccess(IBaseResponse response) {
                BaseResponse<ForemanListBean> res = (BaseResponse<ForemanListBean>) response;
                handleForemanResponse(res, refreshType);
            }

            @Override
            public void onFailure(Throwable e) {
                // A failed first page with an empty list shows an error screen whose reload button
                // retries page 1 and whose monitor button reports the failure. With rows already
                // on screen, only a toast appears.
                if (AppConstants.XListRefreshType.ON_PULL_REFRESH == refreshType) {
                    if (foremanAdapter.getCount() == 0) {
                        foremanLoadingLayout.showError("");
                        foremanLoadingLayout.setOnReloadClickListener(new TrackClickListener(pageName, "reload") {
                            @Override
                            public void onTrackClick(View v) {
                                foremanLoadingLayout.showLoading();
                                requestForemanList(AppConstants.XListRefreshType.ON_PULL_REFRESH);
                            }
                        });
                        Monitor monitor = new Monitor.Builder().page(pageName).desc("附近页面工长列表拉取失败，网络异常：" + e.toString()).build();
                        foremanLoadingLayout.setOnMonitorClickListener(new MonitorClickListener(monitor));
                        MonitorReporter.getInstance().report(monitor);
                    } else {
                        showErrorToast("");
                    }
                } else {
                    // A failed later page winds pageIndex back, so the next load-more asks for the
                    // same page.
                    pageIndex--;
                    showErrorToast("");
                    Monitor monitor = new Monitor.Builder().page(pageName).desc("附近页面工长列表拉取失败，网络异常：" + e.toString()).build();
                    MonitorReporter.getInstance().report(monitor);
                }
            }
        });
    }

    /**
     * Stops the matching indicator, then applies the response. State "1" with foremen replaces the
     * rows on refresh or appends them on load-more. Load-more stays on only while pageCount
     * exceeds pageIndex: pageCount "3" at page 2 keeps it on, and at page 3 turns it off. An empty
     * state "1" first page and state "0" both go to handleEmptyResponse. Other states change
     * nothing.
     */
    private void handleForemanResponse(BaseResponse<ForemanListBean> response, AppConstants.XListRefreshType refreshType) {
        if (AppConstants.XListRefreshType.ON_PULL_REFRESH == refreshType) {
            foremanListView.stopRefresh();
        } else {
            foremanListView.stopLoadMore();
        }

        // The adapter's current items are cached before this response changes them.
        // initForemanList uses the cache when the tab is shown again.
        foremanList = foremanAdapter.getItems();
        foremanLoadingLayout.showContent();

        // A null response or a missing state shows the no-data view, but only for a first page
        // when nothing is listed yet.
        if (response == null) {
            if (AppConstants.XListRefreshType.ON_PULL_REFRESH == refreshType && foremanAdapter.getCount() == 0) {
                foremanLoadingLayout.showNoData();
            }
            return;
        }

        foremanListState = response.data == null ? null : response.data.isture;
        if (StringUtils3.isEmpty(foremanListState)) {
            if (AppConstants.XListRefreshType.ON_PULL_REFRESH == refreshType && foremanAdapter.getCount() == 0) {
                foremanLoadingLayout.showNoData();
            }
            return;
        }

        if (foremanListState.equalsIgnoreCase("1")) {
            List<ForemanBean> tempForemanList = response.data.foremanList;
            if (tempForemanList != null && tempForemanList.size() > 0) {

                // A non-empty page brings back the foreman list if the effect view had replaced
                // it.
                if (foremanListView != null && foremanListView.getVisibility() == View.GONE) {
                    foremanListView.setVisibility(View.VISIBLE);
                }
                if (effectViewStub != null) {
                    effectViewStub.setVisibility(View.GONE);
                }

                if (AppConstants.XListRefreshType.ON_PULL_REFRESH == refreshType) {
                    foremanAdapter.setItems(tempForemanList);
                } else {
                    foremanAdapter.appendItems(tempForemanList);
                }

                if (!StringUtils3.isEmpty(response.data.pageCount)) {
                    try {
                        // A pageCount that is not a number turns load-more off instead of
                        // throwing.
                        if (Integer.valueOf(response.data.pageCount) > pageIndex) {
                            foremanListView.setPullLoadEnable(true);
                        } else {
                            foremanListView.setPullLoadEnable(false);
                        }
                    } catch (NumberFormatException e) {
                        foremanListView.setPullLoadEnable(false);
                        e.printStackTrace();
                    }
                } else {
                    foremanListView.setPullLoadEnable(false);
                }

            } else if (AppConstants.XListRefreshType.ON_PULL_REFRESH == refreshType && foremanAdapter.getCount() == 0) {
                foremanListView.setPullLoadEnable(false);
                handleEmptyResponse(response, refreshType);
            }
            return;
        }

        if (foremanListState.equals("0")) {
            handleEmptyResponse(response, refreshType);
            return;
        }

    }

    /**
     * Stops the indicator. A failed first page with no rows shows no-data. A failed later page
     * winds pageIndex back so the page can be retried.
     */
    private void handleErrorResponse(int statusCode, BaseResponse<ForemanListBean> response,
                                     AppConstants.XListRefreshType refreshType) {
        if (AppConstants.XListRefreshType.ON_PULL_REFRESH == refreshType) {
            foremanListView.stopRefresh();
            if (foremanAdapter.getCount() == 0) {
                foremanLoadingLayout.showNoData();
            }
        } else {
            foremanListView.stopLoadMore();
            pageIndex--;
        }
    }

    /**
     * Empties the foreman list. On a first page it shows the response's sketch images when there
     * are any and the no-data view when there are none, and a load-more shows no-data.
     */
    private void handleEmptyResponse(BaseResponse<ForemanListBean> response, AppConstants.XListRefreshType refreshType) {
        foremanAdapter.setItems(new ArrayList<ForemanBean>());
        if (AppConstants.XListRefreshType.ON_PULL_REFRESH == refreshType && foremanAdapter.getCount() == 0) {
            List<EffectImgs> sketches = response.data.skethList;
            if (sketches != null && sketches.size() > 0) {
                showEffectImages(sketches);
            } else {
                foremanLoadingLayout.showNoData();
            }
        } else {
            foremanLoadingLayout.showNoData();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void addSiteMarker(ConstructionSiteBean bean, int filterMode) {
        if (bean != null) {
            switch (filterMode) {
                case WORKING_IS:
                    if (StringUtils3.isEmpty(bean.lat) || StringUtils3.isEmpty(bean.lng)) {
                        return;
                    }
                    LatLng latLng = new LatLng(Double.valueOf(bean.lat), Double.valueOf(bean.lng));
                    if (!StringUtils3.isEmpty(bean.isDone) && bean.isDone.equals("0")) {
                        addMarker(bean.id, bean.isDone, workingIcon, "施工中", latLng);
                    }
                    break;
                case WORKING_COMPLETE:
                    if (StringUtils3.isEmpty(bean.lat) || StringUtils3.isEmpty(bean.lng)) {
                        return;
                    }
                    LatLng latLng1 = new LatLng(Double.valueOf(bean.lat), Double.valueOf(bean.lng));
                    if (!StringUtils3.isEmpty(bean.isDone) && bean.isDone.equals("1")) {
                        addMarker(bean.id, bean.isDone, endIcon, "已完工", latLng1);
                    }
                    break;
                case WORKING_ALL:
                    if (StringUtils3.isEmpty(bean.lat) || StringUtils3.isEmpty(bean.lng)) {
                        return;
                    }
                    LatLng latLng2 = new LatLng(Double.valueOf(bean.lat), Double.valueOf(bean.lng));
                    if (!StringUtils3.isEmpty(bean.isDone) && bean.isDone.equals("1")) {
                        addMarker(bean.id, bean.isDone, endIcon, "已完工", latLng2);
                    } else {
                        addMarker(bean.id, bean.isDone, workingIcon, "施工中", latLng2);
                    }

                    break;
                default:
                    break;

            }
        }
    }

    /**
     * Pending sites are stored with isdone "-1" and their order id. The gallery listener skips
     * markers marked that way. The pending icons are built again on each call, and bad coordinates
     * parse to 0.
     */
    public void addPendingMarker(PendingConstructionSiteBean bean) {
        pendingIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_wait);
        pendingClickIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_wait_click);

        if (bean != null && !StringUtils3.isEmpty(bean.lat) && !StringUtils3.isEmpty(bean.lng)) {
            LatLng pendingLl = new LatLng(NumberParser.parseDouble(bean.lat, 0d), NumberParser.parseDouble(bean.lng, 0d));
            addMarker(bean.orderId, "-1", pendingIcon, "待开工", pendingLl);
        }

    }

    /**
     * Every option is recorded, but a marker exists only when the map does. markerMap is keyed by
     * the bound id, so a second marker with the same id replaces the first in the map's index.
     */
    public void addMarker(String bindId, String isDone, BitmapDescriptor icon, String title, LatLng latLng) {
        Bundle bundle = new Bundle();
        bundle.putString("isdone", isDone);
        bundle.putString("id", bindId);
        MarkerOptions option = new MarkerOptions().icon(icon).position(latLng).title(title).extraInfo(bundle);
        markerOptions.add(option);
        if (baiduMap != null) {
            Marker marker = (Marker) baiduMap.addOverlay(option);
            markerMap.put(bindId, marker);
        }
    }

    /**
     * Marker lookup by site or order id. The gallery selection walks this map to update the icons,
     * and it is emptied when the view is destroyed.
     */
    ArrayMap<String, Marker> markerMap = new ArrayMap<String, Marker>();
    private List<Marker> markers = new ArrayList<Marker>();
    /**
     * Options for every marker drawn since the last clear, emptied by each filter method and by
     * showSiteMarkers.
     */
    private List<MarkerOptions> markerOptions = new ArrayList<MarkerOptions>();

    /**
     * Handles marker taps. A site marker selects the gallery card with the same id. A marker at
     * exactly the coordinates of a pending site gets the pending click icon and a toast saying
     * details are not available yet. Returning true consumes the tap.
     */
    public class MarkerClickListener implements Animation.AnimationListener, BaiduMap.OnMarkerClickListener,
        InfoWindow.OnInfoWindowClickListener {

        @Override
        public boolean onMarkerClick(final Marker marker) {
            EventReporter.getInstance().reportEvent(pageName, "onclickMapMarker");
            clickedMarkerPosition = marker.getPosition();
            if (marker == null || marker.getIcon() == centerMarkerIcon) {
                return true;
            }
            // The id comes from the extra info bundle that addMarker attached.
            String id = marker.getExtraInfo().getString("id");
            for (ConstructionSiteBean bean : galleryAdapter.getData()) {
                if (!StringUtils3.isEmpty(id) && id.equalsIgnoreCase(bean.id)) {
                    galleryView.setSelection(galleryAdapter.getData().indexOf(bean), true);
                    break;
                }
            }

            if (pendingSiteList != null) {
                for (PendingConstructionSiteBean bean : pendingSiteList) {
                    if (bean == null) {
                        continue;
                    }
                    // Pending sites are matched by exact double equality between the marker's
                    // position and the parsed coordinates, which are also the values the marker
                    // was placed at.
                    if (marker.getPosition().latitude == NumberParser.parseDouble(bean.lat, 0d)
                        && marker.getPosition().longitude == NumberParser.parseDouble(bean.lng, 0d)) {
                        if (marker.getIcon() == pendingIcon) {
                            marker.setIcon(pendingClickIcon);
                        } else if (marker.getIcon() == pendingClickIcon) {
                            marker.setIcon(pendingIcon);
                        }

                        marker.setIcon(pendingClickIcon);
                        showToast("当前工地待开工，暂不可查看详情!");
                    }
                }
            }

            return true;
        }

        @Override
        public void onInfoWindowClick() {

        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

            galleryView.setVisibility(View.VISIBLE);
            for (ConstructionSiteBean bean : galleryAdapter.getData()) {
                if (clickedMarkerPosition.latitude == Double.parseDouble(bean.lat)
                    && clickedMarkerPosition.longitude == Double.parseDouble(bean.lng)) {
                    galleryView.setSelection(galleryAdapter.getData().indexOf(bean), true);
                    break;
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

    }

    /**
     * Only reverse-geocode results are used. The first POI's name becomes houseName, and no POIs
     * clears it. When the address detail and the location are present, lat and lng are overwritten
     * and geocodeHouse gets the normalized city and those coordinates.
     */
    public class ReverseGeocodeListener implements OnGetGeoCoderResultListener {

        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {

        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            if (result != null) {
                if (result.getPoiList() != null && result.getPoiList().size() > 0) {
                    PoiInfo poi = result.getPoiList().get(0);
                    if (poi != null) {
                        houseName = poi.name;
                    }
                } else {
                    houseName = "";
                }
                if (result.getAddressDetail() != null && result.getLocation() != null) {
                    String city = result.getAddressDetail().city;
                    LatLng loc = result.getLocation();
                    lat = String.valueOf(loc.latitude);
                    lng = String.valueOf(loc.longitude);
                    if (geocodeHouse == null) {
                        geocodeHouse = new NearbySearchHouse();
                    }
                    geocodeHouse.setCity(AppUtils.normalizeCity(city));
                    geocodeHouse.setLat(lat);
                    geocodeHouse.setLng(lng);
                    if (!StringUtils3.isEmpty(city) && StringUtils3.isEmpty(ZxsqApplication.getInstance().getSelectedCity())) {
                    }
                }
            }
            checkSelectedCity();
        }
    }


    /**
     * Fetches up to 50 pending sites for the current site, sending pageIndex as the page.
     * pendingSiteList keeps at most the first 50 entries, while markers are added for every
     * non-null entry in the response that has coordinates. The list toggle shows only when some
     * pending sites exist. On failure both toggles are hidden, the message is shown as a toast and
     * the failure is reported.
     */
    private void requestPendingSites() {
        SiteInfo site = SiteHelper.getCurrentSite();
        ApiManager.getInstance().getPendingSites(site.getSite_id(), pageIndex, 50).execute(
            new ResponseCallback<BaseResponse<ConstructionSiteListBean<PendingConstructionSiteBean>>>() {
                @Override
                public void onSuccess(
                    BaseResponse<ConstructionSiteListBean<PendingConstructionSiteBean>> response) {
                    if (response != null && response.status == ResponseCallback.STATUS_SUCCESS && response.data.constructionSiteList != null) {
                        if (response.data.constructionSiteList.size() > 50) {
                            pendingSiteList = response.data.constructionSiteList.subList(0, 50);
                        } else {
                            pendingSiteList = response.data.constructionSiteList;
                        }
                        for (PendingConstructionSiteBean bean : response.data.constructionSiteList) {
                            if (bean == null) {
                                continue;
                            }
                            if (!StringUtils3.isEmpty(bean.lat) && !StringUtils3.isEmpty(bean.lng)) {
                                addPendingMarker(bean);
                            }
                        }
                        if (pendingSiteList.size() == 0) {
                            listButton.setVisibility(View.GONE);
                            mapButton.setVisibility(View.GONE);
                        } else {
                            listButton.setVisibility(View.VISIBLE);
                            mapButton.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                    listButton.setVisibility(View.GONE);
                    mapButton.setVisibility(View.GONE);
                    showToast(e.getMessage());
                    Monitor monitor = new Monitor.Builder().page(pageName).desc("附近页获取待开工工地列表失败，网络异常：" + e.toString()).build();
                    MonitorReporter.getInstance().report(monitor);
                }
            });
    }

    /**
     * Requires siteList to be non-null. For isDone values "0", "1" and "2", one site each goes to
     * inProgressSites and completedSites, and all three stay in allSites, which is the same list
     * as siteList.
     */
    public void splitSitesByState() {
        inProgressSites = new ArrayList<>();
        completedSites = new ArrayList<>();
        // Sites with isDone other than "0" or "1", including null, go only into allSites.
        for (ConstructionSiteBean bean : siteList) {
            if ("0".equals(bean.isDone)) {
                inProgressSites.add(bean);
            } else if ("1".equals(bean.isDone)) {
                completedSites.add(bean);
            }
        }
        allSites = siteList;
    }

    public class LocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            VdsAgent.onReceiveLocation(this, location);
            // The loading dialog closes on every callback, even one whose fix is unusable.
            hideLoadingDialog();
            if (location == null || mapView == null || location.getProvince() == null
                    || location.getCity() == null) {
                return;
            }
            // The client scans every 1000 ms, so it is stopped after the first usable fix. The map
            // centers on the device fix after a tap on the my-location button, or when there are
            // no search coordinates; otherwise on the search coordinates.
            locationClient.stop();
            centerLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            // A usable fix is also saved to the application singleton: its coordinates, normalized
            // city, province, address, street and district.
            ZxsqApplication.getInstance().setLocation(centerLatLng);
            ZxsqApplication.getInstance().setCity(AppUtils.normalizeCity(location.getCity()));
            ZxsqApplication.getInstance().setProvince(location.getProvince());
            ZxsqApplication.getInstance().setAddress(location.getAddrStr());
            ZxsqApplication.getInstance().setStreet(location.getStreet());
            ZxsqApplication.getInstance().setDistrict(location.getDistrict());
            LatLng latLngtemp = toMyLocation || StringUtils3.isEmpty(lat) || StringUtils3.isEmpty(lng)
                    ? centerLatLng : new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
            toMyLocation = false;
            MapStatusUpdate msu = MapStatusUpdateFactory
                    .newMapStatus(new MapStatus.Builder().target(latLngtemp).zoom(DEFAULT_ZOOM).build());
            baiduMap.animateMapStatus(msu);
            mapStatusReady = true;
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
            hideLoadingDialog();
        }

    }

    /**
     * The client is built once, with GPS on, map-matching bd09ll coordinates, a 1000 ms scan span
     * and full address output. Later calls only start it again. The listener stops it after the
     * first usable fix.
     */
    private void startLocation() {
        if (locationClient == null) {
            locationClient = new LocationClient(ZxsqApplication.getInstance().getApplication());
            locationListener =  new LocationListener();
            locationClient.registerLocationListener(locationListener); // 注册监听函数
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true); // 打开gps
            option.setCoorType("bd09ll"); // 设置坐标类型
            option.setScanSpan(1000);
            option.setAddrType("all");
            locationClient.setLocOption(option);
            locationClient.start();
        } else {
            locationClient.start();
        }
    }

    /**
     * The three filter methods share one pattern. Each clears the recorded options and the map,
     * sets filterMode and gives the gallery its split list. It then runs the full siteList through
     * addSiteMarker, which draws only the sites that match. The split lists therefore have to come
     * from splitSitesByState first.
     */
    private void showAllSites() {
        markerOptions.clear();
        filterMode = WORKING_ALL;
        if (baiduMap != null) {
            baiduMap.clear();
        }
        if (siteList != null) {
            galleryAdapter.setData(allSites);
            for (ConstructionSiteBean bean : siteList) {
                addSiteMarker(bean, filterMode);
            }
        }
    }

    private void showWorkingSites() {
        markerOptions.clear();
        filterMode = WORKING_IS;
        if (baiduMap != null) {
            baiduMap.clear();
        }
        if (siteList != null) {
            galleryAdapter.setData(inProgressSites);
            for (ConstructionSiteBean bean : siteList) {
                addSiteMarker(bean, filterMode);
            }
        }

    }

    private void showCompletedSites() {
        markerOptions.clear();
        filterMode = WORKING_COMPLETE;
        if (baiduMap != null) {
            baiduMap.clear();
        }
        if (siteList != null) {
            galleryAdapter.setData(completedSites);
            for (ConstructionSiteBean bean : siteList) {
                addSiteMarker(bean, filterMode);
            }
        }
    }

    /**
     * Listens for local broadcasts that close the site tab or pick a state filter.
     * "action_order_process" is registered but changes nothing when it arrives. A receiver from an
     * earlier call is unregistered first, so only one stays registered.
     */
    private void registerActionReceiver() {
        if (actionReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(actionReceiver);
        }
        actionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("action_order_process")) {

                } else if (intent.getAction().equals("action_close_foreman_list")) {
                    // Closing the site list returns the segment control to the foreman tab and
                    // shows that tab.
                    if (segmentControl != null) {
                        segmentControl.setCurrentIndex(0);
                        showForemanTab();
                    }
                } else if (intent.getAction().equals("action_filter_all")) {
                    showAllSites();
                } else if (intent.getAction().equals("action_filter_is_working")) {
                    showWorkingSites();
                } else if (intent.getAction().equals("action_filter_complete")) {
                    showCompletedSites();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_order_process");
        intentFilter.addAction("action_close_foreman_list");
        intentFilter.addAction("action_filter_all");
        intentFilter.addAction("action_filter_is_working");
        intentFilter.addAction("action_filter_complete");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(actionReceiver, intentFilter);

    }

    // 点击搜索
    TrackClickListener searchClickListener = new TrackClickListener(pageName, "gosearch") {
        @Override
        public void onTrackClick(View v) {
            Bundle bundle = new Bundle();
            PageNavigator.startActivityForResult(ForemanLisFragment.this, SearchAddressActivity.class,
                    bundle, 5001);
        }
    };
}
