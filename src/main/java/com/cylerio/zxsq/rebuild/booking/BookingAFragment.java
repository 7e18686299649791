/*
 * Collects a housing estate, a floor area and a name, validates them, then either hands everything
 * to the phone verification screen or submits the order itself. Its state comes from the
 * PageParams and source name in the fragment arguments, which OrderBookingDispatchActivity fills
 * with the package, an optional foreman and an optional preselected house. The house can be
 * replaced through SearchAddressActivity, and the result comes back in onActivityResult. On direct
 * submission, the submitting flag and the disabled button block double taps, and finishSubmit
 * restores both on every callback path.
 */
package com.cylerio.zxsq.rebuild.booking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.common.AddOrderResultInfo;
import com.cylerio.api.bean.foreman.nearby.NearbySearchHouse;
import com.cylerio.api.bean.user.User;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.config.PageParams;
import com.cylerio.zxsq.ui.activity.norder.OrderNotLoginVerifyPhoneNumerActivity;
import com.cylerio.zxsq.ui.activity.search.SearchAddressActivity;
import com.cylerio.zxsq.ui.fragment.base.BaseFragment;

import unnamed.ApiManager;
import unnamed.BroadcastHelper;
import unnamed.OrderRouter;
import unnamed.PageNavigator;
import unnamed.ResponseCallback;
import unnamed.ToastUtils;

/**
 * 套餐预约表单：小区、面积、称呼；未登录时去验证手机号下单，已登录直接下单
 */
public class BookingAFragment extends BaseFragment {

    /**
     * Request code that links the SearchAddressActivity result to onActivityResult; results with
     * any other code are ignored there.
     */
    private static final int REQUEST_HOUSE = 300;

