/*
 * Submits an order's contract-delivery details through the order API as a map of named fields. A
 * blocking dialog opens before the request, and each callback dismisses it first. On success the
 * submit view's loading state is set from showLoading. On a server failure or a transport error,
 * the message goes to the loading controller's empty-message state and to the submit view's error.
 */
package unnamed;

import android.content.Context;

import com.cylerio.api.bean.base.BaseResponse;

import java.util.HashMap;
import java.util.Map;

public class ContractDeliverySubmitterImpl implements ContractDeliverySubmitter {

    private String tag;
    private LoadingController loadingView;
    private LoadableView submitView;

    public ContractDeliverySubmitterImpl(Context context, String tag,LoadingController loadingView,
                                LoadableView submitView) {
        this.tag = tag;
        this.loadingView = loadingView;
        this.submitView = submitView;
    }

    @Override
    public void submitDelivery(final boolean showLoading, final String orderId, final String receiver, final String contact, final String aera, final String address) {
        loadingView.showLoadingDialog("请稍后，正在提交合同配送信息...");
        // Each key is the field name the request sends, and each argument is put in as given; a
        // HashMap takes a null value, so a null argument is sent as a null field.
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("contract_receiver", receiver);
        params.put("contract_contact", contact);
        params.put("contract_area", aera);
        params.put("contract_address", address);
        ApiManager.getInstance().getOrderApi().submitContractDelivery(params).subscribe(new ResponseCallback<BaseResponse>() {

            @Override
            public void onSuccess(BaseResponse response) {
                // The dialog is dismissed before any other update, so it closes on every reply
                // path.
                loadingView.dismissDialog();
                submitView.setLoading(showLoading);
            }

            @Override
            public void onFailure(int code, BaseResponse response) {
                loadingView.dismissDialog();
                loadingView.showEmptyMessage(showLoading, response.getMsg());
                submitView.showError(showLoading, response.getMsg());
            }

            @Override
            public void onError(Throwable e) {
                loadingView.dismissDialog();
                loadingView.showEmptyMessage(showLoading, e.getMessage());
                submitView.showError(showLoading, e.getMessage());
            }
        });
    }
}
