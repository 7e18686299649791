/*
 * Wraps one request for the current user in a typed callback, so callers receive the user object
 * rather than the response wrapper. setCallback must run before send, because send calls onStart
 * on the callback field at once.
 */
package unnamed;

import android.content.Context;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.user.User;

/**
 * Loads the signed-in user (/user/Index/getUserInfo.do) and hands it to the callback: onStart,
 * onSuccess or onFailure, then onFinish.
 */
public class UserInfoTask {

    private final Context context;
    private String tag;
    private HttpCallback<User> callback;

    public UserInfoTask(Context context) {
        this.context = context;
    }

    public void setCallback(String tag, HttpCallback<User> callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void send() {
        callback.onStart();
        ApiManager.getInstance().getCurrentUser().execute(new ApiCallback<BaseResponse<User>>() {
            @Override
            public void onSuccess(BaseResponse<User> response) {
                callback.onSuccess(response.data);
                callback.onFinish();
            }

            @Override
            public void onFailure(int status, BaseResponse<User> response) {
                // A null failure response is reported with an empty message, so it is never
                // dereferenced.
                callback.onFailure(status, response == null ? "" : response.getMsg());
                callback.onFinish();
            }

            @Override
            public void onError(Throwable e) {
                // Thrown errors also go through onFailure, with status -1, so callers handle a
                // single failure path for both cases.
                callback.onFailure(-1, e.getMessage());
                callback.onFinish();
            }
        });
    }
}
