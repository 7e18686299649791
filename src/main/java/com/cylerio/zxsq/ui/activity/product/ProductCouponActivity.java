/*
 * Reads one serialized CouponInfo from the intent and fills five text views from it, four through
 * formatted string resources and the remark as is.
 */
package com.cylerio.zxsq.ui.activity.product;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.http.bean.product.CouponInfo;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

/**
 * 产品赠送的优惠券：金额、使用条件、有效期、剩余份数与说明
 */
public class ProductCouponActivity extends CopyOfBaseActivity {

    /**
     * Set in parseIntent and read in initView, so initView must run after it.
     */
    private CouponInfo couponInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_coupon;
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        if (intent != null) {
            // The coupon travels under the key "product_guarantee", the same key
            // ProductGuaranteeActivity reads a list from; any other type stored there makes this
            // cast throw ClassCastException.
            couponInfo = (CouponInfo) intent.getSerializableExtra("product_guarantee");
        }
    }

    @Override
    public void initView() {
        CommonActionBar actionBar = (CommonActionBar) findViewById(R.id.common_action_bar);
        actionBar.setActionBarTitle(getString(R.string.product_coupon_title));
        actionBar.setLeftImgBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Reached when the extra is absent: the action bar's back button still works, and the
        // coupon views keep their layout defaults.
        if (couponInfo == null) {
            return;
        }
        ((TextView) findViewById(R.id.tv_coupon_amount)).setText(
                getString(R.string.product_coupon_amount, couponInfo.getAmount()));
        ((TextView) findViewById(R.id.tv_coupon_enough_use)).setText(
                getString(R.string.product_coupon_enough_use, couponInfo.getEnough_use()));
        ((TextView) findViewById(R.id.tv_coupon_day)).setText(
                getString(R.string.product_coupon_day, couponInfo.getDay()));
        ((TextView) findViewById(R.id.tv_coupon_last_people)).setText(
                getString(R.string.product_coupon_last_people, couponInfo.getLast_people()));
        ((TextView) findViewById(R.id.tv_coupon_remark)).setText(couponInfo.getRemark());
    }
}
