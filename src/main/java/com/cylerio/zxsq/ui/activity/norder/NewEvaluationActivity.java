/*
 * Lets a homeowner rate the people on one order stage, write a comment, attach photos and submit
 * them as one request. Intent extras fix orderId, nodeId and the measure and check flags, and
 * updateUploadHint turns them into stage. loadCommentRoot and then loadCommentDetail use stage to
 * fetch the rating rows that EvaluationCommentAdapter shows. The submit button runs
 * validateAndSubmit, which may ask for confirmation before submitEvaluation. Check-type pages
 * first go through the presenter and continue when showLoading is called on this view, while
 * others go straight to checkImagesAndSubmit, doSubmit and submitRequest. The server reply then
 * leads to a payment page, a low-score image dialog, a web page or a success dialog.
 */
package com.cylerio.zxsq.ui.activity.norder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.order.CheckInfo;
import com.cylerio.api.bean.order.EvaluationSuccessResult;
import com.cylerio.api.bean.order.NewCommentDetailInfo;
import com.cylerio.api.bean.order.NewCommentLableListInfo;
import com.cylerio.api.bean.order.NewCommentPersonInfo;
import com.cylerio.api.bean.order.NewCommentRootInfo;
import com.cylerio.api.bean.order.NewCommentText;
import com.cylerio.common.widget.linearlistview.LinearListView;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems;
import com.cylerio.zxsq.receiver.JpushReceiver;
import com.cylerio.zxsq.ui.activity.base.BaseIdActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyConstructionCheckActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyConstructionDetailActivity;
import com.cylerio.zxsq.ui.activity.company.SignInfoActivity;
import com.cylerio.zxsq.ui.activity.grouppurchase.MeasureActiveActivity;
import com.cylerio.zxsq.ui.activity.grouppurchase.MeasureActiveSuccessActivity;
import com.cylerio.zxsq.ui.activity.npay.CommonPayActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;
import com.cylerio.zxsq.widget.imageselect.ImageSelect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import unnamed.ActivityStack;
import unnamed.ApiManager;
import unnamed.AppUtils;
import unnamed.BaseClickListener;
import unnamed.BroadcastHelper;
import unnamed.CheckActionPresenter;
import unnamed.CheckActionListener;
import unnamed.CheckInfoView;
import unnamed.EvaluationCommentAdapter;
import unnamed.EventReporter;
import unnamed.ImageDialog;
import unnamed.LoadingController;
import unnamed.Logger;
import unnamed.MessageDialog2;
import unnamed.PageNavigator;
import unnamed.RangeListener;
import unnamed.ResponseCallback;
import unnamed.ScrollFocusListener;
import unnamed.StringUtils3;
import unnamed.ToastUtils;

/**
 * Implements CheckInfoView so CheckActionPresenter can report back to it; only showLoading and
 * showLoadError act, and the other callbacks are empty.
 */
public class NewEvaluationActivity extends BaseIdActivity implements CheckInfoView {
    private LinearListView listView; // 评价展示列表
    private Button submitButton;
    private String orderId;
    private NewCommentDetailInfo detailInfo;
    private NewCommentRootInfo rootInfo;
    private ImageSelect imageSelect;
    private TextView tipsText;
    private String imagePaths;
    /**
     * True when the check_type extra is present. It switches the back-dialog texts and the title
     * to 验收合格, and makes submitEvaluation go through the presenter first.
     */
    private boolean isCheckType;
    /**
     * Set by showLoading and cleared by showLoadError. Once it is true, submitEvaluation skips the
     * presenter step and goes straight to the image check.
     */
    private boolean isSubmitting;
    /**
     * Holds "1" or "0" from the diary checkbox at submit time and is sent as is_synchronously.
     */
    private String isDiaryAsync;
    private CheckActionListener presenter;
    private String nodeId;
    private EvaluationCommentAdapter adapter;
    private MessageDialog2 dialog;
    private boolean isMeasure; // 是否量房
    /**
     * Stage key such as measure, start or sign, set only by updateUploadHint. It is sent with both
     * load requests and with the submission.
     */
    private String stage;
    /**
     * Rows for the adapter; loadCommentRoot recreates it empty and loadCommentDetail fills it.
     */
    private List<NewCommentLableListInfo> labelList;
    private EditText contentEdit;
    /**
     * Trimmed comment text captured by validateAndSubmit. doSubmit reads this field rather than
     * the editor, so every submission has to start from validateAndSubmit.
     */
    private String content;
    /**
     * Message of the short-comment prompt in validateAndSubmit. continueLabel is the button that
     * only dismisses it, and skipLabel is the one that submits anyway.
     */
    private String defaultComment = "感谢安居小主的真实评价，95%的业主选择5星后都会写20字以上评价，多写几个字以示鼓励吧~";
    private String continueLabel = "继续写评价";
    private String skipLabel = "不想写，马上提交";
    private String commentId = null;//追加评价时原评价的id
    private CommonActionBar actionBar;
    private DataLoadingLayout loadingLayout;
    private CheckBox diaryAsyncBox; //是否同步这些评价到我的日记

