/*
 * Receives Xiaomi push callbacks and echoes each message to Logcat and, when the shared companion
 * field act holds a PushDemoActivity, to its addLog on the UI thread. Message callbacks also
 * record the message's topic or, failing that, its alias. Clicked and arrived notifications are
 * handed to VdsAgent before this class does its own handling.
 */
package com.cylerio.zxsq.push.xiaomi

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import com.growingio.android.sdk.autoburry.VdsAgent
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver
import java.text.SimpleDateFormat
import java.util.Date

class DemoMessageReceiver : PushMessageReceiver() {

    private val handler = Handler(Looper.getMainLooper())

    private var mEndTime: String? = null
    private var mAccount: String? = null
    private var mStartTime: String? = null
    private var mAlias: String? = null
    private var mTopic: String? = null
    private var mRegId: String? = null

    companion object {
        /**
         * Shared by every receiver instance; while it is null the on-screen log is skipped but the
         * Logcat line is still written.
         */
        var act: PushDemoActivity? = null
    }

    @SuppressLint("SimpleDateFormat")
    private fun getSimpleDate(): String {
        // hh is a 12-hour clock with no AM/PM marker, so 14:05:09 on 3 March formats as "03-03
        // 02:05:09".
        val format = SimpleDateFormat("MM-dd hh:mm:ss")
        return format.format(Date())
    }

    /**
     * 透传消息
     */
    override fun onReceivePassThroughMessage(context: Context?, message: MiPushMessage) {
        Log.e("push", message.toString())
        // Topic wins over alias: a message with both sets only mTopic, and one with neither leaves
        // both fields unchanged.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic()
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias()
        }
         // act is read again inside the lambda, so if it has become null by the time the runnable
         // runs, addLog is skipped.
         act?.runOnUiThread { act?.addLog(message.toString()) }
    }
    /**
     * 健在的通知的点击回调
     */
    override fun onNotificationMessageClicked(context: Context?, message: MiPushMessage) {
        VdsAgent.onXiaoMiMessageClick(this, context, message)
        Log.e("push", message.toString())
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic()
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias()
        }
        act?.runOnUiThread { act?.addLog(message.toString()) }
    }
    /**
     * 通知到达的回调
     */
    override fun onNotificationMessageArrived(context: Context?, message: MiPushMessage) {
        VdsAgent.onXiaoMiMessageArrived(this, context, message)
        Log.e("push", message.toString())
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic()
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias()
        }
        act?.runOnUiThread { act?.addLog(message.toString()) }
    }
    /**
     * 生命周期的回调（包括注册，设置别名等操作）
     */
    override fun onCommandResult(context: Context?, message: MiPushCommandMessage) {
        Log.e("push", message.toString())
        act?.runOnUiThread { act?.addLog(message.toString()) }
    }
    /**
     * 注册的生命周期回调
     */
    override fun onReceiveRegisterResult(context: Context?, message: MiPushCommandMessage?) {
        // message may be null here; Kotlin's toString on a null reference yields the text "null"
        // rather than throwing.
        Log.e("push", message.toString())
        act?.runOnUiThread { act?.addLog(message.toString()) }
    }
}
