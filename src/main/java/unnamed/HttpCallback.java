package unnamed;

/**
 * The JsonCallback of the requests that hand back the reply text.
 */
public abstract class HttpCallback<T> extends JsonCallback<T> {
}
