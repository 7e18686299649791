/*
 * Connects the JavaScript in a WebView to native Android features. Each method marked
 * @JavascriptInterface takes a JSON string from the page and reads its fields with opt* getters,
 * so a missing key becomes an empty string or zero. It then opens a screen, shows a dialog or
 * toast, or collects device and user data. Most handlers end by calling callBack with the same
 * input, which uses the input's "methods" field as the name of a page function and calls that
 * function on the WebView's thread. Login and house selection reply later, through callbacks that
 * they install on the hosting activity. All handlers share the activity, WebView and title
 * listener given to the constructor.
 */
package com.cylerio.zxsq.rebuild.h5test;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.account.FocusBean;
import com.cylerio.api.bean.common.PackageConfigItem;
import com.cylerio.api.bean.diary.DiaryListRoot;
import com.cylerio.api.bean.foreman.nearby.NearbySearchHouse;
import com.cylerio.api.bean.friend.hzone.AcountInfo;
import com.cylerio.api.bean.product.ForemanToOrder;
import com.cylerio.api.bean.user.User;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.http.bean.img.ImageOneBrowseInfo;
import com.cylerio.zxsq.rebuild.booking.OrderBookingDispatchActivity;
import com.cylerio.zxsq.rebuild.budget.DecorationBudgetActivity;
import com.cylerio.zxsq.rebuild.product.NewProductDetailsAActivity;
import com.cylerio.zxsq.rebuild.product.afragment.NewProductDetailsFragment;
import com.cylerio.zxsq.rebuild.product.afragment.NewProductGuaranteeFragment;
import com.cylerio.zxsq.ui.activity.MainActivity;
import com.cylerio.zxsq.ui.activity.account.AccountDataEditorActivity;
import com.cylerio.zxsq.ui.activity.account.NewFeedBackActivity;
import com.cylerio.zxsq.ui.activity.advertise.WebArticleDetailActivity;
import com.cylerio.zxsq.ui.activity.advertise.WebJSActivity;
import com.cylerio.zxsq.ui.activity.card.HouseShowDetailV2Activity;
import com.cylerio.zxsq.ui.activity.company.CompanyBookingActivity;
import com.cylerio.zxsq.ui.activity.company.CompanyDetailActivity;
import com.cylerio.zxsq.ui.activity.diary.DiaryDetailActivityV2;
import com.cylerio.zxsq.ui.activity.foreman.ForemanListActivity;
import com.cylerio.zxsq.ui.activity.foreman.ForemanOnlineDetailActivity;
import com.cylerio.zxsq.ui.activity.home.DecorateStrategyActivity;
import com.cylerio.zxsq.ui.activity.img.EffctImgBrowseActivity;
import com.cylerio.zxsq.ui.activity.img.ImageSimpleBrowseActivity;
import com.cylerio.zxsq.ui.activity.npay.CommonPayActivity;
import com.cylerio.zxsq.ui.activity.search.SearchAddressActivity;
import com.cylerio.zxsq.ui.activity.share.NewShareShowActivity;
import com.cylerio.zxsq.ui.activity.solution.ConstructionDetailActivity;
import com.cylerio.zxsq.ui.activity.wallet.coupon.MyCouponListActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.EventReporter;
import unnamed.Logger;
import unnamed.AppPrefs;
import unnamed.PendingRequest;
import unnamed.ShareDispatcher;
import unnamed.ToastUtils;
import unnamed.AppUtils;
import unnamed.PageNavigator2;
import unnamed.OrderPhonePopManager;
import unnamed.OrderCallback;
import unnamed.DeviceInfoHelper;
import unnamed.MessageDialog2;
import unnamed.StringUtils3;
import unnamed.ActivityStack;
import unnamed.CityCache;
import unnamed.BaseClickListener;
import unnamed.PageNavigator;
import unnamed.ShareResultListener;

/**
 * AndroidApp 与 h5 交互的接口：每个方法接收 H5 传入的 JSON 参数，并通过 callBack 回调 H5
 */
public class JavaScriptInterface {
    /**
     * Host screen used for navigation and dialogs. Several handlers cast it to WebActivity,
     * WebJSActivity or WebArticleDetailActivity to reach hooks that only those types have, and
     * they do nothing special for any other host type.
     */
    private Activity activity;
    /**
     * Page that receives replies in callBack and a handle for posting work to the UI thread.
     * callBack returns quietly while it is null, but most handlers use it or post to it without
     * checking.
     */
    private WebView webView;
    /**
     * Optional receiver for page titles. It may be null, and setWebTitle checks for that before
     * using it.
     */
    private TitleListener titleListener;

    /**
     * Stores the three references as given. One instance serves every bridge call for the lifetime
     * of the page.
     */
    public JavaScriptInterface(final Activity activity, final WebView webView, TitleListener titleListener) {
        this.activity = activity; //传入一个activity
        this.webView = webView;
        this.titleListener = titleListener;
    }

