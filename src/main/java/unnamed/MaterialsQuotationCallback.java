/*
 * Receives loaded materials quotation data or an error message, flagged by whether it was a
 * load-more request.
 */
package unnamed;

import com.cylerio.api.bean.pay.MaterialsQuotationInfo;

public interface MaterialsQuotationCallback {
    void showMaterials(boolean loadMore, MaterialsQuotationInfo data);
    void showError(boolean loadMore, String message);
}
