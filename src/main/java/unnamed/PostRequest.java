/*
 * Sends one post through sendCardV2 and reports to an optional HttpCallback. send() calls onStart,
 * builds the form from the constructor fields and enqueues the request. Each reply path then calls
 * either onSuccess or onFailure, followed by onFinish. The callback field is read when the reply
 * arrives, so a callback set after send still gets the result. With a null callback, every reply
 * is ignored.
 */
package unnamed;

import android.content.Context;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.card.SendResultBean;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Publishes a post of the owner circle (/circle2/index/CardNew/sendCardV2.do): its tags (their
 * names, comma-separated), title, content, image URLs (comma-separated), type and author; the
 * reply's data goes to the callback as JSON text: onStart, onSuccess or onFailure, then onFinish.
 */
public class PostRequest {

    private final String tags;
    private final Context context;
    private final String title;
    private final String content;
    private final String imgs;
    private final String type;
    private final String userId;
    /**
     * The only mutable field; while it is null, no events are reported.
     */
    private HttpCallback<String> callback;

    public PostRequest(String tags, Context context, String title, String content, String imgs, String type,
                       String userId) {
        this.tags = tags;
        this.context = context;
        this.title = title;
        this.content = content;
        this.imgs = imgs;
        this.type = type;
        this.userId = userId;
    }

    public void setCallback(HttpCallback<String> callback) {
        this.callback = callback;
    }

    public void send() {
        if (callback != null) {
            callback.onStart();
        }
        Map<String, String> params = new HashMap<>();
        // A null field is sent as an empty string, so every key is always present in the form.
        params.put("tag", tags == null ? "" : tags);
        params.put("title", title == null ? "" : title);
        params.put("content", content == null ? "" : content);
        params.put("imgs", imgs == null ? "" : imgs);
        params.put("type", type == null ? "" : type);
        params.put("user_id", userId == null ? "" : userId);
        ApiManager.getInstance().getContentApi().sendCardV2(params).enqueue(new ResponseCallback<BaseResponse<SendResultBean>>() {
            @Override
            public void onSuccess(BaseResponse<SendResultBean> response) {
                if (callback == null) {
                    return;
                }
                // A reply without data gives the callback an empty string instead of JSON text.
                callback.onSuccess(response.getData() == null ? "" : new Gson().toJson(response.getData()));
                callback.onFinish();
            }

            @Override
            public void onFailure(int code, BaseResponse<SendResultBean> response) {
                if (callback == null) {
                    return;
                }
                callback.onFailure(code, response.getMsg());
                callback.onFinish();
            }

            @Override
            public void onError(Throwable t) {
                if (callback == null) {
                    return;
                }
                // An error without a server reply is reported with code -1 and the throwable's
                // message.
                callback.onFailure(-1, t.getMessage());
                callback.onFinish();
            }
        });
    }
}
