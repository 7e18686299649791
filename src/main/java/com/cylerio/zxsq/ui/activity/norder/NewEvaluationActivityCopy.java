/*
 * Runs the screen where a user rates a foreman: star rating, reason tags, free text and an
 * optional diary-sync checkbox. The intent extras set isMeasure, nodeKey and nodeId, and the
 * title, the complaint button and the score-options request all read them, so handleIntent must
 * have run before the views and requests are set up. onCreate starts two requests at once: one
 * fills the foreman header and one loads the low-score, high-score and tip option lists. The
 * rating listener swaps reason tags in the flow layout, and checkbox listeners keep
 * selectedOptions in step. submitEvaluation stores the form values in fields so that a confirm
 * dialog can submit them later, and a successful submit ends in handleSubmitResult.
 */
package com.cylerio.zxsq.ui.activity.norder;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylerio.hz.R;
import com.cylerio.zxsq.http.bean.evaluation.EvaluationOption;
import com.cylerio.zxsq.http.bean.evaluation.NewScoreOptionItems;
import com.cylerio.zxsq.http.bean.norder.NewForeman;
import com.cylerio.zxsq.http.bean.norder.NewOrderDetail;
import com.cylerio.zxsq.http.bean.supervision.ComplaintsResult;
import com.cylerio.zxsq.receiver.JpushReceiver;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.ui.activity.complaint.ComplaintsListActivity;
import com.cylerio.zxsq.ui.activity.complaint.ComplaintsSucessActivity;
import com.cylerio.zxsq.widget.CircleImageView;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.MyFlowLayout;
import com.cylerio.zxsq.widget.MyRatingBar;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.BroadcastHelper;
import unnamed.ImageOptions;
import unnamed.SiteHelper;
import unnamed.Logger;
import unnamed.HtmlTextUtils;
import unnamed.AppUtils;
import unnamed.EventReporter;
import unnamed.ErrorLogger;
import unnamed.ConfirmDialogBuilder;
import unnamed.ImageDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.OrderDetailRequest;
import unnamed.SubmitEvaluationRequest;
import unnamed.ScoreOptionsRequest;
import unnamed.ComplaintRequest;
import unnamed.CheckedChangeListener;
import unnamed.StringUtils3;
import unnamed.ActivityStack;
import unnamed.JsonCallback;
import unnamed.ClickListener;

/**
 * 工长评价页面
 */
public class NewEvaluationActivityCopy extends CopyOfBaseActivity {

    /**
     * 标题栏
     */
    private CommonActionBar actionBar;
    /**
     * Shared by both load requests. Each request switches it to loading on start and sets its own
     * end state, so the request that finishes last decides what the user sees.
     */
    private DataLoadingLayout dataLoadingLayout;
    private CircleImageView ivHead;
    private TextView tvName;
    /**
     * Read-only display of the foreman's average score. The user's own rating is entered on
     * rbMyGradeScore below.
     */
    private RatingBar rbScore;
    private TextView tvScore;
    private TextView tvRatingInfo;
    private ImageView ivPhone;
    private Button btnSubmit;
    /**
     * The user's star input. It starts at a negative sentinel until the first change, and its
     * value is read again at submit time.
     */
    private MyRatingBar rbMyGradeScore;
    private LinearLayout llContentContainer;
    /**
     * Its trimmed text decides the submit path: empty text opens a reminder dialog, and short text
     * with five stars may open the tip dialog.
     */
    private EditText etEvaluation;
    /**
     * 点击的Reason
     */
    private ArrayList<EvaluationOption> selectedOptions;
    /**
     * orderId
     */
    private String orderId;
    /**
     * nodeId
     */
    private String nodeId;
    /**
     * foremanId
     */
    private String foremanId;
    /**
     * siteId
     */
    private String siteId;
    /**
     * reasonId
     */
    private StringBuffer reasonIdBuffer;
    /**
     * 评价内容
     */
    private String content;
    /**
     * 评分结果
     */
    private float rank;
    /**
     * 工长详情实体类
     */
    private NewForeman foreman;
    /**
     * 3星及以下（投诉）页面，内容信息
     */
    private List<EvaluationOption> lowScoreOptions;
    /**
     * 3星以上（表扬）页面，内容信息
     */
    private List<EvaluationOption> highScoreOptions;
    /**
     * 提示项内容信息
     */
    private List<EvaluationOption> tipOptions;
    /**
     * 格式化gzscore
     */
    private DecimalFormat scoreFormat;
    /**
     * 传入的节点id
     */
    private String nodeKey;
    /**
     * 是否是量房结束后的评价
     */
    private boolean isMeasure;
    /**
     * 上次选中星星的数量
     */
    private float lastRating;
    /**
     * 工长个人信息(在建工地，工龄和预约量)
     */
    private TextView tvForemanInfo;
    /**
     * MyFlowLayout
     */
    private MyFlowLayout flowLayout;
    /**
     * 是否已填充过选项（true：填充过，false：未填充过）
     */
    private boolean optionsFilled;
    /**
     * 提示项内容信息对象
     */
    private EvaluationOption tipOption;
    /**
     * 提示语
     */
    private String tips;
    /**
     * 右按钮词语
     */
    private String rightButtonText;
    /**
     * 左按钮词语
     */
    private String leftButtonText;
    /**
     * 是否同步日记
     */
    private CheckBox cbDiaryAsync;
    /**
     * 是否同步日记转换后的结果
     */
    private String asyncSiteId;
    /**
     * 请对工长的服务进行评价
     */
    private TextView tvPleaseEvaluationTips;
    /**
     * 评价选项和内容布局
     */
    private LinearLayout llOptionsAndContent;
    /**
     * 同步日记点击容器
     */
    private LinearLayout llDiaryAsync;
    /**
     * 分割后的Reason
     */
    private String reasonId;
    /**
     * 第一个textView
     */
    private TextView tvCommentForeman;
    /**
     * 第二个textView
     */
    private TextView tvForemanLose;

