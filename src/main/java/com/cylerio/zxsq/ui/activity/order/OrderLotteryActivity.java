/*
 * Shows the page that follows a placed order: an order description, the booked shops or a no-order
 * note, and a bonus button whose label and action follow the lottery code from the server. A
 * LotteryLoader presenter fetches the Lottery for the order id and calls back showLottery or
 * setDialogMessageForPage on this view. The fetch runs in initListener, again from the reload
 * button and again in onRestart. The same code decides whether back asks for confirmation. Both a
 * successful payment started from the button and a confirmed exit set RESULT_OK and close the
 * page.
 */
package com.cylerio.zxsq.ui.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.R;

import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.friend.hzone.hzone.ArticleDetail;
import com.cylerio.api.bean.order.Lottery;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.ui.activity.advertise.WebArticleDetailActivity;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.ui.activity.norder.NewOrderDetailActivity;
import com.cylerio.zxsq.ui.activity.npay.CommonPayActivity;
import com.cylerio.zxsq.ui.activity.wallet.coupon.MyCouponListActivity;
import com.cylerio.zxsq.widget.DataLoadingLayout;
import com.cylerio.zxsq.widget.MyListView;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;
import com.cylerio.zxsq.widget.textview.SpanTextView;

import java.math.BigDecimal;

import unnamed.PageNavigator;
import unnamed.BookingSuccessAdapter;
import unnamed.LotteryContract;
import unnamed.LotteryLoader;
import unnamed.ToastUtils;
import unnamed.AppUtils;
import unnamed.TextBinder;
import unnamed.EventReporter;
import unnamed.ConfirmDialog;
import unnamed.StringUtils3;
import unnamed.DialogButtonListener;

/**
 * Order lottery activity.
 */
public class OrderLotteryActivity extends CopyOfBaseActivity implements LotteryContract.LotteryView{

    /**
     * Order success description view.
     */
    private SpanTextView orderDescView;

    /**
     * Shop list view.
     */
    private MyListView shopList;

    /**
     * Order success tips view,and shop list title view.
     */
    private TextView orderTips, shopListTitle;

    /**
     * order detail button
     */
    private TextView orderDetailButton, bonusButton;

    /**
     * lottery presenter.
     */
    private LotteryLoader presenter;

    /**
     * Action bar.
     */
    private CommonActionBar actionBar;

    /**
     * Lottery exit dialog.
     */
    private ConfirmDialog exitDialog;

