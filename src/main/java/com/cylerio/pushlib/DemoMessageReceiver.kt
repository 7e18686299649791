/*
 * Receives push SDK callbacks and mirrors each one into the on-screen list of whichever
 * PushDemoActivity is stored in the shared companion field currentActivity. Every callback logs
 * the message text. The three message callbacks also copy the message's topic or alias into
 * instance fields before posting the text to the activity's UI thread. PushDemoActivity must set
 * currentActivity first; while it is null, messages are only logged.
 */
package com.cylerio.pushlib

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log

import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver

class DemoMessageReceiver : PushMessageReceiver() {
    private var topic: String? = null
    private var alias: String? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onReceivePassThroughMessage(context: Context?, message: MiPushMessage) {
        Log.e("push", message.toString() + "")
        // The getTopic() value wins over getAlias(). getAlias() is kept as topic only when getTopic() is empty.
        if (!TextUtils.isEmpty(message.getTopic())) {
            alias = message.getTopic()
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            topic = message.getAlias()
        }
        // The activity is read once to decide whether to post, but the posted block reads
        // currentActivity again, so it uses whatever activity is registered when it runs and does
        // nothing if the field is null by then.
        val activity = currentActivity
        activity?.runOnUiThread {
            currentActivity?.addMessage(message.toString())
        }
    }

    override fun onNotificationMessageClicked(context: Context?, message: MiPushMessage) {
        Log.e("push", message.toString() + "")
        // Same topic-over-alias rule as for pass-through messages, with the same swap into the
        // alias and topic fields.
        if (!TextUtils.isEmpty(message.getTopic())) {
            alias = message.getTopic()
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            topic = message.getAlias()
        }
        val activity = currentActivity
        activity?.runOnUiThread {
            currentActivity?.addMessage(message.toString())
        }
    }

    override fun onNotificationMessageArrived(context: Context?, message: MiPushMessage) {
        Log.e("push", message.toString() + "")
        // Arrival follows the same rule, so the three message callbacks leave identical state for
        // the same message.
        if (!TextUtils.isEmpty(message.getTopic())) {
            alias = message.getTopic()
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            topic = message.getAlias()
        }
        val activity = currentActivity
        activity?.runOnUiThread {
            currentActivity?.addMessage(message.toString())
        }
    }

    override fun onCommandResult(context: Context?, message: MiPushCommandMessage) {
        Log.e("push", message.toString() + "")
        val activity = currentActivity
        activity?.runOnUiThread {
            currentActivity?.addMessage(message.toString())
        }
    }

    /**
     * Here message is nullable, and Kotlin's toString on null yields the text null, so a missing
     * result still logs and shows as null.
     */
    override fun onReceiveRegisterResult(context: Context?, message: MiPushCommandMessage?) {
        Log.e("push", message.toString() + "")
        val activity = currentActivity
        activity?.runOnUiThread {
            currentActivity?.addMessage(message.toString())
        }
    }

    companion object {
        /**
         * Set in PushDemoActivity.onCreate and never reset here, so it keeps pointing at the most
         * recently created activity even after that activity is destroyed.
         */
        var currentActivity: PushDemoActivity? = null
    }
}
