/*
 * Callbacks DiaryDetailPresenter drives: the diary detail when data is present, a non-empty
 * recommendation list, the praised type, the submitted reply, and recommendation error text.
 */
package unnamed;

import com.cylerio.api.bean.card.CardDetailReplysBean;
import com.cylerio.api.bean.diary.DiaryDetailBean;
import com.cylerio.api.bean.diary.DiaryRecommend;

import java.util.List;

/**
 * 日记详情
 */
public interface DiaryDetailView {
    void showDiaryDetail(DiaryDetailBean diaryDetailBean);
    void showRecommendations(List<DiaryRecommend> recommendations);
    void onPraised(String type);
    void onReplySubmitted(CardDetailReplysBean reply);
    void setDialogMessageForPage(String message);
}
