/*
 * Callbacks for contract delivery data or an error, each with a refresh flag.
 */
package unnamed;

import com.cylerio.api.bean.order.OrderContractDeliveryBean;

public interface OrderContractView {
    void showError(boolean refresh, String message);
    void showDelivery(boolean refresh, OrderContractDeliveryBean bean);
}
