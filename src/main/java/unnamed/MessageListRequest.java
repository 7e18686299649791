/*
 * Holds the paging and user fields given at construction, puts them into a parameter map under the
 * server's field names and sends it through the shared user API. The callback set beforehand gets
 * onStart before the call. It then gets either onSuccess with the reply's data or onFailure with a
 * status and message, and onFinish after either one.
 */
package unnamed;

import android.content.Context;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.zxsq.http.bean.msgcenter.MessageInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads one page of the user's messages (/messageapi/user/Message/getMessageList.do) and hands it
 * to the callback: onStart, onSuccess or onFailure, then onFinish.
 */
public class MessageListRequest {

    private final Context context;
    private final String pageSize;
    private final String mobile;
    private final String page;
    private final String userId;
    private Object tag;
    private JsonCallback<MessageInfo> callback;

    public MessageListRequest(Context context, String pageSize, String mobile, String page, String userId) {
        this.context = context;
        this.pageSize = pageSize;
        this.mobile = mobile;
        this.page = page;
        this.userId = userId;
    }

    /**
     * Set this before execute to receive onStart; the field is read again when the reply arrives,
     * so a callback set later still gets the result.
     */
    public void setCallback(Object tag, JsonCallback<MessageInfo> callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void execute() {
        // Without a callback the request is still sent, and its reply is dropped.
        if (callback != null) {
            callback.onStart();
        }
        Map<String, String> params = new HashMap<>();
        params.put("pagesize", pageSize);
        params.put("mobile", mobile);
        params.put("page", page);
        params.put("user_id", userId);
        ApiManager.getInstance().getUserApi().getMessageList(params).execute(new ApiCallback<BaseResponse<MessageInfo>>() {
            @Override
            public void onSuccess(BaseResponse<MessageInfo> response) {
                if (callback == null) {
                    return;
                }
                callback.onSuccess(response.getData());
                callback.onFinish();
            }

            @Override
            public void onFailure(int status, BaseResponse<MessageInfo> response) {
                if (callback == null) {
                    return;
                }
                // The server's notice text is passed as the failure message.
                callback.onFailure(status, response.notice);
                callback.onFinish();
            }

            @Override
            public void onError(Throwable e) {
                if (callback == null) {
                    return;
                }
                // Transport errors are reported as failures with status -1 and the exception's
                // message, which may be null.
                callback.onFailure(-1, e.getMessage());
                callback.onFinish();
            }
        });
    }
}
