/*
 * Sends the account and real name through the user API's execute call and turns the reply into a
 * message for an HttpCallback, framed by onStart and onFinish. setCallback must come before send,
 * since every step calls the callback without a null check.
 */
package unnamed;

import android.content.Context;

import com.cylerio.api.bean.base.BaseResponse;

/**
 * Binds an Alipay account and its holder's real name to the signed-in user
 * (/hzapi/user/cash/bindAlipay.do); the callback gets the reply message.
 */
public class BindAlipayTask {

    private final Context context;
    private final String alipayAccount;
    private final String realName;
    private String tag;
    private HttpCallback<String> callback;

    public BindAlipayTask(Context context, String alipayAccount, String realName) {
        this.context = context;
        this.alipayAccount = alipayAccount;
        this.realName = realName;
    }

    public void setCallback(String tag, HttpCallback<String> callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void send() {
        callback.onStart();
        ApiManager.getInstance().getUserApi().bindAlipay(alipayAccount, realName)
                .execute(new ApiCallback<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        callback.onSuccess(response.getMsg());
                        callback.onFinish();
                    }

                    @Override
                    public void onFailure(int status, BaseResponse<Object> response) {
                        // A failure without a response reports an empty message.
                        callback.onFailure(status, response == null ? "" : response.getMsg());
                        callback.onFinish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport error carries no server status, so it is reported as
                        // onFailure with status -1 and the exception's message.
                        callback.onFailure(-1, e.getMessage());
                        callback.onFinish();
                    }
                });
    }
}
