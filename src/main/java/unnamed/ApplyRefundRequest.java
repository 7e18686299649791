/*
 * Sends a refund request for one order finance id through the common API's asynchronous enqueue
 * and hands the reply's message to a JsonCallback. The callback field is read at two points. send
 * reports onStart only if setCallback came first. Each reply handler reads the field again when
 * the reply arrives, and drops the reply when none is set.
 */
package unnamed;

import android.content.Context;

import com.cylerio.api.bean.base.BaseResponse;

/**
 * Asks for the refund of one paid decoration money item (/financeapi/pay/Pay/applyRefund.do); the
 * callback gets the reply message: onStart, onSuccess or onFailure, then onFinish.
 */
public class ApplyRefundRequest {

    private final Context context;
    private final String orderFinanceId;
    private Object tag;
    private JsonCallback<String> callback;

    public ApplyRefundRequest(Context context, String orderFinanceId) {
        this.context = context;
        this.orderFinanceId = orderFinanceId;
    }

    public void setCallback(Object tag, JsonCallback<String> callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void send() {
        if (callback != null) {
            callback.onStart();
        }
        // Only the reply's message text reaches the callback, both on success and on failure.
        ApiManager.getInstance().getCommonApi().applyDecorationMoneyRefund(orderFinanceId)
                .enqueue(new ApiCallback<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        if (callback == null) {
                            return;
                        }
                        callback.onSuccess(response.getMsg());
                        callback.onFinish();
                    }

                    @Override
                    public void onFailure(int status, BaseResponse<Object> response) {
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
                        // A transport error carries no server status, so it reaches the callback
                        // as onFailure with status -1 and the exception's message.
                        callback.onFailure(-1, e.getMessage());
                        callback.onFinish();
                    }
                });
    }
}
