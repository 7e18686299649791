/*
 * Callbacks for a login flow: loaded user, finish, third-party login success, success, error text.
 */
package unnamed;

import com.cylerio.api.bean.user.LoginOtherBean;
import com.cylerio.api.bean.user.User;

public interface LoginCallback {
    void onUserLoaded(User user);

    void onLoginFinish();

    void onOtherLoginSuccess(LoginOtherBean loginOtherBean);

    void onLoginSuccess();

    void onLoginError(String errorMsg);
}
