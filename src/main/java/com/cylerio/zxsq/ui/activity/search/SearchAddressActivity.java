/*
 * Lets the user pick a residential location for the calling screen, either from Baidu map
 * point-of-interest (POI) search results or from the typed text alone. There are two tabs: area
 * mode and foreman mode. In area mode, each text change calls searchKeyword, then doPoiSearch, and
 * PoiResultListener fills resultAdapter. A row tap, key press or history tag goes through
 * finishWithHouse, which records history, sets the activity result and finishes. searchSource,
 * taken from the intent, decides whether the tabs show, whether history is kept, and which
 * preference key it uses. initViews must run before loadHistory, because loadHistory uses the
 * history views and searchSource.
 */
package com.cylerio.zxsq.ui.activity.search;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.cylerio.api.bean.area.LocationInfo;
import com.cylerio.api.bean.foreman.nearby.NearbySearchHouse;
import com.cylerio.api.bean.foreman.nearby.SearchHistoryBean;
import com.cylerio.api.bean.site.SiteInfo;
import com.cylerio.common.widget.flowtaglayout.FlowTagLayout;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.rebuild.booking.BookingAFragment;
import com.cylerio.zxsq.ui.activity.MainActivity;
import com.cylerio.zxsq.ui.activity.account.AccountDataEditorActivity;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyBookingActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyBookingLowPriceActivity;
import com.cylerio.zxsq.ui.activity.foreman.ForemanAllConstructionLivingActivityNew;
import com.cylerio.zxsq.ui.activity.nearby.MapSearchHouseActivity;
import com.cylerio.zxsq.ui.fragment.company.CompanyListFragment;
import com.cylerio.zxsq.ui.fragment.userguide.HouseInfoGuideFragment;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import unnamed.NearbySearchHouseAdapter;
import unnamed.SearchAddressHistoryAdapter;
import unnamed.PageNavigator;
import unnamed.Logger;
import unnamed.ContextGuard;
import unnamed.AppPrefs;
import unnamed.ToastUtils;
import unnamed.AppUtils;
import unnamed.StringUtils3;
import unnamed.OnTagClickListener;
import unnamed.DialogButtonListener;
import unnamed.BaseItemClickListener;
import unnamed.AreaLookup;

/**
 * 搜索地址
 */
public class SearchAddressActivity extends CopyOfBaseActivity {
    /**
     * 搜索的城市
     */
    private String city;
    /**
     * Created in initViews and released in onDestroy; every query in this screen goes through this
     * one instance.
     */
    private PoiSearch poiSearch;
    private DataLoadingLayout loadingLayout;
    private ListView listView;
    private EditText searchEdit;
    private CommonActionBar actionBar;
    /**
     * Page capacity sent with every POI request; nothing here assigns pageNum, so only page 0 is
     * requested.
     */
    private int pageSize = 20;
    private int pageNum = 0;
    /**
     * Keyword of the most recent request; onGetPoiResult compares it with the edit text to detect
     * results that no longer match what is typed.
     */
    private String lastKeyword;
    /**
     * Buffer rebuilt from each successful POI result and handed to resultAdapter.
     */
    private List<NearbySearchHouse> houseList = new ArrayList<>();
    private NearbySearchHouseAdapter resultAdapter;
    /**
     * Simple class name of the calling screen; setupTabs turns null into "" so later equals calls
     * are made on a non-null string.
     */
    private String searchSource;
    private String cityName;
    /**
     * Snapshot of the user's position taken once in initViews; doPoiSearch uses it as the search
     * center when the user is inside the current city.
     */
    private LatLng userLatLng;
    private TextView cityText;
    private View viewLineAnim;
    private TextView tvSearchForeman;
    private TextView tvSearchAreaForeman;
    /**
     * TYPE_AREA and TYPE_FOREMAN match the case 1 and case 2 branches of the history methods;
     * searchType starts as area to match the initially selected tab.
     */
    private final int TYPE_AREA = 1;
    private final int TYPE_FOREMAN = 2;
    private int searchType = 1;
    private FlowTagLayout historyTagLayout;
    private SearchAddressHistoryAdapter historyAdapter;
    /**
     * Two history lists, address picks and foreman-mode entries, each kept newest first and capped
     * at 10 by addHistory.
     */
    private SearchHistoryBean searchHistory;
    private View historyLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_address;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The status-bar spacer is resized first so content sits below the system bar, then views
        // are built, then history is loaded.
        super.onCreate(savedInstanceState);
        View tv = findViewById(R.id.statusBarView);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv
                .getLayoutParams();
        int statusBarHeight = CommonActionBar.getStatusBarHeightOptional(this, true);
        layoutParams.height = statusBarHeight;
        tv.setLayoutParams(layoutParams);
        initViews();

