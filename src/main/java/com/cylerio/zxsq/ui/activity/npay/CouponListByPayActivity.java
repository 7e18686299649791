/*
 * Shows the coupons available for a payment stage and lets the user pick which to apply. The list
 * either arrives in the intent as "coupon_list" or, when absent or empty, is fetched by order id.
 * Selection is held twice: as isChecked "2" (selected) or "1" on each Coupon, and as the
 * selectedCoupons list that updateSelectedCoupons rebuilds from those flags. Row clicks toggle
 * selection through setCouponSelected, which rejects a coupon that cannot be combined with one
 * already chosen. Leaving by the action bar back button or the back key returns the choice, the
 * full list and a no-coupon flag through finishWithResult.
 */
package com.cylerio.zxsq.ui.activity.npay;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.user.Coupon;
import com.cylerio.hz.R;
import com.cylerio.zxsq.http.bean.norder.CuponDetail;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.XListView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfigUtil;
import unnamed.ApiManager;
import unnamed.BaseClickListener;
import unnamed.CouponAdapter;
import unnamed.Logger;
import unnamed.PageNavigator;
import unnamed.ResponseCallback;
import unnamed.StringUtils3;

/**
 * 支付时的优惠券列表
 */
public class CouponListByPayActivity extends CopyOfBaseActivity implements
        AdapterView.OnItemClickListener {

    private CommonActionBar actionBar;
    /**
     * 数据加载布局
     * */
    private DataLoadingLayout loadingLayout;

    private XListView couponListView;
    /**
     * 适配器
     */
    private CouponAdapter adapter;
    /**
     * 优惠券列表
     */
    private List<Coupon> coupons;
    /**
     * 已选择优惠券
     */
    private List<Coupon> selectedCoupons;
    /**
     * 订单号
     */
    private String orderId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // adapter is only built in initData and coupons only in parseIntent, so both must be set
        // by the time super.onCreate returns. With no list passed in and no order id, nothing is
        // loaded.
        if (coupons != null && coupons.size() > 0) {
            adapter.setItems(coupons);
        } else {
            if (!StringUtils3.isEmpty(orderId)) {
                loadCoupons(orderId);
            }
        }
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        orderId = intent.getStringExtra("order_id");
        // finishWithResult returns the adapter's list under this same key, so a caller can pass it
        // back in and keep earlier choices.
        coupons = (List<Coupon>) getIntent().getSerializableExtra(
                "coupon_list");
        updateSelectedCoupons();
    }

    /**
     * 根据选中状态更新已选择优惠券列表
     * */
    public void updateSelectedCoupons() {
        // Rebuilds the list from each coupon's isChecked flag; only "2" counts as selected, and an
        // empty or null flag counts as not selected.
        if (selectedCoupons == null) {
            selectedCoupons = new ArrayList<Coupon>();
        }
        selectedCoupons.clear();
        if (coupons != null && coupons.size() > 0) {
            Coupon coupon = null;
            for (int i = 0; i < coupons.size(); i++) {
                coupon = coupons.get(i);
                // 优惠券是否选中
                if (!StringUtils3.isEmpty(coupon.getIsChecked())
                        && coupon.getIsChecked().equals("2")) {
                    selectedCoupons.add(coupon);
                }
            }
        }
    }

    @Override
    public void initView() {
        // 标题
        actionBar = (CommonActionBar) findViewById(R.id.actionBar);
        actionBar.setActionBarTitle("该阶段可用红包");
        actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector,
                new BaseClickListener(pageName, "back") {

                    @Override
                    public void handleClick(View v) {
                        finishWithResult();
                    }
                });

        // 右侧使用说明按钮
        actionBar.setRightTxtBtnWithResId(R.string.txt_use_info,
                new BaseClickListener(pageName, "lookUseDescription") {

                    @Override
                    public void handleClick(View v) {
                        String url = AppConfigUtil.couponWendaUrl();
                        PageNavigator.openWebPage(
                                CouponListByPayActivity.this, url, "", "",
                                "false", "false", "false", "0", false);
                    }
                });
    }

    @Override
    public void initData() {
        // 空数据页面
        loadingLayout = (DataLoadingLayout) findViewById(R.id.common_dl);
        // 列表
        adapter = new CouponAdapter(pageName, this);
        couponListView = (XListView) findViewById(R.id.coupon_list_view);
        couponListView.setPullRefreshEnable(false);
        couponListView.setPullLoadEnable(false);
        couponListView.setAutoLoadMoreEnable(false);
        couponListView.setAutoRefreshEnable(false);
        couponListView.setOnItemClickListener(this);
        couponListView.setAdapter(adapter);
    }

    /**
     * operation 1 selects and operation 2 deselects; any other value does nothing. The row's
     * selected state is changed only after the selection list has been updated, so a rejected
     * coupon keeps its row unselected.
     */
    public void setCouponSelected(Coupon selectedCoupon, int operation,
            TextView selectView) {
        if (selectedCoupon == null) {
            return;
        }
        if (operation == 1) {
            if (hasConflictWithSelected(selectedCoupon)) {
                showToastIfNotEmpty("该红包不可和已经选择的红包一起使用，请重新选择！");
                return;
            }
            selectCoupon(selectedCoupon);
            selectView.setSelected(true);
        } else if (operation == 2) {
            deselectCoupon(selectedCoupon);
            selectView.setSelected(false);
        }
    }

    private void loadCoupons(String orderId) {
        loadingLayout.showLoading();
        // 获取数据
        ApiManager.getInstance().getCoupons(orderId, "0").enqueue(new ResponseCallback<BaseResponse<Coupon>>() {
            @Override
            public void onSuccess(BaseResponse<Coupon> response) {
                // A null or empty response shows the no-coupon picture and a two-style message.
                // The message resource needs at least 3 characters, since its first 3 get style1.
                if (response != null && response.getItems() != null && response.getItems().size() != 0) {
                    loadingLayout.hide();
                    coupons = response.getItems();
                    adapter.setItems(coupons);
                } else {
                    loadingLayout.setPhotoImg(getResources().getDrawable(R.drawable.ic_no_coupon));
                    // 提示
                    String text = getResources().getString(R.string.error_text_coupon1);
                    SpannableString spString = new SpannableString(text);
                    spString.setSpan(new TextAppearanceSpan(getApplication(), R.style.style_error_text_coupon1), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spString.setSpan(new TextAppearanceSpan(getApplication(), R.style.style_error_text_coupon2), 3, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    loadingLayout.showSpannableError(spString);
                }
            }

            @Override
            public void onFailure(int code, BaseResponse<Coupon> response) {
                // Reads the message from the failure response, so this path expects a non-null
                // response object.
                loadingLayout.showErrorText(response.getMsg());
            }

            @Override
            public void onError(Throwable t) {
                loadingLayout.showErrorText(t.getMessage());
            }
        });
    }

    /**
     * 是否和已选优惠券冲突的优惠券
     * 
     * @param newCoupon 待选择的优惠券
     * @return 是否冲突
     */
    private boolean hasConflictWithSelected(Coupon newCoupon) {
        // A conflict needs both the new coupon and one already-selected coupon to be
        // non-combinable. For example, with A (withOther false) selected, B (withOther true) is
        // accepted but C (withOther false) is rejected.
        if (selectedCoupons != null && selectedCoupons.size() > 0) {
            for (int i = 0; i < selectedCoupons.size(); i++) {
                // 新优惠券和某张已选优惠券都不可与其他优惠券同用则算作冲突
                if (!selectedCoupons.get(i).isWithOther()
                        && !newCoupon.isWithOther()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获得已选择优惠券明细
     * 
     * @return 已选择优惠券明细列表
     */
    public List<CuponDetail> getSelectedCouponDetails() {
        // selectedCoupons is created in parseIntent through updateSelectedCoupons, so it is
        // non-null here. Each detail copies only the amount and id, and null entries are skipped.
        List<CuponDetail> foraddUselist = new ArrayList<CuponDetail>();
        for (int i = 0; i < selectedCoupons.size(); i++) {
            CuponDetail cuponDetail = new CuponDetail();
            Coupon selectedCoupon = selectedCoupons.get(i);
            if (selectedCoupon != null) {
                Logger.logError("selectedCoupon:" + selectedCoupon);
                cuponDetail.setAmount(selectedCoupon.getAmount());
                cuponDetail.setId(selectedCoupon.getId());
                foraddUselist.add(cuponDetail);
            }
        }
        return foraddUselist;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The result is set first, then the key still goes to super, which handles the back
            // press as usual.
            finishWithResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 用带结果的方式关闭页面
     */
    private void finishWithResult() {
        Bundle bundle = new Bundle();
        boolean noCoupon = false;
        // no_coupon is true exactly when the adapter currently holds no coupons, for example after
        // an empty fetch.
        if (adapter.getItems().size() > 0) {
            noCoupon = false;
        } else {
            noCoupon = true;
        }
        bundle.putBoolean("no_coupon", noCoupon);
        bundle.putSerializable("coupon",
                (Serializable) getSelectedCouponDetails());
        bundle.putSerializable("coupon_list",
                (Serializable) adapter.getItems());
        PageNavigator.setResultAndFinish(CouponListByPayActivity.this,
                RESULT_OK, bundle);
    }

    /**
     * 使用该优惠券
     * 
     * @param coupon 优惠券
     */
    public void selectCoupon(Coupon coupon) {
        // Only coupons found in the current list (compared with equals) can be selected. The
        // isChecked flag and selectedCoupons are updated together so updateSelectedCoupons would
        // rebuild the same set.
        if (coupon == null || !coupons.contains(coupon)) {
            return;
        }
        coupon.setIsChecked("2");
        if (selectedCoupons == null) {
            selectedCoupons = new ArrayList<Coupon>();
        }
        selectedCoupons.add(coupon);
    }

    /**
     * 取消选择优惠券
     * 
     * @param coupon 优惠券
     */
    public void deselectCoupon(Coupon coupon) {
        if (coupon == null || !coupons.contains(coupon)) {
            return;
        }
        // The flag is reset even when the selection list is already empty. remove takes out the
        // first entry equal to this coupon.
        coupon.setIsChecked("1");
        if (selectedCoupons == null || selectedCoupons.size() <= 0) {
            return;
        }
        selectedCoupons.remove(coupon);
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        TextView selectView = (TextView) view.findViewById(R.id.tv_select);
        Coupon item = (Coupon) parent.getAdapter().getItem(position);
        if (selectView == null || item == null) {
            return;
        }
        // The row's own selected state decides the action: a selected row is deselected (2) and an
        // unselected one is selected (1).
        if (selectView.isSelected()) {
            setCouponSelected(item, 2,
                    selectView);
        } else {
            setCouponSelected(item, 1,
                    selectView);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_coupon_list;
    }
}
