/*
 * Lets the user redeem a coupon code typed into one field and reports the result in a custom
 * non-cancelable dialog. afterTextChanged turns the submit button on or off depending on whether
 * the field is empty. The submit click checks for a bound mobile number, the site id and the
 * mobile, then calls exchangeCoupon. Each network callback ends in showResultDialog. The dialog's
 * button branches on the title string: on success it broadcasts "action_add_new_code_coupon" and
 * finishes this screen, and on failure it clears the field for another try.
 */
package com.cylerio.zxsq.ui.activity.wallet.coupon;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.user.User;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import unnamed.ApiManager;
import unnamed.BaseClickListener;
import unnamed.PageNavigator;
import unnamed.ResponseCallback;
import unnamed.StringUtils3;
import unnamed.ToastUtils;

public class MyCouponsCodeActivity extends CopyOfBaseActivity implements TextWatcher {
    private CommonActionBar actionBar;
    private EditText codeInput;
    /**
     * One builder is created in onCreate and reused, so each result dialog is a fresh dialog made
     * from it.
     */
    private AlertDialog.Builder dialogBuilder;
    private Button submitButton;

    @Override
    public int getLayoutId() {
        return R.layout.layout_my_coupons_code;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.dialogBuilder = new AlertDialog.Builder(this);
        initViews();
        initActionBar();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViews() {
        this.codeInput = (EditText) findViewById(R.id.et_coupons_code);
        this.submitButton = (Button) findViewById(R.id.btn_submit_code);
        this.codeInput.addTextChangedListener(this);
        this.submitButton.setOnClickListener(new BaseClickListener(this.pageName, "submit") {
            @Override
            public void onViewClick(View view) {
                MyCouponsCodeActivity.this.hideKeyboard();
                // When checkBoundMobile returns false the click stops here, before any site or
                // user values are read.
                if (!PageNavigator.checkBoundMobile(MyCouponsCodeActivity.this, -1)) {
                    return;
                }
                User user = ZxsqApplication.getInstance().getUser();
                String siteId = ZxsqApplication.getInstance().getSiteInfo().getSite_id();
                String mobile = user.getMobile();
                String codeInputText = MyCouponsCodeActivity.this.codeInput.getText().toString();
                // Both site id and mobile must be non-blank; otherwise a toast asks the user to
                // turn on location.
                if (!StringUtils3.isNullOrBlank(siteId) && !StringUtils3.isNullOrBlank(mobile)) {
                    MyCouponsCodeActivity.this.exchangeCoupon(codeInputText, mobile, siteId);
                } else {
                    ToastUtils.showCenterToast(MyCouponsCodeActivity.this, "请打开定位功能");
                }
            }
        });
    }

    private void initActionBar() {
        this.actionBar = (CommonActionBar) findViewById(R.id.cab_action_bar);
        this.actionBar.setActionBarTitle("兑换优惠码");
        this.actionBar.setLeftImageButton(R.drawable.global_back_selector, new BaseClickListener(this.pageName, "goBack") {
            @Override
            public void onViewClick(View view) {
                MyCouponsCodeActivity.this.finish();
            }
        });
    }

    private void exchangeCoupon(String couponCode, String mobile, String siteId) {
        // The typed code, the user's mobile and the site id go to the verifyPhoneCode request.
        // Whichever way it ends, the user sees a result dialog.
        ApiManager.getInstance().verifyPhoneCode(couponCode, mobile, siteId).enqueue(new ResponseCallback<BaseResponse>() {
            @Override
            public void onFailure(int code, BaseResponse response) {
                MyCouponsCodeActivity.this.showResultDialog("兑换失败", response.getMsg(), "确定");
            }

            @Override
            public void onError(Throwable e) {
                MyCouponsCodeActivity.this.showResultDialog("兑换失败", e.getMessage(), "确定");
            }

            @Override
            public void onSuccess(BaseResponse response) {
                MyCouponsCodeActivity.this.showResultDialog("兑换成功", "请前往红包查看", "确定");
            }
        });
    }



    @Override
    public void afterTextChanged(Editable s) {
        // Reads the field itself rather than the Editable argument. Any non-empty text, even
        // whitespace, enables the button.
        if (this.codeInput.getText().toString().length() > 0) {
            this.codeInput.setBackgroundResource(R.drawable.solid_fecb0f_active);
            this.submitButton.setEnabled(true);
            this.submitButton.setClickable(true);
            return;
        } else {
            this.codeInput.setBackgroundResource(R.drawable.solid_fecb0f_normal);
            this.submitButton.setEnabled(false);
            this.submitButton.setClickable(false);
        }
    }

    protected void showResultDialog(final String title, String message, String buttonText) {
        // Skipped while the activity is finishing, because a response can arrive after the user
        // has left the screen.
        if (isFinishing()) {
            return;
        }
        final AlertDialog dialog = this.dialogBuilder.setCancelable(false).create();
        dialog.show();
        VdsAgent.showDialog(dialog);
        Window dialogWindow = dialog.getWindow();
        // The custom layout is set on the window after show(), and the views below are looked up
        // in that window.
        dialogWindow.setContentView(R.layout.code_dialog_layout);
        TextView descTextView = (TextView) dialogWindow.findViewById(R.id.tv_submit_state);
        TextView messageTextView = (TextView) dialogWindow.findViewById(R.id.tv_submit_information);
        Button button = (Button) dialogWindow.findViewById(R.id.btn_submit_state);
        descTextView.setText(title);
        messageTextView.setText(message);
        button.setText(buttonText);
        button.setOnClickListener(new BaseClickListener(this.pageName, "ensure") {
            @Override
            public void onViewClick(View view) {
                // The title text is the branch key, so any change to the titles passed by
                // exchangeCoupon must also be made here. A title matching neither string leaves
                // the dialog open.
                if (title.equals("兑换成功")) {
                    dialog.dismiss();
                    Intent intent = new Intent();
                    intent.setAction("action_add_new_code_coupon");
                    MyCouponsCodeActivity.this.sendBroadcast(intent);
                    // The broadcast is sent before finish. Code registered for that action (not
                    // defined in this file) is what learns that a new coupon was added.
                    MyCouponsCodeActivity.this.finish();
                    return;
                } else if (title.equals("兑换失败")) {
                    dialog.dismiss();
                    // Clearing the field runs afterTextChanged, which disables the submit button
                    // until a new code is typed.
                    MyCouponsCodeActivity.this.codeInput.setText("");
                    return;
                }
            }
        });
    }

	/**
	 * Only afterTextChanged is needed from TextWatcher; this and onTextChanged are left empty.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
