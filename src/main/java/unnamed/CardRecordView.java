package unnamed;

import com.cylerio.zxsq.http.bean.engin.card.CardRecord;

import java.util.List;

/**
 * The construction card record screen: its bar and views, and the records of an order.
 */
public interface CardRecordView {
    void initActionBar();

    void initViews();

    void onRecordsLoaded(boolean isSuccess, List<CardRecord> records);

    void onFailure(boolean isSuccess, String message);

    void onEmptyRecords(boolean isSuccess);
}
