/*
 * Shows a bottom panel of package configuration items that keeps only items whose type is "1".
 * Each tap always opens the order booking dispatch page. The activity reads an order source name
 * from its intent and uses it twice: it picks the tracking name for item clicks, and it is written
 * into the extras passed onward. A close button finishes the activity, and finish plays the
 * actionsheet_dialog_out exit animation. Loading follows the same order as before: views and
 * adapter in initData, then a PackageConfigLoader started in initListener that reports back
 * through showPackages.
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
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseClickListener;
import unnamed.BaseItemClickListener;
import unnamed.DeviceInfoHelper;
import unnamed.LoadingController;
import unnamed.PackageConfigCallback;
import unnamed.PackageConfigFastAdapter;
import unnamed.PackageConfigLoader;
import unnamed.PackageConfigView;
import unnamed.PageNavigator;

/**
 * 装修套餐配置
 */
public class PackageConfigFastActivity extends CopyOfBaseActivity implements PackageConfigView {
    private ListView listView;
    private PackageConfigFastAdapter adapter;
    private DataLoadingLayout loadingLayout;
    private Bundle extras;
    private PackageConfigCallback presenter;
    /**
     * Stays empty when the intent has no order_source_name extra. In that case getTrackingName
     * falls back to pageName and an empty string is passed onward.
     */
    private String sourceName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setAutoInit(false);
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(layoutParams);
        setStatsSuspended(false);
    }

    @Override
    public void finish() {
        super.finish();
        // The animation is overridden after super.finish so it applies to the closing transition,
        // with actionsheet_dialog_out as the exit animation.
        overridePendingTransition(-1, R.anim.actionsheet_dialog_out);
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        if (intent != null) {
            extras = intent.getExtras();
            // The hasExtra check keeps the empty default when the key is absent instead of
            // replacing it with a null lookup result.
            if (intent.hasExtra("order_source_name")) {
                sourceName = intent.getStringExtra("order_source_name");
            }
        }
    }

    @Override
    public void initData() {
        loadingLayout = (DataLoadingLayout) findViewById(R.id.loading_layout);

        listView = (ListView) findViewById(R.id.lv_package);
        // closeListener is a field initialised when the instance is constructed, so it already
        // exists by the time initData runs.
        findViewById(R.id.ib_close).setOnClickListener(closeListener);
        adapter = new PackageConfigFastAdapter(this);
        listView.setAdapter(adapter);
        // The tracking name is computed once, here, from whatever sourceName holds when initData
        // runs.
        listView.setOnItemClickListener(new BaseItemClickListener(pageName, getTrackingName()) {
            @Override
            public void handleItemClick(AdapterView<?> parent, View view, int position, long id) {
                PackageConfigItem item = (PackageConfigItem) parent.getAdapter().getItem(position);
                if (item != null) {
                    if (extras == null) {
                        extras = new Bundle();
                    }
                    extras.putSerializable("order_package_config", item);
                    extras.putString("product_goods_code", item.goodsCode);
                    // The source name is written into the extras before the next line reads it
                    // back. The value passed to putPushOtherExtras is therefore sourceName, or an
                    // empty string when the intent lacked it.
                    extras.putString("order_source_name", sourceName);
                    DeviceInfoHelper.putPushOtherExtras(extras, extras.getString("order_source_name"),
                            "", "", "");
                    PageNavigator.startActivity(PackageConfigFastActivity.this, OrderBookingDispatchActivity.class,
                            extras, true);
                }
            }
        });
    }

    /**
     * Maps three exact source strings to fixed tracking names, and any other value, including the
     * empty default, returns pageName. For example, "APP_post_productpopup" gives
     * "card_foreman_order".
     */
    private String getTrackingName() {
        if ("APP_article_productpopup".equals(sourceName)) {
            return "article_foreman_order";
        } else if ("APP_diary_productpopup".equals(sourceName)) {
            return "diary_foreman_order";
        } else if ("APP_post_productpopup".equals(sourceName)) {
            return "card_foreman_order";
        } else {
            return pageName;
        }
    }

    @Override
    public void initListener() {
        LoadingController loadingController = new LoadingController(loadingLayout) {
            @Override
            public boolean hasData() {
                return true;
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                //不在该页面显示全局
            }
        };
        presenter = new PackageConfigLoader(pageName, loadingController, this);
        presenter.onResult(true, ZxsqApplication.getInstance().getSiteInfo().getSite_id());
    }

    @Override
    public void showPackages(List<PackageConfigItem> packageConfigs) {
        // Builds a new list and keeps only items whose type equals "1". For instance, types "1",
        // "2", "1" leave two items. An item with a null type is dropped because "1".equals(null)
        // is false.
        List<PackageConfigItem> items = new ArrayList<PackageConfigItem>();
        for (PackageConfigItem item : packageConfigs) {
            if ("1".equals(item.type)) {
                items.add(item);
            }
        }
        adapter.setItems(items);
    }

    private View.OnClickListener closeListener = new BaseClickListener(pageName, "close") {
        @Override
        public void handleClick(View view) {
            finish();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_package_config_fast;
    }

    @Override
    public void setDialogMessageForPage(String message) {

    }
}
