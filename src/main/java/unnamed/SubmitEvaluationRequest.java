/*
 * Sends the owner's evaluation of a foreman and relays the outcome to an optional JsonCallback.
 * The constructor fixes all the form values, setCallback attaches the listener, and send posts the
 * form. With a callback set, onStart runs before the request is queued; then one of onSuccess or
 * onFailure runs, followed by onFinish. The callback field is read when the reply arrives, not
 * when send is called.
 */
package unnamed;

import com.cylerio.api.bean.base.BaseResponse;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

/**
 * Submits the owner's evaluation of a foreman (/hz/common/evaluate/add.do); the callback gets the reply data as JSON text ({title, url}).
 */
public class SubmitEvaluationRequest {

    private final String tag;
    private final String foremanId;
    private final String siteId;
    private final String orderId;
    private final String reasonId;
    private final String rank;
    private final String nodeId;
    private final String content;
    private final String asynSiteId;
    /**
     * This field is not final, so it may be set or cleared after construction. A null callback
     * makes send post the form without reporting anything.
     */
    private JsonCallback<String> callback;

    public SubmitEvaluationRequest(String tag, String foremanId, String siteId, String orderId, String reasonId,
                                   String rank, String nodeId, String content, String asynSiteId) {
        this.tag = tag;
        this.foremanId = foremanId;
        this.siteId = siteId;
        this.orderId = orderId;
        this.reasonId = reasonId;
        this.rank = rank;
        this.nodeId = nodeId;
        this.content = content;
        this.asynSiteId = asynSiteId;
    }

    public void setCallback(JsonCallback<String> callback) {
        this.callback = callback;
    }

    public void send() {
        if (callback != null) {
            // onStart runs before the request is queued, so it comes before the reply callbacks.
            callback.onStart();
        }
        // Each field goes into the form under its snake_case key; null fields are put in as null
        // values.
        Map<String, String> params = new HashMap<>();
        params.put("foreman_id", foremanId);
        params.put("site_id", siteId);
        params.put("order_id", orderId);
        params.put("reason_id", reasonId);
        params.put("rank", rank);
        params.put("node_id", nodeId);
        params.put("content", content);
        params.put("asyn_site_id", asynSiteId);
        ApiManager.getInstance().getOrderApi().submitForemanEvaluation(params)
                .enqueue(new ApiCallback<BaseResponse<JsonElement>>() {
                    @Override
                    public void onSuccess(BaseResponse<JsonElement> response) {
                        if (callback == null) {
                            return;
                        }
                        // The reply data is turned back into JSON text, for example
                        // {"title":"...","url":"..."}. Missing data gives an empty string, not
                        // null.
                        callback.onSuccess(response.data == null ? "" : response.data.toString());
                        callback.onFinish();
                    }

                    @Override
                    public void onFailure(int status, BaseResponse<JsonElement> response) {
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
                        // Network or parsing errors are reported as a failure with status -1 and
                        // the exception's message, so callers handle a single failure path.
                        callback.onFailure(-1, e.getMessage());
                        callback.onFinish();
                    }
                });
    }
}
