/*
 * Shows a city picker: a header with the located city and a hot-city grid, then a letter-indexed
 * list built from the application's district list, with a side letter bar that jumps the list.
 * Every pick, whether from the header, grid, list (via cityHandler message 1) or search result,
 * goes through checkLoginAndSelect, which on some channels first detours through login or phone
 * binding and replays the pick from pendingCity. selectCity then either returns the city to the
 * caller or saves the site, asking for confirmation when it differs from the located city. Local
 * broadcasts and pull-to-refresh reload location and city data. The selectingCity flag blocks
 * repeated picks while one is in progress.
 */
package com.cylerio.zxsq.ui.activity.citylist;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.area.DistrictArea;
import com.cylerio.api.bean.base.BaseListResponse;
import com.cylerio.api.bean.common.NewAdvertiseBean;
import com.cylerio.api.bean.site.SiteInfo;
import com.cylerio.common.widget.pullrefresh.RecyclerRefreshLayout;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.constants.AppConstants;
import com.cylerio.zxsq.http.bean.SortModel;
import com.cylerio.zxsq.ui.activity.MainActivity;
import com.cylerio.zxsq.ui.activity.account.BoundMobilePhoneActivity;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.AssortView;
import com.cylerio.zxsq.widget.CustomRefreshHeaderView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.HotCityAdapter;
import unnamed.SortModelAdapter;
import unnamed.PageNavigator;
import unnamed.DateUtil;
import unnamed.CacheUtils;
import unnamed.AreaLookup;
import unnamed.Logger;
import unnamed.AppPrefs;
import unnamed.ToastUtils;
import unnamed.DisplayUtils;
import unnamed.AppUtils;
import unnamed.PageNavigator2;
import unnamed.EventReporter;
import unnamed.DeviceInfoHelper;
import unnamed.MessageDialog2;
import unnamed.GpsPermissionDialog;
import unnamed.ResponseCallback;
import unnamed.ApiManager;
import unnamed.StringUtils3;
import unnamed.LocationHelper;
import unnamed.CityCache;
import unnamed.BaseClickListener;

public class CityListActivity extends CopyOfBaseActivity implements RecyclerRefreshLayout.OnRefreshListener {

    /**
     * Only onActivityResult reads this code: a result carrying it triggers a location refresh.
     */
    private static final  int GPS_REQUEST_CODE = 10001;
    /**
     * Used both by the search button and by the GPS dialog's cancel button; the returned intent is
     * expected to carry the chosen name under "searchContent".
     */
    private int searchRequestCode = 1001;

    /**
     * When true, back presses are ignored and a confirmed pick saves the site and opens
     * MainActivity instead of returning a result.
     */
    public boolean comeFromGuide;
    /**
     * When true, selectCity returns the city right away with the current site, skipping the
     * located-city comparison and the site saving in setDialogMessageForPage.
     */
    private boolean directBack;
    /**
     * When true, updateLocationView picks the located city by itself as soon as a real location
     * area is known.
     */
    private boolean locationAutoCity;
    /**
     * Read from the launching intent in parseIntent and handed to PageNavigator2.openAdvertise in
     * onCreate.
     */
    private NewAdvertiseBean splashAdvertise;

    /**
     * pendingCity and pendingLocated hold a pick while login or phone binding runs, so
     * onActivityResult can replay it with selectCity.
     */
    private String pendingCity = "成都";
    private boolean pendingLocated = false;

    /**
     * These two request codes let onActivityResult tell a login result from a phone-binding
     * result; only RESULT_OK replays the pending pick.
     */
    private static final int REQUEST_CODE_LOGIN_SELECT_CITY = 1002;
    private static final int REQUEST_CODE_BIND_PHONE_SELECT_CITY = 1003;

    private CommonActionBar actionBar;

    private GridView gridView;
    private RecyclerRefreshLayout refreshLayout;
    private List<DistrictArea> districtList;
    private HotCityAdapter hotCityAdapter;
    private ListView cityListView;
    private View headerView;
    private AssortView assortView;
    private PopupWindow letterPopup;
    private SortModelAdapter cityAdapter;
    private TextView tvLocationCity;
    private TextView otherCityText;
    private View etSearch;

    /**
     * Site name to site id, rebuilt by buildSiteIdMap on each loadCities; entries with a null name
     * or id are left out, and a repeated name keeps the last id.
     */
    private HashMap<String, String> sortModelsMap;
    /**
     * Rebuilt from districtList on each loadCities, not from the application's site list, and read
     * by buildSortModels.
     */
    private List<SiteInfo> siteInfos;
    /**
     * Sorted by sort letter and handed to cityAdapter; replaced on each initLetterBar call.
     */
    private List<SortModel> mSourceDateList;

