/*
 * Builds a parameter map from the message id, user id and type given at construction and sends it
 * through the shared user API's status call. The callback, set with or without a tag, gets onStart
 * before sending. It then gets either onSuccess with the reply's MsgCount data or onFailure, and
 * onFinish after either one. The callback is read only when the reply arrives.
 */
package unnamed;

import android.content.Context;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.common.MsgCount;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the caller's status type for one message through /messageapi/user/Message/setMsgStatus.do
 * and hands the user's unread count to the callback.
 */
public class MsgReadRequest {

    private final Context context;
    private final String msgId;
    private final String userId;
    private final String type;
    private Object tag;
    private JsonCallback<MsgCount> callback;

    public MsgReadRequest(Context context, String msgId, String userId, String type) {
        this.context = context;
        this.msgId = msgId;
        this.userId = userId;
        this.type = type;
    }

    public void setCallback(JsonCallback<MsgCount> callback) {
        this.callback = callback;
    }

    public void setCallback(Object tag, JsonCallback<MsgCount> callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void execute() {
        // Without a callback the request is still sent, and its reply is ignored.
        if (callback != null) {
            callback.onStart();
        }
        Map<String, String> params = new HashMap<>();
        params.put("msg_id", msgId);
        params.put("user_id", userId);
        params.put("type", type);
        ApiManager.getInstance().getUserApi().setMessageStatus(params).execute(new ApiCallback<BaseResponse<MsgCount>>() {
            @Override
            public void onSuccess(BaseResponse<MsgCount> response) {
                if (callback == null) {
                    return;
                }
                callback.onSuccess(response.getData());
                callback.onFinish();
            }

            @Override
            public void onFailure(int status, BaseResponse<MsgCount> response) {
                if (callback == null) {
                    return;
                }
                // Server-side failures pass the reply's notice as the message.
                callback.onFailure(status, response.notice);
                callback.onFinish();
            }

            @Override
            public void onError(Throwable e) {
                if (callback == null) {
                    return;
                }
                // Exceptions go to onFailure with status -1, so callers handle a single failure
                // path.
                callback.onFailure(-1, e.getMessage());
                callback.onFinish();
            }
        });
    }
}
