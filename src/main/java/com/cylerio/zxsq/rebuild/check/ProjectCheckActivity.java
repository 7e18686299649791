/*
 * Shows the acceptance check for one construction stage of an order and lets the owner accept it,
 * reject it, file a complaint, view check images or call the foreman or supervisor. parseIntent
 * reads the order and node ids; initWidget titles the page from the node id; initData binds the
 * views and adapters; initListener creates the presenter and starts both loads. The presenter
 * answers through the ProjectCheckView callbacks: showProjectCheck stores the loaded ProjectCheck
 * and builds the header, tabs and bottom bar, and the accept, reject and complaint handlers and
 * getStageCode then read that stored object. pendingAction carries the accept or reject choice
 * across the extra-cost dialog, and request code 100 links the rejection page back to a reload in
 * onActivityResult.
 */
package com.cylerio.zxsq.rebuild.check;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cylerio.hz.R;

import com.cylerio.api.bean.foreman.QCInfo;
import com.cylerio.api.bean.order.EvaluationSuccessResult;
import com.cylerio.api.bean.order.ProjectCheck;
import com.cylerio.api.bean.order.ProjectCheckMaterial;
import com.cylerio.common.widget.linearlistview.LinearListView;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.http.bean.img.ImageOneBrowseInfo;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.ui.activity.complaint.ComplaintsListActivity;
import com.cylerio.zxsq.ui.activity.complaint.ComplaintsSucessActivity;
import com.cylerio.zxsq.ui.activity.engin.check.MainCheckActivity;
import com.cylerio.zxsq.ui.activity.engin.feemodify.FeeModifyActivity;
import com.cylerio.zxsq.ui.activity.img.ImageSimpleBrowseActivity;
import com.cylerio.zxsq.ui.activity.norder.NewEvaluationActivity;
import com.cylerio.zxsq.ui.activity.npay.CommonPayActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;
import com.cylerio.zxsq.widget.dialog.ActionSheetDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.PageNavigator;
import unnamed.ActivityStack;
import unnamed.AppConfigUtil;
import unnamed.BroadcastHelper;
import unnamed.CheckHistoryAdapter;
import unnamed.ConfirmDialog;
import unnamed.MaterialAdapter;
import unnamed.AppUtils;
import unnamed.ProjectCheckAdapter;
import unnamed.ProjectCheckContract;
import unnamed.ProjectCheckHeadAdapter;
import unnamed.ProjectCheckPresenter;
import unnamed.EventReporter;
import unnamed.StringUtils3;
import unnamed.ToastUtils;
import unnamed.WebTipsDialog;

/**
 * Registered as the image-click listener on both the check-list adapter and the materials adapter,
 * so a tap in either tab ends in onImageClick.
 */
