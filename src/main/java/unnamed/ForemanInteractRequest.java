/*
 * Wraps one page request for a foreman's interaction list and forwards its outcome to a
 * JsonCallback. setCallback must come before execute, because execute reads the callback at the
 * start and in each reply; a request run with no callback still goes out but reports nothing.
 * Server failures pass on the server's message, errors pass status -1 with the exception message,
 * and onFinish follows in every case.
 */
package unnamed;

import android.content.Context;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.zxsq.http.bean.foreman.ForemanListInteractBean;

/**
 * Loads the owner interactions of one foreman (/search/SearchForeman/foremanInteractList.do) into
 * the callback: onStart, onSuccess or onFailure, then onFinish.
 */
public class ForemanInteractRequest {

    private final Context context;
    private final String foremanId;
    private final int page;
    private Object tag;
    private JsonCallback<ForemanListInteractBean> callback;

    public ForemanInteractRequest(Context context, String foremanId, int page) {
        this.context = context;
        this.foremanId = foremanId;
        this.page = page;
    }

    public void setCallback(Object tag, JsonCallback<ForemanListInteractBean> callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void execute() {
        if (callback != null) {
            // onStart fires before the request is made, so a loading state can be shown even if
            // the request fails at once.
            callback.onStart();
        }
        ApiManager.getInstance().getForemanApi().getForemanInteractList(foremanId, page)
                .execute(new ApiCallback<BaseResponse<ForemanListInteractBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<ForemanListInteractBean> response) {
                        if (callback == null) {
                            return;
                        }
                        callback.onSuccess(response.data);
                        callback.onFinish();
                    }

                    @Override
                    public void onFailure(int status, BaseResponse<ForemanListInteractBean> response) {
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
                        // An error carries no server response, so -1 is passed as the status
                        // together with the exception's message.
                        callback.onFailure(-1, e.getMessage());
                        callback.onFinish();
                    }
                });
    }
}
