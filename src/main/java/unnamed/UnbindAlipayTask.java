/*
 * Posts the unbind request with no extra fields through the user API and reports the outcome to
 * the HttpCallback set beforehand. On success it passes the server's message, not any data.
 */
package unnamed;

import android.content.Context;

import com.cylerio.api.bean.base.BaseResponse;

import java.util.HashMap;

/**
 * Removes the Alipay account bound to the signed-in user (/hzapi/user/cash/unbindAlipay.do); the
 * callback gets the reply message.
 */
public class UnbindAlipayTask {

    private final Context context;
    private String tag;
    private HttpCallback<String> callback;

    public UnbindAlipayTask(Context context) {
        this.context = context;
    }

    public void setCallback(String tag, HttpCallback<String> callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void send() {
        // setCallback must run before send(): the callback is used here and in every handler
        // without a null check.
        callback.onStart();
        ApiManager.getInstance().getUserApi().unbindAlipay(new HashMap<String, String>())
                .execute(new ApiCallback<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        callback.onSuccess(response.getMsg());
                        callback.onFinish();
                    }

                    @Override
                    public void onFailure(int status, BaseResponse<Object> response) {
                        // The reply is checked for null first; a missing reply yields an empty
                        // message.
                        callback.onFailure(status, response == null ? "" : response.getMsg());
                        callback.onFinish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors report code -1 with the throwable's message.
                        callback.onFailure(-1, e.getMessage());
                        callback.onFinish();
                    }
                });
    }
}
