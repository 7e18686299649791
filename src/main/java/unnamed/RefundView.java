/*
 * Two actions for a refund screen: load the list of reasons and submit a refund.
 */
package unnamed;

public interface RefundView {

    /**
     * 加载退款原因列表
     */
    void loadRefundReasons();

    /**
     * 提交退款原因
     */
    void submitRefund(String orderId, String reason, String description);
}
