package unnamed

/**
 * Adds [exception] to the exceptions suppressed by this throwable.
 */
public fun Throwable.addSuppressedException(exception: Throwable): Unit = ThrowablesStrategy.instance.addSuppressed(this, exception)