    /**
     * 暂存最近一次选择的评分
     */
    private float currentRating = 0;

    /**
     * Views are looked up before the requests are sent because the request callbacks write into
     * them. The two requests may complete in either order, which is why the score-options callback
     * checks whether the foreman has already arrived.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initLoadingAndActionBar();
        initFormViews();
        loadScoreOptions();
        loadOrderDetail();
    }

    /**
     * 返回layout id
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_new_evaluation;
    }

    /**
     * 处理传递过来的数据
     */
    @Override
    public void handleIntent(Intent intent) {
        // A missing or empty node_id extra forces measurement mode below, whatever is_measure
        // says. resolveNodeType then derives nodeId, which loadScoreOptions sends with its
        // request.
        super.handleIntent(intent);
        orderId = getIntent().getStringExtra("order_id");
        nodeKey = getIntent().getStringExtra("node_id");
        isMeasure = getIntent().getBooleanExtra("is_measure", false);
        // 针对量房结束后的评价参数的特殊处理
        if (StringUtils3.isEmpty(nodeKey)) {
            // With no node key the screen acts as a post-measurement evaluation: the complaint
            // button appears and only the low-score reason list is offered.
            isMeasure = true;
        }
        // 确定节点类型
        resolveNodeType();
    }

    /**
     * 初始化DataLoadingLayout和ActionBar
     */
    private void initLoadingAndActionBar() {
        // Retry reissues both requests, because a failure in either one puts the shared loading
        // layout into its failed state.
        dataLoadingLayout = (DataLoadingLayout) findViewById(R.id.data_load_layout);
        dataLoadingLayout.setOnReloadClickListener(new ClickListener(tag, "load") {
            @Override
            public void onViewClick(View view) {
                loadScoreOptions();
                loadOrderDetail();
            }
        });

        actionBar = (CommonActionBar) findViewById(R.id.common_action_bar);
        // 标题栏文字
        String title ="";
        // A node title is shown only for a node evaluation whose key is non-empty and not "0".
        // Other cases keep an empty title.
        if(!isMeasure && !StringUtils3.isEmpty(nodeKey) && !nodeKey.equals("0")) {
            title=AppUtils.getZxNodeName(nodeKey).replace("", "").trim();
        }
        actionBar.setActionBarTitle(title+"");
        // The back arrow does not leave directly. It opens a type 3 confirm dialog, whose right
        // button finishes the activity.
        actionBar.setLeftImageButton(R.drawable.global_back_selector, new ClickListener(tag, "goback") {
            @Override
            public void onViewClick(View view) {
                showConfirmDialog(getStringRes(R.string.txt_evaluation_back_tips),
                        getStringRes(R.string.txt_no), getStringRes(R.string.txt_yes), 3);
            }
        });
        // 如果是在量房结束后的评价显示投诉Item
        if (isMeasure) {
            // The complaint action is offered only in measurement mode.
            actionBar.setRightTextButton(R.string.txt_complaints, new ClickListener(tag, "complaint") {
                @Override
                public void onViewClick(View view) {
                    submitComplaint(orderId, AppUtils.normalizeCodeFromString(""));
                }
            });
        }
    }

