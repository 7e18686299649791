/*
 * Callbacks for a share image, a share red-package bean and hiding loading.
 */
package unnamed;

import com.cylerio.api.bean.common.home.ShareImage;
import com.cylerio.api.bean.common.home.ShareRedPackage;

public interface ShareView {
    void showShareImage(ShareImage shareImage);

    void showShareRedPackage(ShareRedPackage shareRedPackage);

    void hideLoading();
}
