package unnamed;

import com.cylerio.api.bean.account.FeedBackHistory;

import java.util.List;

/**
 * View contract for the feedback history screen: it shows a page count, a page of history, a page
 * dialog message, an empty state, and can hide loading.
 */
public interface FeedbackHistoryContract {

    interface HistoryView {
        void showPageCount(int count);

        void showHistory(int pageCount, List<FeedBackHistory> history);

        void setDialogMessageForPage(String error);

        void hideLoading();

        void showEmpty();
    }
}
