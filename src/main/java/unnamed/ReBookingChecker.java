/*
 * Both public checks go through request, which fires onStart on the caller's callback and sends
 * the order check call. It then hands the reply's data or failure to an inner CheckOrder callback,
 * which turns it into the text the caller gets, and fires onFinish. The single instance holds no
 * state between calls.
 */
package unnamed;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.order.CheckOrder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * Asks whether a mobile may book again (/order/index/checkeOrderByMobile.do) before a signed-in
 * user's booking is sent. {@link #check} hands the reply's data as JSON text ({"can_order": ...});
 * {@link #checkHasOrder} hands {"hasorder": "1"} when the mobile has an order in progress (the
 * reply does not allow a new one), else "0". Callbacks: onStart, onSuccess or onFailure, onFinish.
 */
public class ReBookingChecker {

    private static ReBookingChecker instance;

    /**
     * Created on first use and kept afterwards; later calls return the same object.
     */
    public static ReBookingChecker getInstance() {
        if (instance == null) {
            instance = new ReBookingChecker();
        }
        return instance;
    }

    public void check(String tag, String mobile, final JsonCallback<String> callback) {
        request(mobile, new JsonCallback<CheckOrder>() {
            @Override
            public void onSuccess(CheckOrder result) {
                // A reply with no data yields an empty string rather than the text null.
                callback.onSuccess(result == null ? "" : new Gson().toJson(result));
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code, message);
            }
        }, callback);
    }

    public void checkHasOrder(String tag, String mobile, final JsonCallback<String> callback) {
        request(mobile, new JsonCallback<CheckOrder>() {
            @Override
            public void onSuccess(CheckOrder result) {
                JsonObject json = new JsonObject();
                // can_order "1" gives hasorder "0"; any other value, or no data at all, gives "1".
                json.addProperty("hasorder", result != null && "1".equals(result.getCan_order()) ? "0" : "1");
                callback.onSuccess(json.toString());
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code, message);
            }
        }, callback);
    }

    private void request(String mobile, final JsonCallback<CheckOrder> result, final JsonCallback<String> callback) {
        // onStart comes before the call is queued, so the caller can show progress at once.
        callback.onStart();
        // A null mobile is sent as an empty string; the other arguments are fixed for this check.
        ApiManager.getInstance().getOrderApi().submitCheckOrder(mobile == null ? "" : mobile, "0", "", "", "", "",
                "0", "0", "", "", "1", "", "").enqueue(new ApiCallback<BaseResponse<CheckOrder>>() {
            @Override
            public void onSuccess(BaseResponse<CheckOrder> response) {
                // The data may be null; each inner callback decides what that means.
                result.onSuccess(response.data);
                // onFinish follows the inner result on each of the three paths here, always after
                // onSuccess or onFailure.
                callback.onFinish();
            }

            @Override
            public void onFailure(int status, BaseResponse<CheckOrder> response) {
                // A failure with no reply body passes a null message.
                result.onFailure(status, response == null ? null : response.getMsg());
                callback.onFinish();
            }

            @Override
            public void onError(Throwable e) {
                // Transport errors use code -1 and the exception's message.
                result.onFailure(-1, e.getMessage());
                callback.onFinish();
            }
        });
    }
}
