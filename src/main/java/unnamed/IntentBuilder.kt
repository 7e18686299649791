/*
 * Builds explicit intents from key/value pairs and starts activities with them. Each pair is
 * stored through the putExtra overload that matches the value's runtime type.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import kotlin.jvm.JvmStatic
import org.jetbrains.anko.AnkoException

object IntentBuilder {
    @JvmStatic
    fun <T: Any> createIntent(ctx: Context, clazz: Class<out T>, params: Array<out Pair<String, Any?>>): Intent {
        val intent = Intent(ctx, clazz)
        if (params.isNotEmpty()) intent.putExtras(params)
        return intent
    }

    @JvmStatic
    private fun Intent.putExtras(pairs: Array<out Pair<String, Any?>>) {
        for ((k, v) in pairs) {
            when (v) {
                // The cast picks the Serializable overload, so the key is present with a null
                // value.
                null -> putExtra(k, null as Serializable?)
                is Int -> putExtra(k, v)
                is Long -> putExtra(k, v)
                is CharSequence -> putExtra(k, v)
                is String -> putExtra(k, v)
                is Float -> putExtra(k, v)
                is Double -> putExtra(k, v)
                is Char -> putExtra(k, v)
                is Short -> putExtra(k, v)
                is Boolean -> putExtra(k, v)
                is Serializable -> putExtra(k, v)
                is Bundle -> putExtra(k, v)
                is Parcelable -> putExtra(k, v)
                // supported object arrays are stored as Serializable extras
                is Array<*> -> when {
                    // A String array is also a CharSequence array and matches here first; an array
                    // such as Array<Int> matches none of the three and throws.
                    v.isArrayOf<CharSequence>() -> putExtra(k, v)
                    v.isArrayOf<String>() -> putExtra(k, v)
                    v.isArrayOf<Parcelable>() -> putExtra(k, v)
                    else -> throw AnkoException("Intent extra $k has wrong type ${v.javaClass.name}")
                }
                is IntArray -> putExtra(k, v)
                is LongArray -> putExtra(k, v)
                is FloatArray -> putExtra(k, v)
                is DoubleArray -> putExtra(k, v)
                is CharArray -> putExtra(k, v)
                is ShortArray -> putExtra(k, v)
                is BooleanArray -> putExtra(k, v)
                else -> throw AnkoException("Intent extra $k has wrong type ${v.javaClass.name}")
            }
        }
    }

    @JvmStatic
    fun startActivityWithExtras(ctx: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        ctx.startActivity(IntentBuilder.createIntent(ctx, activity, params))
    }
}
