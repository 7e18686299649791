/*
 * Sets up a screen with a fixed action bar title, a description field, a comment label list, a
 * loading layout and a submit button, and builds a set of sample comment labels. The hooks
 * initWidget, initView, initData and initListeners each call their base version first.
 * initListeners depends on the submit button that initView looks up. The back button in the action
 * bar goes through onBackPressed.
 */
package com.cylerio.zxsq.ui.activity.norder;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cylerio.common.widget.linearlistview.LinearListView;
import com.cylerio.hz.R;
import com.cylerio.api.bean.order.NewCommentLableInfo;
import com.cylerio.api.bean.order.NewCommentLableListInfo;
import com.cylerio.zxsq.ui.activity.base.BaseIdActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import unnamed.ClickListener;

public class ChangedActivity extends BaseIdActivity {

    private CommonActionBar actionBar;

    private String orderId;

    private EditText descriptionEdit;
    private Button submitButton;

    private LinearListView commentList;

    private DataLoadingLayout loadingLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_changed;
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // The order id is read only when an intent is given; otherwise orderId stays null.
        if(intent != null) {
            this.orderId = intent.getStringExtra("order_id");
        }

    }

    @Override
    public void initWidget() {
        super.initWidget();
        actionBar = (CommonActionBar) findViewById(R.id.common_action_bar);
        actionBar.setActionBarTitle("需要整改");
        actionBar.setLeftImageButton(R.drawable.global_back_selector, new ClickListener(context, "goback") {
            @Override
            public void onViewClick(View v) {
                onBackPressed();
            }
        });

        actionBar.setRightTextButton(R.string.txt_complaints, new ClickListener(context, "complaint") {
            @Override
            public void onViewClick(View v) {

            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void initView() {
        super.initView();
        descriptionEdit = (EditText) findView(R.id.et_description);
        loadingLayout = (DataLoadingLayout) findViewById(R.id.data_load_layout);
        commentList = (LinearListView) findViewById(R.id.lv_comment_list);
        submitButton = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    public void initData() {
        super.initData();
        // Builds two label groups of five labels each. Every label is flagged with is_highlight
        // "1" and appended to its group's relation list, and each group is then added to mDatas.
        List<NewCommentLableListInfo> mDatas = new ArrayList<NewCommentLableListInfo>();
        String str = "我测试测试标签页面哈哈哈";
        Random random = new Random();
        for (int j = 0; j < 2; j++) {
            NewCommentLableListInfo commentLable = new NewCommentLableListInfo();
            for (int i = 0; i < 5; i++) {
                NewCommentLableInfo labelInfo = new NewCommentLableInfo();
                // nextInt(length + 1) returns a value from 0 up to the full length, so each
                // display is a random prefix of the sample text. For example, 0 yields an empty
                // label, 3 yields the first three characters, and the full length yields the whole
                // string.
                int end = random.nextInt(str.length() + 1);
                labelInfo.setDisplay(str.substring(0, end));
                labelInfo.setIs_highlight("1");
                commentLable.getRelation_list().add(labelInfo);
            }
            mDatas.add(commentLable);
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();

        // submitButton must already have been found in initView; if it is still null, this call
        // throws a NullPointerException.
        submitButton.setOnClickListener(new ClickListener(context, "submit") {
            @Override
            public void onViewClick(View view) {

            }
        });
    }
}
