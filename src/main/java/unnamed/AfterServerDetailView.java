package unnamed;

import com.cylerio.api.bean.order.applyafter.AfterServerDetailBean;

/**
 * Screen side of the after-sales detail flow; the presenter calls showAfterServerDetail only with
 * non-null data.
 */
public interface AfterServerDetailView {
    void showAfterServerDetail(AfterServerDetailBean bean);
}