    /**
     * @param activity
     * @param orderId
     * @param nodeId
     * @param isCheckType
     * @param isMeasure   是否量房
     */
    public static void start(Activity activity, String orderId, String nodeId, boolean isCheckType, boolean isMeasure) {
        // parseIntent treats any non-empty check_type string as true, so the extra is only put
        // when isCheckType holds.
        Bundle bundle = new Bundle();
        bundle.putString("order_id", orderId);
        bundle.putString("node_id", nodeId);
        if (isCheckType) {
            bundle.putString("check_type", "check_type");
        }
        bundle.putBoolean("is_measure", isMeasure);
        PageNavigator.startActivity(activity, NewEvaluationActivity.class, bundle, -1);
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        orderId = getIntent().getStringExtra("order_id");
        // A missing or empty order id becomes "-1", so the requests built later carry "-1" instead
        // of null.
        orderId = StringUtils3.isEmpty(orderId) ? "-1" : orderId;
        nodeId = getIntent().getStringExtra("node_id");
        isCheckType = !StringUtils3.isEmpty(intent.getStringExtra("check_type"));
        isMeasure = getIntent().getBooleanExtra("is_measure", false);
        // An empty or "0" node id counts as the measuring stage, so isMeasure is forced on
        // whatever the extra said. updateUploadHint and the title logic rely on this.
        if (StringUtils3.isEmpty(nodeId) || nodeId.equals("0")) {
            isMeasure = true;
        }
    }

