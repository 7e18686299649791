/*
 * Collects a housing estate's name, a city and district picked from a wheel dialog, and a typed
 * address, then geocodes that address and submits the estate before returning the updated Housing
 * to the caller. The Housing comes from the launching intent, so initViews needs the "housing"
 * extra to be present. The picker's ensure button fills cityName, districtName and mAreaId, which
 * the geocode request and its callback later read. The geocoder is created in onCreate and
 * released in onDestroy. A successful geocode callback is what triggers submitHouse, whose success
 * finishes with RESULT_OK.
 */
package com.cylerio.zxsq.ui.activity.norder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.api.bean.area.Area;
import com.cylerio.api.bean.area.AreaItem;
import com.cylerio.api.bean.area.DistrictArea;
import com.cylerio.api.bean.area.ProvinceCityArea;
import com.cylerio.zxsq.http.bean.common.Housing;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.PageNavigator;
import unnamed.Logger;
import unnamed.AreaWheelAdapter;
import unnamed.CityWheelAdapter;
import unnamed.ClickListener;
import unnamed.CreateHouseRequest;
import unnamed.ProvinceWheelAdapter;
import unnamed.DistrictWheelDialog;
import unnamed.HttpCallback;
import unnamed.DisplayUtils;
import unnamed.SiteHelper;
import unnamed.StringUtils3;

/**
 * 创建新小区
 * 
 */
public class CreatHouseActivity extends CopyOfBaseActivity {
	private String cityName, districtName;
	private TextView places, houseName;
	private EditText addrOfHouse;
	private Housing housing;
	private String mAreaId;

	private DistrictWheelDialog dialog;

