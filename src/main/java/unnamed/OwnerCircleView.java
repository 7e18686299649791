/*
 * Callbacks for owner-circle recommendations, a paged home list with first-page and has-more
 * flags, and messages or errors.
 */
package unnamed;

import com.cylerio.api.bean.owner.OwnerCircleRecommendBean;
import com.cylerio.api.bean.owner.OwnerCircleRecommendHomeBean;

import java.util.List;

public interface OwnerCircleView {
    void showMessage(String message);

    void showRecommend(List<OwnerCircleRecommendBean> beans);

    void showHomeList(boolean isFirstPage, List<OwnerCircleRecommendHomeBean> beans, boolean hasMore);

    void showError(String message);
}