    @Override
    public void initView() {
        loadingLayout = (DataLoadingLayout) findViewById(R.id.id_data_loading_layout);
        loadingLayout.setOnReloadClickListener(new BaseClickListener(pageName, "load") {
            @Override
            public void handleClick(View v) {
            }
        });
        actionBar = (CommonActionBar) findViewById(R.id.new_comment_title);
        actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector,
                new BaseClickListener(pageName, "goback") {
                    @Override
                    public void handleClick(View v) {
                        onBackPressed();
                    }
                });
    }

    /**
     * 更新标题
     */
    private void updateActionBarTitle(String title) {
        // An empty title means one is derived. Measure pages, or an empty or "0" node, get 量房 and
        // node "5" gets 竣工. Other nodes use AppUtils' node name with 阶段 removed, and each is
        // followed by 评价. Check-type pages replace all of these with 验收合格.
        if (StringUtils3.isEmpty(title)) {
            String typeName;
            if (isMeasure || StringUtils3.isEmpty(nodeId) || nodeId.equals("0")) {
                typeName = "量房";
            } else if ("5".equals(nodeId)) {
                typeName = "竣工";
            } else {
                // For example, a node name of "水电阶段" becomes "水电", giving the title "水电评价".
                typeName = AppUtils.getZxNodeName(nodeId).replace("阶段", "").trim();
            }
            if (!isCheckType) {
                actionBar.setActionBarTitle(typeName + "评价");
            } else {
                actionBar.setActionBarTitle("验收合格");
            }
        } else {
            actionBar.setActionBarTitle(title);
        }
    }

    @Override
    public void onBackPressed() {
        if ("6".equals(nodeId)) {//从合同节点退回去都刷新一下
            BroadcastHelper.sendBroadcast(this, "action_order_refresh");
            BroadcastHelper.sendBroadcast(this, "action_refresh_order_detail");
        }
        // The leave-confirmation only appears once the adapter exists and no row is in the company
        // or again state. Before loading finishes, or on company and again pages, back leaves at
        // once.
        if (adapter != null && !adapter.hasPerson("company") && !adapter.hasPerson("again")) {
            final MessageDialog2 backDialog = new MessageDialog2(this);
            if (!isCheckType) {
                backDialog.setMessageRes(R.string.txt_evaluation_back_tips);
                // The yes button finishes without submitting; the no button only closes the dialog
                // so the user can keep editing.
                backDialog.setPositiveButton(R.string.txt_yes,
                        new BaseClickListener(pageName, "negative") {
                            @Override
                            public void handleClick(View v) {
                                backDialog.dismiss();
                                finish();
                            }
                        });
                backDialog.setNegativeButton(R.string.txt_no,
                        new BaseClickListener(pageName, "positive") {
                            @Override
                            public void handleClick(View v) {
                                backDialog.dismiss();
                            }
                        });
            } else {
                backDialog.setMessageRes(R.string.txt_evaluation_back_check_tips);
                // Check-type variant: the first button leaves and defers check and rating to a
                // later visit, and the second stays on the page.
                backDialog.setPositiveButton("下次验收并评价",
                        new BaseClickListener(pageName, "negative") {
                            @Override
                            public void handleClick(View v) {
                                backDialog.dismiss();
                                finish();
                            }
                        });
                backDialog.setNegativeButton("点错，继续评价",
                        new BaseClickListener(pageName, "positive") {
                            @Override
                            public void handleClick(View v) {
                                backDialog.dismiss();
                            }
                        });
            }
            backDialog.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void initData() {
        imageSelect = (ImageSelect) findViewById(R.id.gridview_images);
        imageSelect.setOptions(true, false, true, true, null);
        tipsText = (TextView) findViewById(R.id.tv_comment_img_notify);
        loadingLayout = (DataLoadingLayout) findViewById(R.id.id_data_loading_layout);
        listView = (LinearListView) findViewById(R.id.lv_comment_list);
        contentEdit = (EditText) findView(R.id.et_evaluation);
        diaryAsyncBox = (CheckBox) findView(R.id.cb_diary_async);
        submitButton = (Button) findViewById(R.id.btn_evaluation_submit);
        // Must run after tipsText is found. It also sets stage, which loadCommentRoot sends in its
        // request.
        updateUploadHint();
    }

    @Override
    public void initWidget() {
        submitButton.setOnClickListener(new BaseClickListener(pageName, "submit") {
            @Override
            public void handleClick(View v) {
                validateAndSubmit();
            }
        });
        // Tapping the row applies the same rules the box enforces: the trimmed text must exceed 20
        // characters, and turning it on also needs at least one selected image. Turning it off
        // only needs the text rule to pass.
        findViewById(R.id.ll_diary_async).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = contentEdit.getText().toString().trim();
                if (StringUtils3.isEmpty(content) || content.length() <= 20) {
                    ToastUtils.showBottomText(getString(R.string.txt_complete_evaluation_check_tips));
                    diaryAsyncBox.setChecked(false);
                } else {
                    if (diaryAsyncBox.isChecked()) {
                        diaryAsyncBox.setChecked(false);
                    } else {
                        if (imageSelect.getSelectCount() < 1) {
                            ToastUtils.showBottomText(getString(R.string.txt_complete_evaluation_check_img_tips));
                            diaryAsyncBox.setChecked(false);
                        } else {
                            diaryAsyncBox.setChecked(true);
                        }
                    }
                }
            }
        });
        // A direct tap has already toggled the box, so checkDiaryAsyncState forces it back off
        // whenever the text or image rule fails.
        diaryAsyncBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkDiaryAsyncState();
            }
        });
        imageSelect.setOnImageSelectListener(new RangeListener() {
            @Override
            public void onRangeChanged(int start, int count) {
            }

            @Override
            public void onIndexSelected(int index, boolean selected) {
                // Any selection hides the upload hint overlay; no code in this page makes it
                // visible again.
                tipsText.setVisibility(View.GONE);
            }

            @Override
            public void onIndexChanged(int first, int last) {
                // When last reaches 0 the box is unchecked, in line with the rule that diary sync
                // needs at least one image.
                if (last == 0) {
                    diaryAsyncBox.setChecked(false);
                }
            }
        });
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses the untrimmed length, unlike the click handlers. Empty text, or text of 20
                // characters or fewer, unchecks diary sync as the user edits.
                if (StringUtils3.isEmptyText(s) || s.length() <= 20) {
                    diaryAsyncBox.setChecked(false);
                }
            }
        });
        ScrollView scrollView = (ScrollView) findViewById(R.id.sc_content);
        contentEdit.setOnClickListener(new ScrollFocusListener(this, scrollView));

        final DisplayMetrics metrics = getResources().getDisplayMetrics();

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tipsText.getLayoutParams();
        // Left margin is a quarter of the width left after 78dp, plus 10dp. On a 1080px screen at
        // density 3 that is (1080 - 234) / 4 + 30 = 241.5, cast to 241px.
        params.leftMargin = (int) ((metrics.widthPixels - 78 * metrics.density) / 4 + 10 * metrics.density);
        tipsText.setLayoutParams(params);
    }

    /**
     * 滚动到底部
     *
     * @param scrollView
     */
    public final void scrollToBottom(final ScrollView scrollView, final View inner) {
        // After a 200 ms delay on the editor's message queue, scrolls to the end of the scroll
        // view and then focuses the editor.
        contentEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
                contentEdit.requestFocus();
            }
        }, 200);
    }

    /**
     * 检测同步日记状态
     */
    private void checkDiaryAsyncState() {
        String content = contentEdit.getText().toString().trim();
        // Same text rule as the row click, a trimmed length above 20, plus the image rule. A state
        // that passes both is left as the tap set it.
        if (StringUtils3.isEmpty(content) || content.length() <= 20) {
            ToastUtils.showBottomText(getString(R.string.txt_complete_evaluation_check_tips));
            diaryAsyncBox.setChecked(false);
        } else {
            if (imageSelect.getSelectCount() < 1) {
                ToastUtils.showBottomText(getString(R.string.txt_complete_evaluation_check_img_tips));
                diaryAsyncBox.setChecked(false);
            }
        }
    }

    @Override
    public void initListener() {
        // Loading starts before presenter is assigned. The presenter is only used from submission,
        // and validateAndSubmit returns early while adapter is null.
        loadCommentRoot();

        LoadingController loadingController = new LoadingController(loadingLayout) {
            @Override
            public void onLoadingChanged(boolean loading) {
            }

            @Override
            public boolean hasData() {
                return true;
            }
        };

        presenter = new CheckActionPresenter(pageName, loadingController, this);
    }

    /**
     * 设置评价hint提示
     **/
    @SuppressLint("InflateParams")
    private void setEditHint(NewCommentText text) {
        // Only a non-empty box_text replaces the layout's hint; a null text or an empty box_text
        // keeps the existing hint.
        if (text != null && !StringUtils3.isEmpty(text.getBox_text())) {
            contentEdit.setHint(text.getBox_text());
        }
    }

    public void submitEvaluation() {

        // Check-type pages run the check step through the presenter until showLoading sets
        // isSubmitting. After that, calls go straight to the image check.
        if (isCheckType && !isSubmitting) {
            //如果是综合业主验收，则先验收
            presenter.submitEvaluation(true, orderId, nodeId, "");
        } else {
            checkImagesAndSubmit();
        }
    }

    //检查图片上传状态
    private void checkImagesAndSubmit() {
        // While any image is still uploading this only shows a toast, so the user has to press
        // submit again.
        if (!imageSelect.allUploaded()) {
            ToastUtils.showBottomText("请稍等，图片还未上传完成");
        } else {
            doSubmit();
        }
    }

    //执行提交操作
    private void doSubmit() {
        // Gathers the uploaded images into the single string sent as images.
        imagePaths = imageSelect.joinImageUrls(null);
        if (diaryAsyncBox.isChecked()) {
            isDiaryAsync = "1";
        } else {
            isDiaryAsync = "0";
        }
        // Person ids, reason ids and ratings come from the adapter as JSON objects keyed by role.
        // buildParams maps those keys to request fields.
        submitRequest(adapter.getPersonIdsJson(),
                ZxsqApplication.getInstance().getSiteInfo().getSite_id(), adapter.getRelationJson(),
                orderId, content, adapter.getRatingsJson(), stage, isDiaryAsync, imagePaths);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on to ImageSelect after the base handling.
        imageSelect.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 提交评价资料
     */
    private void submitRequest(JSONObject storeId, String siteId, JSONObject reasonId, String orderId,
                               String content, JSONObject rank, String stage, String isDiaryAsync, String imgs) {
        Logger.logErrorWithTag("httpRequestSubmit", "httpRequestSubmit() called with: store_id = [" + storeId + "], site_id = [" + siteId + "], reason_id = [" + reasonId + "], order_id = [" + orderId + "], content = [" + content + "], rank = [" + rank + "], stage = [" + stage + "], isDiaryAsync = [" + isDiaryAsync + "], imgs = [" + imgs + "]");
        // Collects each rating as a float. A value that is not a Float throws ClassCastException,
        // which is caught, so only the scores gathered before it are kept.
        List<Float> rankList = new ArrayList<Float>();
        try {
            for (Map.Entry<String, Object> entry : rank.entrySet()) {
                rankList.add(((Float) entry.getValue()).floatValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // rank2 starts at the first score and the loop lowers it to the lowest score. For example,
        // scores {foreman: 4.0, company: 5.0} give 4.0 in any iteration order.
        float rank2 = rankList.isEmpty() ? 0 : rankList.get(0);
        for (Float f : rankList) {
            if (f < rank2) {
                rank2 = f;
            }
        }
        // A lowest score of 0 is replaced by the first score collected, so the result then depends
        // on iteration order. For example, {company: 5.0, foreman: 0} iterated in that order gives
        // 5.0.
        if (rank2 == 0) {
            rank2 = rankList.get(0);
        }
        Logger.logError("rank:" + rank2);
        // Copied into finals so the anonymous callback can read them: content2 is the validated
        // text and rank3 is the lowest score.
        final float rank3 = rank2;
        final String content2 = content;
        ApiManager.getInstance().getEvaluationSuccess(buildParams(storeId, siteId, orderId, reasonId, rank, stage, content, isDiaryAsync, imgs))
                .enqueue(new ResponseCallback<BaseResponse<EvaluationSuccessResult>>() {
                    @Override
                    public void onSuccess(BaseResponse<EvaluationSuccessResult> info) {
                        handleSuccess(info);
                    }

                    @Override
                    public void onFailure(int code, BaseResponse<EvaluationSuccessResult> response) {
                        handleFailure(code, response);
                    }

                    @Override
                    public void onError(Throwable t) {
                        ToastUtils.showBottomText(t.getMessage());
                    }

                    public void handleSuccess(final BaseResponse<EvaluationSuccessResult> response) {
                        //提交成功发布消息 通知更新
                        EventBus.getDefault().post(new EventBusItems.RefreshCommentList());
                        // A null body is still treated as success: onSubmitSuccess gets null data
                        // and ends in the plain success dialog.
                        if (response != null) {
                            // A payment reply opens the pay page and then runs the success path.
                            // It returns early, so it gets no low-score dialog and no
                            // push-notification clearing.
                            if (handlePayment(response.data)) {
                                onSubmitSuccess(response.data, content2, rank3);
                                return;
                            }
                            // Shows the image dialog when the lowest score is under 4, or when the
                            // adapter reports a bad reason, except on again pages. For example,
                            // 3.5 always shows it, and 5 shows it only with a bad reason.
                            if ((rank3 < 4 || (rank3 >= 4 && adapter.hasBadReason())) && !adapter.hasPerson("again")) {
                                final ImageDialog imageDialog = new ImageDialog(NewEvaluationActivity.this, 798, 990);
                                imageDialog.setImageResource(R.drawable.commit_evaluation_img);
                                imageDialog.setOnImageClickListener(new ImageDialog.ImageClickListener() {
                                    @Override
                                    public void onImageClick() {
                                        EventReporter.getInstance().reportEvent(pageName, "badEvaluateAlert");
                                        // In this branch onSubmitSuccess runs only from the image
                                        // tap, not when the dialog appears.
                                        onSubmitSuccess(response.data, content2, rank3);
                                        imageDialog.dismiss();
                                    }
                                });
                                imageDialog.show();
                            } else {
                                onSubmitSuccess(response.data, content2, rank3);
                            }
                            // Runs for every non-payment reply with a body, right after the dialog
                            // is shown or after onSubmitSuccess returns.
                            JpushReceiver.clearPushNotification(NewEvaluationActivity.this, NewEvaluationActivity.this.orderId);
                        } else {
                            onSubmitSuccess(null, content2, rank3);
                        }
                    }

                    public void handleFailure(int code, BaseResponse<EvaluationSuccessResult> response) {
                        if (response != null) {
                            // Prefers the server notice, then msg, and falls back to 评价失败！ when
                            // both are empty.
                            String msg = "评价失败！";
                            if (!StringUtils3.isEmpty(response.getNotice())) {
                                msg = response.getNotice();
                            } else if (!StringUtils3.isEmpty(response.getMsg())) {
                                msg = response.getMsg();
                            }
                            ToastUtils.showBottomText(msg);
                        } else {
                            ToastUtils.showBottomText("评价失败！");
                        }
                    }
                });
    }

    private Map<String, Object> buildParams(JSONObject storeId, String siteId, String orderId, JSONObject reasonId, JSONObject rank, String stage, String content, String isDiaryAsync,
                                            String imgs) {
        // measurer, foreman and supervisor map to their own id keys, while company and again both
        // map to shop_id; null values are skipped.
        Map<String, Object> params = new HashMap<String, Object>();
        for (Map.Entry<String, Object> entry : storeId.entrySet()) {
            if ("measurer".equalsIgnoreCase(entry.getKey()) && entry.getValue() != null) {
                params.put("measurer_id", entry.getValue());  //量房/工长/监理/公司的ID
            }
            if ("foreman".equalsIgnoreCase(entry.getKey()) && entry.getValue() != null) {
                params.put("foreman_id", entry.getValue());
            }
            if ("supervisor".equalsIgnoreCase(entry.getKey()) && entry.getValue() != null) {
                params.put("supervisor_id", entry.getValue());
            }
            if (("company".equalsIgnoreCase(entry.getKey()) || "again".equalsIgnoreCase(entry.getKey())) && entry.getValue() != null) {
                params.put("shop_id", entry.getValue());
            }
        }
        params.put("site_id", siteId);
        params.put("order_id", orderId);
        // Reason ids arrive as JSON arrays and are sent as comma-separated text by stripping the
        // brackets, so [3,7] becomes "3,7". The again key adds no reason or score field.
        for (Map.Entry<String, Object> entry : reasonId.entrySet()) {
            if ("measurer".equalsIgnoreCase(entry.getKey()) && entry.getKey() != null) {
                String msr_reason_id = ((JSONArray) entry.getValue()).toJSONString();
                msr_reason_id = msr_reason_id.replace("[", "");
                msr_reason_id = msr_reason_id.replace("]", "");
                params.put("msr_reason_id", msr_reason_id);
            }
            if ("foreman".equalsIgnoreCase(entry.getKey()) && entry.getKey() != null) {
                String fmn_reason_id = ((JSONArray) entry.getValue()).toJSONString();
                fmn_reason_id = fmn_reason_id.replace("[", "");
                fmn_reason_id = fmn_reason_id.replace("]", "");
                params.put("fmn_reason_id", fmn_reason_id);
            }
            if ("supervisor".equalsIgnoreCase(entry.getKey()) && entry.getKey() != null) {
                String svr_reason_id = ((JSONArray) entry.getValue()).toJSONString();
                svr_reason_id = svr_reason_id.replace("[", "");
                svr_reason_id = svr_reason_id.replace("]", "");
                params.put("svr_reason_id", svr_reason_id);
            }
            if ("company".equalsIgnoreCase(entry.getKey()) && entry.getKey() != null) {
                String shop_reason_id = ((JSONArray) entry.getValue()).toJSONString();
                shop_reason_id = shop_reason_id.replace("[", "");
                shop_reason_id = shop_reason_id.replace("]", "");
                params.put("shop_reason_id", shop_reason_id);
            }
        }
        // Scores are sent unchanged under msr_score, fmn_score, svr_score and shop_score, using
        // the same role keys as above.
        for (Map.Entry<String, Object> entry : rank.entrySet()) {
            if ("measurer".equalsIgnoreCase(entry.getKey()) && entry.getKey() != null) {
                params.put("msr_score", entry.getValue());   //量房/工长/监理/公司的评分
            }
            if ("foreman".equalsIgnoreCase(entry.getKey()) && entry.getKey() != null) {
                params.put("fmn_score", entry.getValue());
            }
            if ("supervisor".equalsIgnoreCase(entry.getKey()) && entry.getKey() != null) {
                params.put("svr_score", entry.getValue());
            }
            if ("company".equalsIgnoreCase(entry.getKey()) && entry.getKey() != null) {
                params.put("shop_score", entry.getValue());
            }
        }
        params.put("stage", stage);
        // commentId is only set when loadCommentDetail found a previous comment, so comment_id is
        // sent only for again evaluations.
        if(!TextUtils.isEmpty(commentId)){
            params.put("comment_id", commentId);
        }
        params.put("content", content);
        // node_id comes from the field rather than a parameter and goes out next to the stage
        // derived from it.
        params.put("node_id", nodeId);
        params.put("images", imgs);
        params.put("is_synchronously", isDiaryAsync);
        return params;
    }


    /**
     * 提交成功
     *
     * @param data 返回数据
     */
    private void onSubmitSuccess(EvaluationSuccessResult data, String content, float rank) {
        //评价完刷新我的订单的数据
        BroadcastHelper.sendBroadcast(this, "action_order_refresh");
        //发送刷新订单详情的广播
        BroadcastHelper.sendBroadcast(this, "action_refresh_order_detail");
        //关闭之前打开的相关页面
        ActivityStack.getInstance().finishAllOfClasses(MeasureActiveSuccessActivity.class,
                MeasureActiveActivity.class, SignInfoActivity.class, CompanyConstructionDetailActivity.class,
                CompanyConstructionCheckActivity.class);
        // Opens the server-given url as a web page when one is present, otherwise shows the local
        // success dialog. With null data, reading data.title throws, and the catch shows the
        // dialog too.
        try {
            String title = data.title;
            String url = data.url;
            if (data != null && !StringUtils3.isEmpty(url)) {
                PageNavigator.openWebPage(NewEvaluationActivity.this, url,
                        "", title, "false", "true", "false", "", true);
            } else {
                showSuccessDialog(content, rank);
            }
        } catch (Exception e) {
            showSuccessDialog(content, rank);
        }
    }

    /**
     * The cashback text needs a measure page whose detail has is_measure_active "1", at least 10
     * characters and a lowest score of 5. A 12-character comment rated 5 gets it, while a 4.5
     * rating gets the thank-you text.
     */
    private void showSuccessDialog(String content, float rank) {
        //活动判断
        String content2;
        //只有量房评价要判断活动：评价成功！2.88元返现将在24小时内到账，届时请到“我”-“我的钱包”查看！
        //低于5星或10字以下：评价成功！感谢小主的真诚评价，我们会继续努力为您做好服务。
        if (isMeasure && detailInfo != null && "1".equals(detailInfo.getIs_measure_active())
                && content.length() >= 10 && rank >= 5) {
            content2 = String.format("评价成功！%s元返现将在24小时内到账，届时请到“我”-“我的钱包”查看！",
                    AppUtils.formatMoneyTwoDecimal(detailInfo.getActive_measureing_amount(), "0", true));
        } else {
            content2 = "评价成功！感谢小主的真诚评价，我们会继续努力为您做好服务！";
        }
        // Back and outside taps cannot close it, so 我知道了 is the only exit, and it also finishes
        // the page.
        final MessageDialog2 successDialog = new MessageDialog2(NewEvaluationActivity.this);
        successDialog.setCancelable(false);
        successDialog.setCanceledOnTouchOutside(false);
        successDialog.setMessage(content2);
        successDialog.setMessageTextSize(12);
        successDialog.setMessagePadding(8);
        successDialog.setNegativeButton("我知道了", new BaseClickListener(pageName, "negative") {
            @Override
            public void handleClick(View v) {
                successDialog.dismiss();
                finish();
            }
        });
        successDialog.show();
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        // Marks the check step done so submitEvaluation won't repeat it, asks the order pages to
        // refresh, then continues with the image check and submission.
        isSubmitting = true;
        BroadcastHelper.sendBroadcast(this, "action_order_refresh");//刷新我的订单
        BroadcastHelper.sendBroadcast(this, "action_refresh_order_detail");
        checkImagesAndSubmit();
    }

    @Override
    public void showLoadError(boolean pullToRefresh, String errorInfo) {
        // Clears the flag so the next submit runs the check step again.
        isSubmitting = false;
        ToastUtils.showBottomText(errorInfo);
    }

    /**
     * These remaining CheckInfoView callbacks have no effect on this page.
     */
    @Override
    public void showCheckInfo(boolean pullToRefresh, CheckInfo checkInfo) {

    }

    @Override
    public void showEmpty(boolean pullToRefresh) {

    }

    @Override
    public void showSubmitError(boolean pullToRefresh, String errorInfo) {

    }

    @Override
    public void showDetailError(boolean pullToRefresh, String errorInfo) {

    }

    /**
     * 更新照片选择区域标题前缀
     */
    private void updateUploadHint() {
        // Node "50" is tested before isMeasure, so it takes priority even on measure pages. Nodes
        // 1 to 6 map to start, water, wood, oil_paint, done and sign, and every other case falls
        // back to measure.
        if (!StringUtils3.isEmpty(nodeId) && nodeId.equals("50")) {
            stage = "ing";
            tipsText.setText("点击上传施工照片");
        } else if (isMeasure) {
            stage = "measure";
            tipsText.setText("点击上传量房服务照片");
        } else if (!StringUtils3.isEmpty(nodeId)) {
            // Only reached for non-empty node ids that parseIntent left non-measure, so "0" never
            // gets here.
            switch (Integer.valueOf(nodeId)) {
                case 1:
                    tipsText.setText("点击上传开工服务照片");
                    stage = "start";
                    break;
                case 2:
                    tipsText.setText("点击上传水电施工照片");
                    stage = "water";
                    break;
                case 3:
                    tipsText.setText("点击上传泥木施工照片");
                    stage = "wood";
                    break;
                case 4:
                    tipsText.setText("点击上传油漆施工照片");
                    stage = "oil_paint";
                    break;
                case 5:
                    tipsText.setText("点击上传完工实拍图");
                    stage = "done";
                    break;
                case 6:
                    tipsText.setText("点击上传签约时的照片");
                    stage = "sign";
                    break;
                default:
                    tipsText.setText("点击上传量房服务照片");
                    stage = "measure";
                    break;
            }
        } else {
            stage = "measure";
            tipsText.setText("点击上传量房服务照片");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_comment;
    }

    /***
     * 处理支付
     */
    private boolean handlePayment(EvaluationSuccessResult result) {
        // Returns true only for type "1" with a non-empty financeId, after launching the pay page
        // for this order. Any other reply, null included, returns false.
        Logger.logError("支付返回数据:" + JSON.toJSONString(result));
        if (result != null && !StringUtils3.isEmpty(result.type)) {
            if (result.type.equals("1") && !StringUtils3.isEmpty(result.financeId)) {
                CommonPayActivity.launch(NewEvaluationActivity.this, result.financeId, 0, orderId, null);
                return true;
            }
        }
        return false;
    }

    /**
     * 弹出确认提交框
     *
     * @param actionType 1.提交评价 2.拨打电话 其他.关闭页面
     */
    private void showConfirmDialog(String message, String negativeBtnText,
                                   String positiveBtnText, final int actionType) {
        // Kept in a field so the negative handler can dismiss it, and both handlers clear it
        // afterwards. Callers pass 1 to submit, or 4 and 5, which fall into the else branch and
        // finish the page.
        dialog = new MessageDialog2(this);
        dialog.setMessage(message);
        dialog.setMessageTextSize(12);
        dialog.setPositiveButton(positiveBtnText, new BaseClickListener(pageName, "positive") {
            @Override
            public void handleClick(View v) {
                if (actionType == 1) {
                    submitEvaluation();
                } else if (actionType == 2) {
                    AppUtils.dialPhone(NewEvaluationActivity.this, "");
                } else {
                    finish();
                }
                dialog.dismiss();
                dialog = null;
            }
        });
        dialog.setNegativeButton(negativeBtnText, new BaseClickListener(pageName, "negative") {
            @Override
            public void handleClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                dialog = null;
            }
        });
        dialog.show();
    }

    /**
     * 加载评论详情
     */
    private void loadCommentDetail() {
        // Runs only after loadCommentRoot succeeds, since each row pairs a person from detailInfo
        // with its label list from rootInfo.
        loadingLayout.showLoading();
        ApiManager.getInstance().getOrderApi().getCommentDetail(orderId, stage)
                .enqueue(new ResponseCallback<BaseResponse<NewCommentDetailInfo>>() {
                    @Override
                    public void onSuccess(BaseResponse<NewCommentDetailInfo> info) {
                        handleSuccess(info);
                    }

                    @Override
                    public void onFailure(int code, BaseResponse<NewCommentDetailInfo> response) {
                        handleFailure(code, response);
                    }

                    @Override
                    public void onError(Throwable t) {
                        loadingLayout.showErrorText(t.getMessage());
                    }

                    private void handleFailure(int code, BaseResponse<NewCommentDetailInfo> response) {
                        loadingLayout.showErrorText(response.getMsg());
                    }

                    private void handleSuccess(BaseResponse<NewCommentDetailInfo> response) {
                        loadingLayout.hide();
                        detailInfo = response.data;
                        if (detailInfo != null) {
                            // Supervisor, measurer and foreman rows are appended in that order,
                            // and each one found also shows the top tips view.
                            if (detailInfo.getSupervisor() != null) {
                                findViewById(R.id.comment_top_tips).setVisibility(View.VISIBLE);
                                labelList.add(bindPerson("监理", "supervisor",
                                        detailInfo.getSupervisor(), rootInfo.getSupervisor()));
                            }
                            if (detailInfo.getMeasurer() != null) {
                                findViewById(R.id.comment_top_tips).setVisibility(View.VISIBLE);
                                labelList.add(bindPerson("工长", "measurer",
                                        detailInfo.getMeasurer(), rootInfo.getMeasurer()));
                            }
                            if (detailInfo.getForeman() != null) {
                                findViewById(R.id.comment_top_tips).setVisibility(View.VISIBLE);
                                labelList.add(bindPerson("工长", "foreman",
                                        detailInfo.getForeman(), rootInfo.getForeman()));
                            }
                            // A shop replaces any person rows with a single company row and hides
                            // the top tips. With a previous comment the row becomes again,
                            // commentId is kept and the title becomes 追加评价. Otherwise a staged
                            // page gets the derived title and a measure page gets 量房评价.
                            if (detailInfo.getShop() != null) {
                                labelList.clear();
                                findViewById(R.id.comment_top_tips).setVisibility(View.GONE);
                                NewCommentLableListInfo lableListInfo = bindPerson("公司", "company",
                                        detailInfo.getShop(), rootInfo.getShop());
                                if (detailInfo.getBeforeComment() != null) {
                                    commentId = detailInfo.getBeforeComment().getComment_id();
                                    findViewById(R.id.again_tips).setVisibility(View.VISIBLE);
                                    lableListInfo.setBeforeComment(detailInfo.getBeforeComment());
                                    lableListInfo.setPersonState("again");
                                    actionBar.setActionBarTitle("追加评价");
                                    tipsText.setVisibility(View.GONE);
                                } else if(!isMeasure && !StringUtils3.isEmpty(nodeId)
                                        && !nodeId.equals("0")){
                                    updateActionBarTitle("");
                                }else {
                                    actionBar.setActionBarTitle("量房评价");
                                }
                                labelList.add(lableListInfo);
                            }else {
                                // Pages without a shop always get the derived title here.
                                updateActionBarTitle("");
                            }
                            // Only the first text entry supplies the editor hint.
                            if (rootInfo.getText() != null && rootInfo.getText().size() > 0) {
                                setEditHint(rootInfo.getText().get(0));
                            }
                            // The adapter only exists once detailInfo is non-null. Until then the
                            // submit button does nothing and back leaves without a prompt.
                            adapter = new EvaluationCommentAdapter(NewEvaluationActivity.this, labelList, isMeasure);
                            listView.setAdapter(adapter);
                        }
                    }
                });
    }

    private NewCommentLableListInfo bindPerson(String name, String stateName,
                                               NewCommentPersonInfo person, NewCommentLableListInfo lable) {
        // Fills the root label in place with the person and the role key, and returns that same
        // object. A null label comes back as null, and a null person leaves the label's person
        // unchanged.
        NewCommentLableListInfo lableInfo = lable;
        if (lableInfo != null) {
            if (person != null) {
                lableInfo.setPersoninfo(person);
            }
            lableInfo.setPersonState(stateName);
        }
        return lable;
    }

    /**
     * 获取评价基础信息，成功后再加载评论详情
     */
    private void loadCommentRoot() {
        // Recreated here, so every load starts from an empty row list.
        labelList = new ArrayList<NewCommentLableListInfo>();
        loadingLayout.showLoading();
        ApiManager.getInstance().getOrderApi().getCommentRoot(stage, orderId)
                .enqueue(new ResponseCallback<BaseResponse<NewCommentRootInfo>>() {
                    @Override
                    public void onSuccess(BaseResponse<NewCommentRootInfo> info) {
                        handleSuccess(info);
                    }

                    @Override
                    public void onFailure(int code, BaseResponse<NewCommentRootInfo> response) {
                        handleFailure(code, response);
                    }

                    @Override
                    public void onError(Throwable t) {
                        loadingLayout.showErrorText(t.getMessage());
                    }

                    private void handleFailure(int code, BaseResponse<NewCommentRootInfo> response) {
                        loadingLayout.showErrorText(response.getMsg());
                    }

                    private void handleSuccess(BaseResponse<NewCommentRootInfo> response) {
                        // Stored before loadCommentDetail starts because that request's handler
                        // reads rootInfo when building each row.
                        rootInfo = response.data;
                        loadCommentDetail();
                    }
                });
    }

    public String getStringRes(int resId) {
        return getResources().getString(resId);
    }

    /**
     * 检查必填和评论内容是否合规
     */
    private void validateAndSubmit() {
        // Captured before the adapter check so doSubmit later reads the text that was validated.
        content = contentEdit.getText().toString().trim();
        if (adapter == null) {
            return;
        }
        // Any unrated person blocks submission with a role-specific toast, except on again pages;
        // measurer and foreman share the 工长 wording.
        String personName = adapter.getUnratedPersonState();
        if (!StringUtils3.isEmpty(personName) && !adapter.hasPerson("again")) {
            String hint = "";
            if (personName.equals("measurer")) {
                hint = "请对工长进行评分!";
            } else if (personName.equals("supervisor")) {
                hint = "请对监理进行评分!";
            } else if (personName.equals("foreman")) {
                hint = "请对工长进行评分!";
            } else if (personName.equals("company")) {
                hint = "请对公司进行评分";
            }
            ToastUtils.showBottomText(hint);
        } else {
            // Cashback prompt for a full-score measure page with is_measure_active "1" and under
            // 10 characters. Its positive button submits anyway, and its negative button returns
            // to editing.
            if (adapter.hasFullScore() && content.length() < 10 && isMeasure
                    && detailInfo != null && "1".equals(detailInfo.getIs_measure_active())) {
                String money = AppUtils.formatMoneyTwoDecimal(detailInfo.getActive_measureing_amount(), "0", true);
                String msg = String.format("小主，10字以上的5星好评，将会获得%s元返现哦，多写几个字以示鼓励吧~", money);
                String btn1_text = String.format("不要%s元返现", money);
                String btn2_text = "继续评价";
                showConfirmDialog(msg, btn2_text, btn1_text, 1);
                return;
            } else {
                // Empty text never submits from here. The dialog's positive next-time button
                // finishes the page and the negative one keeps editing. Node 5 without again uses
                // a completion message that differs for company pages.
                if (StringUtils3.isEmpty(content)) {
                    if (!StringUtils3.isEmpty(nodeId) && nodeId.equals("5") && !adapter.hasPerson("again")) {
                        String msg = adapter.hasPerson("company") ?
                                getStringRes(R.string.txt_complete_company_evaluation_ok_tips) :
                                getStringRes(R.string.txt_complete_evaluation_ok_tips);
                        String btn1_text = getStringRes(R.string.txt_continue_evaluation);
                        String btn2_text = getStringRes(R.string.txt_next_time_evaluation);
                        showConfirmDialog(msg, btn1_text, btn2_text, 5);
                    } else {
                        String msg = getStringRes(R.string.txt_evaluation_submit_tips);
                        String btn1_text = getStringRes(R.string.txt_continue_evaluation);
                        String btn2_text = getStringRes(R.string.txt_next_time_evaluation);
                        showConfirmDialog(msg, btn1_text, btn2_text, 4);
                    }
                } else {
                    // Text under 20 characters, with everyone rated and not on an again page,
                    // prompts with the encouragement dialog on a full score, whose skip button
                    // submits. Any lower score submits at once, as does text of 20 characters or
                    // more.
                    if (content.length() < 20 && StringUtils3.isEmpty(personName) && !adapter.hasPerson("again")) {
                        if (!StringUtils3.isEmpty(defaultComment)
                                && !StringUtils3.isEmpty(skipLabel) && !StringUtils3.isEmpty(continueLabel)
                                && adapter.hasFullScore()) {
                            if (adapter.hasFullScore()) {
                                showConfirmDialog(defaultComment, continueLabel, skipLabel, 1);
                            }
                        } else {
                            submitEvaluation();
                        }
                    } else {
                        submitEvaluation();
                    }
                }
            }
        }
    }
}
