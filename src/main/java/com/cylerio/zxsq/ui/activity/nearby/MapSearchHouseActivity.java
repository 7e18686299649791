/*
 * Lets the user pick a residential-area location on a Baidu map and returns it to the caller.
 * initMap centers the map on the site coordinates or on the user's position. Each time the map
 * stops moving, its center is reverse-geocoded through the shared GeoCoder and
 * reverseGeoCodeOption. onGetReverseGeoCodeResult copies the address into locationInfo and enables
 * the confirm button only when the city or district matches the current site name; starting a drag
 * disables it again. Confirming attaches the typed area name and returns locationInfo with
 * RESULT_OK under result_address_key.
 */
package com.cylerio.zxsq.ui.activity.nearby;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.cylerio.api.bean.area.LocationInfo;
import com.cylerio.api.bean.site.SiteInfo;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import unnamed.BaseClickListener;
import unnamed.DisplayUtils;
import unnamed.EventReporter;
import unnamed.LocationHelper;
import unnamed.ToastUtils;

/**
 * 地图搜索小区页面
 * 
 */
public class MapSearchHouseActivity extends CopyOfBaseActivity implements
		BaiduMap.OnMapStatusChangeListener, OnGetGeoCoderResultListener {
	/**
	 * Fallback center: the site or user position at start-up, replaced by each successful
	 * locateUser fix. A rejected geocode result moves the map back here.
	 */
	private LatLng centerPoint;
	/**
	 * Created with the activity and released in onDestroy; the single option object below is
	 * reused for every reverse-geocode request.
	 */
	private GeoCoder mSearch = GeoCoder.newInstance();
	private ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();

	private MapView mapView;
	private BaiduMap mMap;
	private TextView addressTV;
	private ImageButton locationIB;
	private TextView sureTV;
	private EditText houseEdit;
	
	/**
	 * Result sent back on confirm, filled field by field from each successful reverse-geocode
	 * result.
	 */
	private LocationInfo locationInfo = new LocationInfo();
	
	private RelativeLayout mapLayout;
	private CommonActionBar actionBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both calls use findViewById, so the layout must already be set when super.onCreate
		// returns.
		initActionBar();
		initMap();
	}
	
	private void initActionBar() {
		actionBar = (CommonActionBar) this.findViewById(R.id.com_action_bar);
		actionBar.setActionBarTitle("地图选择小区");
		actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector, new BaseClickListener(pageName, "back") {

			@Override
			public void handleClick(View v) {
				MapSearchHouseActivity.this.finish();
			}
		});
	}

	@Override
	public void parseIntent(Intent intent) {
		super.parseIntent(intent);
		this.getIntent();
	}

	private void initMap() {
		mapLayout = (RelativeLayout) findViewById(R.id.map_layout);
		int screenWidth = DisplayUtils.getScreenWidth(this);
		// The map area is three quarters of the screen width tall; for example, a 1080 px wide
		// screen gives 810 px.
		mapLayout.getLayoutParams().height = screenWidth * 3 / 4;
		mapView = (MapView) findViewById(R.id.map_view);
		mMap = mapView.getMap();
		locationIB = (ImageButton) findViewById(R.id.search_location);
		locationIB.setOnClickListener(new BaseClickListener(pageName, "location"){

			@Override
			public void handleClick(View v) {
				// Re-centers on centerPoint and geocodes it directly, without waiting for the map
				// to stop moving.
				moveMapTo(centerPoint);
				reverseGeoCodeOption.location(centerPoint);
				mSearch.reverseGeoCode(reverseGeoCodeOption);
			}
		});
		addressTV = (TextView) findViewById(R.id.search_address);
		houseEdit = (EditText) findViewById(R.id.search_house);
		houseEdit.setOnClickListener(new BaseClickListener(pageName, "search_house"){

			@Override
			public void handleClick(View v) {
				
			}
		});
		sureTV = (TextView) findViewById(R.id.search_sure);
		sureTV.setOnClickListener(new BaseClickListener(pageName, "sure"){

			@Override
			public void handleClick(View v) {
				String houseName = houseEdit.getText().toString();
				// An empty area name only shows a toast, and the screen stays open.
				if (TextUtils.isEmpty(houseName)) {
					ToastUtils.showCenterText("请输入小区名称");
				} else {
					if (locationInfo != null) {
						locationInfo.setHouse(houseName);
						Intent intent = new Intent();
						// locationInfo carries the last reverse-geocoded fields plus the typed
						// area name.
						intent.putExtra("result_address_key", locationInfo);
						MapSearchHouseActivity.this.setResult(Activity.RESULT_OK, intent);
						MapSearchHouseActivity.this.finish();
					}
					
				}
			}
		});
		
		mapView.showZoomControls(false);
		mMap.setOnMapStatusChangeListener(this);
		mSearch.setOnGetGeoCodeResultListener(this);
		// 确定地图中心点：站点坐标或用户当前位置
		if (ZxsqApplication.getInstance().getSiteInfo() != null
				&& !ZxsqApplication.getInstance().getSiteInfo().getSite_id()
						.equals("99999") && !isLocationSameArea()) {
			// Site coordinates are used only when a site is set, its id is not 99999, and the
			// located area does not match the site's area. lat and lng are strings, and
			// Double.parseDouble throws on non-numeric text.
			centerPoint = new LatLng(Double.parseDouble(ZxsqApplication
					.getInstance().getSiteInfo().getLat()), Double
					.parseDouble(ZxsqApplication.getInstance().getSiteInfo()
							.getLng()));
		} else {
			// This can be null when no position is known yet; that case goes to locateUser below.
			centerPoint = ZxsqApplication.getInstance().getUserPoint();
		}
		if (centerPoint != null) {
			// locationInfo gets the start coordinates at once, before any geocode result arrives.
			locationInfo.setLatitude(centerPoint.latitude);
			locationInfo.setLongitude(centerPoint.longitude);
			moveMapTo(centerPoint);
			reverseGeoCodeOption.location(centerPoint);
			mSearch.reverseGeoCode(reverseGeoCodeOption);
		} else {
			locateUser();
		}
	}
	
	/**
	 * Only reached when getSiteInfo() is non-null, because initMap checks that first. The names
	 * match when either contains the other, for example West Lake District and West Lake; an empty
	 * located area never matches.
	 */
	private boolean isLocationSameArea() {
		String locationArea = ZxsqApplication.getInstance().getLocationArea();
		String areaName = ZxsqApplication.getInstance().getSiteInfo()
				.getArea_name();
		if (!TextUtils.isEmpty(locationArea)
				&& (locationArea.contains(areaName) || areaName
						.contains(locationArea))) {
			return true;
		}
		return false;
	}

	/**
	 * Animates to zoom level 15. A null target, or a map already released by onDestroy, is
	 * ignored.
	 */
	private void moveMapTo(LatLng target) {
		if (target != null && mMap != null) {
			MapStatusUpdate u = MapStatusUpdateFactory
					.newMapStatus(new MapStatus.Builder().target(target)
							.zoom(15).build());
			mMap.animateMapStatus(u);
		}
	}

	public void locateUser() {
		// Only one location request runs at a time; while one is in progress the user just gets a
		// toast.
		if (LocationHelper.getInstance(
				ZxsqApplication.getInstance().getApplication()).isRequesting()) {
			ToastUtils.showCenterText("正在定位中，请稍候...");
			return;
		}
		LocationHelper.getInstance(
				ZxsqApplication.getInstance().getApplication())
				.requestLocation(new LocationHelper.LocationCallback() {
					@Override
					public void onLocationReceived(LocationInfo locationInfo) {
						// Stores the fix and its address parts on the application object, then
						// makes it the new center and moves the map there.
						LatLng latLng = new LatLng(locationInfo.getLatitude(),
								locationInfo.getLongitude());
						ZxsqApplication.getInstance().setmUserPoint(latLng);
						ZxsqApplication.getInstance().setLocationCity(
								locationInfo.getCity());
						ZxsqApplication.getInstance().setLocationProvince(
								locationInfo.getProvince());
						ZxsqApplication.getInstance().setLocationAddress(
								locationInfo.getAddress());
						ZxsqApplication.getInstance().setLocationStreet(
								locationInfo.getStreet());
						ZxsqApplication.getInstance().setLocationDistrict(
								locationInfo.getDistrict());
						centerPoint = latLng;
						moveMapTo(latLng);
					}

					@Override
					public void onLocationFailed(int statusCode, String message) {

					}
				});
	}

	@Override
	public void onMapStatusChange(MapStatus mapStatus) {

	}

	@Override
	public void onMapStatusChangeStart(MapStatus mapStatus) {
		// The confirm button stays off while the map moves, until a reverse-geocode result passes
		// the city check.
		sureTV.setEnabled(false);
	}

	@Override
	public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {

	}

	@Override
	public void onMapStatusChangeFinish(MapStatus mapStatus) {
		EventReporter.getInstance().reportEvent(pageName, "scrollMap");
		// Each finished move geocodes the new map center.
		if (mapStatus != null && mapStatus.target != null) {
			reverseGeoCodeOption.location(mapStatus.target);
			mSearch.reverseGeoCode(reverseGeoCodeOption);
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On failure, the confirm button keeps whatever state it had and locationInfo is left
		// unchanged.
		if (result == null ||  result.error != SearchResult.ERRORNO.NO_ERROR) {
			ToastUtils.showCenterText("搜索失败，请检查网络是否正常");
			addressTV
			.setText("搜索失败，请检查网络是否正常");
			return;
		}
		// locationInfo is updated before the city check, so a rejected result still overwrites it;
		// the disabled confirm button keeps that result from being returned.
		locationInfo.setLatitude(result.getLocation().latitude);
		locationInfo.setLongitude(result.getLocation().longitude);
		locationInfo.setAddress(result.getAddress());
		ReverseGeoCodeResult.AddressComponent addressComponent = result
				.getAddressDetail();
		if (addressComponent != null) {
			locationInfo.setProvince(addressComponent.province);
			locationInfo.setCity(addressComponent.city);
			locationInfo.setDistrict(addressComponent.district);
			locationInfo.setStreet(addressComponent.street);
		}
		SiteInfo currentSiteInfo = ZxsqApplication.getInstance().getSiteInfo();
		String city = locationInfo.getCity();
		String district = addressComponent != null ? addressComponent.district : null;
		// The result is rejected only when a site is set and neither the city nor the district
		// matches the site name by containment in either direction; a null city or district counts
		// as no match. With site name Hangzhou and city Hangzhou City, the result is accepted.
		if (currentSiteInfo != null
				&& (city == null || (!currentSiteInfo.getSite_name().contains(
						city)
				&& !city.contains(
						currentSiteInfo.getSite_name())))
				&& (district == null || (!currentSiteInfo.getSite_name().contains(
						district)
				&& !district.contains(currentSiteInfo
						.getSite_name())))) {
			sureTV.setEnabled(false);
			ToastUtils.showCenterText("所选地址不在当前城市，请重新选择地址");
			// The map goes back to centerPoint, and the address text keeps its previous value.
			moveMapTo(centerPoint);
			return;
		}
		sureTV.setEnabled(true);
		addressTV.setText(result.getAddress());
	}

	@Override
	public void onDestroy() {
		// Releases the geocoder and map view before super.onDestroy; nulling mMap makes any later
		// moveMapTo call do nothing.
		if (mSearch != null) {
			mSearch.destroy();
			mSearch = null;
		}
		if (mapView != null) {
			mapView.onDestroy();
			mapView = null;
		}
		if (mMap != null) {
			mMap.clear();
			mMap = null;
		}
		super.onDestroy();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_map_nearby_search;
	}

	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {

	}

}
