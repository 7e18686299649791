package unnamed

import android.text.SpannableStringBuilder
import android.text.Spanned

/**
 * 追加一段文字，并把各 span 只作用在这段文字上。
 */
fun SpannableStringBuilder.append(text: CharSequence?, vararg spans: Any): SpannableStringBuilder {
    val start = length
    append(text ?: "")
    for (span in spans) {
        setSpan(span, start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return this
}
