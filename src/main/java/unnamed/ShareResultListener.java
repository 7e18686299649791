/*
 * Receives share outcomes from the share SDK's platform callbacks and turns them into Messages for
 * subclasses to handle. onComplete, onError and onCancel each pack the platform and action into a
 * Message with a code (1 success, 2 error, 3 cancel, 6 missing client). Each then posts it through
 * UIHandler with this object as the callback. handleMessage clears the pending share state,
 * submits and resets the PendingRequest singleton, and acts on the code if enabled. It then hands
 * the message to the abstract onHandleMessage.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.cylerio.zxsq.ZxsqApplication;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

/**
 * 分享结果回调
 */
public abstract class ShareResultListener implements Handler.Callback,
        PlatformActionListener {

    /**
     * When false, handleMessage skips the per-code branch, including the toast, and goes straight
     * to onHandleMessage.
     */
    private boolean callbackEnabled = true;

    public ShareResultListener(boolean callbackEnabled) {
        this.callbackEnabled = callbackEnabled;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // These three steps run for every message whatever the code or flag, so any outcome,
        // including a cancel, closes out the pending share and request before the subclass sees
        // it.
        ShareDispatcher.clearPendingShare();
        PendingRequest.getInstance().submit();
        PendingRequest.reset();

        if (!callbackEnabled) {
            return onHandleMessage(msg);
        }
        // msg.obj is the Platform set by the callbacks below, so the cast holds for the messages
        // they post.
        Platform platform = (Platform) msg.obj;
        String platformName = platform.getName();
        switch (msg.what) {
            case 1: {// 成功
                if (platformName.equals(Wechat.NAME)) {// 微信
                    String.valueOf(200057);
                } else if (platformName.equals(WechatMoments.NAME)) {// 微信朋友圈
                    String.valueOf(200058);

                } else if (platformName.equals(QQ.NAME)) {// QQ
                    String.valueOf(200058);

                } else if (platformName.equals(QZone.NAME)) {// QQ空间
                    String.valueOf(200058);

                } else if (platformName.equals(SinaWeibo.NAME)) {// 新浪微博
                    String.valueOf(200058);
                }

                break;
            }
            case 2: {// 失败
                if (platformName.equals(Wechat.NAME)) {// 微信
                    String.valueOf(200057);

                } else if (platformName.equals(WechatMoments.NAME)) {// 微信朋友圈
                    String.valueOf(200058);

                } else if (platformName.equals(QQ.NAME)) {// QQ
                    String.valueOf(200058);

                } else if (platformName.equals(QZone.NAME)) {// QQ 空间
                    String.valueOf(200058);

                } else if (platformName.equals(SinaWeibo.NAME)) {// 新浪微博
                    String.valueOf(200058);
                }
                break;
            }
            case 3: {// 取消
                if (platformName.equals(Wechat.NAME)) {// 微信
                    String.valueOf(200057);

                } else if (platformName.equals(WechatMoments.NAME)) {// 微信朋友圈
                    String.valueOf(200058);

                } else if (platformName.equals(QQ.NAME)) {// QQ
                    String.valueOf(200058);

                } else if (platformName.equals(QZone.NAME)) {// QQ空间
                    String.valueOf(200058);

                } else if (platformName.equals(SinaWeibo.NAME)) {// 新浪微博
                    String.valueOf(200058);
                }
                break;
            }
            case 6: {// 未安装微信客户端
                if (platformName.equals(Wechat.NAME)) {// 微信
                    String.valueOf(200057);

                } else if (platformName.equals(WechatMoments.NAME)) {// 微信朋友圈
                    String.valueOf(200058);

                } else if (platformName.equals(QQ.NAME)) {// QQ
                    String.valueOf(200058);

                } else if (platformName.equals(QZone.NAME)) {// QQ 空间
                    String.valueOf(200058);

                } else if (platformName.equals(SinaWeibo.NAME)) {// 新浪微博
                    String.valueOf(200058);

                }
                // Only code 6 shows this centered toast; afterwards control runs on into default,
                // which just breaks.
                ToastUtils.showCenterToastWithContext(ZxsqApplication.getInstance().getApplication(), "请安装微信客户端");
            }
            default:
                break;
        }

        return onHandleMessage(msg);

    }

    @Override
    public void onComplete(Platform platform, int action,
            HashMap<String, Object> res) {

        // The res map is not passed on; the Message carries only the code, action and platform.
        Logger.logError("======platform:" + platform.getName()
                + "=====onComplete");
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = action;
        msg.obj = platform;
        // UIHandler delivers the message back to this object's handleMessage, so results are
        // handled there rather than inside the SDK callback.
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {

        Logger.logError("======platform:" + platform.getName() + "=====onError");
        Logger.logError(t.getCause() + "");
        t.printStackTrace();
        Message msg = new Message();
        // 未安装微信客户端
        if ("WechatClientNotExistException".equals(t.getClass()
                .getSimpleName())) {
            // A missing client is detected by the exception's simple class name, e.g.
            // WechatClientNotExistException gives code 6; any other Throwable gives 2.
            msg.what = 6;
        } else {
            msg.what = 2;
        }
        msg.arg1 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Logger.logError("======platform:" + platform.getName() + "=====onCancel");
        Message msg = new Message();
        msg.what = 3;
        msg.arg1 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);

    }

    /**
     * Called at the end of every handleMessage, whether or not callbackEnabled is set; its return
     * value becomes handleMessage's result.
     */
    public abstract boolean onHandleMessage(Message msg);

}
