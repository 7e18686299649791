package unnamed

/**
 * Returns a new immutable list containing only the given element.
 */
public inline fun <T> singletonListOf(element: T): List<T> = java.util.Collections.singletonList(element)

/**
 * The array is reused only for a varargs Array<Any?>. Other arrays, such as String[], are copied
 * to Object[] so that storing other types cannot throw ArrayStoreException.
 */
internal fun <T> Array<out T>.copyToArrayOf(isVarargs: Boolean): Array<out Any?>
    = if (isVarargs && this.javaClass == Array<Any?>::class.java)
    this // the created array for varargs is something we can safely return here
else
    java.util.Arrays.copyOf(this, this.size, Array<Any?>::class.java)
