/*
 * Callbacks for loading state, order nodes and errors, each with a boolean flag.
 */
package unnamed;

import com.cylerio.api.bean.order.OrderNodesBean;

import java.util.List;

public interface OrderNodesView {
    void setLoading(boolean visible);
    void showError(boolean visible, String message);
    void showNodes(boolean visible, List<OrderNodesBean> list);
}
