/*
 * Callbacks DiaryListPresenter drives; failures on later pages pass an empty message to showError.
 */
package unnamed;

import com.cylerio.api.bean.diary.DiaryListBean;

import java.util.List;

public interface DiaryListView {
    void showList(boolean refresh, List<DiaryListBean> list, boolean hasMore);
    void showError(boolean refresh, String message);
}
