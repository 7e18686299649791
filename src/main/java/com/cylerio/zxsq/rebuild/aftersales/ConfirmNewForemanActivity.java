package com.cylerio.zxsq.rebuild.aftersales;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.order.ChangeForemanDetail;
import com.cylerio.common.widget.linearlistview.LinearListView;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import unnamed.BaseClickListener;
import unnamed.ChangeForemanCommentAdapter;
import unnamed.ChangeForemanContract;
import unnamed.ChangeForemanPresenter;
import unnamed.GlideUtils;
import unnamed.ImageLoadOptions;
import unnamed.LoadingController;
import unnamed.MessageDialog2;
import unnamed.PageNavigator;
import unnamed.StringUtils3;

public class ConfirmNewForemanActivity extends CopyOfBaseActivity implements ChangeForemanContract.ChangeForemanView {

    private CommonActionBar actionBar;
    private TextView notAgreeButton;
    private TextView agreeButton;
    private TextView changeForemanName;

    private ImageView headImage;
    private TextView foremanName;
    private TextView rankLevel;
    private TextView caseNum;
    private TextView workAge;
    private TextView preNum;
    private TextView foremanScore;
    private TextView foremanArea;
    private TextView teamNum;
    private TextView province;
    private TextView experience;
    private LinearListView listView;
    private ChangeForemanCommentAdapter commentAdapter;

    private String afterServerId;
    private String orderId;
    private String mobile;
    private ChangeForemanPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        if (intent != null) {
            afterServerId = intent.getStringExtra("after_server_id");
            orderId = intent.getStringExtra("order_id");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_confirm_new_foreman;
    }

