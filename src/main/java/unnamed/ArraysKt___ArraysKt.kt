package unnamed

/** Returns `true` if [element] is found in the array. */
public operator fun <T> Array<out T>.contains(element: T): Boolean {
    return indexOf(element) >= 0
}

/**
 * Returns index of the first element matching the given [element], or -1 if the array does not contain the element.
 */
public fun <T> Array<out T>.indexOf(element: T): Int {
    // Null is handled on its own branch, so equals is never called on null. It matches the first
    // null entry.
    if (element == null) {
        for (index in indices) {
            if (this[index] == null)
                return index
        }
    } else {
        for (index in indices) {
            if (element == this[index])
                return index
        }
    }
    // Returning -1 when nothing matches is what makes contains return false.
    return -1
}

/**
 * Returns the single character from array.
 * @throws [IllegalArgumentException] if the array size is more than 1.
 * @throws [NoSuchElementException] if the array is empty.
 */
public fun CharArray.single(): Char {
    // An empty array throws NoSuchElementException. Two or more elements throw
    // IllegalArgumentException.
    return when (size) {
        0 -> throw NoSuchElementException("Array is empty.")
        1 -> this[0]
        else -> throw IllegalArgumentException("Array has more than one element.")
    }
}

/**
 * Returns a new [List] containing all elements of the array.
 */
@Suppress("NOTHING_TO_INLINE")
public inline fun FloatArray.asList(): List<Float> {
    // This builds a boxed copy and does not wrap the array, so later writes to the array do not
    // show in the list.
    val list = ArrayList<Float>(size)
    for (item in this) list.add(item)
    return list
}

/**
 * Returns a new [List] containing all elements of the array.
 */
@Suppress("NOTHING_TO_INLINE")
public inline fun BooleanArray.asList(): List<Boolean> {
    val list = ArrayList<Boolean>(size)
    for (item in this) list.add(item)
    return list
}