    /**
     * Starts at 0, which matches no case in the bonus click handler, and is set together with
     * lottery in showLottery, so any handled code means lottery has been loaded.
     */
    private int lotteryCode = 0;
    private String orderId;
    private DataLoadingLayout loadingLayout;
    /**
     * Null until the first showLottery; onBackPressed and the order detail button check it before
     * use.
     */
    private Lottery lottery;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);

        // A missing extra and an empty value are treated the same way: a centred toast and
        // finish().
        if (intent.hasExtra("order_id")) {
            orderId = intent.getStringExtra("order_id");
            if (StringUtils3.isEmpty(orderId)) {
                ToastUtils.showCenterText("订单信息不存在");
                finish();
            }
        } else {
            ToastUtils.showCenterText("订单信息不存在");
            finish();
        }
    }

    @Override
    public void initView() {
        super.initView();
        actionBar = (CommonActionBar) findViewById(R.id.action_bar);
        actionBar.setActionBarTitle(getResources().getString(com.cylerio.hz.R.string.order_success));
        actionBar.setLeftImgBtnWithListener(com.cylerio.hz.R.drawable.global_back_selector, new DialogButtonListener(pageName, "back") {
            @Override
            public void handleClick(View view) {
                // The back button goes through onBackPressed, so the exit confirmation applies to
                // it as well.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Only codes 1 and 3 ask before leaving; any other code, or a lottery not yet loaded,
        // leaves at once with RESULT_OK.
        if (lottery != null && (lottery.getCode() == 1 || lottery.getCode() == 3)) {
            // The dialog is rebuilt whenever it is not showing, so its message reflects the
            // current code of the lottery.
            if (exitDialog == null || !exitDialog.isShowing()) {
                exitDialog = new ConfirmDialog(this);
                exitDialog.setTitle("确定放弃抽奖吗？");
                // The amount text comes from AppUtils.fenToYuan with the pattern "0.00". For code
                // 3 this text is replaced, and only code 1 gets the highlighted message.
                String msg = String
                        .format("放弃抽奖后，您将损失%s元红包。", AppUtils.fenToYuan(String.valueOf(lottery.getCoupon_amount()), "0.00"));
                if (lottery.getCode() == 3) {
                    msg = "您还未进行抽奖，确定放弃吗？";
                } else {
                    exitDialog.highlightMessage();
                }
                exitDialog.setMessage(msg);
                exitDialog.setMessageGravity(Gravity.CENTER);
                // Here the left button confirms leaving and the right one cancels; leaving sets
                // RESULT_OK before finishing.
                exitDialog.setLeftButtonRes(com.cylerio.hz.R.string.sure, new DialogButtonListener(pageName, "sure") {
                    @Override
                    public void handleClick(View view) {
                        exitDialog.dismiss();
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
                exitDialog.setRightButton("我再想想", new DialogButtonListener(pageName, "cancel") {
                    @Override
                    public void handleClick(View view) {
                        exitDialog.dismiss();
                    }
                });
            }
            // If the page is already finishing, or the dialog is already showing, the back press
            // leaves directly instead of showing the dialog again.
            if (!isFinishing() && exitDialog != null && !exitDialog.isShowing()) {
                exitDialog.show();
            } else {
                setResult(Activity.RESULT_OK);
                finish();
            }
        } else {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // A dialog still showing is dismissed before the activity is destroyed, since a dialog
        // that outlives its activity leaks its window.
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void initData() {
        super.initData();
        orderDescView = (SpanTextView) findViewById(com.cylerio.hz.R.id.tv_order_success_desc);
        shopListTitle = (TextView) findViewById(com.cylerio.hz.R.id.tv_order_shops_title);
        shopList = (MyListView) findViewById(com.cylerio.hz.R.id.shop_lv);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) shopList.getLayoutParams();
        // Side margins scale with the screen width: on a screen 1080 px wide the left margin is
        // (int)(1080*8/75) = 115 and the right margin is (int)(1080*6/75) = 86.
        params.leftMargin = (int) (screenWidth * 8f / 75);
        params.rightMargin = (int) (screenWidth * 6f / 75);
        shopList.setLayoutParams(params);
        orderTips = (TextView) findViewById(com.cylerio.hz.R.id.tv_order_tips);
        orderDetailButton = (TextView) findViewById(com.cylerio.hz.R.id.tv_order_detail);
        bonusButton = (TextView) findViewById(com.cylerio.hz.R.id.tv_get_bonus);
        loadingLayout = (DataLoadingLayout) findViewById(2131296705);

        loadingLayout.setOnReloadClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // The reload button repeats the request only once initListener has created the
                // presenter.
                if (presenter != null) {
                    presenter.loadLottery(orderId);
                }
            }
        });
    }

    @Override
    public void initWidget() {
        super.initWidget();

        orderDetailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Nothing happens until a lottery has loaded, because the order type in the bundle
                // comes from it; the site id comes from the application's current user.
                if (lottery != null) {
                    EventReporter.getInstance().reportEvent(pageName, "goOrderDetail");
                    Bundle bundle = new Bundle();
                    bundle.putString("site_id", ZxsqApplication.getInstance().getUser().getSite_id());
                    bundle.putString("order_id", orderId);
                    bundle.putInt("order_type", lottery.getOrder_down_type());
                    PageNavigator.startActivity(OrderLotteryActivity.this, NewOrderDetailActivity.class, bundle, true);
                }
            }
        });
        bonusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // The switch reads lotteryCode rather than lottery; codes 2 and 5 and unknown
                // codes do nothing, matching the disabled button that showLottery sets for them.
                switch (lotteryCode) {
                    case 1:// 抽奖
                        // Division by 100 always terminates, so divide without a scale cannot
                        // throw. stripTrailingZeros turns 20 into 2E+1, and toPlainString prints
                        // it back as "20".
                        EventReporter.getInstance().reportEvent(pageName, "getBonus");
                        // Fen are converted to yuan and rounded up, so 1999 becomes 20.
                        // Request code 1001 is matched in onActivityResult.
                        CommonPayActivity.launchForResult(OrderLotteryActivity.this, orderId, 2, orderId, String
                                .format("%s", new BigDecimal(lottery.getCoupon_amount()).divide(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_UP)
                                .stripTrailingZeros().toPlainString()), 1001);
                        break;
                    case 4:// 查看红包
                        PageNavigator.startActivity(OrderLotteryActivity.this, MyCouponListActivity.class, false);
                        break;
                    case 3:// 前往抽奖
                        // Code 3 opens the lottery web page with the order appended as a query, so
                        // url "u" and order "9" give "u?order_id=9"; an empty url leaves the click
                        // without effect.
                        if (lottery != null && !StringUtils3.isEmpty(lottery.getUrl())) {
                            EventReporter.getInstance().reportEvent(pageName, "getBonus");
                            Bundle bundle = new Bundle();
                            ArticleDetail detail = new ArticleDetail(0, String
                                    .format("%s?order_id=%s", lottery.getUrl(), orderId), "", ArticleDetail.TYPE_HTML, 0, 0, 0);
                            bundle.putParcelable(WebArticleDetailActivity.Companion.getArticleDetailKey(), detail);
                            PageNavigator.startActivity(OrderLotteryActivity.this, WebArticleDetailActivity.class, bundle, false);
                        }
                        break;
                    case 2:
                    case 5:
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void initListener() {
        super.initListener();
        // The presenter is created with this activity as its view. loadingLayout comes from
        // initData, which must have run before this.
        presenter = new LotteryLoader(this);
        loadingLayout.showLoading();
        presenter.loadLottery(orderId);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Reloading on restart makes the button and the back behaviour follow the code the server
        // returns now.
        presenter.loadLottery(orderId);
    }

    @Override
    public void showLottery(Lottery lottery) {
        // Both fields are set first, so the click handlers and onBackPressed see the new code.
        this.lottery = lottery;
        lotteryCode = lottery.getCode();
        if (StringUtils3.isEmpty(lottery.getOrder_desc())) {
            orderDescView.setVisibility(View.GONE);
        } else {
            orderDescView.setVisibility(View.VISIBLE);
            // The phrase 以下服务 is wrapped in % marks before the text is handed to TextBinder
            // together with the given array.
            TextBinder.updateVisibility(orderDescView, lottery.getOrder_desc().replace("以下服务", "%以下服务%"), new String[]{"", null});
        }
        // A non-empty shop list shows the list and hides the tip; otherwise the tip appears only
        // when no_order_txt has text.
        if (lottery.getShop_list() != null && lottery.getShop_list().size() > 0) {
            shopListTitle.setVisibility(View.VISIBLE);
            shopList.setVisibility(View.VISIBLE);
            orderTips.setVisibility(View.GONE);
            // A new adapter is set on every load, replacing the previous list.
            BookingSuccessAdapter adapter = new BookingSuccessAdapter(this);
            adapter.setItems(lottery.getShop_list());
            shopList.setAdapter(adapter);
        } else {
            shopListTitle.setVisibility(View.GONE);
            shopList.setVisibility(View.GONE);
            if (StringUtils3.isEmpty(lottery.getNo_order_txt())) {
                orderTips.setVisibility(View.GONE);
            } else {
                orderTips.setVisibility(View.VISIBLE);
                orderTips.setText(lottery.getNo_order_txt());
            }
        }

        boolean enabled = true;
        // Codes 1 and 5 share the same label, but only 1 stays enabled; 2 and any unknown code
        // disable the button and leave its previous text in place.
        switch (lottery.getCode()) {
            case 1:// 抽奖
                bonusButton.setText("仅9.9最高抽3万");
                break;
            case 4:// 查看红包
                bonusButton.setText("查看红包");
                break;
            case 3:// 前往抽奖
                bonusButton.setText("前往抽奖");
                break;
            case 5:
                bonusButton.setText("仅9.9最高抽3万");
                enabled = false;
                break;
            case 2:
            default:
                enabled = false;
                break;
        }
        bonusButton.setEnabled(enabled);

        loadingLayout.hide();
    }

    @Override
    public void setDialogMessageForPage(String msg) {
        // Errors from the presenter go into the loading layout, whose reload button calls
        // loadLottery again.
        loadingLayout.showErrorText(msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1001 is the request code passed to CommonPayActivity in the bonus handler. A completed
        // payment closes this page with RESULT_OK, while any other result only reaches super.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getLayoutId() {
        return com.cylerio.hz.R.layout.activity_order_lottery;
    }

}
