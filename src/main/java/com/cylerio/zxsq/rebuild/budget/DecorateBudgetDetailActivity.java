/*
 * Adds only a launch helper to DecorationBudgetDetailActivity; it starts this subclass with the
 * given area stored under the "area" extra.
 */
package com.cylerio.zxsq.rebuild.budget;

import android.app.Activity;
import android.content.Intent;

/**
 * 装修预算详情：按面积查询预算价，手机号验证后提交预算（见 DecorationBudgetDetailActivity）。
 */
public class DecorateBudgetDetailActivity extends DecorationBudgetDetailActivity {

    public static void launch(Activity activity, String area) {
        Intent intent = new Intent(activity, DecorateBudgetDetailActivity.class);
        intent.putExtra("area", area);
        activity.startActivity(intent);
    }
}
