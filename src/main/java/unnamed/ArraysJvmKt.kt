package unnamed

/**
 * Returns a [List] that wraps the original array.
 */
@Suppress("NOTHING_TO_INLINE")
public inline fun <T> Array<out T>.asList(): List<T> = ArraysUtilJVM.asList(this)
