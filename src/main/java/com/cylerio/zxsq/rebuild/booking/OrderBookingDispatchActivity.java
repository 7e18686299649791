/*
 * Builds a PageParams from the launch intent in parseIntent. initView relies on that PageParams:
 * when no package was found it shows a toast and closes, otherwise it hosts a BookingAFragment
 * given the PageParams and source name. The package comes from the intent or, failing that, from
 * the application's package list, matched by goods code.
 */
package com.cylerio.zxsq.rebuild.booking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cylerio.api.bean.common.PackageConfigItem;
import com.cylerio.api.bean.foreman.nearby.NearbySearchHouse;
import com.cylerio.api.bean.product.ForemanToOrder;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.config.PageParams;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseFragmentActivity;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import unnamed.ToastUtils;

/**
 * 套餐预约的入口：把套餐、指定工长和小区整理成 PageParams，交给预约表单 BookingAFragment
 */
public class OrderBookingDispatchActivity extends CopyOfBaseFragmentActivity {

    private PageParams pageParams;
    private String sourceName;
    private String goodsCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_booking_dispatch;
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // Created before the null check, so initView never reads a null pageParams even when the
        // intent is null.
        pageParams = new PageParams();
        if (intent == null) {
            return;
        }
        pageParams.packageConfig = (PackageConfigItem) intent.getSerializableExtra("order_package_config");
        goodsCode = intent.getStringExtra("product_goods_code");
        // A package page opened by its goods code alone sends no package: the site's package of that goods code
        if (pageParams.packageConfig == null && ZxsqApplication.getInstance().getmPackageConfigItems() != null
                && ZxsqApplication.getInstance().getmPackageConfigItems().items != null) {
            for (PackageConfigItem item : ZxsqApplication.getInstance().getmPackageConfigItems().items) {
                // The first item with a matching goods code wins, and later matches are skipped by
                // the null check. A null goodsCode matches nothing, because equals(null) is false.
                if (pageParams.packageConfig == null && item.goodsCode != null && item.goodsCode.equals(goodsCode)) pageParams.packageConfig = item;
            }
        }
        pageParams.foremanOrder = (ForemanToOrder) intent.getSerializableExtra("foreman");
        pageParams.nearbyHouse = (NearbySearchHouse) intent.getSerializableExtra("nearby_house");
        // enabled is true exactly when a package was found, either in the intent or in the list.
        pageParams.enabled = pageParams.packageConfig != null;
        Object source = intent.getSerializableExtra("order_source_name");
        // Read as Serializable and turned into text with toString; a missing extra becomes an
        // empty string.
        sourceName = source == null ? "" : source.toString();
    }

    @Override
    public void initView() {
        CommonActionBar actionBar = (CommonActionBar) findViewById(R.id.common_action_bar);
        actionBar.setActionBarTitle(getString(R.string.booking_title));
        actionBar.setLeftImgBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent("back");
                finish();
            }
        });
        // Without a package there is no form: the toast explains this, and the activity finishes
        // before any fragment is added.
        if (!pageParams.enabled) {
            ToastUtils.showCenterText("当前站点未开通装修服务，敬请期待~");
            finish();
            return;
        }
        Bundle args = new Bundle();
        args.putSerializable("pageParams", pageParams);
        args.putString("order_source_name", sourceName);
        args.putString("product_goods_code", goodsCode);
        BookingAFragment fragment = new BookingAFragment();
        fragment.setArguments(args);
        // replace with a tag keeps at most one booking form in the container.
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_booking_content, fragment, BookingAFragment.class.getSimpleName())
                .commitAllowingStateLoss();
    }
}
