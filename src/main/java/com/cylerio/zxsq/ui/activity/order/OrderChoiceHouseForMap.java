/*
 * Lets the user pick a residential compound from a Baidu map and a list of POI search results,
 * then sends it back to the calling page as a Housing. At creation the incoming city is geocoded
 * to centre the map, and a first search runs: a nearby search around the stored location when that
 * location is in the same city, otherwise a city-wide keyword search. Each POI result rebuilds
 * mapInfos, refills the list and preselects the first entry. Moving the map starts a nearby search
 * at the new centre, except when the move comes from a text search; the shared ignoreMapMove flag
 * tells the two apart. Tapping an item returns it, asking for confirmation first when SiteHelper
 * has no site for its city.
 */
package com.cylerio.zxsq.ui.activity.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.http.bean.common.Housing;
import com.cylerio.zxsq.http.bean.order.MapInfo;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.PageNavigator;
import unnamed.SiteHelper;
import unnamed.Logger;
import unnamed.DisplayUtils;
import unnamed.AppUtils;
import unnamed.ErrorLogger;
import unnamed.ConfirmDialogBuilder;
import unnamed.StringUtils3;
import unnamed.ClickListener;
import unnamed.HouseListAdapter;

@SuppressLint("ResourceAsColor")
public class OrderChoiceHouseForMap extends CopyOfBaseActivity
{

    private CommonActionBar actionBar;
    private DataLoadingLayout loadingLayout;

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private RelativeLayout mapContainer;
    private ListView houseListView;
    private TextView searchView;
    private Button locateButton;

    private HouseListAdapter houseAdapter;
    /**
     * Rebuilt on every successful POI result and handed to the adapter as the same list instance,
     * so the adapter and this field share one list.
     */
    private List<MapInfo> mapInfos = new ArrayList<MapInfo>();
    /**
     * Device position, taken from the Application at start or from the first usable location fix;
     * while it stays null, the locate button starts the location client instead of moving the map.
     */
    private LatLng currentLatLng;

    private ConfirmDialogBuilder confirmDialog;
    /**
     * Result of the SiteHelper lookup for the selected item's city; null means the city has no
     * site and the confirm dialog is shown.
     */
    private Object openCityInfo;

    private LocationClient locationClient = null;

    /**
     * Created with the activity and destroyed in onDestroy; it handles both the nearby search and
     * the city search, and both report to poiResultListener.
     */
    private PoiSearch poiSearch = PoiSearch.newInstance();

    private GeoCoder geoCoder;
    /**
     * These fields hold the values of the item the user tapped, and returnHousing copies them into
     * the Housing it sends back.
     */
    private String selectedHouseName = "";
    private String selectedRoadName = "";
    private String selectedLat = "";
    private String selectedLng = "";
    // 如果在页面上选中某一个房子后，则表示从地图页需要带回当前小区的信息给下单页面。
    private String selectedAddr = "";
    protected String selectedCityName;
    private String city;
    private String savedCity;

