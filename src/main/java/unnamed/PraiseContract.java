/*
 * Declares what the praise-and-comment screen must implement to receive unread data, pages,
 * errors, appended results and loading dismissal.
 */
package unnamed;

import com.cylerio.api.bean.user.PraiseAndComment;
import com.cylerio.api.bean.user.UnReadMsg;

public interface PraiseContract {

    interface PraiseView {

        void showUnRead(UnReadMsg data);

        void showPraise(PraiseAndComment data, boolean isRefresh);

        void showError(int code, String message);

        void showAppended(UnReadMsg data);

        void hideLoading();

    }
}
