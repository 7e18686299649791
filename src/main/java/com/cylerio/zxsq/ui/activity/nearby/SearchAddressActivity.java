/*
 * Lets the user type a keyword and look up matching places through the map SDK's PoiSearch, then
 * returns the chosen place to the caller as a NearbySearchHouse. Text edits and the search or
 * Enter key call startSearch, which calls doSearch to send a nearby or in-city request.
 * PoiResultListener receives the results asynchronously and refills the shared houses list and the
 * adapter. The searching flag allows only one request at a time, and lastKeyword lets a late
 * result be dropped in favour of the current input. A map header row opens MapSearchHouseActivity,
 * and the address it returns is handed back in the same result form as a tapped list item.
 */
package com.cylerio.zxsq.ui.activity.nearby;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.cylerio.api.bean.site.SiteInfo;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.http.bean.nearby.NearbySearchHouse;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.PageNavigator;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.ToastUtils;
import unnamed.StringUtils3;
import unnamed.SelectedAddress;
import unnamed.ClickListener;
import unnamed.ItemClickListener;
import unnamed.NearbyHouseAdapter;
import unnamed.AppUtils;
import unnamed.AreaLookup;

/**
 * 搜索地址界面
 */
public class SearchAddressActivity extends CopyOfBaseActivity {
    /**
     * Shown by doSearch and hidden by each listener callback; also shows the network error
     * message.
     */
    private DataLoadingLayout loadingLayout;

    private TextView cityView;
    private EditText searchInput;
    private ListView resultListView;

    /**
     * Used as the list header only after a result arrives with non-empty input; removed whenever
     * the keyword becomes empty.
     */
    private View mapHeaderView;

    /**
     * Created in initViews and destroyed in onDestroy; its listener stays registered for the whole
     * activity.
     */
    private PoiSearch poiSearch;

    private NearbyHouseAdapter adapter;
    /**
     * Reused list shared with the adapter: cleared and refilled in place on each successful
     * result, or cleared for an empty keyword.
     */
    private List<NearbySearchHouse> houses = new ArrayList<>();

    /**
     * City passed in the "city" extra; when non-empty it takes priority for the city label and the
     * search area.
     */
    private String intentCity;
    /**
     * Keyword of the most recent request, compared with the live input when a result arrives.
     */
    private String lastKeyword;
    /**
     * Read once in initViews; treated as usable only when it is non-null and its longitude is
     * above 0.
     */
    private LatLng currentLocation;
    private String currentCity;
    /**
     * Chooses between appending and replacing adapter data; each startSearch call in this class
     * passes false.
     */
    private boolean appendResults;

    /**
     * Sent as the page index with each request, together with pageCapacity (30 results per page).
     */
    private int pageNum = 0;
    private int pageCapacity = 30;

    /**
     * True while a request is in flight: startSearch ignores calls while it is set, and every
     * listener callback clears it.
     */
    private boolean searching = false;

    /**
     * Shared by the cancel button and the outer layout; both close the screen without setting a
     * result.
     */
    private ClickListener cancelListener = new ClickListener(pageName, "cancel") {

        @Override
        public void onViewClick(View v) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews reads intentCity for the city label, so intentCity must already be set from
        // the intent when this runs.
        initViews();

        AppUtils.showGpsDialogWithTitle(pageName, this, getString(R.string.gps_nearby_search_message), "您的定位服务未开启");
    }

