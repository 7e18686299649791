package unnamed;

import com.cylerio.api.bean.order.applyafter.ApplyAfterOrder;
import com.cylerio.api.bean.order.applyafter.ApplyAfterReason;
import com.cylerio.api.bean.order.applyafter.ApplyAfterServerTypeBean;

/**
 * Screen contract for the application page. The presenter pairs showLoading with hideLoading
 * around the service-type request, and showSubmitLoading with hideSubmitLoading around the reasons
 * request.
 */
public interface ApplyAfterView {
    void showApplyOrder(ApplyAfterOrder bean);

    void showReasons(ApplyAfterReason bean);

    void showServerTypes(ApplyAfterServerTypeBean bean);

    void setDialogMessageForPage(String message);

    void showError(String message);

    void showLoading();

    void hideLoading();

    void showSubmitLoading();

    void hideSubmitLoading();
}
