/*
 * Bridges a hosted web page to native screens, user data and a page-view counter: each method
 * marked for script access parses a JSON string from the page, checks the fields it needs, packs
 * them into a Bundle or bean and starts a native screen through the host activity. Shared state is
 * the host activity (kept as both an Activity and a Context), an optional fragment, and a page tag
 * that is echoed back in the user-info JSON. The counter methods form a pair: the page writes a
 * value through setCounterInClient and reads it back through getCounterFromClient, with the stored
 * value kept one higher than what the page sees. JSON parse failures are caught and printed, so
 * the page receives no error and nothing is launched.
 */
package com.cylerio.zxsq.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.common.PackageConfigItem;
import com.cylerio.api.bean.friend.hzone.AcountInfo;
import com.cylerio.api.bean.product.ForemanToOrder;
import com.cylerio.api.bean.user.User;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.rebuild.h5test.JavaScriptInterface;
import com.cylerio.zxsq.rebuild.ownerzone.ReleaseDiaryTitleActivity;
import com.cylerio.zxsq.rebuild.product.NewProductDetailsAActivity;
import com.cylerio.zxsq.ui.activity.MainActivity;
import com.cylerio.zxsq.ui.activity.account.AccountDataEditorActivity;
import com.cylerio.zxsq.ui.activity.foreman.ForemanOnlineDetailActivity;
import com.cylerio.zxsq.ui.activity.img.EffctImgBrowseActivity;
import com.cylerio.zxsq.ui.activity.npay.CommonPayActivity;
import com.cylerio.zxsq.ui.activity.solution.ConstructionDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.Logger;
import unnamed.NumberParser;
import unnamed.ShareDispatcher;
import unnamed.ToastUtils;
import unnamed.AppUtils;
import unnamed.PageNavigator2;
import unnamed.EventReporter;
import unnamed.DeviceInfoHelper;
import unnamed.ConfirmDialog;
import unnamed.StringUtils3;
import unnamed.CityCache;
import unnamed.ShareResultListener;

/**
 * Builds on the base bridge, which receives the activity, web view and title listener; each
 * script-callable method here either returns nothing or returns a JSON string to the page.
 */
public class JavaScriptUtil extends JavaScriptInterface  {

    public static final int REQ_SELECT_IMAGE = 1;

    /**
     * Set only by the five-argument constructor; it stays null when the four-argument constructor
     * is used.
     */
    private Fragment fragment;

    /**
     * Holds the same Activity as activity2; userloginjump casts it back to Activity, so a
     * non-Activity value here would fail that cast.
     */
    private Context context;

    private Activity activity2;

    /**
     * Copied into the JSON returned by getUserInfo, so the page can tell which native screen hosts
     * it.
     */
    private String pageTag;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Starts as an empty string until setMobile is called.
     */
    private String mobile = "";

    /**
     * Use this form when the page sits inside a fragment; both constructors store the activity
     * twice, once as activity2 and once as context.
     */
    public JavaScriptUtil(Activity activity, Fragment fragment, String pageTag, WebView webView, JavaScriptInterface.TitleListener titleListener) {
        super(activity, webView, titleListener);
        this.activity2 = activity;
        this.fragment = fragment;
        this.context = activity;
        this.pageTag = pageTag;
    }

    public JavaScriptUtil(Activity activity, String pageTag, WebView webView, JavaScriptInterface.TitleListener titleListener) {
        super(activity, webView, titleListener);
        this.activity2 = activity;
        this.context = activity;
        this.pageTag = pageTag;
    }


