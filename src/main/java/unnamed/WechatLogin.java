package unnamed;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * The WeChat sign-in of one screen; logout drops the WeChat authorization kept by ShareSDK.
 */
public class WechatLogin {

    private final int type;
    private final Context context;

    private WechatLogin(int type, Context context) {
        this.type = type;
        this.context = context;
    }

    public static WechatLogin create(int type, Context context) {
        return new WechatLogin(type, context);
    }

    public void logout() {
        ShareSDK.getPlatform(Wechat.NAME).removeAccount(true);
    }
}
