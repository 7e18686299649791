package unnamed;

import com.cylerio.zxsq.http.bean.hzone.post.DiaryArchive;
import com.cylerio.zxsq.http.bean.hzone.post.PostTag;

import java.util.List;

/**
 * The diary archive screen as EditDiaryArchivePresenterImpl drives it: the archive loaded, the three
 * tag lists that its pickers offer, and the result of saving it.
 */
public interface EditDiaryArchiveView {

    void showArchive(boolean isRefresh, DiaryArchive diaryArchive);

    void onArchiveError(boolean isRefresh, String errorMessage);

    void onArchiveEmpty(boolean isRefresh);

    void onDiarySaved();

    void showMessage(String message);

    void onDecorationStyleLoaded(boolean isRefresh, List<PostTag> tagList);

    void onDecorationStyleError(boolean isRefresh, String errorMessage);

    void onDecorationStyleEmpty(boolean isRefresh);

    void onDecorationTypeLoaded(boolean isRefresh, List<PostTag> tagList);

    void onDecorationTypeError(boolean isRefresh, String errorMessage);

    void onDecorationTypeEmpty(boolean isRefresh);

    void onHouseTypeLoaded(boolean isRefresh, List<PostTag> tagList);

    void onHouseTypeError(boolean isRefresh, String errorMessage);

    void onHouseTypeEmpty(boolean isRefresh);
}