    /**
     * Sets up the views that loadCities and initLetterBar later use (assortView, cityAdapter,
     * districtList, the header widgets). The header is inflated and added only while headerView is
     * null, since addHeaderView on a second call would stack a duplicate header. The adapter is
     * likewise built once, around cityHandler, which is how list taps reach the selection code.
     */
    @Override
    public void initData() {
        super.initData();
        assortView = (AssortView) findViewById(R.id.assortview);
        cityListView = (ListView) findViewById(R.id.lv_citys);
        if (headerView == null) {
            headerView = LayoutInflater.from(this).inflate(
                    R.layout.activity_city_header, null);
            cityListView.addHeaderView(headerView);
        }
        if (cityAdapter == null) {
            cityAdapter = new SortModelAdapter(cityHandler);
        }
        cityListView.setAdapter(cityAdapter);
        tvLocationCity = (TextView) headerView
                .findViewById(R.id.tv_location_city);
        etSearch = findViewById(R.id.rl_search);

        gridView = (GridView) headerView.findViewById(R.id.gv_hot_city);
        // Hot cities are worked out now from AreaLookup; they are recomputed on a city-list
        // broadcast and after a site refresh.
        hotCityAdapter = new HotCityAdapter(this,
                getHotCities());

        gridView.setAdapter(hotCityAdapter);

        // 下拉刷新
        refreshLayout = (RecyclerRefreshLayout) findViewById(R.id.comStickListHeaderRefreshLayout);
        CustomRefreshHeaderView heaerView = new CustomRefreshHeaderView(this);
        // Pulling this layout calls onRefresh, because the activity registers itself as the
        // listener on the next line.
        refreshLayout.setRefreshView(heaerView, heaerView.getCLayoutParams());
        refreshLayout.setOnRefreshListener(this);

        otherCityText = (TextView) headerView.findViewById(R.id.other_city_tv);

        districtList = ZxsqApplication.getInstance().getmDistrictList();
        // Sorted in its natural order, so buildSiteInfos and getSearchNames walk it in that order
        // and cities that share a sort letter keep it after the stable letter sort.
        Collections.sort(districtList);

        // Runs last, after the header widgets exist, because the dialog's cancel button uses
        // getSearchNames and districtList.
        showGpsDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadCities reads districtList, assortView and cityAdapter, which initData assigns.
        loadCities();
        registerLocationReceiver();
        PageNavigator2.openAdvertise(CityListActivity.this,splashAdvertise);
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // With no intent all flags stay false and splashAdvertise stays null.
        if (null == getIntent()) {
            return;
        }
        comeFromGuide = getIntent().getBooleanExtra("come_from_guide", false);
        directBack = getIntent().getBooleanExtra("direct_back", false);
        locationAutoCity = getIntent().getBooleanExtra("location_auto_city", false);
        splashAdvertise= (NewAdvertiseBean) getIntent().getSerializableExtra("splash_obj_info");
    }

    @Override
    public void initView() {
        super.initView();
        actionBar = (CommonActionBar)findViewById(R.id.common_action_bar);
        actionBar.setActionBarTitle(R.string.title_select_city);
    }

    /**
     * Listens through LocalBroadcastManager for location success, location failure and a fresh
     * city list; onDestroy unregisters the receiver.
     */
    private void registerLocationReceiver() {
        locationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                VdsAgent.onBroadcastReceiver(this, context, intent);
                // The filter delivers only the three actions added below, so the action is always
                // one of the listed cases.
                switch (intent.getAction()) {
                    case "action_location_success":
                        updateLocationView();
                        break;
                    case "action_location_fail":
                        // On failure the open-location-settings text appears and the header shows
                        // a retry text; that text contains "定位", so selectCity refuses it, and a
                        // tap while no location is known calls refreshLocation instead.
                        otherCityText.setVisibility(View.VISIBLE);
                        tvLocationCity.setText("定位失败,点击重试");
                        tvLocationCity.setBackgroundColor(getResources().getColor(R.color.transparent));
                        ((View) tvLocationCity.getParent()).setBackgroundColor(getResources().getColor(R.color.white));
                        break;
                    case "action_city_list_success":
                        // A fresh city or site list is re-sorted and the list and hot cities rebuilt,
                        // just as after a pull-to-refresh.
                        districtList = ZxsqApplication.getInstance().getmDistrictList();
                        Collections.sort(districtList);
                        hotCityAdapter.setData(getHotCities());
                        loadCities();
                        break;
                }

            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("action_location_success");
        filter.addAction("action_location_fail");
        filter.addAction("action_city_list_success");
        LocalBroadcastManager.getInstance(this).registerReceiver(locationReceiver, filter);
    }

