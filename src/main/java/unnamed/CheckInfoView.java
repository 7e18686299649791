/*
 * Callbacks for a check-info screen; every method takes a boolean, named state in showCheckInfo
 * and visible elsewhere, with its error text or data.
 */
package unnamed;

import com.cylerio.api.bean.order.CheckInfo;

public interface CheckInfoView {
    void showLoading(boolean visible);
    void showEmpty(boolean visible);
    void showDetailError(boolean visible, String message);
    void showSubmitError(boolean visible, String message);
    void showCheckInfo(boolean state, CheckInfo info);
    void showLoadError(boolean visible, String message);
}
