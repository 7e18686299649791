@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import kotlin.SynchronizedLazyImpl

/**
 * Creates a [Lazy] backed by a [SynchronizedLazyImpl] for the given [initializer].
 */
public fun <T> lazy(initializer: () -> T): Lazy<T> = kotlin.lazy(initializer).let { impl ->
    object : Lazy<T> {
        override val value: T get() = impl.value
    }
}
