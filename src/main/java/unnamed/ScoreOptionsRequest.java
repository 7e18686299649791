/*
 * Sends node_id and order_id to the getScoreOptions call and reports through an optional
 * JsonCallback in the order onStart, onSuccess or onFailure, then onFinish. The callback field is
 * read again when the reply comes. A callback set after send still gets the result but misses
 * onStart, and with none set the reply is dropped.
 */
package unnamed;

import android.content.Context;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.zxsq.http.bean.evaluation.NewScoreOptionItems;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the score options of an evaluation (/hz/common/evaluate/getScoreOptions.do): low-score reasons, high-score reasons and tips.
 */
public class ScoreOptionsRequest {

    private final Context context;
    private final String nodeId;
    private final String orderId;
    private JsonCallback<NewScoreOptionItems> callback;

    public ScoreOptionsRequest(Context context, String nodeId, String orderId) {
        this.context = context;
        this.nodeId = nodeId;
        this.orderId = orderId;
    }

    public void setCallback(JsonCallback<NewScoreOptionItems> callback) {
        this.callback = callback;
    }

    public void send() {
        // Without a callback the request is still sent.
        if (callback != null) {
            callback.onStart();
        }
        Map<String, String> params = new HashMap<>();
        params.put("node_id", nodeId);
        // Both ids go in as given; null values are kept in the map.
        params.put("order_id", orderId);
        ApiManager.getInstance().getOrderApi().getScoreOptions(params)
                .enqueue(new ApiCallback<BaseResponse<NewScoreOptionItems>>() {
                    @Override
                    public void onSuccess(BaseResponse<NewScoreOptionItems> response) {
                        if (callback == null) {
                            return;
                        }
                        // The reply's data goes on as is and may be null.
                        callback.onSuccess(response.data);
                        callback.onFinish();
                    }

                    @Override
                    public void onFailure(int status, BaseResponse<NewScoreOptionItems> response) {
                        if (callback == null) {
                            return;
                        }
                        callback.onFailure(status, response.getMsg());
                        callback.onFinish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback == null) {
                            return;
                        }
                        // Transport errors use code -1 and the exception's message.
                        callback.onFailure(-1, e.getMessage());
                        callback.onFinish();
                    }
                });
    }
}
