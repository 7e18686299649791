package unnamed;

import android.text.TextUtils;

import com.cylerio.api.bean.user.User;
import com.cylerio.zxsq.ZxsqApplication;

/**
 * The app's host configuration and the signed-in user's identity as the network layer sees them.
 */
public class AppContext {

    private static final AppContext instance = new AppContext();

    private final HostConfig hostConfig = new HostConfig();
    private final UserInfo userInfo = new UserInfo();

    private AppContext() {
    }

    public static AppContext getInstance() {
        return instance;
    }

    public HostConfig getHostConfig() {
        return hostConfig;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * The server the app talks to: its API base URL and the host of its web (H5) pages, which is
     * the same server. ApiManager.init sets it from the "app_api_test" preference.
     */
    public static class HostConfig {
        private String baseUrl = "https://www.decor.example";

        public String getBaseUrl() {
            return baseUrl;
        }

        public void setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
        }

        public String getH5Host() {
            return baseUrl;
        }
    }

    public static class UserInfo {
        public String getUserToken() {
            User user = ZxsqApplication.getInstance().getUser();
            return user == null || TextUtils.isEmpty(user.getToken()) ? "" : user.getToken();
        }

        /**
         * The push tag of the user: the id of the site (city) chosen, empty before one is chosen.
         */
        public String getUserTag() {
            String siteId = ZxsqApplication.getInstance().getSiteInfo().getSite_id();
            return siteId == null ? "" : siteId;
        }
    }
}
