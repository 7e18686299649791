/*
 * Callbacks that CardDetailPresenter uses to hand the screen a post's detail, a posted reply,
 * recommended diaries, a like's type or an error message.
 */
package unnamed;

import com.cylerio.api.bean.card.CardDetailBean;
import com.cylerio.api.bean.card.CardDetailReplysBean;
import com.cylerio.api.bean.diary.DiaryRecommend;

import java.util.List;

public interface CardDetailView {

    void showCardDetail(CardDetailBean cardDetailBean);

    void showReplySuccess(CardDetailReplysBean replysBean);

    void setDialogMessageForPage(String message);

    void showRecommends(List<DiaryRecommend> list);

    void showTip(String type);
}
