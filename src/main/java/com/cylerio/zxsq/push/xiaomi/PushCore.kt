/*
 * Reads push credentials from the app manifest, registers with the Xiaomi push SDK and forwards
 * alias, tag, account, quiet-hours and notification-clearing calls to MiPushClient. It keeps only
 * a weak reference to the context given to init, so every call does nothing before init or once
 * that context is collected. Alias, tag and account requests made while isInitMi is false go into
 * lists, and checkParams later replays them. A shared Handler runs the delayed replay and
 * re-registration, and stopPush cancels both.
 */
package com.cylerio.zxsq.push.xiaomi

import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import java.lang.ref.WeakReference
import com.xiaomi.mipush.sdk.MiPushClient

object PushCore {

  private var context: WeakReference<Context>? = null
  var isDebug = false
  var isPause = false
  /**
   * While false, setTag, addTag, setAlias and setAccount store their argument in a list, and the
   * other SDK calls are skipped.
   */
  var isInitMi = false
  /**
   * These lists are never cleared here, so a repeated value is stored again.
   */
  internal val aliases = mutableListOf<String>()
  internal val tags = mutableListOf<String>()
  internal val accounts = mutableListOf<String>()

  // 小米push参数
  private var miPushId: String = ""
  private var miPushKey: String = ""

  fun init(context: Context) {
    PushCore.context = WeakReference(context)
    val packageManager = context.packageManager
    val appInfo = packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
    if (appInfo.metaData?.containsKey("mi_push_key") == true && appInfo.metaData.containsKey("mi_push_id")) {
      val miPushIdStr = appInfo.metaData.getString("mi_push_id")
      val miPushKeyStr = appInfo.metaData.getString("mi_push_key")
      // Everything up to and including the first dot is dropped: "a.123" gives "123". With no dot,
      // indexOf returns -1 and the whole string is kept. The !! throws if the meta-data value is
      // not a string.
      miPushId = miPushIdStr!!.substring(miPushIdStr.indexOf(".") + 1)
      miPushKey = miPushKeyStr!!.substring(miPushKeyStr.indexOf(".") + 1)
      // The same strip runs again on the stored values, so "a.b.123" is stored as "b.123" and
      // registered as "123".
      MiPushClient.registerPush(context, miPushId.substring(miPushId.indexOf(".") + 1), miPushKey.substring(miPushKey.indexOf(".") + 1))
    }
  }

  fun resumePush() {
    context?.get() ?: return
    if (isInitMi) {
      MiPushClient.resumePush(context?.get(), null)
      isPause = false
    }
  }

  fun pausePush() {
    context?.get() ?: return
    if (isInitMi) {
      MiPushClient.pausePush(context?.get(), null)
      isPause = true
    }
  }

  fun stopPush() {
    context?.get() ?: return
    if (isInitMi) {
      MiPushClient.unregisterPush(context?.get())
      isInitMi = false
    }
    // Runs even when isInitMi is false, cancelling any pending checkParamsDelayed or reInit
    // callback.
    handler.removeCallbacksAndMessages(null)
  }

  fun setTag(tag: String) {
    context?.get() ?: return
    if (isInitMi) {
      MiPushClient.subscribe(context?.get(), tag, null)
    } else {
      tags.add(tag)
    }

  }

  fun addTag(tag: String) {
    context?.get() ?: return
    if (isInitMi) {
      MiPushClient.subscribe(context?.get(), tag, null)
    } else {
      tags.add(tag)
    }
  }

  fun setAlias(alias: String) {
    context?.get() ?: return
    if (isInitMi) {
      MiPushClient.setAlias(context!!.get(), alias, null)
    } else {
      aliases.add(alias)
    }
  }

  /**
   * Nothing is queued here, so calling this before initialisation has no effect.
   */
  fun unsetAlias(alias: String) {
    context?.get() ?: return
    if (isInitMi) {
      MiPushClient.unsetAlias(context!!.get(), alias, null)
    }
  }

  fun setAccount(account: String) {
    context?.get() ?: return
    if (isInitMi) {
      MiPushClient.setUserAccount(context?.get(), account, null)
    } else {
      accounts.add(account)
    }
  }

  /**
   * Hours and minutes go to the SDK unchanged, with no range check in this method.
   */
  fun setPushTime(start_hour: Int, start_min: Int, end_hour: Int, end_min: Int) {
    context ?: return
    context?.get() ?: return
    if (isInitMi) {
      MiPushClient.setAcceptTime(context?.get(), start_hour, start_min, end_hour, end_min, "")
    }
  }

  fun clearNotifyById(notifyId: Int) {
    context ?: return
    context?.get() ?: return
    if (isInitMi) {
      MiPushClient.clearNotification(context?.get(), notifyId)
    }
  }

  fun clearAllNotify() {
    context ?: return
    context?.get() ?: return
    if (isInitMi) {
      MiPushClient.clearNotification(context?.get())
    }
  }

  /**
   * Replays one stored value: the first alias, or if none exist the first tag, otherwise the first
   * account. The lists are left as they were.
   */
  internal fun checkParams() {
    context?.get() ?: return
    if (aliases.isNotEmpty()) {
      MiPushClient.setAlias(context?.get(), aliases[0], null)
    } else if (tags.isNotEmpty()) {
      MiPushClient.subscribe(context?.get(), tags[0], null)
    } else if (accounts.isNotEmpty()) {
      MiPushClient.setUserAccount(context?.get(), accounts[0], null)
    }
  }

  /**
   * The no-argument Handler binds to the Looper of whichever thread first touches PushCore.
   */
  private val handler = Handler()

  internal fun checkParamsDelayed() {
    handler.postDelayed({
      context?.get() ?: return@postDelayed
      checkParams()
    }, 30 * 1000L)
  }

  /**
   * After two minutes, registers again with the stored id and key, stripping through one more dot.
   */
  internal fun reInit() {
    handler.postDelayed({
      context?.get() ?: return@postDelayed
      MiPushClient.registerPush(context?.get(), miPushId.substring(miPushId.indexOf(".") + 1), miPushKey.substring(miPushKey.indexOf(".") + 1))
    }, 2 * 60 * 1000L)
  }
}
