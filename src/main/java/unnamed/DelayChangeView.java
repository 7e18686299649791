/*
 * Single callback passing a list of delay-change orders with a refresh flag.
 */
package unnamed;

import com.cylerio.api.bean.order.NewDeylayChangeOrder;

import java.util.List;

public interface DelayChangeView {
    void showDelayChanges(boolean refresh, List<NewDeylayChangeOrder> orders);
}
