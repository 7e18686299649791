/*
 * Implements the RefundView actions by loading refund reasons and submitting a refund. Results go
 * to a RefundReasonView, and submission errors appear as centred toasts through the stored
 * Context. When reason loading gets a null response or a null item list, it shows a fixed text in
 * the page dialog. Refund submission only hides the view's loading on success; failures and errors
 * toast the message after AppUtils.stripBrackets is applied.
 */
package unnamed;

import android.content.Context;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.base.IBaseResponse;
import com.cylerio.api.bean.order.RefundReasonItem;

public class RefundPresenter implements RefundView {

    /**
     * Kept only for the toasts shown by submitRefund.
     */
    private Context context;
    private RefundReasonView view;

    public RefundPresenter(Context context, String orderId, RefundReasonView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void loadRefundReasons() {
        ApiManager.getInstance().getRefundReasons().subscribe(new ResponseCallback<IBaseResponse>() {
            @Override
            public void onFailure(int code, IBaseResponse response) {
                handleFailure(code, (BaseResponse) response);
            }

            @Override
            public void onSuccess(IBaseResponse response) {
                handleSuccess((BaseResponse) response);
            }

            public void handleSuccess(BaseResponse<RefundReasonItem> response) {
                // The response is checked for null here, so a null reply gets the fixed dialog
                // text. An empty item list still goes to showReasons.
                if (response != null && response.getItems() != null) {
                    view.showReasons(response.getItems());
                } else {
                    view.setDialogMessageForPage("数据异常");
                }
            }

            public void handleFailure(int code, BaseResponse<RefundReasonItem> response) {
                // Only getMsg is shown, not the notice.
                view.setDialogMessageForPage(response.getMsg());
            }

            @Override
            public void onError(Throwable throwable) {
                view.setDialogMessageForPage(throwable.getMessage());
            }
        });
    }

    @Override
    public void submitRefund(String orderId, String refundCauseId, String refundCauseOther) {
        ApiManager.getInstance().refundOrder(orderId, refundCauseId, refundCauseOther).subscribe(new ResponseCallback<IBaseResponse>() {
            @Override
            public void onFailure(int code, IBaseResponse response) {
                handleFailure(code, (BaseResponse) response);
            }

            @Override
            public void onSuccess(IBaseResponse response) {
                handleSuccess((BaseResponse) response);
            }

            public void handleSuccess(BaseResponse response) {
                // A null response or a null view skips hideLoading, and nothing else happens on
                // success.
                if (response != null&&view!=null) {
                    view.hideLoading();
                }

            }

            public void handleFailure(int code, BaseResponse response) {
                // Server failures and transport errors both go through stripBrackets before the
                // toast is shown.
                ToastUtils.showCenterToast(context, AppUtils.stripBrackets(response.getMsg()));
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.showCenterToast(context, AppUtils.stripBrackets(throwable.getMessage()));
            }
        });
    }
}
