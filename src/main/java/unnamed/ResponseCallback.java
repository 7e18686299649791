package unnamed;

import com.cylerio.api.bean.base.IBaseResponse;

/**
 * Callback of an ApiCall that reads the reply envelope: a status of 200 goes to onSuccess, any
 * other status to onFailure(status, reply), a failed request to onError(Throwable).
 * onFailure(int, T) passes on to onError(int, T), and onError(Throwable) to onFailure(Throwable),
 * so a caller may override either name of each.
 */
public abstract class ResponseCallback<T> {

    public static final int STATUS_SUCCESS = 200;

    public abstract void onSuccess(T response);

    public void onFailure(int code, T response) {
        onError(code, response);
    }

    public void onError(int code, T response) {
    }

    public void onError(Throwable t) {
        onFailure(t);
    }

    public void onFailure(Throwable t) {
    }

    /**
     * Called with the body of each reply that came back.
     */
    void dispatch(T response) {
        int status = response instanceof IBaseResponse ? ((IBaseResponse) response).status : STATUS_SUCCESS;
        if (status == STATUS_SUCCESS) {
            onSuccess(response);
        } else {
            onFailure(status, response);
        }
    }
}
