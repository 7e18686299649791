/*
 * Form for applying for after-sales service on one order. initListener asks the presenter for the
 * service types and the order summary; showServerTypes turns the types into radio buttons, and
 * tapping one opens a dialog that either dials customer service and keeps the earlier choice, or
 * confirms the new type and loads its reasons. showReasons then rebuilds the reason buttons. The
 * chosen type, its button and the chosen reason live in selectedServerIndex, selectedServerButton
 * and selectedReasonIndex, which checkInput reads before a submit goes further.
 */
package com.cylerio.zxsq.rebuild.aftersales;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cylerio.api.bean.order.applyafter.ApplyAfterOrder;
import com.cylerio.api.bean.order.applyafter.ApplyAfterReason;
import com.cylerio.api.bean.order.applyafter.ApplyAfterServerTypeBean;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.BaseIdActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.ApplyAfterPresenter;
import unnamed.ApplyAfterPresenterImpl;
import unnamed.ApplyAfterView;
import unnamed.AppUtils;
import unnamed.BaseClickListener;
import unnamed.CityCache;
import unnamed.MessageDialog2;
import unnamed.ViewStyleUtils;

/**
 * 申请售后服务
 */
public class ApplyForAfterSalesActivity extends BaseIdActivity implements ApplyAfterView {
    private DataLoadingLayout loadingLayout;
    private RadioGroup serverTypeGroup;
    private RadioGroup reasonGroup;
    private EditText descriptionEdit;//描述
    private TextView serverTypeTitleView;
    private Button submitButton;
    /**
     * Set from showServerTypes; it may be null, in which case no type buttons are drawn.
     */
    private List<ApplyAfterServerTypeBean.ApplyAfterServerTypeListBean> serverTypes;
    private List<ApplyAfterReason.ReasonListBean> reasons;
    private String orderId;
    /**
     * Button of the type last confirmed with "继续申请售后"; used to put the group's check back when the
     * dialog is cancelled or the call option is taken.
     */
    private RadioButton selectedServerButton;
    /**
     * Stays -1 until a type is confirmed in the dialog; tapping alone does not change it, so
     * checkInput sees only confirmed types.
     */
    private int selectedServerIndex = -1;
    /**
     * Reset to -1 whenever the reason list is rebuilt, so a reason picked for an earlier type
     * never counts.
     */
    private int selectedReasonIndex = -1;
    private TextView houseNameView;
    private TextView orderNumberView;
    private ApplyAfterPresenter presenter;
    private ArrayList<String> pictureList;

    @Override
    public void parseIntent(Intent intent) {
        if (intent != null) {
            orderId = intent.getStringExtra("order_id");
        }
    }

