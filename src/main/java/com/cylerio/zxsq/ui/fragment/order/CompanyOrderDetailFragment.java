/*
 * Shows one company order: the fragment builds its views, creates a CompanyOrderPresenter with
 * itself as the CompanyDetailView, and asks it for the order by id, and the show methods are the
 * callbacks through which each part of the screen is filled. The loading flag is set by loadOrder
 * and cleared only by showInfo, showFailure and hideLoading. showSubmitSuccess reads that flag to
 * avoid a second request while one runs, unless submitAutoTrigger is set. loadOrder needs both the
 * loading layout and the presenter, so it must not run before initData and initExtras.
 */
package com.cylerio.zxsq.ui.fragment.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cylerio.api.bean.company.AlertInfo;
import com.cylerio.api.bean.company.CompanyOrderDetail;
import com.cylerio.api.bean.company.InviteData;
import com.cylerio.api.bean.company.ShopList;
import com.cylerio.api.bean.company.StatusName;
import com.cylerio.api.bean.company.TipJumpData;
import com.cylerio.api.bean.company.YouLikeV2;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ui.fragment.base.BaseIdFragment;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import java.util.List;

import unnamed.AppUtils;
import unnamed.BaseClickListener;
import unnamed.CompanyDetailView;
import unnamed.CompanyOrderListAdapter;
import unnamed.CompanyOrderPresenter;
import unnamed.DateUtil;
import unnamed.StringUtils3;
import unnamed.ToastUtils;

/**
 * The detail of an order booked with decoration companies (order type 2): its status, the
 * booking, and the companies assigned to it with their actions. The arguments "orderid" and
 * "back" are written by newInstance and read again by readArguments.
 */
public class CompanyOrderDetailFragment extends BaseIdFragment implements CompanyDetailView {

    private String orderId;
    private boolean isShowBackButton;
    /**
     * Set when the host gets a new intent for this order; the next showSubmitSuccess reloads it
     * even while a load runs.
     */
    private boolean submitAutoTrigger;
    /**
     * True from loadOrder until showInfo, showFailure or hideLoading clears it; showSubmitSuccess
     * reads it to hold back overlapping loads.
     */
    private boolean loading;

    /**
     * Created in initExtras and null before then, which showSubmitSuccess checks.
     */
    private CompanyOrderPresenter presenter;
    private DataLoadingLayout loadingLayout;
    private TextView statusText;
    private TextView statusSubText;
    private TextView traceText;
    private TextView alertText;
    private TextView tipText;
    private TextView orderNoText;
    private TextView addTimeText;
    private TextView measuringTimeText;
    private TextView nameText;
    private TextView addressText;
    private TextView contractText;
    private TextView inviteText;
    private TextView youLikeText;
    private ListView shopListView;

    /**
     * Stores the id and the back-button choice as arguments, which a fragment keeps across
     * recreation and which onCreate reads back.
     */
    public static CompanyOrderDetailFragment newInstance(String orderId, boolean isShowBackButton) {
        Bundle bundle = new Bundle();
        bundle.putString("orderid", orderId);
        bundle.putBoolean("back", isShowBackButton);
        CompanyOrderDetailFragment fragment = new CompanyOrderDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the arguments before the fragment's view exists, since initData uses
        // isShowBackButton and loadOrder uses orderId.
        readArguments();
    }

    public void readArguments() {
        // Expects the arguments that newInstance sets; a missing key gives an empty id and a shown
        // back button.
        orderId = getArguments().getString("orderid", "");
        isShowBackButton = getArguments().getBoolean("back", true);
    }

    public void setSubmitAutoTrigger(boolean submitAutoTrigger) {
        this.submitAutoTrigger = submitAutoTrigger;
    }

