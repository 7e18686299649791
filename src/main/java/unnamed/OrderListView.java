/*
 * Callbacks for showing orders with a refresh flag, an empty state, and hiding loading.
 */
package unnamed;

import com.cylerio.api.bean.order.NewOrderListBean;

import java.util.List;

public interface OrderListView {
    void showOrders(boolean refresh, List<NewOrderListBean> datas);
    void showEmptyState();
    void hideLoading();
}
