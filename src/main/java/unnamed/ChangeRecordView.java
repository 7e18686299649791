/*
 * Callbacks for showing a list of change records or an error message.
 */
package unnamed;

import com.cylerio.api.bean.order.ChangeRecordItem;

import java.util.List;

public interface ChangeRecordView {
    void showRecords(List<ChangeRecordItem> records);
    void showError(String message);
}
