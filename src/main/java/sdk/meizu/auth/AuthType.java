/*
 * Names the two OAuth grant kinds, each carrying a short string value ("code" or "token").
 * fromIntent reads the kind back from the "auth_type" extra of an Intent.
 */
package sdk.meizu.auth;

import android.content.Intent;
import android.util.Log;

/**
 * 类描述：授权类型
 */
public enum AuthType {
    /**
     * code 授权码方式
     */
    AUTH_CODE("code"),
    /**
     * token token方式(隐式方式)
     */
    IMPLICT("token");

    private static final String LOG_TAG = AuthType.class.getSimpleName();
    String value;

    AuthType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * 从intent中获取到对应的AuthType {@link AuthType}
     *
     * @param authIntent intent
     * @return authType
     */
    public static AuthType fromIntent(Intent authIntent) {
        // valueOf matches constant names such as "AUTH_CODE", not the value strings such as
        // "code".
        String authTypeStr = authIntent.getStringExtra("auth_type");
        AuthType authType = null;
        try {
            authType = AuthType.valueOf(authTypeStr);
        } catch (IllegalArgumentException e) {
            // An unknown name is logged and fromIntent returns null, so callers must check for it.
            Log.e(LOG_TAG, e.getMessage());
            e.printStackTrace();
        }
        return authType;
    }

}
