/*
 * An illegal-state exception whose constructor requires both a message and a non-null cause.
 */
package kotlinx.coroutines.experimental

public class UnexpectedCoroutineException(message: String, cause: Throwable) :
    IllegalStateException(message, cause)
