/*
 * Wraps the order API's price estimate call in JsonCallback's lifecycle. onStart runs
 * synchronously inside send, and each of the three outcomes calls onSuccess or onFailure followed
 * by onFinish. The result is re-serialised to a JSON string with Gson, so the callback receives
 * text rather than an EvaluateMoneyBean.
 */
package unnamed;

import android.content.Context;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.order.EvaluateMoneyBean;
import com.google.gson.Gson;

/**
 * Asks for the estimated decoration price of an area with a package in a site
 * (/order/book/evaluate.do) and hands the reply's data to the callback as JSON text
 * ({"evaluate_price": ..., "intro": ..., ...}): onStart, onSuccess or onFailure, then onFinish.
 */
public class EvaluatePriceRequest {

    private final Context context;
    private final String area;
    private final String packageId;
    private final String siteId;
    private Object tag;
    private JsonCallback<String> callback;

    public EvaluatePriceRequest(Context context, String area, String packageId, String siteId) {
        this.context = context;
        this.area = area;
        this.packageId = packageId;
        this.siteId = siteId;
    }

    /** tag: the page's request tag, which this request carries. */
    public void setCallback(Object tag, JsonCallback<String> callback) {
        // Set this before send, because send reads callback to decide whether onStart fires.
        this.tag = tag;
        this.callback = callback;
    }

    public void send() {
        // Without a callback the request is still sent, but its result is discarded.
        if (callback != null) {
            callback.onStart();
        }
        // The order of arguments for the API call is package, area, site, which differs from the
        // constructor's order.
        ApiManager.getInstance().getOrderApi().getEvaluateMoney(packageId, area, siteId)
                .enqueue(new ApiCallback<BaseResponse<EvaluateMoneyBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<EvaluateMoneyBean> response) {
                        // The callback is read again when the reply arrives, so a callback set
                        // after send still receives the result, though it never got onStart.
                        if (callback == null) {
                            return;
                        }
                        // Missing data gives an empty string, not "null", so a caller parsing the
                        // JSON must check for "" first.
                        callback.onSuccess(response.data == null ? "" : new Gson().toJson(response.data));
                        callback.onFinish();
                    }

                    @Override
                    public void onFailure(int status, BaseResponse<EvaluateMoneyBean> response) {
                        if (callback == null) {
                            return;
                        }
                        // A null response gives a null message; the status code is still passed
                        // through.
                        callback.onFailure(status, response == null ? null : response.getMsg());
                        callback.onFinish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback == null) {
                            return;
                        }
                        // An exception is reported as status -1 with the exception's message.
                        callback.onFailure(-1, e.getMessage());
                        callback.onFinish();
                    }
                });
    }
}
