/*
 * Loads the rectification items for an order node and submits a rectification for one item. Both
 * methods read the order id and node id from the RectifyView on each call. The list load shows
 * items only when there is at least one; otherwise it puts a fixed text, or the firstNonEmpty of
 * notice and msg, in the page dialog. A submission closes the page through onFinish on success and
 * shows a toast on failure or error.
 */
package unnamed;

import com.cylerio.api.bean.base.BaseListResponse;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.base.IBaseResponse;
import com.cylerio.api.bean.order.Rectify;

public class RectifyPresenter {

    private RectifyContract.RectifyView view;

    public RectifyPresenter(RectifyContract.RectifyView view) {
        this.view = view;
    }

    public void loadRectifyItems() {
        // The ids are read from the view at call time, so a change in the view takes effect on the
        // next request.
        String orderId = view.getOrderId();
        String nodeId = view.getRectifyId();
        ApiManager.getInstance().getRectifyList(orderId, nodeId).subscribe(new ResponseCallback<IBaseResponse>() {
            @Override
            public void onFailure(int code, IBaseResponse response) {
                handleFailure(code, (BaseListResponse) response);
            }

            @Override
            public void onSuccess(IBaseResponse response) {
                handleSuccess((BaseListResponse) response);
            }

            public void handleSuccess(BaseListResponse<Rectify> response) {
                // Null data, a null list and an empty list all lead to the same fixed message.
                if (response.getData() != null && response.getData().list != null && response.getData().list.size() > 0) {
                    view.showRectifies(response.getData().list);
                } else {
                    view.setDialogMessageForPage("暂无可整改项目");
                }
            }

            public void handleFailure(int code, BaseListResponse<Rectify> response) {
                // notice is passed to firstNonEmpty before msg.
                view.setDialogMessageForPage(StringUtils3.firstNonEmpty(response.getNotice(), response.getMsg()));
            }

            @Override
            public void onError(Throwable throwable) {
                view.setDialogMessageForPage(throwable.getMessage());
            }
        });
    }

    public void submitRectify(String itemId, String projectId, String description) {
        String orderId = view.getOrderId();
        String nodeId = view.getRectifyId();
        // The arguments go in the order orderId, projectId, nodeId, itemId, description, which
        // differs from this method's own parameter order.
        ApiManager.getInstance().submitRectify(orderId, projectId, nodeId, itemId, description).subscribe(new ResponseCallback<IBaseResponse>() {
            @Override
            public void onFailure(int code, IBaseResponse response) {
                handleFailure(code, (BaseResponse) response);
            }

            @Override
            public void onSuccess(IBaseResponse response) {
                handleSuccess((BaseResponse) response);
            }

            public void handleSuccess(BaseResponse response) {
                // Calling onFinish is the only action taken on success.
                view.onFinish();
            }

            public void handleFailure(int code, BaseResponse response) {
                // The toast takes the same notice-then-msg pair as the list load.
                view.showToast(StringUtils3.firstNonEmpty(response.getNotice(), response.getMsg()));
            }

            @Override
            public void onError(Throwable throwable) {
                view.showToast(throwable.getMessage());
            }
        });
    }
}
