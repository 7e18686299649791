package unnamed;

import android.content.Context;

import com.cylerio.api.bean.base.BaseResponse;
import com.google.gson.JsonObject;

import java.util.HashMap;

/**
 * Asks the address that the screen holds whether the user has already bought the package of an
 * activity, and hands the reply's data to the callback as JSON text ({"is_buy": "0"/"1"}):
 * onStart, onSuccess or onFailure, then onFinish.
 */
public class BuyStatusRequest {

    private final Context context;
    private final String url;
    private Object tag;
    private HttpCallback<String> callback;

    public BuyStatusRequest(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    /** tag: the page's request tag, which this request carries. */
    public void prepare(Object tag, HttpCallback<String> callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void send() {
        callback.onStart();
        ApiManager.getInstance().getCommonApi().postForm(url, new HashMap<String, String>())
                .enqueue(new ApiCallback<BaseResponse<JsonObject>>() {
                    @Override
                    public void onSuccess(BaseResponse<JsonObject> response) {
                        callback.onSuccess(response.data == null ? "" : response.data.toString());
                        callback.onFinish();
                    }

                    @Override
                    public void onFailure(int status, BaseResponse<JsonObject> response) {
                        callback.onFailure(status, response == null ? null : response.getMsg());
                        callback.onFinish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onFailure(-1, e.getMessage());
                        callback.onFinish();
                    }
                });
    }
}
