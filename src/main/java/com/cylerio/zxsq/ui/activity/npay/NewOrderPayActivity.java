/*
 * Has no layout of its own: onCreate checks both ids, shows a centred toast when either is empty,
 * and otherwise launches CommonPayActivity with 0 and null for its other two arguments.
 */
package com.cylerio.zxsq.ui.activity.npay;

import android.app.Activity;
import android.os.Bundle;

import unnamed.StringUtils3;
import unnamed.ToastUtils;

/**
 * 订单阶段付款的入口（消息和装修款列表打开它，带 order_id、finance_id、pay_stage）：
 * 按阶段的 finance_id 打开收银台 CommonPayActivity，自身随即关闭
 */
public class NewOrderPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String orderId = getIntent().getStringExtra("order_id");
        String financeId = getIntent().getStringExtra("finance_id");
        if (StringUtils3.isEmpty(orderId) || StringUtils3.isEmpty(financeId)) {
            ToastUtils.showCenterToast(this, "支付相关信息不存在");
        } else {
            CommonPayActivity.launch(this, financeId, 0, orderId, null);
        }
        // Runs on both branches, so the page never stays on screen.
        finish();
    }
}
