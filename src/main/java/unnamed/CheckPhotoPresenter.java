/*
 * Loads the check photos for an order node and reports to a LoadingController and a
 * CheckPhotoView. The request map is built first, then the loading view is shown and the API call
 * subscribed. Both the error and the failure path install a retry listener that re-enters
 * loadCheckPhotos with the same captured arguments, then tell the photo view. Only a non-empty
 * image list counts as content; anything else ends the load-more state.
 */
package unnamed;

import android.view.View;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.order.check.CheckPhotoList;

import java.util.HashMap;
import java.util.Map;

public class CheckPhotoPresenter implements CheckPhotoListener {

    private LoadingController loadingView;
    private CheckPhotoView photoView;
    /**
     * Used as the first argument of each retry BaseClickListener, alongside the fixed "onReload"
     * label.
     */
    private String className;

    public CheckPhotoPresenter(String className, LoadingController loadingView, CheckPhotoView photoView) {
        this.className = className;
        this.loadingView = loadingView;
        this.photoView = photoView;
    }

    @Override
    public void loadCheckPhotos(boolean isLoading, String orderId, final String nodeId) {
        Map<String, String> map = new HashMap<>();
        map.put("order_id", orderId);
        map.put("node_id", nodeId);
        // These final copies exist so the anonymous callbacks and retry listeners can capture the
        // arguments.
        final boolean finalIsLoading = isLoading;
        final String finalOrderId = orderId;
        loadingView.showLoadingView(isLoading);
        ApiManager.getInstance().getOrderApi().getCheckPhotos(map).subscribe(new ResponseCallback<BaseResponse<CheckPhotoList>>() {
            @Override
            public void onError(int code, BaseResponse<CheckPhotoList> response) {
                loadingView.showErrorWithRetry(finalIsLoading, response.getMsg(), new BaseClickListener(className, "onReload") {
                    @Override
                    public void handleClick(View v) {
                        loadCheckPhotos(finalIsLoading, finalOrderId, nodeId);
                    }
                });
                photoView.showError(finalIsLoading, response.getMsg());
            }

            @Override
            public void onSuccess(BaseResponse<CheckPhotoList> response) {
                final CheckPhotoList checkPhotoList = response.data;
                // The checks run in short-circuit order, so a null payload, a null image list and
                // an empty list all take the else branch. For example, an image list of size 0
                // calls finishLoadMore and setLoading rather than showPhotos.
                if (checkPhotoList != null && checkPhotoList.getImg() != null && checkPhotoList.getImg().size() > 0) {
                    loadingView.hideLoading(finalIsLoading);
                    photoView.showPhotos(finalIsLoading, checkPhotoList.getImg());
                } else {
                    loadingView.finishLoadMore(finalIsLoading);
                    photoView.setLoading(finalIsLoading);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                loadingView.showErrorWithRetry(finalIsLoading, throwable.getMessage(), new BaseClickListener(className, "onReload") {
                    @Override
                    public void handleClick(View v) {
                        loadCheckPhotos(finalIsLoading, finalOrderId, nodeId);
                    }
                });
                photoView.showError(finalIsLoading, throwable.getMessage());
            }
        });
    }
}
