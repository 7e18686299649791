/*
 * Packs key-value pairs into a Bundle with Anko's bundleOf, and @JvmStatic lets Java call it
 * statically.
 */
package unnamed

import android.os.Bundle
import org.jetbrains.anko.bundleOf

/**
 * 页面参数：键值对转成 Bundle
 */
object ExtrasUtil {

    @JvmStatic
    fun toExtras(vararg params: Pair<String, Any?>): Bundle = bundleOf(*params)
}
