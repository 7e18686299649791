/*
 * Callbacks for a list of refund reason items, dialog text and hiding loading.
 */
package unnamed;

import com.cylerio.api.bean.order.RefundReasonItem;

import java.util.List;

public interface RefundReasonView {
    void setDialogMessageForPage(String message);
    void showReasons(List<RefundReasonItem> reasons);
    void hideLoading();
}
