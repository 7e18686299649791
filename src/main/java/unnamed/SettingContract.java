package unnamed;

/**
 * Settings presenter: logout and the settings activity entry.
 */
public interface SettingContract {
    void logout();

    void loadActivity();
}
