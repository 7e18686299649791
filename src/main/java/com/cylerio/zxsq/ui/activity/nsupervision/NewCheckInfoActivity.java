/*
 * Shows the acceptance details of one stage of an order and lets the user pass or fail that
 * acceptance. The intent extras give the order, stage and node ids. The node id picks the page id,
 * the title and the category, while the stage id drives the detail request and both decision
 * requests. The detail response is handed to NewCheckInfoFragment, the only fragment placed in the
 * container. Pass and fail each go through a confirm dialog and then a server call; on success
 * both send order refresh broadcasts and close NewOrderDetailActivity, after which a pass opens
 * NewEvaluationActivity and a fail just closes this screen.
 */
package com.cylerio.zxsq.ui.activity.nsupervision;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.order.check.NewCheckInfo;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.BaseFragmentActivity;
import com.cylerio.zxsq.ui.activity.norder.MyOrderActivity;
import com.cylerio.zxsq.ui.activity.norder.NewEvaluationActivity;
import com.cylerio.zxsq.ui.activity.norder.NewOrderDetailActivity;
import com.cylerio.zxsq.ui.fragment.nsupervision.NewCheckInfoFragment;
import com.cylerio.zxsq.ui.fragment.zxbd.ZxbdListFragment;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.text.DecimalFormat;

import unnamed.PageNavigator;
import unnamed.ApiCallback;
import unnamed.BroadcastHelper;
import unnamed.AppPrefs;
import unnamed.ConfirmDialog;
import unnamed.DialogButtonListener;
import unnamed.AppUtils;
import unnamed.StringUtils3;
import unnamed.ActivityStack;
import unnamed.ApiManager;

/**
 * 验收详情
 */
public class NewCheckInfoActivity extends BaseFragmentActivity {

    private CommonActionBar actionBar;
    private Drawable triangleDrawable;
    private FragmentManager fragmentManager;
    // 整个验收的界面
    private NewCheckInfoFragment checkInfoFragment;
    private ZxbdListFragment listFragment;

    // 订单Id
    private String orderId;

    // 订单的阶段ID
    private String stageId;
    // 环节Id
    private String nodeId;
    /**
     * Code string derived from nodeId by initCategory and handed to listFragment.
     */
    private String category;

    // 总评分格式
    private DecimalFormat scoreFormat;

    // 返回时是否跳转到我的订单
    private boolean evaluationJump = false;

    private LinearLayout bottomLayout;
    /**
     * Static, so the value parsed last is shared by every instance of this activity; when true the
     * pass and fail buttons are hidden.
     */
    public static boolean isHistory;
    private DataLoadingLayout loadingLayout;

