/*
 * Edits a contract delivery address made of a name, a mobile number, a province-and-city chosen in
 * a bottom wheel dialog, and a detail address. The needBack extra picks the mode. When it is true,
 * the fields are prefilled from extras, submit is hidden, and a right-hand confirm button returns
 * the four values to the caller as RESULT_OK extras. When it is false, the values are sent with
 * the order id through ContractDeliverySubmitterImpl. validateInput copies the views into the
 * name, phone, proAndCity and detailAddress fields, which both paths then read. The submitter
 * reports back through LoadableView, where setLoading opens a one-button dialog that sets
 * RESULT_OK and closes the page.
 */
package com.cylerio.zxsq.ui.activity.norder;

import unnamed.InputFilterFactory;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import unnamed.ContractDeliverySubmitter;
import unnamed.ContractDeliverySubmitterImpl;
import unnamed.LoadableView;
import unnamed.DialogButtonListener;
import unnamed.DisplayUtils;
import unnamed.DistrictWheel;
import unnamed.InputFilterFactory;
import unnamed.LoadingController;
import unnamed.AppUtils;
import unnamed.SingleButtonDialog;
import unnamed.StringUtils3;

public class EditContractDeliveryActivity extends CopyOfBaseActivity implements LoadableView {
    private String orderId;

    /**
     * Selects the return-values mode; it is false by default and also when no intent is given.
     */
    private boolean needBack;

    /**
     * Prefill values, used only when needBack is true; each one is skipped when empty.
     */
    private String deliveryNameExtra;
    private String initialPhone;
    private String initialProAndCity;
    private String initialDetailAddress;

    private DistrictWheel cityPicker;
    private ContractDeliverySubmitter presenter;

    private EditText nameEdit;
    private EditText phoneEdit;
    private LinearLayout proCityLayout;
    private TextView proCityView;
    private EditText detailAddressEdit;
    private Button submitButton;

    private CommonActionBar actionBar;

    /**
     * Written by validateInput from the views and read right after it; they hold stale values
     * until it has run.
     */
    protected String name;
    protected String phone;
    protected String proAndCity;
    protected String detailAddress;

    /**
     * Set by the picker's confirm button; only their joined text reaches proAndCity, through
     * proCityView.
     */
    protected String province;
    protected String city;

    /**
     * Built on the first setLoading call and reused afterwards.
     */
    private SingleButtonDialog confirmDialog;

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        if (intent != null) {
            orderId = intent.getStringExtra("order_id");
            needBack = intent.getBooleanExtra("edit_delivery_info_need_back", false);
            deliveryNameExtra = intent.getStringExtra("delivery_name");
            initialPhone = intent.getStringExtra("delivery_phone");
            initialProAndCity = intent.getStringExtra("delivery_pro_and_city");
            initialDetailAddress = intent.getStringExtra("delivery_detail_address");

        } else {
            needBack = false;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_delivery;
    }