    private BroadcastReceiver locationReceiver;

    /**
     * The application's site list acts only as a gate here: when it is null or empty a failure
     * toast shows and the list is left as it was. Otherwise the local site list is rebuilt from
     * districtList, the name-to-id map is built and initLetterBar refreshes listeners, the
     * location header and the list data.
     */
    private void loadCities() {
        List<SiteInfo> siteInfos = ZxsqApplication.getInstance()
                .getmListSiteInfo();

        if (siteInfos != null && siteInfos.size() > 0) {
            this.siteInfos = new ArrayList<>();
            this.siteInfos.addAll(buildSiteInfos());
            if (this.siteInfos == null || this.siteInfos.size() <= 0) {
                showToastIfNotEmpty("目前还没有相应的城市");
            } else {
                buildSiteIdMap(this.siteInfos);
                initLetterBar();
            }

        } else {
            showToastIfNotEmpty("获取数据失败");
        }
    }

    /**
     * Later names overwrite earlier ones in the map, so two districts reduced to the same name
     * share the last id.
     */
    private void buildSiteIdMap(List<SiteInfo> siteInfos) {
        sortModelsMap = new HashMap<>();
        for (SiteInfo siteInfo : siteInfos) {
            if (siteInfo.getSite_name() != null && siteInfo.getSite_id() != null) {
                sortModelsMap.put(siteInfo.getSite_name(), siteInfo.getSite_id());
            }
        }
    }

    /**
     * Runs on each loadCities, so the letter-bar listener and the click listeners are set again
     * and replace the previous ones. Listeners and the location header are set up before the list
     * models are built and sorted into cityAdapter.
     */
    private void initLetterBar() {
        assortView.setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {
            // Index in assortView.letters of the last touched letter found there; -1 until a
            // letter matches.
            int selectPosition = -1;
            // The popup's content view is inflated once per listener and reused for every popup
            // created by it.
            View view = LayoutInflater.from(CityListActivity.this)
                    .inflate(R.layout.popupwindow_display_letter, null);
            TextView popText = (TextView) view
                    .findViewById(R.id.tv_popupwindow_display_letter_dispaly_letter);

            @Override
            public void onAssortTouched(String s) {
                // Cancels a pending dismiss, so a popup shown for a new touch isn't closed by the
                // delay from an earlier release.
                handler.removeCallbacks(dismissPopupTask);
                for (int index = 0; index < assortView.letters.length; index++) {
                    if (s.equals(assortView.letters[index])) {
                        selectPosition = index;
                        break;
                    }
                }

                if (selectPosition != -1) {
                    // The adapter returns -1 when no city has this letter; the list then stays
                    // where it is.
                    int position = cityAdapter.getPositionForLetter(s.charAt(0));
                    if (position != -1) {
                        cityListView.setSelection(position);
                    }
                }

                // Created lazily at 65 by 78 dp and not focusable; dismissPopupTask sets it back
                // to null, so the next touch makes a new window around the same view.
                if (letterPopup == null) {
                    int width = DisplayUtils.dipToPx(CityListActivity.this, 65);
                    int height = DisplayUtils.dipToPx(CityListActivity.this, 78);
                    letterPopup = new PopupWindow(view, width, height, false);
                }
                TextView tv = popText;
                // 178 of 255 makes the letter background about 70 percent opaque (178 / 255 ≈
                // 0.70).
                tv.getBackground().setAlpha(178);
                tv.setText(s);
                PopupWindow popup = letterPopup;
                View decorView = getWindow().getDecorView();
                popup.showAtLocation(decorView, Gravity.CENTER, 0, 0);
                // VdsAgent is given the same window, anchor, gravity and offsets as the real show
                // call just before.
                VdsAgent.showAtLocation(popup, decorView, Gravity.CENTER, 0, 0);
            }

            @Override
            public void onAssortReleased() {
                if (letterPopup != null) {
                    // The popup stays 300 ms after release; a new touch within that time cancels
                    // the dismiss.
                    handler.postDelayed(dismissPopupTask, 300L);
                }
            }

        });

        initLocationAndListeners();
        mSourceDateList = buildSortModels();


