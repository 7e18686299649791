// Stand-in for ShareSDK Platform (not served): share() records what was shared in Platform.SHARED and answers onComplete on the main looper; a platform whose client is not installed (WeChat) answers onError with its not-installed exception instead; sign-in (showUser) is refused the same way.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    /** Every share that completed, in order. */
    public static final List<ShareParams> SHARED = Collections.synchronizedList(new ArrayList<ShareParams>());

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PlatformActionListener listener;
    private final PlatformDb db = new PlatformDb();

    public abstract String getName();

    /** The error a call answers with when this platform's client app is missing, or null when it can be used. */
    protected Throwable clientMissing() {
        return null;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    /**
     * Always false here, whereas ShareSDK reports true once a valid authorization is stored.
     */
    public boolean isAuthValid() {
        return false;
    }

    /**
     * Ignores its argument; in ShareSDK it turns single sign-on through the platform's client app
     * off or on.
     */
    public void SSOSetting(boolean disable) {
    }

    /** Drops the stored authorization; nothing is ever stored, as nothing signs in. */
    public void removeAccount(boolean removeCookie) {
    }

    public void share(final ShareParams params) {
        final Throwable missing = clientMissing();
        if (missing == null) {
            params.platform = getName();
            SHARED.add(params);
        }
        answer(ACTION_SHARE, missing);
    }

    public void showUser(String account) {
        Throwable missing = clientMissing();
        answer(ACTION_USER_INFOR, missing != null ? missing : new UnsupportedOperationException("sign-in is not available"));
    }

    /**
     * Only onComplete or onError are ever called here; ShareSDK also calls onCancel when the user
     * backs out.
     */
    private void answer(final int action, final Throwable error) {
        final PlatformActionListener l = listener;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                if (error != null) {
                    l.onError(Platform.this, action, error);
                } else {
                    l.onComplete(Platform.this, action, new HashMap<String, Object>());
                }
            }
        });
    }

    public static class ShareParams {
        String platform;
        private int shareType;
        private String imageUrl;
        private String text;
        private String title;
        private String url;
        private String wxPath;
        private String wxUserName;
        private String imagePath;
        private String titleUrl;
        private String comment;
        private String site;
        private String siteUrl;

        public String getPlatform() {
            return platform;
        }

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWxPath(String wxPath) {
            this.wxPath = wxPath;
        }

        public void setWxUserName(String wxUserName) {
            this.wxUserName = wxUserName;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }
    }
}
