/*
 * View operations of a plan-check screen: show the check, an alert or a coded error, set loading,
 * set a page dialog message, and finish.
 */
package unnamed;

import com.cylerio.api.bean.order.PlanCheck;

public interface PlanCheckContract {

    interface PlanCheckView {
        void showPlanCheck(PlanCheck planCheck);

        void showAlert(String title);

        void showError(int code, String message);

        void setLoading(boolean loading);

        void setDialogMessageForPage(String stringdata);

        void onFinish();
    }
}
