/*
 * Shows a confirmation screen that names the complaint question and reason, both read from the
 * launch intent and formatted into two labels. Back, from the action bar or the device key, closes
 * the screen.
 */
package com.cylerio.zxsq.ui.activity.complaint;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import unnamed.BaseClickListener;

/**
 * 功能描述： 订单投诉成功
 */
public class ComplaintsSucessActivity extends CopyOfBaseActivity {
    private String questionName;
    private String reasonName;
    private TextView questionText;
    private TextView reasonText;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // Without an intent both names stay null and reach the labels as null format arguments.
        if (intent != null) {
            questionName = intent.getStringExtra("complaints_question_name");
            reasonName = intent.getStringExtra("complaints_reason_name");
        }
    }


    @Override
    public void initView() {
        CommonActionBar actionBar = (CommonActionBar) findViewById(R.id.action_bar);
        actionBar.setActionBarTitle(R.string.txt_check_complaints_requestion);
        actionBar.setLeftImgBtnWithListener(R.drawable.back, new BaseClickListener(pageName, "onback") {
            @Override
            public void handleClick(View v) {
                ComplaintsSucessActivity.this.finish();
            }
        });
    }

    @Override
    public void initData() {

        questionText = (TextView) findViewById(R.id.tv_question);
        reasonText = (TextView) findViewById(R.id.tv_reason);
        // Each label fills a string resource with its name, so parseIntent has to have run before
        // this for the names to be set.
        questionText.setText(String.format(getResources().getString(R.string.txt_checked_complaints_type), questionName));
        reasonText.setText(String.format(getResources().getString(R.string.txt_checked_complaints_question), reasonName));
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The activity is finished here, and the key event is still passed on to super, whose
        // result is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_complaints_sucess;
    }
}
