/*
 * Loads the result of one complaint and shows it in a ComplaintResultView, using the hosting
 * activity to keep a single header view. The context passed in must be a
 * NewMyComplaintsResultsActivity, because the constructor casts it. On success with data, the
 * header is created and added only the first time, then the detail and the result are shown.
 * Without data, the response notice is shown, and every outcome ends with showRetry.
 */
package unnamed;

import android.content.Context;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.user.complaint.CustomerComplaintResultInfoBean;
import com.cylerio.zxsq.ui.activity.complaint.NewMyComplaintsResultsActivity;

public class ComplaintResultPresenter {

    /**
     * Holds the header view across loads, so repeated calls do not add the header a second time.
     */
    private NewMyComplaintsResultsActivity activity;
    private ComplaintResultView view;

    public ComplaintResultPresenter(String userId, Context context, ComplaintResultView view) {
        // The cast throws ClassCastException if the context is of any other type; userId is not
        // kept.
        activity = (NewMyComplaintsResultsActivity) context;
        this.view = view;
    }

    public void loadComplaintResult(String complaintId) {
        view.showLoading();
        ApiManager.getInstance().getUserApi().getComplaintResult(complaintId).subscribe(new ResponseCallback<BaseResponse<CustomerComplaintResultInfoBean>>() {
            @Override
            public void onError(int code, BaseResponse<CustomerComplaintResultInfoBean> customerComplaintResultInfoBeanBaseResponse) {
                view.showToast(customerComplaintResultInfoBeanBaseResponse.getMsg());
                view.showRetry();
            }

            @Override
            public void onSuccess(BaseResponse<CustomerComplaintResultInfoBean> customerComplaintResultInfoBeanBaseResponse) {
                view.hideLoading();
                CustomerComplaintResultInfoBean complaintResultInfoBean = customerComplaintResultInfoBeanBaseResponse.data;
                if (complaintResultInfoBean != null) {
                    // The header is taken from the view and added only while the activity holds
                    // none. On a second load, the stored header stays and nothing is added.
                    if (activity.getRlListHeaderView() == null) {
                        activity.setRlListHeaderView(view.getContentView());
                        view.addHeaderView(activity.getRlListHeaderView());
                    }
                    view.showResultDetail(complaintResultInfoBean);
                    // Both the detail and the summary are filled from the same bean, detail first.
                    view.showResult(complaintResultInfoBean);
                } else {
                    // With no data, the response's notice, not its message, fills the page dialog.
                    view.setDialogMessageForPage(customerComplaintResultInfoBeanBaseResponse.getNotice());
                }
                view.showRetry();
            }

            @Override
            public void onFailure(Throwable throwable) {
                // A failure hides loading and shows the retry control.
                view.hideLoading();
                view.showToast(throwable.getMessage());
                view.showRetry();
            }
        });
    }

}
