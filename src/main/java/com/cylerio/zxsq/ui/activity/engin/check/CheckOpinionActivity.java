/*
 * Shows the inspection result form for one order node: it either records that the node passed or
 * asks for a rectification opinion. parseIntent stores the order id, the node id and the pass
 * flag, and the other methods read them. initListener builds the presenter and asks it for the
 * node's check info. The presenter answers through the CheckInfoView callbacks below.
 * showCheckInfo fills the prompt, the hint, the title and the selectable reason tags, and each tag
 * change rebuilds selectedReasons. The submit button sends an evaluation when the node passed, or
 * the opinion plus the comma-joined reason ids when it needs rectification.
 */
package com.cylerio.zxsq.ui.activity.engin.check;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.cylerio.api.bean.order.CheckInfo;
import com.cylerio.api.bean.order.ReasonInfo;
import com.cylerio.api.bean.user.User;
import com.cylerio.common.widget.flowtaglayout.FlowTagLayout;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.rebuild.check.EnginCheckActivity;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.ui.activity.norder.NewEvaluationActivity;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.PageNavigator;
import unnamed.ActivityStack;
import unnamed.BroadcastHelper;
import unnamed.CheckActionListener;
import unnamed.CheckActionPresenter;
import unnamed.CheckInfoView;
import unnamed.DialogButtonListener;
import unnamed.DisplayUtils;
import unnamed.ImageDialog;
import unnamed.LoadingController;
import unnamed.OnTagSelectListener;
import unnamed.AppUtils;
import unnamed.ReasonAdapter;
import unnamed.StringUtils3;
import unnamed.TextBinder;
import unnamed.EventReporter;

/**
 * 描述：整改意见
 */

