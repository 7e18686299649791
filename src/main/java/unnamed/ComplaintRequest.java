/*
 * Fetches the complaint recorded for one order node and reports through an optional JsonCallback.
 * send calls onStart, then requests with order_id and dispute_node_id. Each outcome calls
 * onSuccess or onFailure, followed by onFinish. The callback field is read again when the reply
 * arrives, so setCallback has to come before send for onStart to fire, and clearing the callback
 * in the meantime drops the reply.
 */
package unnamed;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.zxsq.http.bean.supervision.ComplaintsResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the complaint already made on an order's node (/hz/user/Dispute/disputeInfo.do), if any.
 */
public class ComplaintRequest {

    private final String tag;
    private final String orderId;
    private final String nodeId;
    private JsonCallback<ComplaintsResult> callback;

    public ComplaintRequest(String tag, String orderId, String nodeId) {
        this.tag = tag;
        this.orderId = orderId;
        this.nodeId = nodeId;
    }

    public void setCallback(JsonCallback<ComplaintsResult> callback) {
        this.callback = callback;
    }

    public void send() {
        if (callback != null) {
            callback.onStart();
        }
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("dispute_node_id", nodeId);
        ApiManager.getInstance().getOrderApi().getNodeComplaintResult(params)
                .enqueue(new ApiCallback<BaseResponse<ComplaintsResult>>() {
                    @Override
                    public void onSuccess(BaseResponse<ComplaintsResult> response) {
                        if (callback == null) {
                            return;
                        }
                        // data goes through unchecked, so onSuccess can receive null.
                        callback.onSuccess(response.data);
                        callback.onFinish();
                    }

                    @Override
                    public void onFailure(int status, BaseResponse<ComplaintsResult> response) {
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
                        // An error that has no HTTP status reports -1 as the status, which keeps
                        // it apart from failure replies that carry a real one.
                        callback.onFailure(-1, e.getMessage());
                        callback.onFinish();
                    }
                });
    }
}
