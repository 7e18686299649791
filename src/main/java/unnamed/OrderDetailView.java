package unnamed;

import com.cylerio.api.bean.order.NewOrderDetailBean;

/**
 * Order detail view. finishView closes the page; a result carries the order id and dispute node id,
 * a failure the complaint's question and reason.
 */
public interface OrderDetailView {
    void showOrderDetail(NewOrderDetailBean detail);
    void showError(String message);
    void showResult(String orderId, String disputeNodeId);
    void showFailure(String question, String reason);
    void showEmpty();
    void finishView();
}
