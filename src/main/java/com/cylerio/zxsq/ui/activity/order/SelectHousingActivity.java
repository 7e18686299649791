/*
 * Lets the user search for a housing estate and return it to the calling screen, or hand off to a
 * create-house screen when the list offers a create entry. The activity passes itself as the
 * HousingView to HousingSearchPresenter, so search results arrive through showHousingList and
 * onSearchComplete. Typing in the search box triggers a list refresh, whose listener sends the
 * current text to the presenter. After each result list is shown, housing counts for the first two
 * entries are fetched and written back into the shared housingList, which the adapter displays.
 */
package com.cylerio.zxsq.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.api.bean.site.SiteInfo;
import com.cylerio.hz.R;
import com.cylerio.zxsq.http.bean.common.Housing;
import com.cylerio.zxsq.http.bean.order.MapInfo;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.ui.activity.norder.CreatHouseActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.XListView;
import com.cylerio.zxsq.widget.XListView.IXListViewListener;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.Logger;
import unnamed.ClickListener;
import unnamed.LoadingCallback;
import unnamed.ErrorLogger;
import unnamed.EventReporter;
import unnamed.HousingAdapter;
import unnamed.HousingCountRequest;
import unnamed.HousingSearchPresenter;
import unnamed.HousingView;
import unnamed.JsonCallback;
import unnamed.SiteHelper;
import unnamed.StringUtils3;
import unnamed.TrackedItemClickListener;

/**
 * Activity:选择房屋
 */