        // The comparator looks only at sort letters, and Collections.sort is stable, so cities
        // under one letter keep the districtList order.
        Collections.sort(mSourceDateList, new SortModelComparator());
        cityAdapter.setData(mSourceDateList);

    }

    /**
     * Sets selectingCity first so taps that arrive meanwhile are ignored, and clears the stored
     * nearby search history. Empty names and any text containing "定位" (the locating and failure
     * placeholders) are refused and the flag is reset. Otherwise, unless directBack, the pick is
     * compared with the located city: with no location or "其他城市" it is applied at once; if the
     * normalized pick contains the normalized located name it is applied, for example located 成都
     * and pick 成都; a pick of 上海 opens confirmSwitchCity.
     */
    protected void selectCity(String city, boolean isLocated) {
        selectingCity = true;
        AppPrefs.getInstance().putString("nearbySearchHis", "");
        if (!StringUtils3.isEmpty(city) && !city.contains("定位")
                && !city.contains("定位失败")) {
            EventReporter.getInstance().reportEvent(pageName, "");

            if (directBack) {
                returnCityResult(city, ZxsqApplication.getInstance().getSiteInfo());
            } else {
                // 选择的城市和定位的城市不一样时,需要弹出提示
                if (StringUtils3.isEmpty(locatedCity) || locatedCity.equals("其他城市")) {
                    setDialogMessageForPage(city);
                } else {
                    String temp = AppUtils.normalizeCity(city);
                    String tempLoc = AppUtils.normalizeCity(locatedCity);

                    if (temp.contains(tempLoc)) {
                        setDialogMessageForPage(city);
                    } else {
                        confirmSwitchCity(city);
                    }
                }
            }

        } else {
            selectingCity = false;
        }

        // Reported even when the pick was refused, using the current site's area name with every
        // occurrence of 市, 地区, 县, 辖区 and 特别行政区 removed, and tagged locationCity or otherCity by
        // isLocated.
        if (ZxsqApplication.getInstance().getSiteInfo() != null) {
            Map<String, String> map = new HashMap<>();
            map.put("cityname", StringUtils3.nullToDefault(ZxsqApplication.getInstance().getSiteInfo().getArea_name(), "")
                    .replaceAll("市", "")
                    .replaceAll("地区", "")
                    .replaceAll("县", "")
                    .replaceAll("辖区", "")
                    .replaceAll("特别行政区", ""));

            EventReporter.getInstance().reportEventWithMap(pageName, isLocated ? "locationCity" : "otherCity", map);
        }
    }

    /**
     * For a channel listed in AppConstants the pick is stored first, then a logged-out user is
     * sent to login and a user logged in another way to phone binding; onActivityResult replays
     * the stored pick. Logged-in users and every other channel select at once.
     */
    private void checkLoginAndSelect(String city, boolean isLocated) {
        String channelName = DeviceInfoHelper.getChannel();
        if (AppConstants.contains(channelName)) {
            pendingCity = city;
            pendingLocated = isLocated;

            if (!ZxsqApplication.getInstance().isLogged()) {
                PageNavigator.startLoginForResult(this, REQUEST_CODE_LOGIN_SELECT_CITY);
            } else if (ZxsqApplication.getInstance().isOtherLogin()) {
                PageNavigator.startActivity(this, BoundMobilePhoneActivity.class, null, REQUEST_CODE_BIND_PHONE_SELECT_CITY);
            } else {
                selectCity(city, isLocated);
            }
        } else {
            selectCity(city, isLocated);
        }
    }

    /**
     * The current site is read before the new one is saved, so the returned result can carry the
     * site that was active before the pick. From the guide page it reports the site and opens
     * MainActivity with need_prompt_city false only when AppUtils.checkGpsOpenCount returns true;
     * otherwise it returns the city to the caller and finishes.
     */
    private void setDialogMessageForPage(final String city) {
        SiteInfo oldSite = ZxsqApplication.getInstance().getSiteInfo();

        CityCache.saveSiteInfo(AreaLookup.findSiteInfo(city));
        CityCache.setAlreadySelectedCity(true);

        if (comeFromGuide) {
            // 从引导页过来的时候
            CityCache.setFromGuide(true);
            DeviceInfoHelper.reportSiteLocation();
            Bundle bundle = new Bundle();
            if (AppUtils.checkGpsOpenCount(this)) {
                bundle.putBoolean("need_prompt_city", false);
                PageNavigator.startActivity(CityListActivity.this, MainActivity.class, bundle, true);
            }

        } else {
            returnCityResult(city, oldSite);
        }

    }

    /**
     * 返回结果
     */
    private void returnCityResult(String city, SiteInfo oldSite) {

        // The caller receives RESULT_OK with the chosen city and the previous SiteInfo.
        Intent intent = new Intent();
        intent.putExtra("city", city);
        intent.putExtra("old_site", oldSite);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initLocationAndListeners() {

        bindClickListeners();

        updateLocationView();

    }

    /**
     * Candidates for the hot-city grid; getHotCities filters them through AreaLookup.
     */
    private String[] defaultCities = new String[]{"北京", "成都", "上海", "广州", "天津", "西安"};

    /**
     * A city is kept only when AreaLookup finds a site for it and that site's id is not "99999";
     * if, say, 西安 finds no site, the grid shows the other five in the listed order.
     */
    private ArrayList<String> getHotCities() {
        ArrayList<String> strings = new ArrayList<>();
        String siteId;
        SiteInfo site;
        for (String city : defaultCities) {
            site = AreaLookup.findSiteInfo(city);
            if (site == null) {
                continue;
            }

            siteId = site.getSite_id();
            if (!"99999".equals(siteId)) {
                strings.add(city);
            }
        }
        return strings;
    }

    /**
     * Produces the same reduced names as buildSiteInfos and skips the same area "3306", so search
     * results match names in the list.
     */
    private ArrayList<String> getSearchNames() {
        ArrayList<String> list = new ArrayList<>();
        if (districtList == null
                || (districtList != null && districtList.size() <= 0)) {
            return list;
        }
        String area_id;
        String area_name;

        for (DistrictArea city : districtList) {
            area_id = city.getArea_id();
            if (area_id.equals("3306")) continue;
            area_name = city.getArea_name();
            list.add(area_name.replaceAll("市", "").replaceAll("地区", "").replaceAll("县", "").replaceAll("辖区", "").replaceAll("特别行政区", ""));
        }
        return list;
    }

    /**
     * Each district becomes a SiteInfo whose name has the administrative words removed (成都市
     * becomes 成都), whose id is the area id and whose sort letter is the area abbreviation; area
     * "3306" is skipped.
     */
    private ArrayList<SiteInfo> buildSiteInfos() {
        ArrayList<SiteInfo> list = new ArrayList<>();
        if (districtList == null
                || (districtList != null && districtList.size() <= 0)) {
            return list;
        }

        for (DistrictArea city : districtList) {
            String area_id = city.getArea_id();
            if (area_id.equals("3306")) continue;
            String area_name = city.getArea_name();
            SiteInfo site = new SiteInfo();
            site.setSite_name(area_name.replaceAll("市", "")
                    .replaceAll("地区", "")
                    .replaceAll("县", "")
                    .replaceAll("辖区", "")
                    .replaceAll("特别行政区", ""));
            site.setSite_id(city.getArea_id());
            site.setSortLetter(city.getArea_abridge());
            list.add(site);
        }
        return list;
    }

    /**
     * Binds four listeners: the located-city header, search, open location settings and the
     * hot-city grid.
     */
    private void bindClickListeners() {
        tvLocationCity.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                // With a known location the header text is the city to pick; otherwise the header
                // shows the locating placeholder and refreshLocation is asked, and the outcome
                // arrives through the location broadcasts.
                if (ZxsqApplication.getInstance().isLocation()) {
                    String city = tvLocationCity.getText().toString();

                    if (selectingCity) return;
                    checkLoginAndSelect(city, true);
                } else {
                    tvLocationCity.setText("正在定位中...");
                    ZxsqApplication.getInstance().refreshLocation();
                }

            }

        });
        etSearch.setOnClickListener(new BaseClickListener(pageName, "search") {

            @Override
            public void handleClick(View view) {
                Bundle bundle = new Bundle();
                // The search page gets the full list of reduced city names to search in.
                bundle.putStringArrayList("search", getSearchNames());
                PageNavigator.startActivity(CityListActivity.this,
                        CitySearchActivity.class, bundle, searchRequestCode, false);
            }
        });

        otherCityText.setOnClickListener(new BaseClickListener(pageName, "openGps") {
            @Override
            public void handleClick(View view) {
                AppUtils.openLocationSettings(CityListActivity.this);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);

                // Grid items are the plain city strings built by getHotCities.
                String city = (String) parent.getAdapter().getItem(position);
                checkLoginAndSelect(city, false);

            }

        });
    }

    /**
     * Normalized name of the located city, or "其他城市" when none is known; selectCity compares picks
     * against it and the switch dialog shows it.
     */
    private String locatedCity = "";
    private SiteInfo locationSite;
    /**
     * True from the start of selectCity until the pick is refused or the switch dialog is
     * cancelled; taps are ignored while it is set.
     */
    private boolean selectingCity = false;

    /**
     * An empty area or one containing "其他城" shows the placeholder and settings link, sets
     * locatedCity to "其他城市" (which selectCity treats as no location) and uses the 成都 site.
     * Otherwise the header shows the normalized name; the highlighted background is used only when
     * a site is found and its id is not "99999". With locationAutoCity set, a real location is
     * picked at once, reported as not located.
     */
    private void updateLocationView() {
        String locationArea = ZxsqApplication.getInstance().getLocationArea();
        if (StringUtils3.isEmpty(locationArea) || locationArea.contains("其他城")) {
            otherCityText.setVisibility(View.VISIBLE);
            tvLocationCity.setText("正在定位中...");
            tvLocationCity.setBackgroundColor(getResources().getColor(R.color.transparent));
            ((View) tvLocationCity.getParent()).setBackgroundColor(getResources().getColor(R.color.white));
            locatedCity = "其他城市";
            locationSite = AreaLookup.findSiteInfo("成都");
        } else {
            otherCityText.setVisibility(View.GONE);
            locationSite = AreaLookup.findSiteInfo(locationArea);

            if (locationSite != null && !locationSite.getSite_id().equals("99999")) {
                tvLocationCity.setBackgroundResource(R.drawable.bg_hot_city_fecb0f_normal);
                ((View) tvLocationCity.getParent()).setBackgroundColor(getResources().getColor(R.color.white));
                locatedCity = AppUtils.normalizeCity(locationArea);
                tvLocationCity.setText(locatedCity);
            } else {
                locatedCity = AppUtils.normalizeCity(locationArea);
                tvLocationCity.setText(locatedCity);
            }


            if (locationAutoCity) {
                checkLoginAndSelect(locatedCity, false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // From the guide page the back press is swallowed, so the user has to choose a city.
        if (!comeFromGuide) {
            EventReporter.getInstance().reportEvent(pageName, "cancelCity");
            super.onBackPressed();
        }
    }

    /**
     * Asks whether to switch from the located city to the pick; touches outside do not close it.
     * Confirming applies the pick; cancelling clears selectingCity so another city can be chosen.
     */
    private void confirmSwitchCity(final String city) {
        final MessageDialog2 dialog = new MessageDialog2(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("当前定位位置是:" + locatedCity + ",是否切换为" + city);
        dialog.setPositiveButton(R.string.ensure, new BaseClickListener(pageName, "okButton") {
            @Override
            public void handleClick(View view) {
                setDialogMessageForPage(city);
                dialog.dismiss();
            }
        });

        dialog.setNegativeButton(R.string.txt_cancel, new BaseClickListener(pageName, "cancleButton") {
            @Override
            public void handleClick(View view) {
                dialog.dismiss();
                selectingCity = false;
            }
        });

        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
    }


    @Override
    public int getLayoutId() {
        return R.layout.company_citylist;
    }

    /**
     * Receives the adapter's messages on the thread that created the activity; what 1 means a list
     * tap, with the item position in arg1.
     */
    @SuppressLint("HandlerLeak")
    private Handler cityHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 选择城市:
                    if (selectingCity) return;
                    int position = msg.arg1;
                    SortModel model = (SortModel) cityAdapter.getItem(position);
                    if (model != null) {

                        String city = model.getName();
                        Logger.logError("城市列表页 选择的城市：" + city);
                        Logger.logError("城市列表页 定位的城市：" + locatedCity);
                        checkLoginAndSelect(city, false);
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Closes the letter popup only while it is showing and the activity is not finishing, then
     * drops the reference so the next touch makes a new one. The selectNumber event is reported on
     * every run, even when nothing was closed.
     */
    private Runnable dismissPopupTask = new Runnable() {

        @Override
        public void run() {
            synchronized (this) {
                if (!isFinishing() && letterPopup != null
                        && letterPopup.isShowing()) {
                    letterPopup.dismiss();
                    letterPopup = null;
                }
                // 事件上报手动选择
                EventReporter.getInstance().reportEvent(pageName, "selectNumber");
            }

        }
    };

    /**
     * Carries only dismissPopupTask, so onAssortTouched can cancel a pending dismiss with
     * removeCallbacks.
     */
    private Handler handler = new Handler();

    @Override
    public void onDestroy() {
        // Unregisters the receiver from registerLocationReceiver before the rest of teardown.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(locationReceiver);
        super.onDestroy();
    }

    /**
     * Skipped on a new install. The shown-today key is pageName followed by the current yyyyMMdd
     * string, so each calendar day gets a fresh key and the prompt can show once per day. Cancel
     * does not just close: it opens the city search so the user can still choose.
     */
    private void showGpsDialog() {
        if (ZxsqApplication.getInstance().isNewInstall()) {
            return;
        }

        // The flag defaults to false for a key that has never been written.
        boolean show = AppPrefs.getInstance().getBoolean(pageName + DateUtil.formatCurrent("yyyyMMdd"), false);

        // The prompt shows only when no location is known, network location is off, GPS is off, and
        // it hasn't been shown today.
        if (!ZxsqApplication.getInstance().isLocation()
                && !show
                && !LocationHelper.getInstance(ZxsqApplication.getInstance().getApplication()).isLocationAvailable()
                && !AreaLookup.isGpsEnabled(ZxsqApplication.getInstance().getApplication())) {
            final GpsPermissionDialog gpsDialog = new GpsPermissionDialog(this);

            gpsDialog.setMessage(getString(R.string.gps_message));
            gpsDialog.setSettingButton("去设置", new BaseClickListener("GpsDialog", "Setting") {
                @Override
                public void handleClick(View view) {
                    gpsDialog.dismiss();
                    AppUtils.openLocationSettings(CityListActivity.this);
                }
            });
            gpsDialog.setCancelButton("取消", new BaseClickListener("GpsDialog", "SettingCancel") {
                @Override
                public void handleClick(View view) {
                    gpsDialog.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("search", getSearchNames());
                    PageNavigator.startActivity(CityListActivity.this,
                            CitySearchActivity.class, bundle, searchRequestCode, false);
                }
            });

            gpsDialog.show();

            // 当天只提示一次
            AppPrefs.getInstance().putBoolean(pageName + DateUtil.formatCurrent("yyyyMMdd"), true);
        }
    }

    /**
     * A GPS result refreshes location whatever the result code. A search result is used whenever
     * data is present, without checking the result code. After a successful login, a user logged
     * in another way is sent on to phone binding; otherwise the stored pick is replayed. Cancelled
     * login or binding does nothing and keeps the stored pick.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == GPS_REQUEST_CODE) {
            ZxsqApplication.getInstance().refreshLocation();
        } else if (requestCode == searchRequestCode && data != null) {
            String city = data.getStringExtra("searchContent");
            checkLoginAndSelect(city, false);
        } else if (requestCode == REQUEST_CODE_LOGIN_SELECT_CITY && resultCode == RESULT_OK) {
            if (ZxsqApplication.getInstance().isOtherLogin()) {
                PageNavigator.startActivity(this, BoundMobilePhoneActivity.class, null, REQUEST_CODE_BIND_PHONE_SELECT_CITY);
            } else if (!StringUtils3.isEmpty(pendingCity)) {
                selectCity(pendingCity, pendingLocated);
            }
        } else if (requestCode == REQUEST_CODE_BIND_PHONE_SELECT_CITY && resultCode == RESULT_OK) {
            if (!StringUtils3.isEmpty(pendingCity)) {
                selectCity(pendingCity, pendingLocated);
            }
        }
    }

    /**
     * Entries with no name are skipped. The sort letter is upper-cased and kept only when it is
     * exactly one letter A to Z, so "c" becomes "C" while "CD" or a digit falls under "#".
     */
    private List<SortModel> buildSortModels() {
        List<SortModel> list = new ArrayList<>();
        SortModel model;
        String sortLetter;
        for (int i = 0; i < siteInfos.size(); i++) {
            model = new SortModel();
            if (siteInfos.get(i) == null || StringUtils3.isEmpty(siteInfos.get(i).getSite_name()))
                continue;
            model.setName(siteInfos.get(i).getSite_name());
            sortLetter = siteInfos.get(i).getSortLetter().toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortLetter.matches("[A-Z]")) {
                model.setSortLetters(sortLetter.toUpperCase());
            } else {
                model.setSortLetters("#");
            }

            list.add(model);
        }
        return list;
    }

    /**
     * Orders by sort letter alone: equal letters give 0, "@" goes before everything and "#" after
     * everything, and other letters use String order, so "B" against "#" gives -1 and "B" against
     * "C" gives -1.
     */
    public class SortModelComparator implements Comparator {
        @Override
        public int compare(Object o, Object o1) {
            SortModel p1, p2;
            p1 = (SortModel) o;
            p2 = (SortModel) o1;
            return compareSortModels(p1, p2);
        }

        public int compareSortModels(SortModel sortModel1,
                                     SortModel sortModel2) {
            if (sortModel1.getSortLetters().equals(sortModel2.getSortLetters())) {
                return 0;
            } else if (sortModel1.getSortLetters().equals("@")
                    || sortModel2.getSortLetters().equals("#")) {
                return -1;
            } else if (sortModel1.getSortLetters().equals("#")
                    || sortModel2.getSortLetters().equals("@")) {
                return 1;
            } else {
                return sortModel1.getSortLetters().compareTo(
                        sortModel2.getSortLetters());
            }
        }
    }

    /**
     * 从服务器获取数据
     */
    @Override
    public void onRefresh() {

        // Two independent requests: the site list, whose failures are ignored, and the district
        // list, which alone ends the refresh indicator and rebuilds the list through loadCities.
        ApiManager.getInstance().getCommonApi().getSites().request(new ResponseCallback<BaseListResponse<SiteInfo>>() {
            @Override
            public void onSuccess(final BaseListResponse<SiteInfo> result) {
                // An empty or missing site list changes nothing.
                if (result == null || result.getData() == null || result.getData().list == null
                        || result.getData().list.size() <= 0)
                    return;

                setSiteInfo(result);

                if (hotCityAdapter != null) {
                    // Hot cities are recomputed, since AreaLookup may now resolve them to
                    // different sites.
                    hotCityAdapter.setData(getHotCities());
                }

                // Writing the cache on a separate thread keeps the UI thread free; the list is
                // stored under the key "site".
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        CacheUtils.saveList(getApplication(),
                                "site", result.getData().list);
                    }
                }).start();
            }

            @Override
            public void onFailure(int code, BaseListResponse<SiteInfo> result) {
            }

            @Override
            public void onError(Throwable error) {
            }
        });
        ApiManager.getInstance().getCommonApi().getLevel2AreaList().request(new ResponseCallback<BaseListResponse<DistrictArea>>() {
            @Override
            public void onSuccess(final BaseListResponse<DistrictArea> result) {
                // The indicator is stopped before the empty check, so an empty reply still ends
                // the pull.
                refreshLayout.setRefreshing(false);
                if (result == null || result.getData() == null || result.getData().list == null || result.getData().list.size() <= 0)
                    return;

                // The new list is stored in the application, read back, sorted and turned into the
                // list again; the cache under "DistrictList" is written off the UI thread.
                ZxsqApplication.getInstance().setmDistrictList(result.getData().list);
                districtList = ZxsqApplication.getInstance().getmDistrictList();
                Collections.sort(districtList);

                loadCities();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        CacheUtils.saveList(getApplication(),
                                "DistrictList", result.getData().list);
                    }
                }).start();
            }

            @Override
            public void onFailure(int code, BaseListResponse<DistrictArea> result) {
                refreshLayout.setRefreshing(false);
                // Failure and error show the server message or the exception message as a centred
                // toast.
                ToastUtils.showCenterText(result.getMsg());
            }

            @Override
            public void onError(Throwable error) {
                refreshLayout.setRefreshing(false);
                ToastUtils.showCenterText(error.getMessage());
            }
        });
    }

    /**
     * Replaces the application's site list, then looks for the entry with the current site's id
     * and stops at the first match. The current site is replaced only when is_foreman_process or
     * is_home_version differs, and a site_list_request_back broadcast reports which of the two
     * changed; for example, old foreman 0 and new 1 with the same home version sends company-task
     * true and home-version false.
     */
    private void setSiteInfo(BaseListResponse<SiteInfo> siteListResponse) {
        ZxsqApplication.getInstance().setmListSiteInfo(
                siteListResponse.getData().list);
        for (SiteInfo siteInfo : siteListResponse.getData().list) {
            if (siteInfo.getSite_id().equals(
                    ZxsqApplication.getInstance().getSiteInfo().getSite_id())) {
                int oldCompanyTaskPool = ZxsqApplication.getInstance()
                        .getSiteInfo().getIs_foreman_process();
                int newCompanyTaskPool = siteInfo.getIs_foreman_process();
                int oldFormHomePool = ZxsqApplication.getInstance().getSiteInfo().getIs_home_version();
                int newFormHomPool = siteInfo.getIs_home_version();
                boolean companyTaskChanged = false;
                boolean homeVersionChanged = false;
                if (oldCompanyTaskPool != newCompanyTaskPool) {
                    companyTaskChanged = true;
                }
                if (oldFormHomePool != newFormHomPool) {
                    homeVersionChanged = true;
                }
                if (companyTaskChanged || homeVersionChanged) {
                    ZxsqApplication.getInstance().setSiteInfo(siteInfo);
                    Intent intent = new Intent(
                            "site_list_request_back");
                    intent.putExtra("site_company_task_change",
                            companyTaskChanged);
                    intent.putExtra("site_home_version_change", homeVersionChanged);
                    LocalBroadcastManager.getInstance(getApplication())
                            .sendBroadcast(intent);
                }
                break;
            }
        }
    }
}
