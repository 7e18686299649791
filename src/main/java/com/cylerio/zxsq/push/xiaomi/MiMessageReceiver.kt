/*
 * Bridges Xiaomi push events into JPush-named broadcasts and keeps PushCore's bookkeeping in step.
 * Pass-through messages and arrived notifications send NOTIFICATION_RECEIVED with the notify id
 * and content; a click goes first to MiPushHelper, then sends NOTIFICATION_OPENED with the content
 * only. A successful command removes its first argument from PushCore's aliases, accounts or tags
 * and calls checkParams; a failed set-alias calls checkParamsDelayed. Registration success sets
 * isInitMi, broadcasts the first argument and calls checkParams; failure clears the flag and calls
 * reInit. Each callback catches its own exceptions so none reaches the SDK.
 */
package com.cylerio.zxsq.push.xiaomi

import android.content.Context
import android.content.Intent
import android.util.Log
import com.growingio.android.sdk.autoburry.VdsAgent
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver
import unnamed.MiPushHelper

/**
 *
 * Describe: 消息处理的类，需要从BroadCastReceiver中继承
 */
class MiMessageReceiver : PushMessageReceiver() {

    override fun onReceivePassThroughMessage(context: Context, message: MiPushMessage) {
        try {
            val extra = message.getContent()
            // Pass-through messages and arrived notifications produce identical intents, so
            // listeners cannot tell the two apart by action or extras.
            val intent = Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
            intent.putExtra("cn.jpush.android.NOTIFICATION_ID", message.getNotifyId())
            intent.putExtra("cn.jpush.android.EXTRA", extra)
            context.sendBroadcast(intent)
        } catch (e: Exception) {

            Log.e("mipush", "onReceivePassThroughMessage failed")
        }
    }

    override fun onNotificationMessageClicked(context: Context, message: MiPushMessage) {
        VdsAgent.onXiaoMiMessageClick(this, context, message)
        try {
            // If MiPushHelper throws, the broadcast below is skipped and only the log line is
            // written.
            MiPushHelper.onNotificationClicked(context, message)
            val extra = message.getContent()
            val intent = Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
            intent.putExtra("cn.jpush.android.EXTRA", extra)
            context.sendBroadcast(intent)
        } catch (e: Exception) {

            Log.e("mipush", "onNotificationMessageClicked failed")
        }

    }

    override fun onNotificationMessageArrived(context: Context, message: MiPushMessage) {
        VdsAgent.onXiaoMiMessageArrived(this, context, message)
        try {
            val extra = message.getContent()
            val intent = Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
            intent.putExtra("cn.jpush.android.NOTIFICATION_ID", message.getNotifyId())
            intent.putExtra("cn.jpush.android.EXTRA", extra)
            context.sendBroadcast(intent)
        } catch (e: Exception) {

            Log.e("mipush", "onNotificationMessageArrived failed")
        }

    }

    override fun onCommandResult(context: Context, message: MiPushCommandMessage) {
        val command = message.getCommand()
        val args = message.getCommandArguments()
        // Only the first argument is used, e.g. args ["u1"] gives "u1"; a null or empty list gives
        // null.
        val cmdArg1 = if (args != null && args.size > 0) args[0] else null
        try {
            // A result code of 0 counts as success; any other code takes the failure branch.
            if (message.getResultCode().toDouble() == 0.toDouble()) {
                if (command != null) {
                    when (command) {
                        "set-alias" -> PushCore.aliases.remove(cmdArg1)
                        "set-account" -> PushCore.accounts.remove(cmdArg1)
                        "subscribe-topic" -> PushCore.tags.remove(cmdArg1)
                    }
                }
                // checkParams runs after every successful command, including commands the when
                // above does not list.
                PushCore.checkParams()

            } else {
                // Only a failed set-alias is followed up; failed account or topic commands leave
                // their entries in PushCore untouched.
                if (command != null) {
                    when (command) {
                        "set-alias" -> PushCore.checkParamsDelayed()
                    }
                }
            }
        } catch (e: Exception) {

        }

    }

    override fun onReceiveRegisterResult(context: Context, message: MiPushCommandMessage) {
        val args = message.getCommandArguments()
        val cmdArg1 = if (args != null && args.size > 0) args[0] else null
        try {
            if (message.getResultCode().toDouble() == 0.toDouble()) {
                PushCore.isInitMi = true
                val intent = Intent("cn.jpush.android.intent.REGISTRATION")
                // The extra key repeats the action name and carries the first command argument, or
                // null when the SDK gave none.
                intent.putExtra("cn.jpush.android.intent.REGISTRATION", cmdArg1)
                context.sendBroadcast(intent)
                PushCore.checkParams()

            } else {
                PushCore.isInitMi = false
                // reInit runs on every failed registration result; nothing here limits how often.
                PushCore.reInit()

            }
        } catch (e: Exception) {

        }

    }
}
