/*
 * Posts the order id as "order_id" through the order API's getEvaluationOrderDetail and relays the
 * outcome to a JsonCallback. onStart fires before the call. Then onSuccess with the response data,
 * or onFailure, is followed by onFinish. The callback field is read again when the result arrives,
 * so setting it to null after send drops that result.
 */
package unnamed;

import android.content.Context;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.zxsq.http.bean.norder.NewOrderDetail;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads an order's detail (/orderapi/order/Detial/orderDetialV3.do) with its foreman for the evaluation screen.
 */
public class OrderDetailRequest {

    private final Context context;
    private final String orderId;
    /**
     * Optional. It must be set before send for onStart to fire.
     */
    private JsonCallback<NewOrderDetail> callback;

    public OrderDetailRequest(Context context, String orderId) {
        this.context = context;
        this.orderId = orderId;
    }

    public void setCallback(JsonCallback<NewOrderDetail> callback) {
        this.callback = callback;
    }

    public void send() {
        if (callback != null) {
            callback.onStart();
        }
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        ApiManager.getInstance().getOrderApi().getEvaluationOrderDetail(params)
                .enqueue(new ApiCallback<BaseResponse<NewOrderDetail>>() {
                    @Override
                    public void onSuccess(BaseResponse<NewOrderDetail> response) {
                        // With no callback set, the result is dropped, and onFinish is not called
                        // either.
                        if (callback == null) {
                            return;
                        }
                        callback.onSuccess(response.data);
                        callback.onFinish();
                    }

                    @Override
                    public void onFailure(int status, BaseResponse<NewOrderDetail> response) {
                        if (callback == null) {
                            return;
                        }
                        // A server-side failure passes the HTTP status and the response message.
                        callback.onFailure(status, response.getMsg());
                        callback.onFinish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback == null) {
                            return;
                        }
                        // A transport error has no status, so -1 is reported with the exception's
                        // message.
                        callback.onFailure(-1, e.getMessage());
                        callback.onFinish();
                    }
                });
    }
}
