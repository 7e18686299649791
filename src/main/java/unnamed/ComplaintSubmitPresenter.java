/*
 * Submits a complaint through FeedbackApi and shows the outcome on a FeedbackView. A loading state
 * is shown before the call and hidden on every outcome. On success the dispute id is packed into a
 * Bundle and passed to initData. Failure and error both show their message in a page dialog.
 */
package unnamed;

import android.os.Bundle;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.zxsq.http.bean.norder.ComplaintsQuestionInfo;

public class ComplaintSubmitPresenter {
    private FeedbackView resultView;
    private String title;

    public ComplaintSubmitPresenter(String result, LoadingController loadingView, FeedbackView resultView) {
        this.title = result;
        this.resultView = resultView;
    }

    /**
     * The complaint fields are handed to fetchComplaintsQuestions in the same order they arrive,
     * followed by the callback.
     */
    public void submitComplaint(boolean loadMore, String id, String mobile, String reason, String notes, String url, String name, String phone) {
        resultView.showLoading();
        FeedbackApi.getInstance().fetchComplaintsQuestions(id, mobile, reason, notes, url, name, phone, new ApiCallback<BaseResponse<ComplaintsQuestionInfo>>() {
            @Override
            public void onSuccess(BaseResponse<ComplaintsQuestionInfo> body) {
                onComplaintSubmitted(body);
            }

            @Override
            public void onFailure(int status, BaseResponse<ComplaintsQuestionInfo> body) {
                onComplaintFailed(status, body);
            }

            @Override
            public void onError(Throwable t) {
                resultView.hideLoading();
                resultView.setDialogMessageForPage(t.getMessage());
            }

            public void onComplaintSubmitted(BaseResponse<ComplaintsQuestionInfo> body) {
                resultView.hideLoading();
                Bundle bundle = new Bundle();
                // The "dispute_id" key is always put, so initData always finds it; with null data,
                // or an id that isEmpty reports empty, its value is "". For example, an id of "D1"
                // is put as "D1", and a null getData() is put as "".
                if (body != null && body.getData() != null && !StringUtils3.isEmpty(body.getData().getDispute_id())) {
                    bundle.putString("dispute_id", body.getData().getDispute_id());
                } else {
                    bundle.putString("dispute_id", "");
                }

                resultView.initData(bundle);
            }

            public void onComplaintFailed(int status, BaseResponse<ComplaintsQuestionInfo> body) {
                resultView.hideLoading();
                resultView.setDialogMessageForPage(body.getMsg());
            }
        });
    }
}