    /**
     * <b>方法名</b>：submitComplaint<br>
     * <b>功能说明</b>：提交投诉 <br>
     */
    private void submitComplaint(final String orderId, final String nodeId) {
        // Sends a complaint for this order. The waiting dialog covers the request from onStart to
        // onFinish.
        ComplaintRequest complaintRequest = new ComplaintRequest(tag, orderId, nodeId);
        complaintRequest.setCallback(new JsonCallback<ComplaintsResult>() {

            @Override
            public void onSuccess(ComplaintsResult result) {
                Bundle bundle = new Bundle();
                // A result that carries a dispute id means a complaint already exists, so the
                // success page is shown with its question and reason. Any other result, including
                // null, opens the complaint list with this order and node so the user can file
                // one.
                if (result != null && result.getDispute_id() != null) {
                    bundle.putString("complaints_question_name", result.getQuestion());
                    bundle.putString("complaints_reason_name", result.getReason());
                    PageNavigator.startActivity(NewEvaluationActivityCopy.this, ComplaintsSucessActivity.class, bundle, -1);
                } else {
                    bundle.putString("dispute_node_id", nodeId);
                    bundle.putString("order_id", orderId);
                    PageNavigator.startActivity(NewEvaluationActivityCopy.this, ComplaintsListActivity.class, bundle, -1);
                }
            }

            @Override
            public void onFailure(int errorNo, String errorMsg) {
                // Failure only shows the server message and leaves the user on this screen.
                showToastMsg(errorMsg);
            }

            @Override
            public void onStart() {
                super.onStart();
                showWaitingDialog(getResources().getString(R.string.txt_on_waiting));

            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitingDialog();
            }
        });
        complaintRequest.send();
    }

