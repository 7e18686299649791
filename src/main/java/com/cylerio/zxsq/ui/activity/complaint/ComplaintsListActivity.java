/*
 * Collects an order complaint as a two-level reason choice, a required message and optional
 * images, then submits it. The first-level reasons come back from the reason presenter through
 * showFeedbackTypes, which builds the first SelectView. Picking a first-level item in
 * onFeedbackSelected loads the second level into a second SelectView. The action-bar submit button
 * is enabled only while isFormValid holds, and it is rechecked after text changes, selector
 * changes and progress reports. Submitting waits until every image is uploaded, then sends the
 * order, node, site, both category ids, the text and the joined image URLs to the submit
 * presenter.
 */
package com.cylerio.zxsq.ui.activity.complaint;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.cylerio.api.bean.account.FeedbackType;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.SelectView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;
import com.cylerio.zxsq.widget.imageselect.ImageSelect;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseClickListener;
import unnamed.BroadcastHelper;
import unnamed.ComplaintSubmitPresenter;
import unnamed.EventReporter;
import unnamed.FeedbackTypePresenter;
import unnamed.FeedbackView;
import unnamed.ImageDialog;
import unnamed.LoadingController;
import unnamed.PageNavigator;
import unnamed.RangeListener;

/**
 * Serves as the FeedbackView of both presenters and as the tag-check listener of each SelectView
 * it creates, so presenter results and selector taps all come back to this activity.
 */
public class ComplaintsListActivity extends CopyOfBaseActivity implements FeedbackView, SelectView.TagCheckListener {

    /** 订单号 **/
    private String orderId;
    /** 节点号(标记哪个节点的投诉) **/
    private String disputeNodeId;


    private LinearLayout selectsLayout;
    /**
     * Selectors in creation order: index 0 holds the first-level reason and index 1 the second
     * level, which is the one reused, hidden and cleared by later code.
     */
    private List<SelectView> selectViews;
    /**
     * Holds the last value passed to showProgress; isFormValid returns it as its final condition,
     * so submit stays disabled until the presenter has reported true.
     */
    private boolean reasonReady = false;


    private EditText msgEdit;

    private ImageSelect imageSelect;
    private TextView feedbackImgCount;

    private FeedbackTypePresenter reasonPresenter;
    private ComplaintSubmitPresenter submitPresenter;


    private CommonActionBar actionBar;
    private LoadingController listLoadingHandler;
    private DataLoadingLayout dataLoadingLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The load that follows needs reasonPresenter, which is assigned only in initListener, so
        // initListener must have run inside super.onCreate; its parent id is empty here, while the
        // level-2 request passes the chosen category id.
        super.onCreate(savedInstanceState);
        pageFlags = 200038;

