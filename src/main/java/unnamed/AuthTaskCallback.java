/*
 * Adapts an AuthTask to AuthManager.AuthListener: doAuth passes the held task to AuthTask's static
 * method, and onAuthClosed does nothing.
 */
package unnamed;

import com.alipay.sdk.app.AuthTask;

public class AuthTaskCallback implements AuthManager.AuthListener {

    final AuthTask authTask;

    public AuthTaskCallback(AuthTask authTask) {
        this.authTask = authTask;
    }

    @Override
    public void doAuth() {
        AuthTask.a(authTask);
    }

    @Override
    public void onAuthClosed() {
    }

}
