package unnamed

/**
 * A holder of a value of type [T].
 */
public interface Lazy<out T> {
    /**
     * With lazy(), the initializer runs on the first read only, and later reads return that value.
     */
    public val value: T
}
