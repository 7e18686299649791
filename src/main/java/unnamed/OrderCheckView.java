/*
 * Callbacks for loading state, order checks and errors, each with a boolean flag.
 */
package unnamed;

import com.cylerio.api.bean.order.OrderCheckBean;

import java.util.List;

public interface OrderCheckView {
    void setLoading(boolean visible);
    void showError(boolean visible, String message);
    void showChecks(boolean visible, List<OrderCheckBean> bean);
}
