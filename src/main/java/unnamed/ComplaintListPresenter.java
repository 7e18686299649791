/*
 * Loads the complaint list and drives a ComplaintListView through loading, the list or an
 * empty-page message, and retry. The request carries an empty parameter map. Every outcome ends by
 * calling showRetry, including success.
 */
package unnamed;

import android.content.Context;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.user.complaint.CustomerComplaintInfoBean;

import java.util.HashMap;
import java.util.List;

public class ComplaintListPresenter {

    private ComplaintListView view;
    private String userId;

    public ComplaintListPresenter(String userId, Context context, ComplaintListView view) {
        this.userId = userId;
        this.view = view;
    }

    public void loadComplaints() {
        view.showLoading();
        ApiManager.getInstance().getUserApi().getComplaintList(new HashMap<String, String>()).subscribe(new ResponseCallback<BaseResponse<CustomerComplaintInfoBean>>() {
            @Override
            public void onError(int code, BaseResponse<CustomerComplaintInfoBean> customerComplaintInfoBeanBaseResponse) {
                view.showToast(customerComplaintInfoBeanBaseResponse.getMsg());
                view.showRetry();
            }

            @Override
            public void onSuccess(BaseResponse<CustomerComplaintInfoBean> customerComplaintInfoBeanBaseResponse) {
                view.hideLoading();
                List<CustomerComplaintInfoBean> itemResults = customerComplaintInfoBeanBaseResponse.items;
                // An empty or missing list shows a fixed thank-you message on the page instead of
                // the list, rather than an error.
                if (itemResults != null && itemResults.size() > 0) {
                    view.showComplaints(itemResults);
                }else{
                    view.setDialogMessageForPage("亲，我们未曾接收过您的投诉，非常\n非常感谢您的信任，我们会再接再厉");
                }
                // Because showRetry also follows success, it runs after every one of the three
                // outcomes.
                view.showRetry();
            }

            @Override
            public void onFailure(Throwable throwable) {
                view.showToast(throwable.getMessage());
                view.showRetry();
            }
        });
    }
}
