/*
 * Shows the result screen after a payment that failed or whose outcome is unknown, and lets the
 * user retry, ask the server again, read help, call support or leave. The intent extras read in
 * parseIntent pick the mode and feed initData, which fills the views and, in the unknown-result
 * mode, starts a server query right away. A confirmed payment then branches on paySystemType: a
 * privilege dialog, a web page, a red-bag lookup, or OrderRouter's success route. The isQuerying
 * and isPaying flags are shared by the back handling and the retry button, so both stay blocked
 * while a query is running.
 */
package com.cylerio.zxsq.ui.activity.npay;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.friend.hzone.hzone.ArticleDetail;
import com.cylerio.api.bean.order.HonbaoInfo;
import com.cylerio.api.bean.pay.CommonPayResult;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.http.bean.quotation.HongbaoIsNext;
import com.cylerio.zxsq.ui.activity.advertise.WebArticleDetailActivity;
import com.cylerio.zxsq.ui.activity.base.CopyOfBaseActivity;
import com.cylerio.zxsq.widget.actionbar.CommonActionBar;

import unnamed.PageNavigator;
import unnamed.BroadcastHelper;
import unnamed.OrderRouter;
import unnamed.ToastUtils;
import unnamed.AppUtils;
import unnamed.MessageDialog2;
import unnamed.ResponseCallback;
import unnamed.ApiManager;
import unnamed.StringUtils3;
import unnamed.ActivityStack;
import unnamed.CityCache;
import unnamed.BaseClickListener;

