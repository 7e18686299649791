/*
 * Callbacks for loading state and a foreman detail bean.
 */
package unnamed;

import com.cylerio.api.bean.foreman.ForemanDetailBean;

public interface ForemanDetailView {
    void showLoading();
    void hideLoading();

    void showDetail(ForemanDetailBean bean);
}
