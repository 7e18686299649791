/*
 * Runs the screen that lists an order's add and cut fee items, filtered by a node chosen from a
 * drop-down under the action bar. The order and node ids come from the intent into static fields.
 * initListener binds the presenter and requests the state. showState fills the drop-down, sets the
 * title and asks for the item list, which arrives in showAddAndCutList. Picking a node in the
 * popup goes through updateSelectedNode the same way. A successful add opens the payment screen,
 * and a successful cut shows a refund dialog.
 */
package com.cylerio.zxsq.ui.activity.engin.feemodify;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.cylerio.api.bean.order.AddAndCutBean;
import com.cylerio.api.bean.order.AddAndCutStateBean;
import com.cylerio.api.bean.order.feemodify.FeeModifyAll;
import com.cylerio.common.widget.linearlistview.LinearListView;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseFragmentActivity;
import com.cylerio.zxsq.ui.activity.npay.CommonPayActivity;
import com.cylerio.zxsq.ui.activity.wallet.MyWalletActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.AddAndCutAdapter;
import unnamed.AddAndCutView;
import unnamed.AppUtils;
import unnamed.BaseClickListener;
import unnamed.BroadcastHelper;
import unnamed.EventReporter;
import unnamed.MessageDialog2;
import unnamed.OrderPresenter;
import unnamed.PageNavigator;
import unnamed.ProblemTypeAdapter;

public class FeeModifyActivity extends CopyOfBaseFragmentActivity implements AddAndCutView {
    /**
     * Copies pageName when the instance is built; it is passed to the list adapter and to the
     * dialog's click listeners.
     */
    public final String pageTag = pageName;
    /**
     * Static, so every instance of this screen shares the order and node ids; showAddAndCutList
     * reads nodeId through the class name because its own parameter has the same name.
     */
    public static String orderId;
    public static String nodeId;
    /**
     * Static flag read by showRefundSuccessDialog; onCreate sets it to false.
     */
    public static boolean isFresh = true;

