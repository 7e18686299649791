/*
 * Loads one foreman's construction sites and drives LoadingController around the request, passing
 * refresh to every loading call. showLoadingView runs first. The callbacks then show the list or
 * an empty message, and each outcome ends with onLoadingChanged.
 */
package unnamed;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.zxsq.http.bean.foreman.NewConstructsItem;

/**
 * Loads the construction sites of one foreman into the list view, with loading state handled by
 * the controller.
 */
public class ConstructPresenter {

    private String sourceKey;
    private ConstructListView view;
    private LoadingController loadingController;

    public ConstructPresenter(String sourceKey, ConstructListView view, LoadingController loadingController) {
        this.sourceKey = sourceKey;
        this.view = view;
        this.loadingController = loadingController;
    }

    public void loadConstructs(final boolean refresh, String foremanId) {
        loadingController.showLoadingView(refresh);
        ApiManager.getInstance().getForemanApi().getForemanConstructList(foremanId)
                .execute(new ApiCallback<BaseResponse<NewConstructsItem>>() {
                    @Override
                    public void onSuccess(BaseResponse<NewConstructsItem> response) {
                        // Only the success path calls hideLoading; failure and error go straight
                        // to the empty message.
                        loadingController.hideLoading(refresh);
                        NewConstructsItem item = response.data;
                        // A null body, a null list or an empty list all show the fixed "暂无施工现场"
                        // text instead of an empty list.
                        if (item != null && item.getItems() != null && item.getItems().size() > 0) {
                            view.showConstructs(item.getItems());
                        } else {
                            loadingController.showEmptyMessage(refresh, "暂无施工现场");
                        }
                        loadingController.onLoadingChanged(refresh);
                    }

                    @Override
                    public void onFailure(int status, BaseResponse<NewConstructsItem> response) {
                        // The failure reply's message becomes the empty-state text.
                        loadingController.showEmptyMessage(refresh, response.getMsg());
                        loadingController.onLoadingChanged(refresh);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error shows the throwable's message as the empty-state text.
                        loadingController.showEmptyMessage(refresh, e.getMessage());
                        loadingController.onLoadingChanged(refresh);
                    }
                });
    }
}