    @Override
    public void initView() {
        actionBar = (CommonActionBar) findViewById(R.id.actionBar);
        // The title follows the mode: "delivery address" for return-values mode, "fill in delivery
        // info" for submit mode.
        if (needBack) {
            actionBar.setActionBarTitle("配送地址");
        } else {
            actionBar.setActionBarTitle("填写配送信息");
        }

        actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector, new DialogButtonListener(pageName, "goBack") {
            @Override
            public void handleClick(View v) {
                EditContractDeliveryActivity.this.finish();
            }
        });
        if (needBack) {
            actionBar.setRightTxtBtnWithResId(R.string.txt_ensure, new DialogButtonListener(pageName, "ensure") {
                @Override
                public void handleClick(View v) {
                    // Validation copies the on-screen values first, so the extras below carry
                    // exactly what is shown.
                    if (validateInput()) {

                        // The keyboard is hidden before the page finishes.
                        hideSoftInput(v);
                        Intent intent = new Intent();
                        intent.putExtra("delivery_name", name);
                        intent.putExtra("delivery_phone", phone);
                        intent.putExtra("delivery_pro_and_city", proAndCity);
                        intent.putExtra("delivery_detail_address", detailAddress);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
            });
        }
    }

    @Override
    public void initData() {
        nameEdit = (EditText) findViewById(R.id.et_name);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        detailAddressEdit = (EditText) findViewById(R.id.et_details_addr);
        // The filters act on views owned by the UI thread, so they are set on it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the name and detail address fields get this filter; the phone field keeps
                // its layout settings.
                nameEdit.setFilters(new InputFilter[] { InputFilterFactory.createFilter() });
                detailAddressEdit.setFilters(new InputFilter[] { InputFilterFactory.createFilter() });
            }
        });

        proCityLayout = (LinearLayout) findViewById(R.id.ll_pro_and_city);
        proCityView = (TextView) findViewById(R.id.tv_pro_and_city);
        submitButton = (Button) findViewById(R.id.btn_submit);

        // Prefill and the hidden submit button belong only to return-values mode; in submit mode
        // the fields start as laid out.
        if (needBack) {
            submitButton.setVisibility(View.GONE);
            if (!StringUtils3.isEmpty(deliveryNameExtra)) {
                nameEdit.setText(deliveryNameExtra);
            }
            if (!StringUtils3.isEmpty(initialPhone)) {
                phoneEdit.setText(initialPhone);
            }
            if (!StringUtils3.isEmpty(initialProAndCity)) {
                proCityView.setText(initialProAndCity);
            }
            if (!StringUtils3.isEmpty(initialDetailAddress)) {
                detailAddressEdit.setText(initialDetailAddress);
            }
        } else {
            submitButton.setVisibility(View.VISIBLE);
        }

        proCityLayout.setOnClickListener(new DialogButtonListener(pageName, "selectProAndCity") {

            @Override
            public void handleClick(View v) {
                showCityPicker();
            }
        });

        submitButton.setOnClickListener(new DialogButtonListener(pageName, "submit") {
            @Override
            public void handleClick(View v) {
                // This button is visible only when needBack is false. The checks below run in
                // order and stop with a toast at the first empty value.
                if (validateInput()) {
                    if (StringUtils3.isEmpty(detailAddress)) {
                        showToastIfNotEmpty("请填写详细地址");
                        return;
                    }
                    if (StringUtils3.isEmpty(name)) {
                        showToastIfNotEmpty("请填联系人");
                        return;
                    }
                    if (StringUtils3.isEmpty(phone)) {
                        showToastIfNotEmpty("请填手机号");
                        return;
                    }
                    if (StringUtils3.isEmpty(proAndCity)) {
                        showToastIfNotEmpty("请填城市");
                        return;
                    }

                    // The order id from the intent goes along with the four values; the outcome
                    // comes back to this activity as the LoadableView given to the submitter.
                    presenter.submitDelivery(true, orderId, name, phone, proAndCity, detailAddress);
                }

            }
        });
    }

    /**
     * Reads all four inputs into fields, then requires the name, phone and province-city text to
     * be non-empty and the phone to pass AppUtils.isMobilePhone. On the first failing rule it
     * shows a toast and returns false.
     */
    protected boolean validateInput() {
        name = nameEdit.getText().toString();
        phone = phoneEdit.getText().toString();
        proAndCity = proCityView.getText().toString();
        detailAddress = detailAddressEdit.getText().toString();
        if (StringUtils3.isEmpty(name) || StringUtils3.isEmpty(phone) || StringUtils3.isEmpty(proAndCity)
                || StringUtils3.isEmpty(proAndCity)) {
            showToastIfNotEmpty("请输入完整的信息");
            return false;
        }
        // The number format is checked only after all the required values are present.
        if (!AppUtils.isMobilePhone(phone)) {
            showToastIfNotEmpty("请输入有效的电话号码");
            return false;
        }

        return true;

    }

    @Override
    public void initListener() {
        // Built with no layout; hasData always reports true, and loading changes are ignored.
        LoadingController loadingView = new LoadingController(null) {
            @Override
            public boolean hasData() {
                return true;
            }

            @Override
            public void onLoadingChanged(boolean loading) {

            }
        };

        // Created here, so the submit button depends on initListener having run.
        presenter = new ContractDeliverySubmitterImpl(this, pageName, loadingView, this);
    }

    private void showCityPicker() {
        // Inflated with no parent; the same view becomes the dialog content, and its buttons are
        // looked up in it.
        View view = LayoutInflater.from(this).inflate(R.layout.district_wheel, null, false);
        cityPicker = new DistrictWheel(this, view);
        // The area type is set before setupWheels is called.
        cityPicker.setAreaType("type_pro_city");
        cityPicker.setupWheels();
        final Dialog dialog = new Dialog(this, R.style.DialogBottomPop);
        // The dialog window spans the full screen width, wraps its height and sits at the bottom.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DisplayUtils.getScreenWidth(this);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(params);
        dialog.setContentView(view);
        dialog.show();
        VdsAgent.showDialog(dialog);
        dialog.setContentView(view);
        View cancel = view.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new DialogButtonListener(pageName, "selectCityCancel") {

            @Override
            public void handleClick(View v) {
                dialog.cancel();
            }
        });

        View ensure = view.findViewById(R.id.btn_ensure);

        ensure.setOnClickListener(new DialogButtonListener(pageName, "selectCityEnsure") {
            @Override
            public void handleClick(View v) {
                // Province and city are joined with no separator, e.g. "A" and "B" show "AB";
                // validateInput later reads this text as proAndCity.
                province = cityPicker.getFirstName();
                city = cityPicker.getSecondName();
                proCityView.setText(String.format("%s%s", province, city));

                dialog.cancel();

            }
        });

    }

    /**
     * Errors from the submitter are ignored, and the form stays as it is.
     */
    @Override
    public void showError(boolean success, String result) {

    }

    @Override
    public void setLoading(boolean loading) {
        if (confirmDialog == null) {
            confirmDialog = new SingleButtonDialog(this);
            confirmDialog.setTitle("温馨提示");
            confirmDialog.setMessage("申请成功");
            // Touches outside the dialog do not close it, so the page is left only through the
            // button.
            confirmDialog.setOutsideTouchCancelable(false);
            confirmDialog.setMessageGravity(Gravity.CENTER);
            confirmDialog.setAction("我知道了", new DialogButtonListener(pageName, "Iknow") {
                @Override
                public void handleClick(View v) {
                    confirmDialog.dismiss();
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            });
        }
        confirmDialog.show();

    }

}
