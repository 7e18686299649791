/*
 * Declares what the notification screen must implement to receive unread data, errors, appended
 * results, recommendation pages and loading dismissal.
 */
package unnamed;

import com.cylerio.api.bean.user.MsgRecommend;
import com.cylerio.api.bean.user.UnReadMsg;

public interface RecommendContract {

    interface RecommendView {

        void showUnRead(UnReadMsg data);

        void showError(int code, String message);

        void showAppended(UnReadMsg data);

        void hideLoading();

        void showRecommend(MsgRecommend data, boolean isRefresh);
    }
}
