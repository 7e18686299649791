/*
 * Shows the agreement layout under an action bar whose back button closes the page;
 * UserMessageLoginActivity opens it from its agreement link.
 */
package com.cylerio.zxsq.ui.activity.user;

import android.view.View;

import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import unnamed.DialogButtonListener;

/**
 * 用户注册协议
 */
public class UserRegisterAgreementActicity extends CopyOfBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_register_agreement;
    }

    @Override
    public void initView() {
        CommonActionBar bar = (CommonActionBar) findViewById(R.id.agreement_action_bar);
        bar.setActionBarTitle("用户注册协议");
        bar.setLeftImgBtnWithListener(R.drawable.global_back_selector, new DialogButtonListener(pageName, "back") {
            @Override
            public void handleClick(View view) {
                // Finishes without setting a result; the login page starts this page with
                // startActivity, so it expects none.
                finish();
            }
        });
    }
}