    /**
     * 用户开始执行安卓方法后 执行相应的callback方法
     *
     * @param param
     * @param returnValue
     */
    public void callBack(String param, final String returnValue) {
        // A null WebView means no page is listening, so the reply is dropped before any parsing.
        if (webView == null) {
            return;
        }
        try {
            // The reply target comes from the caller's own JSON, not from the method name. An
            // empty or missing "methods" value sends nothing, and malformed JSON is only printed,
            // so the page gets no call in either case.
            if (!TextUtils.isEmpty(param)) {
                JSONObject object = new JSONObject(param);
                String methodName = object.optString("methods");
                if (!TextUtils.isEmpty(methodName)) {
                    // returnValue is inserted raw, so it must already be a valid JavaScript
                    // argument: JSON object text, a quoted string, or empty. For example,
                    // {"methods":"cb"} with {"code":"0"} becomes javascript:cb({"code":"0"}), and
                    // an empty returnValue becomes javascript:cb().
                    final String value = String.format("javascript:%s(%s)", methodName,
                            returnValue);
                    // Bridge methods are invoked on a background thread, but WebView may only be
                    // driven from the UI thread, so the load is posted to the view's own queue
                    // instead of running here.
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl(value);
                            VdsAgent.loadUrl(webView, value);
                        }
                    });
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 1.H5 调用 AndroidApp Toast提示（显示消息）
     *
     * @param result 参数格式{"msg":""}
     */
    @JavascriptInterface
    public void ShowToast(String result) {
        // Only "msg" is read. A missing key shows an empty toast rather than failing.
        try {
            JSONObject object = new JSONObject(result);
            final String message = object.optString("msg");
            // The toast is shown on the UI thread because this method runs on the bridge thread.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showCenterText(message);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }finally {
            // The page's callback receives its own parameter object back. If result was not valid
            // JSON, callBack cannot parse it either, so nothing is sent even though finally runs.
            callBack(result, result);
        }
    }

    /**
     * 2.H5 调用 AndroidApp 获取会员用户信息、设备信息、地理位置信息、接入来源
     *
     * @param result 入参 {"methods":"UserInfo"}
     */
    @JavascriptInterface
    public void UserInfo(final String result) {
        // Collects a single reply from DeviceInfoHelper values, the stored user and app constants,
        // and sends it back as one JSON object.
        Logger.logError("UserInfo param = " + result);
        // Stays empty if anything below throws, so a failure reaches the page as a call with no
        // argument.
        String js = "";
        try {
            //userId
            String user_id = DeviceInfoHelper.getMachineId();
            //纬度
            String latitude = "" + DeviceInfoHelper.getUserLatitude();
            //经度
            String longitude = "" + DeviceInfoHelper.getUserLongitude();
            //渠道
            String invite_code = DeviceInfoHelper.getChannel();
            //超时时长
            String timeValue = "" + DeviceInfoHelper.getPushTimeoutMs();
            //当前ip
            String currentIp = DeviceInfoHelper.getIpAddress
                    (DeviceInfoHelper.getNetworkType(ZxsqApplication.getInstance().getApplication().getApplicationContext()),
                            ZxsqApplication.getInstance().getApplication().getApplicationContext());
            //网络信息
            String netMsg = DeviceInfoHelper.getNetworkType(ZxsqApplication.getInstance().getApplication().getApplicationContext()) + "";
            //地区id
            String regionId = DeviceInfoHelper.getSiteId() + "";
            // 用户信息
            User uInfo = ZxsqApplication.getInstance().getUser();
            // Fills in a display name from the masked mobile number when the nickname is empty.
            // The inner catch keeps a failure in this optional step from skipping the rest of the
            // reply.
            try {
                if (TextUtils.isEmpty(uInfo.getNick_name())) {
                    String mobile = uInfo.getMobile();
                    if (!TextUtils.isEmpty(mobile)) {
                        uInfo.setNick_name(AppUtils.maskPhone(mobile));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //创建对象
            AcountInfo accountInfo = JSON.parseObject(JSON.toJSONString(uInfo), AcountInfo.class);
            // The arguments are positional and must follow setOtherParams' parameter order
            // exactly. The literal values are passed through as given, and the result replaces
            // accountInfo, so the returned object is the one that gets sent.
            accountInfo = accountInfo.setOtherParams(accountInfo, user_id, String.valueOf(201L),
                    ZxsqApplication.getInstance().getVersionName(), invite_code,
                    timeValue, "1", currentIp, latitude, longitude, netMsg, "-", regionId);

            // WriteMapNullValue keeps null properties as explicit null keys, so the page sees
            // every field even when it has no value. The same serialization is done twice, once
            // for the log and once for the reply.
            Logger.logError("UserInfo result = " + JSON.toJSONString(accountInfo, new SerializerFeature[]{SerializerFeature.WriteMapNullValue}));
            js = JSON.toJSONString(accountInfo, new SerializerFeature[]{SerializerFeature.WriteMapNullValue});
        } catch (Exception e) {
            e.printStackTrace();
            js = "";
        } finally {
            callBack(result, js);
        }
    }


    /**
     * 3.H5 调用 AndroidApp 会员登录
     *
     * @param result 入参 {"methods":"Login"} 返回参数 {"code":"1","user_id":"","mobile":""}
     */
    @JavascriptInterface
    public void Login(final String result) {
        // Does not reply straight away. The page hears back only when the host calls the
        // LoginCallback installed below, and if the host is none of the three known types, no
        // reply ever comes.
        Logger.logError("Login param = " + result);
        try {
            // Request code 1001 is what the host's result handling sees when the login screen
            // returns.
            PageNavigator.startLoginForResult(activity, 1001);
        } finally {
            //实施登录的结果回调
            if (activity instanceof WebActivity) {
                ((WebActivity) activity).setCallback(new LoginCallback() {
                    @Override
                    public void onLoginSuccess(String params) {
                        // After a successful login, the reply carries the current user's id and
                        // mobile, read again at that moment rather than taken from params.
                        sendLoginState(result);
                    }

                    @Override
                    public void onLoginCancel() {
                        // A cancelled login is reported as code "0", while success in
                        // sendLoginState always uses code "1".
                        callBack(result, "{\"code\":\"0\"}");
                    }
                });
            } else if (activity instanceof WebJSActivity) {
                ((WebJSActivity) activity).setLoginCallback(new LoginCallback() {
                    @Override
                    public void onLoginSuccess(String params) {
                        sendLoginState(result);
                    }

                    @Override
                    public void onLoginCancel() {
                        callBack(result, "{\"code\":\"0\"}");
                    }
                });
            } else if (activity instanceof WebArticleDetailActivity) {
                ((WebArticleDetailActivity) activity).setLoginResultCallback(new LoginCallback() {
                    @Override
                    public void onLoginSuccess(String params) {
                        sendLoginState(result);
                    }

                    @Override
                    public void onLoginCancel() {
                        callBack(result, "{\"code\":\"0\"}");
                    }
                });
            }
        }
    }

    /**
     * 登陆成功后调用的api与 H5交互的接口
     *
     * @param clickMethod
     */
    private void sendLoginState(String clickMethod) {
        // Builds the reply text by string concatenation without escaping. If a getter returns
        // null, the text "null" appears inside the quotes.
        User user = ZxsqApplication.getInstance().getUser();
        // With no stored user, only {"code":"1"} is sent, so the page still learns that the login
        // flow finished.
        if (user != null) {
            callBack(clickMethod, "{\"code\":\"1\",\"user_id\":\"" + user.getUser_id() + "\",\"mobile\":\"" + user.getMobile() + "\"}");
        } else {
            callBack(clickMethod, "{\"code\":\"1\"}");
        }
    }


    /**
     * 是否是可用的分享参数
     *
     * @param json  分享参数
     * @param key   关键字
     * @param value 需要过滤的值
     * @return 返回结果
     */
    private boolean isValidParam(JSONObject json, String key, String value) {
        // True only when the key is present, non-empty, and different from value. For example,
        // with value "0": a missing platform gives false, "0" gives false, and "2" gives true.
        return !StringUtils3.isEmpty(json.optString(key)) && !json.optString(key).equals(value);
    }

    /**
     * 4.H5 调用 AndroidApp 发起分享
     *
     * @param result 入参 {"methods":"Share","title":"","description":"","url":"","imageurl":"","weixintitle":"","weixintext":"","weixinurl":"","weixinimageurl":"","friendtitle":"","friendtext":"","friendurl":"","friendimageurl":"","sinatext":"","sinaurl":"","sinaimageurl":"","qqtitle":"","qqtext":"","qqurl":"","qqimageurl":""}
     */
    @JavascriptInterface
    public void Share(final String result) {
        // Fills in defaults in the page's share JSON, then either opens the share panel screen or
        // shares directly, depending on "platform" and "sharetype".
        Logger.logError("Share param = " + result);
        //分享页已打开时不再处理
        if (ActivityStack.getInstance().containsActivityOfClass(NewShareShowActivity.class)) {
            return;
        }
        try {
            final JSONObject json = new JSONObject(result);
            //封面为空时，给一个默认封面图
            if (StringUtils3.isEmpty(json.optString("imageurl"))) {
                json.put("imageurl", "http://imgcache.example/share/share.jpg");
            }
            if (StringUtils3.isEmpty(json.optString("shareimageurl"))) {
                json.put("shareimageurl", "http://imgcache.example/share/share.jpg");
            }
            //sinatext 为空时用 weibo 字段补全
            if (StringUtils3.isEmpty(json.optString("sinatext")) && !StringUtils3.isEmpty(json.optString("weibo"))) {
                json.put("sinatext", json.optString("weibo"));
            }
            //记录分享id与分享类型
            if (isValidParam(json, "shareId", "") && isValidParam(json, "shareType", "")) {
                String shareId = json.optString("shareId");
                int shareType = Integer.parseInt(StringUtils3.defaultIfEmpty(json.optString("shareType"), "-1"));
                PendingRequest.create(shareId, shareType);
            }
            //如果是默认的方式分享的话，吊起默认分享面板，否则以更新后的方式执行
            if (!isValidParam(json, "platform", "0")) {
                Intent intent = new Intent(activity, NewShareShowActivity.class);
                intent.putExtra("share_params", json.toString());
                intent.putExtra("share_from_article_detail", true);
                // share_from is added only for a positive numeric sharetype. isNull keeps an
                // explicit null from being read as 0.
                if (!json.isNull("sharetype") && json.optInt("sharetype") > 0) {
                    intent.putExtra("share_from", json.optInt("sharetype"));
                }
                // Started for a result using the request code from WebArticleDetailActivity, so a
                // host that checks that code can recognize the return from sharing.
                activity.startActivityForResult(intent, WebArticleDetailActivity.IntentConstants.getRequestCodeShare());
            } else {
                // A missing sharetype reads as 0, which falls through to the multi-platform
                // branch. Only 8 and 9 choose the specialised share paths.
                int type = json.optInt("sharetype");
                if (type == 8) {
                    ShareDispatcher.shareWithWechatPriority(activity, activity, json.toString(), true, new ShareResultListener(true) {
                        @Override
                        public boolean onHandleMessage(Message msg) {
                            return false;
                        }
                    });
                } else if (type == 9) {
                    ShareDispatcher.shareImageToPlatform(activity, json.toString(), new ShareResultListener(true) {
                        @Override
                        public boolean onHandleMessage(Message msg) {
                            return false;
                        }
                    });
                } else {
                    ShareDispatcher.shareToDifferentPlatforms(activity, activity, json.toString(), true, new ShareResultListener(true) {
                        @Override
                        public boolean onHandleMessage(Message msg) {
                            // msg.obj is cast to Platform without a check. The diary dialog
                            // appears only when the "share_diary" flag is set, msg.what is 1 and
                            // the platform name matches WechatMoments.NAME.
                            Platform platForm = (Platform) msg.obj;
                            String platformStr = platForm.getName();
                            if (AppPrefs.getInstance().getBoolean("share_diary", false) && msg.what == 1 && platformStr.equals(WechatMoments.NAME)) {
                                // The flag is cleared before the dialog is shown, so one setting
                                // of the flag produces at most one dialog.
                                AppPrefs.getInstance().putBoolean("share_diary", false);
                                showDiarySyncDialog();
                            }
                            return false;
                        }
                    });
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }finally {
            callBack(result,result);
        }
    }

    /**
     * 提示用户同步日记成功
     */
    private void showDiarySyncDialog() {
        // In both buttons the dialog is dismissed before the host is finished. "View diary" also
        // opens the current user's diary detail, using the finishing activity as the launching
        // context.
        final MessageDialog2 dialog = new MessageDialog2(activity);
        dialog.setMessage("您已成功同步日记！\n可在\"我的\"—\"日记\"里面查看日记详情！");
        dialog.setMessageGravity(Gravity.CENTER);
        dialog.setPositiveButton("查看日记", new BaseClickListener(activity.getClass().getSimpleName(), "seeDiary") {
            @Override
            public void handleClick(View view) {
                dialog.dismiss();
                activity.finish();
                // getUser() is dereferenced here without a null check, so this path assumes a user
                // is stored when the button is tapped.
                PageNavigator2.openDiaryDetail(activity, ZxsqApplication.getInstance().getUser().getUser_id());
            }
        });
        dialog.setNegativeButton("进入订单详情", new BaseClickListener(activity.getClass().getSimpleName(), "seeOrderDetail") {
            @Override
            public void handleClick(View view) {
                dialog.dismiss();
                activity.finish();
            }
        });
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
    }

    /**
     * 5.H5 调用 AndroidApp 返回上一页
     *
     * @param result 参数 {"methods":"Back"}
     */
    @JavascriptInterface
    public void Back(String result) {
        Logger.logError("Back param = " + result);
        //关闭当前Native的页面
        try {
            // finish runs on the UI thread. The callBack in finally only posts the reply, so the
            // page's callback may run before or after the screen closes.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
        } finally {
            callBack(result, result);
        }
    }

    /**
     * 6.H5 调用 AndroidApp 页面跳转
     *
     * @param result 参数 {"methods":"PageSwitch","url":"","shop_id":"","type":"","id":0,"tools":{"isShare":0,    "isCollect":0,"isRefresh":0，"isFullScreen":0}}
     */
    @JavascriptInterface
    public void PageSwitch(String result) {
        // Chooses a native destination from "type". Any other value, including a missing one,
        // opens "url" as a web page using the flags from "tools".
        Logger.logError("PageSwitch param = " + result);
        try {
            JSONObject object = new JSONObject(result);
            String url = object.optString("url");
            String title = object.optString("title");
            String shop_id = object.optString("shop_id");
            String type = object.optString("type");
            int id = object.optInt("id");
            int isShare = 0;
            int isFullScreen = 0;
            int isCollect = 0;
            int isRefresh = 0;
            // "tools" is optional. Without it, every flag stays 0, so the default branch opens a
            // page that is not full screen, cannot be shared and does not refresh.
            JSONObject subObject = object.optJSONObject("tools");
            if (subObject != null) {
                isShare = subObject.optInt("isShare");
                isFullScreen = subObject.optInt("isFullScreen");
                isCollect = subObject.optInt("isCollect");
                isRefresh = subObject.optInt("isRefresh");
            }
            // optString returns "" rather than null for a missing key, so this string switch
            // cannot receive null.
            switch (type) {
                case "8"://意见反馈
                    PageNavigator.startActivity(activity, NewFeedBackActivity.class, false);
                    break;
                case "9"://公司案例详情
                    // id is read with optInt and turned back into a string, so a missing or
                    // non-numeric id reaches the screen as "0".
                    PageNavigator.openCompanyCase(activity, String.valueOf(id));
                    break;
                case "5"://装修日记详情
                    PageNavigator2.openDiaryDetail(activity, String.valueOf(id));
                    break;
                default://原来方式
                    // isFullScreen sets two of the string flags at once, and isShare sets a third.
                    // isRefresh counts only when it is exactly 1, while the other flags count for
                    // any non-zero value.
                    PageNavigator.openWebPage(activity, url, "", title, isFullScreen != 0 ? "true" : "false", "false",
                            isFullScreen != 0 ? "true" : "false", isShare != 0 ? "true" : "false", false, isRefresh == 1);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            callBack(result, result);
        }

    }

    /**
     * Opens the budget screen without reading params, and sends no callback to the page.
     */
    @JavascriptInterface
    public void DecorationBudget(String result) {
        PageNavigator.startActivity(activity, DecorationBudgetActivity.class, false);
    }


    /**
     * 10.H5 调用 AndroidApp 查看工长详情
     *
     * @param result 参数 {"methods":"ForemanDetail","foreman_id":"20","resource":"h5"}
     */
    @JavascriptInterface
    public void ForemanDetail(String result) {
        // Opens the foreman detail screen only when "foreman_id" is non-empty. "resource" is added
        // as the order source only when it is present.
        Logger.logError("ForemanDetail param = " + result);
        try {
            JSONObject object = new JSONObject(result);
            String foreman_id = object.optString("foreman_id");
            String resource = object.optString("resource");
            if (!TextUtils.isEmpty(foreman_id)) {
                Bundle bundle = new Bundle();
                bundle.putString("foreman_id", foreman_id);
                if (!TextUtils.isEmpty(resource)) {
                    bundle.putString("order_source_name", resource);
                }

                // Set to false for every entry from the page, before the screen starts with
                // request code 10004.
                bundle.putBoolean("is_order_process", false);
                if (activity != null) {
                    PageNavigator.startActivity(activity,
                            ForemanOnlineDetailActivity.class, bundle,
                            10004, false);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            callBack(result, result);
        }
    }

    /**
     * 11.H5 调用 AndroidApp 查看案例详情
     *
     * @param result   参数 {"methods":"ConstructionDetail","showcase_id":"2","resource":"h5"}
     */
    @JavascriptInterface
    public void ConstructionDetail(String result) {
        // Opens the case detail only when "showcase_id" is non-empty. As with the foreman handler,
        // the order source is optional and the process flag is always false.
        Logger.logError("ConstructionDetail param = " + result);
        try {
            JSONObject object = new JSONObject(result);
            String showcase_id = object.optString("showcase_id");
            String resource = object.optString("resource");
            if (!TextUtils.isEmpty(showcase_id)) {
                Bundle bundle = new Bundle();
                bundle.putString("showcase_id", showcase_id);
                bundle.putBoolean("is_order_process", false);
                if (!TextUtils.isEmpty(resource)) {
                    bundle.putString("order_source_name", resource);
                }

                if (activity != null) {
                    PageNavigator.startActivity(activity,
                            ConstructionDetailActivity.class, bundle, false);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            callBack(result, result);
        }
    }

    /**
     * Pay
     * 12.H5 调用 AndroidApp 支付定金
     *
     * @param result 参数 {"methods":"Pay","order_id":"15080003","order_pay_stage":"1","order_finance_id":"3","amount":"350"}
     */
    @JavascriptInterface
    public void Pay(String result) {
        // Needs non-empty order id, pay stage and finance id, plus a live activity. If any is
        // missing, nothing happens except the echo reply.
        Logger.logError("Pay param = " + result);
        try {
            JSONObject object = new JSONObject(result);
            String order_id = object.optString("order_id");
            String order_pay_stage = object.optString("order_pay_stage");
            String order_finance_id = object.optString("order_finance_id");
            if (!TextUtils.isEmpty(order_id)
                    && !TextUtils.isEmpty(order_pay_stage)
                    && !TextUtils.isEmpty(order_finance_id) && activity != null) {
                // 支付cv埋点
                EventReporter.getInstance().reportEvent("qifangdingjin", "pushPayView");
                Logger.logDebug("定金支付CV埋点");
                // Passes the finance id and order id, with 0 and null for the remaining arguments.
                // "amount" from the page is not read.
                CommonPayActivity.launch(activity, order_finance_id, 0, order_id, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            callBack(result, result);
        }
    }

    /**
     * 18.全屏自适应
     *
     * @param result
     */
    @JavascriptInterface
    public void FullScreen(final String result) {
        // Each call flips the host's header or action bar, so two calls restore it. Unknown host
        // types only get the echo reply.
        Logger.logError("FullScreen param = " + result);
        try {
            if (activity instanceof WebActivity) {
                // The toggle is posted to the WebView's thread because it changes views, and this
                // method runs on the bridge thread.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        ((WebActivity) activity).toggleHeader();
                    }
                });
            } else if (activity instanceof WebJSActivity) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        ((WebJSActivity) activity).toggleActionBar();
                    }
                });
            } else if (activity instanceof WebArticleDetailActivity) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        ((WebArticleDetailActivity) activity).toggleActionBar();
                    }
                });
            }
        } finally {
            callBack(result, result);
        }
    }


    /**
     * 底部定阅送房包
     *
     * @param result 参数 {"methods":"ProductPackage","foreman_name":"","foreman_head":"","foreman_id":"","rank_level":"","resource":"h5"}
     */

    @JavascriptInterface
    public void ProductPackage(String result) {
        // Sends the page's foreman fields to the order booking flow. A ForemanToOrder is always
        // attached, even when all its fields are empty.
        Logger.logError("ProductPackage   params:" + result);
        try {
            JSONObject object = new JSONObject(result);
            String real_name = object.optString("foreman_name");
            String avatar_img = object.optString("foreman_head");
            String foreman_id = object.optString("foreman_id");
            String rank_level = object.optString("rank_level");
            String resource = object.optString("resource");

            Bundle bundle = new Bundle();
            ForemanToOrder foremanInfo = new ForemanToOrder();

            // optString already returns "" for missing keys, so these checks only make sure each
            // value passed on is non-null.
            if (TextUtils.isEmpty(foreman_id)) {
                foreman_id = "";
            }
            if (TextUtils.isEmpty(avatar_img)) {
                avatar_img = "";
            }
            if (TextUtils.isEmpty(real_name)) {
                real_name = "";
            }
            if (TextUtils.isEmpty(rank_level)) {
                rank_level = "";
            }

            foremanInfo.setReal_name(real_name);
            foremanInfo.setForeman_id(foreman_id);
            foremanInfo.setAvatar_img(avatar_img);
            foremanInfo.setRank_level(rank_level);
            bundle.putSerializable("foreman", foremanInfo);
            // The order source is added only when "resource" is non-empty, matching the other
            // booking handlers.
            if (!StringUtils3.isEmpty(resource)) {
                bundle.putString("order_source_name", resource);
            }
            // The callback in finally runs whether or not the booking flow starts.
            if (activity != null) {
                PageNavigator.startOrderBooking(activity, bundle, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            callBack(result, result);
        }


    }

    /**
     * 25.预约下单(传参改动)
     *
     * @param result 参数 {"methods":"BookingOrder","packageId":"","productOpenPrice":"","productPerPrice":"","productName":"","resource":"h5","latitude":"","longitude":"","searchName":"","searchAddres":"","searchSiteId":"","foremanID":"","foremanName":"","foremanHeadImage":""}
     */

    @JavascriptInterface
    public void BookingOrder(String result) {
        // Builds a booking bundle from the package fields, an optional searched address and an
        // optional chosen foreman, then opens the booking dispatcher.
        Logger.logError("BookingOrder   param:" + result);
        try {
            JSONObject object = new JSONObject(result);
            String packageId = object.optString("packageId");
            String productOpenPrice = object.optString("productOpenPrice");
            String productPerPrice = object.optString("productPerPrice");
            String productName = object.optString("productName");
            String resource = object.optString("resource");
            Bundle bundle = new Bundle();
            // The page keys map to different field names: productOpenPrice goes to bargainPrice
            // and productPerPrice goes to goodsPrice.
            PackageConfigItem item = new PackageConfigItem();
            item.packageId = packageId;// 包ID
            item.bargainPrice = productOpenPrice;// 包底价
            item.goodsName = productName;// 包名称
            item.goodsPrice = productPerPrice;// 包市场价
            bundle.putSerializable("order_package_config", item);
            if (!StringUtils3.isEmpty(resource)) {
                bundle.putString("order_source_name", resource);
            }

            //搜索完地址跳转
            String searchLat = object.optString("latitude");
            String searchLon = object.optString("longitude");
            String searchName = object.optString("searchName");
            String searchAddress = object.optString("searchAddres");
            String searchCityCode = object.optString("searchSiteId");
            NearbySearchHouse searchHouse = new NearbySearchHouse();
            searchHouse.setLat(searchLat);
            searchHouse.setLng(searchLon);
            searchHouse.setHouseName(searchName);
            searchHouse.setHouseAddress(searchAddress);
            // The address is attached only if at least one of latitude, longitude, name or address
            // is non-empty. With all four empty, the key is left out, rather than sent as an empty
            // house.
            if (!(TextUtils.isEmpty(searchLat) && TextUtils.isEmpty(searchLon) && TextUtils.isEmpty(searchName) && TextUtils.isEmpty(searchAddress))) {
                bundle.putSerializable("nearby_house", searchHouse);
            }

            //搜索工长后跳转
            String foremanID = object.optString("foremanID");
            String foremanName = object.optString("foremanName");
            String foremanHeadImage = object.optString("foremanHeadImage");
            ForemanToOrder foremanInfo = new ForemanToOrder();
            foremanInfo.setForeman_id(foremanID);
            foremanInfo.setAvatar_img(foremanHeadImage);
            foremanInfo.setReal_name(foremanName);
            // The same rule applies to the foreman: one non-empty field among the three is enough
            // to attach it.
            if (!(TextUtils.isEmpty(foremanID) && TextUtils.isEmpty(foremanName) && TextUtils.isEmpty(foremanHeadImage))) {
                bundle.putSerializable("foreman", foremanInfo);
            }

            // packageId is the only required field. Without it, no screen opens, though the page
            // still gets its echo reply.
            if (!TextUtils.isEmpty(packageId) && activity != null) {
                PageNavigator.startActivity(activity,
                        OrderBookingDispatchActivity.class, bundle, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            callBack(result, result);
        }

    }

    /**
     * 32.H5生成唯一性序列(会话标识_自增整数)
     */

    @JavascriptInterface
    public void SerialNum(String params) {
        // Replies with a quoted string made of the session id, an underscore and a stored counter,
        // then stores counter + 1. For example, with session "abc" and counter 7, the page gets
        // "abc_7" and the next call returns "abc_8".
        Logger.logError("SerialNum   params:" + params);
        //取session
        String deviceId = DeviceInfoHelper.getSessionId();
        // A missing session id still produces a value, such as "_7", rather than a failure.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = "";
        }
        //取自增长数值
        int serial = CityCache.getSerialNumber();

        // The extra quotes make the reply a JavaScript string literal, because callBack inserts it
        // into the call without quoting it.
        callBack(params, String.format("\"%s_%s\"", deviceId, serial));

        //自增
        CityCache.setSerialNumber(serial + 1);

    }

    /**
     * 21.H5 调用 AndroidApp 拨打电话
     *
     * @param result 参数 {"methods":"CallTel","mobile":""}
     */

    @JavascriptInterface
    public void CallTel(String result) {
        // Asks for confirmation before dialing. Nothing is dialed unless the user taps the
        // positive button, and no dialog appears if the host is finishing or "mobile" is empty.
        Logger.logError("CallTel   params:" + result);
        try {
            JSONObject object = new JSONObject(result);
            final String mobile = object.optString("mobile");
            if (activity != null && !activity.isFinishing()) {
                if (!StringUtils3.isEmpty(mobile)) {
                    final MessageDialog2 dialog = new MessageDialog2(activity);
                    dialog.setMessage(String.format("是否拨打%s", mobile));
                    dialog.setMessageGravity(Gravity.CENTER_HORIZONTAL);
                    dialog.setPositiveButton("拨打", new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View view) {
                            VdsAgent.onClick(this, view);
                            dialog.dismiss();
                            // The dialog is dismissed before dialing starts. The page's echo reply
                            // has already been sent and does not report which button was chosen.
                            AppUtils.dialPhone(activity, mobile);
                        }
                    });
                    dialog.setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View view) {
                            VdsAgent.onClick(this, view);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    VdsAgent.showDialog((Dialog) dialog);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            callBack(result, result);
        }
    }

    /**
     * 22.H5 调用 AndroidApp 拨打电话
     *
     * @param result 参数 {"methods":"CallNetTel","mobile":"","orderId":"","role":0}
     */

    @JavascriptInterface
    public void CallNetTel(String result) {
        // Routes the call through PageNavigator.callForeman with the order id and role, and does
        // nothing unless both mobile and orderId are non-empty.
        Logger.logError("CallNetTel   param:" + result);
        try {
            JSONObject object = new JSONObject(result);
            String phoneNumber = object.optString("mobile");
            String orderId = object.optString("orderId");
            // A missing role reads as 0 and is passed on as the string "0".
            int type = object.optInt("role");
            if (activity != null && !TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(orderId)) {
                PageNavigator.callForeman(activity, phoneNumber, orderId, String.valueOf(type));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            callBack(result, result);
        }
    }

    /**
     * 23.H5 调用 AndroidApp 发短信
     *
     * @param result 参数 {"methods":"SendMessage","mobile":"","msg":""}
     */

    @JavascriptInterface
    public void SendMessage(String result) {
        // Hands off to AppUtils.sendSms only when both mobile and msg are non-empty.
        Logger.logError("SendMessage param = " + result);
        try {
            JSONObject object = new JSONObject(result);
            String mobile = object.optString("mobile");
            String msg = object.optString("msg");
            if (activity != null && !TextUtils.isEmpty(mobile)
                    && !TextUtils.isEmpty(msg)) {
                AppUtils.sendSms(activity, mobile, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            callBack(result, result);
        }
    }

    /**
     * 24.H5 调用 AndroidApp 获取地理位置
     *
     * @param result 入参 {"methods":"Location"} 返回参数 {"lat":25.502783,"lng":102.694032}
     */

    @JavascriptInterface
    public void Location(String result) {
        // Replies with {"lat":x,"lng":y}, where both values are written unquoted through
        // String.valueOf. If building the string throws, js stays empty and the page gets a call
        // with no argument.
        Logger.logError("Location param = " + result);
        String js = "";
        try {
            js = String.format("{\"lat\":%s,\"lng\":%s}", String.valueOf(DeviceInfoHelper.getUserLatitudeAlt()),
                    String.valueOf(DeviceInfoHelper.getUserLongitudeAlt()));
        } finally {
            callBack(result, js);
        }
    }

    /**
     * 13.H5 调用 AndroidApp 编辑日记
     */
    @JavascriptInterface
    public void EditDiary(String params) {
        // Opens the account editor with request code 2. The content of params is ignored apart
        // from being echoed back.
        try {
            if (activity != null) {
                PageNavigator.startActivity(activity,
                        AccountDataEditorActivity.class, null,
                        2);
            }
        } finally {
            callBack(params, params);
        }
    }

    /**
     * 31.H5 调用 AndroidApp 文章详情
     *
     * @param params 入参 {"methods":"ArticleDetail","share":"","inform":""}
     */
    @JavascriptInterface
    public void ArticleDetail(String params) {
        // Sends params straight back to the page without any native action.
        callBack(params, params);
    }

    /**
     * 9.H5 调用 AndroidApp 查看工长列表
     *
     * @param params {"methods":"ForemanList","lat":"","lng":""}
     */
    @JavascriptInterface
    public void ForemanList(String params) {
        // Reverse-geocodes the given coordinates, then opens the foreman list for that place. Both
        // lat and lng must be non-empty. A non-numeric value makes Double.parseDouble throw
        // NumberFormatException, which the JSONException catch does not handle.
        Logger.logError("ForemanList params:" + params);
        try {
            JSONObject object = new JSONObject(params);
            final String lat = object.optString("lat");
            final String lng = object.optString("lng");
            if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                final GeoCoder mGeoCoder = GeoCoder.newInstance();
                final LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
                ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
                reverseGeoCodeOption.location(latLng);
                // The lookup is asynchronous, so the listener set right after it still receives
                // the result. The echo reply in finally reaches the page before the list opens.
                mGeoCoder.reverseGeoCode(reverseGeoCodeOption);
                mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                    @Override
                    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                        Logger.logDebug("mGeoCoder.onGetGeoCodeResult");
                    }

                    @Override
                    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult
                                                                  reverseGeoCodeResult) {
                        // The coder is released inside the callback, after it has delivered its
                        // one result, so the lookup object stays alive until then.
                        mGeoCoder.destroy();
                        // With a null result, no screen opens. The found address is used as both
                        // the house name and the house address.
                        if (reverseGeoCodeResult != null) {
                            Logger.logDebug("mGeoCoder.onGetReverseGeoCodeResult:" + reverseGeoCodeResult.getAddress());
                            NearbySearchHouse houseInfo = new NearbySearchHouse();
                            houseInfo.setLat(lat);
                            houseInfo.setLng(lng);
                            houseInfo.setCity(reverseGeoCodeResult.getAddressDetail().city);
                            houseInfo.setHouseName(reverseGeoCodeResult.getAddress());
                            houseInfo.setHouseAddress(reverseGeoCodeResult.getAddress());
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("nearby_house", houseInfo);
                            PageNavigator.startActivity(activity, ForemanListActivity.class, bundle, false);
                        }
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            callBack(params, params);
        }
    }

    /**
     * 7.H5 调用 AndroidApp 美图列表
     *
     * @param params 参数 {"methods":"MitoList"}
     */
    @JavascriptInterface
    public void MitoList(String params) {
        // Brings MainActivity forward with "go_home" set to 3. The content of params is not read.
        Logger.logError("MitoList param = " + params);
        try {
            Intent intent = new Intent();
            intent.setClass(activity, MainActivity.class);
            intent.putExtra("go_home", 3);
            activity.startActivity(intent);
        } finally {
            callBack(params, params);
        }
    }

    /**
     * MitoDetail
     */
    @JavascriptInterface
    public void MitoDetail(String params) {
        // Opens the album browser only when "album_id" is non-empty. "type_id" may be empty and is
        // passed through as it is.
        Logger.logError("MitoDetail param = " + params);
        try {
            JSONObject obj = new JSONObject(params);
            String albumId = obj.optString("album_id");
            String typeId = obj.optString("type_id");
            if (!StringUtils3.isEmpty(albumId)) {
                EffctImgBrowseActivity.launcher.startByAlbum(activity, albumId, typeId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            callBack(params, params);
        }
    }

    /**
     * PhotoGallery 35.H5 调用 AndroidApp 图片轮播
     *
     * @param params 入参 {"methods":"PhotoGallery","current":1,"list":[{"img":"","desc":""}]}
     */
    @JavascriptInterface
    public void PhotoGallery(String params) {
        // Turns the page's image list into browse items and opens the simple image viewer at the
        // page's chosen picture.
        Logger.logError("PhotoGallery param = " + params);

        List<ImageOneBrowseInfo> imagelist = new ArrayList<ImageOneBrowseInfo>();
        try {
            JSONObject object = new JSONObject(params);
            // "current" is 1-based, and the viewer index below is current - 1. For example,
            // current 2 in a list of 3 opens the second image at index 1, while a missing current
            // gives index -1.
            int item = object.optInt("current");
            // getJSONArray throws when "list" is missing or not an array. The catch then skips the
            // viewer, but the echo reply is still sent.
            JSONArray array = object.getJSONArray("list");
            for (int i = 0; i < array.length(); i++) {
                JSONObject itemobj = array.getJSONObject(i);
                ImageOneBrowseInfo temp = new ImageOneBrowseInfo();
                temp.setDescription(itemobj.optString("desc"));
                temp.setDescriptionTitle("");
                temp.setImageUrl(itemobj.optString("img"));
                // Each item records its own index and the total count, so the viewer can show its
                // position, such as 2 of 3.
                temp.setPosition(i);
                temp.setSize(array.length());
                temp.setTitle("");
                temp.setShowNextBtn(false);
                imagelist.add(temp);
            }

            // An empty list opens nothing.
            if (imagelist.size() > 0 && activity != null) {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("imagebrowse",
                        (ArrayList<ImageOneBrowseInfo>) imagelist);
                bundle.putInt("position", item - 1);
                bundle.putInt("click_position", item - 1);
                bundle.putBoolean("show_image", true);
                PageNavigator.startActivity(activity,
                        ImageSimpleBrowseActivity.class, bundle,
                        -1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            callBack(params, params);
        }
    }

    /**
     * ProductDetail
     * 33.H5 调用 AndroidApp 查看家居详情
     * 查看家居详情（套餐或者单品）
     */
    @JavascriptInterface
    public void ProductDetail(String params) {
        // Opens the product detail for "goodsId", which may be a package or a single item, and
        // does nothing when the id is empty.
        Logger.logError("ProductDetail param = " + params);
        try {
            JSONObject object = new JSONObject(params);
            String goodsId = object.optString("goodsId");

            if (!TextUtils.isEmpty(goodsId) && activity != null) {
                Bundle bundle = new Bundle();
                // The order source is added whenever the key exists. getString can still throw
                // JSONException, which the catch handles by skipping navigation.
                if (object.has("resource")) {
                    bundle.putString("order_source_name", object.getString("resource"));
                }
                bundle.putString("product_goods_code", goodsId);
                PageNavigator.startActivity(activity,
                        NewProductDetailsAActivity.class, bundle, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            callBack(params, params);
        }
    }

    /**
     * Reloads the current page with a fresh cache. The work is posted to the WebView's thread
     * because getUrl and loadUrl have to run there.
     */
    @JavascriptInterface
    public void Refresh(String params) {
        Logger.logError("Refresh param = " + params);
        try {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    String url = webView.getUrl();
                    // Passing true also clears the disk cache, so the reload fetches resources
                    // again instead of reusing cached copies.
                    webView.clearCache(true);
                    webView.loadUrl(url);
                    VdsAgent.loadUrl(webView, url);
                }
            });

        } finally {
            callBack(params, params);
        }
    }

    /**
     * Opens the account editor with request code -1, unlike EditDiary, which uses 2. The content
     * of params is not read.
     */
    @JavascriptInterface
    public void EditProfile(String params) {
        Logger.logError("EditProfile param = " + params);
        try {
            if (activity != null) {
                PageNavigator.startActivity(activity,
                        AccountDataEditorActivity.class, null, -1);
            }
        } finally {
            callBack(params, params);
        }
    }

    /**
     * 显示日历
     */
    @JavascriptInterface
    public void ShowCalendar(String params) {
        // Has no native effect and only echoes params back to the page.
        callBack(params, params);
    }

    /**
     * 发送编辑好的日记
     */
    @JavascriptInterface
    public void PublishDiary(String params) {
        // Empty params open a blank diary editor. Otherwise, the page's "id" is passed as
        // "card_id". The host's class name is given as the source in both cases.
        try {
            if (!StringUtils3.isEmpty(params)) {
                JSONObject object = new JSONObject(params);
                Bundle bundle = new Bundle();
                bundle.putString("card_id", object.optString("id"));
                PageNavigator2.openReleaseDiaryWithCard(activity.getClass().getName(), bundle, activity);
            } else {
                PageNavigator2.openReleaseDiary(activity.getClass().getName(), activity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            callBack(params, params);
        }
    }

    /**
     * 引导页 - 查看攻略 - 日记编辑
     */
    @JavascriptInterface
    public void guideEditDiary(String params) {
        // Parses the whole params string into a DiaryListRoot with fastjson. Catching Exception
        // covers fastjson's own parse errors as well as JSON errors.
        try {
            if (!StringUtils3.isEmpty(params)) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("diary_data", JSON.parseObject(params, DiaryListRoot.class));
                PageNavigator2.openReleaseDiaryWithCard(activity.getClass().getName(), bundle, activity);
            } else {
                PageNavigator2.openReleaseDiary(activity.getClass().getName(), activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            callBack(params, params);
        }
    }

    /**
     * 发送编辑好家帖
     */
    @JavascriptInterface
    public void PublishTopic(String params) {
        // Mirrors PublishDiary for house posts: with an "id", the editor opens on that card; with
        // empty params, it opens blank.
        try {
            if (!StringUtils3.isEmpty(params)) {
                JSONObject object = new JSONObject(params);
                Bundle bundle = new Bundle();
                bundle.putString("card_id", object.optString("id"));
                PageNavigator2.openHouseShowEditWithCard(activity, bundle);
            } else {
                PageNavigator2.openHouseShowEdit(activity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            callBack(params, params);
        }
    }


    /**
     * HzoneHome -家圈
     *
     * @param params {"methods":"HzoneHome"}
     */
    @JavascriptInterface
    public void HzoneHome(String params) {
        // Works the same way as MitoList but sets "go_home" to 2. params is not read.
        try {
            Intent intent = new Intent();
            intent.setClass(activity, MainActivity.class);
            intent.putExtra("go_home", 2);
            activity.startActivity(intent);
        } finally {
            callBack(params, params);
        }
    }

    /**
     * 消息通知api
     * @param params
     */
    public void Notification(final String params) {
        // Not marked @JavascriptInterface, so the page cannot call it. Native code uses it to push
        // params to the page function HZ_NOTICE_API by passing a made-up parameter object whose
        // "methods" names that function.
        callBack("{\"methods\":\"HZ_NOTICE_API\"}", params);
    }

    /**
     * 家帖跳详情
     */
    @JavascriptInterface
    public void CardDetail(String params) {
        // Opens a house post by "id". This handler sends no callback, so the page gets no reply.
        try {
            JSONObject object = new JSONObject(params);
            HouseShowDetailV2Activity.Companion.launch(activity, object.optString("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 日记跳详情
     */
    @JavascriptInterface
    public void DiaryDetail(String params) {
        // Opens a diary by "id" with false as the second argument. As with CardDetail, no reply is
        // sent.
        try {
            JSONObject object = new JSONObject(params);
            DiaryDetailActivityV2.Companion.launch(activity, object.optString("id"), false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转至优惠券列表
     */
    @JavascriptInterface
    public void goCouponList() {
        // Takes no argument and sends no reply.
        PageNavigator.startActivity(activity, MyCouponListActivity.class);
    }


    /**
     * 装修公司详情
     */
    @JavascriptInterface
    public void CompanyDetail(String params) {
        // Marks the launch with "fromH5" so the company screen can tell it came from a page. Any
        // exception skips the launch without a reply.
        try {
            JSONObject object = new JSONObject(params);
            Bundle bundle = new Bundle();
            bundle.putString("company_id", object.optString("id"));
            bundle.putBoolean("fromH5", true);
            PageNavigator.startActivity(activity, CompanyDetailActivity.class, bundle, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //H5 联系顾问预约弹框
    @JavascriptInterface
    public void PhoneDialog(final String params) {
        try {
            // Everything runs on the UI thread because it may show a toast or dialogs. No reply is
            // ever sent to the page.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(params);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Class aClass = null;
                    // If the user already has an order, only a toast is shown. A user with a
                    // stored mobile number goes straight into the order flow, and everyone else
                    // first sees the phone entry dialog.
                    if (!ZxsqApplication.getInstance().isCanToOrder()) {
                        ToastUtils.showCenterText("您已有订单，不能重复预约哦~");
                        return;
                    }else {
                        if (ZxsqApplication.getInstance().isHasMobile()) {
                            //有过预约记录弹框
                            OrderPhonePopManager.startOrder(activity);
                        } else {
                            String source = object.optString("source");
                            //筛选下单来源
                            if (source.contains("source_h5_ld")) {
                                aClass = NewProductDetailsFragment.class;
                            } else if (source.contains("source_h5_xq")) {
                                aClass = NewProductGuaranteeFragment.class;
                            }
                            //填写手机弹框
                            OrderPhonePopManager.obtainWithSource(activity, aClass != null ? aClass.getSimpleName() : "")
                                    .setOrderCallback(new OrderCallback() {
                                        @Override
                                        public void onSuccess() {
                                            // After the phone number is entered, the same order
                                            // flow starts as for users who already have one.
                                            // Errors are ignored.
                                            OrderPhonePopManager.startOrder(activity);
                                        }

                                        @Override
                                        public void onError(String message) {
                                        }
                                    }).showPhoneDialogFull(
                                        //大标题
                                        object.optString("title"),
                                        //小标题
                                        object.optString("message"),
                                            source, false);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * 根据跳转类型展示相应文章类型列表页面
     *
     * @param params
     */
    @JavascriptInterface
    public void articleClassification(String params) {
        try {
            // Builds a FocusBean from params through AppPrefs. If the result is null, bean.jump
            // throws, which the catch absorbs, so nothing opens.
            FocusBean bean = AppPrefs.getInstance().getObjectOrNull(params, FocusBean.class);
            // Jump "4" opens the bean's url as a web page. Any other value opens the strategy
            // list, with jump and id put under the two bible keys as shown.
            switch (bean.jump) {
                case "4":
                    PageNavigator2.openWebUrl(bean.url, activity);
                    break;
                default:
                    Bundle bundle = new Bundle();
                    bundle.putString("param_bible_id", bean.jump);
                    bundle.putString("param_bible_type", bean.id);
                    PageNavigator.startActivity(activity, DecorateStrategyActivity.class, bundle, false);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //文章页优惠弹框
    @JavascriptInterface
    public void articleDiscountAlert(String params){
        // Affects only WebArticleDetailActivity hosts. The booking button is shown only when
        // "isShow" is exactly "1", so a missing or other value hides it.
        try {
            JSONObject json = new JSONObject(params);
            if (activity instanceof WebArticleDetailActivity) {
                ((WebArticleDetailActivity) activity).setupBookingButton("1".equals(json.optString("isShow")), json.optString("jumpType"));
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 直接下单
     *
     * @param params
     */
    @JavascriptInterface
    public void CompanyOrder(String params) {
        // Missing fields fall back to "0" for id and source and to 0 for order_full and order_path
        // before they reach the host's openCompanyBooking.
        try {
            JSONObject json = new JSONObject(params);
            if (activity instanceof WebArticleDetailActivity) {
                ((WebArticleDetailActivity) activity).openCompanyBooking(json.optString("id", "0"),
                        json.optInt("order_full", 0), json.optString("source", "0"), json.optInt("order_path", 0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定房屋(h5调用此方法进入完善房屋信息流程)
     */
    @JavascriptInterface
    public void bookingSelectHouse(final String params) {
        // Starts the address search with the host's select-house request code, then installs a
        // HouseSelectCallback so the page hears the result once the host reports it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("search_source", CompanyBookingActivity.class.getSimpleName());
                    PageNavigator.startActivity(activity, SearchAddressActivity.class, bundle, WebArticleDetailActivity.IntentConstants.getRequestCodeSelectHouse());
                } finally {
                    // The callback is installed in finally, so it is registered even if starting
                    // the search throws. Only WebArticleDetailActivity hosts ever reply.
                    if (activity instanceof WebArticleDetailActivity) {
                        ((WebArticleDetailActivity) activity).setSelectHouseCallback(new HouseSelectCallback() {
                            @Override
                            public void onHouseSelected(String value) {
                                // The selected value is passed raw as the call argument, so the
                                // host must give text that is a valid JavaScript argument. A
                                // cancel sends {"code":"0"}.
                                callBack(params, value);
                            }

                            @Override
                            public void onHouseCancel() {
                                callBack(params, "{\"code\":\"0\"}");
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Reads "title" on the UI thread and passes it to the title listener. An empty title, a
     * missing listener or bad JSON are all ignored without a reply.
     */
    @JavascriptInterface
    public void setWebTitle(final String params) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(params);
                    String title = json.optString("title", "");
                    if (!StringUtils3.isEmpty(title) && titleListener != null) {
                        titleListener.onTitle(title);
                    }
                } catch (JSONException e) {
                }
            }
        });
    }

    /**
     * Implemented inside Login and given to the host, which calls back exactly one of these
     * methods when the login screen returns.
     */
    public interface LoginCallback {
        /**
         * 登录成功回调
         *
         * @param value 要传递的信息
         */
        void onLoginSuccess(String value);

        /**
         * 登录取消回调
         */
        void onLoginCancel();
    }

    public interface ValueListener {
        void onValue(String key, int value);
    }

    /**
     * Called on the UI thread from setWebTitle, and only with a non-empty title.
     */
    public interface TitleListener {
        void onTitle(String title);
    }

    /**
     * Implemented inside bookingSelectHouse. The host calls it to report the result of the address
     * search.
     */
    public interface HouseSelectCallback {
        /**
         * 房屋选择成功回调
         *
         * @param value 要传递的信息
         */
        void onHouseSelected(String value);

        /**
         * 房屋取消选择回调
         */
        void onHouseCancel();
    }

    public interface ResultCallback {
        /**
         * 结果回调
         */
        void onResult(String code, String response);
    }

}
