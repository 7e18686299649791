/*
 * Kotlin helpers for styled text, colour resources, image loading, empty-string checks and
 * starting an Activity with optional result, transition and finish.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.widget.ImageView
import android.widget.TextView

/**
 * 追加一段带样式的文字
 */
fun SpannableStringBuilder.append(text: CharSequence?, vararg spans: Any): SpannableStringBuilder {
    // The old length is taken before appending, so the spans cover only the new text. For example,
    // appending "cd" to "ab" spans 2 to 4, and null text gives an empty range.
    val start = length
    append(text ?: "")
    // EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge out of the span.
    for (span in spans) setSpan(span, start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}

fun TextView.setTextColorRes(@ColorRes colorRes: Int) {
    setTextColor(ContextCompat.getColor(context, colorRes))
}

fun View.setBackgroundColorRes(@ColorRes colorRes: Int) {
    setBackgroundColor(ContextCompat.getColor(context, colorRes))
}

fun ImageView.displayImage(context: Context?, url: String?) {
    GlideUtils.loadImage(this, context, url)
}

/**
 * 为 null、空串或文字 "null" 时为 true
 */
fun String?.isEmptyValue(): Boolean = StringUtils3.isNullOrEmpty(this)

/**
 * 为空时取 defaultValue
 */
fun String?.trueValue(defaultValue: String): String = if (this.isNullOrEmpty()) defaultValue else this

/**
 * 打开页面：requestCode 不小于 0 时等待结果，可设进出动画，isFinish 时关闭当前页
 */
fun startActivity(activity: Activity, clazz: Class<*>, bundle: Bundle?, requestCode: Int = -1,
                  fl_enter: Int = 0, fl_exit: Int = 0, isFinish: Boolean = false) {
    val intent = Intent(activity, clazz)
    if (bundle != null) {
        intent.putExtras(bundle)
    }
    // The default -1 starts without a result; 0 or more waits for onActivityResult with that code.
    if (requestCode >= 0) {
        activity.startActivityForResult(intent, requestCode)
    } else {
        activity.startActivity(intent)
    }
    // The transition is overridden right after starting, as the platform requires, and only when
    // at least one animation id is set.
    if (fl_enter != 0 || fl_exit != 0) {
        activity.overridePendingTransition(fl_enter, fl_exit)
    }
    if (isFinish) {
        activity.finish()
    }
}
