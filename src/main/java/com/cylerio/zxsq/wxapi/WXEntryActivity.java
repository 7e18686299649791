/*
 * Receives WeChat requests: a get-message request relaunches this app through its launcher intent,
 * and a show-message request carrying an app-extend object passes its extInfo to WxExtInfoHandler.
 */
package com.cylerio.zxsq.wxapi;

import android.content.Intent;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import unnamed.WxExtInfoHandler;

public class WXEntryActivity extends WechatHandlerActivity {
    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        if (msg != null) {
            Intent iLaunchMyself = getPackageManager()
                    .getLaunchIntentForPackage(getPackageName());
            startActivity(iLaunchMyself);
        }
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        // Other media types are ignored, as are messages without a media object.
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            WxExtInfoHandler.handleExtInfo(obj.extInfo);
        }
    }
}
