package unnamed;

import com.cylerio.api.bean.order.applyafter.AfterServerListRoot;

/**
 * Callbacks the after-sales list presenter drives; showLoading and hideLoading bracket only the
 * cancel request.
 */
public interface AfterServerListView {
    void showAfterServerList(AfterServerListRoot root);

    void setDialogMessageForPage(String message);

    void onCancelSuccess();

    void showLoading();
    void hideLoading();
}
