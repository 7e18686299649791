/*
 * Declares the callbacks through which DiaryStylePresenter hands style counts, page messages and
 * publish results back to the screen.
 */
package unnamed;

import com.cylerio.api.bean.card.SendResultBean;
import com.cylerio.api.bean.diary.DiaryStyleCountResult;

public interface DiaryStyleContract {
    interface DiaryStyleView {
        void showStyleCount(DiaryStyleCountResult result);

        void setDialogMessageForPage(String msg);

        void onPublishSuccess(String message, SendResultBean data);

        void onPublishError(String error);
    }
}
