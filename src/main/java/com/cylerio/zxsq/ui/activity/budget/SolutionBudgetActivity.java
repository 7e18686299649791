/*
 * Shows the quote breakdown for one decoration order. initListener asks a BudgetPresenter to load
 * the budget for the current user and the order_id extra, and showBudget turns an
 * OrderDecorateBudgetBean into up to three rows (standard package, upgrade or construction
 * package, platform fee) and a total line. The bean is kept in budgetBean so the row click handler
 * can build H5 page URLs from it: rows of type 0 open bag.html, and rows of type 1 or 3 open
 * updatebag.html. initData creates the list and adapter that initWidget and showBudget use, so it
 * has to run before them. Both back paths broadcast a refresh of the order detail.
 */
package com.cylerio.zxsq.ui.activity.budget;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.cylerio.api.bean.order.OrderDecorateBudgetBean;
import com.cylerio.api.bean.pay.BudgetItemInfo;
import com.cylerio.common.widget.linearlistview.LinearListView;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext;
import unnamed.BroadcastHelper;
import unnamed.BudgetItemAdapter;
import unnamed.BudgetPresenter;
import unnamed.HostActivity;
import unnamed.LoadingController;
import unnamed.PageNavigator;
import unnamed.AppUtils;
import unnamed.StringUtils3;
import unnamed.DialogButtonListener;

public class SolutionBudgetActivity extends CopyOfBaseActivity implements HostActivity {
    private CommonActionBar actionBar;
    private TextView amountText;
    private LinearListView solutionList;
    private BudgetItemAdapter solutionAdapter;
    private String orderId;
    private DataLoadingLayout loadingLayout;
    private BudgetPresenter budgetPresenter;
    /**
     * Last non-null bean passed to showBudget; it stays null until then, and the row click handler
     * does nothing while it is null.
     */
    OrderDecorateBudgetBean budgetBean;
    private String orderJson;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_solution_budget;
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        if (intent != null && intent.getExtras() != null) {
            // Both extras default to an empty string when absent; orderId is sent to the
            // presenter, while the order extra is passed first to valueOrDefault, with orderId as
            // the default, when the H5 URLs are built.
            orderId = intent.getExtras().getString("order_id", "");
            orderJson = intent.getExtras().getString("order", "");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // The broadcast goes out before the activity finishes, and the title bar back button also
        // calls this method, so both ways out tell listeners of this action to reload the order
        // detail.
        BroadcastHelper.sendBroadcast(this, "action_refresh_order_detail");
        super.onBackPressed();
    }

