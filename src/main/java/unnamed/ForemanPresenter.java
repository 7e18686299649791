/*
 * Loads the recommended foremen for one id and sends the result two ways: to the LoadingController
 * for the page's loading and error states, and to the ForemanView for data and errors. Success,
 * failure and exception each take a separate path. Only the exception path offers a retry, which
 * reruns the whole load.
 */
package unnamed;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.order.OptForeman;

public class ForemanPresenter {

    private ForemanContract.ForemanView view;
    private LoadingController pageView;

    public ForemanPresenter(ForemanContract.ForemanView view, LoadingController pageView) {
        this.view = view;
        this.pageView = pageView;
    }

    public void loadForemen(final String id) {
        // The loading view goes up before the request is queued; onSuccess hides it.
        pageView.showLoadingView(true);
        ApiManager.getInstance().getOptForeman(id).enqueue(new ResponseCallback<BaseResponse<OptForeman>>() {
            @Override
            public void onSuccess(BaseResponse<OptForeman> response) {
                pageView.hideLoading(true);
                // A missing response, data or foreman list shows the fixed empty message, and the
                // view gets neither data nor an error callback.
                if (response == null || response.data == null || response.data.getForeman_list() == null) {
                    pageView.showError(true, "暂无推荐工长！");
                    return;
                }
                view.onForemenLoaded(response.data.getForeman_list());
                // The top text is passed on as given, after the list.
                view.setDialogMessageForPage(response.data.getTop_text());
            }

            @Override
            public void onFailure(int status, BaseResponse<OptForeman> response) {
                // Falls back to the fixed message and code 0 when there is no response or when
                // StringUtils3 finds its notice empty.
                String message = "暂无推荐工长！";
                int code = 0;
                if (response != null) {
                    if (StringUtils3.isEmpty(response.getNotice())) {
                        message = "暂无推荐工长！";
                    } else {
                        message = response.getNotice();
                    }
                    code = response.code;
                }
                pageView.showError(true, message);
                view.onError(code, message);
            }

            @Override
            public void onError(Throwable e) {
                pageView.showErrorWithRetry(true, e.getMessage(), new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // A retry reuses the captured id and shows the loading view again.
                        loadForemen(id);
                    }
                });
                view.onError(0, e.getMessage());
            }
        });
    }
}
