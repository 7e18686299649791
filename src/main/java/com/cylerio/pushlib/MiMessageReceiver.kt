/*
 * Bridges push SDK callbacks to the app. Arrivals, pass-through messages and clicks are re-sent as
 * broadcasts limited to this package, using cn.jpush.android action names and extras. Command and
 * registration results update MiPushManager instead. A successful command removes its first
 * argument from the matching topics, aliases or accounts collection, then calls processPending. A
 * successful registration marks the manager registered, broadcasts the first argument and also
 * calls processPending. Exceptions raised inside the try blocks are logged rather than rethrown.
 */
package com.cylerio.pushlib

import android.content.Context
import android.content.Intent
import android.util.Log

import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver

import unnamed.MiPushManager
import unnamed.PushClickHandler

class MiMessageReceiver : PushMessageReceiver() {
    /**
     * 透传消息的callback
     */
    override fun onReceivePassThroughMessage(context: Context, message: MiPushMessage) {
        try {
            val extra = message.getContent()
            val intent = Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
            // setPackage limits delivery to receivers inside this app's own package.
            intent.setPackage(context.packageName)
            // Pass-through and arrival both use the NOTIFICATION_RECEIVED action with the notify
            // id; only the click broadcast leaves the id out.
            intent.putExtra("cn.jpush.android.NOTIFICATION_ID", message.getNotifyId())
            intent.putExtra("cn.jpush.android.EXTRA", extra)
            context.sendBroadcast(intent)
        } catch (e: Exception) {
            Log.e("mipush", "onReceivePassThroughMessage failed")
        }
    }

    /**
     * 通知消息被点击的callback.
     */
    override fun onNotificationMessageClicked(context: Context, message: MiPushMessage) {
        try {
            // The handler runs before the broadcast, so if it throws, the catch block also skips
            // the NOTIFICATION_OPENED broadcast.
            PushClickHandler.handle(context, message)
            val extra = message.getContent()
            val intent = Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
            intent.setPackage(context.packageName)
            intent.putExtra("cn.jpush.android.EXTRA", extra)
            context.sendBroadcast(intent)
        } catch (e: Exception) {
            Log.e("mipush", "onNotificationMessageClicked failed")
        }
    }

    /**
     * 通知显示后的callback.
     */
    override fun onNotificationMessageArrived(context: Context, message: MiPushMessage) {
        try {
            val extra = message.getContent()
            val intent = Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
            intent.setPackage(context.packageName)
            intent.putExtra("cn.jpush.android.NOTIFICATION_ID", message.getNotifyId())
            intent.putExtra("cn.jpush.android.EXTRA", extra)
            context.sendBroadcast(intent)
        } catch (e: Exception) {
            Log.e("mipush", "onNotificationMessageArrived failed")
        }
    }

    /**
     * 命令执行结果的callback，结果码为0表示成功。
     */
    override fun onCommandResult(context: Context, message: MiPushCommandMessage) {
        val cmd = message.getCommand()
        val args = message.getCommandArguments()
        // A null or short argument list yields null instead of an index error; for example
        // ["news"] gives arg1 "news" and arg2 null.
        val arg1 = if (args != null && args.size > 0) args[0] else null
        val arg2 = if (args != null && args.size > 1) args[1] else null
        try {
            // The result code is compared as a Long, and any nonzero code skips every removal.
            if (message.getResultCode() == 0L) {
                // For example, a successful subscribe-topic with argument "news" removes "news"
                // from topics(). Unknown commands remove nothing but still reach processPending.
                when (cmd) {
                    "subscribe-topic" -> MiPushManager.instance.topics().remove(arg1)
                    "set-alias" -> MiPushManager.instance.aliases().remove(arg1)
                    "set-account" -> MiPushManager.instance.accounts().remove(arg1)
                    else -> {
                    }
                }
                MiPushManager.instance.processPending()
            } else if ("set-alias" == cmd) {
                MiPushManager.instance.onSetAliasFailed()
            }
        } catch (e: Exception) {
            Log.e("mipush", "onCommandResult failed", e)
        }
    }

    /**
     * 注册结果的callback，结果码为0表示成功。
     */
    override fun onReceiveRegisterResult(context: Context, message: MiPushCommandMessage) {
        val args = message.getCommandArguments()
        val arg1 = if (args != null && args.size > 0) args[0] else null
        val arg2 = if (args != null && args.size > 1) args[1] else null
        try {
            if (message.getResultCode() == 0L) {
                MiPushManager.instance.setRegistered(true)

                val intent = Intent("cn.jpush.android.intent.REGISTRATION")
                intent.setPackage(context.packageName)
                // The extra key is the same string as the action, and its value is arg1, which is
                // null when the argument list is empty.
                intent.putExtra("cn.jpush.android.intent.REGISTRATION", arg1)
                context.sendBroadcast(intent)

                MiPushManager.instance.processPending()
            } else {
                // The registered flag is cleared before onRegisterFailed runs, so that handler
                // already sees the unregistered state.
                MiPushManager.instance.setRegistered(false)

                MiPushManager.instance.onRegisterFailed()
            }
        } catch (e: Exception) {
            Log.e("mipush", "onReceiveRegisterResult failed", e)
        }
    }
}
