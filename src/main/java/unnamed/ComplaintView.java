/*
 * Shared complaint screen callbacks for messages, loading state and a retry prompt.
 */
package unnamed;

public interface ComplaintView {

    void setDialogMessageForPage(String msg);

    void showToast(String msg);

    void showLoading();

    void hideLoading();

    void showRetry();

}
