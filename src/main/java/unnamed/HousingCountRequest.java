/*
 * Wraps one call to the common API's housing count endpoint, using the site, coordinates, housing
 * name and address given at construction. send fires onStart, enqueues the call and passes its
 * outcome on to the callback. cancel stops the last enqueued call. The reply listeners read the
 * callback field when the reply arrives, so the callback in place at that moment is the one that
 * gets the reply, not the one in place at send.
 */
package unnamed;

import android.content.Context;

import com.cylerio.api.bean.base.BaseResponse;
import com.google.gson.JsonObject;

/**
 * Asks how many neighbours of one housing have booked a decoration
 * (/common/Home/getHousingCount.do) and hands the reply's data to the callback as JSON text
 * ({"count": ...}): onStart, onSuccess or onFailure, then onFinish.
 */
public class HousingCountRequest {

    private final Context context;
    private final String siteId;
    private final String lat;
    private final String lng;
    private final String housingName;
    private final String address;
    private JsonCallback<String> callback;
    /**
     * Only the latest call is held. After two sends, cancel can reach only the second call.
     */
    private ApiCallSupport.ApiCall<BaseResponse<JsonObject>> call;

    public HousingCountRequest(Context context, String siteId, String lat, String lng,
                               String housingName, String address) {
        this.context = context;
        this.siteId = siteId;
        this.lat = lat;
        this.lng = lng;
        this.housingName = housingName;
        this.address = address;
    }

    public void setCallback(JsonCallback<String> callback) {
        this.callback = callback;
    }

    public void send() {
        // onStart fires only if a callback is already set before send.
        if (callback != null) {
            callback.onStart();
        }
        call = ApiManager.getInstance().getCommonApi().getHousingCount(siteId, lat, lng, housingName, address);
        call.enqueue(new ApiCallback<BaseResponse<JsonObject>>() {
            @Override
            public void onSuccess(BaseResponse<JsonObject> response) {
                if (callback == null) {
                    return;
                }
                // A reply with no data hands on an empty string instead of null.
                callback.onSuccess(response.data == null ? "" : response.data.toString());
                callback.onFinish();
            }

            @Override
            public void onFailure(int status, BaseResponse<JsonObject> response) {
                if (callback == null) {
                    return;
                }
                // The message is null when the failure comes with no response.
                callback.onFailure(status, response == null ? null : response.getMsg());
                callback.onFinish();
            }

            @Override
            public void onError(Throwable e) {
                if (callback == null) {
                    return;
                }
                // Errors without a server reply are reported as status -1 with the throwable's
                // message, which may itself be null.
                callback.onFailure(-1, e.getMessage());
                callback.onFinish();
            }
        });
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }
}
