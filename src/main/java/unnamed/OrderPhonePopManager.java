/*
 * Shows the phone-number popups that collect a booking lead, submits the number and opens the
 * booking pages. obtain or obtainWithSource hand out one shared instance per context, configured
 * through setOrderCallback. showPhoneDialogFull opens a plain input dialog, while showAutoPopupAt
 * opens a gated automatic popup whose text comes from the two-entry star arrays. Both dialogs pass
 * their input to submitPhone, which picks one of two request paths by hasFixedIndex and reports
 * through the OrderCallback. The static start and open methods build extras for the booking
 * screens, and the showPopupIf helpers chain obtain, callback and auto popup behind a height
 * check.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.common.PackageConfig;
import com.cylerio.api.bean.order.CheckOrder;
import com.cylerio.api.bean.user.User;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.rebuild.product.NewProductDetailsAActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyBookingActivity;
import com.cylerio.zxsq.utils.JumpType;
import com.cylerio.zxsq.widget.dialog.DialogPhoneInputAutoPop;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 预约弹窗管理
 */

public class OrderPhonePopManager {

    private Context context;
    /**
     * Parallel two-entry arrays of popup name, title and body; templateIndex picks one entry from
     * each.
     */
    private String[] starNames;
    private String[] starTitles;
    private String[] starTexts;
    /**
     * Shared instance handed out by obtain and obtainWithSource; it is replaced whenever a
     * different context asks, and clearInstance drops it.
     */
    private static OrderPhonePopManager sInstance;
    /**
     * Both dialogs are created on first show and then reused by this instance, so their listeners
     * are set again on every show.
     */
    private PhoneInputDialog phoneDialog;
    private DialogPhoneInputAutoPop autoPopDialog;
    private int templateIndex = 0;
    private OrderCallback orderCallback;
    /**
     * Sent with every trackEvent report; obtain and obtainWithSource overwrite it on each call.
     */
    private String source;
    /**
     * Fixed at construction: true only when the site id is non-empty and differs from 99999; while
     * false neither popup is shown.
     */
    private boolean siteOpen = false;
    /**
     * Set by showAutoPopupAt; when true, submitPhone sends the number directly instead of running
     * the order check.
     */
    private boolean hasFixedIndex = false;

    public OrderPhonePopManager(Context context) {
        // A null context gives an empty source; otherwise the context's simple class name is used.
        this(context, context != null ? context.getClass().getSimpleName() : "");
    }

    public OrderPhonePopManager(Context context, String h5Source) {
        this.context = context;
        // Both entries start the same, and loadPackageTexts writes one value into both, so the
        // random choice between them yields the same text.
        starNames = new String[]{"优家CEO", "优家CEO"};
        starTitles = new String[]{"邀您免费报价", "邀您免费报价"};
        starTexts = new String[]{"3家装修公司免费量房，PK报价设计", "3家装修公司免费量房，PK报价设计"};
        siteOpen = !StringUtils3.isEmpty(ZxsqApplication.getInstance().getSiteInfo().getSite_id())
                && !ZxsqApplication.getInstance().getSiteInfo().getSite_id().equals("99999");
        source = h5Source;
    }

    /**
     * 单例模式，获取OrderPhonePopManager实例对象，不带source统计
     *
     * @param context 上下文
     * @return 返回OrderPhonePopManager实例
     */
    public static OrderPhonePopManager obtain(Context context) {
        // A reused instance gets an empty source, while a new one takes the context's class name
        // from the one-argument constructor.
        if (sInstance != null) {
            sInstance.source = "";
        }
        if (sInstance == null) {
            sInstance = new OrderPhonePopManager(context);
        } else if (sInstance.getContext() != context) {
            sInstance = new OrderPhonePopManager(context);
        }
        return sInstance;
    }

    /**
     * 以单例模式获取OrderPhonePopManager实例对象，同时设置来源 source
     *
     * @param context 上下文环境
     * @param source  来源
     * @return 返回OrderPhonePopManager实例
     */
    public static OrderPhonePopManager obtainWithSource(Context context, String source) {
        if (sInstance == null) {
            sInstance = new OrderPhonePopManager(context, source);
        } else if (sInstance.getContext() != context) {
            sInstance = new OrderPhonePopManager(context, source);
        }
        // Unlike obtain, the given source is written on every path, a reused instance included.
        sInstance.source = source;
        return sInstance;
    }

    public Context getContext() {
        return context;
    }