    @Override
    public void initView() {
        actionBar = (CommonActionBar) findViewById(R.id.title_bar);
        actionBar.setActionBarTitle("报价信息");
        actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector, new DialogButtonListener(pageName, "goBack") {
            @Override
            public void handleClick(View v) {
                SolutionBudgetActivity.this.onBackPressed();
            }
        });
    }


    @Override
    public void initWidget() {
        super.initWidget();
        // solutionList is assigned in initData, so this must run after initData.
        solutionList.setOnItemClickListener((parent, view, position, id) -> {
            if (parent.getAdapter() == null) {
                return;
            }
            BudgetItemInfo item = (BudgetItemInfo) parent.getAdapter().getItem(position);
            // Type 0 is the standard package row, and types 1 and 3 are the upgrade and
            // construction rows, which open the same update page; type 2, the platform fee row,
            // has no case, so tapping it does nothing.
            switch (item.getType()) {
                case 0:
                    if (budgetBean != null) {
                        openBagPage(budgetBean);
                    }
                    break;
                case 1:
                    if (budgetBean != null) {
                        openUpdateBagPage(budgetBean);
                    }
                    break;
                case 3:
                    if (budgetBean != null) {
                        openUpdateBagPage(budgetBean);
                    }
                    break;
            }
        });
    }

    private void openBagPage(OrderDecorateBudgetBean budgetBean) {
        // standard.title is read without a null check because showBudget creates a type 0 row only
        // when budgetBean.standard is non-null.
        String bagUrl = AppContext.getInstance().getHostConfig().getH5Host() + "/bag.html?order_id=" + StringUtils3.valueOrDefault(orderJson, orderId) + "&type=" + budgetBean.houseType;
        PageNavigator.openWebPage(this, bagUrl, "", budgetBean.standard.title, "false", "false", "false", "0", false);
    }

    private void openUpdateBagPage(OrderDecorateBudgetBean budgetBean) {
        // Same URL shape as bag.html plus decorate_type; upgrade.title needs no null check because
        // rows of type 1 and 3 are created only when budgetBean.upgrade is set.
        String upDates = AppContext.getInstance().getHostConfig().getH5Host() + "/updatebag.html?order_id=" + StringUtils3.valueOrDefault(orderJson, orderId) + "&type=" + budgetBean.houseType + "&decorate_type=" + budgetBean.decorateType;
        PageNavigator.openWebPage(this, upDates, "", budgetBean.upgrade.title, "false", "false", "false", "0", false);
    }

    @Override
    public void initData() {
        loadingLayout = (DataLoadingLayout) findViewById(R.id.data_loading_layout);
        amountText = (TextView) findViewById(R.id.tv_baojia_amount);
        solutionList = (LinearListView) findViewById(R.id.lv_solution_list);
        // Starts with no items; rows arrive only through replaceItems in showBudget.
        solutionAdapter = new BudgetItemAdapter(this, null);
        solutionList.setAdapter(solutionAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        // hasData reports true no matter what is on screen, and loading visibility changes are
        // ignored here.
        LoadingController loadingController = new LoadingController(loadingLayout) {
            @Override
            public boolean hasData() {
                return true;
            }

            @Override
            public void onLoadingChanged(boolean loadingVisible) {
            }
        };

        budgetPresenter = new BudgetPresenter(pageName, loadingController, this);
        // The request starts as soon as listeners are set up, using the signed-in user's id and
        // the order_id extra, which is empty when the extra was missing.
        budgetPresenter.loadBudget(true, ZxsqApplication.getInstance().getUser().getUser_id(), orderId);
    }


    /**
     * A null bean is ignored, so the previous rows, total text and stored budgetBean stay as they
     * were.
     */
    public void showBudget(boolean isStandar, OrderDecorateBudgetBean budgetBean) {
        if (budgetBean != null) {
            this.budgetBean = budgetBean;
            List<BudgetItemInfo> list = new ArrayList();
            // A missing decorateType counts as "1", so by default the standard row can show and
            // the upgrade variant of the second row is used.
            boolean isDecorate = StringUtils3.valueOrDefault(budgetBean.decorateType, "1").equals("1");
            //如果是自定义包施工费，不展示标准报价
            if (isDecorate && budgetBean.standard != null) {
                BudgetItemInfo standar = new BudgetItemInfo();
                standar.setType(0);
                standar.setResId(R.drawable.iv_standard_package);
                standar.setTitle(StringUtils3.valueOrDefault(budgetBean.standard.title, "标准包报价"));
                standar.setContent(StringUtils3.valueOrDefault(budgetBean.standard.formula, "实际报价") + "\u00a5" + AppUtils.fenToYuanTwoDecimal(budgetBean.standard.amount, "0.00"));
                list.add(standar);
            }
            //就算类型是 自定义包，但是数量为0：依然不展示
            if (budgetBean.upgrade != null && !StringUtils3.valueOrDefault(budgetBean.upgrade.count, "0").equals("0")) {
                String decorateType = StringUtils3.valueOrDefault(budgetBean.decorateType, "1");
                BudgetItemInfo update = new BudgetItemInfo();
                // decorateType "1" makes an upgrade row (type 1, with the count and total as
                // content); any other value makes a construction row (type 3, standard icon, with
                // upgrade.describe as content).
                update.setType(decorateType.equals("1") ? 1 : 3);
                update.setResId(decorateType.equals("1") ? R.drawable.iv_update_package : R.drawable.iv_standard_package);
                update.setTitle(StringUtils3.valueOrDefault(budgetBean.upgrade.title, decorateType.equals("1") ? "升级包报价" : "施工报价"));
                update.setContent(decorateType.equals("1") ? StringUtils3.isEmpty(budgetBean.upgrade.count) ? "" : "共计" + budgetBean.upgrade.count + "项，总计\u00a5" + StringUtils3.valueOrDefault(AppUtils.fenToYuanTwoDecimal(budgetBean.upgrade.amount, "0.00"), "0") : budgetBean.upgrade.describe);
                list.add(update);
            }
            if (budgetBean.platformPrice != null && !StringUtils3.valueOrDefault(budgetBean.platformPrice.getAmount(), "0").equals("0")) {
                // The bean's own platformPrice object is reused as the row, so its type, icon,
                // title and content are written back into the bean.
                BudgetItemInfo platForm = budgetBean.platformPrice;
                platForm.setType(2);
                platForm.setResId(R.drawable.icon_platform);
                platForm.setTitle("平台服务费");
                platForm.setContent(StringUtils3.isEmpty(platForm.getAmount()) ? "" : "总计\u00a5" + AppUtils.fenToYuanTwoDecimal(platForm.getAmount(), "0.00"));
                list.add(platForm);
            }
            // The whole list is replaced, so rows this bean does not produce disappear from the
            // screen.
            solutionAdapter.replaceItems(list);
            // The HTML font tag colours only the amount after the label red (#ff4646).
            if (!StringUtils3.isEmpty(budgetBean.totalPrice)) {
                amountText.setText(Html.fromHtml("报价金额小计  <font color='#ff4646'>" + "\u00a5" + AppUtils.fenToYuanTwoDecimal(budgetBean.totalPrice, "0.00") + "</font>"));
            } else {
                amountText.setText("报价金额缺失~~~");
            }
        }
    }
}