        AppUtils.showGpsDialogWithTitle(pageName, this,
                getString(R.string.gps_nearby_search_message), "您的定位服务未开启");
        try {
            // Loads the area-tab history; if parsing fails, history starts empty and hidden, so
            // later addHistory calls still have lists to write to.
            loadHistory(1);
        } catch (JSONException e) {
            e.printStackTrace();
            initSearchHistory();
            historyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        if (getIntent() != null) {
            // Reads the optional city to search in and the caller's name; both may be absent, and
            // the code handles null for each.
            city = intent.getStringExtra("city");
            searchSource = intent.getStringExtra("search_source");
        }
    }

    private void initSearchHistory() {
        // Empty lists rather than nulls let size(), add and subList in the history methods run
        // without null checks.
        searchHistory = new SearchHistoryBean();
        searchHistory.search_address = new ArrayList<>();
        searchHistory.search_foremanname = new ArrayList<>();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        actionBar = (CommonActionBar) findViewById(R.id.rl_search);
        searchEdit = actionBar.getSearchEdt();
        actionBar.getSearchEdt().setHint("输入要装修的小区名称");
        searchEdit.setHintTextColor(getResources().getColor(R.color.color_cccccc));
        searchEdit.setTextColor(getResources().getColor(R.color.color_333333));
        viewLineAnim = findViewById(R.id.view_line_anim);
        tvSearchForeman = (TextView) findViewById(R.id.tv_search_foreman);
        tvSearchAreaForeman = (TextView) findViewById(R.id.tv_search_area_foreman);
        loadingLayout = (DataLoadingLayout) findViewById(R.id.loadingLayout);
        loadingLayout.setLoadingBackgroundColor(Color.TRANSPARENT);
        // City label with an empty click listener that is also disabled, so it only displays text;
        // the length filter cuts the shown name to 4 characters.
        cityText = (TextView) actionBar.setLeftTxtBtnWithListener("", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        cityText.setTextSize(17);
        cityText.setTextColor(getResources().getColor(R.color.color_333333));
        cityText.setEnabled(false);
        cityText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(4),
        });
        // Uses the intent's city when given, otherwise the current site's name.
        if (!StringUtils3.isEmpty(city)) {
            cityText.setText(AppUtils.normalizeCity(city));
        } else {
            cityText.setText(AppUtils.normalizeCity(ZxsqApplication.getInstance().getSiteInfo().getSite_name()));
        }
        // The DialogButtonListener is built with the page name and an event name; its handleClick
        // does nothing more.
        searchEdit.setOnClickListener(
                new DialogButtonListener(pageName, "clickInput") {
                    @Override
                    public void handleClick(View v) {
                    }
                });

        searchEdit.addTextChangedListener(textWatcher);
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only ACTION_UP is handled, so one key press triggers one search rather than two.
                if (keyCode == KeyEvent.KEYCODE_SEARCH && (event.getAction() ==
                        KeyEvent.ACTION_UP)) {
                    Logger.logError("========输入了搜索键");
                    String keyword = searchEdit.getText().toString();
                    // Foreman mode performs no POI search; finishWithHouse(null, ...) returns the
                    // typed text wrapped in a new house.
                    if (!isAreaSearchMode()) {
                        finishWithHouse(null, true, false);
                        return true;
                    }
                    // Both branches end in searchKeyword; an empty keyword clears the result list
                    // instead of querying.
                    if (!StringUtils3.isEmpty(keyword)) {
                        searchKeyword(false, keyword, false);
                    } else {
                        searchKeyword(false, "", false);
                    }

                    return true;
                }

                if (keyCode == KeyEvent.KEYCODE_ENTER && (event.getAction() == KeyEvent.ACTION_UP)) {
                    Logger.logError("========输入了回车键");
                    String keyword = searchEdit.getText().toString();
                    if (!isAreaSearchMode()) {
                        finishWithHouse(null, true, false);
                        return true;
                    }
                    if (!StringUtils3.isEmpty(keyword)) {
                        // A trailing newline is stripped and written back with the watcher
                        // detached, so setText does not fire afterTextChanged and start a second
                        // search. Example: "abc\n" becomes "abc" and is searched once.
                        if (keyword.charAt(keyword.length() - 1) == '\n') {
                            keyword = keyword.substring(0, keyword.length() - 1);
                            searchEdit.removeTextChangedListener(textWatcher);
                            searchEdit.setText(keyword);
                            searchEdit.addTextChangedListener(textWatcher);
                        }
                        if (StringUtils3.isEmpty(keyword)) {
                            searchKeyword(false, "", false);
                        } else {
                            searchKeyword(false, keyword, false);
                        }

                    } else {
                        searchKeyword(false, "", false);
                    }

                    return true;
                }

