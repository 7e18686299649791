/*
 * Compares each value's selected key against one fixed key, giving an Int result.
 */
package unnamed

import kotlin.jvm.internal.Lambda

internal class CompareByLambda<in T>(
        private val selector: (T) -> Comparable<*>,
        private val key: Comparable<*>
) : Lambda<Int>(1), (T) -> Int {
    override operator fun invoke(v: T): Int = selector(v).compareValues(key)
}
