/*
 * Searches Baidu points of interest for housing compounds and lists them for the user to pick one.
 * A typed keyword is searched within the site city. Empty input uses a fixed default keyword,
 * either near the current location or across the city. Results arrive asynchronously in
 * PoiResultListener, which filters them into NearbySearchHouse rows and pages them in the
 * XListView; a fresh result also fires housing-count requests for its first two rows. search()
 * must set loadMore and pageNum before each query, because the listener reads loadMore to decide
 * between appending and replacing. Tapping a row either returns the house as an activity result or
 * opens ForemanListActivity, depending on the launching intent's flags.
 */
package com.cylerio.zxsq.ui.activity.nearby;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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
import com.cylerio.zxsq.http.bean.quotation.SearchStateInfo;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.ui.activity.foreman.ForemanListActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.SiteHelper;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.AppPrefs;
import unnamed.AppUtils;
import unnamed.EventReporter;
import unnamed.ErrorLogger;
import unnamed.StringUtils3;
import unnamed.JsonCallback;
import unnamed.HousingCountRequest;
import unnamed.ClickListener;
import unnamed.TrackedItemClickListener;
import unnamed.HouseListAdapter;

public class NearbySearchHouseActivity extends CopyOfBaseActivity implements
		Runnable {

	private DataLoadingLayout loadingLayout;
	private XListView listView;
	private HouseListAdapter adapter;
	/**
	 * Default keyword used by both city and nearby searches whenever the input is empty.
	 */
	private String keyword = "小区";
	private String cityName;// 当前城市的名字
	/**
	 * Zero-based page index sent to Baidu; a fresh search resets it to 0 and each load-more
	 * increments it before querying.
	 */
	private int pageNum = 0;// 搜索结果的页数
	/**
	 * Page capacity requested from Baidu; a page yielding fewer usable rows than this turns
	 * load-more off.
	 */
	private int pageSize = 30;// 每页显示的数量
	/**
	 * City for every city search and for filtering results; taken from the application's site
	 * city, with a fixed fallback when empty.
	 */
	private String city;
	/**
	 * Location read once in setupViews; when it is null, default searches always fall back to city
	 * search.
	 */
	private LatLng location;
	private String locationCity;// 所在地当的城市
	private Handler handler = new Handler();
	private EditText searchInput;
	private TextView cityView;
	/**
	 * Row buffer rebuilt from each result page; count callbacks later index into it by row
	 * position.
	 */
	private List<NearbySearchHouse> houses;
	private HousingCountRequest houseCountRequest;
	/**
	 * Generation number raised for each fresh result set; count callbacks compare their captured
	 * value against it to drop stale responses.
	 */
	private int countRound;
	/**
	 * Records the mode of the latest request so the asynchronous listener knows whether to append
	 * or replace.
	 */
	private boolean loadMore;
	private String searchText = "";
	/**
	 * Flags of the launching intent, set in handleIntent; 5002 switches item clicks to
	 * return-a-result mode.
	 */
	private int intentFlags;
	/**
	 * Launching intent's extras, reused and extended with the chosen house when forwarding to the
	 * foreman list.
	 */
	private Bundle extras;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupViews();
		// The first load uses empty input with start=true, so the full loading view is shown
		// rather than the list.
		search(false, "", true);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_nearby_search;
	}

	private void setupViews() {
		loadingLayout = (DataLoadingLayout) findViewById(R.id.data_loading_layout);
		cityName = AppUtils
				.normalizeCity(SiteHelper.getCurrentSite().getSite_name());
		cityView = (TextView) findViewById(R.id.tv_city);
		cityView.setText(cityName);
		searchInput = (EditText) findViewById(R.id.et_search_input);
		searchInput.setOnClickListener(new ClickListener(tag, "clickInput"){
			@Override
			public void onViewClick(View view) {
			}
		});
		searchInput.addTextChangedListener(textWatcher);
		// On key-up, the search key and enter both start a fresh page-0 search with the current
		// text and return true to mark the event handled.
		searchInput.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;
				if (keyCode == KeyEvent.KEYCODE_SEARCH
						&& event.getAction() == KeyEvent.ACTION_UP) {
					Logger.logDebug("========输入了搜索键");
					String searchKey = searchInput.getText().toString();
					if (!StringUtils3.isEmpty(searchKey)) {
						search(false, searchKey, false);
					} else {
						search(false, "", false);
					}
					result = true;
				} else if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_UP) {
					Logger.logDebug("========输入了回车键");
					String searchKey = searchInput.getText().toString();
					if (!StringUtils3.isEmpty(searchKey)) {
						// Enter can leave a trailing newline in the text. The newline is stripped
						// and written back with the watcher detached, so setText does not trigger
						// the watcher's auto-refresh as well.
						if (searchKey.charAt(searchKey.length() - 1) == '\n') {
							searchKey = searchKey.substring(0,
									searchKey.length() - 1);
							searchInput.removeTextChangedListener(textWatcher);
							searchInput.setText(searchKey);
							searchInput.setSelection(searchKey.length());
							searchInput.addTextChangedListener(textWatcher);
						}
						// Input that was only a newline becomes empty after stripping and falls
						// back to the default search.
						if (StringUtils3.isEmpty(searchKey)) {
							search(false, "", false);
						} else {
							search(false, searchKey, false);
						}
					} else {
						search(false, "", false);
					}
					result = true;
				}
				return result;
			}
		});
		listView = (XListView) findViewById(R.id.xlistview);
		listView.setPullRefreshEnable(true);
		// Load-more starts disabled; the result listener enables it once a full page arrives.
		listView.setPullLoadEnable(false);
		listView.setAutoLoadMoreEnable(false);
		listView.setAutoRefreshEnable(false);
		// Pull-refresh restarts at page 0 with the current text; load-more requests the next page
		// with the same text.
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				String searchKey = searchInput.getText().toString();
				search(false, searchKey, false);
			}

			@Override
			public void onLoadMore() {
				String searchKey = searchInput.getText().toString();
				search(true, searchKey, false);
			}
		});
		adapter = new HouseListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new TrackedItemClickListener(tag,
				"clickItem") {
			@Override
			public void onTrackedItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				NearbySearchHouse house = (NearbySearchHouse) parent
						.getAdapter().getItem(position);
				if (house != null) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("lat", house.getLat());
					params.put("lng", house.getLng());
					// The event name carries the 1-based row, e.g. tapping position 2 reports
					// clickListItem3.
					EventReporter.getInstance().reportEvent(tag, "clickListItem" + (position + 1),
							params);
					// The chosen house is saved as JSON under nearbySearchHis before navigating.
					AppPrefs.getInstance().putString("nearbySearchHis",
							JSON.toJSONString(house));
					// With flag 5002 the house goes back to the caller with result code 5001 and
					// this screen closes; otherwise it is forwarded to ForemanListActivity.
					if (intentFlags == 5002) {
						Intent intent = new Intent();
						intent.putExtra("NearbySearchHouse", house);
						// The isSearch extra and SearchStateInfo record whether the pick came from
						// a typed keyword or from the default list.
						if (!StringUtils3.isEmpty(searchInput.getText().toString())) {
							intent.putExtra("isSearch", true);
							SearchStateInfo.getInstance().setIsSearch(
									SearchStateInfo.SEARCH);
						} else {
							intent.putExtra("isSearch", false);
							SearchStateInfo.getInstance().setIsSearch(
									SearchStateInfo.NEARBY);
						}
						NearbySearchHouseActivity.this.setResult(
								5001, intent);
						finish();
					} else {
						if (extras == null) {
							extras = new Bundle();
						}
						extras.putSerializable("nearby_house", house);
						if (!StringUtils3.isEmpty(searchInput.getText().toString())) {
							extras.putBoolean("isSearch", true);
							SearchStateInfo.getInstance().setIsSearch(
									SearchStateInfo.SEARCH);
						} else {
							extras.putBoolean("isSearch", false);
							SearchStateInfo.getInstance().setIsSearch(
									SearchStateInfo.NEARBY);
						}
						PageNavigator.startActivity(NearbySearchHouseActivity.this,
								ForemanListActivity.class, extras, true);
					}
				}
			}
		});
		findViewById(R.id.btn_search_cancel).setOnClickListener(new ClickListener(tag, "cancel"){
			@Override
			public void onViewClick(View view) {
				finish();
			}
		});
		city = ZxsqApplication.getInstance().getSiteCityName();
		if (StringUtils3.isEmpty(city)) {
			city = "成都";
		}
		// The search client and its listener are set up here; onCreate calls setupViews before the
		// first search, so poiSearch exists by then.
		poiSearch = PoiSearch.newInstance();
		PoiResultListener poiListener = new PoiResultListener();
		poiSearch.setOnGetPoiSearchResultListener(poiListener);
		location = ZxsqApplication.getInstance().getLocation();
		// Without a network the error shows at once, but onCreate still issues the initial search.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			showStatusMessage(getResources().getString(R.string.network_error));
		}
	}

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence sequence, int start, int before,
				int count) {
			// Any edit asks the list to auto-refresh. The one exception is text ending in a
			// newline, which is left to the key listener to avoid a duplicate search.
			if (sequence != null) {
				String searchKey = sequence.toString();
				if (!StringUtils3.isEmpty(searchKey)) {
					if (searchKey.charAt(searchKey.length() - 1) == '\n') {
						Logger.logDebug("========输入了回车键");
					} else {
						listView.autoRefresh();
					}
				} else {
					listView.autoRefresh();
				}
			} else {
				listView.autoRefresh();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	private void showStatusMessage(String msg) {
		// While offline, any message passed in is replaced with the network error text.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			msg = getResources().getString(R.string.network_error);
		}
		loadingLayout.showError(msg, true);
	}

	/**
	 * Mode and page are set here before querying; e.g. a fresh search followed by two load-mores
	 * requests pages 0, 1 and 2.
	 */
	private void search(boolean isloadMore, String searchKey, boolean start) {
		loadMore = isloadMore;
		searchText = searchKey;
		if (loadMore) {
			pageNum++;
			doSearch(searchKey, start);
		} else {
			pageNum = 0;
			doSearch(searchKey, start);
		}
	}

	private void doSearch(String searchKey, boolean start) {
		// The initial load shows the full loading screen; later searches keep the list visible so
		// its own refresh indicator shows progress.
		if (start) {
			loadingLayout.showLoading();
		} else {
			listView.setVisibility(View.VISIBLE);
			loadingLayout.showContent();
		}
		// 没有输入关键字时使用默认关键字检索
		if (StringUtils3.isEmpty(searchKey)) {
			// With a location, the query depends on the location city. If none is known it runs a
			// city search. If the location city and site city contain each other as substrings it
			// runs a nearby search within 5000 m, and otherwise a city search.
			if (location != null) {
				locationCity = ZxsqApplication.getInstance().getLocationCityName();
				if (StringUtils3.isEmpty(locationCity)) {
					// 城市检索
					poiSearch
							.searchInCity(new PoiCitySearchOption()
									.keyword(keyword).city(city)
									.pageNum(pageNum).pageCapacity(pageSize));
				} else {
					// 如果不是同一个城市，则进行城市检索，否则进行周边检索
					if (locationCity.contains(city)
							|| city.contains(locationCity)) {
						// 周边检索
						poiSearch.searchNearby(new PoiNearbySearchOption()
								.keyword(keyword).location(location)
								.radius(5000).pageNum(pageNum)
								.pageCapacity(pageSize));
					} else {
						// 城市检索
						poiSearch
								.searchInCity(new PoiCitySearchOption()
										.keyword(keyword).city(city)
										.pageNum(pageNum).pageCapacity(pageSize));
					}
				}
			} else {
				// 城市检索
				poiSearch.searchInCity(new PoiCitySearchOption().keyword(keyword)
						.city(city).pageNum(pageNum).pageCapacity(pageSize));
			}
		} else {
			// 使用用户输入的关键字进行城市检索
			poiSearch.searchInCity(new PoiCitySearchOption().keyword(searchKey)
					.city(city).pageNum(pageNum).pageCapacity(pageSize));
		}
	}

	/**
	 * Created in setupViews and released in onDestroy.
	 */
	private PoiSearch poiSearch;

	public class PoiResultListener implements OnGetPoiSearchResultListener {
		@Override
		public void onGetPoiResult(PoiResult result) {
			// Each outcome first clears the loading state and stops the pull-refresh indicator.
			loadingLayout.showContent();
			listView.stopRefresh();
			if (result == null) {
				showStatusMessage(getResources().getString(
						R.string.search_no_house));
				listView.setVisibility(View.GONE);
			} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				// poi搜索结果信息
				List<PoiInfo> temp = result.getAllPoi();
				// 获取到了POI的城市
				String resultCity = (temp != null && temp.size() > 0) ? temp.get(0).city : null;
				// The result is treated as empty when the first POI's city does not contain the
				// site city; the list is cleared and hidden.
				if (!StringUtils3.isEmpty(resultCity) && !StringUtils3.isEmpty(city)
						&& !resultCity.contains(city)) {
					adapter.getData().clear();
					adapter.notifyDataSetChanged();
					showStatusMessage(getResources().getString(
							R.string.search_no_house));
					listView.setVisibility(View.GONE);
					return;
				}
				listView.setVisibility(View.VISIBLE);
				if (houses == null) {
					houses = new ArrayList<NearbySearchHouse>();
				}
				houses.clear();
				List<PoiInfo> resultList = result.getAllPoi();
				if (resultList != null && resultList.size() > 0) {
					for (PoiInfo poiInfo : resultList) {
						if (poiInfo != null) {
							String name = poiInfo.name;
							String address = poiInfo.address;
							LatLng loc = poiInfo.location;
							String targetCity = poiInfo.city;
							// POIs lacking a location, name, address or city are dropped, so a
							// page can yield fewer rows than Baidu returned.
							if (loc != null && !StringUtils3.isEmpty(name)
									&& !StringUtils3.isEmpty(address)
									&& !StringUtils3.isEmpty(targetCity)) {
								houses.add(new NearbySearchHouse(String.valueOf(loc.latitude), String.valueOf(loc.longitude), name, address, targetCity));
							}
						}
					}
				}
				// Load-more appends and skips count requests. A fresh result replaces the data,
				// cancels the pending count request, raises countRound and requests counts for the
				// new first two rows.
				if (loadMore) {
					listView.stopLoadMore();
					adapter.addData(houses);
				} else {
					adapter.setData(houses);
					if (houseCountRequest != null) {
						houseCountRequest.cancel();
					}
					countRound++;
					requestHouseCounts(houses);

					if (houses.size() > 0) {
						listView.setSelection(0);
					}
				}
				// The fullness check uses the filtered count; e.g. 30 POIs with 2 dropped gives 28
				// < 30, which disables load-more.
				if (houses.size() < pageSize) {
					listView.setPullLoadEnable(false);
				} else {
					listView.setPullLoadEnable(true);
				}
			} else {
				showStatusMessage(getResources().getString(
						R.string.search_no_house));
				listView.setVisibility(View.GONE);
			}
		}

		@Override
		public void onGetPoiDetailResult(PoiDetailResult result) {
			Logger.logDebug(result.toString());
			loadingLayout.showContent();
			listView.stopRefresh();
		}

		@Override
		public void onGetPoiIndoorResult(PoiIndoorResult result) {
			Logger.logDebug(result.toString());
			loadingLayout.showContent();
			listView.stopRefresh();
		}
	}

	/**
	 * 查询结果列表中前两条的楼盘数量
	 * 
	 * @param currentHousePoiInfos
	 *            当前列表中展示的数据
	 */
	public void requestHouseCounts(List<NearbySearchHouse> currentHousePoiInfos) {
		// 查询当前列表中展示的数据中第一条有几个楼盘
		if (currentHousePoiInfos != null && currentHousePoiInfos.size() > 0) {
			// Each of the first two rows gets a count request tagged with its index (0 or 1), but
			// only if its address, name, latitude and longitude are all non-empty.
			NearbySearchHouse history = currentHousePoiInfos.get(0);
			String city = history.getHouseAddress();
			String villageName = history.getHouseName();
			String lat = history.getLat();
			String lng = history.getLng();
			if (!StringUtils3.isEmpty(city) && !StringUtils3.isEmpty(villageName)
					&& !StringUtils3.isEmpty(lat) && !StringUtils3.isEmpty(lng)) {
				requestHouseCount(city, villageName, lat, lng, 0);
			}
		}

		// 查询当前列表中展示的数据中第二条有几个楼盘
		if (currentHousePoiInfos != null && currentHousePoiInfos.size() > 1) {
			NearbySearchHouse history = currentHousePoiInfos.get(1);
			String city = history.getHouseAddress();
			String villageName = history.getHouseName();
			String lat = history.getLat();
			String lng = history.getLng();
			if (!StringUtils3.isEmpty(city) && !StringUtils3.isEmpty(villageName)
					&& !StringUtils3.isEmpty(lat) && !StringUtils3.isEmpty(lng)) {
				requestHouseCount(city, villageName, lat, lng, 1);
			}
		}
	}

	/**
	 * 查询楼盘数量请求
	 * 
	 * @param city
	 *            地址名称
	 * @param lat
	 *            纬度
	 * @param lng
	 *            经度
	 * @param type
	 *            在结果列表中的位置，0为第一条，1为第二条
	 */
	private void requestHouseCount(String city, String villageName, String lat,
			String lng, int type) {
		// When no site is selected, the site is looked up by the fixed fallback city name.
		SiteInfo info = SiteHelper.getSelectedSite();
		if (info == null) {
			info = SiteHelper.getSiteByName("成都");
		}
		// The round is captured at request time, so a response arriving after a newer result set
		// is ignored.
		final int round = countRound;
		houseCountRequest = new HousingCountRequest(this, info.getSite_id(),
				lat, lng, villageName, city);
		houseCountRequest.setCallback(new JsonCallback<String>() {
			@Override
			public void onSuccess(String obj) {
				if (round != countRound) {
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(obj);
					// A missing or non-numeric count throws and is logged. Only a positive count
					// updates the row at index type, and only while houses still has that index.
					int count = Integer.parseInt(jsonObject.optString("count"));
					if (count > 0) {
						if (houses != null && houses.size() > type) {
							houses.get(type).setCount(String.valueOf(count));
						}
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
					ErrorLogger
							.log(NearbySearchHouseActivity.this.tag,
									"5",
									NearbySearchHouseActivity.this.tag
											+ "json格式转换错误");
				}
			}

			@Override
			public void onFailure(int code, String msg) {
			}
		});
		houseCountRequest.send();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (poiSearch != null) {
			// Releases the Baidu search client created in setupViews.
			poiSearch.destroy();
		}
	}

	@Override
	public void handleIntent(Intent intent) {
		super.handleIntent(intent);
		// Extras and flags are captured here for later use by the item click handler.
		if (getIntent() != null) {
			extras = getIntent().getExtras();
			intentFlags = getIntent().getFlags();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The activity is its own Runnable, so the keyboard opens 500 ms after every resume.
		handler.postDelayed(this, 500L);
	}

	@Override
	public void run() {
		AppUtils.showKeyboard(searchInput, getApplicationContext());
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Logger.logDebug("====NearbySearchHouseActivity()=======super.onRestart()");
		// On return to this screen, the default search runs again, but only if the list is empty
		// and the input is blank.
		if (adapter != null) {
			List<NearbySearchHouse> items = adapter.getData();
			if (items == null || items.size() == 0) {
				if (searchInput != null) {
					String searchText = searchInput.getText().toString();
					if (StringUtils3.isEmpty(searchText)) {
						Logger.logDebug("====NearbySearchHouseActivity()=======super.onRestart()==search(false,'')");
						search(false, "", false);
					}
				}
			}
		}
	}
}
