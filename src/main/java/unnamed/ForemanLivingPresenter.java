/*
 * Fetches a foreman's showcase construction info by id and passes it to a living-info callback,
 * driving a loading controller around the request.
 */
package unnamed;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.foreman.ForemanLivingConstructionInfo;

public class ForemanLivingPresenter {

    private String sourceKey;
    private LoadingController view;
    private ForemanLivingView callback;

    public ForemanLivingPresenter(String sourceKey, LoadingController view, ForemanLivingView callback) {
        this.sourceKey = sourceKey;
        this.view = view;
        this.callback = callback;
    }


    public void loadLivingConstruction(final boolean refresh, String foremanId) {
        // The loading view is shown before every request. Each of the three outcomes below ends
        // with onLoadingChanged(refresh).
        view.showLoadingView(refresh);
        ApiManager.getInstance().getForemanApi().getShowcaseDetail(foremanId)
                .execute(new ApiCallback<BaseResponse<ForemanLivingConstructionInfo>>() {
                    @Override
                    public void onSuccess(BaseResponse<ForemanLivingConstructionInfo> response) {
                        view.hideLoading(refresh);
                        ForemanLivingConstructionInfo info = response.data;
                        // Null data still counts as a successful request, but it only ends
                        // load-more instead of showing info.
                        if (info != null) {
                            callback.showLivingInfo(info);
                        } else {
                            view.finishLoadMore(refresh);
                        }
                        // This is called after the info or finishLoadMore, so the controller's
                        // state change follows the content update.
                        view.onLoadingChanged(refresh);
                    }

                    @Override
                    public void onFailure(int status, BaseResponse<ForemanLivingConstructionInfo> response) {
                        // Server failures and transport errors both fall back to an empty-state
                        // message carrying the server or exception text.
                        view.showEmptyMessage(refresh, response.getMsg());
                        view.onLoadingChanged(refresh);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showEmptyMessage(refresh, e.getMessage());
                        view.onLoadingChanged(refresh);

                    }
                });


    }


}
