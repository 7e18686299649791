/*
 * Opens a screen titled after a company's short name and fills its container with a design-image
 * fragment. start packs the extras, parseIntent reads the short name back, and initView sets the
 * title and back button and places the fragment.
 */
package com.cylerio.zxsq.ui.activity.company;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseFragmentActivity;
import com.cylerio.zxsq.ui.fragment.decorate.mito.CompanyDesignImageFragment;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import unnamed.BaseClickListener;
import unnamed.StringUtils3;

/**
 * 装修公司设计作品列表：承载 CompanyDesignImageFragment。
 */
public class CompanyDesignListActivity extends CopyOfBaseFragmentActivity {

    private static final String EXTRA_SHOP_ID = "shop_id";
    private static final String EXTRA_SHORT_NAME = "short_name";

    private String shortName;

    /**
     * Either argument may be null; a null or empty short name later gives the plain title.
     */
    public static void start(Activity activity, String shopId, String shortName) {
        Intent intent = new Intent(activity, CompanyDesignListActivity.class);
        intent.putExtra(EXTRA_SHOP_ID, shopId);
        intent.putExtra(EXTRA_SHORT_NAME, shortName);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_company_design_list;
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        shortName = intent == null ? null : intent.getStringExtra(EXTRA_SHORT_NAME);
    }

    @Override
    public void initView() {
        super.initView();
        CommonActionBar actionBar = (CommonActionBar) findViewById(R.id.id_title_bar);
        // An empty name gives the generic title; otherwise a short name "X" gives "X的设计作品".
        actionBar.setActionBarTitle(StringUtils3.isEmpty(shortName) ? "设计作品" : shortName + "的设计作品");
        actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector, new BaseClickListener(pageName, "back") {
            @Override
            public void handleClick(View v) {
                finish();
            }
        });
        // replace keeps a single fragment in the container. commitAllowingStateLoss lets the
        // commit go through even after state has been saved, at the cost of losing it on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, CompanyDesignImageFragment.Companion.newInstance("", ""))
                .commitAllowingStateLoss();
    }
}
