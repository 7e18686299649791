package unnamed;

/**
 * Callback of the form requests (the *Request classes): onStart before the request, onSuccess with
 * the parsed data or onFailure with the code and message, then onFinish.
 */
public abstract class JsonCallback<T> {

    public void onStart() {
    }

    public abstract void onSuccess(T result);

    public abstract void onFailure(int code, String message);

    public void onFinish() {
    }
}