public class ProjectCheckActivity extends CopyOfBaseActivity implements MaterialAdapter.OnImageClickListener,
        ProjectCheckContract.ProjectCheckView{

    private RadioButton constructionRadio;
    private View constructionLine;
    private RadioButton materialRadio;
    private View checkHistoryLine;
    private RadioButton checkHistoryRadio;
    private View materialLine;
    private LinearListView headList;
    private ProjectCheckHeadAdapter headAdapter;
    private LinearListView contentList;
    private ProjectCheckAdapter checkListAdapter;
    private MaterialAdapter materialAdapter;
    private CheckHistoryAdapter qcInfoAdapter;
    private CommonActionBar actionBar;
    private DataLoadingLayout loadingLayout;
    private DataLoadingLayout listLoadingLayout;
    private TextView singleTab;
    private View typeTabLayout;

    public final int tabMaterial = 1;
    public final int tabCheckHistory = 2;

    /**
     * Null until showProjectCheck runs; the accept, reject and complaint handlers and getStageCode
     * dereference it without a null check.
     */
    private ProjectCheck projectCheck;
    private ProjectCheckPresenter checkPresenter;

    private String orderId;
    private String nodeId;

    /**
     * -1 means no choice, 1 means accept and 2 means reject. The bottom buttons set it before
     * showMinorDialog, and that dialog's negative button reads it to carry on with the chosen
     * action.
     */
    private int pendingAction = -1;

    /**
     * Both phones start empty. observePhone is only set when a supervisor with a real id (not
     * empty and not "0") is present, and showContactDialog offers the supervisor item only when
     * this value is non-empty.
     */
    private String foremanPhone = "";
    private String observePhone = "";


    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // With no intent or no extras both ids stay null. initWidget maps a null node id to the
        // generic title, and getStageCode checks it with isEmpty.
        if(intent != null && intent.getExtras() != null){
            this.orderId = intent.getExtras().getString("order_id");
            this.nodeId = intent.getExtras().getString("node_id");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void initWidget() {
        actionBar = (CommonActionBar) findViewById(cn.jzvd.R.id.action_bar);
        actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The title depends on nodeId, so parseIntent must already have stored it when this runs.
        String title = "工地验收";
        // nodeId comes from the intent extras and can be null; a null id is treated as empty.
        // Unknown ids keep the generic title.
        switch (nodeId == null ? "" : nodeId){
            case "1":
                title = "开工阶段验收";
                break;
            case "2":
                title = "水电阶段验收";
                break;
            case "3":
                title = "泥木阶段验收";
                break;
            case "4":
                title = "油漆阶段验收";
                break;
            case "5":
                title = "竣工阶段验收";
                break;
            case "50":
                title = "施工阶段验收";
                break;
            default:break;
        }
        actionBar.setActionBarTitle(title);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventReporter.getInstance().reportEvent(pageName, "goBack");
    }

    @Override
    public void initData() {
        super.initData();
        constructionRadio = (RadioButton) findViewById(R.id.construction);
        constructionLine = findViewById(R.id.line_construction);
        materialRadio = (RadioButton) findViewById(R.id.material);
        materialLine = findViewById(R.id.line_material);
        checkHistoryRadio = (RadioButton) findViewById(R.id.check_history);
        checkHistoryLine = findViewById(R.id.line_check_history);
        singleTab = (TextView) findViewById(R.id.single_tab);
        typeTabLayout = findViewById(R.id.type_tab_layout);

        headList = (LinearListView) findViewById(R.id.head_list);
        // The header adapter is created and attached in one step and is filled later by
        // bindHeadSteps.
        headList.setAdapter(headAdapter = new ProjectCheckHeadAdapter(this));

        contentList = (LinearListView) findViewById(R.id.content_list);
        // The construction check list is the first adapter on contentList; the materials and
        // history adapters are only created here, and switchTab swaps them in.
        contentList.setAdapter(checkListAdapter = new ProjectCheckAdapter(this));
        materialAdapter = new MaterialAdapter(this);
        qcInfoAdapter = new CheckHistoryAdapter(this);

        // The construction tab starts out selected, so its indicator line gets the highlight
        // colour before the user picks any tab.
        constructionLine.setBackgroundColor(getResources().getColor(R.color.color_ff4646));
        loadingLayout = (DataLoadingLayout) findViewById(R.id.loadingLayout);
        listLoadingLayout = (DataLoadingLayout) findViewById(R.id.list_loading_layout);
        checkListAdapter.setListener(this);
        materialAdapter.setListener(this);
    }

    /**
     * Uses checkPresenter's view fields such as loadingLayout, so initData must have bound the
     * views first.
     */
    @Override
    public void initListener() {
        super.initListener();

        checkPresenter = new ProjectCheckPresenter(this);
        checkPresenter.loadProjectCheck();
        checkPresenter.loadProjectCheckMaterials();
        // Both loads start before the loading view is shown; showProjectCheck hides it, and
        // the failure callback replaces it with an error text.
        loadingLayout.showLoading();
        // Both arguments are ignored; the dialog always gets the same heading and loads the
        // configured tips page, so it opens each time this setup runs.
        showCheckTipsDialog("","");
    }

    @Override
    public void initListeners() {
        super.initListeners();

        constructionRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(0);
                // Hides any empty-list text left behind by the materials tab, because all three
                // tabs share listLoadingLayout.
                listLoadingLayout.hide();
            }
        });

        materialRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(1);
                // When the materials list is empty, the click reloads it and shows the empty text
                // right away; showMaterials hides that text once a non-empty list arrives.
                if(materialAdapter.getCount() == 0){
                    checkPresenter.loadProjectCheckMaterials();
                    listLoadingLayout.showErrorText("暂无材料清单");
                }
            }
        });

        checkHistoryRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(2);
                listLoadingLayout.hide();
            }
        });

        findViewById(R.id.complaint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The waiting dialog stays up until onFinish or showTip hides it.
                showLoadingDialog(ZxsqApplication.getInstance().getApplication().getString(R.string.txt_on_waiting));
                // getStageCode reads projectCheck, so this click needs the check data to have
                // loaded.
                checkPresenter.loadDisputeStatus(orderId,getStageCode());
                EventReporter.getInstance().reportEvent(pageName, "complaintButtonClick");
            }
        });

        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A check cost of zero or less skips the dialog and goes straight to the rejection
                // page; any positive cost, for example 150, records action 2 and asks about the
                // extra cost first.
                if(projectCheck.getCheck_cost() <= 0){
                    openUnqualifiedPage();
                }else{
                    pendingAction = 2;
                    showMinorDialog();
                }
                EventReporter.getInstance().reportEvent(pageName, "disAccept");
            }
        });

        findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same split as the reject button: a cost of zero or less accepts at once, a
                // positive cost records action 1 and shows the extra-cost dialog.
                if(projectCheck.getCheck_cost() <= 0){
                    acceptCheck();
                }else{
                    pendingAction = 1;
                    showMinorDialog();
                }
                EventReporter.getInstance().reportEvent(pageName, "accept");
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_project_check;
    }

    /**
     * Index 0 is the construction list, 1 the materials and 2 the history. Only the selected tab's
     * line gets the highlight colour and the others are set to 0. An index outside 0 to 2, for
     * example 5, clears all three lines but leaves the current adapter in place.
     */
    public void switchTab(int index){
        constructionLine.setBackgroundColor(index == 0 ? getResources().getColor(R.color.color_ff4646) : 0);
        materialLine.setBackgroundColor(index == 1 ? getResources().getColor(R.color.color_ff4646) : 0);
        checkHistoryLine.setBackgroundColor(index == 2 ? getResources().getColor(R.color.color_ff4646) : 0);

        switch (index){
            case 0:contentList.setAdapter(checkListAdapter);
                break;
            case 1:contentList.setAdapter(materialAdapter);
                break;
            case 2:contentList.setAdapter(qcInfoAdapter);
                break;
            default:break;
        }
    }

    @Override
    public void showError(String msg) {

    }

    private void openUnqualifiedPage(){
        Bundle bundle = new Bundle();
        bundle.putString("order_id", orderId);
        bundle.putString("node_id", nodeId);
        // Request code 100 is the one onActivityResult checks before it reloads the page after a
        // rejection.
        PageNavigator.startActivity(this, UnqualifiedActivity.class, bundle, 100);
    }

    private void acceptCheck(){
        showLoadingDialog("请稍后...");
        // Accepting sends the stage acceptance with an empty cause; the result arrives in
        // showEvaluation or showTip.
        checkPresenter.submitDispute(orderId, nodeId,"");
    }

    /**
     * Shows the dialog before setting its heading and URL, so the content fills in while it is
     * already visible.
     */
    private void showCheckTipsDialog(String message,String content) {
        WebTipsDialog dialog = new WebTipsDialog(this);
        dialog.show();
        dialog.setMessage("筑家提醒您");
        dialog.loadUrl(AppConfigUtil.getTipsUrl());
    }

    /**
     * The foreman item is added even when foremanPhone is still empty, while the supervisor item
     * depends on observePhone.
     */
    private void showContactDialog(){
        ActionSheetDialog dialog = new ActionSheetDialog(this);

        dialog.addSheetItem("联系工长", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int which) {
                showCallDialog(foremanPhone);
                EventReporter.getInstance().reportEvent(pageName, "callForeman");
            }
        });

        if(!StringUtils3.isEmpty(observePhone)){
            dialog.addSheetItem("联系监理", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnItemClickListener() {
                @Override
                public void onItemClick(int which) {
                    showCallDialog(observePhone);
                    EventReporter.getInstance().reportEvent(pageName, "callObserve");
                }
            });
        }
        dialog.build().showSheet();
    }

    /**
     * Nothing is dialled unless the user confirms; either button closes the dialog.
     */
    private void showCallDialog(final String phone){
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage("是否确认电话联系？");
        dialog.setMessageGravity(Gravity.CENTER);
        dialog.setPositiveButton(R.string.sure, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.dialPhone(ProjectCheckActivity.this,phone);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showMinorDialog(){
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(R.string.check_minor_hint);
        dialog.setMessageTextSize(2, 14.0f);
        // Touching outside cannot dismiss the dialog, so the user has to pick a button and the
        // pending accept or reject is either continued or dropped.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setPositiveButton(getResources().getString(R.string.check_minor_sure),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Choosing to adjust the fee opens the fee page without a result code and
                        // does not run the pending action; pendingAction keeps its value until the
                        // next button press overwrites it.
                        Bundle bundle = new Bundle();
                        bundle.putString("order_id", orderId);
                        bundle.putString("node_id", nodeId);
                        PageNavigator.startActivity(ProjectCheckActivity.this, FeeModifyActivity.class, bundle, false);
                        dialog.dismiss();
                    }
                });
        dialog.setNegativeButton(getResources().getString(R.string.check_minor_cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Declining the fee change resumes whatever the bottom button asked for: 1
                        // accepts, 2 opens the rejection page, and any other value does nothing.
                        if (pendingAction == 1) {
                            acceptCheck();
                        } else if (pendingAction == 2) {
                            openUnqualifiedPage();
                        }
                    }
                });
        dialog.show();
    }

    /**
     * Hands the order id from the intent to the contract under this method name.
     */
    @Override
    public String getProjectName() {
        return this.orderId;
    }

    /**
     * Hands the node id from the intent to the contract under this method name.
     */
    @Override
    public String getProjectId() {
        return this.nodeId;
    }

    @Override
    public void showProjectCheck(ProjectCheck projectCheck) {
        this.projectCheck = projectCheck;
        bindHeadSteps();
        bindCheckList();
        bindCheckHistory();
        updateBottomLayout();

        // A null foreman, which bindHeadSteps also allows, leaves the foreman phone empty.
        foremanPhone = projectCheck.getForeman() == null ? "" : projectCheck.getForeman().getMobile();

        if(projectCheck.getObserve() != null && !StringUtils3.isEmpty(projectCheck.getObserve().getObserve_id()) && !"0".equals(projectCheck.getObserve().getObserve_id())){
            observePhone = projectCheck.getObserve().getMobile();
        }
        // The construction tab always counts. The materials tab adds one when getMaterial() is 1,
        // and a missing supervisor name removes the history tab. For example, materials on with a
        // supervisor gives 3; materials off without a supervisor gives 1.
        int tabCount = 2;
        if(projectCheck.getMaterial() == 1){
            tabCount = 3;
        }else{
            materialRadio.setVisibility(View.GONE);
            materialLine.setVisibility(View.GONE);
        }

        if(projectCheck.getJl_check_info() == null || StringUtils3.isEmpty(projectCheck.getJl_check_info().getJl_name())){
            checkHistoryRadio.setVisibility(View.GONE);
            checkHistoryLine.setVisibility(View.GONE);
            tabCount--;
        }

        // With only one tab left, the construction button is styled as a plain left-aligned grey
        // label and its indicator line is hidden.
        if(tabCount == 1){
            constructionRadio.setGravity(Gravity.LEFT);
            constructionRadio.setTextColor(getResources().getColor(R.color.color_999999));
            constructionLine.setVisibility(View.GONE);
        }

        // The tab row is shown and the single-tab label hidden whatever the tab count is.
        typeTabLayout.setVisibility(View.VISIBLE);
        singleTab.setVisibility(View.INVISIBLE);

        ((RadioGroup)checkHistoryRadio.getParent()).setWeightSum(tabCount);
        ((LinearLayout)checkHistoryLine.getParent()).setWeightSum(tabCount);

        // The phone button is only added after the data arrives, because the numbers it offers
        // come from this load.
        actionBar.setRightImgBtnOneWithListener(R.drawable.icon_phone_call, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContactDialog();
            }
        });

        // Ends the full-page loading started in initListener or onActivityResult.
        loadingLayout.hide();
    }

    private void updateBottomLayout() {
        // getStage() must not be null here. The accept/reject bar shows only when allow_check is
        // 1.
        if(projectCheck.getStage().getAllow_check() != 1){
            findViewById(R.id.bottom_layout).setVisibility(View.GONE);
        }else{
            findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
        }

        if(projectCheck.getDispute() == 1){
            findViewById(R.id.complaint).setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the complaint button's space in the layout when
            // complaints are not allowed.
            findViewById(R.id.complaint).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds up to four header rows in a fixed order: foreman, supervisor, platform quality check,
     * then owner. Each row shows green "#11a631" when its party is done and "#333333" while
     * waiting.
     */
    private void bindHeadSteps(){
        List<ProjectCheckHeadAdapter.StepItem> items = new ArrayList<>();

        ProjectCheck.Foreman foreman = projectCheck.getForeman();
        // The foreman row needs a foreman with a non-empty id; is_post 1 marks the acceptance as
        // submitted.
        if(foreman != null && !StringUtils3.isEmpty(foreman.getForeman_id())){
            String acceptTip = foreman.getIs_post() == 1 ? "提交验收" : "待发起验收";
            String color = foreman.getIs_post() == 1 ? "#11a631" : "#333333";
            items.add(new ProjectCheckHeadAdapter.StepItem(foreman.getAvatar(),String.format("工长·%s",foreman.getName())
                    ,foreman.getValid_time(),acceptTip,color));
        }

        ProjectCheck.Observe observe = projectCheck.getObserve();
        // A supervisor id of "0" is treated the same as no supervisor, matching the check in
        // showProjectCheck.
        if(observe != null && !StringUtils3.isEmpty(observe.getObserve_id()) && !"0".equals(observe.getObserve_id())){
            String acceptTip = observe.getIs_check() == 1 ? "验收通过" : "待验收";
            String color = observe.getIs_check() == 1 ? "#11a631" : "#333333";
            items.add(new ProjectCheckHeadAdapter.StepItem(observe.getAvatar(),String.format("监理·%s",observe.getName())
                    ,observe.getValid_time(),acceptTip,color));
        }

        ProjectCheck.Hz hz = projectCheck.getHz();
        // The quality-check row needs only a non-null object and has no avatar; its state comes
        // from is_check.
        if(hz != null){
            String acceptTip = hz.getIs_check() == 1 ? "验收通过" : "待验收";
            String color = hz.getIs_check() == 1 ? "#11a631" : "#333333";
            items.add(new ProjectCheckHeadAdapter.StepItem("","筑家·质检",hz.getValid_time()
                    ,acceptTip,color));
        }

        ProjectCheck.User user = projectCheck.getUser();
        if(user != null && !StringUtils3.isEmpty(user.getUser_id())){
            // The owner's state comes from the stage status rather than from the user object:
            // status "3" counts as passed and any other value, for example "2", as waiting.
            String acceptTip = "3".equals(projectCheck.getStage().getStatus())? "验收通过" : "待验收";
            String color = "3".equals(projectCheck.getStage().getStatus())? "#11a631" : "#333333";

            items.add(new ProjectCheckHeadAdapter.StepItem(user.getAvatar(),String.format("业主·%s",user.getName())
                    ,user.getValid_time(),acceptTip,color));
        }

        headAdapter.setItems(items);
    }

    private void bindCheckList(){
        // The check list is passed to the adapter as it comes; an empty list simply shows no rows.
        checkListAdapter.setItems(projectCheck.getCheck_list());
    }

    private void bindCheckHistory(){
        List<QCInfo> qcInfos = new ArrayList<>();
        // The history list holds at most the one supervisor record. Without a supervisor name the
        // tab is hidden here, and again in showProjectCheck.
        if(projectCheck.getJl_check_info() != null && !StringUtils3.isEmpty(projectCheck.getJl_check_info().getJl_name())){
            qcInfos.add(projectCheck.getJl_check_info());
            // setItems is only called when the record exists, so on a reload without a supervisor
            // the adapter keeps its earlier items while the tab is hidden.
            qcInfoAdapter.setItems(qcInfos);
        }else{
            checkHistoryLine.setVisibility(View.GONE);
            checkHistoryRadio.setVisibility(View.GONE);
        }
    }

    @Override
    public void setDialogMessageForPage(String msg) {
        // Replaces the page with the error text. The reload click restarts both loads and hides
        // the layout instead of showing a spinner, so the page stays blank until showProjectCheck
        // or another error arrives.
        loadingLayout.showErrorText(msg);
        loadingLayout.setOnReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPresenter.loadProjectCheck();
                checkPresenter.loadProjectCheckMaterials();
                loadingLayout.hide();
            }
        });
    }

    @Override
    public void showMaterials(List<ProjectCheckMaterial> materials) {
        materialAdapter.setItems(materials);
        // A null or empty list leaves listLoadingLayout as it is, so the empty text shown from the
        // materials tab stays in place.
        if(materials != null && materials.size() > 0){
            listLoadingLayout.hide();
        }
    }

    @Override
    public void showDialog(String orderId, String nodeId) {
        Bundle bundle = new Bundle();
        // The complaint list receives the node under "dispute_node_id", unlike the "node_id" key
        // used by the other pages.
        bundle.putString("dispute_node_id", nodeId);
        bundle.putString("order_id", orderId);
        PageNavigator.startActivity(this, ComplaintsListActivity.class, bundle, -1);
    }

    @Override
    public void showConfirm(String complaintQuestion, String complaintType) {
        Bundle bundle = new Bundle();
        // Passes the complaint question and reason names on to the success page; -1 means no
        // result is expected.
        bundle.putString("complaints_question_name", complaintQuestion);
        bundle.putString("complaints_reason_name", complaintType);
        PageNavigator.startActivity(this, ComplaintsSucessActivity.class, bundle, -1);
    }

    @Override
    public void onFinish() {
        // Hides the waiting dialog opened by the complaint or accept paths.
        hideLoadingDialog();
    }

    @Override
    public void showEvaluation(EvaluationSuccessResult result) {
        hideLoadingDialog();
        ToastUtils.showCenterText("验收成功");
        // Both refresh broadcasts go out whichever branch follows.
        BroadcastHelper.sendBroadcast(this, "action_order_refresh");
        BroadcastHelper.sendBroadcast(this, "action_refresh_order_detail");
        // Payment is next only when type is "1" and financeId, payStage and lastNode are all
        // non-empty. For example, type "1" with an empty lastNode falls through to the evaluation
        // page.
        if(result != null && !StringUtils3.isEmpty(result.type) && result.type.equals("1")
                && !StringUtils3.isEmpty(result.financeId) && !StringUtils3.isEmpty(result.payStage)
                && !StringUtils3.isEmpty(result.lastNode)) {
            // On the payment branch this activity and the check list stay on the stack.
            CommonPayActivity.launch(this, result.financeId, 0, orderId, null);
        } else {
            // Closes this page and the main check page from the activity stack before the
            // evaluation page opens, so going back does not return to a stage that is already
            // accepted.
            ActivityStack.getInstance().finishActivity(ProjectCheckActivity.class);
            ActivityStack.getInstance().finishActivity(MainCheckActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("order_id", orderId);
            bundle.putString("node_id", nodeId);
            bundle.putBoolean("is_measure", false);
            PageNavigator.startActivity(this, NewEvaluationActivity.class, bundle, true);
        }

    }

    @Override
    public void showTip(String msg) {
        hideLoadingDialog();
        ToastUtils.showCenterText(msg);
    }

    @Override
    public void onImageClick(ArrayList<ImageOneBrowseInfo> imgs, int index) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("imagebrowse", imgs);
        bundle.putInt("position", index);
        // The same index is sent as both the starting position and the clicked position.
        bundle.putInt("click_position", index);
        bundle.putBoolean("show_image", true);

        PageNavigator.startActivity(this, ImageSimpleBrowseActivity.class, bundle, -1);
        EventReporter.getInstance().reportEvent(pageName, "clickCheckImage");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the rejection page, request 100, reloads the data and
        // shows the full-page spinner; other results are ignored.
        if(requestCode == 100 && resultCode == RESULT_OK){
            checkPresenter.loadProjectCheckMaterials();
            checkPresenter.loadProjectCheck();
            loadingLayout.showLoading();
            // Lets the order list and order detail pages refresh after the rejection.
            BroadcastHelper.sendBroadcast(this, "action_refresh_order_detail");
            BroadcastHelper.sendBroadcast(this, "action_order_refresh");
        }
    }

    // Maps the current node to the stage code sent with a dispute request
    public String getStageCode(){
        // An order status of 33 or less always gives "1" whatever the node. For example, status 30
        // with node "3" gives "1", while status 40 with node "3" gives "20".
        String s = "1";
        if(projectCheck.getOrder().getStatus() <= 33){
            s = "1";
        }else if(!StringUtils3.isEmpty(nodeId)){
            // Node "1" to "5" map to stage codes that step by 6 (8, 14, 20, 26, 32); any other
            // node, including "50", falls back to "1". This reads projectCheck, so it throws if
            // called before showProjectCheck has run.
            switch (nodeId){
                case "1":s="8";
                    break;
                case "2":s="14";
                    break;
                case "3":s="20";
                    break;
                case "4":s="26";
                    break;
                case "5":s="32";
                    break;
                default:s="1";break;
            }
        }
        return s;
    }
}
