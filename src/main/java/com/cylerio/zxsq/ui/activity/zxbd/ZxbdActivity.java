/*
 * Shows one Zxbd note passed by the caller as the serializable extra "zxbd". parseIntent reads the
 * note into a field, and initView sets the action bar title, a back button that finishes the
 * activity, and the note's title text.
 */
package com.cylerio.zxsq.ui.activity.zxbd;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cylerio.api.bean.user.Zxbd;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import unnamed.BaseClickListener;

/**
 * One decoration note (宝典), passed in the extra "zxbd" by the note lists.
 */
public class ZxbdActivity extends CopyOfBaseActivity {

    private Zxbd zxbd;

    @Override
    public int getLayoutId() {
        return R.layout.activity_zxbd;
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // Reads from the activity's own intent rather than the parameter; a missing extra leaves
        // zxbd null.
        zxbd = (Zxbd) getIntent().getSerializableExtra("zxbd");
    }

    @Override
    public void initView() {
        CommonActionBar actionBar = (CommonActionBar) findViewById(R.id.common_action_bar);
        actionBar.setActionBarTitle("装修宝典");
        actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector, new BaseClickListener(pageName, "back") {
            @Override
            public void handleClick(View v) {
                finish();
            }
        });
        TextView titleText = (TextView) findViewById(R.id.tv_zxbd_title);
        // With no note, the title view keeps whatever text its layout gives it.
        if (zxbd != null) {
            titleText.setText(zxbd.getTitle());
        }
    }
}
