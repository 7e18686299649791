/*
 * Single callback passing a cost-change bean with a refresh flag.
 */
package unnamed;

import com.cylerio.api.bean.order.NewCostChange;

public interface CostChangeView {
    void showCostChange(boolean refresh, NewCostChange bean);
}
