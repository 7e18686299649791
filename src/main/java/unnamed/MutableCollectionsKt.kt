package unnamed

/**
 * Adds all elements of the given collection to this collection.
 *
 * @return `true` if the collection has changed as the result of the call.
 */
public fun <T> MutableCollection<in T>.addAll(elements: Iterable<T>): Boolean {
    // Collections take the bulk addAll path. Other iterables are added one item at a time,
    // returning true if any add changed the collection.
    if (elements is Collection) return this.addAll(elements)
    var result = false
    for (item in elements)
        if (this.add(item))
            result = true
    return result
}
