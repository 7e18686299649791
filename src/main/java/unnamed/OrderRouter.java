package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.base.BaseResponseL;
import com.cylerio.api.bean.common.AddOrderResultInfo;
import com.cylerio.api.bean.common.PackageConfig;
import com.cylerio.api.bean.common.PackageConfigItem;
import com.cylerio.api.bean.company.CompanyBookingResult;
import com.cylerio.api.bean.home.NewOrderStage;
import com.cylerio.hz.R;
import com.cylerio.hz.wxapi.WXPayEntryActivity;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.http.bean.quotation.HongbaoIsNext;
import com.cylerio.zxsq.rebuild.check.ProjectCheckActivity;
import com.cylerio.zxsq.rebuild.product.bean.EventBusItems;
import com.cylerio.zxsq.rebuild.quotation.MaterialsQuotationActivity;
import com.cylerio.zxsq.ui.activity.advertise.WebJSActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyAddSheetActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyConstructionDetailActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyOrderSuccessActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyStartWorkWishActivity;
import com.cylerio.zxsq.ui.activity.company.NewSignInfoActivity;
import com.cylerio.zxsq.ui.activity.company.SignInfoActivity;
import com.cylerio.zxsq.ui.activity.engin.arrange.PlanCheckActivity;
import com.cylerio.zxsq.ui.activity.engin.arrange.ScheduleChangeRecordActivity;
import com.cylerio.zxsq.ui.activity.engin.feemodify.FeeModifyActivity;
import com.cylerio.zxsq.ui.activity.foreman.ForemanOnlineDetailActivity;
import com.cylerio.zxsq.ui.activity.norder.NewEvaluationActivity;
import com.cylerio.zxsq.ui.activity.norder.NewOrderDetailActivity;
import com.cylerio.zxsq.ui.activity.npay.CommonPayActivity;
import com.cylerio.zxsq.ui.activity.npay.PaySuccessActivity;
import com.cylerio.zxsq.ui.activity.nsupervision.NewCheckInfoActivity;
import com.cylerio.zxsq.ui.activity.order.OrderLotteryActivity;
import com.cylerio.zxsq.ui.activity.order.OrderLotteryGroupActivity;
import com.cylerio.zxsq.ui.activity.redPackets.RedPacketsSuccessActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单路由，打开其他页面
 */