    private ProblemTypeAdapter filterAdapter;
    private PopupWindow filterPopup;
    private CommonActionBar actionBar;
    private DataLoadingLayout loadingLayout;
    private RecyclerView recyclerView;
    private LinearListView popupListView;
    private View blackSpanView;
    private AddAndCutAdapter listAdapter;
    private OrderPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFresh = false;
    }

    @Override
    public void initData() {
        actionBar = (CommonActionBar) findViewById(R.id.actionbar);

        actionBar.setLeftImgBtnWithListener(R.drawable.back, new BaseClickListener(pageName, "onback") {
            @Override
            public void handleClick(View v) {
                // Asks listeners to refresh the order detail before this screen closes.
                BroadcastHelper.sendBroadcast(FeeModifyActivity.this, "action_refresh_order_detail");
                finish();
            }
        });
        // A title tap toggles the popup, and the arrow turns up only when it is shown. The popup's
        // dismiss listener turns the arrow back down.
        actionBar.setRightTriangle(actionBar.getEndColor(), new CommonActionBar.OnActionBarListener() {
            @Override
            public void onTitleClick(int index) {
                EventReporter.getInstance().reportEvent(pageName, "feeSift");
                if (filterPopup.isShowing()) {
                    filterPopup.dismiss();
                } else {
                    filterPopup.showAsDropDown(actionBar, 0, 0);
                    // VdsAgent is given the same popup, anchor and offsets as the real call just
                    // above it.
                    VdsAgent.showAsDropDown(filterPopup, actionBar, 0, 0);
                    actionBar.rotateArrowUp();
                }
            }

            @Override
            public void onProgress(float progress) {
                // The first call makes the overlay visible, then its alpha follows the progress;
                // for example, 0.4 gives 40% opacity.
                if (blackSpanView.getVisibility() == View.GONE) {
                    blackSpanView.setVisibility(View.VISIBLE);
                }
                blackSpanView.setAlpha(progress);
            }
        });
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // When the extras are missing, the static ids keep whatever values they last held.
        if (intent != null && intent.getExtras() != null) {
            orderId = intent.getExtras().getString("order_id");
            nodeId = intent.getExtras().getString("node_id");
        }
    }

    @Override
    public void initListener() {
        // Relies on loadingLayout from initView. The state it requests comes back through
        // showState.
        presenter = OrderPresenter.getInstance();
        presenter.bind(this, loadingLayout);
        presenter.loadAddAndCutState(orderId, nodeId);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showToast(String message) {
        showToastIfAlive(message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so that updateSelectedNode stops requesting lists once the screen is destroyed.
        presenter = null;
        AppUtils.fixInputMethodLeak(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fee_modify;
    }

    @Override
    public void initView() {
        super.initView();
        loadingLayout = (DataLoadingLayout) findViewById(2131296705);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        blackSpanView = findViewById(R.id.view_black_span);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Starts with an empty list that showAddAndCutList fills later.
        listAdapter = new AddAndCutAdapter(this, pageTag, new ArrayList<AddAndCutBean>());
        recyclerView.setAdapter(listAdapter);
        initPopupWindow();
    }

    @Override
    public void showFeeModify(FeeModifyAll modifyall) {
        // A null list shows the empty-state text; any non-null list, even an empty one, hides the
        // loading layout.
        if(modifyall.getList()==null){
            loadingLayout.showErrorText("暂无加减单");
            return;
        }
        loadingLayout.hide();
    }

    @Override
    public void showError(String message) {
        loadingLayout.showErrorText(message);
    }

    @Override
    public void showCutError(String message) {
        applyFilter(message);
    }

    @Override
    public void showNotice(String msg) {
        dismissLoadingDialog();
        showToastIfAlive(msg);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showEmpty() {
        showLoadingDialog("");
    }

    @Override
    public void onAddSucceeded(long rprice, String type) {
        dismissLoadingDialog();
        // The price is passed as its decimal string, so 2500 becomes "2500", together with the
        // static orderId.
        CommonPayActivity.launch(this, String.valueOf(rprice), 1, orderId, null);
    }

    @Override
    public void onCutSucceeded(long rprice, String type) {
        // Sets the drop-down filter to "3" before the loading dialog closes and the refund dialog
        // opens.
        applyFilter("3");
        dismissLoadingDialog();
        showRefundSuccessDialog();

    }

    @Override
    public void showState(AddAndCutStateBean bean) {
        // Acts only on a non-null bean with a non-empty list. With need_to null, the selected id
        // is "-1", the title reads 加减单 and the list is loaded for node "-1". Otherwise need_to's
        // id and name are used for all three.
        if (bean != null && bean.getList().size()>0) {
            filterAdapter.setData(bean.getList(), bean.getNeed_to()==null?"-1":bean.getNeed_to().getId());
            actionBar.setActionBarTitle(bean.getNeed_to()==null?"加减单":bean.getNeed_to().getName());
            updateSelectedNode(bean.getNeed_to() == null ? "-1" : bean.getNeed_to().getId());
        }
    }

    @Override
    public void showMessage(String message) {

    }

    /**
     * The parameter hides the static nodeId, so selecting a node here never changes the static
     * field.
     */
    private void updateSelectedNode(String nodeId) {
        if (this.presenter == null) {
            return;
        }
        this.presenter.loadAddAndCutList(orderId, nodeId);
    }

    @Override
    public void showAddAndCutList(List<AddAndCutBean> list, String nodeId) {
        // A null or empty list leaves the adapter as it was. The highlighted node is the static
        // one from the intent, not the node that was just listed.
        if (list != null && list.size() > 0) {
            listAdapter.setData(list, nodeId);
            listAdapter.setSelectedNode(FeeModifyActivity.nodeId);
        }
    }

    private void showRefundSuccessDialog() {
        // Returns at once unless isFresh is true. Otherwise it broadcasts both refresh actions and
        // then shows the dialog.
        if(!isFresh)return;
        BroadcastHelper.sendBroadcast(this, "action_order_refresh");
        BroadcastHelper.sendBroadcast(this, "action_refresh_order_detail");
        final MessageDialog2 dialog = MessageDialog2.create(this);
        dialog.setMessage("您已退款成功，可在“我的”-“我的钱包”进行提现");
        // The positive button closes the dialog and opens the wallet screen.
        dialog.setPositiveButton("马上去提现", new BaseClickListener(pageTag, "cancelItemPlus") {
            @Override
            public void handleClick(View v) {
                dialog.dismiss();
                PageNavigator.startActivity(FeeModifyActivity.this, MyWalletActivity.class, false);
            }
        });
        // The negative button closes the dialog and asks the presenter to reload the fee-modify
        // data.
        dialog.setNegativeButton("以后再说", new BaseClickListener(pageTag, "cancelItemPlus") {
            @Override
            public void handleClick(View v) {
                dialog.dismiss();
                presenter.loadFeeModify(FeeModifyActivity.this, orderId);
            }
        });
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
    }

    private void applyFilter(String statusText) {
        // filterAdapter is null until initPopupWindow runs, so a call made earlier is ignored.
        if (filterAdapter != null) {
            filterAdapter.setFilter(statusText);
        }
    }

    private void initPopupWindow() {
        View view = View.inflate(this, R.layout.common_problem_type_pop_layout, null);
        this.popupListView = (LinearListView) view.findViewById(R.id.pop_list_view);
        this.filterAdapter = new ProblemTypeAdapter();
        popupListView.setAdapter(this.filterAdapter);
        // -1 means no entry is selected until showState passes a selection.
        this.filterAdapter.setSelectedPosition(-1);
        this.filterAdapter.setOnTypeSelectListener(new ProblemTypeAdapter.OnTypeSelectListener() {

            @Override
            public void onTypeSelected(String key, String content, int position, ProblemTypeAdapter adapter) {
                // A pick loads the list for its key, puts its text in the title and closes the
                // popup.
                updateSelectedNode(key);
                actionBar.setActionBarTitle(content);
                filterPopup.dismiss();

            }
        });
        // The third argument makes the popup focusable.
        filterPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT,
                true);
        filterPopup.setTouchable(true);
        filterPopup.setOutsideTouchable(true);
        // A transparent background together with outside touchability lets a tap outside the popup
        // close it.
        filterPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        filterPopup.setAnimationStyle(R.style.PopupAnimationAt);
        // Runs on every dismissal (a pick, an outside tap or a title tap), so the arrow always
        // returns to its down position.
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                actionBar.rotateArrowDown();
            }
        });
    }
}
