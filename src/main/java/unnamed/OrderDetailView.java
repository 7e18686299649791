package unnamed;

import com.cylerio.api.bean.order.NewOrderDetailBean;

/**
 * Order detail view. finishView closes the page, and results and failures each carry a code and a
 * message.
 */
public interface OrderDetailView {
    void showOrderDetail(NewOrderDetailBean detail);
    void showError(String message);
    void showResult(String result, String message);
    void showFailure(String failure, String message);
    void showEmpty();
    void finishView();
}