    /**
     * Stores the page's counter plus one, so the matching read can subtract one. Example:
     * {"counter":"5"} stores 6; a non-numeric value such as "abc" parses to the default 0 and
     * stores 1; an empty or absent counter leaves the cache untouched.
     */
    @JavascriptInterface
    public void setCounterInClient(String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            String counter_s = jsonObject.optString("counter");
            if (!StringUtils3.isEmpty(counter_s)) {
                int counter = NumberParser.parseInt(counter_s, 0);
                CityCache.setPvCounter(counter + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public String getCounterFromClient() {
        /**
         * 本地保存的计数比给H5的计数多1，所以减1（不小于0）
         */
        int count = CityCache.getPvCounter();
        // Clamps to zero instead of going negative. Example: a stored 6 returns {"counter":"5"},
        // while a stored 0 or anything lower returns {"counter":"0"}.
        if (count <= 0) {
            count = 0;
        } else {
            count--;
        }
        return AppUtils.buildJsonObject(new String[]{"counter"}, new String[]{String.valueOf(count)});
    }

    /**
     * Collects device, location, channel, timeout and network values, copies the application's
     * User into an AcountInfo, adds those values plus the page tag, and returns the result as one
     * JSON string.
     */
    @JavascriptInterface
    public String getUserInfo() {
        String pageTag = this.pageTag;
        //设备id
        String deviceId = DeviceInfoHelper.getMachineId();
        //纬度
        String userLatitude = DeviceInfoHelper.getUserLatitude() + "";
        //经度
        String userLongitude = DeviceInfoHelper.getUserLongitude() + "";
        //渠道
        String channel = DeviceInfoHelper.getChannel();
        //网络访问超时时间
        String timeOutTime = DeviceInfoHelper.getPushTimeoutMs() + "";

        // Fixed value passed to setOtherParams as the state field.
        String state = "1";

        //网络类型
        int netWorkType = DeviceInfoHelper.getNetworkType(ZxsqApplication.getInstance().getApplication().getApplicationContext());
        // rsa receives the readable name of the network type, while netWorkTypeStr holds the
        // numeric type as text; both go to the page.
        String rsa = DeviceInfoHelper.getNetworkTypeName(netWorkType, ZxsqApplication.getInstance().getApplication().getApplicationContext());
        String netWorkTypeStr = DeviceInfoHelper.getNetworkType(ZxsqApplication.getInstance().getApplication().getApplicationContext()) + "";
        //站点id
        String siteId = DeviceInfoHelper.getSiteId();
        String siteIdStr = siteId + "";

        //用户信息
        User user = ZxsqApplication.getInstance().getUser();
        try {
            // When the nickname is empty, the masked mobile number is set as the nickname on the
            // User returned by the application; any exception while reading the user is caught so
            // the JSON is still built.
            if (StringUtils3.isEmpty(user.getNick_name())) {
                String tempPhone = user.getMobile();
                if (!StringUtils3.isEmpty(tempPhone)) {
                    tempPhone = AppUtils.maskPhone(tempPhone);
                    user.setNick_name(tempPhone);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.logError("JSON.toJSONString(user):" + JSON.toJSONString(user));

        //解析用户信息
        AcountInfo acountInfo = JSON.parseObject(JSON.toJSONString(user), AcountInfo.class);

        //返回用户信息
        String jsonString = JSON.toJSONString(acountInfo.setOtherParams(acountInfo, deviceId, "201", ZxsqApplication.getInstance().getVersionName(), channel, timeOutTime, state, rsa, userLatitude, userLongitude, netWorkTypeStr, pageTag, siteIdStr),
                new SerializerFeature[]{SerializerFeature.WriteMapNullValue});
        Logger.logError("jsonString:" + jsonString);
        return jsonString;
    }

    @JavascriptInterface
    public void showToast(String msg) {
        Logger.logError("msg:" + msg);
        ToastUtils.showCenterText(msg);
    }

    /**
     * Starts login for a result with request code -1, using the context cast to Activity.
     */
    @JavascriptInterface
    public void userloginjump() {
        //登陆跳转
        PageNavigator.startLoginForResult((Activity) context, -1);
    }

    /**
     * Hands the page's raw JSON to ShareDispatcher without parsing it here; the listener returns
     * false for every message it receives.
     */
    @JavascriptInterface
    public void shareToDifPlatform(String param) {
        //分享
        ShareDispatcher.shareJson(activity2, context, param, new ShareResultListener(true) {
            @Override
            public boolean onHandleMessage(Message msg) {
                return false;
            }
        });
    }

    @JavascriptInterface
    public void switchAccountEditor() {
        if (activity2 != null) {
            PageNavigator.startActivity(activity2, AccountDataEditorActivity.class, null, -1);
        }
    }

    /**
     * Opens payment in one of two modes. When qifangactivity is "1", order_id is passed both as
     * the pay id and as the order id with mode 3, and coupon_amount is converted through
     * fenToTwoDecimalUp with "0" as default. Otherwise order_id, order_pay_stage and
     * order_finance_id must all be non-empty, and the finance id is paid with mode 0.
     */
    @JavascriptInterface
    public void payJump(String payParamsResult) {
        //支付跳转
        JSONObject jsonObject = null;
        try {
            Logger.logError("payJump   params:" + payParamsResult);
            jsonObject = new JSONObject(payParamsResult);
            String qifangactivity = jsonObject.optString("qifangactivity");
            String orderId = jsonObject.optString("order_id");
            // optString yields an empty string for a missing key, so an absent qifangactivity
            // falls through to the finance-id branch.
            if ("1".equals(qifangactivity)) {
                String couponAmountStr = jsonObject.optString("coupon_amount");
                //支付
                CommonPayActivity.launch(activity2, orderId, 3, orderId, AppUtils.fenToTwoDecimalUp(couponAmountStr, "0"));
            } else {
                String orderPayStage = jsonObject.optString("order_pay_stage");
                String financeId = jsonObject.optString("order_finance_id");
                if (StringUtils3.isEmpty(orderId)
                        || StringUtils3.isEmpty(orderPayStage)
                        || StringUtils3.isEmpty(financeId)) {
                    // Returns silently if any of the three values is empty; order_pay_stage is
                    // only checked here and is not passed on.
                    return;
                }
                if (activity2 != null) {
                    // The event is reported only in this branch and only when an activity is
                    // present, right before payment opens.
                    EventReporter.getInstance().reportEvent("qifangdingjin", "pushPayView");
                    Logger.logDebug("定金支付CV埋点");
                    //支付
                    CommonPayActivity.launch(activity2, financeId, 0, orderId, null);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Opens the foreman detail page only when foreman_id is non-empty; the page's foreman_head
     * value is stored under the key foreman_img, and the screen is started with request code
     * 10004.
     */
    @JavascriptInterface
    public void switchForemanDetail(String paramsResult) {
        JSONObject jsonObject = null;
        try {
            Logger.logError("switchForemanDetail   params:" + paramsResult);
            jsonObject = new JSONObject(paramsResult);
            //工长名称
            String foremanName = jsonObject.optString("foreman_name");
            //工长头像
            String foremanHead = jsonObject.optString("foreman_head");
            //工长id
            String foremanId = jsonObject.optString("foreman_id");
            //订单来源
            String resource = jsonObject.optString("resource");

            if (!StringUtils3.isEmpty(foremanId)) {
                Bundle bundle = new Bundle();
                bundle.putString("foreman_id", foremanId);
                bundle.putString("foreman_name", foremanName);
                bundle.putString("foreman_img", foremanHead);
                if (!StringUtils3.isEmpty(resource)) {
                    bundle.putString("order_source_name", resource);
                }
                // Marks the target screen as opened from outside the order flow; the same flag is
                // set in switchSiteDetail.
                bundle.putBoolean("is_order_process", false);
                if (activity2 != null) {
                    PageNavigator.startActivity(activity2, ForemanOnlineDetailActivity.class, bundle,
                            10004, false);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the construction detail screen for a non-empty showcase_id; source is added as
     * order_source_name only when present.
     */
    @JavascriptInterface
    public void switchSiteDetail(String paramsStr) {
        JSONObject jsonObject = null;
        try {
            Logger.logError("switchSiteDetail   params:" + paramsStr);
            jsonObject = new JSONObject(paramsStr);
            String showcaseId = jsonObject.optString("showcase_id");
            String source = jsonObject.optString("source");

            if (!StringUtils3.isEmpty(showcaseId)) {
                Bundle bundle = new Bundle();
                bundle.putString("showcase_id", showcaseId);
                bundle.putBoolean("is_order_process", false);
                //订单来源
                if (!StringUtils3.isEmpty(source)) {
                    bundle.putString("order_source_name", source);
                }
                if (activity2 != null) {
                    PageNavigator.startActivity(activity2, ConstructionDetailActivity.class, bundle, false);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads camel-case keys, unlike the other methods, and maps them onto PackageConfigItem:
     * productOpenPrice to bargainPrice, productPerPrice to goodsPrice, goodsId to goodsCode.
     * Nothing opens when productId is empty.
     */
    @JavascriptInterface
    public void switchOrderPage(String paramsStr) {
        JSONObject jsonObject = null;
        try {
            Logger.logError("switchOrderPage   params:" + paramsStr);
            jsonObject = new JSONObject(paramsStr);
            String productId = jsonObject.optString("productId");
            String productName = jsonObject.optString("productName");
            String resource = jsonObject.optString("resource");
            String productOpenPrice = jsonObject.optString("productOpenPrice");
            String productPerPrice = jsonObject.optString("productPerPrice");
            String goodsId = jsonObject.optString("goodsId");
            Logger.logDebug("goodscode:-------------->"+goodsId);
            if (!StringUtils3.isEmpty(productId)) {
                Bundle bundle = new Bundle();
                PackageConfigItem packageConfigItem = new PackageConfigItem();
                packageConfigItem.packageId = productId;
                packageConfigItem.bargainPrice = productOpenPrice;
                packageConfigItem.goodsName = productName;
                packageConfigItem.goodsPrice = productPerPrice;
                packageConfigItem.goodsCode = goodsId;

                bundle.putSerializable("order_package_config", packageConfigItem);
                if (!StringUtils3.isEmpty(resource)) {
                    bundle.putString("order_source_name", resource);
                }
                if (activity2 != null) {
                    PageNavigator.startActivity(activity2, NewProductDetailsAActivity.class, bundle, false);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens booking with no required field, so a page that sends none of these keys still starts
     * booking with a ForemanToOrder whose fields are all empty strings.
     */
    @JavascriptInterface
    public void bookingJump(String jsonStr) {
        JSONObject jsonObject = null;
        try {
            Logger.logError("bookingJump   params:" + jsonStr);
            jsonObject = new JSONObject(jsonStr);
            //工长名称
            String foremanName = jsonObject.optString("foreman_name");
            //工长头像
            String foremanHead = jsonObject.optString("foreman_head");
            //工长id
            String foremanId = jsonObject.optString("foreman_id");
            //工长排名
            String level = jsonObject.optString("rank_level");
            //来源
            String resource = jsonObject.optString("resource");
            Bundle bundle = new Bundle();
            ForemanToOrder foreman = new ForemanToOrder();
            // Normalizes any value StringUtils3 treats as empty to an empty string before it is
            // set on the ForemanToOrder.
            foremanId = StringUtils3.isEmpty(foremanId) ? "" : foremanId;
            foremanHead = StringUtils3.isEmpty(foremanHead) ? "" : foremanHead;
            foremanName = StringUtils3.isEmpty(foremanName) ? "" : foremanName;
            level = StringUtils3.isEmpty(level) ? "" : level;

            foreman.setReal_name(foremanName);
            foreman.setForeman_id(foremanId);
            foreman.setAvatar_img(foremanHead);
            foreman.setRank_level(level);
            bundle.putSerializable("foreman", foreman);

            if (!StringUtils3.isEmpty(resource)) {
                bundle.putString("order_source_name", resource);
            }

            if (activity2 != null) {
                PageNavigator.startOrderBooking(activity2, bundle,false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a confirmation dialog with the number from "tel" and dials only when the user taps the
     * positive button; nothing happens when the activity is null or tel is empty.
     */
    @JavascriptInterface
    public void telCall(String jsonStr) {
        JSONObject jsonObject = null;
        try {
            Logger.logError("tellCall   params:" + jsonStr);
            jsonObject = new JSONObject(jsonStr);
            final String tel = jsonObject.optString("tel");
            if (activity2 != null && !StringUtils3.isEmpty(tel)) {
                final ConfirmDialog dialog = new ConfirmDialog(activity2);
                dialog.setMessage(String.format("是否拨打%s", tel));
                dialog.setPositiveButton("拨打", new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        // Reports the click to the tracking agent before the dialog is dismissed
                        // and the number dialed.
                        VdsAgent.onClick(this, v);
                        dialog.dismiss();
                        AppUtils.dialPhone(activity2, tel);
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
                // Called after show so the tracking agent records the dialog being displayed.
                VdsAgent.showDialog((Dialog) dialog);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Launches the diary editor with two empty strings and null as its remaining arguments.
     */
    @JavascriptInterface
    public void goDiaryEdit() {
        //日志跳转编辑界面
        ReleaseDiaryTitleActivity.Companion.launch(activity2, "", "", null);
    }

    /**
     * Opens the image album for a non-empty album_id; style_id is passed as the album type and may
     * be an empty string.
     */
    @JavascriptInterface
    public void jumpToImgList(String param) {
        try {
            JSONObject json = new JSONObject(param);
            String album_id = json.optString("album_id");
            String albumTypeId = json.optString("style_id");

            if (!StringUtils3.isEmpty(album_id)) {
                EffctImgBrowseActivity.launcher.startByAlbum(activity2, album_id, albumTypeId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发布日志
     */
    @JavascriptInterface
    public void PublishDiary() {
        // Passes the host activity's class name along with the activity itself to the diary
        // release page.
        PageNavigator2.openReleaseDiary(activity2.getClass().getName(), activity2);
    }

    /**
     * 发布话题
     */
    @JavascriptInterface
    public void PublishTopic() {
        PageNavigator2.openHouseShowEdit(activity2);
    }

    /**
     * 回到家乐园
     */
    @JavascriptInterface
    public void HzoneHome() {
        // Returns to MainActivity with go_home set to 2 in the intent extras.
        final Intent intent = new Intent();
        intent.setClass(activity2, MainActivity.class);
        intent.putExtra("go_home", 2);
        activity2.startActivity(intent);
    }

    /**
     * Overrides the base bridge method; mobile and orderId must both be non-empty. role comes from
     * optInt, so a missing or non-numeric role becomes 0 and is passed as "0".
     */
    @Override
    @JavascriptInterface
    public void CallNetTel(String param) {
        try {
            JSONObject json = new JSONObject(param);
            String tel = json.optString("mobile");
            String orderId = json.optString("orderId");
            int role = json.optInt("role");

            if (activity2 != null && !StringUtils3.isEmpty(tel) && !StringUtils3.isEmpty(orderId)) {
                PageNavigator.callForeman(activity2, tel, orderId, String.valueOf(role));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
