/*
 * Receives the results of the order quotation presenter: address, quotation, pay info, hongbao,
 * submit outcome and messages; loadMore tells whether a result belongs to an appending load.
 */
package unnamed;

import com.cylerio.api.bean.order.HonbaoInfo;
import com.cylerio.api.bean.pay.QuotationAddrInfo;
import com.cylerio.api.bean.pay.QuotationInfo;
import com.cylerio.api.bean.pay.QuotationPayInfo;

public interface QuotationCallback {

    void showError(boolean loadMore, String message);

    void showAddress(boolean loadMore, QuotationAddrInfo data);

    void showQuotation(boolean loadMore, QuotationInfo data);

    void showPayInfo(boolean loadMore, QuotationPayInfo payInfo);

    void showSubmitError(boolean loadMore, String message);

    /**
     * Called after a contract submission succeeds, before the loading dialog is dismissed.
     */
    void onSubmitSuccess(boolean loadMore);

    /**
     * 显示红包
     */
    void showHonbao(HonbaoInfo honbaoInfo);

    /**
     * 设置提示消息
     */
    void setDialogMessageForPage(String msg);

}
