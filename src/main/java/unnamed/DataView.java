/*
 * Declares how a view binds its loading layout and shows a result message.
 */
package unnamed;

import com.cylerio.zxsq.widget.DataLoadingLayout;

public interface DataView {
    void bindLoadingLayout(DataLoadingLayout loadingLayout);
    void showResult(boolean show, String message);
}
