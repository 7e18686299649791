/*
 * Sends the key given at construction as the only request field of the content API's tag-list call
 * and relays the asynchronous outcome to an optional HttpCallback. The callback field is read when
 * send() starts and again in each reply handler. A callback set before send() therefore sees both
 * the start and the end, while one cleared afterwards drops the reply silently. Server rejections
 * and transport errors both end in onFailure.
 */
package unnamed;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.zxsq.http.bean.hzone.post.HZoneTags;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the circle tags of one kind (/circle2/index/CardNew/getTagList.do, the key naming the
 * list: diary_key, cate_key, room_style, room_type, decorate_type) and hands them over as
 * HZoneTags: onStart, onSuccess or onFailure, then onFinish.
 */
public class TagRequest {

    private final String tag;
    private final String key;
    /**
     * Null is allowed; every notification in send() is then skipped.
     */
    private HttpCallback<HZoneTags> callback;

    public TagRequest(String tag, String key) {
        this.tag = tag;
        this.key = key;
    }

    public void setHttpCallback(HttpCallback<HZoneTags> callback) {
        this.callback = callback;
    }

    public void send() {
        if (callback != null) {
            callback.onStart();
        }
        Map<String, String> params = new HashMap<>();
        params.put("key", key);
        ApiManager.getInstance().getContentApi().getPostTags(params).enqueue(new ResponseCallback<BaseResponse<HZoneTags>>() {
            @Override
            public void onSuccess(BaseResponse<HZoneTags> response) {
                if (callback == null) {
                    return;
                }
                callback.onSuccess(response.getData());
                callback.onFinish();
            }

            @Override
            public void onFailure(int code, BaseResponse<HZoneTags> response) {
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
                // A transport error carries no server status, so the code passed is -1 and the
                // text is the throwable's message.
                callback.onFailure(-1, t.getMessage());
                callback.onFinish();
            }
        });
    }
}
