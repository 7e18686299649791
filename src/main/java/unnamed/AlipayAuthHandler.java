/*
 * Adapts AuthCallback to AuthActivity: each result is passed, with the held activity, to
 * AuthActivity's static method a.
 */
package unnamed;

import com.alipay.sdk.auth.AuthActivity;

public class AlipayAuthHandler implements AuthCallback {
    final AuthActivity activity;

    public AlipayAuthHandler(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleCallback(com.alipay.sdk.authjs.a result) {
        AuthActivity.a(activity, result);
    }
}