    private PageParams pageParams;
    /**
     * Starts empty and stays empty when the argument is missing, so both order paths always send a
     * non-null source name.
     */
    private String sourceName = "";
    private NearbySearchHouse house;
    private TextView houseView;
    private EditText areaEdit;
    private EditText nameEdit;
    private Button submitButton;
    /**
     * True from the start of a placeOrder request until finishSubmit runs; while it is set,
     * further submissions return at once.
     */
    private boolean submitting;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            pageParams = (PageParams) getArguments().getSerializable("pageParams");
            sourceName = getArguments().getString("order_source_name", "");
        }
        // With no arguments, or no PageParams in them, an empty PageParams is used, so later reads
        // such as pageParams.packageConfig do not hit a null pageParams.
        if (pageParams == null) {
            pageParams = new PageParams();
        }
        // Runs on every view creation, so a house picked during an earlier view is replaced again
        // by the preselected one, which may be null.
        house = pageParams.nearbyHouse;
        return inflater.inflate(R.layout.fragment_booking_a, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView packageView = (TextView) view.findViewById(R.id.tv_booking_package);
        // The package name is set only when a package was passed; otherwise the view keeps its
        // layout text.
        if (pageParams.packageConfig != null) {
            packageView.setText(pageParams.packageConfig.goodsName);
        }
        TextView foremanView = (TextView) view.findViewById(R.id.tv_booking_foreman);
        // The foreman line becomes visible only for a foreman with a non-empty id, the same rule
        // getForemanId applies.
        if (pageParams.foremanOrder != null && !TextUtils.isEmpty(pageParams.foremanOrder.getForeman_id())) {
            foremanView.setVisibility(View.VISIBLE);
            foremanView.setText(getString(R.string.booking_foreman, pageParams.foremanOrder.getReal_name()));
        }
        houseView = (TextView) view.findViewById(R.id.tv_booking_house);
        areaEdit = (EditText) view.findViewById(R.id.et_booking_area);
        nameEdit = (EditText) view.findViewById(R.id.et_booking_name);
        submitButton = (Button) view.findViewById(R.id.btn_booking_submit);
        // Shows the preselected house, if it has a name, before any search result arrives.
        showHouse();
        houseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("search_source", BookingAFragment.class.getSimpleName());
                bundle.putString("city", ZxsqApplication.getInstance().getLocationCity());
                // Started with REQUEST_HOUSE so that onActivityResult can pick out this search's
                // result.
                PageNavigator.startActivity(BookingAFragment.this, SearchAddressActivity.class, bundle, REQUEST_HOUSE);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validateForm shows its own toast on failure, so nothing else happens here when
                // it returns false.
                if (validateForm()) {
                    goToOrder();
                }
            }
        });
    }

    private void showHouse() {
        // A house with an empty name is not shown, and the view keeps its previous text.
        if (house != null && !TextUtils.isEmpty(house.getHouseName())) {
            houseView.setText(house.getHouseName());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for REQUEST_HOUSE that carries data is used; a cancelled search
        // keeps the current house.
        if (requestCode == REQUEST_HOUSE && resultCode == Activity.RESULT_OK && data != null) {
            NearbySearchHouse result = (NearbySearchHouse) data.getSerializableExtra("nearby_house");
            // A result without a nearby_house extra also keeps the current house.
            if (result != null) {
                house = result;
                showHouse();
            }
        }
    }

    private boolean validateForm() {
        // The checks run in form order and stop at the first failure, so only one toast appears.
        // For example, a picked house with a blank area shows the area message even when the name
        // is blank too.
        if (house == null || TextUtils.isEmpty(house.getHouseName())) {
            ToastUtils.showCenterText("请选择您的小区");
            return false;
        }
        // The text is trimmed, so whitespace-only input counts as empty; the area is not checked
        // to be a number.
        if (TextUtils.isEmpty(areaEdit.getText().toString().trim())) {
            ToastUtils.showCenterText("请输入房屋面积");
            return false;
        }
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            ToastUtils.showCenterText("请您填写姓名");
            return false;
        }
        return true;
    }

    /**
     * Returns the foreman id or an empty string, never null, for use as the company id on both
     * order paths.
     */
    private String getForemanId() {
        if (pageParams.foremanOrder != null && !TextUtils.isEmpty(pageParams.foremanOrder.getForeman_id())) {
            return pageParams.foremanOrder.getForeman_id();
        }
        return "";
    }

    private String getPackageId() {
        // Empty string when no package was passed; otherwise the package id as stored.
        return pageParams.packageConfig == null ? "" : pageParams.packageConfig.packageId;
    }

    private void goToOrder() {
        // Login state picks the path: without login, the verification screen receives the form
        // data; with login, the order is sent from here.
        if (!ZxsqApplication.getInstance().isLoggedIn()) {
            orderWithPhoneVerify();
        } else {
            placeOrder();
        }
    }

    private void orderWithPhoneVerify() {
        // Packs everything the verification screen receives; fields this form does not collect are
        // sent as empty strings or fixed values.
        Bundle bundle = new Bundle();
        bundle.putSerializable("order_package_config", pageParams.packageConfig);
        bundle.putString("is_water", "0");
        bundle.putString("is_Possession", "");
        // house is non-null here because validateForm ran first; its coordinates, name, address
        // and city go through unchanged.
        bundle.putString("lat", house.getLat());
        bundle.putString("lng", house.getLng());
        bundle.putString("housing_name", house.getHouseName());
        bundle.putString("measure_time", "");
        bundle.putString("order_decoration_type", "");
        bundle.putString("addr", house.getHouseAddress());
        bundle.putString("city", house.getCity());
        bundle.putString("area", areaEdit.getText().toString().trim());
        bundle.putString("name", nameEdit.getText().toString().trim());
        bundle.putString("gender", "");
        bundle.putString("order_source_name", sourceName);
        bundle.putString("order_company_id", getForemanId());
        bundle.putString("site_id", ZxsqApplication.getInstance().getSiteId());
        bundle.putBoolean("is_new_order_process", true);
        PageNavigator.startActivity(getActivity(), OrderNotLoginVerifyPhoneNumerActivity.class, bundle, false);
    }

    private void placeOrder() {
        // A second tap while a request is pending returns at once; the button disabled below
        // blocks the same case in the UI.
        if (submitting) {
            return;
        }
        submitting = true;
        submitButton.setEnabled(false);
        showLoading("正在下单，请稍后...");
        // With no user object, the mobile number is sent as an empty string instead of failing on
        // null.
        User user = ZxsqApplication.getInstance().getUser();
        // Declared final so the success callback can pass the same site id to OrderRouter.
        final String siteId = ZxsqApplication.getInstance().getSiteId();
        // Area and name are trimmed again here, the same way validateForm checked them.
        ApiManager.getInstance().submitMeasuringOrder(user == null ? "" : user.getMobile(), siteId, "3",
                house.getLat(), house.getLng(), house.getHouseAddress(), house.getHouseName(),
                areaEdit.getText().toString().trim(), "", sourceName, nameEdit.getText().toString().trim(), "",
                "0", getForemanId(), "", "", "0", "1", getPackageId())
                .subscribe(new ResponseCallback<BaseResponse<AddOrderResultInfo>>() {
                    @Override
                    public void onSuccess(BaseResponse<AddOrderResultInfo> response) {
                        // finishSubmit runs first on every outcome, so the flag, button and
                        // loading state recover even when nothing else follows.
                        finishSubmit();
                        Activity activity = getActivity();
                        // If the activity is gone or the response has no data, nothing further
                        // happens: no toast, no broadcasts and no navigation.
                        if (activity == null || response == null || response.data == null) {
                            return;
                        }
                        ToastUtils.showCenterText("恭喜您，下单成功！");
                        // Both refresh broadcasts go out before the new order page opens, and then
                        // the hosting activity finishes.
                        BroadcastHelper.sendBroadcast(activity, "action_order_refresh");
                        BroadcastHelper.sendBroadcast(activity, "action_refresh_order_detail");
                        OrderRouter.openOrderAfterAdd(activity, response.data, siteId, true);
                        activity.finish();
                    }

                    @Override
                    public void onFailure(int code, BaseResponse<AddOrderResultInfo> response) {
                        finishSubmit();
                        // A null response shows an empty toast text; otherwise the server's msg is
                        // shown.
                        ToastUtils.showCenterText(response == null ? "" : response.msg);
                    }

                    @Override
                    public void onError(Throwable t) {
                        finishSubmit();
                        // A null throwable shows an empty toast; otherwise its message, which may
                        // itself be null.
                        ToastUtils.showCenterText(t == null ? "" : t.getMessage());
                    }
                });
    }

    private void finishSubmit() {
        // The flag is always cleared, but the button and the loading indicator are touched only
        // while the view exists.
        submitting = false;
        if (getView() != null) {
            submitButton.setEnabled(true);
            hideLoading();
        }
    }
}