public class CheckOpinionActivity extends CopyOfBaseActivity implements
        CheckInfoView {

    private CommonActionBar actionBar;
    private EditText opinionEdit;
    private TextView topTipsText;
    private FlowTagLayout commentListLayout;
    private Button submitButton;
    private CheckActionListener presenter;
    /**
     * Stays null until the user first touches a reason tag, and getReasonIds turns that null into
     * "". It is replaced as a whole on each selection change, so it always matches the tags
     * checked right now.
     */
    private List<ReasonInfo> selectedReasons;
    /**
     * Chooses the page title and which presenter call the submit button makes.
     */
    private boolean checkQualify;//验收是否合格
    private TextView nameAndPhoneText;

    private String orderId;
    private String nodeId;

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        if (null != intent && null != intent.getExtras()) {
            orderId = intent.getExtras().getString("order_id");
            nodeId = intent.getExtras().getString("node_id");
            checkQualify = intent.getExtras().getBoolean("order_if_check_qualify");
        }
    }

    @Override
    public void initView() {
        actionBar = (CommonActionBar) this.findViewById(R.id.action_bar);
        if (checkQualify) {
            actionBar.setActionBarTitle("验收合格");
        } else {
            actionBar.setActionBarTitle("需要整改");
        }
        // This handler calls finish() directly rather than onBackPressed(), so the EventReporter
        // call in onBackPressed is not made on this path.
        actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector, new DialogButtonListener(pageName, "goBack") {
            @Override
            public void handleClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventReporter.getInstance().reportEvent(pageName, "goBack");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_opinion;
    }

    @Override
    public void initData() {

        opinionEdit = (EditText) this.findViewById(R.id.et_opinion);
        topTipsText = (TextView) this.findViewById(R.id.top_tips);

        commentListLayout = (FlowTagLayout) this.findViewById(R.id.lv_comment_list);
        commentListLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_MULTI);

        nameAndPhoneText = (TextView) findViewById(R.id.tv_name_and_phone);
        // The name and the masked phone number are joined by four spaces only when both are
        // non-empty. For example, a nick name with no mobile gives just the nick name.
        User mUser = ZxsqApplication.getInstance().getUser();
        if (null != mUser) {
            StringBuffer nameAndPhoneBuffer = new StringBuffer();
            if (!StringUtils3.isEmpty(mUser.getNick_name())) {
                nameAndPhoneBuffer.append(mUser.getNick_name());
            }
            if (!StringUtils3.isEmpty(mUser.getMobile())) {
                String tmpPhone = AppUtils.maskPhone(mUser.getMobile());
                if (!StringUtils3.isEmpty(tmpPhone)) {
                    if (!StringUtils3.isEmpty(nameAndPhoneBuffer.toString())) {
                        nameAndPhoneBuffer.append("    ");
                    }
                    nameAndPhoneBuffer.append(tmpPhone);
                }
            }

            DisplayUtils.setTextOrHide(nameAndPhoneText, nameAndPhoneBuffer.toString());
        }
        // Whatever setTextOrHide did above, the view ends up GONE, even when there is no user.
        nameAndPhoneText.setVisibility(View.GONE);

        submitButton = (Button) this.findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new DialogButtonListener(pageName, "submit") {
            @Override
            public void handleClick(View view) {
                String opinion = opinionEdit.getText().toString();

                // The pass path has no emptiness check, so a blank opinion is sent as an empty
                // trimmed string.
                if (checkQualify) {
                    presenter.submitEvaluation(true, orderId, nodeId, opinion.trim());
                } else {
                    // The check runs on the trimmed text, so input of only spaces is refused.
                    if (StringUtils3.isEmpty(opinion.trim())) {
                        showToastIfNotEmpty("请先输入整改意见");
                    } else {
                        presenter.submitReason(true, orderId, nodeId, opinion.trim(), getReasonIds());
                    }
                }
            }
        });
    }

    /**
     * Joins the selected reason ids with commas and drops the trailing comma. For example, ids 3
     * and 7 build "3,7," and return "3,7". A null or empty selection returns "".
     */
    public String getReasonIds() {
        if (selectedReasons != null) {
            StringBuffer stringBuffer = new StringBuffer("");

            for (ReasonInfo info : selectedReasons) {
                stringBuffer.append(info.getReason_id() + ",");
            }

            // Every id appends at least a comma, so a non-empty selection always passes this test
            // and loses its last character. An empty selection leaves length 0 and returns "".
            if (stringBuffer.length() > 1) {
                return stringBuffer.substring(0, stringBuffer.length() - 1);
            } else {
                return stringBuffer.toString();
            }
        } else {
            return "";
        }
    }


    @Override
    public void initListener() {
        // No layout is passed and loading changes are ignored, so this page shows no loading state
        // of its own. hasData always reports true.
        LoadingController loadingView = new LoadingController(null) {
            @Override
            public void onLoadingChanged(boolean loading) {

            }

            @Override
            public boolean hasData() {
                return true;
            }
        };
        presenter = new CheckActionPresenter(pageName, loadingView, this);
        // This relies on parseIntent having already set nodeId. The result arrives in
        // showCheckInfo or showDetailError.
        presenter.loadCheckInfo(false, nodeId);
    }

    /**
     * Shows a full-image dialog. Tapping the image reports an event, tells the order pages to
     * refresh and closes this page with RESULT_OK. The "action_refresh_order_main_check" broadcast
     * is the one MainCheckActivity listens for to reload its list.
     */
    @Override
    public void showEmpty(boolean isRefresh) {
        final ImageDialog dialog = new ImageDialog(this, 802, 906);
        dialog.setImageResource(R.drawable.check_minor_not_qualify);

        dialog.setOnImageClickListener(new ImageDialog.ImageClickListener() {
            @Override
            public void onImageClick() {
                EventReporter.getInstance().reportEvent(pageName, "excuseAlert");

                dialog.dismiss();
                BroadcastHelper.sendBroadcast(CheckOpinionActivity.this, "action_refresh_order_stage_check");
                BroadcastHelper.sendBroadcast(CheckOpinionActivity.this, "action_refresh_order_main_check");
                BroadcastHelper.sendBroadcast(CheckOpinionActivity.this, "action_refresh_order_detail");
                BroadcastHelper.sendBroadcast(CheckOpinionActivity.this, "action_order_refresh");
                // Setting RESULT_OK before finish() is what delivers the result to the caller.
                CheckOpinionActivity.this.setResult(RESULT_OK);
                CheckOpinionActivity.this.finish();
            }
        });

        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
    }

    @Override
    public void showSubmitError(boolean isRefresh, String errorMsg) {
        showToastIfNotEmpty(errorMsg);
    }

    @Override
    public void showCheckInfo(boolean isRefresh, CheckInfo checkInfo) {

        // A null result leaves the default title, the default hint and the empty tag list
        // unchanged.
        if (null == checkInfo) {
            return;
        }

        TextBinder.bindText(topTipsText, checkInfo.getPrompt());

		/*最后一行输入框文字内容赋值*/
        opinionEdit.setHint(StringUtils3.defaultIfEmpty(checkInfo.getSummary(), "请填写整改意见，以便我们反馈工长进行整改，100字以内~"));
		
		/*修改title*/
        actionBar.setActionBarTitle(StringUtils3.defaultIfEmpty(checkInfo.getTitle(), "需要整改"));


        // The list is final so that the selection listener can map the tag indices back to items.
        // For example, checking tags 0 and 2 gives selectedReasons = [checks[0], checks[2]]. When
        // the list is null or empty, no adapter is set and getReasonIds stays "".
        final List<ReasonInfo> checks = checkInfo.getList();
        if (null != checks && checks.size() > 0) {
            ReasonAdapter reasonAdapter = new ReasonAdapter();
            commentListLayout.setAdapter(reasonAdapter);
            reasonAdapter.replaceItems(checks);
            commentListLayout.setOnTagSelectListener(new OnTagSelectListener() {
                @Override
                public void onTagSelect(FlowTagLayout parent, List<Integer> selectedList) {
                    selectedReasons = new ArrayList<ReasonInfo>();
                    for (int index : selectedList) {
                        selectedReasons.add(checks.get(index));
                    }
                }
            });
        }

    }

    @Override
    public void showDetailError(boolean isRefresh, String errorMsg) {
        // Hides the reason area when the check info fails to load. Submitting still works, just
        // with an empty reason id string.
        findViewById(R.id.fl_flow_view).setVisibility(View.GONE);
    }

    /**
     * When this callback runs, it asks the order detail and order list to refresh, closes
     * EnginCheckActivity and MainCheckActivity through ActivityStack, and opens
     * NewEvaluationActivity for the same order and node with is_measure set to false.
     */
    @Override
    public void showLoading(boolean isRefresh) {
        BroadcastHelper.sendBroadcast(CheckOpinionActivity.this, "action_refresh_order_detail");
        BroadcastHelper.sendBroadcast(CheckOpinionActivity.this, "action_order_refresh");
        ActivityStack.getInstance().finishActivity(EnginCheckActivity.class);
        ActivityStack.getInstance().finishActivity(MainCheckActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("order_id", orderId);
        bundle.putString("node_id", nodeId);
        bundle.putBoolean("is_measure", false);
        PageNavigator.startActivity(this, NewEvaluationActivity.class, bundle, true);

    }

    @Override
    public void showLoadError(boolean isRefresh, String errorMsg) {
        showToastIfNotEmpty(errorMsg);
    }
}
