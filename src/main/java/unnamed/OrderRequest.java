/*
 * Holds the booking form values given to the constructor and sends them all in one call, each time
 * send runs. execute only calls send. The mobile number of the signed-in user is added when the
 * call is built, and "" is sent when nobody is signed in. Results reach the callback only if it is
 * still set when they arrive.
 */
package unnamed;

import android.content.Context;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.common.AddOrderResultInfo;
import com.cylerio.api.bean.user.User;
import com.cylerio.zxsq.ZxsqApplication;

/**
 * The booking of the older booking screens for a signed-in user: posts the form to
 * /orderapi/common/index/addClueOrder.do (ApiManager.submitMeasuringOrder, with the user's mobile)
 * and hands the new order to the callback: onStart, onSuccess or onFailure, then onFinish.
 */
public class OrderRequest {

    private final Context context;
    private final String siteId;
    private final String lat;
    private final String lng;
    private final String housingName;
    private final String measureTime;
    private final String area;
    private final String source;
    private final String isWater;
    private final String packageId;
    private final String name;
    private final String gender;
    private final String possession;
    private final String foremanId;
    private final String address;
    private final String decorateType;
    /**
     * Stored by setCallback together with the callback.
     */
    private Object tag;
    private JsonCallback<AddOrderResultInfo> callback;
    /**
     * The call enqueued by the latest send. Each send replaces it.
     */
    private ApiCallSupport.ApiCall<BaseResponse<AddOrderResultInfo>> call;

    public OrderRequest(Context context, String siteId, String lat, String lng, String housingName,
                        String measureTime, String area, String source, String isWater, String packageId,
                        String name, String gender, String possession, String foremanId, String address,
                        String decorateType) {
        this.context = context;
        this.siteId = siteId;
        this.lat = lat;
        this.lng = lng;
        this.housingName = housingName;
        this.measureTime = measureTime;
        this.area = area;
        this.source = source;
        this.isWater = isWater;
        this.packageId = packageId;
        this.name = name;
        this.gender = gender;
        this.possession = possession;
        this.foremanId = foremanId;
        this.address = address;
        this.decorateType = decorateType;
    }

    /** tag: the page's request tag, which this request carries. */
    public void setCallback(Object tag, JsonCallback<AddOrderResultInfo> callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void execute() {
        send();
    }

    public void send() {
        if (callback != null) {
            callback.onStart();
        }
        User user = ZxsqApplication.getInstance().getUser();
        // Arguments are positional, and their order differs from the constructor's: address
        // follows lng, area comes before measureTime, and foremanId before possession. Swapping
        // two String arguments still compiles but sends the wrong fields. The literals "3", "0"
        // and "1" are the same for every booking.
        call = ApiManager.getInstance().submitMeasuringOrder(user == null ? "" : user.getMobile(), siteId, "3",
                lat, lng, address, housingName, area, measureTime, source, name, gender, isWater, foremanId,
                possession, decorateType, "0", "1", packageId);
        call.enqueue(new ApiCallback<BaseResponse<AddOrderResultInfo>>() {
            @Override
            public void onSuccess(BaseResponse<AddOrderResultInfo> response) {
                if (callback == null) {
                    return;
                }
                callback.onSuccess(response.data);
                callback.onFinish();
            }

            @Override
            public void onFailure(int status, BaseResponse<AddOrderResultInfo> response) {
                if (callback == null) {
                    return;
                }
                // The response can be null here, and then the callback gets a null message.
                callback.onFailure(status, response == null ? null : response.getMsg());
                callback.onFinish();
            }

            @Override
            public void onError(Throwable e) {
                if (callback == null) {
                    return;
                }
                // A transport error is reported with status -1 and the exception's message.
                callback.onFailure(-1, e.getMessage());
                callback.onFinish();
            }
        });
    }
}
