/*
 * Page callbacks for adding an order: progress, empty and error states, dialog text, closing the
 * page, and success or failure results.
 */
package unnamed;

import com.cylerio.api.bean.common.AddOrderResultInfo;

public interface AddOrderView {
    void setDialogMessageForPage(String message);
    void showError(int errorCode, String message);
    void onAddSucceeded(AddOrderResultInfo resultInfo);
    void onAddFailed(AddOrderResultInfo resultInfo);
    void showProgress();
    void hideProgress();
    void showEmptyView();
    void finishPage();
}
