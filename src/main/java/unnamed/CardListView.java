/*
 * Screen callbacks for CardListPresenter: category headers, a page of posts marked as refresh or
 * append, and list or dialog error messages.
 */
package unnamed;

import com.cylerio.api.bean.card.CardListBean;
import com.cylerio.api.bean.diary.DiaryListHeadBean;

import java.util.List;

public interface CardListView {
    void showHeads(List<DiaryListHeadBean> beanList);

    void setDialogMessageForPage(String message);

    void showCards(boolean refresh, List<CardListBean> list);

    void showListError(boolean refresh, String message);
}