public class SelectHousingActivity extends CopyOfBaseActivity implements
		HousingView{

	private CommonActionBar actionBar; // 标题栏
	private EditText housingNameInput;
	private XListView listView;
	private Button cancelButton;
	private TextView cityText;
	private ImageView cleanButton; // 清除搜索框
    private HousingSearchPresenter presenter;
    private HousingAdapter adapter;

	private String city;
	/**
	 * The same list instance is handed to the adapter and refilled in place by showHousingList;
	 * fetchHouseCount relies on it to match late responses against the current entries.
	 */
	private List<MapInfo> housingList = new ArrayList<MapInfo>();// 房屋列表
	private DataLoadingLayout dataLoadingLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dataLoadingLayout = (DataLoadingLayout) findViewById(R.id.data_loading_layout);
		LoadingCallback callback;
		// shouldShowLoading always returns true, so the loading layout is shown for every load
		// this callback covers.
		callback = new LoadingCallback(dataLoadingLayout) {
			@Override
			public boolean shouldShowLoading() {
				return true;
			}

			@Override
			public void onLoadingChanged(boolean checked) {
			}
		};
		// The presenter is built before handleIntent so that parseIntent, which runs from the base
		// class, has already set city before initViews reads it.
		presenter = new HousingSearchPresenter(this, callback,this);
        presenter.handleIntent(getIntent());
		initActionBar();
		initViews();
        presenter.loadData();
	}

	@Override
	protected void onDestroy() {
        presenter.destroy();
		super.onDestroy();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_select_housing;
	}

	@Override
	public void parseIntent(Intent extras) {
		super.parseIntent(extras);
		if (extras != null) {
			city = extras.getStringExtra("city");
		}
	}

	/**
	 * 初始化标题栏
	 */
	private void initActionBar() {
		actionBar = (CommonActionBar) findViewById(R.id.common_action_bar);
		actionBar.setActionBarTitle(R.string.txt_title_choise_house);
		actionBar.setLeftButton(R.drawable.global_back_selector, new ClickListener(
				pageTag, "goBack") {
			@Override
			public void onViewClick(View view) {
				finish();
			}
		});
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		adapter = new HousingAdapter(this);
		cityText = (TextView) findViewById(R.id.tv_city);
		cleanButton = (ImageView) findViewById(R.id.iv_clean);
		listView = (XListView) findViewById(R.id.lv_solution);
		housingNameInput = (EditText) findViewById(R.id.et_housing_name);
		cancelButton = (Button) findViewById(R.id.btn_search_cancel);

		// Only pull-to-refresh is enabled; with load-more off, onLoadMore is never used and each
		// search replaces the whole list.
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setAutoLoadMoreEnable(false);
		listView.setAutoRefreshEnable(false);
		listView.setXListViewListener(new IXListViewListener(){
			@Override
			public void onRefresh() {
				// A refresh always searches with whatever is in the box right now, so an empty box
				// sends an empty keyword.
				String keyword = housingNameInput.getText().toString();
				presenter.search(keyword);
			}

			@Override
			public void onLoadMore() {

			}
		});
		listView.setAdapter(adapter);
		
		// An empty city from the intent hides the label entirely instead of showing a blank field.
		if (StringUtils3.isEmpty(city)) {
			cityText.setVisibility(View.GONE);
		} else {
			cityText.setText(city);
			cityText.setVisibility(View.VISIBLE);
		}
		
		listView.setOnItemClickListener(new TrackedItemClickListener(
				pageTag, "itemClick") {
			@Override
			public void onItemClicked(AdapterView<?> parent, View view,
					int position, long id) {
				adapter.notifyDataSetChanged();
				MapInfo mapInfo = (MapInfo) parent.getAdapter().getItem(
						position);
				if(mapInfo != null){
					hideSoftInput(housingNameInput);
					// 创建新小区
					Housing housing;
					// When the create entry is shown it is the last row, so only that position
					// opens the create screen; every other row is treated as a chosen estate.
					if (adapter.isShowCreateItem() && position == adapter.getCount() - 1) {
						// 添加房子
						Bundle bundle = new Bundle();
						housing = new Housing();
						housing.setName(housingNameInput.getText().toString());
						housing.setCity_name(presenter.getCityName());
						bundle.putSerializable("housing", housing);
						// Request code 300 starts the create screen; onActivityResult does not
						// check the code, so any result carrying a "housing" extra is returned.
						PageNavigator.startActivityForResult(SelectHousingActivity.this,
										CreatHouseActivity.class, bundle,
										300,
										false);
					} else {
						// District and address are both filled from the road name; the result is
						// delivered to the caller first, then posted on EventBus.
						housing = presenter.getHousing();
						// 选择房子
						housing.setName(mapInfo.getHouseName());
						housing.setDistrict(mapInfo.getRoadName());
						housing.setLat(mapInfo.getLat());
						housing.setLon(mapInfo.getLng());
						housing.setAddr(mapInfo.getRoadName());
						returnHousing(housing);
						EventBus.getDefault().post(housing);
			    	}
					// The event name uses a 1-based index: tapping position 0 reports
					// "clickListItem1".
					Map<String, String> paramMap = new HashMap<String, String>();
					paramMap.put("lat", housing.getLat());
					paramMap.put("lng", housing.getLon());
					EventReporter.getInstance().reportEvent(pageTag,"clickListItem"+(position+1),paramMap);
				}
			}
		});
		// 搜索框内容变化监听器
		housingNameInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each keystroke starts a refresh, so a search runs per text change; the clear
				// button shows only while the box has text.
				listView.autoRefresh();
				if (StringUtils3.isEmpty(s.toString())) {
					cleanButton.setVisibility(View.GONE);
				} else {
					cleanButton.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		cleanButton.setOnClickListener(new ClickListener(pageTag, "clean") {

			@Override
			public void onViewClick(View v) {
				// 清空输入框内容
				housingNameInput.setText("");
			}
		});

		cancelButton.setOnClickListener(new ClickListener(pageTag, "cancle") {

			@Override
			public void onViewClick(View v) {
				finish();
			}
		});
		housingNameInput.requestFocus();
	}

	@Override
	public void showHousingList(boolean visible, List<MapInfo> mapInfos,
			boolean needShowBulkHousing) {
		Logger.logDebug("visible:" + visible);
		// When hidden, the list view is gone but its old entries stay in the adapter until the
		// next visible result.
		if (visible) {
			housingList.clear();
			housingList.addAll(mapInfos);
			adapter.setData(housingList);
			listView.setVisibility(View.VISIBLE);
			if (needShowBulkHousing) {
				adapter.setShowCreateItem(true);
			} else {
				adapter.setShowCreateItem(false);
			}
			queryPrices(housingList);
		} else {
			listView.setVisibility(View.GONE);

		}

	}

	@Override
	public void onSearchStart() {
	}

	@Override
	public void onSearchComplete() {
		// Ends the pull-to-refresh indicator started by the text change or user pull.
		listView.stopRefresh();
	}

	/**
	 * Finishes this activity with RESULT_OK, so nothing may touch the views after this call.
	 */
	public void returnHousing(Housing housing) {
		Bundle bundle = new Bundle();
		// The "[当前]" marker is removed from the name before the result is sent back.
		housing.setName(housing.getName().replace("[当前]", ""));
		bundle.putSerializable("housing", housing);
		PageNavigator.setResultAndFinish(SelectHousingActivity.this,
				RESULT_OK, bundle);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result and request codes are ignored; only a non-null "housing" extra decides whether
		// the created house is returned.
		if (data != null
				&& data.getSerializableExtra("housing") != null) {
			Housing housing = (Housing) data.getSerializableExtra("housing");
			returnHousing(housing);
			EventBus.getDefault().post(housing);
		}
	}

	/**
	 * 请求列表前两条房屋的数量
	 */
	public void queryPrices(List<MapInfo> housingList) {
			// Only indexes 0 and 1 are queried, and each only when road name, house name, latitude
			// and longitude are all non-empty; a one-item list makes one request, an empty or null
			// list none.
			if (null != housingList && housingList.size() > 0) {
				MapInfo mapInfo = housingList.get(0);
				String roadName = mapInfo.getRoadName();
				String houseName = mapInfo.getHouseName();
				String mLatitude = mapInfo.getLat();
				String mLongitude = mapInfo.getLng();
				if (!StringUtils3.isEmpty(roadName)
						&& !StringUtils3.isEmpty(houseName)
						&& !StringUtils3.isEmpty(mLatitude)
						&& !StringUtils3.isEmpty(mLongitude)) {
					fetchHouseCount(roadName, houseName, mLatitude, mLongitude, 0);
				}
			}
			if (null != housingList && housingList.size() > 1) {
				MapInfo mapInfo = housingList.get(1);
				String roadName = mapInfo.getRoadName();
				String houseName = mapInfo.getHouseName();
				String mLatitude = mapInfo.getLat();
				String mLongitude = mapInfo.getLng();
				if (!StringUtils3.isEmpty(roadName)
						&& !StringUtils3.isEmpty(houseName)
						&& !StringUtils3.isEmpty(mLatitude)
						&& !StringUtils3.isEmpty(mLongitude)) {
					fetchHouseCount(roadName, houseName, mLatitude, mLongitude, 1);

				}
			}
		}
		
	private void fetchHouseCount(String roadName, String houseName,
			String mLatitude, String mLongitude,final int index) {
		SiteInfo siteInfo = SiteHelper.getCurrentSite();
		// With no current site the request falls back to the site looked up by this name.
		if (null == siteInfo)
			siteInfo = SiteHelper.getSiteByName("成都");
		final String site_id = siteInfo.getSite_id();
		// The entry is captured by identity when the request is sent, so a reply arriving after
		// showHousingList has refilled the list can be told apart from the entry it was meant for.
		final MapInfo target = housingList.size() > index ? housingList.get(index) : null;
		HousingCountRequest request = new HousingCountRequest(this, site_id,
				mLatitude, mLongitude, houseName, roadName);
		request.setCallback(new JsonCallback<String>() {
			@Override
			public void onFailure(int statusCode, String statusMessage) {
			}

			@Override
			public void onSuccess(String s) {
				try {
					//解析返回的json字符串_判断没有返回。或者json格式错误情况
					JSONObject result = new JSONObject(s);
					String housingCount = result.optString("count");
					// A missing "count" gives an empty string, which makes parseInt throw and
					// lands in the catch; for {"count":"3"} the entry gets "3", while 0 or less
					// changes nothing.
					int count = Integer.parseInt(housingCount);
					if(count > 0){
						//给housingList赋值
					    if (housingList != null && housingList.size() > index
					    		&& housingList.get(index) == target) {
					    housingList.get(index).setCount(String.valueOf(count));
					    }
					    adapter.setData(housingList);
					}
				} catch (Exception e1) {
					// Malformed JSON and non-numeric counts are both logged here with code "5";
					// the list keeps its previous data.
					ErrorLogger.report(pageTag, 
							"5",
							pageTag+"json格式转换错误");
				}
			}

		});
		request.send();
	}
}
