package unnamed;

import com.cylerio.zxsq.http.bean.engin.arrange.EnginArrange;

import java.util.Calendar;

/**
 * The schedule screen of an order: the modified or the provided schedule over its months, and the
 * answer to the owner's confirmation.
 */
public interface ArrangeDateView {
    void initActionBar();

    void initViews();

    void onModifiedArrangeLoaded(boolean isSuccess, EnginArrange enginInfo, int total, Calendar first, Calendar last);

    void onProvidedArrangeLoaded(boolean isSuccess, EnginArrange enginInfo, int total, Calendar first, Calendar last);

    void onConfirmSuccess(boolean isSuccess);

    void onFailure(boolean isSuccess, String message);

    void onEmptyArrange(boolean isSuccess);
}