                return false;
            }
        });
        listView = (ListView) findViewById(R.id.xlistview);
        // The header is inflated without a parent, added before setAdapter, and kept hidden until
        // a search returns; tapping it opens map picking with request code 10001, which
        // onActivityResult handles.
        mapHeaderView = getLayoutInflater().inflate(R.layout.layout_search_house_by_map, null);
        historyLayout = findViewById(R.id.include_history);
        historyTagLayout = (FlowTagLayout) findViewById(R.id.lv_history_list);
        mapHeaderView.setOnClickListener(new DialogButtonListener(pageName, "searchByMap") {
            @Override
            public void handleClick(View v) {
                Bundle bundle = new Bundle();
                PageNavigator.startActivity(SearchAddressActivity.this, MapSearchHouseActivity.class, bundle, 10001);
            }
        });
        listView.addHeaderView(mapHeaderView);
        mapHeaderView.setVisibility(View.GONE);
        resultAdapter = new NearbySearchHouseAdapter(this);

        listView.setAdapter(resultAdapter);
        listView.setOnItemClickListener(new BaseItemClickListener(pageName, "clickItem") {
            @Override
            public void handleItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are ignored in foreman mode; the adapter from parent accounts for the
                // header, so a header position yields null and is skipped by the null check.
                if (!isAreaSearchMode()) {
                    return;
                }
                NearbySearchHouse house = (NearbySearchHouse) parent.getAdapter().getItem(position);
                if (house != null) {
                    finishWithHouse(house, true, false);
                }
            }
        }
        );

        // Cancel finishes without setting a result; when the tabs are off, tapping the outer
        // layout cancels as well.
        actionBar.setRightTxtBtnWithListener("取消", cancelAction).setTextSize(17);
        if (!isTabEnabled()) {
            findViewById(R.id.layout).setOnClickListener(cancelAction);
        }
        // cityName is the site name; doPoiSearch and isLocationInCity match it against the
        // requested city and the located area by substring.
        cityName = ZxsqApplication.getInstance().getSiteInfo().getSite_name();
        // 初始化搜索模块，注册事件监听
        poiSearch = PoiSearch.newInstance();
        // One listener serves the whole activity, so its retry counter persists across every
        // search.
        PoiResultListener resultListener = new PoiResultListener();
        poiSearch.setOnGetPoiSearchResultListener(resultListener);
        userLatLng = ZxsqApplication.getInstance().getUserPoint();
        // With no network, the loading layout shows the network error text right away.
        if (!ContextGuard.isNetworkAvailable(this)) {
            setDialogMessageForPage(getResources().getString(R.string.network_error));
        }
        // setupTabs runs before onCreate reaches loadHistory, so searchSource is already non-null
        // when loadHistory calls equals on it.
        setupTabs();
        showKeyboardDelayed(searchEdit, 300L);
    }

    /**
     * house null means a house is built from the typed text; add records it in history; searchKey
     * lets a history tap through even if the text check would block it. Without a location fix, it
     * takes the site center and area name. Example: "abc" in foreman mode gives name "abc" with
     * the site's lat/lng.
     */
    private void finishWithHouse(NearbySearchHouse house, boolean add, boolean searchKey) {
        if (StringUtils3.isEmpty(searchEdit.getText().toString()) && !searchKey) {
            //如果中心位置没有文字了话 不跳转
            return;
        }
        // The located branch uses the user's point together with the street and city the
        // application reports.
        if (house == null) {
            house = new NearbySearchHouse(searchEdit.getText().toString());
            if (!ZxsqApplication.getInstance().isLocation()) {
                SiteInfo siteInfo = ZxsqApplication.getInstance().getSiteInfo();
                String lat = siteInfo.getLat() + "";
                String lng = siteInfo.getLng() + "";
                house.setLat(lat);
                house.setLng(lng);
                house.setHouseAddress(siteInfo.getArea_name());
                house.setHouseName(searchEdit.getText().toString());
                house.setCity(siteInfo.getArea_name());
            } else {
                //获取当前位置经纬度
                String lat = ZxsqApplication.getInstance().getUserPoint().latitude + "";
                String lng = ZxsqApplication.getInstance().getUserPoint().longitude + "";
                house.setLat(lat);
                house.setLng(lng);
                house.setHouseAddress(ZxsqApplication.getInstance().getLocationStreet());
                house.setHouseName(searchEdit.getText().toString());
                house.setCity(ZxsqApplication.getInstance().getLocationCity());
            }
        }
        if (add) {
            addHistory(searchType, house);
        }
        Intent data = new Intent();
        data.putExtra("nearby_house", house);
        // isSearch is true only when the edit box holds text; search_type tells the caller which
        // tab produced the result.
        data.putExtra("isSearch", !StringUtils3.isEmpty(searchEdit.getText().toString()));
        data.putExtra("search_type", isAreaSearchMode() ? "search_type_foreman_area" : "search_type_foreman");
        setResult(RESULT_OK, data);
        finish();
        // Only when opened from MainActivity is the chosen house also posted on EventBus, after
        // finish() has been called.
        if (MainActivity.class.getSimpleName().equals(searchSource)) {
            EventBus.getDefault().post(house);
        }
    }

    /**
     * Returns whether tabs are enabled, hiding the tab row and divider as a side effect when they
     * are not.
     */
    private boolean updateTabVisibility() {
        if (!isTabEnabled()) {
            findViewById(R.id.tab_list).setVisibility(View.GONE);
            findViewById(R.id.tab_divider).setVisibility(View.GONE);
            return false;
        }
        return true;
    }

    private boolean isTabEnabled() {
        // Tabs are on when no caller is named or the caller is not one of the six listed screens;
        // those screens get area search only.
        return (StringUtils3.isEmpty(searchSource) || !(
                searchSource.equals(BookingAFragment.class.getSimpleName()) ||
                        searchSource.equals(AccountDataEditorActivity.class.getSimpleName()) ||
                        searchSource.equals(CompanyBookingActivity.class.getSimpleName()) ||
                        searchSource.equals(CompanyBookingLowPriceActivity.class.getSimpleName()) ||
                        searchSource.equals(HouseInfoGuideFragment.class.getSimpleName()) ||
                        searchSource.equals(ForemanAllConstructionLivingActivityNew.class.getSimpleName())
        ));
    }

    private void setupTabs() {
        // Null becomes "", so every later searchSource.equals call in this class is made on a
        // non-null value.
        searchSource = StringUtils3.orDefault(searchSource, "");
        if (!updateTabVisibility()) {
            return;
        }
        findViewById(R.id.tab_list).setVisibility(View.VISIBLE);
        findViewById(R.id.tab_divider).setVisibility(View.VISIBLE);
        // Focus goes to the area tab first, matching the selected state set further down.
        tvSearchAreaForeman.requestFocus();
        tvSearchAreaForeman.setFocusableInTouchMode(true);
        tvSearchAreaForeman.setFocusable(true);
        if (searchSource.equals(CompanyListFragment.class.getSimpleName())) {
            tvSearchAreaForeman.setText("搜索小区找装修公司");
        }

        if (searchSource.equals(CompanyListFragment.class.getSimpleName())) {
            tvSearchForeman.setText("搜索装修公司名称");
        }

        // On the first pre-draw, once positions are known, the indicator is placed under the area
        // tab with no animation. Returning false cancels that frame so the line is not drawn at
        // its initial spot. Later calls return true.
        viewLineAnim.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            boolean firstLayout = true;

            @Override
            public boolean onPreDraw() {
                if (firstLayout) {
                    firstLayout = false;
                    tvSearchForeman.setSelected(false);
                    moveIndicatorTo((View) tvSearchAreaForeman.getParent(), 0);
                    return false;
                }
                return true;
            }
        });
        // Area tab starts selected, which makes isAreaSearchMode true and matches searchType =
        // TYPE_AREA.
        tvSearchAreaForeman.setSelected(true);
        ((View) tvSearchForeman.getParent()).setOnClickListener(
                new DialogButtonListener(pageName, "searchForemanSelect") {
                    @Override
                    public void handleClick(View v) {
                        // Tapping the already selected tab does nothing.
                        if (tvSearchForeman.isSelected()) {
                            return;
                        }
                        searchType = TYPE_FOREMAN;
                        tvSearchAreaForeman.setSelected(false);
                        tvSearchForeman.setSelected(true);
                        if (searchSource.equals(CompanyListFragment.class.getSimpleName())) {
                            searchEdit.setHint("输入要找的装修公司名称");
                        } else {
                            searchEdit.setHint("输入要找的工长名字");
                        }
                        moveIndicatorTo(v, 300);
                        // Foreman mode shows no POI rows, so leftover area results and the map
                        // header are cleared.
                        if (resultAdapter.getCount() > 0) {
                            resultAdapter.clearHouses();
                            mapHeaderView.setVisibility(View.GONE);
                        }
                        // Switches the history tags to the foreman list.
                        refreshHistory(searchType);
                    }
                });
        ((View) tvSearchAreaForeman.getParent()).setOnClickListener(
                new DialogButtonListener(pageName, "searchForemanAreaSelect") {
                    @Override
                    public void handleClick(View v) {
                        if (tvSearchAreaForeman.isSelected()) {
                            return;
                        }
                        searchType = TYPE_AREA;
                        if (searchSource.equals(CompanyListFragment.class.getSimpleName())) {
                            searchEdit.setHint("输入要装修的小区名称");
                        } else {
                            searchEdit.setHint("输入要装修的小区名称");
                        }
                        tvSearchForeman.setSelected(false);
                        tvSearchAreaForeman.setSelected(true);
                        moveIndicatorTo(v, 300);
                        // Switches the history tags back to the address list.
                        refreshHistory(searchType);
                    }
                });
    }

    private void moveIndicatorTo(View selectedView, int duration) {
        // Does nothing if the passed view reports itself selected. Otherwise it clears the text,
        // which in area mode runs searchKeyword with "" through the watcher and empties the list.
        if (selectedView.isSelected()) {
            return;
        }
        searchEdit.setText("");
        int[] coords1 = new int[2];
        int[] coords2 = new int[2];
        int pos1;
        int pos2;
        viewLineAnim.getLocationInWindow(coords1);
        selectedView.getLocationInWindow(coords2);
        // 指示线与目标宽度差，用于居中
        int widthOffset = Math.abs(viewLineAnim.getWidth() - selectedView.getWidth());
        pos1 = coords1[0];
        // Target x is the view's window x plus half the width difference. Example: tab at 200 with
        // width 100, line width 40, gives offset 60 and target 230.
        pos2 = (int) (coords2[0] + 0.5f * widthOffset);
        animateIndicator(pos1, pos2, duration);
    }

    private void animateIndicator(int pos1, int pos2, int duration) {
        // Animates the view's translationX from pos1 to pos2; a duration of 0, as used on first
        // layout, moves it at once.
        ObjectAnimator indicatorAnim = ObjectAnimator.ofFloat(viewLineAnim,
                "TranslationX", pos1, pos2);
        indicatorAnim.setDuration(duration);
        indicatorAnim.start();
    }

    private boolean isAreaSearchMode() {
        // Area mode applies whenever tabs are disabled, since only area search exists then, or
        // when the area tab is selected.
        return !isTabEnabled() ||
                (tvSearchAreaForeman.isSelected() && isTabEnabled());
    }

    /**
     * get更多的时候  为true
     */
    private boolean appendResults;
    /**
     * 是否正在搜索的标记
     */
    private boolean searching = false;

    private void searchKeyword(boolean append, String keyword, final boolean isFirst) {
        // Only one request runs at a time. Text typed during a request is not lost: onGetPoiResult
        // sees the edit text differ from lastKeyword and searches again.
        if (searching) {
            return;
        }
        if (!isAreaSearchMode()) {
            return;
        }
        searching = true;
        lastKeyword = keyword;
        appendResults = append;
        // An empty keyword resets the in-flight flag, clears rows and hides the map header without
        // calling the SDK.
        if (StringUtils3.isEmpty(lastKeyword)) {
            if (resultAdapter != null) {
                searching = false;
                houseList.clear();
                resultAdapter.setItems(houseList);
                mapHeaderView.setVisibility(View.GONE);
            }
            return;
        }
        doPoiSearch(keyword, isFirst);
    }

    private View mapHeaderView;

    private void doPoiSearch(final String keyword, final boolean first) {
        // Nearby search is used when site info exists, the site id is not "99999", and the
        // requested city is empty or overlaps cityName by substring. Example: city "Wuhan" with
        // cityName "Wuhan City". Any other case searches within a named city.
        loadingLayout.showLoading();
        if (ZxsqApplication.getInstance().getSiteInfo() != null && !"99999".
                equals(ZxsqApplication.getInstance().getSiteInfo().getSite_id()) &&
                (StringUtils3.isEmpty(city) || cityName.contains(city) || city.contains(cityName))) {
            // The user's point is the center only when located in this city with a positive
            // longitude; otherwise the site's lat/lng strings are parsed into the center.
            if (isLocationInCity() && null != userLatLng && userLatLng.longitude > 0) {
                poiSearch.searchNearby(new PoiNearbySearchOption()
                        .keyword(keyword)
                        .location(userLatLng)
                        .radius(1000000).pageNum(pageNum)
                        .pageCapacity(pageSize));
            } else {
                LatLng centerPoint = new LatLng(Double.parseDouble(ZxsqApplication.getInstance().getSiteInfo().getLat()), Double.parseDouble(ZxsqApplication.getInstance().getSiteInfo().getLng()));
                poiSearch.searchNearby(new PoiNearbySearchOption()
                        .keyword(keyword)
                        .location(centerPoint)
                        .radius(1000000).pageNum(pageNum)
                        .pageCapacity(pageSize));
            }

        } else {
            // If cityName contains a fixed marker, a fixed city name is searched; otherwise it
            // searches the intent's city, or cityName when that is empty.
            poiSearch.searchInCity(new PoiCitySearchOption()
                    .keyword(keyword)
                    .city(cityName.contains("惠装站点") ? "香港特别行政区" : ((StringUtils3.isEmpty(city) ? cityName : city)))
                    .pageNum(pageNum)
                    .pageCapacity(pageSize));
        }
    }

    @Override
    public void onDestroy() {
        // Releases the SDK search object before the base class tears down the activity.
        if (poiSearch != null) {
            poiSearch.destroy();
        }
        super.onDestroy();
    }

    /**
     * Every callback first clears searching, so a new query can start even when the result is
     * discarded.
     */
    class PoiResultListener implements OnGetPoiSearchResultListener {
        /**
         * Shared by all searches and not reset, so at most 3 authorization retries happen over the
         * activity's life.
         */
        private int retryCount = 0;

        private PoiResultListener() {
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult result) {
            searching = false;
            // Skips UI work when listView is null.
            if (listView == null) {
                return;
            }
            Logger.logError(result.toString());
            loadingLayout.hide();
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailSearchResult result) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult result) {
            searching = false;
            if (listView == null) {
                return;
            }
            Logger.logError(result.toString());
            loadingLayout.hide();
        }

        @Override
        public void onGetPoiResult(final PoiResult result) {
            searching = false;
            if (listView == null) {
                return;
            }
            loadingLayout.hide();

            // When the SDK reports its permission check unfinished, it is reset and lastKeyword is
            // searched again after 1 second. That works because searching is already false.
            if (result.error == SearchResult.ERRORNO.PERMISSION_UNFINISHED && retryCount < 3) {
                ZxsqApplication.getInstance().resetBd();
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        searchKeyword(false, lastKeyword, false);
                        retryCount++;
                    }
                }, 1000);
                return;
            }

            String editKey = searchEdit.getText().toString();
            // Stale result. Example: a request for "ab" returns while the box shows "abc", so
            // "abc" is searched and this result dropped.
            if (!editKey.equals(lastKeyword)) {
                searchKeyword(false, editKey, false);
                return;
            }
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                listView.setVisibility(View.VISIBLE);
                if (houseList == null) {
                    houseList = new ArrayList<>();
                }
                houseList.clear();
                List<PoiInfo> allPoi = result.getAllPoi();
                if (allPoi != null && allPoi.size() > 0) {
                    for (PoiInfo poiInfo : allPoi) {
                        if (poiInfo == null) {
                            continue;
                        }
                        String houseName = poiInfo.name;
                        String houseAddress = poiInfo.address;
                        LatLng latLng = poiInfo.location;
                        String houseCity = poiInfo.city;
                        // POIs lacking a location, name, address or city are skipped, so every row
                        // has all fields the caller reads.
                        if (latLng == null ||
                                StringUtils3.isEmpty(houseName) ||
                                StringUtils3.isEmpty(houseAddress) ||
                                StringUtils3.isEmpty(houseCity)) {
                            continue;
                        }
                        // Constructor order is latitude, longitude, name, address, city, each as a
                        // string.
                        NearbySearchHouse nearbySearchHouse = new NearbySearchHouse(String.valueOf(latLng.latitude), String.valueOf(latLng.longitude), houseName, houseAddress, houseCity);
                        houseList.add(nearbySearchHouse);
                    }
                }
                resultAdapter.setItems(houseList);
                if (appendResults) {
                    resultAdapter.appendItems(houseList);
                } else {
                    resultAdapter.setItems(houseList);
                    // For a replaced list, scrolls to position 0, the top of the list.
                    if (houseList.size() > 0) {
                        listView.setSelection(0);
                    }
                }
            } else if (result.error == SearchResult.ERRORNO.NETWORK_TIME_OUT) {
                // Timeout and network errors show a toast and leave the current rows; any other
                // error clears them.
                ToastUtils.showCenterText("搜索数据超时");
            } else if (result.error == SearchResult.ERRORNO.NETWORK_ERROR) {
                ToastUtils.showCenterText("网络异常，搜索失败");
            } else if (resultAdapter != null) {
                houseList.clear();
                resultAdapter.setItems(houseList);
            }
            // The map header follows the text alone: it is shown whenever text is present,
            // whatever the search outcome.
            if (!StringUtils3.isEmptyText(searchEdit.getText())) {
                mapHeaderView.setVisibility(View.VISIBLE);
            } else {
                mapHeaderView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 判断定位是否在当前城市
     *
     * @return true在 false不在
     */
    private boolean isLocationInCity() {
        // No known located area means "not in city"; otherwise either name containing the other
        // counts as a match.
        String locationArea = ZxsqApplication.getInstance().getLocationArea();
        if (StringUtils3.isEmpty(locationArea)) {
            return false;
        }
        return locationArea.contains(cityName) || cityName.contains(locationArea);
    }

    private DialogButtonListener cancelAction = new DialogButtonListener(pageName, "cancel") {
        @Override
        public void handleClick(View view) {
            // Hides the keyboard before finishing; no setResult is made, so the caller receives
            // the default cancelled result.
            hideKeyboard();
            finish();
        }
    };

    /**
     * 设置错误信息，并显示
     *
     * @param message String 错误内容
     */
    private void setDialogMessageForPage(String message) {
        String info = message;
        // When offline, the network error text replaces any passed message.
        if (!ContextGuard.isNetworkAvailable(this)) {
            info = getResources().getString(
                    R.string.network_error);
        }
        loadingLayout.showErrorTextWithDivider(info,
                true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the map-picker request started from the header. The picked location becomes
        // a house with count "0" and is returned directly; history and the EventBus post are not
        // used on this path.
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            LocationInfo locationInfo = (LocationInfo) data.getParcelableExtra("result_address_key");
            if (locationInfo != null) {
                NearbySearchHouse house = new NearbySearchHouse();
                house.setCity(locationInfo.getCity());
                house.setCount("0");
                house.setHouseAddress(locationInfo.getAddress());
                house.setHouseName(locationInfo.getHouse());
                house.setLat(String.valueOf(locationInfo.getLatitude()));
                house.setLng(String.valueOf(locationInfo.getLongitude()));
                Intent result = new Intent();
                result.putExtra("nearby_house", house);
                result.putExtra("isSearch", !StringUtils3.isEmpty(searchEdit.getText().toString()));
                setResult(RESULT_OK, result);
                finish();
            }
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
        public void afterTextChanged(Editable text) {
            // In area mode, every edit searches the full text; a text ending in a newline is left
            // to the key listener, which strips it.
            if (text != null && isAreaSearchMode()) {
                String keyword = text.toString();
                if (!StringUtils3.isEmpty(keyword)) {
                    if (keyword.charAt(keyword.length() - 1) == '\n') {
                        Logger.logError("========输入了回车键");
                    } else {
                        searchKeyword(false, keyword, false);
                    }
                } else {
                    searchKeyword(false, "", false);
                }

            } else {
                // In foreman mode, stale POI rows and the map header are cleared on each edit.
                if (!isAreaSearchMode() && resultAdapter.getCount() > 0) {
                    resultAdapter.clearHouses();
                    mapHeaderView.setVisibility(View.GONE);
                }

            }

            // While typing on the area tab, the tab row is hidden; it comes back when the text is
            // empty or the foreman tab is active.
            if (tvSearchAreaForeman.isSelected() && text.length() > 0 &&
                    isTabEnabled()) {
                findViewById(R.id.tab_list).setVisibility(View.GONE);
                findViewById(R.id.tab_divider).setVisibility(View.GONE);
            } else {
                if (isTabEnabled()) {
                    findViewById(R.id.tab_list).setVisibility(View.VISIBLE);
                    findViewById(R.id.tab_divider).setVisibility(View.VISIBLE);
                }
            }
            // History tags show only with an empty box, and then only if the current type has
            // entries.
            if (text.length() > 0) {
                historyLayout.setVisibility(View.GONE);
            } else {
                updateHistoryVisibility(searchType);
            }
        }
    };

    private void loadHistory(int searchType) throws JSONException {
        // Booking-type callers get an empty, hidden history that is never read from or written to
        // storage.
        if (isFromBooking()) {
            initSearchHistory();
            historyLayout.setVisibility(View.GONE);
            return;
        }

        SiteInfo siteInfo = ZxsqApplication.getInstance().getSiteInfo();
        // Key is a fixed prefix, one for the company list caller and one for the rest, plus the
        // site id; a missing value defaults to "{}".
        String dataJson = searchSource.equals(CompanyListFragment.class.getSimpleName()) ? AppPrefs.getInstance().
                getStringOrDefault("company_search_address_histroy_data" + siteInfo.getSite_id(), "{}") :
                AppPrefs.getInstance().getStringOrDefault("search_address_histroy_data" + siteInfo.getSite_id(), "{}");
        searchHistory = JSON.parseObject(dataJson, SearchHistoryBean.class);
        // "{}" or a document missing either list is replaced by empty lists, so both lists are
        // non-null afterward.
        if (searchHistory == null || searchHistory.search_address == null ||
                searchHistory.search_foremanname == null) {
            initSearchHistory();
        }
        // The adapter is created once, holding a copy of the list for the requested type;
        // refreshHistory later swaps its items.
        if (historyAdapter == null) {
            switch (searchType) {
                case 1:
                    historyAdapter = new SearchAddressHistoryAdapter(this,
                            new ArrayList<>(searchHistory.search_address));
                    break;
                case 2:
                    historyAdapter = new SearchAddressHistoryAdapter(this,
                            new ArrayList<>(searchHistory.search_foremanname));
                    break;
            }

        }
        historyTagLayout.setAdapter(historyAdapter);
        historyAdapter.notifyDataSetChanged();
        historyTagLayout.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {
                // A tag tap puts the entry's name in the box, then returns that entry with
                // searchKey true, moving it to the front of history.
                if (parent.getAdapter() != null && parent.getAdapter().getCount() > 0) {
                    trackEvent("historyClick");
                    NearbySearchHouse house = (NearbySearchHouse) parent.getAdapter().getItem(position);
                    searchEdit.setText(house.getHouseName());
                    finishWithHouse(house, true, true);
                }
            }
        });

        updateHistoryVisibility(searchType);
    }

    /**
     * Items are replaced only when the chosen list is non-empty. Switching to an empty type keeps
     * the old tags, but updateHistoryVisibility then hides the layout.
     */
    private void refreshHistory(int searchType) {
        if (isFromBooking()) {
            return;
        }
        if (historyAdapter != null && searchHistory != null && historyTagLayout != null) {
            switch (searchType) {
                case 1:
                    if (searchHistory.search_address.size() > 0) {
                        historyAdapter.replaceItems(new ArrayList<>(searchHistory.search_address));
                    }
                    break;
                case 2:
                    if (searchHistory.search_foremanname.size() > 0) {
                        historyAdapter.replaceItems(new ArrayList<>(searchHistory.search_foremanname));
                    }
                    break;
            }
            updateHistoryVisibility(searchType);
        }
    }

    private void updateHistoryVisibility(int searchType) {
        // The layout is visible exactly when the list for the given type has at least one entry.
        if (searchHistory != null && historyLayout != null) {
            switch (searchType) {
                case 1:
                    if (searchHistory.search_address.size() > 0) {
                        historyLayout.setVisibility(View.VISIBLE);
                    } else {
                        historyLayout.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    if (searchHistory.search_foremanname.size() > 0) {
                        historyLayout.setVisibility(View.VISIBLE);
                    } else {
                        historyLayout.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    private void saveHistory() throws JSONException {
        if (isFromBooking()) {
            return;
        }
        // Writes the whole history as JSON on a new thread, using the same key scheme as
        // loadHistory; any exception is printed, not rethrown.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SiteInfo siteInfo = ZxsqApplication.getInstance().getSiteInfo();
                    // Without current site info, the site is looked up by a fixed city name, so
                    // the key still has a site id.
                    if (siteInfo == null) {
                        siteInfo = AreaLookup.findSiteInfo("成都");
                    }
                    if (searchSource.equals(CompanyListFragment.class.getSimpleName())) {
                        AppPrefs.getInstance().putJson("company_search_address_histroy_data" + siteInfo.getSite_id(), searchHistory);
                    } else {
                        AppPrefs.getInstance().putJson("search_address_histroy_data" + siteInfo.getSite_id(), searchHistory);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    private boolean isFromBooking() {
        // These four callers disable history; the tab check in isTabEnabled uses a different,
        // longer list.
        return BookingAFragment.class.getSimpleName().equals(searchSource) ||
                CompanyBookingActivity.class.getSimpleName().equals(searchSource) ||
                HouseInfoGuideFragment.class.getSimpleName().equals(searchSource) ||
                CompanyBookingLowPriceActivity.class.getSimpleName().equals(searchSource);
    }

    private void addHistory(int type, NearbySearchHouse house) {
        if (isFromBooking()) {
            return;
        }
        switch (type) {
            case 1:
                // At 10 or more entries the list is cut to the first 9 before the new entry goes
                // in front, leaving at most 10. Example: 10 old entries plus a new name gives 9 +
                // 1.
                if (searchHistory.search_address.size() >= 10) {//最多保存10条
                    searchHistory.search_address = searchHistory.search_address.subList(0, 9);
                }
                // A same-named older entry is removed first, so a repeated pick moves to the front
                // instead of appearing twice.
                removeDuplicateHouse(searchHistory.search_address, house);
                searchHistory.search_address.add(0, house);
                break;
            case 2:
                if (searchHistory.search_foremanname.size() >= 10) {//最多保存10条
                    searchHistory.search_foremanname = searchHistory.search_foremanname.subList(0, 9);
                }
                removeDuplicateHouse(searchHistory.search_foremanname, house);
                searchHistory.search_foremanname.add(0, house);
                break;
        }
        try {
            // Persists after every addition; saveHistory itself returns at once when the caller is
            // a booking screen.
            saveHistory();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void removeDuplicateHouse(List<NearbySearchHouse> list, NearbySearchHouse houseBaidu) {
        // An empty or null list, or a null house, has nothing to remove.
        if (list == null || houseBaidu == null || list.size() == 0) {
            return;
        }
        for (NearbySearchHouse houseBaidu1 : list) {
            // Match is by house name only; returning right after the removal keeps the for-each
            // from advancing an iterator over a modified list, which would throw
            // ConcurrentModificationException.
            if (houseBaidu1.getHouseName().equals(houseBaidu.getHouseName())) {
                list.remove(houseBaidu1);
                return;
            }
        }
    }
}
