/*
 * Receives the loaded quotation detail, or an error message, for one load.
 */
package unnamed;

import com.cylerio.api.bean.pay.QuotationInfo;

public interface QuotationDetailCallback {

    void showError(boolean loadMore, String message);

    void showQuotation(boolean loadMore, QuotationInfo data);
}
