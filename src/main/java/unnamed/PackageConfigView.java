/*
 * Callbacks for a list of package config items or dialog text.
 */
package unnamed;

import com.cylerio.api.bean.common.PackageConfigItem;

import java.util.List;

public interface PackageConfigView {
    void showPackages(List<PackageConfigItem> packages);
    void setDialogMessageForPage(String message);
}
