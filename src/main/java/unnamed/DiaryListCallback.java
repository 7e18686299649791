/*
 * Implements CardListView with every method left empty, so card lists, list errors, diary headers
 * and page dialog URLs passed to it are ignored.
 */
package unnamed;

import com.cylerio.api.bean.card.CardListBean;
import com.cylerio.api.bean.diary.DiaryListHeadBean;

import java.util.List;

public class DiaryListCallback implements CardListView {
    @Override
    public void showCards(boolean isPull2refresh, List<CardListBean> data) {

    }

    @Override
    public void showListError(boolean isFainted, String exception) {

    }

    @Override
    public void showHeads(List<DiaryListHeadBean> mListMB) {

    }

    @Override
    public void setDialogMessageForPage(String url) {

    }
}
