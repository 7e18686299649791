package unnamed;

/**
 * Callback of an ApiCall: onSuccess for a reply with status 200, onFailure(status, reply) for
 * another status, onError(Throwable) when the request failed (see ResponseCallback).
 */
public abstract class ApiCallback<T> extends ResponseCallback<T> {
}