    @Override
    protected void onDestroy() {
        // poiSearch exists only once initViews has run, hence the null check.
        if (poiSearch != null) {
            poiSearch.destroy();
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_address;
    }

    @Override
    public void initFromIntent(Intent data) {
        super.initFromIntent(data);

        if (getIntent() != null) {
            intentCity = data.getStringExtra("city");
        }
    }

    private void initViews() {
        loadingLayout = (DataLoadingLayout) findViewById(R.id.data_loading_layout);
        // A transparent colour keeps the loading layout from covering the screen behind it.
        loadingLayout.setLoadingBackgroundColor(Color.TRANSPARENT);

        cityView = (TextView) findViewById(R.id.tv_city);
        // The label prefers the passed-in city and falls back to the current site's name; both
        // pass through AppUtils.normalizeCity.
        if (!StringUtils3.isEmpty(intentCity)) {
            cityView.setText(AppUtils.normalizeCity(intentCity));
        } else {
            cityView.setText(AppUtils.normalizeCity(ZxsqApplication.getInstance().getSiteInfo().getSite_name()));
        }

        searchInput = (EditText) findViewById(R.id.et_search_input);
        searchInput.setOnClickListener(new ClickListener(pageName, "clickInput") {
            @Override
            public void onViewClick(View v) {

            }
        });
        // Every edit can start a search; see textWatcher for how a trailing newline is handled.
        searchInput.addTextChangedListener(textWatcher);
        //添加输入法搜索按钮 回车键监听
        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returns true only on key-up of the search or Enter key, consuming that event;
                // other keys and key-down events return false, so normal typing is unaffected.
                boolean hided = false;
                if ((keyCode == KeyEvent.KEYCODE_SEARCH) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    Logger.logDebug("========输入了搜索键");
                    String input = searchInput.getText().toString();
                    if (!StringUtils3.isEmpty(input)) {
                        // An empty keyword does not query; startSearch clears the list and removes
                        // the header instead.
                        startSearch(false, input, false);
                    } else {
                        startSearch(false, "", false);
                    }
                    hided = true;
                } else if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    Logger.logDebug("========输入了回车键");
                    String input = searchInput.getText().toString();
                    if (!StringUtils3.isEmpty(input)) {
                        // Enter can leave a trailing newline in the text. It is stripped with the
                        // watcher detached so that setText does not start a second search, and the
                        // cursor is moved to the end. Example: "abc\n" becomes "abc" with the
                        // selection at 3, while "\n" alone becomes "" and clears the list below.
                        if (input.charAt(input.length() - 1) == '\n') {
                            input = input.substring(0, input.length() - 1);
                            searchInput.removeTextChangedListener(textWatcher);
                            searchInput.setText(input);
                            searchInput.setSelection(input.length());
                            searchInput.addTextChangedListener(textWatcher);
                        }
                        if (StringUtils3.isEmpty(input)) {
                            startSearch(false, "", false);
                        } else {
                            startSearch(false, input, false);
                        }
                    } else {
                        startSearch(false, "", false);
                    }
                    hided = true;
                }
                return hided;
            }
        });

        resultListView = (ListView) findViewById(R.id.xlistview);

        adapter = new NearbyHouseAdapter(this);
        resultListView.setAdapter(adapter);
        resultListView.setOnItemClickListener(new ItemClickListener(pageName, "clickItem") {
            @Override
            public void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
                // Items are read through the list's own adapter, which counts the header row when
                // one is present; a header added without data yields null here, so tapping it does
                // nothing.
                NearbySearchHouse nearbyHouse = (NearbySearchHouse) parent.getAdapter().getItem(position);
                if (nearbyHouse != null) {
                    Intent intent = new Intent();
                    intent.putExtra("nearby_house", nearbyHouse);
                    // isSearch tells the caller whether a keyword was typed when the item was
                    // picked.
                    intent.putExtra("isSearch", !StringUtils3.isEmpty(searchInput.getText().toString()));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        // Inflated without a parent so it can be passed to addHeaderView.
        mapHeaderView = getLayoutInflater().inflate(R.layout.layout_search_house_by_map, null);
        mapHeaderView.setOnClickListener(new ClickListener(pageName, "searchByMap") {
            @Override
            public void onViewClick(View v) {
                Bundle bundle = new Bundle();
                // Request code 10001 is matched in onActivityResult, which forwards the address
                // picked on the map.
                PageNavigator.startActivityForResult(SearchAddressActivity.this, MapSearchHouseActivity.class, bundle, 10001);
            }
        });

        findViewById(R.id.btn_search_cancel).setOnClickListener(cancelListener);
        findViewById(R.id.layout).setOnClickListener(cancelListener);

        // Falls back to a fixed city name when no city has been selected, so currentCity is
        // non-empty from here on.
        currentCity = ZxsqApplication.getInstance().getSelectedCity();
        if (StringUtils3.isEmpty(currentCity)) {
            currentCity = "成都";
        }

        //create PoiSearch Object
        poiSearch = PoiSearch.newInstance();
        PoiResultListener poiResultListener = new PoiResultListener();
        poiSearch.setOnGetPoiSearchResultListener(poiResultListener);

        //定位当前城市
        currentLocation = ZxsqApplication.getInstance().getLocatedLatLng();

        // Only shows the error message; searches can still be started afterwards.
        if (!NetworkUtil.isNetworkAvailable(SearchAddressActivity.this)) {
            showLoadingError(getResources().getString(R.string.network_error));
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null) {
                String searchInput = s.toString();
                if (!StringUtils3.isEmpty(searchInput)) {
                    // A trailing newline means Enter was pressed; the key listener strips it and
                    // searches, so no search starts here.
                    if (searchInput.charAt(searchInput.length() - 1) == '\n') {
                        Logger.logDebug("========输入了回车键");
                        return;
                    }
                    startSearch(false, searchInput, false);
                } else {
                    startSearch(false, "", false);
                }
            }
        }
    };

    /**
     * An empty keyword resets the list at once and clears searching itself, because no request
     * goes out and no callback will clear it. A non-empty keyword leaves searching set until
     * PoiResultListener answers.
     */
    private void startSearch(boolean appendResults, String keyword, boolean retryAuth) {
        if (!searching) {
            searching = true;
            lastKeyword = keyword;
            this.appendResults = appendResults;
            if (StringUtils3.isEmpty(lastKeyword)) {
                if (adapter != null) {
                    searching = false;
                    houses.clear();
                    adapter.setData(houses);
                    resultListView.removeHeaderView(mapHeaderView);
                }
            } else {
                doSearch(keyword, retryAuth);
            }
        }
    }

    /**
     * Chooses between a nearby search (radius 20000 metres around a point) and an in-city search,
     * based on intentCity, the site found for currentCity, and the device location. The loading
     * view shown first is hidden by the listener.
     */
    private void doSearch(String keyword, boolean retryAuth) {
        loadingLayout.showLoading();

        // May be null when currentCity has no matching site; each branch below checks this before
        // using the site.
        SiteInfo site = AreaLookup.findSiteInfo(currentCity);
        if (!StringUtils3.isEmpty(intentCity)) {
            // A nearby search is used only when the site is known, its id is not "99999", and
            // either city name contains the other, so a name with or without a suffix still
            // matches.
            if (site != null && !"99999".equals(site.getSite_id()) && (currentCity.contains(intentCity) || intentCity.contains(currentCity))) {
                // The device location is used only when the located city matches currentCity and
                // the coordinates are valid; otherwise the site's own lat and lng strings are
                // parsed, so they must be numeric.
                if (isCurrentCityLocated() && currentLocation != null && currentLocation.longitude > 0) {
                    poiSearch.searchNearby(new PoiNearbySearchOption()
                            .keyword(keyword)
                            .location(currentLocation)
                            .radius(20000)
                            .pageNum(pageNum)
                            .pageCapacity(pageCapacity));
                } else {
                    LatLng latLng = new LatLng(Double.parseDouble(site.getLat()), Double.parseDouble(site.getLng()));
                    poiSearch.searchNearby(new PoiNearbySearchOption()
                            .keyword(keyword)
                            .location(latLng)
                            .radius(20000)
                            .pageNum(pageNum)
                            .pageCapacity(pageCapacity));
                }
            } else {
                // Cities that do not match are searched by name; a name containing the marker text
                // is replaced by a fixed city name.
                poiSearch.searchInCity((new PoiCitySearchOption())
                        .keyword(keyword)
                        .city(intentCity.contains("惠装站点") ? "香港特别行政区" : intentCity)
                        .pageNum(pageNum)
                        .pageCapacity(pageCapacity));
            }
        } else if (site != null) {
            // For site id "99999", any valid device location is used without checking the located
            // city; otherwise the search falls back to the city name.
            if ("99999".equals(site.getSite_id())) {
                if (currentLocation != null && currentLocation.longitude > 0) {
                    poiSearch.searchNearby(new PoiNearbySearchOption()
                            .keyword(keyword)
                            .location(currentLocation)
                            .radius(20000)
                            .pageNum(pageNum)
                            .pageCapacity(pageCapacity));
                } else {
                    poiSearch.searchInCity((new PoiCitySearchOption())
                            .keyword(keyword)
                            .city(currentCity.contains("惠装站点") ? "香港特别行政区" : currentCity)
                            .pageNum(pageNum)
                            .pageCapacity(pageCapacity));
                }
            } else {
                if (isCurrentCityLocated() && currentLocation != null && currentLocation.longitude > 0) {
                    poiSearch.searchNearby(new PoiNearbySearchOption()
                            .keyword(keyword)
                            .location(currentLocation)
                            .radius(20000)
                            .pageNum(pageNum)
                            .pageCapacity(pageCapacity));
                } else {
                    LatLng latLng = new LatLng(Double.parseDouble(site.getLat()), Double.parseDouble(site.getLng()));
                    poiSearch.searchNearby(new PoiNearbySearchOption()
                            .keyword(keyword)
                            .location(latLng)
                            .radius(20000)
                            .pageNum(pageNum)
                            .pageCapacity(pageCapacity));
                }
            }
        } else {
            // With no site and no intentCity, only the city name is available.
            poiSearch.searchInCity((new PoiCitySearchOption())
                    .keyword(keyword)
                    .city(currentCity.contains("惠装站点") ? "香港特别行政区" : currentCity)
                    .pageNum(pageNum)
                    .pageCapacity(pageCapacity));
        }
    }

    /**
     * Matches when either name contains the other; for example, a located city of "ABC" matches a
     * currentCity of "AB". An empty located city never matches.
     */
    private boolean isCurrentCityLocated() {
        String localFileCity = ZxsqApplication.getInstance().getLocatedCity();
        return !StringUtils3.isEmpty(localFileCity) && (localFileCity.contains(currentCity) || currentCity.contains(localFileCity));
    }

    class PoiResultListener implements OnGetPoiSearchResultListener {

        /**
         * Counts SDK permission retries. It is never reset and there is one listener per activity,
         * so at most three retries happen over the screen's life.
         */
        private int retryCount = 0;

        @Override
        public void onGetPoiDetailResult(PoiDetailResult result) {
            // Detail and indoor results only clear the flag, log, and hide the loading view.
            searching = false;
            if (resultListView != null) {
                //获取Place详情页检索结果
                Logger.logDebug(result.toString());
                loadingLayout.hideLoading();
            }
        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult result) {
            searching = false;
            if (resultListView != null) {
                Logger.logDebug(result.toString());
                loadingLayout.hideLoading();
            }
        }

        @Override
        public void onGetPoiResult(PoiResult result) {
            searching = false;
            if (resultListView != null) {
                //获取POI检索结果
                loadingLayout.hideLoading();

                // When SDK permission setup is unfinished, the SDK is initialised again and the
                // same keyword is retried after 1000 ms, up to three times; the retry goes through
                // startSearch, so it is dropped if another request is already in flight.
                if (result.error == SearchResult.ERRORNO.PERMISSION_UNFINISHED && retryCount < 3) {
                    ZxsqApplication.getInstance().initMapSdk();
                    resultListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startSearch(false, lastKeyword, true);
                            retryCount++;
                        }
                    }, 1000);
                } else {
                    // 当前输入框内容
                    String upInput = searchInput.getText().toString();
                    // The input may have changed while this request ran, and startSearch dropped
                    // those edits because searching was set. For example, typing "ab" while "a" is
                    // pending gives a result for "a", so the search reruns with "ab" and this
                    // result is discarded.
                    if (!upInput.equals(lastKeyword)) {
                        // 输入信息已经变化，重新搜索结果
                        startSearch(false, upInput, false);
                    } else {
                        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                            resultListView.setVisibility(View.VISIBLE);
                            if (houses == null) {
                                houses = new ArrayList<>();
                            }
                            // Cleared in place because the adapter holds the same list.
                            houses.clear();

                            List<PoiInfo> pois = result.getAllPoi();
                            if (pois != null && pois.size() > 0) {
                                String name, address, city;
                                LatLng location;
                                for (PoiInfo poiInfo : pois) {
                                    if (poiInfo != null) {
                                        name = poiInfo.name;
                                        address = poiInfo.address;
                                        location = poiInfo.location;
                                        city = poiInfo.city;

                                        // POIs missing a location, name, address or city are
                                        // skipped; coordinates are stored as strings.
                                        if (location != null
                                                && !StringUtils3.isEmpty(name)
                                                && !StringUtils3.isEmpty(address)
                                                && !StringUtils3.isEmpty(city)) {
                                            NearbySearchHouse nearbyHouse = new NearbySearchHouse(
                                                    String.valueOf(location.latitude),
                                                    String.valueOf(location.longitude),
                                                    name,
                                                    address,
                                                    city);
                                            houses.add(nearbyHouse);
                                        }
                                    }
                                }
                            }

                            adapter.setData(houses);

                            // Appending adds to the existing rows; replacing also scrolls back to
                            // the first row when there is any result.
                            if (appendResults) {
                                adapter.addData(houses);
                            } else {
                                adapter.setData(houses);
                                if (houses.size() > 0)
                                    resultListView.setSelection(0);
                            }
                        } else if (result.error == SearchResult.ERRORNO.NETWORK_TIME_OUT) {
                            // Timeout and network errors keep the current rows and only show a
                            // toast; any other error empties the list.
                            ToastUtils.show("搜索数据超时");
                        } else if (result.error == SearchResult.ERRORNO.NETWORK_ERROR) {
                            ToastUtils.show("网络异常，搜索失败");
                        } else if (adapter != null) {
                            houses.clear();
                            adapter.setData(houses);
                        }

                        // Removing before adding keeps at most one header; the header appears only
                        // while the input has text.
                        if (!StringUtils3.isTextEmpty(searchInput.getText())) {
                            resultListView.removeHeaderView(mapHeaderView);
                            resultListView.addHeaderView(mapHeaderView);
                        } else {
                            resultListView.removeHeaderView(mapHeaderView);
                        }
                    }
                }
            }
        }
    }

    private void showLoadingError(String msg) {
        // When offline, the network error text replaces the given message; the true flag is passed
        // on to DataLoadingLayout.showError.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            msg = getResources().getString(R.string.network_error);
        }
        loadingLayout.showError(msg, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Converts the map screen's SelectedAddress into a NearbySearchHouse with count "0" and
        // returns it with the same extras as a tapped item; if no address came back, the screen
        // stays open.
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            SelectedAddress address = data.getParcelableExtra("result_address_key");
            if (address != null) {
                NearbySearchHouse nearbyHouse = new NearbySearchHouse();
                nearbyHouse.setCity(address.getCity());
                nearbyHouse.setCount("0");
                nearbyHouse.setHouseAddress(address.getAddress());
                nearbyHouse.setHouseName(address.getName());
                nearbyHouse.setLat(String.valueOf(address.getLatitude()));
                nearbyHouse.setLng(String.valueOf(address.getLongitude()));

                Intent dataIntent = new Intent();
                dataIntent.putExtra("nearby_house", nearbyHouse);
                dataIntent.putExtra("isSearch", !StringUtils3.isEmpty(searchInput.getText().toString()));
                setResult(RESULT_OK, dataIntent);
                finish();
            }
        }
    }
}
