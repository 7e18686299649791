/*
 * Callback for loading a payment list: it reports network errors and messages, then the
 * OrderPaymentListBean list with a success flag.
 */
package unnamed;

import com.cylerio.api.bean.order.OrderPaymentListBean;

import java.util.List;

public interface PaymentListCallback {

    public void onState(boolean isNetworkError);

    public void onMessage(boolean networkError, String message);

    public void onPayments(boolean success,
                           List<OrderPaymentListBean> payments);
}
