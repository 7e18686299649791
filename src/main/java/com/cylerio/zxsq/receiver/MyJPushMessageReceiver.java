/*
 * Handles JPush results for tag and alias set operations. Only results with sequence 1002 (tags)
 * or 1001 (alias) are acted on. A nonzero error code is logged and PushManager is asked to
 * schedule a retry. On success the tags or alias are logged, and after an alias success the
 * device's registration ID is logged too. Tag-check results go straight to the superclass.
 */
package com.cylerio.zxsq.receiver;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import unnamed.Logger;
import unnamed.PushManager;

/**
 * 实现[极光推送]广播
 */
public class MyJPushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
        if (jPushMessage != null) {
            // A null message, or one with any other sequence, is ignored. A zero error code is
            // treated as success.
            int seqId = jPushMessage.getSequence();
            // 设置TAG 的结果
            if (1002 == seqId) {
                if (0 != jPushMessage.getErrorCode()) {
                    // 失败了
                    Logger.logDebug(String.format("JPush Tag: %s 注册失败 code=%s",
                            jPushMessage.getTags().toString(), jPushMessage.getErrorCode()));
                    PushManager.scheduleTagRetry();
                } else {
                    // The tags are logged through the collection's toString, one bracketed list.
                    String tag = jPushMessage.getTags().toString();
                    Logger.logDebug(String.format("JPush Tag: %s 注册成功", tag));
                }
            }
        }

    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        if (jPushMessage != null) {
            int seqId = jPushMessage.getSequence();
            if (1001 == seqId) {
                if (0 != jPushMessage.getErrorCode()) {
                    // 失败了
                    Logger.logDebug(String.format("JPush Alias: %s 注册失败 code=%s",
                            jPushMessage.getAlias(), jPushMessage.getErrorCode()));
                    PushManager.scheduleAliasRetry();
                } else {
                    String alias = jPushMessage.getAlias();
                    String output = String.format("JPush Alias: %s 注册成功", alias);
                    Logger.logDebug(output);
                    // Read only after the alias succeeds, so the ID is logged beside the confirmed
                    // alias.
                    String registrationID = JPushInterface.getRegistrationID(context);
                    output = String.format("JPush RegistrationID: %s ", registrationID);
                    Logger.logDebug(output);
                }
            }
        }
    }


}
