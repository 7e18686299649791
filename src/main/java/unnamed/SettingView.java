/*
 * Callbacks for a settings page: loading, dialog text, settings data, cache size, and completion
 * of save, cache clearing and logout.
 */
package unnamed;

import com.cylerio.api.bean.user.SettingUserActivityBean;

public interface SettingView {
    void hideLoading();

    void setDialogMessageForPage(String message);

    void showLoading();

    void showSettings(SettingUserActivityBean data);

    void showCacheSize(String cacheSize);

    void onSaved();

    void onCacheCleared();

    void onLoggedOut();
}