	// 定位服务
	private GeoCoder mSearch = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(new GeoCodeCallback());
	}

	@Override
	protected void onDestroy() {
		if (mSearch != null) {
			mSearch.destroy();
			mSearch = null;
		}
		super.onDestroy();
	}

	public void parseIntent(Intent intent) {
		super.parseIntent(intent);
		if (null != intent) {
			// Reads the Housing passed by the caller under "housing"; it is later updated in place
			// and sent back on success.
			housing = (Housing) intent.getSerializableExtra("housing");
		}
	}

	@Override
	public void initView() {
		initActionBar();
		initViews();
	}

	public void initActionBar() {
		CommonActionBar actionbar = (CommonActionBar) findViewById(R.id.common_action_bar);
		actionbar.setActionBarTitle("创建小区");
		actionbar.setRightTxtBtnWithResId(R.string.txt_over, new ClickListener(pageName,
				"createHouse") {
			@Override
			public void onViewClick(View v) {
				// Submission waits for the geocode callback. The address given to the geocoder is
				// the typed detailed address in the picked district of the picked city.
				if (checkInput()) {
					showWaitDialog("请稍等...");
					mSearch.geocode(new GeoCodeOption().city(cityName).address(
							districtName + addrOfHouse.getText().toString()));

				}
			}
		});
		actionbar.setLeftImgBtnWithListener(R.drawable.back, new ClickListener(pageName,
				"cancle") {
			@Override
			public void onViewClick(View v) {
				finish();
			}
		});
	}

	public void initViews() {
		houseName = (EditText) findViewById(R.id.et_house_name);
		places = (TextView) findViewById(R.id.tv_house_place);
		addrOfHouse = (EditText) findViewById(R.id.et_house_addr);

		places.setOnClickListener(new ClickListener(pageName,
				"selectHouse") {
			@Override
			public void onViewClick(View v) {
				showDistrictPicker();
			}
		});
		// Pre-fills the name only when the caller's Housing already has one; otherwise the field
		// stays empty for the user to type.
		if (!StringUtils3.isEmpty(housing.getName())) {
			houseName.setText(housing.getName());
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_creat_house;
	}

	/**
	 * show district picker
	 */
	private void showDistrictPicker() {
		String[] areaArray = null;
		LayoutInflater inflater = LayoutInflater.from(this);
		View wheelView = inflater.inflate(R.layout.district_wheel, null, false);
		dialog = new DistrictWheelDialog(this, wheelView);
		dialog.setType("type_pro_city_district");

		// Looks up the area string for the housing's current city with level "2"; an empty result
		// leaves areaArray null and skips all adapter setup below.
		String districtStr =SiteHelper.getAreaString((housing.getCity_name()),
				"2");
		if (StringUtils3.isEmpty(districtStr)) {
			areaArray = null;
		} else {
			areaArray = SiteHelper.splitAreaString(districtStr);
		}

		if (areaArray != null && areaArray.length > 0) {
			List<DistrictArea> districtList = new ArrayList<DistrictArea>();
			DistrictArea district = new DistrictArea();
			district.setArea_name(areaArray[0]);
			districtList.add(district);

			ProvinceWheelAdapter<DistrictArea> districtAdapter = new ProvinceWheelAdapter<DistrictArea>(this,
					districtList);

			List<AreaItem> areaItemList = new ArrayList<AreaItem>();
			AreaItem mAreaItem = new AreaItem();
			mAreaItem.setArea_name(areaArray[1]);
			areaItemList.add(mAreaItem);
			CityWheelAdapter<AreaItem> areaItemAdapter = new CityWheelAdapter<AreaItem>(this,
					areaItemList);

			List<ProvinceCityArea> sub_areas = SiteHelper.getSubAreas(
					districtStr, "3");
			List<Area> areaList = new ArrayList<Area>();

			// Copies each sub-area's name and id into an Area so the third wheel can report an
			// area id that is later sent as mAreaId.
			for (ProvinceCityArea mProvinceCityArea : sub_areas) {
				Area mArea = new Area();
				mArea.setArea_name(mProvinceCityArea.getArea_name());
				mArea.setArea_id(mProvinceCityArea.getArea_id());
				areaList.add(mArea);
			}
			AreaWheelAdapter<Area> areaAdapter = new AreaWheelAdapter<Area>(this, areaList);

			dialog.setAdapters(districtAdapter, areaItemAdapter, areaAdapter);
		}
		// Shows the wheel as a full-screen-width dialog pinned to the bottom, with height sized to
		// its content.
		final Dialog dlg = new Dialog(this, R.style.DialogBottomPop);
		WindowManager.LayoutParams params = dlg.getWindow().getAttributes();
		params.width = DisplayUtils.getScreenWidth(this);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.BOTTOM;
		dlg.getWindow().setAttributes(params);
		dlg.setContentView(wheelView);
		dlg.show();
		dlg.setContentView(wheelView);
		wheelView.findViewById(R.id.btn_cancel).setOnClickListener(
				new ClickListener(pageName,
						"pickCancle") {

					@Override
					public void onViewClick(View v) {
						dlg.cancel();
					}
				});
		wheelView.findViewById(R.id.btn_ensure).setOnClickListener(
				new ClickListener(pageName,
						"pickEnsure") {

					@Override
					public void onViewClick(View v) {
						// Only the ensure button stores the picks. Cancelling leaves the earlier
						// city, district and area id, and the place label, unchanged.
						cityName = dialog.getCityName();
						districtName = dialog.getDistrictName();
						mAreaId = dialog.getAreaId();
						Logger.logDebug("mAreaId:" + mAreaId);
						// The label text is what checkInput tests, so the region counts as chosen
						// only after an ensure click.
						places.setText(cityName + " " + districtName);
						dlg.cancel();
					}
				});
	}

	/**
	 * Checks the fields in order (name, region, detailed address) and toasts only the first empty
	 * one, returning true only when all three have text.
	 */
	private boolean checkInput() {
		boolean flag = false;
		if (StringUtils3.isEmpty(houseName.getText().toString())) {
			showToastMsg("请填写名称");
		} else if (StringUtils3.isEmpty(places.getText().toString())) {
			showToastMsg("请选择地区");
		} else if (StringUtils3.isEmpty(addrOfHouse.getText().toString())) {
			showToastMsg("请填写详细地址");
		} else {
			flag = true;
		}

		return flag;
	}

	public class GeoCodeCallback implements OnGetGeoCoderResultListener {
		@Override
		public void onGetGeoCodeResult(GeoCodeResult geocoderesult) {
			hideWaitDialog();
			housing.setName(houseName.getText().toString());
			housing.setDistrict(districtName);
			housing.setCity_name(cityName);
			housing.setAddr(addrOfHouse.getText().toString());
			// Coordinates fall back in order: the geocoded location, then the application's stored
			// location, then "0.0" for both. Values become strings by concatenation, e.g. latitude
			// 30.5 becomes "30.5".
			if (geocoderesult.getLocation() == null) {
				if(ZxsqApplication.getInstance().getLatLng()!=null){
					housing.setLat(ZxsqApplication
							.getInstance().getLatLng().latitude+"");
					housing.setLon(ZxsqApplication
							.getInstance().getLatLng().longitude+"");
				}else{
					housing.setLat("0.0");
					housing.setLon("0.0");
				}
			} else {
				housing.setLat(geocoderesult.getLocation().latitude + "");
				housing.setLon(geocoderesult.getLocation().longitude + "");
			}
			submitHouse(housing.getLat(), housing.getLon(), housing.getName(),
					housing.getDistrict(), mAreaId);
		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		}
	}

	/**
	 * Sends the site id, coordinates, name, district and area id. On success it returns the
	 * already updated housing under "housing" with RESULT_OK. On failure it only toasts the server
	 * message, leaving the form open for another try.
	 */
	private void submitHouse(String lat, String lon, String name,
			String district, String area_id) {
		CreateHouseRequest request = new CreateHouseRequest(this,
				SiteHelper.getSite().getSite_id(), lat, lon, name, district,
				area_id);
		request.setCallback(new HttpCallback<String>() {

			@Override
			public void onSuccess(String data) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("housing", housing);
				PageNavigator.setResultAndFinish(CreatHouseActivity.this,
						Activity.RESULT_OK, bundle);
			}

			@Override
			public void onFailure(int errCode, String errMsg) {
				showToastMsg(errMsg);
			}

			@Override
			public void onStart() {
				super.onStart();
				// A second wait dialog covers the network request, separate from the one dismissed
				// when the geocode result arrived.
				showWaitDialog("请稍后...");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				hideWaitDialog();
			}
		});
		request.execute();
	}

}