    @Override
    public void initView() {
        CommonActionBar commonActionBar = (CommonActionBar) findViewById(R.id.commonActionBar);
        commonActionBar.setActionBarTitle("申请售后服务");
        commonActionBar.setLeftImageButton(R.drawable.global_back_selector, new BaseClickListener(pageName, "goback") {
            @Override
            public void handleClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        houseNameView = (TextView) findView(R.id.tv_house_name_area);
        orderNumberView = (TextView) findView(R.id.tv_house_order_number);
        serverTypeGroup = (RadioGroup) findView(R.id.rg_server_type);
        reasonGroup = (RadioGroup) findView(R.id.rg_reason);
        descriptionEdit = (EditText) findView(R.id.et_description);
        submitButton = (Button) findView(R.id.bt_submit);
        loadingLayout = (DataLoadingLayout) findView(R.id.loadingLayout);
        serverTypeTitleView = (TextView) findView(R.id.tv_type_title2);
    }

    @Override
    public void initListener() {
        super.initListener();
        presenter = new ApplyAfterPresenterImpl(loadingLayout, pageName, this);
        // The type list and the order summary are requested separately and arrive through
        // showServerTypes and showApplyOrder.
        presenter.loadServerTypes(orderId);
        presenter.loadApplyOrder(orderId);
    }

    @Override
    public void initWidget() {
        submitButton.setOnClickListener(new BaseClickListener(pageName, "applyAfterSubmit") {
            @Override
            public void handleClick(View view) {
                submit();
            }
        });
    }


    private void renderServerTypes() {
        // Clearing first keeps a reload from the retry button from adding a second set of buttons.
        serverTypeGroup.removeAllViews();
        if (serverTypes != null && serverTypes.size() > 0) {
            int index = serverTypes.size();
            for (int i = 0; i < index; i++) {
                final ApplyAfterServerTypeBean.ApplyAfterServerTypeListBean bean = serverTypes.get(i);
                final int position = i;
                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT);
                // Margins are given in dp and converted to pixels with the screen density, e.g. at
                // density 2.0 this gives 20 px on the right and 30 px on top.
                layoutParams.rightMargin = (int) (10 * getResources().getDisplayMetrics().density);
                layoutParams.topMargin = (int) (15 * getResources().getDisplayMetrics().density);
                View view = View.inflate(this, R.layout.include_apply_after, null);
                // The inflated layout's root must itself be a RadioButton for this cast to hold.
                RadioButton button = (RadioButton) view;
                button.setLayoutParams(layoutParams);
                // A click listener, not a checked-change one: the group has already checked the
                // tapped button by now, and the dialog decides whether that check stays.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showServerTypeDialog(button, position, bean);
                    }
                });
                ViewStyleUtils.bindText(button, bean.value);
                button.setTag(bean);
                serverTypeGroup.addView(button);
            }
        }
    }


    private void showServerTypeDialog(final RadioButton button, final int index, final
                                      ApplyAfterServerTypeBean.ApplyAfterServerTypeListBean bean) {
        final MessageDialog2 messageDialog = MessageDialog2.create(this);
        // Touching outside does nothing, but the back key still cancels the dialog, which the
        // cancel listener below handles.
        messageDialog.setCanceledOnTouchOutside(false);
        messageDialog.setMessageRes(R.string.apply_service_dialog_hint);
        messageDialog.setMessageGravity(Gravity.CENTER);
        messageDialog.setPositiveButton("立即拨打客服电话", new BaseClickListener(pageName, "callPhone") {
            @Override
            public void handleClick(View v) {
                AppUtils.dialPhone(ApplyForAfterSalesActivity.this, CityCache.getServiceTel());
                messageDialog.dismiss();
                // Calling keeps the earlier choice: the tapped button is unchecked and the
                // confirmed one rechecked, or the group is cleared when nothing was confirmed;
                // selectedServerIndex is not touched.
                if (selectedServerButton != null) {
                    button.setChecked(false);
                    selectedServerButton.setChecked(true);
                } else {
                    serverTypeGroup.clearCheck();
                }
            }
        });
        messageDialog.setNegativeButton("继续申请售后", new BaseClickListener(pageName, "goOnForService") {
            @Override
            public void handleClick(View v) {
                ((LinearLayout) serverTypeTitleView.getParent()).setVisibility(View.VISIBLE);
                selectedServerIndex = index;
                selectedServerButton = button;
                serverTypeTitleView.setText("选择" + bean.value + "原因");
                // The reasons for this type arrive later through showReasons, which rebuilds the
                // reason buttons.
                presenter.loadReasons(bean.id);
                messageDialog.dismiss();
            }
        });
        messageDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Same restore as the call option, but the tapped button is not unchecked here;
                // checking the confirmed one makes the group drop the other.
                if (selectedServerButton != null) {
                    selectedServerButton.setChecked(true);
                } else {
                    serverTypeGroup.clearCheck();
                }
            }
        });
        messageDialog.show();
    }

    private void renderReasons() {
        // Reasons are rebuilt for every confirmed type, so the reason choice starts over as well.
        selectedReasonIndex = -1;
        reasonGroup.removeAllViews();
        if (reasons != null && reasons.size() > 0) {
            int index = reasons.size();
            for (int i = 0; i < index; i++) {
                final ApplyAfterReason.ReasonListBean bean = reasons.get(i);
                // Unlike the type buttons, reason buttons take the full width, one per row.
                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                        RadioGroup.LayoutParams.MATCH_PARENT);
                layoutParams.topMargin = (int) (10 * getResources().getDisplayMetrics().density);
                View view = View.inflate(this, R.layout.include_apply_after_match, null);
                final RadioButton button = (RadioButton) view;
                button.setLayoutParams(layoutParams);
                final int position = i;
                ViewStyleUtils.bindText(button, bean.name);
                button.setTag(bean);
                button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Only a check updates the index; the group unchecking the previous button
                        // leaves it alone.
                        if (isChecked) {
                            selectedReasonIndex = position;
                        }
                    }
                });
                reasonGroup.addView(button);
            }
        }
    }

    private boolean checkInput() {
        // Checks run in order type, reason, description, and only the first failing one shows its
        // toast.
        if (selectedServerIndex == -1) {
            showToastIfNotEmpty("请选择服务类型");
            return false;
        }
        if (selectedReasonIndex == -1) {
            showToastIfNotEmpty("请选择退单原因");
            return false;
        }
        // Any character counts, so a description of only spaces passes.
        if (descriptionEdit.getText().length() <= 0) {
            showToastIfNotEmpty("请填写描述");
            return false;
        }
        return true;
    }

    private void submit() {
        if (checkInput()) {
            // Reached only after all three checks in checkInput pass.
            pictureList = new ArrayList<>();
        }
    }

    @Override
    public void showApplyOrder(ApplyAfterOrder order) {
        // goodsPrice is parsed as an integer number of cents and shown in yuan, e.g. "12345" is
        // shown as 123.45元/m²; a non-numeric value throws NumberFormatException.
        ViewStyleUtils.bindText(houseNameView, order.goodsName + "  " + BigDecimal.valueOf(Integer.parseInt(order
                .goodsPrice), 2).stripTrailingZeros().toPlainString() + "元/m²");
        // The order number is shown as is after a fixed label.
        ViewStyleUtils.bindText(orderNumberView, "订单号：" + order.orderNo);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_for_after_sales;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void setDialogMessageForPage(String errorMessage) {
        ViewPager viewPager = new ViewPager(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void showServerTypes(ApplyAfterServerTypeBean bean) {
        serverTypes = bean.list;
        renderServerTypes();
        // A null list shows no message; only a non-null empty list shows the empty text with a
        // retry button that asks for the types again.
        if (serverTypes != null && serverTypes.size() <= 0) {
            loadingLayout.showErrorMessage("暂无售后信息");
            loadingLayout.setAppointmentButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.loadServerTypes(orderId);
                }
            }, "重新加载");
        }
    }

    @Override
    public void showSubmitLoading() {
        // The presenter shows this while fetching reasons, hence the text about the reason list.
        showLoadingDialog("获取原因列表");
    }

    @Override
    public void hideSubmitLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showError(String error) {
        // The error text passed in is not shown; every failure shows the same fixed reason-list
        // message.
        showToastIfNotEmpty("原因列表获取失败");
    }

    @Override
    public void showReasons(ApplyAfterReason bean) {
        // renderReasons reads this field, so it must be set before the call.
        reasons = bean.list;
        renderReasons();
    }
}
