/*
 * Fetches one order's owner evaluations through ApiManager and wraps them in a JsonCallback
 * lifecycle. It calls onStart, then onSuccess or onFailure, then onFinish. The callback is read at
 * reply time, and when it is null the reply is ignored.
 */
package unnamed;

import android.content.Context;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.solution.OwnersEvaluation;
import com.cylerio.zxsq.http.bean.solution.OwnersEvaluationItem;

/**
 * Loads the owners' evaluations of one order (/hz/common/evaluate/stageIndex_new.do) and hands
 * them to the callback as an OwnersEvaluationItem: onStart, onSuccess or onFailure, then onFinish.
 */
public class EvaluationRequest {

    private final Context context;
    private final String orderNo;
    private JsonCallback<OwnersEvaluationItem> callback;

    public EvaluationRequest(Context context, String orderNo) {
        this.context = context;
        this.orderNo = orderNo;
    }

    public void setCallback(JsonCallback<OwnersEvaluationItem> callback) {
        this.callback = callback;
    }

    public void execute() {
        if (callback != null) {
            callback.onStart();
        }
        // The call runs through execute, which takes the ApiCallback below, rather than through
        // enqueue.
        ApiManager.getInstance().getOwnersEvaluation(orderNo).execute(new ApiCallback<BaseResponse<OwnersEvaluation>>() {
            @Override
            public void onSuccess(BaseResponse<OwnersEvaluation> response) {
                if (callback == null) {
                    return;
                }
                // Only the response's items are copied into a new OwnersEvaluationItem; the rest
                // of the response is not passed on.
                OwnersEvaluationItem item = new OwnersEvaluationItem();
                item.setItems(response.getItems());
                callback.onSuccess(item);
                callback.onFinish();
            }

            @Override
            public void onFailure(int status, BaseResponse<OwnersEvaluation> response) {
                if (callback == null) {
                    return;
                }
                // The server status and message go straight to onFailure; -1 below marks an
                // exception rather than an HTTP status.
                callback.onFailure(status, response.getMsg());
                callback.onFinish();
            }

            @Override
            public void onError(Throwable e) {
                if (callback == null) {
                    return;
                }
                callback.onFailure(-1, e.getMessage());
                callback.onFinish();
            }
        });
    }
}
