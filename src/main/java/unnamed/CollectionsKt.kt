@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.util.ArrayList

/**
 * Returns an empty read-only list.
 */
public fun <T> emptyList(): List<T> = kotlin.collections.emptyList()

/**
 * Returns a read-only list of given elements.
 */
public fun <T> listOf(vararg elements: T): List<T> = if (elements.size > 0) elements.asList() else emptyList()

/**
 * Returns a mutable list of given elements.
 */
public fun <T> mutableListOf(vararg elements: T): MutableList<T> = kotlin.collections.mutableListOf(*elements)

/**
 * Returns an array list of given elements.
 */
public fun <T> arrayListOf(vararg elements: T): ArrayList<T> = kotlin.collections.arrayListOf(*elements)

/**
 * Returns the range of valid indices for the collection.
 */
public val Collection<*>.indices: IntRange
    get() = IntRange(0, size - 1)

/**
 * Returns the last valid index for the list.
 */
public val <T> List<T>.lastIndex: Int
    get() = size - 1

/**
 * An empty list becomes the shared empty list and a single element becomes a singleton list.
 * Larger lists are returned unchanged.
 */
internal fun <T> List<T>.optimizeReadOnlyList(): List<T> = when (size) {
    0 -> emptyList()
    1 -> singletonListOf(this.get(0))
    else -> this
}


@PublishedApi
@SinceKotlin("1.3")
internal fun throwIndexOverflow() {
    throw ArithmeticException("Index overflow has happened.")
}
