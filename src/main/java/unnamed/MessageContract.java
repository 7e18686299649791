/*
 * Declares the callbacks a message screen implements so a presenter can push unread data,
 * recommendation pages, appended or marked results, errors and loading dismissal.
 */
package unnamed;

import com.cylerio.api.bean.user.MsgRecommend;
import com.cylerio.api.bean.user.UnReadMsg;

public interface MessageContract {

    interface MessageView {

        void showUnRead(UnReadMsg data);

        void showRecommend(MsgRecommend data, boolean isRefresh);

        void showLoadError(int code, String message);

        void showError(int code, String message);

        void showAppended(UnReadMsg data);

        void showMarked(UnReadMsg data);

        void hideLoading();
    }
}
