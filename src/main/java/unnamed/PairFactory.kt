/*
 * Builds a Pair from two values and can be called from Java as a static method.
 */
package unnamed

object PairFactory {

@JvmStatic
public fun <A, B> to(first: A, second: B): Pair<A, B> {
    return Pair(first, second)
}
}
