/*
 * Holds the site, position, name, district and area id given at construction, and sends them in
 * one createHousing call when execute runs. The callback is optional and is read again inside each
 * reply, so it should be set before execute; with no callback set, the replies are dropped. Both
 * success and a failure reply pass the server message instead of a data object, and an error
 * passes -1 with the throwable's message.
 */
package unnamed;

import android.content.Context;

import com.cylerio.api.bean.base.BaseResponse;

/**
 * Creates a housing estate on a site (/common/Home/addHousing.do) from its name, district, area
 * and position; the callback gets the reply message: onStart, onSuccess or onFailure, then
 * onFinish.
 */
public class CreateHouseRequest {

    private final Context context;
    private final String siteId;
    private final String lat;
    private final String lon;
    private final String name;
    private final String district;
    private final String areaId;
    /**
     * Not final: it can be replaced or cleared between execute and the reply, and the reply goes
     * to whichever callback is set at that moment.
     */
    private HttpCallback<String> callback;

    public CreateHouseRequest(Context context, String siteId, String lat, String lon, String name,
                              String district, String areaId) {
        this.context = context;
        this.siteId = siteId;
        this.lat = lat;
        this.lon = lon;
        this.name = name;
        this.district = district;
        this.areaId = areaId;
    }

    public void setCallback(HttpCallback<String> callback) {
        this.callback = callback;
    }

    public void execute() {
        if (callback != null) {
            callback.onStart();
        }
        // lat and lon go out as strings exactly as given; nothing here parses them or checks their
        // range.
        ApiManager.getInstance().getCommonApi().createHousing(siteId, lat, lon, name, district, areaId)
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
                        callback.onFailure(-1, e.getMessage());
                        callback.onFinish();
                    }
                });
    }
}