public class OrderRouter {
    /**
     * Chooses pages from the parsed deposit, where an unparseable value counts as 0. With a
     * positive deposit, type "1" shows the detail page and then the deposit H5 page, type "2"
     * opens payment and then a lottery page chosen by turntable, and any other type shows only the
     * detail page. With no deposit, it shows the detail page, then a lottery page for turntable
     * "1" or "2", or the v2 deposit page when activity_9 is "1". For example, a deposit of "0.00"
     * takes the no-deposit branch.
     */
    public static void openOrderAfterAdd(Activity activity, AddOrderResultInfo info, String siteId, boolean isLogin) {
        if (NumberParser.parseDouble(info.getDeposit(), 0d) > 0) {
            String type = info.getType();
            // The isEmpty guard keeps equals from being called on a null type; the check for "2"
            // repeats the same guard.
            if (!StringUtils3.isEmpty(type) && type.equals("1")) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("site_id", siteId);
                bundle.putSerializable("order_id", info.getOrder_id());
                bundle.putBoolean("open_track", true);
                PageNavigator.startActivity(
                        activity,
                        NewOrderDetailActivity.class,
                        bundle,
                        isLogin);
                // This runs after the detail page is started, so the deposit web page sits above
                // the detail page and going back lands on it.
                OrderRouter.openDepositPayment(activity, info.getOrder_id(), isLogin);
            } else if (!StringUtils3.isEmpty(type) && type.equals("2")) {
                // This branch launches payment with the finance id, 0 and the order id, and opens
                // no detail page; the bundle built next feeds only the lottery page.
                CommonPayActivity.launch(activity, info.getOrder_finance_id(), 0, info.getOrder_id(), null);
                Bundle bundle = new Bundle();
                bundle.putString("order_id", info.getOrder_id());
                bundle.putString("pay_stage", info.getOrder_pay_stage());
                bundle.putString("finance_id", info.getOrder_finance_id());
                bundle.putBoolean("is_new_order_process", true);
                // Turntable "1" opens the single lottery with the caller's isLogin, "2" opens the
                // group lottery with false, and any other value opens nothing more.
                if ("1".equals(info.getTurntable())) {
                    PageNavigator.startActivity(
                            activity,
                            OrderLotteryActivity.class,
                            bundle,
                            isLogin
                    );
                } else if ("2".equals(info.getTurntable())) {
                    PageNavigator.startActivity(
                            activity,
                            OrderLotteryGroupActivity.class,
                            bundle,
                            false
                    );
                }
            } else {
                // Fallback for deposit types other than "1" and "2", including an empty type: the
                // detail page opens without open_track.
                Bundle bundle = new Bundle();
                bundle.putSerializable("site_id", siteId);
                bundle.putSerializable("order_id", info.getOrder_id());
                PageNavigator.startActivity(
                        activity,
                        NewOrderDetailActivity.class,
                        bundle,
                        isLogin);
            }
        } else {
            // Only this branch falls back to the application's current site id when siteId is null
            // or empty; the positive-deposit branches pass it through unchanged.
            siteId = StringUtils3.isEmpty(siteId) ?
                    ZxsqApplication.getInstance().getSiteInfo().getSite_id() : siteId;
            Bundle bundle = new Bundle();
            bundle.putSerializable("site_id", siteId);
            bundle.putSerializable("order_id", info.getOrder_id());
            bundle.putBoolean("open_track", true);
            PageNavigator.startActivity(
                    activity,
                    NewOrderDetailActivity.class,
                    bundle,
                    isLogin);

            // The same bundle, including open_track, goes to the lottery page. activity_9 is
            // checked only when turntable is neither "1" nor "2", so a lottery takes precedence
            // over the v2 deposit page.
            if ("1".equals(info.getTurntable())) {
                PageNavigator.startActivity(
                        activity,
                        OrderLotteryActivity.class,
                        bundle,
                        isLogin
                );
            } else if ("2".equals(info.getTurntable())) {
                PageNavigator.startActivity(
                        activity,
                        OrderLotteryGroupActivity.class,
                        bundle,
                        false
                );
            } else if ("1".equals(info.getActivity_9())){
                openDepositPaymentV2(activity, info.getOrder_id(), isLogin);

            }
        }
        // Runs after every branch: it refreshes the order-state popup and clears the stored auto
        // mobile value.
        OrderPhonePopManager.obtain((Context) activity).refreshOrderState();
        ZxsqApplication.getInstance().setAutoMobile("");
        // 销毁红包页面
        ActivityStack.getInstance().finishActivity(RedPacketsSuccessActivity.class);
    }

    /**
     * Unlike openOrderAfterAdd, this posts a CompanyOrderEvent on the default EventBus before
     * navigating. It marks the bundle with order_type 2 and open_track false, and it ignores the
     * deposit.
     */
    public static void openCompanyBookingResult(Activity activity, CompanyBookingResult result, String siteId, boolean isLogin) {
        siteId = StringUtils3.isEmpty(siteId) ?
                ZxsqApplication.getInstance().getSiteInfo().getSite_id() : siteId;
        EventBus.getDefault().post(new EventBusItems.CompanyOrderEvent());
        Bundle bundle = new Bundle();
        bundle.putSerializable("site_id", siteId);
        bundle.putSerializable("order_id", result.getOrder_id());
        bundle.putBoolean("open_track", false);
        bundle.putInt("order_type", 2);
        PageNavigator.startActivity(
                activity,
                NewOrderDetailActivity.class,
                bundle,
                isLogin);
        // 刷新订单状态
        OrderPhonePopManager.obtain((Context) activity).refreshOrderState();
        ZxsqApplication.getInstance().setAutoMobile("");

        // The bundle already passed to the detail page is reused for the follow-up page: turntable
        // "1" or "2" opens the matching lottery, and any other value opens
        // CompanyOrderSuccessActivity.
        if ("1".equals(result.getTurntable())) {
            PageNavigator.startActivity(
                    activity,
                    OrderLotteryActivity.class,
                    bundle,
                    false
            );
        } else if ("2".equals(result.getTurntable())) {
            PageNavigator.startActivity(
                    activity,
                    OrderLotteryGroupActivity.class,
                    bundle,
                    false
            );
        } else {
            PageNavigator.startActivity(
                    activity,
                    CompanyOrderSuccessActivity.class,
                    bundle,
                    false);
        }
    }

    /**
     * Returns without navigating when the foreman id is null or empty or when the activity is
     * null; order_source_name is fixed to APP_PRODUCT_COMMENT.
     */
    public static void openForemanOnline(Activity activity, String foremanId, String foremanName) {
        if (StringUtils3.isEmpty(foremanId) || activity == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("foreman_id", foremanId);
        bundle.putString("order_source_name", "APP_PRODUCT_COMMENT");
        bundle.putString("foreman_name", foremanName);
        PageNavigator.startActivity(
                activity, ForemanOnlineDetailActivity.class,
                bundle,
                false);
    }

    /**
     * Fragment variant with the same extras but with no empty-id or null check, so it always calls
     * the navigator.
     */
    public static void openForemanOnlineFragment(Fragment fragment, String foremanId, String foremanName) {
        Bundle bundle = new Bundle();
        bundle.putString("foreman_id", foremanId);
        bundle.putString("order_source_name", "APP_PRODUCT_COMMENT");
        bundle.putString("foreman_name", foremanName);
        PageNavigator.startActivity(
                fragment,
                ForemanOnlineDetailActivity.class,
                bundle,
                false);
    }

    /**
     * 支付订金
     */
    public static void openDepositPayment(Activity activity, String orderId, boolean isLogin) {
        // No page opens for a null or empty order id. The URL is the H5 host followed by the
        // qifang page and the order id, e.g. host + "/qifang/index.html?order_id=123".
        if (StringUtils3.isEmpty(orderId)) return;
        String url = AppContext.getInstance().getHostConfig().getH5Host() + "/qifang/index.html?order_id=" + orderId;
        PageNavigator.openWebPage(
                activity,
                url,
                "",
                "订金支付",
                "false",
                "false",
                "false",
                "",
                isLogin);
    }
    /**
     * 支付订金（新版页面）
     */
    public static void openDepositPaymentV2(Activity activity, String orderId, boolean isLogin) {
        // Same as openDepositPayment, but it targets the qifang_v2 page and passes an empty title
        // argument.
        if (StringUtils3.isEmpty(orderId)) return;
        String url = AppContext.getInstance().getHostConfig().getH5Host() + "/qifang_v2/index.html?order_id=" + orderId;
        PageNavigator.openWebPage(
                activity,
                url,
                "",
                "",
                "false",
                "false",
                "false",
                "",
                isLogin);
    }

    /**
     * 打开开工红包详情页面
     */
    public static void openHongbaoPage(Activity activity){

        // Reads the shared URL and then clears it, so the non-empty check in onPaySuccess will not
        // reopen this page until a new URL is set; isLogin is always true here.
        String url = HongbaoIsNext.getInstance().getUrl();
        HongbaoIsNext.getInstance().setUrl(null);
        PageNavigator.openWebPage(
                activity,
                url,
                "",
                "开工红包",
                "false",
                "true",
                "false",
                "",
                true);
    }

    /**
     * Sends two refresh broadcasts, closes the flow activities, then picks the next page.
     * popupStatus 4 closes the materials quotation page and 1 closes the fee-modify page. A full
     * payment with pay_type "1" and popupStatus 0 opens the red packet page if a URL is pending,
     * and PaySuccessActivity otherwise. Any other full payment shows PaySuccessActivity and also
     * closes WebJSActivity when pay_type is "12". A partial payment only shows PaySuccessActivity.
     */
    public static void onPaySuccess(Activity activity, Bundle bundle, String total_fee, String pay_amount, String pay_type,int popupStatus) {

        BroadcastHelper.sendBroadcast(activity, "action_refresh_order_detail");
        BroadcastHelper.sendBroadcast(activity, "action_order_refresh");
        if(popupStatus==4){
            ActivityStack.getInstance().finishActivity(MaterialsQuotationActivity.class);
        }else if(popupStatus==1){//改单
            ActivityStack.getInstance().finishActivity(FeeModifyActivity.class);
        }
        ActivityStack.getInstance().finishActivity(ProjectCheckActivity.class);

        ActivityStack.getInstance().finishActivity(CompanyAddSheetActivity.class);
        ActivityStack.getInstance().finishActivity(WXPayEntryActivity.class);
        // Compares the parsed doubles exactly: "100" and "100.00" both become 100.0 and match,
        // while "99.5" against "100" takes the final else.
        if (NumberParser.parseDouble(total_fee, 0d) == NumberParser.parseDouble(pay_amount, 0d)) {
            if ("1".equals(pay_type) && popupStatus==0) {
                Bundle bundle1 = new Bundle();
                bundle1.putBoolean("is_pay", true);
                BroadcastHelper.sendBroadcast(activity, "pay_ok");   //更新订单详情

                //判断是否需要打开红包页，如果是的话则打开，否则打开支付成功页
                if (!StringUtils3.isEmpty(HongbaoIsNext.getInstance().getUrl())){
                    OrderRouter.openHongbaoPage(activity);
                }else{
                    PageNavigator.startActivity(activity, PaySuccessActivity.class, bundle, false);
                }
            } else {
                PageNavigator.startActivity(activity, PaySuccessActivity.class, bundle, false);
                if ("12".equals(pay_type)) {// 关闭网页页面
                    ActivityStack.getInstance().finishActivity(WebJSActivity.class);
                }
            }
            // The payment page is closed only on the full-payment path, after the next page has
            // been started.
            ActivityStack.getInstance().finishActivity(CommonPayActivity.class);//关闭支付页
        } else {
            PageNavigator.startActivity(activity, PaySuccessActivity.class, bundle, false);
        }
    }

    /**
     * A missing config response or missing data counts as enabled. workStageModule is parsed with
     * 1 as the default, so only a value that parses to 0 or below disables the module.
     */
    public static boolean isWorkStageEnabled() {
        BaseResponseL<PackageConfig, PackageConfigItem> baseResponse = ZxsqApplication.getInstance().getmPackageConfigItems();
        if (baseResponse == null || baseResponse.data == null) {
            return true;
        }
        int configValue = NumberParser.parseInt(baseResponse.data.workStageModule, 1);
        return configValue > 0;
    }

    /**
     * 构造阶段通知，根据代办类型设置dialog显示
     *
     * @param activity 上下文
     * @param siteId   城市id
     * @param stage    阶段信息
     * @param isShow   是否显示
     * @return dialog实例
     */
    public static Dialog showStageDialog(Activity activity, String siteId, NewOrderStage stage, boolean isShow) {
        // Returns null unless the stage exists and number_is_operate is exactly "0"; a null, empty
        // or any other value suppresses the dialog.
        if (null == stage) {
            return null;
        }
        if (StringUtils3.isEmpty(stage.getNumber_is_operate())) {
            return null;
        }
        if (!stage.getNumber_is_operate().equals("0")) {
            return null;
        }
        final String text = stage.getText();
        final String button = stage.getButton();
        boolean isMeasure = false;
        Bundle bundle = new Bundle();
        bundle.putString("order_id", stage.getOrder_id());
        bundle.putString("node_id", stage.getNode());
        bundle.putString("stage", stage.getStatus());
        bundle.putString("stage_id", stage.getStage_id());
        bundle.putString("foreman_name", stage.getForeman_name());
        // The number string goes through getOrDefault with "0" and then Integer.parseInt, which
        // throws NumberFormatException on non-numeric text.
        final int number = Integer.parseInt(StringUtils3.getOrDefault(stage.getNumber(), "0"));
        // Only 1 sets isMeasure. Only 3 adds pay_stage, normalized from the node, and finance_id
        // for the payment page. 12 launches the start-work wish page at once instead of showing a
        // dialog.
        switch (number) {
            case 1:
                isMeasure = true;
                break;
            case 3:
                bundle.putString("pay_stage", AppUtils.normalizeCodeFromString(stage.getNode()));
                bundle.putString("finance_id", stage.getFinance_id());
                break;
            case 12:
                CompanyStartWorkWishActivity.launch(activity, siteId);
                break;
        }
        // Number 12 has already been handled above, so it gets no dialog and the method returns
        // null.
        if (number != 12) {
            return buildStageDialog(activity, siteId, text, button, number, isMeasure, bundle, isShow);
        }
        return null;
    }

    /**
     * Returns null when ActivityStack no longer holds the activity or the activity is finishing.
     * Without button text, only operate number 20 yields a dialog: a PayTipsDialog that shows the
     * text under a fixed title. Otherwise it builds a CustomMessageDialog whose positive button
     * routes by operateNum and whose negative button only reports and dismisses. When isShow is
     * false, the dialog is returned unshown so the caller can show it.
     */
    private static Dialog buildStageDialog(final Activity activity, final String siteId, final String text, final String button,
                                           final int operateNum, final Boolean isMeasure, final Bundle bundle, boolean isShow) {
        if (!ActivityStack.getInstance().containsActivity(activity) || activity.isFinishing()) {
            return null;
        }
        if (StringUtils3.isEmpty(button)) {
            if (operateNum == 20) {
                PayTipsDialog payTipsDialog = new PayTipsDialog(activity);
                if (payTipsDialog.isShowing()) {
                    payTipsDialog.dismiss();
                }
                if (isShow) {
                    payTipsDialog.show();
                    VdsAgent.showDialog(payTipsDialog);
                }
                payTipsDialog.setContent(text);
                payTipsDialog.setTitle("重要说明");
                payTipsDialog.setContentColor(R.color.color_333333);
                return payTipsDialog;
            }
            return null;
        }
        final CustomMessageDialog dialog = new CustomMessageDialog(activity);
        dialog.setMessage(text);
        dialog.setPositiveButton(button,
                new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);

                        //统计打开一级入口：（进入代办通知页面：toDone）
                        Map<String, String> map = new HashMap<String, String>();
                        // The event map carries the operate number and the order id, which is
                        // empty when absent, under the site id. It is reported before navigation
                        // for every number, including numbers with no case.
                        map.put("operate_num", String.valueOf(operateNum));
                        map.put("order_id",bundle.getString("order_id",""));
                        EventReporter.getInstance().reportEventWithMap(siteId, "toDone",  map);
                        // The listener captures the bundle built in showStageDialog, so extras put
                        // here, such as is_measure, menu and order_main_material, stay in it
                        // across repeated taps.
                        switch (operateNum) {
                            case 1:
                            case 5:
                            case 10:
                            case 13:
                            case 14:
                            case 15:
                                // Numbers 1, 5, 10, 13, 14 and 15 share this path. isMeasure is
                                // true only for 1, which goes to the order detail page with the
                                // menu flag; the others go to the evaluation page.
                                bundle.putBoolean("is_measure", isMeasure);
                                if (isMeasure) {
                                    bundle.putBoolean("menu", true);
                                    PageNavigator.startActivity(activity, NewOrderDetailActivity.class, bundle, false);
                                } else{
                                    PageNavigator.startActivity(activity, NewEvaluationActivity.class, bundle, false);
                                }
                                break;
                            case 2:
                                PageNavigator.startActivity(activity, NewOrderDetailActivity.class, bundle, false);
                                break;
                            case 3://支付
                                // finance_id is stored only for number 3 in showStageDialog, which
                                // matches this case.
                                CommonPayActivity.launch(activity, bundle.getString("finance_id"), 0, bundle.getString("order_id"), null);
                                break;
                            case 4:// 根据配置选择验收页面
                                // isWorkStageEnabled chooses between the two check pages; both are
                                // started for a result with request code -1.
                                if (OrderRouter.isWorkStageEnabled()) {
                                    PageNavigator.startActivityForResult(activity, ProjectCheckActivity.class, bundle, -1);
                                } else {
                                    PageNavigator.startActivityForResult(activity, NewCheckInfoActivity.class, bundle, -1);
                                }
                                break;
                            case 6:
                                // Case 6 adds a marker to the bundle; case 7 opens the same
                                // PlanCheckActivity with the bundle as it is.
                                bundle.putString("order_main_material", "main_material_date_affirm");
                                PageNavigator.startActivity(activity, PlanCheckActivity.class, bundle, false);
                                break;
                            case 7:
                                PageNavigator.startActivity(activity, PlanCheckActivity.class, bundle, false);
                                break;
                            case 8:// 改单
                                PageNavigator.startActivity(activity, FeeModifyActivity.class, bundle, false);
                                break;
                            case 9:// 日程变更提醒
                                PageNavigator.startActivity(activity, ScheduleChangeRecordActivity.class, bundle, false);
                                break;
                            case 11:// 点击去签到
                                PageNavigator.startActivity(activity, SignInfoActivity.class, bundle, false);
                                break;
                            case 16:
                                CompanyAddSheetActivity.start(activity, bundle.getString("order_id",""), 2);
                                break;
                            case 17:   //到场签到
                                NewSignInfoActivity.launch(activity, bundle.getString("order_id",""), bundle.getString("node_id",""));
                                break;
                            case 18:
                                // Case 18 uses only the site id, not the bundle.
                                PageNavigator2.openReleaseDiary(siteId, activity);
                                break;
                            case 19:
                                CompanyConstructionDetailActivity.start(activity, bundle.getString("order_id",""), bundle.getString("stage_id",""), bundle.getString("node_id",""), 1);
                                break;
                            // Any number without a case, such as 0 or 20 with a button, only
                            // reports and dismisses.
                            default:
                                break;
                        }
                        // Dismisses after every case, once the next page has already been started.
                        dialog.dismiss();
                    }
                });
        dialog.setNegativeButton("我知道了",
                new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);

                        //统计  点击取消终极入口： （进入代办通知页面：toCancel）
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("operate_num", String.valueOf(operateNum));
                        map.put("order_id",bundle.getString("order_id",""));
                        EventReporter.getInstance().reportEventWithMap(siteId, "toCancel",  map);
                        dialog.dismiss();
                    }
                });


        if (isShow) {
            dialog.show();
            VdsAgent.showDialog(dialog);
        }
        return dialog;
    }
}
