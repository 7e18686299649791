package unnamed;

import com.cylerio.api.bean.diary.DiaryListBean;

import java.util.List;

/**
 * DiaryListView whose methods do nothing, so both lists and errors passed to it are discarded.
 */
public class NoOpDiaryListView implements DiaryListView {
    @Override
    public void showList(boolean loadMore, List<DiaryListBean> diaries, boolean hasMore) {
    }

    @Override
    public void showError(boolean loadMore, String message) {
    }
}