public class NewOrderPayFailureActivity extends CopyOfBaseActivity {
  private TextView tvPayFailure, tvBackOrder, tvTryAgain, tvStageInformation,tvThisPayMoney,tvLavePayMoney,tvHelpOne,
          tvHelpTwo,tvHelpThree;
  private String maxPayMoney;
  private String thisPayMoney;
  private String nodeId;
  /**
   * Mode of the screen: 1 means the payment failed and may be retried, 2 means the result is
   * unknown and must be queried; parseIntent uses 2 when the extra is missing.
   */
  private int payFailureType;
  /**
   * Selects what happens after a confirmed payment in queryPayResult: 3 shows the privilege
   * dialog, 2 opens the returned URL, 0 with node "1" fetches a red bag first, and any other value
   * goes to gotoNextPage.
   */
  private int paySystemType;
  private MessageDialog2 dialog;
  private LinearLayout layoutPayFailureHelp;
  private CommonActionBar actionBar;
  private boolean isPaying;
  /**
   * True from the start of queryPayResult until resetPayState; while it is set, the retry button
   * does nothing and the back handling behaves differently.
   */
  private boolean isQuerying;
  /**
   * Identifier sent to getCommonPayResult to look up the payment's state.
   */
  private String payId;
  /**
   * Kept in a field, unlike the local dialogs, so that onDestroy can dismiss it if it is still on
   * screen.
   */
  private MessageDialog2 privilegeDialog;
  /**
   * Appended as the order_id query parameter to the URL shown after a type-2 payment.
   */
  private String orderId;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_new_order_pay_failure;
  }

  /**
   * Sets up the action bar. Its back button goes through the same handleBack as the hardware key
   * and the back-to-order button, and its right button dials the city's service number.
   */
  @Override
  public void initView() {
    actionBar = findViewById(R.id.common_action_bar);
    actionBar.setActionBarTitle(R.string.txt_pay_failure);
    actionBar.setLeftImgBtnWithListener(R.drawable.global_back_selector,
            new BaseClickListener(pageName, "goBack") {

              @Override
              public void handleClick(View v) {
                handleBack();
              }

            });

    actionBar.setRightTxtBtnWithResId(R.string.txt_staff,
            new BaseClickListener(pageName, "contackStaff") {

              @Override
              public void handleClick(View v) {
                AppUtils.dialPhone(NewOrderPayFailureActivity.this, CityCache.getServiceTel());
              }

            });
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Consumes the back key so that handleBack, not the default finish, decides whether to close,
    // ask, or ignore the press.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      handleBack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * In mode 1 with no query running, leaving needs confirmation through the abandon dialog. In
   * mode 2, back is ignored while a query runs. Every other case closes the payment activity,
   * broadcasts an order-detail refresh, returns RESULT_OK and finishes.
   */
  private void handleBack() {
    if (payFailureType == 1) {
      if (isQuerying || isPaying) {
        ActivityStack.getInstance().finishActivity(CommonPayActivity.class);
        BroadcastHelper.sendBroadcast(NewOrderPayFailureActivity.this,
                "action_refresh_order_detail");
        setResult(RESULT_OK);
        finish();
      } else {
        showAbandonDialog();
      }
    } else {
      if (isQuerying || isPaying) {
        return;
      }
      ActivityStack.getInstance().finishActivity(CommonPayActivity.class);
      BroadcastHelper.sendBroadcast(NewOrderPayFailureActivity.this,
              "action_refresh_order_detail");
      setResult(RESULT_OK);
      finish();
    }
  }

  /**
   * Reads every extra this screen needs. If the intent is null, the fields keep their defaults and
   * payFailureType stays 0, which matches neither mode.
   */
  @Override
  public void parseIntent(Intent intent) {
    super.parseIntent(intent);
    if (intent != null) {
      maxPayMoney = intent.getStringExtra("max_pay_money");
      thisPayMoney = intent.getStringExtra("this_pay_money");
      nodeId = intent.getStringExtra("node_id");
      payFailureType = intent.getIntExtra("pay_failure_type", 2);
      paySystemType = intent.getIntExtra("pay_system_type", 0);
      payId = intent.getStringExtra("pay_id");
      orderId = intent.getStringExtra("order_id");
    }
  }

  /**
   * Must run after parseIntent, because the texts and the automatic query depend on payFailureType
   * and the amounts.
   */
  @Override
  public void initData() {
    layoutPayFailureHelp = findViewById(R.id.layout_pay_failure_help);
    tvPayFailure = findViewById(R.id.tv_pay_failure);
    tvStageInformation = findViewById(R.id.pay_stage_information);
    tvThisPayMoney = findViewById(R.id.tv_this_pay_money);
    tvLavePayMoney = findViewById(R.id.tv_lave_pay_money);
    tvBackOrder = findViewById(R.id.tv_back_order);
    tvTryAgain = findViewById(R.id.btn_try_again);

    tvHelpOne = layoutPayFailureHelp.findViewById(R.id.tv_help_one);
    tvHelpTwo = layoutPayFailureHelp.findViewById(R.id.tv_help_two);
    tvHelpThree = layoutPayFailureHelp.findViewById(R.id.tv_help_three);
    // max_pay_money is in fen (CommonPayActivity's need_pay_amount); a missing amount shows as
    // 0.00 instead of empty text.
    tvLavePayMoney.setText(AppUtils.fenToYuanTwoDecimal(maxPayMoney, "0.00"));

    // Opens a help web page through PageNavigator. The trailing string and boolean flags are
    // passed on to it unchanged.
    tvHelpOne.setOnClickListener(new BaseClickListener(pageName, "lookQuota") {

      @Override
      public void handleClick(View v) {
        PageNavigator.openWebPage(
                NewOrderPayFailureActivity.this,
                "http://h5.decor-pay.example/bank_limit/index.html", "", "限额说明",
                "false", "false", "false", "0", false);
      }
    });
    tvHelpTwo.setOnClickListener(new BaseClickListener(pageName, "outOFSync") {

      @Override
      public void handleClick(View v) {
        // Shows the first help text; the left button only closes the dialog, and the right one
        // calls customer service.
        showConfirmDialog(R.string.txt_warm_tips_help_one,
            R.string.txt_patience_wait,
            R.string.txt_contack_customer_service);
      }
    });
    tvHelpThree.setOnClickListener(new BaseClickListener(pageName, "messyCode") {

      @Override
      public void handleClick(View v) {
        showConfirmDialog(R.string.txt_warm_tips_help_two,
            R.string.txt_try_again,
            R.string.txt_contack_customer_service);
      }
    });

    // The tag stored on the button is what the retry listener switches on, so the text and the
    // action are set together for each mode.
    if (payFailureType == 1) {
      tvStageInformation.setText("啊哦~支付失败啦!不要伤心,再次尝试下试试哟!");
      tvTryAgain.setText("再次尝试");
      tvTryAgain.setTag(1);
    }
    // In the unknown-result mode the amount is shown as pending, and the query starts at once
    // instead of waiting for a tap.
    if (payFailureType == 2) {
      actionBar.setActionBarTitle("支付异常");
      tvStageInformation.setText("当前因为网络原因，造成无法查询到支付结果，请稍后");
      tvTryAgain.setText("刷新支付结果");
      tvTryAgain.setTag(2);
      tvThisPayMoney.setText("待确认");
      tvPayFailure.setText("支付异常!");
      queryPayResult();
    }
    tvBackOrder.setOnClickListener(new BaseClickListener(pageName, "backOrder") {

      @Override
      public void handleClick(View v) {
        handleBack();
      }
    });
    tvTryAgain.setOnClickListener(new BaseClickListener(pageName, "tryAgain") {

      @Override
      public void handleClick(View v) {
        int type = (int) v.getTag();
        // A tap during a running query is dropped, so two getCommonPayResult requests cannot
        // overlap.
        if (isQuerying) {
          return;
        }
        switch (type) {
          case 1:
            // Mode 1 retry: this broadcasts a pay-info refresh and closes this screen, without
            // calling the payment API itself.
            BroadcastHelper.sendBroadcast(NewOrderPayFailureActivity.this,
                "action_payinfo_refresh");
            finish();
            break;
          case 2:
            queryPayResult();
            break;

          default:
            break;
        }
      }
    });
  }
  /**
   * Passes the amounts and node both in a Bundle and as separate arguments to
   * OrderRouter.onPaySuccess, then finishes so that this screen is not left under the success
   * page.
   */
  private void gotoNextPage() {
    Bundle bundle = new Bundle();
    bundle.putString("this_pay_money", thisPayMoney);
    bundle.putString("max_pay_money", maxPayMoney);
    bundle.putString("node_id", nodeId);
    OrderRouter.onPaySuccess(this,bundle, maxPayMoney, thisPayMoney, nodeId,
            paySystemType);
    finish();
  }
  /**
   * Sets isQuerying and shows a loading dialog that cannot be cancelled, then asks the server for
   * payId's state. Every failure, error, null body or empty result goes through resetPayState, so
   * the user can retry or leave again.
   */
  private void queryPayResult() {
    setLoadingCancelable(false);
    isQuerying = true;
    showLoadingDialog("确认中...");
    ApiManager.getInstance().getCommonPayResult(payId).enqueue(
            new ResponseCallback<BaseResponse<CommonPayResult>>() {

              @Override
              public void onFailure(int statusCode,
                                        BaseResponse<CommonPayResult> response) {
                resetPayState();
              }

              @Override
              public void onSuccess(
                      BaseResponse<CommonPayResult> response) {
                if (response != null) {
                  if (response.getData() == null) {
                    resetPayState();
                    return;
                  }

                  // A non-empty is_full_payment counts as a confirmed payment. Its content is not
                  // checked, so any non-empty value takes the success branches below.
                  if (!StringUtils3.isEmpty(response.getData().getIs_full_payment())) {
                    if (paySystemType == 3)
                        /* 支付成功提示 */ {
                      ToastUtils.showCenterToast(NewOrderPayFailureActivity.this,
                              "支付成功");
                      // Skips the dialog when the activity is already closing, because showing a
                      // dialog on a finishing activity would fail.
                      if (!isFinishing()) {
                        privilegeDialog = MessageDialog2.create(
                                NewOrderPayFailureActivity.this);
                        privilegeDialog.setTitle("成功获得特权");
                        privilegeDialog.setMessageGravity(Gravity.CENTER);
                        privilegeDialog.setMessage(""
                                + "特权一：优先预约\"明星工长\"\n"
                                + "特权二：享价格保护特权       ");
                        privilegeDialog.setCancelable(false);
                        privilegeDialog.setCanceledOnTouchOutside(false);
                        privilegeDialog.setPositiveButtonVisibility(View.GONE);
                        privilegeDialog.setNegativeButton("我知道了",
                                new View.OnClickListener() {

                                  @Override
                                  public void onClick(View v) {
                                    // Leaving happens only from this button, because the dialog
                                    // cannot be cancelled, its positive button is hidden and
                                    // outside touches are ignored.
                                    ActivityStack.getInstance().finishActivity(CommonPayActivity.class);
                                    BroadcastHelper.sendBroadcast(NewOrderPayFailureActivity.this,
                                            "action_refresh_order_detail");
                                    setResult(RESULT_OK);
                                    finish();
                                  }
                                });
                        privilegeDialog.show();
                      }
                    } else if (paySystemType == 2)
                        /* 支付成功提示 */ {
                      ToastUtils.showCenterToast(NewOrderPayFailureActivity.this,
                              "支付成功");
                      // The page is opened only when the server gives a URL. For a URL U and order
                      // id 42, the article link is "U?order_id=42". The activity closes in either
                      // case.
                      if (!StringUtils3.isEmpty(response.getData().getUrl())) {
                        Bundle bundle = new Bundle();
                        ArticleDetail articleDetail = new ArticleDetail(0,
                                String.format("%s?order_id=%s",
                                        response.getData().getUrl(), orderId),
                                "", 0, 0, 0, 0);
                        bundle.putParcelable(WebArticleDetailActivity.IntentConstants.getArticleDetailKey(),
                                articleDetail);
                        PageNavigator.startActivity(NewOrderPayFailureActivity.this,
                                WebArticleDetailActivity.class, bundle, -1);
                      }
                      ActivityStack.getInstance().finishActivity(CommonPayActivity.class);
                      BroadcastHelper.sendBroadcast(NewOrderPayFailureActivity.this,
                              "action_refresh_order_detail");
                      setResult(RESULT_OK);
                      finish();
                    } else if ("1".equals(nodeId)
                            && paySystemType == 0) {
                      requestRedBag();
                    } else
                    {
                      gotoNextPage();
                    }
                  } else {
                    resetPayState();
                  }
                } else {
                  resetPayState();
                }
              }

              @Override
              public void onError(Throwable error) {
                resetPayState();
              }

              // Clears both flags and hides the loading dialog. This is the only place in the
              // callback that re-enables back and retry after a query that did not succeed.
              private void resetPayState() {
                isPaying = false;
                isQuerying = false;
                dismissLoadingDialog();
              }
            });
  }

  public void requestRedBag() {
    // Uses "0" as the user id when nobody is logged in, so the request still goes out.
    String user_id = "0";
    if (ZxsqApplication.getInstance().getUser() != null) {
      user_id = ZxsqApplication.getInstance().getUser().getUser_id();
    }
    ApiManager.getInstance()
            .getHongbaoInfo(user_id,
                    ZxsqApplication.getInstance().getSiteInfo().getSite_id(),
                    "StartOrder_RedBag").enqueue(
            new ResponseCallback<BaseResponse<HonbaoInfo>>() {

              @Override
              public void onFailure(int statusCode,
                                        BaseResponse<HonbaoInfo> response) {
                gotoNextPage();
              }

              @Override
              public void onSuccess(BaseResponse<HonbaoInfo> response) {
                if (response != null
                        && response.getData() != null) {
                  // Stores the red-bag URL in the HongbaoIsNext singleton before navigating, so
                  // later screens can read it from there. Failure, error and empty data skip this
                  // step but still navigate.
                  HongbaoIsNext.getInstance().setUrl(response.getData().getUrl());
                  gotoNextPage();
                } else {
                  gotoNextPage();
                }
              }

              @Override
              public void onError(Throwable error) {
                gotoNextPage();
              }
            });
  }

  /**
   * The dialog field is reused by the abandon dialog, and the listeners dismiss whatever the field
   * holds, which is the dialog just created here. The right button calls service first and then
   * closes the dialog.
   */
  private void showConfirmDialog(int meaasge, int action1, int action2) {
    dialog = MessageDialog2.create(this);
    dialog.setMessageRes(meaasge);
    dialog.setMessageGravity(Gravity.CENTER);
    dialog.setNegativeButton(action1, new BaseClickListener(
            pageName, "cancle") {
      @Override
      public void handleClick(View v) {
        dialog.dismiss();
      }
    });
    dialog.setPositiveButton(action2, new BaseClickListener(
            pageName, "comfirm") {

      @Override
      public void handleClick(View v) {
        AppUtils.dialPhone(NewOrderPayFailureActivity.this,
                CityCache.getServiceTel());
        dialog.dismiss();
      }
    });
    dialog.show();
  }

  /**
   * Confirming does the same close-out as handleBack: it closes the payment activity, broadcasts
   * an order-detail refresh and returns RESULT_OK. Cancel only closes the dialog.
   */
  private void showAbandonDialog() {
    dialog = MessageDialog2.create(this);
    dialog.setTitle("确定要放弃支付吗?");
    dialog.setMessage("未完成支付的订单，可在订单页中再次发起支付");
    dialog.setNegativeButton("取消", new BaseClickListener(
            pageName, "cancle") {
      @Override
      public void handleClick(View v) {
        dialog.dismiss();
      }
    });
    dialog.setPositiveButton("确定", new BaseClickListener(
            pageName, "comfirm") {
      @Override
      public void handleClick(View v) {
        dialog.dismiss();
        ActivityStack.getInstance().finishActivity(CommonPayActivity.class);
        BroadcastHelper.sendBroadcast(NewOrderPayFailureActivity.this,
                "action_refresh_order_detail");
        setResult(RESULT_OK);
        finish();
      }
    });
    dialog.show();
  }

  @Override
  public void onDestroy() {
    // Dismisses the privilege dialog before the activity is destroyed, so that Android does not
    // report a leaked window for it.
    if (null != privilegeDialog && privilegeDialog.isShowing()) {
      privilegeDialog.dismiss();
      privilegeDialog = null;
    }
    super.onDestroy();
  }
}