    /**
     * 统计：event 事件。
     *
     * @param event 事件
     */
    public void trackEvent(String event) {
        // Null or empty events are not reported.
        if (StringUtils3.isEmpty(event)) {
            return;
        }
        EventReporter.getInstance().reportEvent(source, event);
    }

    /**
     * 展示手机号输入弹窗。
     *
     * @param title   标题
     * @param message 提示内容
     */
    public void showPhoneDialog(String title, String message) {
        // Delegates with no track event and tracking on, so the submit click reports a null source
        // parameter.
        showPhoneDialogFull(title, message, null, false);
    }

    /**
     * 展示手机号输入弹窗。
     *
     * @param title      标题
     * @param message    提示内容
     * @param trackEvent 统计事件.
     * @param noTrack    是否不统计
     */
    public void showPhoneDialogFull(final String title, final String message,
                                    final String trackEvent, boolean noTrack) {
        // Without an open site only a toast is shown and no dialog is built.
        if (!siteOpen) {
            ToastUtils.showCenterText("站点未开通");
            return;
        }
        if (phoneDialog == null) {
            phoneDialog = new PhoneInputDialog(context);
        } else if (phoneDialog.isShowing()) {
            return;
        }
        try {
            // Full-screen mode is switched on here and back off in the dismiss listener set below;
            // a failure is only logged.
            AppUtils.setFullScreen(context, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!noTrack) {
            trackEvent(trackEvent);
        }

        phoneDialog.setTitle(title);
        phoneDialog.setMessage(message);
        String defaultMobile = ZxsqApplication.getInstance().getAutoMobile();
        // Prefills the number stored by the last successful submission, or an empty string.
        phoneDialog.setPhoneInput(StringUtils3.getOrDefault(defaultMobile, ""), true);
        phoneDialog.setPositiveButton("提交", new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Map<String, String> parms = new HashMap<>();
                // The track event given to this call becomes the source of the submit report.
                parms.put("source", trackEvent);
                EventReporter.getInstance().reportEventWithMap("DialogPhoneInput",
                        "submit",
                        parms);
                String phone = phoneDialog.getPhoneText();
                submitPhone(phone);
            }
        });
        phoneDialog.showWithStats(null);
        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one, such as the main thread; focus and keyboard follow 300 ms after showing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                phoneDialog.getPhoneEdit().requestFocus();
                InputMethodManager inputManager = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(phoneDialog.getPhoneEdit(), InputMethodManager.SHOW_IMPLICIT);
            }
        }, 300);
        phoneDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                try {
                    AppUtils.setFullScreen(context, false);
                    EventReporter.getInstance()
                            .reportEvent("DialogPhoneInput", "dismiss");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return;
    }

    /**
     * 展示自动弹窗.
     *
     * @param pageName 页面名称
     */
    public void showAutoPopup(String pageName) {
        showAutoPopupAt(pageName, -1);
    }

    /**
     * 展示自动弹窗.
     *
     * @param pageName 页面名称
     * @param indexInt 文案下标，小于0时随机
     */
    public void showAutoPopupAt(String pageName, int indexInt) {
        // Gates run in order: open site, excluded product detail page, then the daily and switch
        // limits; any failing gate returns without showing anything.
        if (!siteOpen) {
            return;
        }
        if (pageName.equals(NewProductDetailsAActivity.class.getSimpleName())) {
            return;
        }
        // Last show time for this page in seconds, stored under the page name plus a fixed suffix
        // at the end of this method.
        long productPopTime = AppPrefs.getInstance()
                .getLong(pageName + "productPopTime");
        long currentTime = System.currentTimeMillis() / 1000;
        // The once-per-day and switch limits apply only when buildEnv is "online"; other
        // builds skip both checks.
        if (AppConfig.environment.equals("online")) {
            // A page that showed the popup earlier the same day is skipped.
            if (DateUtil.isSameDay(productPopTime, currentTime)) {
                return;
            }
            String autoDialog = CommonUtils.resolveAutoDialogSwitch(pageName).getValue();
            if (!ZxsqApplication.getInstance().isCanAutoPopWindow(autoDialog)) {
                return;
            }
        }
        JumpHelper.loadJumpBean(null);
        Random random = new Random();

        // The random index is 0 or 1 for the two-entry arrays; a given index must also be 0 or 1,
        // as it reads those arrays unchecked in the phone-input branch.
        if (indexInt < 0) {
            templateIndex = random.nextInt(starNames.length);
            hasFixedIndex = false;
        } else {
            hasFixedIndex = true;
            templateIndex = indexInt;
        }

        // The dialog type is read only when the dialog is first created; later calls reuse that
        // dialog.
        if (autoPopDialog == null) {
            autoPopDialog = DialogPhoneInputAutoPop
                    .create(context, ZxsqApplication.getInstance().getAutoDialogType());
        } else if (autoPopDialog.isShowing()) {
            return;
        }
        String phoneNum = "";
        // Logged-out users get an empty number; a logged-in user with a mobile whose canOrderState
        // is false gets no popup, see refreshOrderState.
        if (ZxsqApplication.getInstance().isLogged()
                && ZxsqApplication.getInstance().getUser() != null) {
            phoneNum = ZxsqApplication.getInstance().getUser().getMobile();
            if (!StringUtils3.isEmpty(phoneNum)
                    && !ZxsqApplication.getInstance().getUser().isCanOrderState()) {
                return;
            }
        }
        try {
            AppUtils.setFullScreen(context, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The type is read again here and may differ from the type the reused dialog was created
        // with.
        if (ZxsqApplication.getInstance().getAutoDialogType()
                == DialogPhoneInputAutoPop.DialogType.ONLY_PHONE_INPUT) {
            // 弹窗需要输入手机号码.
            loadPackageTexts();
            autoPopDialog.setPhoneInput(phoneNum, StringUtils3.isEmpty(phoneNum));
            String starName = starNames[templateIndex];
            String titleDesc = starName + starTitles[templateIndex];
            SpannableString headTitle = new SpannableString(titleDesc);
            // Only the name part is colored: for the default name 优家CEO the span covers characters
            // 0 to 5 of the joined title.
            headTitle.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(R.color.color_ff4646)),
                    0,
                    starName.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            autoPopDialog.setSpannableTitle(headTitle);
            autoPopDialog.setHeadImage(R.drawable.hz_ceo);
            autoPopDialog.setMessage(starTexts[templateIndex]);
            autoPopDialog.setPositiveButton("提交", new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Map<String, String> parms = new HashMap<>();
                    // This submit report uses the fixed source value source_jjf, not the manager's
                    // source.
                    parms.put("source", "source_jjf");
                    EventReporter.getInstance().reportEventWithMap(
                            "DialogPhoneInputAutoPop",
                            "submit",
                            parms);
                    String phone = autoPopDialog.getPhoneInput();
                    submitPhone(phone);
                }
            });
            autoPopDialog.showWithStats(createParams());
            // The keyboard is requested only when there is no number to prefill.
            if (StringUtils3.isEmpty(phoneNum)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        autoPopDialog.getPhoneEdit().requestFocus();
                        InputMethodManager inputManager = (InputMethodManager) getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager
                                .showSoftInput(autoPopDialog.getPhoneEdit(),
                                        InputMethodManager.SHOW_IMPLICIT);

                    }
                }, 300);
            }
        } else {
            // The image variant has no phone input; a tap dismisses the popup and jumps from the
            // current top activity.
            autoPopDialog.setContentImage(ZxsqApplication.getInstance().getAutoDialogUrl(),
                    new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            autoPopDialog.dismiss();
                            EventReporter.getInstance()
                                    .reportEvent("DialogPhoneInputAutoPop",
                                            "newAutoAlertJump");
                            JumpHelper.jump(ActivityStack.getInstance().getTopActivity(), "zdtc_company_new",
                                    JumpType.AUTO_DIAOLG, 3);
                        }
                    });
            autoPopDialog.showWithStats(createParams());
        }

        // Set after showing and replaced on each call; it switches full-screen mode off.
        autoPopDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                try {
                    AppUtils.setFullScreen(context, false);
                    EventReporter.getInstance()
                            .reportEvent("DialogPhoneInputAutoPop",
                                    "dismiss");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Written on every path that gets here and in every build, though only the online build
        // reads it for the daily limit.
        AppPrefs.getInstance().putLong(pageName + "productPopTime",
                System.currentTimeMillis() / 1000);
    }

    /**
     * 加载包文案.
     */
    private void loadPackageTexts() {
        if (ZxsqApplication.getInstance().getmPackageConfigItems() == null) {
            return;
        }
        PackageConfig mPackageConfig =
                ZxsqApplication.getInstance().getmPackageConfigItems().data;
        if (mPackageConfig != null) {
            // Each non-empty configured value overwrites both entries and stays in this instance's
            // arrays for later popups.
            if (!StringUtils3.isEmpty(mPackageConfig.getOrder_star_name())) {
                starNames[0] = mPackageConfig.getOrder_star_name();
                starNames[1] = mPackageConfig.getOrder_star_name();
            }
            if (!StringUtils3.isEmpty(mPackageConfig.getOrder_star_title())) {
                starTitles[0] = mPackageConfig.getOrder_star_title();
                starTitles[1] = mPackageConfig.getOrder_star_title();
            }
            if (!StringUtils3.isEmpty(mPackageConfig.getOrder_star_text())) {
                starTexts[0] = mPackageConfig.getOrder_star_text();
                starTexts[1] = mPackageConfig.getOrder_star_text();
            }
        }
    }

    /**
     * 提交手机号码.
     *
     * @param phone 手机号
     */
    private void submitPhone(final String phone) {
        // Invalid input shows a toast in isValidPhone and leaves the dialog open.
        if (!isValidPhone(phone)) {
            return;
        }
        if (hasFixedIndex) {
            // The fixed-index path ignores the submitMobile result: the callback success, the
            // stored number and the dismissals all happen at once, whatever the server answers.
            ApiManager.getInstance().getOrderApi().submitMobile(phone)
                    .enqueue(new ResponseCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse response) {
                        }

                        @Override
                        public void onFailure(Throwable error) {
                        }

                        @Override
                        public void onFailure(int code, BaseResponse response) {
                        }
                    });
            if (orderCallback != null) {
                orderCallback.onSuccess();
            }
            ZxsqApplication.getInstance().setAutoMobile(phone);
            if (autoPopDialog != null && autoPopDialog.isShowing()) {
                autoPopDialog.dismiss();
            }
            if (phoneDialog != null && phoneDialog.isShowing()) {
                phoneDialog.dismiss();
            }
            return;
        }
        // The order check path shows a loading dialog and waits for the server before reporting.
        final LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.show();
        VdsAgent.showDialog(loadingDialog);
        OrderCheckApi.getInstance()
                .submitOrderCheck(phone, "1", "", "", "",
                        "", "0", "0", "", "", "1", "", "",
                        new ResponseCallback<BaseResponse<CheckOrder>>() {
                            @Override
                            public void onSuccess(BaseResponse<CheckOrder> response) {
                                loadingDialog.dismiss();
                                String canOrder = "";
                                try {
                                    canOrder = response.getData().getCan_order();
                                } catch (Exception e) {
                                }
                                // Only a can_order of 1 counts as success; a missing data object
                                // leaves canOrder empty through the caught exception, which is
                                // treated as already booked, clears the stored number and shows a
                                // toast.
                                if (!StringUtils3.isEmpty(canOrder) && canOrder.equals("1")) {
                                    if (orderCallback != null) {
                                        orderCallback.onSuccess();
                                    }
                                    ZxsqApplication.getInstance().setAutoMobile(phone);
                                } else {
                                    ToastUtils.showCenterText("您已有订单，不能重复预约哦~");
                                    ZxsqApplication.getInstance().setAutoMobile("");
                                }
                                // Either outcome of a successful response closes whichever dialog
                                // is showing.
                                if (autoPopDialog != null && autoPopDialog.isShowing()) {
                                    autoPopDialog.dismiss();
                                }
                                if (phoneDialog != null && phoneDialog.isShowing()) {
                                    phoneDialog.dismiss();
                                }
                            }

                            @Override
                            public void onFailure(Throwable error) {
                                // On failure the loading dialog closes but the phone dialogs stay
                                // open, and the message goes to both the callback and a toast.
                                loadingDialog.dismiss();
                                if (orderCallback != null) {
                                    orderCallback.onError(error.getMessage());
                                }
                                ToastUtils.showCenterText(error.getMessage());
                            }

                            @Override
                            public void onFailure(int code,
                                                   BaseResponse<CheckOrder> response) {
                                loadingDialog.dismiss();
                                if (orderCallback != null) {
                                    orderCallback.onError(response.getMsg());
                                }
                                ToastUtils.showCenterText(response.getMsg());
                            }
                        });
    }

    private boolean isValidPhone(String phone) {
        if (StringUtils3.isEmpty(phone)) {
            ToastUtils.showCenterText("请输入手机号码");
            return false;
        }
        if (!AppUtils.isMobilePhone(phone)) {
            ToastUtils.showCenterText("请输入正确的手机号码");
            return false;
        }
        return true;
    }

    /**
     * 刷新预约状态，更新User信息canOrderState字段值。
     */
    public void refreshOrderState() {
        // Needs a logged-in user; the result goes into the user's canOrderState, which
        // showAutoPopupAt reads.
        if (ZxsqApplication.getInstance().isLogged()
                && ZxsqApplication.getInstance().getUser() != null) {
            String phone = ZxsqApplication.getInstance().getUser().getMobile();
            if (StringUtils3.isEmpty(phone)) {
                // Without a mobile, only an other-login user is marked as able to order; any other
                // user's state is left as it is.
                if (ZxsqApplication.getInstance().isOtherLogin()) {
                    ZxsqApplication.getInstance().getUser().setCanOrderState(true);
                }
            } else {
                // Same order check as submitPhone but with 0 as the second argument; failures
                // leave the state unchanged.
                OrderCheckApi.getInstance().submitOrderCheck(phone, "0", "", "", "", "",
                        "0", "0", "", "", "1", "", "",
                        new ResponseCallback<BaseResponse<CheckOrder>>() {
                            @Override
                            public void onSuccess(BaseResponse<CheckOrder> response) {
                                String canOrder = "";
                                try {
                                    canOrder = response.getData().getCan_order();
                                } catch (Exception e) {
                                }
                                // True only when can_order equals 1; an empty or missing value
                                // sets false.
                                ZxsqApplication.getInstance().getUser().setCanOrderState("1".equals(canOrder));
                            }

                            @Override
                            public void onFailure(Throwable error) {

                            }

                            @Override
                            public void onFailure(int code,
                                                   BaseResponse<CheckOrder> response) {

                            }
                        });
            }
        }
    }

    /**
     * 启动预约页面
     *
     * @param activity 上下文环境
     */
    public static void startOrder(Activity activity) {
        startOrderWithSource(activity, "AUMA_POPUP_TOORDER");
    }

    /**
     * 启动预约页面
     *
     * @param activity 上下文环境
     * @param source   来源
     */
    public static void startOrderWithSource(Activity activity, String source) {
        Bundle b = new Bundle();
        b.putString("order_source_name", source);
        // The source also goes into the push extras beside the order_source_name key.
        DeviceInfoHelper.putPushOtherExtras(b, source, "", "", "");
        PageNavigator.startOrderBooking(activity, b, false);
    }

    /**
     * 启动公司预约页
     *
     * @param activity 调用方
     */
    public static void startCompanyOrder(Activity activity) {
        startCompanyOrderWithSource(activity, "zdtc_company_order");
    }

    /**
     * 启动公司预约页，设置预约来源名称。
     *
     * @param activity 调用方
     */
    public static void startCompanyOrderWithSource(Activity activity, String orderSourceName) {
        startCompanyOrderWithId(activity, orderSourceName, null);
    }

    /**
     * 启动公司预约页，设置预约来源名称和公司id。
     *
     * @param activity 调用方
     */
    public static void startCompanyOrderWithId(Activity activity, String orderSourceName, String companyId) {
        // These company entry points all use order path 3.
        openBooking(activity, orderSourceName, 3, companyId);
    }

    /**
     * 启动公司预约页，开启咨询时显示咨询弹窗
     *
     * @param activity         调用方
     * @param companyOrderPath 预约类型
     */
    public static void openBooking(Activity activity, String orderSourceName, int companyOrderPath, String companyId) {
        // The consult dialog is used only when consulting is enabled for this path and the
        // activity is not finishing; a finishing activity falls through to opening the booking
        // page.
        if (ZxsqApplication.getInstance().isConsultOrder(companyOrderPath) && !activity.isFinishing()) {
            FreeConsultDialog freeConsultDialog = new FreeConsultDialog(activity, companyOrderPath, orderSourceName);
            freeConsultDialog.show();
            VdsAgent.showDialog(freeConsultDialog);
        } else {
            Bundle b = new Bundle();
            b.putString("order_source_name", orderSourceName);
            b.putInt("company_order_path", companyOrderPath);
            // company_id is added only when non-empty, so a null or empty id leaves the key
            // absent.
            if (!StringUtils3.isEmpty(companyId)) {
                b.putString("company_id", companyId);
            }
            DeviceInfoHelper.putPushOtherExtras(b, orderSourceName, "", "", "");
            PageNavigator.startActivity(activity, CompanyBookingActivity.class, b, -1);
        }
    }


    /**
     * 设置订单提交回调
     *
     * @param orderCallback 提交回调，成功时回调onSuccess，失败时回调onError
     * @return 当前实例
     */
    public OrderPhonePopManager setOrderCallback(OrderCallback orderCallback) {
        this.orderCallback = orderCallback;
        return this;
    }

    /**
     * 创建统计额外参数.
     *
     * @return 返回额外参数
     */
    private Map<String, String> createParams() {
        // A new empty map on each call, so the popups send no extra stats parameters.
        return new HashMap<>();
    }

    /**
     * 显示定向弹窗.
     */
    public void showOrientedPopup() {
        // Shown only to a logged-in user whose data allows it, and only while this manager's
        // context class is the current activity.
        if (!ZxsqApplication.getInstance().isLogged()) {
            return;
        }
        User user = ZxsqApplication.getInstance().getUser();
        if (user == null) {
            return;
        }
        //判断是否展示引导弹窗
        if (!user.canShowOrientedPop()) {
            return;
        }
        if (!ActivityStack.getInstance().isCurrentActivity(context.getClass())) {
            return;
        }
        LoginPopupDialog dialog = new LoginPopupDialog(context);
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    /**
     * 清除单例
     */
    public static void clearInstance() {
        // Only the static reference is cleared; the next obtain builds a new instance.
        if (sInstance != null) {
            sInstance = null;
        }
    }


    /**
     * 当contentHeight大于screenHeight且开关打开时，显示弹窗.
     *
     * @param open          开关项
     * @param pageName      页面名称
     * @param context       上下文
     * @param contentHeight 页面高度
     * @param screenHeight  屏幕高度
     */
    public static void showPopupIfNeeded(boolean open, String pageName, Context context, int contentHeight, int screenHeight) {
        // Needs content taller than the screen and the switch on; a successful submission opens
        // the company booking page from the top activity and errors are ignored. The template is
        // random, so submissions take the order check path.
        if (contentHeight > screenHeight && open) {
            OrderPhonePopManager.obtainWithSource(context, pageName).setOrderCallback(new OrderCallback() {
                @Override
                public void onSuccess() {
                    OrderPhonePopManager.startCompanyOrder(ActivityStack.getInstance().getTopActivity());
                }

                @Override
                public void onError(String msg) {

                }
            }).showAutoPopup(pageName);
        }
    }

    /**
     * 当contentHeight大于screenHeightInt且开关打开时，显示弹窗
     *
     * @param indexInt        文案下标
     * @param open            开关项
     * @param pageName        页面名称
     * @param context         上下文
     * @param contentHeight   页面高度
     * @param screenHeightInt 屏幕高度
     */
    public static void showPopupIfOverflow(int indexInt, boolean open, String pageName, Context context, int contentHeight, int screenHeightInt) {
        // A non-negative index sets hasFixedIndex, so submissions from this popup go straight to
        // submitMobile; a negative one behaves like showPopupIfNeeded.
        if (contentHeight > screenHeightInt && open) {
            OrderPhonePopManager.obtainWithSource(context, pageName).setOrderCallback(new OrderCallback() {
                @Override
                public void onSuccess() {
                    OrderPhonePopManager.startCompanyOrder(ActivityStack.getInstance().getTopActivity());
                }

                @Override
                public void onError(String msg) {

                }
            }).showAutoPopupAt(pageName, indexInt);
        }
    }

    /**
     * 页面高度超出设备屏幕高度且开关打开时，显示弹窗.
     *
     * @param indexInt     文案下标
     * @param open         开关项
     * @param pageName     页面名称
     * @param context      上下文
     * @param screenHeight 页面高度
     */
    public static void showPopupIfShortScreen(int indexInt, boolean open, String pageName, Context context, int screenHeight) {
        // Here the passed height is compared with the display's heightPixels instead of a
        // caller-supplied screen height.
        if (screenHeight > context.getResources().getDisplayMetrics().heightPixels && open) {
            OrderPhonePopManager.obtainWithSource(context, pageName).setOrderCallback(new OrderCallback() {
                @Override
                public void onSuccess() {
                    OrderPhonePopManager.startCompanyOrder(ActivityStack.getInstance().getTopActivity());
                }

                @Override
                public void onError(String msg) {

                }
            }).showAutoPopupAt(pageName, indexInt);
        }
    }
}