        // 获取投诉标题列表
        reasonPresenter.loadItems(true, "", "请选择投诉原因");
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);

        orderId = intent.getStringExtra("order_id");
        disputeNodeId = intent.getStringExtra("dispute_node_id");
    }


    @Override
    public void initView() {
        actionBar = (CommonActionBar) findViewById(R.id.action_bar);
        actionBar.setActionBarTitle("订单投诉");
        actionBar.setLeftImgBtnWithListener(R.drawable.back, new BaseClickListener(pageName, "onback") {
            @Override
            public void handleClick(View v) {
                ComplaintsListActivity.this.finish();
            }
        });
        actionBar.setRightTxtBtnWithListener("提交", new BaseClickListener(pageName, "submit") {
            @Override
            public void handleClick(View v) {
                trySubmit();
            }
        });
        // Starts disabled; afterwards only updateSubmitButton or an emptied message field changes
        // it.
        actionBar.setRightTextBtnEnabled(false);
    }

    @Override
    public void initData() {
        selectsLayout = (LinearLayout) findViewById(R.id.ll_selects);

        msgEdit = (EditText) findViewById(R.id.et_msg);

        imageSelect = (ImageSelect) findViewById(R.id.gridview_images);
        imageSelect.setOptions(true, false, true, true, null);
        feedbackImgCount = (TextView) findViewById(R.id.feedback_img_count);

        selectViews = new ArrayList<>();

        dataLoadingLayout = (DataLoadingLayout) findViewById(R.id.common_dl);
    }

    @Override
    public void initWidget() {
        msgEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty message can never pass isFormValid, so the button is disabled at once;
                // any other text reruns the full check.
                if(s.length() <= 0) {
                    actionBar.setRightTextBtnEnabled(false);
                } else {
                    updateSubmitButton();
                }
            }
        });
        msgEdit.setOnClickListener(new BaseClickListener(pageName, "inputText") {
            @Override
            public void handleClick(View v) {
            }
        });

        imageSelect.setOnImageSelectListener(new RangeListener() {
            @Override
            public void onIndexSelected(int index, boolean isChecked) {

            }

            @Override
            public void onIndexChanged(int start, int count) {
                // Shows the current image count against the grid's capacity, e.g. 2 images with a
                // maximum of 6 reads "2/6".
                feedbackImgCount.setText(count + "/" + imageSelect.getMaxSize());
            }

            @Override
            public void onRangeChanged(int start, int count) {
                feedbackImgCount.setText(count + "/" + imageSelect.getMaxSize());
            }
        });

        super.initWidget();
    }

    @Override
    public void initListener() {
        // Loading state is shown in the DataLoadingLayout looked up in initData, so initData must
        // run before this; hasData always reports false.
        listLoadingHandler = new LoadingController(dataLoadingLayout) {
            @Override
            public void onLoadingChanged(boolean loading) {
            }

            @Override
            public boolean hasData() {
                return false;
            }
        };

        // Both presenters share this loading controller and report back to this activity.
        reasonPresenter = new FeedbackTypePresenter(pageName, listLoadingHandler, this);
        submitPresenter = new ComplaintSubmitPresenter(pageName, listLoadingHandler, this);
    }

    private void trySubmit() {
        // The tap only shows a toast until the image grid reports that every image is uploaded.
        if(!imageSelect.allUploaded()) {
            showToastIfNotEmpty("请稍等，图片还未上传完成");
        } else {
            submitComplaint();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also handed to the image grid so it can act on results it
        // requested.
        imageSelect.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 添加一个原因选择
     * @param failReason    失败原因
     */
    private void addReasonSelect(List<FeedbackType> types, String feedbackTip, String failReason, int level) {
        // Trace with an initially empty layout: the first call finds 0 children and adds selector
        // 0, the level-2 load finds 1 and adds selector 1, and any later call finds 2 and refills
        // selector 1 instead of adding.
        if(selectsLayout.getChildCount() < 2) {
            // 添加一个选择器
            SelectView selectView = new SelectView(this);
            selectView.showFeedbackTypes(feedbackTip, types, level);
            selectView.setOnTagCheckListener(this);

            // Only lists above level 1 get the keyword, which is the category name picked at level
            // 1, highlighted with color_ff4646 in their tip.
            if (level > 1) {
                // 显示投诉原因
                selectView.highlightKeyword(R.color.color_ff4646, failReason);
            }

            selectViews.add(selectView);

            selectsLayout.addView(selectView, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if(selectViews.size() > 1) {
            // 第一次点，只是显示投诉选项，并设置标题即可；
            // 第二次点，已经有了需要展示的投诉原因，直接设置进去即可
            SelectView option2 = selectViews.get(1);
            // Selector 1 may have been hidden by showProgress(false), so it is made visible again
            // before its options are replaced.
            option2.setVisibility(View.VISIBLE);
            option2.showFeedbackTypes(feedbackTip, types, level);

            // 显示投诉原因
            if (level > 1) {
                option2.highlightKeyword(
                        R.color.color_ff4646,
                        failReason);
            }
        }

        // Rechecked because adding or refilling a selector changes which visible selectors still
        // need a choice.
        updateSubmitButton();
    }

    @Override
    public void showFeedbackTypes(boolean enable, List<FeedbackType> options, String feedbackTip, String failReason, int level) {
        // A null list becomes an empty one, so the selector is still built or refreshed, just
        // without options.
        if (options == null) {
            options = new ArrayList<>();
        }

        addReasonSelect(options, feedbackTip, failReason, level);
    }

    @Override
    public void showProgress(boolean show) {
        // A false report also hides selector 1, which drops it from the visible-selector check in
        // isFormValid while reasonReady itself stays false.
        reasonReady = show;
        if (!show) {
            if(selectViews.size() > 1) {
                SelectView option2 = selectViews.get(1);
                option2.setVisibility(View.GONE);
            }
        }
        updateSubmitButton();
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
    public void initData(final Bundle bundle) {
        // Tapping the image refreshes the order list and order detail screens via two broadcasts,
        // logs the event and opens the results page with the given bundle before closing the
        // dialog.
        final ImageDialog dialog = new ImageDialog(this, 871, 985);
        dialog.setImageResource(R.drawable.commit_complaints_reason);
        dialog.setOnImageClickListener(new ImageDialog.ImageClickListener() {
            @Override
            public void onImageClick() {
                // 刷新订单列表和订单详情
                BroadcastHelper.sendBroadcast(ComplaintsListActivity.this, "action_order_refresh");
                BroadcastHelper.sendBroadcast(ComplaintsListActivity.this, "action_refresh_order_detail");
                EventReporter.getInstance().reportEvent(pageName, "commitComplaints");
                PageNavigator.startActivity(ComplaintsListActivity.this, NewMyComplaintsResultsActivity.class, bundle, true);
                dialog.dismiss();
            }
        });
        dialog.show();
        // Reports the shown dialog to the GrowingIO analytics agent.
        VdsAgent.showDialog((Dialog) dialog);
    }

    @Override
    public void onFeedbackSelected(SelectView view, FeedbackType type, int level) {
        switch (level) {
            case 1:
                // 选中 op1 的选项，重置op2的选中标记
                EventReporter.getInstance().reportEvent(pageName, "Level1Click");
                // Selector 1's choice is cleared before the new level-2 list arrives, so an answer
                // from the previous first-level category cannot stay selected.
                if(selectViews.size() > 1) {
                    selectViews.get(1).setFeed(null);
                }
                // 加载op2的内容
                reasonPresenter.loadMoreItems(true, type.getCategory_id(), "请选择" + type.getCategory_name() + "的具体情况", type.getCategory_name(), level + 1);
                break;
            case 2:
                EventReporter.getInstance().reportEvent(pageName, "Level2Click");
                // A level-2 pick may complete the form, so the button is rechecked.
                updateSubmitButton();
                break;
        }
    }

    private void updateSubmitButton() {
        actionBar.setRightTextBtnEnabled(isFormValid());
    }


    /**
     * 投诉
     */
    private void submitComplaint() {
        if (!isFormValid()) {
            return;
        }

        String imgs = imageSelect.joinImageUrls(null);
        // Ids are read only when both selectors exist; with a single selector both ids go out as
        // empty strings.
        String bigCategoryId = selectViews.size() > 1 ? selectViews.get(0).getSelect().getCategory_id() : "";
        String smallCategoryId = selectViews.size() > 1 ? selectViews.get(1).getSelect().getCategory_id() : "";

        submitPresenter.submitComplaint(true, orderId, bigCategoryId, disputeNodeId,
                ZxsqApplication.getInstance().getSiteInfo().getSite_id(),smallCategoryId,
                msgEdit.getText().toString(), imgs);
    }

    /**
     * 表单是否可用（是否可提交）
     * @return true 可用，false 不可用
     */
    private boolean isFormValid() {
        // Before initData creates the list, nothing can be valid.
        if (selectViews == null) {
            return false;
        }

        if(selectViews != null) {
            for (SelectView selectView : selectViews) {
                // Hidden selectors are skipped, so a collapsed second level does not block
                // submission, but any visible selector must have a choice.
                if(selectView.getVisibility() == View.VISIBLE && selectView.getSelect() == null) {
                    return false;
                }
            }
        }
        if (msgEdit.getText().length() <= 0) {
            return false;
        }
        // With selectors and text in order, the result depends only on the last showProgress
        // value.
        return reasonReady;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_complaints_list;
    }
}