    /**
     * Reloads the order, as after a change made on another screen.
     */
    public void showSubmitSuccess() {
        // Before initExtras there is no presenter, so nothing happens. With loading true and the
        // trigger false the call returns; with loading true and the trigger true it reloads
        // anyway.
        if (presenter == null || (loading && !submitAutoTrigger)) {
            return;
        }
        // Clears the trigger so it forces only one reload.
        submitAutoTrigger = false;
        loadOrder();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_company_order_detail;
    }

    @Override
    public void initData() {
        CommonActionBar actionBar = (CommonActionBar) findView(R.id.action_bar);
        actionBar.setActionBarTitle("订单详情");
        if (isShowBackButton) {
            // The back button only forwards to the activity's back handling.
            actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector, new BaseClickListener(className, "back") {
                @Override
                public void handleClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        } else {
            // Without a back button the left slot is hidden entirely.
            actionBar.setLeftImgBtnVisibility(View.GONE);
        }
        loadingLayout = (DataLoadingLayout) findView(R.id.loading_container);
        statusText = (TextView) findView(R.id.tv_status);
        statusSubText = (TextView) findView(R.id.tv_status_sub);
        traceText = (TextView) findView(R.id.tv_trace);
        alertText = (TextView) findView(R.id.tv_alert);
        tipText = (TextView) findView(R.id.tv_tip);
        orderNoText = (TextView) findView(R.id.tv_order_no);
        addTimeText = (TextView) findView(R.id.tv_add_time);
        measuringTimeText = (TextView) findView(R.id.tv_measuring_time);
        nameText = (TextView) findView(R.id.tv_name);
        addressText = (TextView) findView(R.id.tv_address);
        contractText = (TextView) findView(R.id.tv_contract);
        inviteText = (TextView) findView(R.id.tv_invite);
        youLikeText = (TextView) findView(R.id.tv_you_like);
        shopListView = (ListView) findView(R.id.lv_shop_list);
    }

    @Override
    public void initListeners() {
        // Reload restarts the same request for orderId.
        loadingLayout.setOnReloadClickListener(new BaseClickListener(className, "reload") {
            @Override
            public void handleClick(View v) {
                loadOrder();
            }
        });
    }

    @Override
    public void initExtras() {
        // The load starts only once the presenter exists, because loadOrder calls it straight
        // away.
        presenter = new CompanyOrderPresenter(this);
        loadOrder();
    }

    private void loadOrder() {
        // Set before the request so that a showSubmitSuccess during it is held back.
        loading = true;
        loadingLayout.showLoading();
        presenter.loadOrderDetail(orderId);
    }

    @Override
    public void showOrderDetail(CompanyOrderDetail orderDetail) {
        // Ignores a result that arrives after the fragment's view is gone, since the text views
        // belong to that view.
        if (orderDetail == null || getView() == null) {
            return;
        }
        orderNoText.setText("订单编号：" + orderDetail.getOrderNo());
        addTimeText.setText("预约时间：" + DateUtil.formatTimestamp(orderDetail.getAddTime(), "yyyy-MM-dd HH:mm"));
        measuringTimeText.setText("量房时间：" + DateUtil.formatTimestamp(orderDetail.getMeasuringTime(), "yyyy-MM-dd HH:mm"));
        nameText.setText(orderDetail.getName() + "  " + orderDetail.getMobile());
        addressText.setText(orderDetail.getAddress());
        traceText.setText(orderDetail.getTrace());
        // The contract line appears only when an amount is present, and its work time is shown as
        // a date only.
        if (StringUtils3.isEmpty(orderDetail.getContractAmount())) {
            contractText.setVisibility(View.GONE);
        } else {
            contractText.setVisibility(View.VISIBLE);
            contractText.setText("合同金额：¥" + AppUtils.fenToYuanTwoDecimal(orderDetail.getContractAmount(), "0.00") + "  合同工期："
                    + DateUtil.formatTimestamp(orderDetail.getContractWorkTime(), "yyyy-MM-dd"));
        }
        List<ShopList> shops = orderDetail.getShopList();
        // A null shop list leaves the current adapter in place; a non-null list, even an empty
        // one, replaces it.
        if (shops != null) {
            showShopList(shops);
        }
    }

    @Override
    public void showStatus(StatusName status) {
        if (status == null) {
            return;
        }
        statusText.setText(status.getMaster());
        statusSubText.setText(status.getLeftText());
    }

    @Override
    public void showShopList(List<ShopList> shops) {
        if (shops == null) {
            return;
        }
        // Each call builds a fresh adapter, which drops any previous rows.
        shopListView.setAdapter(new CompanyOrderListAdapter(getActivity(), true, orderId, shops, className));
    }

    @Override
    public void showAlert(AlertInfo alert) {
        // Hidden when there is no alert or its message is empty.
        if (alert == null || StringUtils3.isEmpty(alert.getTipsMsg())) {
            alertText.setVisibility(View.GONE);
        } else {
            alertText.setVisibility(View.VISIBLE);
            alertText.setText(alert.getTipsMsg());
        }
    }

    @Override
    public void showInvite(InviteData invite) {
        // Title and info share one line, separated by two spaces; an empty title hides the whole
        // line.
        if (invite == null || StringUtils3.isEmpty(invite.getTitle())) {
            inviteText.setVisibility(View.GONE);
        } else {
            inviteText.setVisibility(View.VISIBLE);
            inviteText.setText(invite.getTitle() + "  " + invite.getInfo());
        }
    }

    @Override
    public void showTipJump(String title, TipJumpData tipJump, List<ShopList> shops) {
        // The tip-jump title wins over the plain title. With tipJump null and title "A" the text
        // is "A"; when both are empty the view is hidden.
        String text = tipJump != null && !StringUtils3.isEmpty(tipJump.getTitle()) ? tipJump.getTitle() : title;
        tipText.setVisibility(StringUtils3.isEmpty(text) ? View.GONE : View.VISIBLE);
        tipText.setText(text);
    }

    @Override
    public void showYouLike(YouLikeV2 youLike) {
        if (youLike == null || StringUtils3.isEmpty(youLike.getTitle())) {
            youLikeText.setVisibility(View.GONE);
        } else {
            youLikeText.setVisibility(View.VISIBLE);
            youLikeText.setText(youLike.getTitle());
        }
    }

    @Override
    public void showOrderUpdate(CompanyOrderDetail orderDetail) {
        // Only a non-empty remind text gives a toast; the order fields on screen are left as they
        // are.
        if (orderDetail != null && !StringUtils3.isEmpty(orderDetail.getRemindTxt())) {
            ToastUtils.showCenterToast(getActivity(), orderDetail.getRemindTxt());
        }
    }

    @Override
    public void showError(String message) {
        // Uses the same view as showAlert, so whichever of the two is called last decides its text
        // and visibility.
        alertText.setVisibility(StringUtils3.isEmpty(message) ? View.GONE : View.VISIBLE);
        alertText.setText(message);
    }

    @Override
    public void showNotice(String title, String content) {
    }

    @Override
    public void showDialog(String title, String content) {
        // Shown as one toast with title and content joined by a space, not as a dialog.
        ToastUtils.showCenterToast(getActivity(), title + " " + content);
    }

    @Override
    public void showInfo(String message) {
        // Ends the load and leaves the loading layout up with the message in it.
        loading = false;
        loadingLayout.showErrorText(message);
    }

    @Override
    public void showFailure(String message) {
        // Ends the load, hides the layout so the content under it shows, and toasts the message.
        loading = false;
        loadingLayout.hide();
        ToastUtils.showCenterToast(getActivity(), message);
    }

    @Override
    public void hideLoading() {
        // The normal end of a load; clearing the flag lets showSubmitSuccess reload again.
        loading = false;
        loadingLayout.hide();
    }

    @Override
    public void showEmpty() {
    }
}
