/*
 * Shows package configuration items in a full-width window pinned to the bottom of the screen, and
 * routes the tapped item onward. The activity parses its intent, finds its views and adapter in
 * initData, then starts loading in initListener. That loading step needs the loading layout found
 * in initData. A PackageConfigLoader gets this activity as its view and delivers results through
 * showPackages, which fills the adapter. A click stores the item in the incoming extras and opens
 * the product details page or the order booking dispatch page, depending on a boolean intent flag.
 */
package com.cylerio.zxsq.ui.activity.packageconfig;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cylerio.api.bean.common.PackageConfigItem;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.rebuild.booking.OrderBookingDispatchActivity;
import com.cylerio.zxsq.rebuild.product.NewProductDetailsAActivity;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;

import java.util.List;

import unnamed.BaseItemClickListener;
import unnamed.DeviceInfoHelper;
import unnamed.LoadingController;
import unnamed.PackageConfigAdapter;
import unnamed.PackageConfigCallback;
import unnamed.PackageConfigLoader;
import unnamed.PackageConfigView;
import unnamed.PageNavigator;

/**
 * 装修套餐配置
 */
public class PackageConfigActivity extends CopyOfBaseActivity implements PackageConfigView {
    private ListView listView;
    private PackageConfigAdapter adapter;
    private DataLoadingLayout loadingLayout;
    private Bundle extras;
    private PackageConfigCallback presenter;
    private boolean goToProductDetails = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the setting is already in place while the base class's
        // onCreate runs.
        setAutoInit(false);
        super.onCreate(savedInstanceState);
        // The window attributes are changed after super.onCreate, giving full width, height
        // wrapped to content and bottom gravity, so the content sits as a panel along the bottom
        // edge.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(layoutParams);
        setStatsSuspended(false);
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        if (intent != null) {
            extras = intent.getExtras();
            // A missing flag defaults to false, which sends item clicks to the order booking
            // dispatch page.
            goToProductDetails = intent.getBooleanExtra("isGoToProductDetails", false);
        }
    }

    @Override
    public void initData() {
        loadingLayout = (DataLoadingLayout) findViewById(R.id.loading_layout);

        listView = (ListView) findViewById(R.id.lv_package);
        adapter = new PackageConfigAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new BaseItemClickListener(pageName, "packageConfigItem") {
            @Override
            public void handleItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter filled by showPackages, and a null item is
                // ignored without navigating.
                PackageConfigItem item = (PackageConfigItem) parent.getAdapter().getItem(position);
                if (item != null) {
                    // extras is null when the intent had no extras. The Bundle created here is
                    // kept in the field, so later clicks overwrite the same keys rather than
                    // starting fresh.
                    if (extras == null) {
                        extras = new Bundle();
                    }
                    extras.putSerializable("order_package_config", item);
                    extras.putString("product_goods_code", item.goodsCode);
                    // The source name is read back from the incoming extras and is null if the
                    // starting intent did not carry it.
                    DeviceInfoHelper.putPushOtherExtras(extras, extras.getString("order_source_name"),
                            "", "", "");
                    if (goToProductDetails) {
                        PageNavigator.startActivity(PackageConfigActivity.this, NewProductDetailsAActivity.class,
                                extras, true);
                    } else {
                        PageNavigator.startActivity(PackageConfigActivity.this, OrderBookingDispatchActivity.class,
                                extras, true);
                    }
                }
            }
        });
    }

    @Override
    public void initListener() {
        LoadingController loadingController = new LoadingController(loadingLayout) {
            @Override
            public boolean hasData() {
                // Always reports data as present, and loading changes are ignored, so the loader's
                // state does not drive a page-wide loading display here.
                return true;
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                //不在该页面显示全局
            }
        };
        presenter = new PackageConfigLoader(pageName, loadingController, this);
        // The first load is requested with true and the current site id taken from the
        // application's site info.
        presenter.onResult(true, ZxsqApplication.getInstance().getSiteInfo().getSite_id());
    }

    @Override
    public void showPackages(List<PackageConfigItem> packageConfigs) {
        // The full list is handed to the adapter unfiltered.
        adapter.setItems(packageConfigs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_package_config;
    }

    @Override
    public void setDialogMessageForPage(String message) {

    }
}
