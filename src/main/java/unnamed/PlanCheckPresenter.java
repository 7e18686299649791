/*
 * Loads the construction schedule check for an order and plan, and submits the user's agreement or
 * refusal. checkPlan drives a PlanCheckView and a LoadingController. Data goes to the view,
 * missing data shows an empty message, and failures or errors show a retry button that calls
 * checkPlan again. confirmPlan calls view.onFinish, sends the current user's id with a "1" or "0"
 * flag, and reports a dialog message on success or an alert otherwise.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.base.IBaseResponse;
import com.cylerio.api.bean.order.PlanCheck;
import com.cylerio.zxsq.ZxsqApplication;

public class PlanCheckPresenter {

    private PlanCheckContract.PlanCheckView view;
    private LoadingController stateView;

    public PlanCheckPresenter(PlanCheckContract.PlanCheckView view, LoadingController stateView) {
        this.view = view;
        this.stateView = stateView;
    }

    /**
     * orderId and planId are final so that the retry listeners can call checkPlan again with the
     * same values.
     */
    public void checkPlan(final String orderId, final String planId) {
        ApiManager.getInstance().getPlanCheck(orderId, planId).subscribe(new ResponseCallback<IBaseResponse>() {
            @Override
            public void onFailure(int code, IBaseResponse response) {
                handleFailure(code, (BaseResponse) response);
            }

            @Override
            public void onSuccess(IBaseResponse response) {
                handleSuccess((BaseResponse) response);
            }

            public void handleSuccess(BaseResponse<PlanCheck> response) {
                // Loading is hidden before the code chooses between data and the empty message.
                // Every LoadingController call in checkPlan passes true.
                stateView.hideLoading(true);
                if (response.getData() != null) {
                    view.showPlanCheck(response.getData());
                    // The isShow value of the data sets the view's loading flag.
                    view.setLoading(response.getData().isShow());
                } else {
                    stateView.showEmptyMessage(true, "暂无相关数据");
                }
            }

            public void handleFailure(int code, BaseResponse<PlanCheck> response) {
                stateView.showErrorWithRetry(true, "暂无相关数据", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The retry starts a new request and then hides the loading state at once,
                        // without waiting for the reply.
                        checkPlan(orderId, planId);
                        stateView.hideLoading(true);
                    }
                });
                // The retry state always shows the fixed text, while showError uses the server
                // notice when it is non-empty and a fixed fallback otherwise.
                view.showError(code, TextUtils.isEmpty(response.getNotice()) ? "暂无排期数据！" : response.getNotice());
            }

            @Override
            public void onError(Throwable throwable) {
                stateView.showErrorWithRetry(true, throwable.getMessage(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkPlan(orderId, planId);
                        stateView.hideLoading(true);
                    }
                });
                view.showError(0, throwable.getMessage());
            }
        });
    }

    public void confirmPlan(final String orderId, final boolean flag) {
        // Needs a logged-in user, because the result of getUser is dereferenced directly.
        String userId = ZxsqApplication.getInstance().getUser().getUser_id();
        // onFinish blocks a second submission while this one runs; the reply clears it or closes the page.
        view.onFinish();
        // A flag of true sends "1" and false sends "0"; the same flag later picks which of the two
        // messages the dialog shows.
        ApiManager.getInstance().submitPlanCheck(orderId, userId, flag ? "1" : "0").subscribe(new ResponseCallback<IBaseResponse>() {
            @Override
            public void onFailure(int code, IBaseResponse response) {
                handleFailure(code, (BaseResponse) response);
            }

            @Override
            public void onSuccess(IBaseResponse response) {
                handleSuccess((BaseResponse) response);
            }

            public void handleSuccess(BaseResponse response) {
                view.setDialogMessageForPage(flag ? "您已同意排期，工长将根据排期时间为您施工" : "您不同意此排期，工长将重新为您排期");
            }

            public void handleFailure(int code, BaseResponse response) {
                // An empty notice falls back to a fixed alert text.
                view.showAlert(!TextUtils.isEmpty(response.getNotice()) ? response.getNotice() : "操作失败！");
            }

            @Override
            public void onError(Throwable throwable) {
                view.showAlert(throwable.getMessage());
            }
        });
    }
}
