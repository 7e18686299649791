/*
 * Callbacks for loading state, check photos and errors, each with a boolean flag.
 */
package unnamed;

import com.cylerio.api.bean.order.check.CheckPhoto;

import java.util.List;

public interface CheckPhotoView {
    void setLoading(boolean visible);
    void showPhotos(boolean visible, List<CheckPhoto> datas);
    void showError(boolean visible, String message);
}
