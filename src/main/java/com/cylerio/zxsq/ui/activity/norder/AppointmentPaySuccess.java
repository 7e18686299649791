/*
 * Shows a confirmation screen after an appointment payment. The action bar title and the two tip
 * lines come from string extras of the launching intent. Pressing back in the action bar returns
 * RESULT_OK to the caller and closes the screen.
 */
package com.cylerio.zxsq.ui.activity.norder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import unnamed.Logger;
import unnamed.ClickListener;

public class AppointmentPaySuccess extends CopyOfBaseActivity {

    private TextView tipOneView, tipTwoView;

    private String title, content01, content02, orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        setupViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_appointment_success;
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // Extras are read from getIntent() rather than from the intent parameter. A missing extra
        // leaves its field null, and that null is what later reaches the action bar title or
        // setText.
        title = getIntent().getStringExtra("title");
        content01 = getIntent().getStringExtra("content01");
        content02 = getIntent().getStringExtra("content02");
        orderId = getIntent().getStringExtra("order_id");
    }

    private void setupActionBar() {
        Logger.logDebug("initActionBar");
        CommonActionBar actionBar = (CommonActionBar) findViewById(R.id.common_action_bar);
        actionBar.setActionBarTitle(title);
        actionBar.setLeftImageButton(R.drawable.global_back_selector, new ClickListener(context, "back") {
            @Override
            public void onViewClick(View v) {
                // The result is set before finish() so that the launching screen receives
                // RESULT_OK instead of the default cancelled result.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private void setupViews() {
        tipOneView = (TextView) findViewById(R.id.tv_tips01);
        tipTwoView = (TextView) findViewById(R.id.tv_tips02);

        tipOneView.setText(content01);
        tipTwoView.setText(content02);
    }


}
