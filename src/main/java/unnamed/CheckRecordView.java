/*
 * Callbacks for loading state, check records and errors, each with a boolean flag.
 */
package unnamed;

import com.cylerio.api.bean.order.CheckRecord;

import java.util.List;

public interface CheckRecordView {
    void setLoading(boolean visible);
    void showError(boolean visible, String message);
    void showRecords(boolean visible, List<CheckRecord> records);
}
