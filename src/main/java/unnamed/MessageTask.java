/*
 * Base for tasks. A subclass's send builds its call and hands it to run with a converter; run
 * sends the call and turns the reply's data into the callback's type before onSuccess. The
 * callback is read when the reply arrives, so it can be set or replaced until then; without one
 * the call still goes out and its result is dropped.
 */
package unnamed;

import com.cylerio.api.bean.base.BaseResponse;

/**
 * The message-centre requests that are built, given a callback, then sent: onStart, onSuccess
 * with the reply's data or onFailure with its notice, then onFinish.
 */
public abstract class MessageTask<T> {

    private Object tag;
    private JsonCallback<T> callback;

    public void setCallback(JsonCallback<T> callback) {
        this.callback = callback;
    }

    public void setCallback(Object tag, JsonCallback<T> callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public abstract void send();

    protected <R> void run(ApiCallSupport.ApiCall<BaseResponse<R>> call, final Converter<R, T> converter) {
        if (callback != null) {
            callback.onStart();
        }
        call.execute(new ApiCallback<BaseResponse<R>>() {
            @Override
            public void onSuccess(BaseResponse<R> response) {
                if (callback == null) {
                    return;
                }
                // The converter gets getData() as it is, null included.
                callback.onSuccess(converter.convert(response.getData()));
                callback.onFinish();
            }

            @Override
            public void onFailure(int status, BaseResponse<R> response) {
                if (callback == null) {
                    return;
                }
                callback.onFailure(status, response.notice);
                callback.onFinish();
            }

            @Override
            public void onError(Throwable e) {
                if (callback == null) {
                    return;
                }
                // Thrown errors reach onFailure with status -1 and the exception message.
                callback.onFailure(-1, e.getMessage());
                callback.onFinish();
            }
        });
    }

    protected interface Converter<R, T> {
        T convert(R data);
    }
}