    @Override
    public void initView() {
        super.initView();
        actionBar = findViewById(R.id.action_bar);
        actionBar.setActionBarTitle(R.string.confirm_foreman_title);
        // Both screens read this layout; initView runs before initData, so actionBar exists by the
        // time onDetailLoaded may retitle it.
        actionBar.setLeftButton(R.drawable.global_back_selector, new BaseClickListener(pageName,"goBack") {
            @Override
            public void handleClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        listView = findViewById(R.id.linear_list_view);
        listView.setAdapter(commentAdapter = new ChangeForemanCommentAdapter());

        changeForemanName = findViewById(R.id.tv_change_foreman_name);
        headImage = findViewById(R.id.head_image);
        foremanName = findViewById(R.id.tv_foreman_name);
        rankLevel = findViewById(R.id.rank_tv);
        caseNum = findViewById(R.id.case_num_tv);
        workAge = findViewById(R.id.work_age_tv);
        preNum = findViewById(R.id.pre_num_tv);
        foremanScore = findViewById(R.id.foreman_score_tv);
        foremanArea = findViewById(R.id.tv_foreman_area);
        teamNum = findViewById(R.id.tv_foreman_team_num);
        province = findViewById(R.id.tv_foreman_province);
        experience = findViewById(R.id.tv_foreman_experience);
        notAgreeButton = findViewById(R.id.not_agree_btn);
        agreeButton = findViewById(R.id.agree_btn);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        changeForemanName.setOnClickListener(new BaseClickListener(pageName, "callForeman") {
            @Override
            public void handleClick(View v) {
                callForeman();
            }
        });
        notAgreeButton.setOnClickListener(new BaseClickListener(pageName,"notChangeForeman") {
            @Override
            public void handleClick(View v) {
                showNotAgreeDialog();
            }
        });
        agreeButton.setOnClickListener(new BaseClickListener(pageName,"changeForeman") {
            @Override
            public void handleClick(View v) {
                showAgreeDialog();
            }
        });
    }

    @Override
    public void initListener() {
        super.initListener();
        DataLoadingLayout loadingLayout = findViewById(R.id.page_load);
        LoadingController controller = new LoadingController(loadingLayout) {
            @Override
            public boolean hasData() {
                // Returns true when no mobile is known yet. The name says hasData but the value is
                // the reverse, so the controller's empty/loaded state depends on mobile staying
                // null until onDetailLoaded sets it.
                return StringUtils3.isEmpty(mobile);
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }
        };
        // The presenter is built here rather than in initData, so it is null until initListener
        // runs. The agree/not-agree dialogs call it and must only be reachable after this point.
        presenter = new ChangeForemanPresenter(this, controller);
        // afterServerId comes from parseIntent and may be null if the extra was absent; it is
        // passed on unchanged.
        presenter.loadForemanDetail(afterServerId);
    }

    private void callForeman() {
        // mobile stays null when the detail has not loaded or carried no phone; callForeman
        // receives that null as it stands.
        PageNavigator.callForeman(this, mobile, orderId, "0");
    }

    private void showNotAgreeDialog() {
        final MessageDialog2 dialog = new MessageDialog2(this);
        dialog.setMessage(R.string.confirm_foreman_not_agree_hint);
        dialog.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The dialog is dismissed after the request is sent, not after it returns. The
                // result arrives later through onCancelled or onCancelFailed.
                presenter.cancelForeman(afterServerId);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
    }

    private void showAgreeDialog() {
        final MessageDialog2 dialog = new MessageDialog2(this);
        dialog.setMessage(R.string.confirm_foreman_agree_hint);
        dialog.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The outcome comes back through setDialogMessageForPage or onConfirmFailed. Both
                // close or report independently of this dialog.
                presenter.confirmForeman(afterServerId);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
    }

    /**
     * Each field is shown only when non-empty, otherwise its view (and sometimes its divider or
     * row) is hidden. A blank value never leaves an empty label behind.
     */
    @Override
    public void onDetailLoaded(ChangeForemanDetail detail) {
        // An empty mobile keeps the previous value, so a reload with no phone does not clear a
        // known number.
        if (!StringUtils3.isEmpty(detail.getMobile())) {
            this.mobile = detail.getMobile();
        }

        if (!StringUtils3.isEmpty(detail.getReal_name())) {
            // The name is shown only when present; otherwise the header keeps its layout text and
            // stays visible.
            changeForemanName.setText(String.format(getResources().getString(R.string.confirm_change_foreman_hint), detail.getReal_name()));
        }
        if (!StringUtils3.isEmpty(detail.getAvatar_img())) {
            GlideUtils.loadImage(headImage, this, detail.getAvatar_img(), ImageLoadOptions.Companion.getHeaderOptions());
        }
        if (!StringUtils3.isEmpty(detail.getReal_name())) {
            foremanName.setText(detail.getReal_name());
        } else {
            foremanName.setVisibility(View.GONE);
        }
        if (!StringUtils3.isEmpty(detail.getRank_level_text())) {
            rankLevel.setText(detail.getRank_level_text());
        } else {
            rankLevel.setVisibility(View.GONE);
        }

        if (!StringUtils3.isEmpty(detail.getCase_num())) {
            caseNum.setText(Html.fromHtml("<font color='#ffA300' >" + detail.getCase_num() + "</font>" + getString(R.string.case_num)));
        } else {
            caseNum.setVisibility(View.GONE);
            // Each stat hides its own divider. Hiding line1 with case count assumes line1 sits
            // beside that stat.
            findViewById(R.id.line1).setVisibility(View.GONE);
        }
        if (!StringUtils3.isEmpty(detail.getWork_age())) {
            workAge.setText(Html.fromHtml("<font color='#ffA300' >" + detail.getWork_age() + "</font>" + getString(R.string.work_age)));
        } else {
            workAge.setVisibility(View.GONE);
            findViewById(R.id.line2).setVisibility(View.GONE);
        }
        if (!StringUtils3.isEmpty(detail.getPrenum())) {
            preNum.setText(Html.fromHtml("<font color='#ffA300' >" + detail.getPrenum() + "</font>" + getString(R.string.pre_num)));
        } else {
            preNum.setVisibility(View.GONE);
            // line2 is hidden by either work age or prenum being empty, so the divider shows only
            // when both are present.
            findViewById(R.id.line2).setVisibility(View.GONE);
        }

        if (!StringUtils3.isEmpty(detail.getScore())) {
            foremanScore.setText(Html.fromHtml(getString(R.string.confirm_change_foreman_score) + "<font color='#ff4646' >" + detail.getScore() + "</font>"));
        } else {
            foremanScore.setVisibility(View.GONE);
        }
        if (!StringUtils3.isEmpty(detail.getSite_name())) {
            foremanArea.setText(detail.getSite_name());
        } else {
            findViewById(R.id.site_layout).setVisibility(View.GONE);
        }

        if (!StringUtils3.isEmpty(detail.getWorker_num())) {
            teamNum.setText(String.format("%s人", detail.getWorker_num()));
        } else {
            findViewById(R.id.worker_layout).setVisibility(View.GONE);
        }
        // Origin is shown only when both province and city are present, formatted as "province
        // city".
        if (!StringUtils3.isEmpty(detail.getOrigo_city()) && !StringUtils3.isEmpty(detail.getOrigo_province())) {
            province.setText(String.format("%s %s", detail.getOrigo_province(), detail.getOrigo_city()));
        } else {
            findViewById(R.id.origo_layout).setVisibility(View.GONE);
        }
        if (!StringUtils3.isEmpty(detail.getExperience())) {
            experience.setText(detail.getExperience());
        } else {
            findViewById(R.id.ll_head_experience).setVisibility(View.GONE);
        }
        if (detail.getComment() != null) {
            // An empty list is still handed to the adapter before the section is hidden, so stale
            // comments are replaced.
            commentAdapter.setComments(detail.getComment());

            if (detail.getComment().size() < 1) {
                findViewById(R.id.comment_layout).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.comment_layout).setVisibility(View.GONE);
        }
        // Only state 1 shows the agree/disagree buttons and the confirm title. Any other value
        // hides them, leaving a read-only view.
        if (detail.getBtnState() == 1) {
            findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
            actionBar.setActionBarTitle("确认新工长");
        } else {
            findViewById(R.id.bottom_layout).setVisibility(View.GONE);
        }

    }

    @Override
    public void onDetailFailed(int errorNo, String msg) {
        showMessage(msg);
    }

    /**
     * Closes the page with RESULT_OK so the caller can refresh.
     */
    @Override
    public void setDialogMessageForPage(String msg) {
        showMessage(msg);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCancelFailed(int errorNo, String msg) {
        // Failures with no message are silent; the page stays open for retry.
        if(!StringUtils3.isEmpty(msg)){
            showMessage(msg);
        }
    }


    @Override
    public void onCancelled(String msg) {
        showMessage(msg);

        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onConfirmFailed(int errorNo, String msg) {
        if(!StringUtils3.isEmpty(msg)){
            showMessage(msg);
        }
    }
}
