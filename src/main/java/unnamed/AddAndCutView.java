/*
 * Declares the callbacks a screen implements to show loading, empty, error and notice states, a
 * state bean, a list of add-and-cut items with an order type, fee modifications, and the outcome
 * of add and cut requests.
 */
package unnamed;

import com.cylerio.api.bean.order.AddAndCutBean;
import com.cylerio.api.bean.order.AddAndCutStateBean;
import com.cylerio.api.bean.order.feemodify.FeeModifyAll;

import java.util.List;

public interface AddAndCutView {
    void hideLoading();

    void showMessage(String message);

    void showEmpty();

    void showState(AddAndCutStateBean stateBean);

    void showError(String message);

    void showAddAndCutList(List<AddAndCutBean> bean, String orderType );

    void showNotice(String state);

    void showFeeModify(FeeModifyAll feeModify);

    void onAddSucceeded(long order_id, String orderType);

    void onCutSucceeded(long order_id, String changeType);

    void showToast(String message);

    void showCutError(String message);
}
