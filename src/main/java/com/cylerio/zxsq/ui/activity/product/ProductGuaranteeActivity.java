/*
 * Reads a serialized list of ActiveInfo from the intent and adds one built-in two-line row per
 * entry to a LinearLayout, in list order, with the title on the first line and the info text on
 * the second.
 */
package com.cylerio.zxsq.ui.activity.product;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.http.bean.product.ActiveInfo;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.List;

/**
 * 产品的服务保障列表：每条保障的标题与说明
 */
public class ProductGuaranteeActivity extends CopyOfBaseActivity {

    private List<ActiveInfo> guarantees;

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_guarantee;
    }

    /**
     * The cast checks only that the extra is a List; an element of another type would fail with
     * ClassCastException in the loop below.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        if (intent != null) {
            guarantees = (List<ActiveInfo>) intent.getSerializableExtra("product_guarantee");
        }
    }

    @Override
    public void initView() {
        CommonActionBar actionBar = (CommonActionBar) findViewById(R.id.common_action_bar);
        actionBar.setActionBarTitle(getString(R.string.product_guarantee_title));
        actionBar.setLeftImgBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayout container = (LinearLayout) findViewById(R.id.ll_product_guarantee);
        // A missing extra leaves the container as laid out, and an empty list adds no rows.
        if (guarantees == null) {
            return;
        }
        for (ActiveInfo info : guarantees) {
            // With attachToRoot false, inflate returns the row itself with layout params taken
            // from the container, and addView then attaches it.
            View row = LayoutInflater.from(this).inflate(android.R.layout.simple_list_item_2, container, false);
            ((TextView) row.findViewById(android.R.id.text1)).setText(info.getTitle());
            ((TextView) row.findViewById(android.R.id.text2)).setText(info.getInfo());
            container.addView(row);
        }
    }
}
