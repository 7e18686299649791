/*
 * Page callbacks for user data and avatar, progress and empty states, coded errors, dialog text
 * and closing the page.
 */
package unnamed;

import com.cylerio.api.bean.user.User;

public interface UserView {
    void hideProgress();

    void showProgress();

    void finishPage();

    void showEmptyView();

    void showError(int errorCode, String message);

    void setDialogMessageForPage(String message);

    void showUser(User user);

    void showAvatar(String avatar);

}