    /**
     * 初始化表单控件
     */
    private void initFormViews() {
        // These two labels are replaced by bindForeman when the foreman's role is "1".
        tvCommentForeman=(TextView) findViewById(R.id.tv_comment_foreman);
        tvForemanLose=(TextView) findViewById(R.id.tv_foreman_lose);

        // 工长头像
        ivHead = (CircleImageView) findViewById(R.id.iv_head);
        // 评价
        tvRatingInfo = (TextView) findViewById(R.id.tv_rating_info);
        // 拨打电话按钮
        ivPhone = (ImageView) findViewById(R.id.iv_phone);
        // 工长名称
        tvName = (TextView) findViewById(R.id.tv_name);
        // 个人信息(在建工地，工龄和预约量)
        tvForemanInfo = (TextView) findViewById(R.id.tv_foreman_info);
        // 评分
        rbScore = (RatingBar) findViewById(R.id.rb_score);
        // 评分分数
        tvScore = (TextView) findViewById(R.id.tv_score);
        // 流式布局
        flowLayout = (MyFlowLayout) findViewById(R.id.my_flow_layout);
        // 自定义的评分
        rbMyGradeScore = (MyRatingBar) findViewById(R.id.rb_my_grade_score);
        llContentContainer = (LinearLayout) findViewById(R.id.ll_content_container);
        // 点击过评价星级后的样式改变布局
        llOptionsAndContent = (LinearLayout) findViewById(R.id.ll_evaluation_options_and_content);
        // 点击过评价星级后的评论入口
        etEvaluation = (EditText) findViewById(R.id.et_evaluation);
        // 请对工长的服务进行评价
        tvPleaseEvaluationTips = (TextView) findViewById(R.id.tv_please_evaluation_tips);
        // 是否同步日记
        cbDiaryAsync = (CheckBox) findViewById(R.id.cb_diary_async);
        // 是否同步日记容器
        llDiaryAsync = (LinearLayout) findViewById(R.id.ll_diary_async);
        // 是否同步日记点击
        llDiaryAsync.setOnClickListener(new ClickListener(tag, "asyncDiary") {
            @Override
            public void onViewClick(View view) {
                // The whole row toggles the checkbox, so a tap anywhere in the container works the
                // same as tapping the box.
                cbDiaryAsync.setChecked(!cbDiaryAsync.isChecked());

            }
        });
        // 拨打电话
        ivPhone.setOnClickListener(new ClickListener(tag, "callphone") {
            @Override
            public void onViewClick(View view) {
                // The call confirmation appears only when the foreman has a mobile number. Its
                // right button (type 2) dials that number.
                if (!StringUtils3.isEmpty(foreman.getMobile())) {
                    showConfirmDialog(getStringRes(R.string.txt_warm_tips_01),
                            getStringRes(R.string.txt_cancel), getStringRes(R.string.txt_call), 2);
                }
            }
        });
        // 提交
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        // Submission is validated and routed in submitEvaluation rather than being sent directly.
        btnSubmit.setOnClickListener(new ClickListener(tag, "submit") {
            @Override
            public void onViewClick(View view) {
                submitEvaluation();
            }
        });
        // The negative start value is a sentinel meaning "never rated". It makes the first rating
        // rebuild the tags in either band: with lastRating -4, a first tap of 4 passes the
        // lastRating <= 3 test, and a first tap of 2 passes the lastRating < 0 test.
        rbMyGradeScore.setRating(-4);
        lastRating = -4;
        // 初始显示评价提示，隐藏选项和内容
        tvPleaseEvaluationTips.setVisibility(View.VISIBLE);
        llOptionsAndContent.setVisibility(View.GONE);
        // 设置评价的OnRatingBarChangeListener
        rbMyGradeScore.setOnRatingBarChangeListener(new MyRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(MyRatingBar ratingBar, float rating, boolean fromUser) {
                Logger.logDebug("rating:" + rating);
                currentRating = rating;
                // The first rating change reveals the options and comment area and hides the
                // prompt. Nothing hides them again afterwards.
                tvPleaseEvaluationTips.setVisibility(View.GONE);
                llOptionsAndContent.setVisibility(View.VISIBLE);
                // Ratings are banded by upper bound: up to 1 gives the one-star text, over 1 up to
                // 2 the two-star text, and so on. For example 3.5 falls into the four-star band
                // and anything above 4 into the five-star band.
                if (rating <= 1) {
                    tvRatingInfo.setText(getStringRes(R.string.txt_one_start));
                } else if (rating <= 2) {
                    tvRatingInfo.setText(getStringRes(R.string.txt_two_start));
                } else if (rating <= 3) {
                    tvRatingInfo.setText(getStringRes(R.string.txt_three_start));
                } else if (rating <= 4) {
                    tvRatingInfo.setText(getStringRes(R.string.txt_four_start));
                } else if (rating > 4) {
                    tvRatingInfo.setText(getStringRes(R.string.txt_five_start));
                }

                // 如果isMeasure为true则无论怎么选中星，永远都会是工长做的不足的OptionsReason，如果是false则需要根据User点击的星数来判断
                if (isMeasure) {
                    // In measurement mode the low-score tags are built only once, guarded by
                    // optionsFilled. Later rating changes keep the user's checked tags.
                    if (!optionsFilled) {
                        optionsFilled = true;
                        clearSelectedOptions();
                        flowLayout.removeAllViews();
                        addOptionViews(lowScoreOptions);
                    }
                } else {
                    // 如果是投诉的界面
                    if (rating <= 3) {
                        // Tags are rebuilt only when the rating crosses the 3-star boundary. Going
                        // 4 to 2 rebuilds with low-score tags, while 2 to 3 keeps the existing
                        // tags and their selections.
                        if (lastRating > 3 || lastRating < 0) {
                            clearSelectedOptions();
                            flowLayout.removeAllViews();
                            addOptionViews(lowScoreOptions);
                        }
                    } else {
                        // 如果是表扬的界面
                        if (rating > 3) {
                            if (lastRating <= 3) {
                                // lastRating <= 3 covers both a previous low rating and the -4
                                // sentinel, so the high-score list is loaded on entry into this
                                // band.
                                clearSelectedOptions();
                                flowLayout.removeAllViews();
                                addOptionViews(highScoreOptions);
                            }
                        }
                    }
                }
                // 设置完界面后，记录为上次的值
                lastRating = rating;
            }
        });
    }

    /**
     * <b>方法名</b>：clearSelectedOptions<br>
     * <b>功能说明</b>：清除已经选中的Options <br>
     */
    public void clearSelectedOptions() {
        // Clears only the selection data. Callers remove the checkbox views separately, so both
        // steps are paired to keep the list matching what is on screen.
        if (selectedOptions == null) {
            selectedOptions = new ArrayList<EvaluationOption>();
        }
        selectedOptions.clear();
    }

    /**
     * <b>方法名</b>：addOptionViews<br>
     * <b>功能说明</b>：为评分填充自定义的Options(FlowLayout样式) <br>
     */
    @SuppressLint("InflateParams")
    private void addOptionViews(List<EvaluationOption> options) {
        // A null or empty list adds no tags. For example, if options have not loaded yet when the
        // user taps a star, the flow layout stays empty.
        if (options != null && options.size() > 0) {
            for (EvaluationOption option : options) {
                // 填充ReasonsView
                RelativeLayout optionContainer = (RelativeLayout) LayoutInflater.from(this)
                        .inflate(R.layout.adapter_evaluation_option, null);
                // Each option gets its own inflated container with wrap-content margin params,
                // which the flow layout uses to wrap tags across rows.
                MyFlowLayout.MarginLayoutParams marginLayoutParams = new MyFlowLayout.MarginLayoutParams(
                        MyFlowLayout.MarginLayoutParams.WRAP_CONTENT, MyFlowLayout.MarginLayoutParams.WRAP_CONTENT);
                flowLayout.addView(optionContainer, marginLayoutParams);
                CheckBox cbOptionName = (CheckBox) optionContainer.findViewById(R.id.cb_option_name);
                cbOptionName.setText(option.getDisplay());
                // 给CheckBox设置TAG为EvaluationOption
                cbOptionName.setTag(option);
                // 给每个Reason的checkbox设置ChangeListener
                cbOptionName.setOnCheckedChangeListener(new CheckedChangeListener(tag, "clickItemOption") {
                    @Override
                    public void onItemCheckedChanged(CompoundButton button, boolean check) {
                        // Checking colors the tag orange and adds the option, but only if it has a
                        // non-empty reason id. Tags without an id therefore never reach the
                        // submitted reason list.
                        if (check) {
                            button.setTextColor(getResources().getColor(R.color.color_ff6c38));
                            EvaluationOption evaluationOption = (EvaluationOption) button.getTag();
                            if (evaluationOption != null && !StringUtils3.isEmpty(evaluationOption.getReason_id())) {
                                if (selectedOptions == null) {
                                    selectedOptions = new ArrayList<>();
                                }
                                selectedOptions.add(evaluationOption);
                            }
                        } else {
                            // Unchecking restores the grey color and removes the option by
                            // equality. This is a no-op if the option was never added because it
                            // had no reason id.
                            button.setTextColor(getResources().getColor(R.color.color_999999));
                            EvaluationOption evaluationOption = (EvaluationOption) button.getTag();
                            if (evaluationOption != null && selectedOptions != null && selectedOptions.size() > 0) {
                                selectedOptions.remove(evaluationOption);
                            }
                        }
                        // Only logs the current selection. It has no effect on state.
                        if (selectedOptions != null && selectedOptions.size() > 0) {
                            for (EvaluationOption item : selectedOptions) {
                                if (item != null) {
                                    Logger.logDebug(item.getReason_id() + "     ");
                                }
                            }
                        }
                    }
                });

            }
        }
    }

    /**
     * 加载工长信息等数据
     */
    private void loadOrderDetail() {
        // Builds the foreman header. A response without a foreman switches the layout to the empty
        // state, and the form then cannot be used.
        OrderDetailRequest detailRequest = new OrderDetailRequest(this, orderId);
        detailRequest.setCallback(new JsonCallback<NewOrderDetail>() {
            @Override
            public void onSuccess(NewOrderDetail detail) {
                dataLoadingLayout.showDataLoadSuccess();
                if (detail != null && detail.getForeman() != null) {
                    foreman = detail.getForeman();
                    bindForeman(foreman);
                } else {
                    dataLoadingLayout.showDataEmpty();
                }
            }

            @Override
            public void onFailure(int errorNo, String errorMsg) {
                dataLoadingLayout.showDataLoadFailed(errorMsg);
            }

            @Override
            public void onStart() {
                super.onStart();
                dataLoadingLayout.showDataLoading();
            }

        });
        detailRequest.send();
    }

    /**
     * 加载评分信息
     */
    private void loadScoreOptions() {
        ScoreOptionsRequest scoreRequest = new ScoreOptionsRequest(
                this, nodeId, orderId);
        scoreRequest.setCallback(new JsonCallback<NewScoreOptionItems>() {
            @Override
            public void onSuccess(NewScoreOptionItems result) {
                // 工长信息未加载成功时不显示表单（提交和拨打电话都要用到工长）
                if (foreman != null) {
                    // Success is shown here only when the order detail has already loaded.
                    // Otherwise the detail callback reveals the form when it succeeds.
                    dataLoadingLayout.showDataLoadSuccess();
                }
                if (result != null && result.getItems() != null) {
                    // Lists are matched by position: index 0 is low-score reasons, 1 is high-score
                    // reasons and 2 is tip dialog content. A shorter list leaves the later fields
                    // null.
                    List<List<EvaluationOption>> items = result.getItems();
                    if (items.size() > 0) {
                        lowScoreOptions = items.get(0);
                    }
                    if (items.size() > 1) {
                        highScoreOptions = items.get(1);
                    }
                    if (items.size() > 2) {
                        tipOptions = items.get(2);
                        // Tip texts are copied only when the third list exists. Otherwise the tip
                        // dialog for short five-star reviews is never shown.
                        loadTipOption();
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String errorMsg) {
                dataLoadingLayout.showDataLoadFailed(errorMsg);
            }

            @Override
            public void onStart() {
                super.onStart();
                dataLoadingLayout.showDataLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

        });
        scoreRequest.send();
    }

    /**
     * 绑定工长信息
     *
     * @param foreman NewForeman
     */
    @SuppressLint("InflateParams")
    private void bindForeman(NewForeman foreman) {
        // 角色为1时更换提示文案
        if (foreman != null && !StringUtils3.isEmpty(foreman.getRole()) && foreman.getRole().equals("1")) {
            // For role "1" the header prompts, the comment hint and the evaluation prompt are
            // replaced with foreman-specific wording.
            tvCommentForeman.setText("");
            tvForemanLose.setText("请指出工长的不足");
            etEvaluation.setHint("来段20字以上的评价吧！让工长在下个阶段更用心的为您施工！");
            tvPleaseEvaluationTips.setText("请对工长的服务进行评价");
        }
        if (foreman != null) {
            // 工长头像
            ImageLoader.getInstance().displayImage(foreman.getAvatar_img(), ivHead, ImageOptions.AVATAR);
        }
        // 工长名称
        tvName.setText(foreman.getReal_name());
        // setCompoundDrawables draws nothing unless bounds are set, so the intrinsic minimum size
        // is applied first. The badge shows only when is_sign is "1".
        Drawable drawable = getResources().getDrawable(R.drawable.icon_rz);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        if (foreman.getIs_sign().equals("1")) {
            tvName.setCompoundDrawables(null, null, drawable, null);

        } else {
            tvName.setCompoundDrawables(null, null, null, null);
        }
        // 个人信息(在建工地，工龄和预约量)
        StringBuilder sb = new StringBuilder();
        // Up to three parts are joined, and a separator is added only when earlier text exists.
        // Empty or "0" values are skipped: case 12, work age 0 and accept 30 give the site part,
        // one separator and the booking part.
        if (!StringUtils3.isEmpty(foreman.getCase_num()) && !foreman.getCase_num().equals("0")) {
            sb.append(Html.fromHtml("<font color='#ff6c38' >" + foreman.getCase_num()
                    + "</font><font color = '#808080'> 工地</font>"));
        }

        if (!StringUtils3.isEmpty(foreman.getWork_age()) && !foreman.getWork_age().equals("0")) {
            if (!StringUtils3.isEmpty(sb.toString())) {
                sb.append(Html.fromHtml("<font color='#cccccc' > | </font>"));
            }
            sb.append(Html.fromHtml("<font color='#ff6c38' >" + foreman.getWork_age()
                    + "年</font><font color = '#808080'> 工龄</font>"));
        }

        if (!StringUtils3.isEmpty(foreman.getAccept_num()) && !foreman.getAccept_num().equals("0")) {
            if (!StringUtils3.isEmpty(sb.toString())) {
                sb.append(Html.fromHtml("<font color='#cccccc' > | </font>"));
            }
            sb.append(Html.fromHtml("<font color='#ff6c38' >" + foreman.getAccept_num()
                    + "</font><font color = '#808080'> 预约</font>"));
        }

        HtmlTextUtils.setText(tvForemanInfo, sb.toString());
        // The score is clamped into (0, 5], with non-positive values shown as 5, and formatted to
        // one decimal. For example "4.36" becomes 4.4, "0" becomes 5.0 and "7" becomes 5.0.
        if (!StringUtils3.isEmpty(foreman.getScore())) {
            try {
                float score = Float.valueOf(foreman.getScore());
                score = score <= 0 ? 5 : score;
                score = score > 5 ? 5 : score;
                if (scoreFormat == null) {
                    scoreFormat = new DecimalFormat("#.0");
                }
                String newScore = scoreFormat.format(score);
                rbScore.setRating(Float.valueOf(newScore));
                tvScore.setText(newScore + "");
            } catch (NumberFormatException e) {
                ErrorLogger.log(this.tag,"5",this.tag+":工长评分转换异常");

                rbScore.setRating(5);
                tvScore.setText("");
                e.printStackTrace();
            }
        } else {
            rbScore.setRating(5);
            tvScore.setText("");
        }
    }

    /**
     * 加载提示语信息
     */
    public void loadTipOption() {
        // Only the first tip entry is used. Each field is copied only when non-empty, so a missing
        // field stays null and suppresses the tip dialog.
        if (tipOptions != null && tipOptions.size() > 0) {
            tipOption = tipOptions.get(0);
            if (tipOption != null) {
                if (!StringUtils3.isEmpty(tipOption.getTips())) {
                    tips = tipOption.getTips();
                }
                if (!StringUtils3.isEmpty(tipOption.getButton_left())) {
                    leftButtonText = tipOption.getButton_left();
                }
                if (!StringUtils3.isEmpty(tipOption.getButton_right())) {
                    rightButtonText = tipOption.getButton_right();
                }
            }
        }
    }

    /**
     * 根据id字符窜获取资源字符串
     */
    public String getStringRes(int id) {
        // Shorthand for resolving string resources used in dialogs and labels.
        return getResources().getString(id);
    }

    /**
     * 提交工长评价
     */
    private void submitEvaluation() {
        // Values are stored in fields, not locals, because the type 1 confirm dialog submits them
        // later from its own listener.
        content = etEvaluation.getText().toString().trim();
        rank = rbMyGradeScore.getRating();
        Logger.logDebug("mRank:" + rank);
        // 工长id
        foremanId = foreman.getForeman_id();
        // 工地id
        siteId = SiteHelper.getCurrentSite().getSite_id();
        // Reason ids are joined with commas in selection order, skipping empty ids. For example,
        // selecting ids 3 then 7 gives "3,7".
        reasonIdBuffer = new StringBuffer();
        if (selectedOptions != null) {
            if (selectedOptions.size() > 0) {
                for (EvaluationOption evaluationOption : selectedOptions) {
                    if (evaluationOption != null && !StringUtils3.isEmpty(evaluationOption.getReason_id())) {
                        if (!StringUtils3.isEmpty(reasonIdBuffer.toString())) {
                            reasonIdBuffer.append(",");
                        }
                        reasonIdBuffer.append(evaluationOption.getReason_id());
                    }
                }
            }
        } else {
            reasonIdBuffer.append("");
        }
        reasonId = (reasonIdBuffer.toString()) + "]";
        Logger.logDebug("mReasonId:" + reasonId);
        if (cbDiaryAsync.isChecked()) {
            asyncSiteId = "";
        } else {
            asyncSiteId = "";
        }
        // 提交时候拦截的评分
        if (StringUtils3.isEmpty(content)) {
            // Empty text never submits. Node key "5" gets the completion wording (type 5), other
            // nodes type 4. In both dialogs the left button resumes editing and the right button
            // finishes without submitting.
            if (!StringUtils3.isEmpty(nodeKey) && nodeKey.equals("5")) {
                showConfirmDialog(getStringRes(R.string.txt_complete_evaluation_submit_tips),
                        getStringRes(R.string.txt_continue_evaluation),
                        getStringRes(R.string.txt_next_time_evaluation), 5);
            } else {
                showConfirmDialog(getStringRes(R.string.txt_evaluation_submit_tips),
                        getStringRes(R.string.txt_continue_evaluation),
                        getStringRes(R.string.txt_next_time_evaluation), 4);
            }
        } else if (rank >= 5 && content.length() < 20) {
            // 给后台下发的Tips、LeftButton、RightButton必须有值才弹出对话框，没值就不弹出对话框（默认提交评价）
            if (!StringUtils3.isEmpty(tips) && !StringUtils3.isEmpty(leftButtonText) && !StringUtils3.isEmpty(rightButtonText)) {
                // A five-star rating with fewer than 20 characters shows the server-provided tip
                // dialog, whose right button (type 1) submits. For example, five stars with a
                // two-character comment triggers it, but only when all three tip texts were
                // loaded.
                showConfirmDialog(tips, leftButtonText, rightButtonText, 1);
            } else {
                submitEvaluationRequest(foremanId, siteId, reasonId.toString(), orderId,
                        content, rank, nodeId, asyncSiteId);
            }
        } else {
            // Any other non-empty comment is submitted immediately.
            submitEvaluationRequest(foremanId, siteId, reasonId
                    .toString(), orderId, content, rank, nodeId, asyncSiteId);
        }
    }

    /**
     * <b>方法名</b>：submitEvaluationRequest<br>
     * <b>功能说明</b>：提交评价请求 <br>
     */
    private void submitEvaluationRequest(String foreman_id, String site_id, String reason_id, final String order_id,
                                         String content, float rank, String node_id, String asyn_site_id) {
        // Caps the sent rank at 5. The rank is sent as text through string concatenation, for
        // example "4.0".
        rank = rank > 5 ? 5 : rank;
        Logger.logDebug("rank:" + rank);
        // 提交评分
        SubmitEvaluationRequest submitRequest = new SubmitEvaluationRequest(tag, foreman_id, site_id, order_id,
                reason_id, rank + "", node_id, content, asyn_site_id);
        submitRequest.setCallback(new JsonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (selectedOptions == null) {
                    selectedOptions = new ArrayList<>();
                }
                // This reads the field rank, not the capped parameter. A rating of 3 or less, or
                // any selected reason, shows the image dialog, and tapping the image reports an
                // event before handling the result. Other cases toast, notify the push receiver
                // and proceed at once.
                if (NewEvaluationActivityCopy.this.rank <= 3 || selectedOptions.size() > 0) {
                    final ImageDialog dialog = new ImageDialog(NewEvaluationActivityCopy.this, 798, 990);
                    dialog.setImageResource(R.drawable.commit_evaluation_img);
                    dialog.setOnImageClickListener(new ImageDialog.ImageClickListener() {

                        @Override
                        public void onImageClick() {
                            EventReporter.getInstance().reportEvent(tag, "badEvaluateAlert");
                            // 提交结果
                            handleSubmitResult(data);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    showToastMsg("");
                    JpushReceiver.onOrderEvaluated(NewEvaluationActivityCopy.this,orderId);
                    handleSubmitResult(data);
                }
            }

            @Override
            public void onFailure(int errorNo, String errorMsg) {
                // On failure the form stays intact, so the user can retry.
                showToastMsg(errorMsg);
            }

            @Override
            public void onStart() {
                super.onStart();
                Logger.logInfo("onStart");
                showWaitingDialog(getResources().getString(R.string.txt_on_waiting));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitingDialog();
            }
        });
        submitRequest.send();
    }

    /**
     * <b>方法名</b>：handleSubmitResult<br>
     * <b>功能说明</b>：处理提交评分的结果 <br>
     */
    private void handleSubmitResult(String data) {
        // Always broadcasts an order refresh and closes the order detail screen, whatever the
        // response body contains.
        BroadcastHelper.sendBroadcast(NewEvaluationActivityCopy.this, "action_order_refresh");
        ActivityStack.getInstance().finishActivity(NewOrderDetailActivity.class);
        try {
            // A non-empty url in the response opens a web page. Otherwise this screen finishes. A
            // body that is not valid JSON is logged and also finishes the screen.
            JSONObject object = new JSONObject(data);
            String title = object.optString("title");
            String url = object.optString("url");
            if (!StringUtils3.isEmpty(url)) {
                PageNavigator.openWebPage(this, url, "", title, "false", "true", "false", "", true);
            } else {
                NewEvaluationActivityCopy.this.finish();
            }
        } catch (Exception e) {
            ErrorLogger.log(this.tag, "3",this.tag + ":工长评价提交异常");
            NewEvaluationActivityCopy.this.finish();
        }
    }

    /**
     * 根据nodeKey确定评价节点
     */
    private void resolveNodeType() {
        // Measurement mode and an empty key each set nodeId without parsing. Otherwise
        // Integer.valueOf requires nodeKey to be numeric text, or it throws NumberFormatException.
        if (isMeasure) {
            nodeId = "";
        } else if (!StringUtils3.isEmpty(nodeKey)) {
            switch (Integer.valueOf(nodeKey)) {
                case 1:
                    nodeId = "";
                    break;
                case 2:
                    nodeId = "";
                    break;
                case 3:
                    nodeId = "";
                    break;
                case 4:
                    nodeId = "";
                    break;
                case 5:
                    nodeId = "";
                    break;
                default:
                    nodeId = "";
                    break;
            }
        } else {
            nodeId = "";
        }
    }

    /**
     * <b>方法名</b>：showConfirmDialog<br>
     * <b>功能说明</b>：弹出确认对话框，type决定右按钮的操作 <br>
     */
    private void showConfirmDialog(String content, final String btn_left, final String btn_rigth, final int type) {
        // Type codes drive the right button: 1 submits the stored evaluation, 2 dials the foreman,
        // and every other type (3, 4, 5) finishes the activity. Types 2 and 3 use a 16sp message,
        // the rest 14sp.
        final ConfirmDialogBuilder dialog = ConfirmDialogBuilder.create(this);
        dialog.setMessage(content);
        dialog.setMessageGravity(Gravity.CENTER);
        if (type == 2 || type == 3) {
            dialog.setMessageTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else {
            dialog.setMessageTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }

        // The left button only dismisses, whatever the type, so it always means staying on the
        // screen.
        dialog.setLeftButton(btn_left, new ClickListener(tag, "positive") {
            @Override
            public void onViewClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        dialog.setRightButton(btn_rigth, new ClickListener(tag, "negative") {
            @Override
            public void onViewClick(View view) {
                // 提交评分
                if (type == 1) {
                    // Reuses the values captured by the last submitEvaluation call, so the dialog
                    // submits exactly what was validated.
                    submitEvaluationRequest(foremanId, siteId,
                            reasonId.toString(), orderId,
                            NewEvaluationActivityCopy.this.content, rank, nodeId, asyncSiteId);
                } else {
                    if (type == 2) {
                        // 拨打电话
                        AppUtils.dialPhone(NewEvaluationActivityCopy.this, foreman.getMobile());
                    } else {
                        NewEvaluationActivityCopy.this.finish();
                    }
                }
                // Dismissed after the action. For finishing types the activity is already closing
                // when this runs.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Only the first back press (repeat count 0) is intercepted and consumed, showing the same
     * leave confirmation as the back arrow. Held-key repeats and all other keys go to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 点击返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showConfirmDialog(getStringRes(R.string.txt_evaluation_back_tips),
                    getStringRes(R.string.txt_no), getStringRes(R.string.txt_yes), 3);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
