package unnamed;

import android.support.v4.util.ArrayMap;

import com.cylerio.api.bean.base.BaseResponse;

import java.util.Map;

/**
 * Turns a submitted style and house type into a decorate-strategy request and relays the result to
 * a ResultCallback. onSubmit builds a parameter map and subscribes to the API. Success passes the
 * raw response on. A server failure passes getNotice and a thrown error passes the exception
 * message, both through onError. Every path checks the callback for null first, so a null callback
 * silences all results.
 */
public class DecorateStylePresenter implements DecorateStyleContract.SubmitCallback {

    private DecorateStyleContract.ResultCallback resultCallback;

    public DecorateStylePresenter(LoadingController loadingView, DecorateStyleContract.ResultCallback callback) {
        resultCallback = callback;
    }

    @Override
    public void onSubmit(String style, String houseType) {
        // The request keys are "style" and "house_type"; style "A" with house type "B" sends
        // {style=A, house_type=B}.
        Map<String, String> params = new ArrayMap<>();
        params.put("style", style);
        params.put("house_type", houseType);
        ApiManager.getInstance().getUserApi().getDecorateStrategy(params)
                .subscribe(new ResponseCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        onLoaded(response);
                    }

                    @Override
                    public void onFailure(int status, BaseResponse response) {
                        onLoadFailed(status, response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (resultCallback != null) {
                            resultCallback.onError(e.getMessage());
                        }
                    }

                    public void onLoaded(BaseResponse response) {
                        if (resultCallback != null) {
                            resultCallback.onSuccess(response);
                        }
                    }

                    public void onLoadFailed(int status, BaseResponse response) {
                        if (resultCallback != null) {
                            // The failure path reports getNotice, not getMsg, as its error text.
                            resultCallback.onError(response.getNotice());
                        }
                    }
                });
    }
}
