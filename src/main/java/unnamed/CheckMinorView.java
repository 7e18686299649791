/*
 * Callbacks for loading, error and minor-item display, each with a boolean flag.
 */
package unnamed;

import com.cylerio.api.bean.order.CheckMinor;

public interface CheckMinorView {
    void setLoading(boolean visible);
    void showError(boolean visible, String message);
    void showMinor(boolean visible, CheckMinor minorBean);
}
