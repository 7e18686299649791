/*
 * Shows the contract delivery details of one order whose id comes from the "order_id" extra.
 * initListener builds a ContractDeliveryPresenter and asks it to load by that id, and the
 * presenter answers through showDelivery or showError from OrderContractView. When no receiver is
 * on record, a prompt and a button are shown; the button opens EditContractDeliveryActivity for a
 * result. A RESULT_OK return for that request reloads the same order. initListener uses
 * loadingLayout, so it relies on initData having bound the views first.
 */
package com.cylerio.zxsq.ui.activity.norder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerio.api.bean.order.OrderContractDeliveryBean;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import unnamed.PageNavigator;
import unnamed.ContractDeliveryPresenter;
import unnamed.OrderContractView;
import unnamed.DataLoader;
import unnamed.DialogButtonListener;
import unnamed.LoadingController;
import unnamed.StringUtils3;

public class ContractDeliveryInfoActivity extends CopyOfBaseActivity implements OrderContractView {
    /**
     * Null when no intent is given; an empty or missing id means nothing is ever loaded, neither
     * at start nor after editing.
     */
    private String orderId;

    /**
     * Created in initListener and reused for the reload in onActivityResult.
     */
    private DataLoader deliveryPresenter;

    /**
     * onActivityResult reloads only for this request code.
     */
    private final int editRequestCode = 1;

    /**
     * Shown when the loaded record has a receiver name, and notDeliveryLayout is shown when it has
     * none; showDelivery keeps exactly one of the two visible.
     */
    private LinearLayout haveDeliveryLayout;
    private TextView nameAndPhoneView;
    private TextView addressView;
    private TextView companyView;
    private TextView numberView;

    private LinearLayout notDeliveryLayout;
    private Button editButton;

    private CommonActionBar actionBar;
    private DataLoadingLayout loadingLayout;

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        if (intent != null) {
            orderId = intent.getStringExtra("order_id");
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contract_delivery_info;
    }

    @Override
    public void initView() {
        actionBar = (CommonActionBar) findViewById(R.id.actionBar);
        actionBar.setActionBarTitle("合同配送信息");
        // Back closes the page without setting any result.
        actionBar.setLeftImageButton(R.drawable.global_back_selector, new DialogButtonListener(pageName, "goBack") {
            @Override
            public void handleClick(View v) {
                ContractDeliveryInfoActivity.this.finish();
            }
        });
    }

    @Override
    public void initData() {
        loadingLayout = (DataLoadingLayout) findViewById(R.id.loadingLayout);

        haveDeliveryLayout = (LinearLayout) findViewById(R.id.ll_have_delivery);
        nameAndPhoneView = (TextView) findViewById(R.id.tv_name_and_phone);
        addressView = (TextView) findViewById(R.id.tv_delivery_address);
        companyView = (TextView) findViewById(R.id.tv_delivery_company);
        numberView = (TextView) findViewById(R.id.tv_delivery_number);

        notDeliveryLayout = (LinearLayout) findViewById(R.id.ll_not_delivery);
        editButton = (Button) findViewById(R.id.btn_submit);
        editButton.setOnClickListener(new DialogButtonListener(pageName, "goToEditDeliveryInfo") {
            @Override
            public void handleClick(View v) {
                Bundle b = new Bundle();
                b.putString("order_id", orderId);
                // With false, the edit page shows its own submit button and the "fill in" title
                // instead of the confirm-and-return button.
                b.putBoolean("edit_delivery_info_need_back", false);
                // Started for a result with editRequestCode so the return can trigger a reload;
                // the edit page sets RESULT_OK when the button of its success dialog is pressed.
                PageNavigator.startActivity(ContractDeliveryInfoActivity.this, EditContractDeliveryActivity.class, b,
                        editRequestCode, false);
            }
        });
    }

    @Override
    public void initListener() {
        // Wraps loadingLayout; hasData always reports true, and loading changes are ignored here.
        LoadingController loadingView = new LoadingController(loadingLayout) {

            @Override
            public boolean hasData() {
                return true;
            }

            @Override
            public void onLoadingChanged(boolean loading) {

            }
        };
        deliveryPresenter = new ContractDeliveryPresenter(pageName, loadingView, this);

        // An empty id skips the request, so the layouts stay as inflated.
        if (!StringUtils3.isEmpty(orderId)) {
            deliveryPresenter.load(true, orderId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as backing out of the edit page, leaves the shown data unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == editRequestCode) {
                if (!StringUtils3.isEmpty(orderId)) {
                    deliveryPresenter.load(true, orderId);
                }
            }
        }
    }

    @Override
    public void showDelivery(boolean success, OrderContractDeliveryBean deliveryBean) {
        // Assumes a non-null deliveryBean, and the success flag is not read. The receiver name
        // alone picks the layout, so a record with a receiver but no contact or address still
        // counts as delivered.
        if (StringUtils3.isEmpty(deliveryBean.contractReceiver)) {
            haveDeliveryLayout.setVisibility(View.GONE);
            notDeliveryLayout.setVisibility(View.VISIBLE);
        } else {
            haveDeliveryLayout.setVisibility(View.VISIBLE);
            notDeliveryLayout.setVisibility(View.GONE);

            StringBuffer buffer = new StringBuffer();
            if (!StringUtils3.isEmpty(deliveryBean.contractReceiver)) {
                buffer.append(deliveryBean.contractReceiver);
            }
            if (!StringUtils3.isEmpty(deliveryBean.contractContact)) {
                // Inside this branch the receiver is never empty, so three spaces are added
                // whenever a contact exists, e.g. receiver "A" and contact "123" give "A   123".
                if (!StringUtils3.isEmpty(buffer.toString())) {
                    buffer.append("   ");
                }
                buffer.append(deliveryBean.contractContact);
            }
            nameAndPhoneView.setText(buffer.toString());

            StringBuffer addressBuffer = new StringBuffer();
            // Area and street address are joined with no separator, e.g. "X" and "Y" give "XY"; if
            // both are empty the view shows an empty string.
            if (!StringUtils3.isEmpty(deliveryBean.contractArea)) {
                addressBuffer.append(deliveryBean.contractArea);
            }
            if (!StringUtils3.isEmpty(deliveryBean.contractAddress)) {
                addressBuffer.append(deliveryBean.contractAddress);
            }
            addressView.setText(addressBuffer.toString());

            // Company and number each fall back to a fixed "no info yet" text when empty.
            if (!StringUtils3.isEmpty(deliveryBean.deliverCompany)) {
                companyView.setText(deliveryBean.deliverCompany);
            } else {
                companyView.setText("暂无物流公司信息");
            }

            if (!StringUtils3.isEmpty(deliveryBean.deliverNbr)) {
                numberView.setText(deliveryBean.deliverNbr);
            } else {
                numberView.setText("暂无物流单号信息");
            }

        }
    }

    @Override
    public void showError(boolean success, String result) {
        // Only the loading layout shows the message; the delivery layouts keep whatever visibility
        // they had.
        loadingLayout.showErrorText(result);
    }
}
