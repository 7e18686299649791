/*
 * Lets the user complain about an order either by ticking reasons for one chosen question or by
 * typing their own text, and submits that to the complaint presenter. The order id, dispute node
 * id, question id and question position come from the launch intent. On creation the reason
 * presenter is asked for the question's reasons, and both presenters report back through the
 * FeedbackView methods. initData(Bundle) shows an image dialog whose tap refreshes order screens
 * and opens the results page. Back reopens ComplaintsListActivity with the order, node and
 * question position.
 */
package com.cylerio.zxsq.ui.activity.complaint;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.cylerio.api.bean.account.FeedbackType;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.MyListView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.List;

import unnamed.BaseClickListener;
import unnamed.BroadcastHelper;
import unnamed.ComplaintSubmitPresenter;
import unnamed.ComplaintsAdapter;
import unnamed.EventReporter;
import unnamed.FeedbackTypePresenter;
import unnamed.FeedbackView;
import unnamed.ImageDialog;
import unnamed.LoadingController;
import unnamed.PageNavigator;
import unnamed.StringUtils3;

/**
 * 功能描述： 投诉问题具体原因
 */
public class ComplaintsReasonListActivity extends CopyOfBaseActivity implements FeedbackView{

    /**
     * Shows the reasons and supplies the ticked ones as category ids for submission.
     */
    private ComplaintsAdapter reasonAdapter;
    private MyListView reasonListView;
    /**
     * Free text that, when not empty, replaces the ticked reasons in the request.
     */
    private EditText otherEdit;
    private DataLoadingLayout loadingLayout;
    /** 订单号 **/
    private String orderId;
    /** 节点号(标记哪个节点的投诉) **/
    private String disputeNodeId;
    /** 问题position **/
    private String complaintsQuestionPosition;
    /** 选择的问题ID **/
    private String complaintsQuestionId;

    private LoadingController listLoadingHandler;
    private FeedbackTypePresenter reasonPresenter;
    private ComplaintSubmitPresenter submitPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The load that follows needs reasonPresenter from initListener and complaintsQuestionId
        // from parseIntent, so both must have run inside super.onCreate.
        super.onCreate(savedInstanceState);
        pageFlags = 200039;

        // 获取投诉标题列表
        reasonPresenter.loadItems(true, complaintsQuestionId, "");
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);

        orderId = intent.getStringExtra("order_id");
        disputeNodeId = intent.getStringExtra("dispute_node_id");
        // Parent id for the reason list and the big-category id in both submit calls.
        complaintsQuestionId = intent.getStringExtra("complaints_question_id");
        // Used only to carry the position back to ComplaintsListActivity on Back.
        complaintsQuestionPosition = intent.getStringExtra("complaints_question_position");
    }


    @Override
    public void initListener() {
        // The controller reads reasonAdapter only when queried, so the adapter from initData just
        // has to exist by then.
        listLoadingHandler = new LoadingController(loadingLayout) {
            @Override
            public void onLoadingChanged(boolean loading) {
            }

            @Override
            public boolean hasData() {
                return reasonAdapter.getCount() == 0;
            }
        };

        reasonPresenter = new FeedbackTypePresenter(pageName, listLoadingHandler, this);
        submitPresenter = new ComplaintSubmitPresenter(pageName, listLoadingHandler, this);
    }

    @Override
    public void initView() {
        CommonActionBar actionBar = (CommonActionBar) findViewById(R.id.action_bar);
        actionBar.setActionBarTitle(R.string.txt_check_complaints_requestion);
        actionBar.setLeftImgBtnWithListener(R.drawable.back, new BaseClickListener(pageName, "onback") {
            @Override
            public void handleClick(View v) {
                // Back reopens the first complaint page with the order, node and question position
                // rather than finishing.
                Bundle bundle = new Bundle();
                bundle.putString("order_id", orderId);
                bundle.putString("dispute_node_id", disputeNodeId);
                bundle.putString("complaints_question_position", complaintsQuestionPosition);
                PageNavigator.startActivity(ComplaintsReasonListActivity.this, ComplaintsListActivity.class, bundle, true);
            }
        });
    }

    @Override
    public void initData() {

        loadingLayout = (DataLoadingLayout)findViewById(R.id.common_dl);
        reasonListView = (MyListView)findViewById(R.id.complaints_list_view);
        otherEdit = (EditText)findViewById(R.id.et_other);
        // Submission is refused only when no reason is ticked and the text box is empty at the
        // same time.
        findViewById(R.id.btn_commit).setOnClickListener(new BaseClickListener(pageName, "submit") {
            @Override
            public void handleClick(View v) {
                //判断adapter中选中的值或者输入框中的值  如果同时为空时不让提交
                if (StringUtils3.isEmpty(reasonAdapter.getCategoryIds())
                        && StringUtils3.isEmpty(otherEdit.getText().toString())) {
                    showToastIfNotEmpty(getResources().getString(R.string.txt_please_check_or_input_complaints));
                } else {
                    // 提交成功之后，进入 投诉处理流程页
                    String siteId = ZxsqApplication.getInstance().getSiteInfo().getSite_id();
                    // Typed text takes priority: when present, ticked reasons are ignored and null
                    // goes as the reason ids; otherwise the ids are sent with null text. No images
                    // are attached either way.
                    if (!StringUtils3.isEmpty(otherEdit.getText().toString())) {
                        submitPresenter.submitComplaint(true, orderId, complaintsQuestionId, disputeNodeId,
                                siteId, null, otherEdit.getText().toString(), "");
                    } else {
                        submitPresenter.submitComplaint(true, orderId, complaintsQuestionId, disputeNodeId,
                                siteId, reasonAdapter.getCategoryIds(), null, "");
                    }
                }
            }
        });

        // The adapter is created only here, after the submit listener above, which reads it only
        // when tapped.
        reasonAdapter = new ComplaintsAdapter(this, true);
        reasonListView.setAdapter(reasonAdapter);
    }

    @Override
    public void initData(final Bundle bundle) {
        // Tapping the image sends the two refresh broadcasts, logs the event, opens the results
        // page with the given bundle and closes the dialog.
        final ImageDialog dialog = new ImageDialog(this, 871, 985);
        dialog.setImageResource(R.drawable.commit_complaints_reason);
        dialog.setOnImageClickListener(new ImageDialog.ImageClickListener() {
            @Override
            public void onImageClick() {
                // 刷新订单列表和订单详情
                BroadcastHelper.sendBroadcast(ComplaintsReasonListActivity.this, "action_order_refresh");
                BroadcastHelper.sendBroadcast(ComplaintsReasonListActivity.this, "action_refresh_order_detail");
                EventReporter.getInstance().reportEvent(pageName, "commitComplaints");
                PageNavigator.startActivity(ComplaintsReasonListActivity.this, NewMyComplaintsResultsActivity.class, bundle, true);
                dialog.dismiss();
            }
        });
        dialog.show();
        // Reports the shown dialog to the GrowingIO analytics agent.
        VdsAgent.showDialog((Dialog) dialog);
    }

    @Override
    public void showLoading() {
        showLoadingDialog(getResources().getString(R.string.txt_on_waiting));
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void setDialogMessageForPage(String message) {
        showToastIfNotEmpty(message);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_reason_complaints_list;
    }

    @Override
    public void showFeedbackTypes(boolean enable, List<FeedbackType> options, String feedbackTip, String failReason, int level) {
    }

    @Override
    public void showProgress(boolean show) {

    }
}
