/*
 * Gives static access to the user held by the application instance; getUserId accepts getUser's
 * result directly, including null, and returns an empty string then.
 */
package unnamed;

import android.content.Context;

import com.cylerio.api.bean.user.User;
import com.cylerio.zxsq.ZxsqApplication;

/**
 * 当前登录用户
 */
public class UserInfoHelper {

    /**
     * 当前用户，没有登录时为 null
     */
    public static User getUser(Context context) {
        return ZxsqApplication.getInstance().getUser();
    }

    /**
     * 用户 id，没有用户时为空串
     */
    public static String getUserId(User user, Context context) {
        return user == null ? "" : StringUtils3.nullToEmpty(user.getUser_id());
    }
}