    /**
     * True while a map move should not start a nearby search. Text searches set it, the POI result
     * clears it, and it is set again just before the map is moved to the first hit.
     * onMapStatusChangeFinish then consumes it, so the list keeps the text search results.
     */
    private boolean ignoreMapMove = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // 默认隐藏软键盘
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // initViews must run before initCurrentCity because the first search calls
        // loadingLayout.showLoading, and initMapView must set the POI listener before any search
        // is sent.
        initActionBar();
        initViews();
        initMapView();
        // 初始化定位
        initLocation();
        // 初始化地理编码
        initGeoCoder();
        // 初始化当前的位置
        initCurrentCity();
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_choice_house_map;
    }

    @Override
    protected void onDestroy()
    {
        // Releases every map SDK object this page created before the base class tears down the
        // activity.
        if (locationClient != null)
        {
            locationClient.stop();
        }
        poiSearch.destroy();
        if (geoCoder != null)
        {
            geoCoder.destroy();
        }
        if (mMapView != null)
        {
            mMapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void parseIntent(Intent intent)
    {
        super.parseIntent(intent);
        // 读取从上回页面传递来的城市信息
        if (getIntent() != null)
        {
            // Both the geocoder and the first search read city, so it has to be set here.
            city = getIntent().getStringExtra("city");
        }
        // An empty city, or one marked as not opened, falls back to a fixed default city name so
        // that searches always have a city.
        if (StringUtils3.isEmpty(city) || city.contains("未开通"))
        {
            city = "成都";
        }
    }

    private void initMapView()
    {
        mMapView = (MapView) findViewById(R.id.mapView);
        mBaiduMap = mMapView.getMap();
        // 设置地图的宽高
        mapContainer = (RelativeLayout) findViewById(R.id.rl01);
        // The map area fills the screen width at half that height; for example, a width of 1080 px
        // gives a 1080 x 540 map.
        int screenWidht = DisplayUtils.getScreenWidth(this);
        Logger.logDebug("屏幕的宽：" + screenWidht + ",屏幕的高："
                + DisplayUtils.getScreenHeight(this));
        ViewGroup.LayoutParams params = mapContainer.getLayoutParams();
        params.width = screenWidht;
        params.height = screenWidht / 2;
        mapContainer.setLayoutParams(params);

        // 设置地图隐藏控件
        mMapView.showZoomControls(false);

        // 监听地图中心点位置变化
        mBaiduMap.setOnMapStatusChangeListener(new MapStatusChangeListener());

        // Results of nearby searches and city searches both end up in the same listener.
        poiSearch.setOnGetPoiSearchResultListener(poiResultListener);
    }

    /**
     * 初始化定位
     */
    public void initLocation()
    {
        // Only configured here; the client starts only when the locate button is pressed and no
        // current position is known.
        locationClient = new LocationClient(this);

        LocationReceiver myListener = new LocationReceiver();
        locationClient.registerLocationListener(myListener); // 注册监听函数

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Asks for a fix every 1000 ms; LocationReceiver stops the client after the first fix that
        // has both a province and a city.
        option.setScanSpan(1000);
        option.setAddrType("all");
        locationClient.setLocOption(option);
    }

    /**
     * 地理编码，将城市名转换为坐标
     */
    private void initGeoCoder()
    {
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new GeoCodeCallback());
        // 城市已开通时才进行地理编码
        if (!StringUtils3.isEmpty(city)
                && !city.contains("未开通"))
        {
            // The city name is passed as both city and address, so the geocode result is the
            // city's own location, which GeoCodeCallback uses as the map centre.
            city = AppUtils.normalizeCity(city);
            geoCoder.geocode(new GeoCodeOption().city(city)
                    .address(city));
        }
    }

    private void initActionBar()
    {
        actionBar = (CommonActionBar) findViewById(R.id.common_action_bar);
        actionBar.setActionBarTitle(R.string.txt_title_choise_house);
        actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector,
                new ClickListener(pageTag, "back")
                {
                    @Override
                    public void onClicked(View v)
                    {
                        finish();
                    }
                });
    }

    private void initViews()
    {
        loadingLayout = (DataLoadingLayout) findViewById(R.id.data_load_layout);

        houseListView = (ListView) findViewById(R.id.list_house);
        searchView = (TextView) findViewById(R.id.tv_search);
        locateButton = (Button) findViewById(R.id.btn_mylocation);

        houseAdapter = new HouseListAdapter(this);

        houseListView.setAdapter(houseAdapter);

        // Tapping a row highlights it, copies its fields into the selected* fields and then checks
        // whether the city is open.
        houseListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent,
                    View view, int position, long id)
            {
                // 更新点击item的样式
                houseAdapter.setSelectedPosition(position);
                houseAdapter.notifyDataSetChanged();

                selectedHouseName = ((MapInfo) houseAdapter
                        .getItem(position)).getHouseName();
                selectedRoadName = ((MapInfo) houseAdapter
                        .getItem(position)).getRoadName();

                selectedLat = ((MapInfo) houseAdapter.getItem(position))
                        .getLat();
                selectedLng = ((MapInfo) houseAdapter.getItem(position))
                        .getLng();
                selectedCityName = ((MapInfo) houseAdapter
                        .getItem(position)).getCity_name();
                // The address field is filled from the road name as well, so in the returned
                // Housing both district and addr carry the POI's address.
                selectedAddr = ((MapInfo) houseAdapter.getItem(position))
                        .getRoadName();

                onHouseSelected();
            }
        });

        // 搜索栏的点击事件
        searchView.setOnClickListener(new ClickListener(pageTag, "search")
        {

            @Override
            public void onClicked(View view)
            {
                Bundle bundle = new Bundle();
                bundle.putString("city", city);
                // Opens the separate search page with request code 300; onActivityResult forwards
                // the Housing that page returns.
                PageNavigator.startActivityForResult(OrderChoiceHouseForMap.this,
                        SelectHousingActivity.class, bundle, 300);
            }
        });

        // 搜索栏监听
        searchView.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                    int before, int count)
            {
                // Setting the flag before the search tells the result handler that this is a text
                // search, so the map may be moved to the first hit without starting a nearby
                // search.
                ignoreMapMove = true;
                searchByMode(1, null,
                        city + " " + s.toString(), city);
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });

        // 定位按钮
        locateButton.setOnClickListener(new ClickListener(pageTag, "mylocation")
        {
            @Override
            public void onClicked(View view)
            {
                // With a known position the map is simply moved there; the finished move then
                // starts a nearby search at that point.
                if (currentLatLng != null)
                {
                    MapStatusUpdate u = MapStatusUpdateFactory
                            .newMapStatus(new MapStatus.Builder()
                                    .target(currentLatLng).zoom(
                                            15.0F).build());
                    mBaiduMap.animateMapStatus(u);
                }
                else
                {
                    // Without a known position a location fix is requested, and LocationReceiver
                    // moves the map once the fix arrives.
                    locationClient.start();
                }
            }
        });
    }

    private void searchByMode(int mode, LatLng latLng, String text,
            String city)
    {
        // The loading view is shown before the search is dispatched and is replaced by the list or
        // the empty view in onGetPoiResult. Any mode other than 0 or 1 leaves it showing.
        loadingLayout.showLoading();

        // Mode 0 is a nearby search around latLng, which ignores text and city. Mode 1 is a
        // keyword search inside city, which ignores latLng.
        switch (mode)
        {
            case 0:
                // 附近搜索
                searchNearby(latLng);
                break;
            case 1:
                // 城市搜索
                searchInCity(city, text);
                break;
            default:
                break;
        }

    }

    /**
     * 如果在页面上选中某一个房子后，则表示从地图页跳转回下单页时需要带回当前小区的信息给下单页面。
     */
    protected void onHouseSelected()
    {

        // The lookup runs only when the tapped item has a city name; otherwise openCityInfo keeps
        // its earlier value.
        if (!StringUtils3.isEmpty(selectedCityName))
        {
            openCityInfo = SiteHelper
                    .getSiteByCity(AppUtils
                            .normalizeCity(selectedCityName));
        }
        // A city without a site still allows an order, but only after the user confirms in the
        // dialog.
        if (openCityInfo == null)
        {
            showUnopenCityDialog();
        }
        else
        {
            returnHousing();
        }
    }

    /**
     * 封装房子的基本信息，返回给上一个页面
     */
    private void returnHousing()
    {
        // The selected fields become a Housing. The name, city and coordinates are taken as they
        // are, and the road name goes into district.
        Housing houseInfo = new Housing();
        houseInfo.setName(selectedHouseName);
        houseInfo.setCity_name(selectedCityName);
        houseInfo.setDistrict(selectedRoadName);
        houseInfo.setAddr(selectedAddr);
        houseInfo.setLat(selectedLat);
        houseInfo.setLon(selectedLng);

        Bundle bundle = new Bundle();
        bundle.putSerializable("housing", houseInfo);
        // Returns RESULT_OK with the Housing under the key "housing" and closes this page.
        PageNavigator.setResultAndFinish(this, RESULT_OK, bundle);
    }

    private void showUnopenCityDialog()
    {
        // A new dialog is built on every call and kept in confirmDialog so its button listeners
        // can dismiss it.
        confirmDialog = ConfirmDialogBuilder.create(this);
        confirmDialog
                .setMessage("您所选择的城市未开通服务，下单后，将出现无人接单的情况，您是否继续下单？");
        confirmDialog.setPositiveButton(R.string.ensure, new ClickListener(pageTag,
                "backActivity")
        {

            @Override
            public void onClicked(View view)
            {
                // Confirming returns the selected house even though its city is not open;
                // cancelling only closes the dialog and leaves the user on the map.
                returnHousing();
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setNegativeButton(R.string.txt_cancel, new ClickListener(pageTag,
                "cancle")
        {

            @Override
            public void onClicked(View view)
            {
                confirmDialog.dismiss();
            }
        });

        confirmDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the search page started with request code 300 is handled; any
        // other result leaves this page open.
        if (300 == requestCode && RESULT_OK == resultCode)
        {
            // The Housing chosen on the search page is passed back unchanged under the same key,
            // so the caller gets the same result from either page.
            Housing housing = (Housing) data
                    .getSerializableExtra("housing");
            Bundle bundle = new Bundle();

            // 把拿到的房子数据传回上一个页面
            bundle.putSerializable("housing", housing);
            PageNavigator.setResultAndFinish(this, RESULT_OK,
                    bundle);
        }

    }

    // 初始化一些数据
    public void initCurrentCity()
    {
        // 初始化的时候获取当前保存的城市名称，如果当前所在的街道块存在这个城市名称，则找到当前的城市中心点。
        savedCity = ZxsqApplication.getInstance().getLocationCity();
        // The stored location is used only when the normalized incoming city contains the
        // normalized stored city. In that case the area around the user is more relevant than a
        // city-wide search.
        if (!StringUtils3.isEmpty(savedCity)
                && AppUtils.normalizeCity(city).contains(
                        AppUtils.normalizeCity(savedCity)))
        {
            // The coordinates come from the Application, where an earlier location fix stored
            // them.
            currentLatLng = ZxsqApplication.getInstance().getLocationLatLng();
            if (currentLatLng != null)
            {
                searchByMode(0, currentLatLng, null, null);
            }
            else
            {
                // With no stored coordinates, a city search for the generic compound keyword takes
                // the place of the nearby search.
                searchByMode(1, null, "小区", city);
            }
        }
        else
        {
            searchByMode(1, null, "小区", city);
        }
    }

    private void searchNearby(LatLng latLng)
    {
        if (latLng != null)
        {
            // Looks for the compound keyword within 5000 m of latLng and asks for the first page
            // of up to 50 results. A null latLng sends no request, which leaves the loading view
            // showing.
            poiSearch.searchNearby(new PoiNearbySearchOption().keyword(
                    "小区").location(latLng).radius(5000).pageNum(
                    0).pageCapacity(50));
        }
    }

    private void searchInCity(String cityName, String text)
    {
        // Sends a request only when both the keyword and the city are non-empty; otherwise no
        // result arrives and the loading view stays.
        if (!StringUtils3.isEmpty(text)
                && !StringUtils3.isEmpty(cityName))
        {
            poiSearch
                    .searchInCity(new PoiCitySearchOption()
                            .city(
                                    AppUtils.normalizeCity(cityName))
                            .keyword(text).pageCapacity(50));
        }
    }

    OnGetPoiSearchResultListener poiResultListener = new OnGetPoiSearchResultListener()
    {

        @Override
        public void onGetPoiResult(PoiResult result)
        {
            // Reads the flag and clears it, so each result is handled once as either a text search
            // or a map search. The flag is set again below only if the map is going to be moved.
            boolean textSearch = ignoreMapMove;
            ignoreMapMove = false;
            // A failed search and an empty result both show the same empty message.
            if (result.error == SearchResult.ERRORNO.NO_ERROR)
            {
                List<PoiInfo> data = result.getAllPoi();
                if (data != null && data.size() > 0)
                {
                    loadingLayout.showContent();

                    // Null entries are skipped. A POI without a location keeps empty coordinates,
                    // and a POI without a city gets the default city, so later city lookups always
                    // have a name.
                    if (mapInfos == null)
                    {
                        mapInfos = new ArrayList<MapInfo>();
                    }
                    mapInfos.clear();
                    for (int i = 0; i < data.size(); i++)
                    {
                        if (data.get(i) != null)
                        {
                            MapInfo mapInfo = new MapInfo();
                            mapInfo.setHouseName(data.get(i).name);
                            mapInfo.setRoadName(data.get(i).address);
                            // Coordinates are stored as strings, and the first item's coordinates
                            // are parsed back with Double.parseDouble below.
                            if (data.get(i).location != null)
                            {
                                mapInfo.setLat(String.valueOf(
                                        data.get(i).location.latitude));
                                mapInfo.setLng(String.valueOf(
                                        data.get(i).location.longitude));
                            }
                            //这里进行赋值是为了防止数据为空时解析城市名出错
                            if (StringUtils3.isEmpty(
                                    data.get(i).city))
                            {
                                // The same default city is used as in parseIntent for an empty
                                // city.
                                mapInfo.setCity_name("成都");
                            }
                            else
                            {
                                mapInfo.setCity_name(AppUtils
                                        .normalizeCity(data.get(i).city));
                            }
                            mapInfos.add(mapInfo);
                        }
                    }
                    // 默认取第一个小区的信息
                    if (mapInfos != null && mapInfos.size() >= 1
                            && mapInfos.get(0) != null)
                    {
                        // The first result becomes the default choice for the house name and road;
                        // the other selected fields change only when a row is tapped.
                        selectedHouseName = mapInfos.get(0)
                                .getHouseName();
                        selectedRoadName = mapInfos.get(0)
                                .getRoadName();
                        if (!StringUtils3
                                .isEmpty(mapInfos.get(0).getLat())
                                && !StringUtils3.isEmpty(
                                        mapInfos.get(0).getLng()))
                        {
                            LatLng poiLocation = new LatLng(
                                    Double.parseDouble(mapInfos
                                            .get(0).getLat()),
                                    Double.parseDouble(mapInfos
                                            .get(0).getLng()));
                            // Only text search results move the map, so a nearby search started by
                            // dragging the map does not move it again.
                            if (poiLocation != null && textSearch)
                            {
                                // Set before animating so the move finishing does not start a
                                // nearby search that would replace these text search results.
                                ignoreMapMove = true;
                                // 改变当前地图中心点到第一个Item值
                                MapStatusUpdate u = MapStatusUpdateFactory
                                        .newMapStatus(
                                                new MapStatus.Builder()
                                                        .target(poiLocation)
                                                        .zoom(15.0F)
                                                        .build());
                                mBaiduMap.animateMapStatus(u);
                            }
                        }
                    }
                    // 加载房子列表数据信息
                    houseAdapter.setData(mapInfos);
                    // 选中第一个Item项
                    houseAdapter.setSelectedPosition(0);
                    // Scrolls the list to the top so the preselected first item is visible.
                    houseListView.setSelection(0);
                }
                else
                {
                    // The same message is shown for an empty result below, on a failed search.
                    loadingLayout.showEmpty("呜～～，没有搜索到小区\n亲，换一个小区名字搜索吧");
                }
            }
            else
            {
                loadingLayout.showEmpty("呜～～，没有搜索到小区\n亲，换一个小区名字搜索吧");
            }

        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult result)
        {
        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult result)
        {
        }
    };

    /**
     * 定位SDK监听函数
     */
    public class LocationReceiver implements BDLocationListener
    {

        @Override
        public void onReceiveLocation(BDLocation location)
        {

            // A fix without a province or city is treated as a failure; the client then keeps
            // running and tries again every second.
            if (location != null && location.getProvince() != null
                    && location.getCity() != null)
            {
                // Stops polling after the first usable fix, so later updates do not keep moving
                // the map.
                locationClient.stop();
                currentLatLng = new LatLng(location.getLatitude(),
                        location.getLongitude());
                // 获取到当前的位置中心点后，将当前的中心点和城市保存到Application中。
                ZxsqApplication.getInstance().setLocationLatLng(currentLatLng);
                // Storing the position and normalized city in the Application lets initCurrentCity
                // take the nearby search path the next time this page opens in the same city.
                ZxsqApplication.getInstance().setLocationCity(
                        AppUtils.normalizeCity(location.getCity()));

                MapStatusUpdate u = MapStatusUpdateFactory
                        .newMapStatus(new MapStatus.Builder()
                                .target(currentLatLng).zoom(15.0F).build());
                // The flag is normally clear here, so when the move finishes a nearby search runs
                // around the user's position.
                mBaiduMap.animateMapStatus(u);
            }
            else
            {
                showToast("定位失败!");
            }
        }
    }

    /**
     * 地理编码结果监听器
     */
    public class GeoCodeCallback implements OnGetGeoCoderResultListener
    {

        @Override
        public void onGetGeoCodeResult(GeoCodeResult result)
        {

            try
            {
                // Repeats the city match from initCurrentCity, so the map centre agrees with the
                // first search that was sent.
                savedCity = ZxsqApplication.getInstance().getLocationCity();
                if (!StringUtils3.isEmpty(savedCity)
                        && AppUtils
                                .normalizeCity(city)
                                .contains(
                                        AppUtils
                                                .normalizeCity(savedCity)))
                {
                    // When the Application has a stored position, the map centres on the user at
                    // zoom 15. Otherwise it centres on the geocoded city location and keeps the
                    // current zoom.
                    if (ZxsqApplication.getInstance()
                            .getLocationLatLng() != null)
                    {
                        MapStatusUpdate u = MapStatusUpdateFactory
                                .newMapStatus(new MapStatus.Builder()
                                        .target(currentLatLng)
                                        .zoom(15.0F).build());
                        mBaiduMap.animateMapStatus(u);
                    }
                    else
                    {
                        // 设置地图中心点为城市的坐标
                        MapStatusUpdate u = MapStatusUpdateFactory
                                .newMapStatus(new MapStatus.Builder()
                                        .target(result
                                                .getLocation())
                                        .build());
                        // Like every map move here, this starts a nearby search around the city
                        // centre once it finishes, unless ignoreMapMove is set.
                        mBaiduMap.animateMapStatus(u);
                    }
                }
                else
                {
                    // 设置地图中心点为城市的坐标
                    MapStatusUpdate u = MapStatusUpdateFactory
                            .newMapStatus(new MapStatus.Builder()
                                    .target(result.getLocation())
                                    .build());
                    mBaiduMap.animateMapStatus(u);
                }
            }
            catch (Exception ep)
            {
                // Any failure while centring the map is reported with the page tag and code "3"
                // and printed, and the map stays where it is.
                ErrorLogger.report(pageTag,
                        "3", pageTag
                                + ":地理编码异常");
                ep.printStackTrace();
            }
        }

        @Override
        public void onGetReverseGeoCodeResult(
                ReverseGeoCodeResult result)
        {
        }
    }

    /**
     * 监听地图中心点滑动位置变化
     */
    public class MapStatusChangeListener implements BaiduMap.OnMapStatusChangeListener
    {

        @Override
        public void onMapStatusChangeStart(MapStatus status)
        {
        }

        @Override
        public void onMapStatusChangeFinish(MapStatus status)
        {
            // A move caused by a text search result only clears the flag. Any other finished move,
            // whether dragged by the user or animated by location or geocoding, starts a nearby
            // search at the new centre.
            if (ignoreMapMove)
            {
                ignoreMapMove = false;
            }
            else
            {
                // A null status or target starts no search.
                if (status != null && status.target != null)
                {
                    searchByMode(0, status.target, null, null);
                }
            }
        }

        @Override
        public void onMapStatusChange(MapStatus status)
        {
        }
    }
}