    /**
     * Holds the open confirm dialog; showConfirmDialog replaces it on every call, and each of its
     * buttons dismisses it and resets the field to null.
     */
    private ConfirmDialog confirmDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_info);

        initActionBar();

        mapNodeToCode();

        initCategory();

        initViews();
        initFragments();
        loadCheckInfo();
        // 记录该环节已进入验收
        AppPrefs.getInstance().putBoolean(nodeId, true);
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        orderId = getIntent().getStringExtra("order_id");
        stageId = getIntent().getStringExtra("stage_id");
        nodeId = getIntent().getStringExtra("node_id");
        evaluationJump = getIntent().getBooleanExtra("evalution_jump", false);

        isHistory = getIntent().getBooleanExtra("is_history", false);
        // The node id is mapped here and again in onCreate; both calls give the same inherited
        // pageId for the same id.
        mapNodeToCode();
    }

    /**
     * Maps the node id to the page id.
     */
    private void mapNodeToCode() {
        // Integer.valueOf throws NumberFormatException for a null or non-numeric nodeId, so the
        // extra must be a decimal integer. Values 1 to 5 each get their own page id, and anything
        // else, such as 0 or 6, falls back to the id used for 1.
        switch (Integer.valueOf(nodeId)) {
            case 1:
                pageId = 200018;
                break;
            case 2:
                pageId = 200020;
                break;
            case 3:
                pageId = 200022;
                break;
            case 4:
                pageId = 200024;
                break;
            case 5:
                pageId = 200026;
                break;
            default:
                pageId = 200018;//默认
                break;
        }
    }


    private void initActionBar() {
        actionBar = (CommonActionBar) findViewById(R.id.action_bar);
        // The title is the node name from AppUtils followed by the acceptance suffix.
        String title = AppUtils.getZxNodeName(nodeId);
        actionBar.setActionBarTitle(title + "验收");
        actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector, new DialogButtonListener(pageName, "back") {
            @Override
            public void handleClick(View view) {
                // When the screen was opened with evaluationJump, leaving goes to MyOrderActivity
                // instead of simply finishing; onBackPressed makes the same choice.
                if (evaluationJump) {
                    PageNavigator.startActivity(NewCheckInfoActivity.this, MyOrderActivity.class,
                            true);
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (evaluationJump) {
            PageNavigator.startActivity(NewCheckInfoActivity.this, MyOrderActivity.class,
                    true);
        } else {
            finish();
        }
    }

    /**
     * 初始化流程 的 类型
     */
    private void initCategory() {
        category = AppUtils.normalizeCodeToString(nodeId);
    }

    private void initViews() {
        loadingLayout = (DataLoadingLayout) findViewById(R.id.loading_container);

        // A Drawable draws into its bounds, which start empty, so they are set to its minimum size
        // here.
        triangleDrawable = getResources().getDrawable(R.drawable.icon_order_triangle);
        triangleDrawable.setBounds(0, 0, triangleDrawable.getMinimumWidth(), triangleDrawable.getMinimumHeight());

        bottomLayout = (LinearLayout) findViewById(R.id.lin_bottom);

        // 验收通过的按钮的点击事件
        findViewById(R.id.btn_ok).setOnClickListener(new DialogButtonListener(pageName, "btn_ok") {
            @Override
            public void handleClick(View view) {
                // Type 1 makes showConfirmDialog run onCheckPassed; the request only starts after
                // the user confirms.
                showConfirmDialog(R.string.txt_check_ok, R.string.ensure, R.string.txt_cancel, 1);
            }
        });
        // 验收不通过的按钮的点击事件
        findViewById(R.id.btn_no_ok).setOnClickListener(new DialogButtonListener(pageName, "btn_no_ok") {
            @Override
            public void handleClick(View view) {
                // Any type other than 1, here 2, makes showConfirmDialog run onCheckFailed.
                showConfirmDialog(R.string.txt_check_not_ok, R.string.ensure, R.string.txt_cancel, 2);
            }
        });

        // History views are read-only: the decision buttons are hidden, although their listeners
        // stay attached.
        if (isHistory) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initFragments() {
        fragmentManager = getSupportFragmentManager();
        // 添加整个验收记录的 Fragment
        checkInfoFragment = new NewCheckInfoFragment();
        // Only checkInfoFragment is added to fl_main_container; listFragment is created and given
        // the category derived from nodeId.
        listFragment = new ZxbdListFragment();
        listFragment.setCategory(category);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fl_main_container, checkInfoFragment);
        // commitAllowingStateLoss does not throw if the activity state has already been saved, at
        // the cost that the add can be lost when the state is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 加载验收的详细信息
     */
    private void loadCheckInfo() {
        // The loading state stays until one of the three callbacks below replaces it.
        loadingLayout.showLoading();
        ApiManager.getInstance().getOrderApi().getCheckInfo(stageId)
                .enqueue(new ApiCallback<BaseResponse<NewCheckInfo>>() {
                    @Override
                    public void onSuccess(BaseResponse<NewCheckInfo> response) {
                        loadingLayout.hide();
                        NewCheckInfo data = response.data;
                        // A successful response with no data shows the empty state, and the
                        // fragment gets nothing.
                        if (data != null) {
                            // 显示验收详细的界面
                            showCheckInfo(data);
                        } else {
                            loadingLayout.showEmptyState();
                        }
                    }

                    @Override
                    public void onError(int code, BaseResponse<NewCheckInfo> response) {
                        // Server errors show the response message, while transport failures show
                        // the exception message.
                        loadingLayout.showErrorText(response.getMsg());
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        loadingLayout.showErrorText(e.getMessage());
                    }
                });
    }


    /**
     * 显示验收详细的界面
     *
     * @param checkInfo 数据
     */
    private void showCheckInfo(NewCheckInfo checkInfo) {
        // A null checkInfo skips the score handling but is still passed to the fragment below.
        if (checkInfo != null) {
            String scoreStr = checkInfo.getTotal_score();
            if (!StringUtils3.isEmpty(scoreStr)) {
                try {
                    // 总评
                    float scoreFloat = Float.valueOf(scoreStr);
                    // 设置格式保留一位小数
                    if (scoreFormat == null) {
                        // Created once and reused; "#.0" keeps one decimal, so 4.56 formats as
                        // "4.6" and 0.5 as ".5".
                        scoreFormat = new DecimalFormat("#.0");
                    }
                    Float.valueOf(scoreFormat.format(scoreFloat)).floatValue();
                } catch (NumberFormatException e) {
                    // A total score that is not a number is only logged, and the fragment still
                    // receives the data.
                    e.printStackTrace();
                }
            }
        }
        checkInfoFragment.setCheckInfo(checkInfo);

    }

    /**
     * 用户验收通过
     */
    private void onCheckPassed() {
        // The blocking dialog covers the request, and every callback dismisses it.
        showLoadingDialog(getResources()
                .getString(R.string.txt_on_waiting));

        ApiManager.getInstance().getOrderApi().passCheck(stageId)
                .enqueue(new ApiCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        dismissLoadingDialog();
                        // The bundle carries the order and node ids on to NewEvaluationActivity.
                        Bundle bundle = new Bundle();
                        bundle.putString("order_id", orderId);
                        bundle.putString("node_id", nodeId);
                        
                        // The two broadcasts tell listeners that the order changed, and
                        // NewOrderDetailActivity is then closed by class through ActivityStack
                        // before the evaluation page opens.
                        BroadcastHelper.sendBroadcast(NewCheckInfoActivity.this,
                                "action_order_refresh");
                        BroadcastHelper.sendBroadcast(NewCheckInfoActivity.this,
                                "action_refresh_order_detail");
                        ActivityStack.getInstance().finishActivity(NewOrderDetailActivity.class);
                        
                        PageNavigator.startActivity(NewCheckInfoActivity.this,
                                NewEvaluationActivity.class, bundle, true);
                    }

                    @Override
                    public void onError(int code, BaseResponse response) {
                        dismissLoadingDialog();
                        showToast(response.getMsg());
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        dismissLoadingDialog();
                        showToast(e.getMessage());
                    }
                });
    }

    /**
     * 用户验收不通过
     */
    private void onCheckFailed() {
        showLoadingDialog(getResources()
                .getString(R.string.txt_on_waiting));
        ApiManager.getInstance().getOrderApi().failCheck(stageId)
                .enqueue(new ApiCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        dismissLoadingDialog();
                        BroadcastHelper.sendBroadcast(NewCheckInfoActivity.this,
                                "action_order_refresh");
                        BroadcastHelper.sendBroadcast(NewCheckInfoActivity.this,
                                "action_refresh_order_detail");
                        ActivityStack.getInstance().finishActivity(NewOrderDetailActivity.class);
                        // After a failed acceptance no evaluation follows; the same refresh and
                        // close steps run, and this screen finishes itself.
                        finish();
                    }

                    @Override
                    public void onError(int code, BaseResponse response) {
                        // On error or failure only a toast appears and the screen stays open, so
                        // the buttons can be used again.
                        showToast(response.getMsg());
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        showToast(e.getMessage());
                        dismissLoadingDialog();
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any back key press finishes the screen before the event goes on to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Display confirm dialog.
     */
    private void showConfirmDialog(int msgId, int positiveTxtId, int negativeTxtId,
                                   final int type) {
        // A new dialog is built on every call. Type 1 runs the pass request on confirm, and any
        // other type runs the fail request.
        confirmDialog = ConfirmDialog.create(this);
        confirmDialog.setMessage(msgId);
        confirmDialog.setMessageGravity(Gravity.CENTER);
        confirmDialog.setRightButtonRes(positiveTxtId, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                if (type == 1) {
                    // 验收通过
                    onCheckPassed();
                } else {
                    // 验收不通过
                    onCheckFailed();
                }
                // The request is started first, then the dialog is dismissed and the field
                // cleared; the cancel button does the same without starting a request.
                confirmDialog.dismiss();
                confirmDialog = null;
            }
        });
        confirmDialog.setLeftButtonRes(negativeTxtId, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                confirmDialog.dismiss();
                confirmDialog = null;
            }
        });
        confirmDialog.show();
    }

}
