/*
 * Fetches complaint rating labels for a type and submits a rating, sending the results to
 * ComplaintView2. Only the submit is wrapped in LoadingController's loading dialog. loadLabels
 * reports every problem through setDialogMessageForPage, and submitComplaint reports through
 * showError. Both use the server message on a failure reply (empty when there is no reply) and the
 * throwable's message on an error.
 */
package unnamed;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.complaints.ComplaintsLableInfoRoot;
import com.cylerio.api.bean.complaints.ComplaintsSubmitResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Labels and submit of a complaint rating, through OrderApi.getDisputeReasonItems and
 * addCommonDispute.
 */
public class ComplaintPresenter implements ComplaintSubmitter {

    private final String tag;
    private final LoadingController loadingController;
    private final ComplaintView2 view;

    public ComplaintPresenter(String tag, LoadingController loadingController, ComplaintView2 view) {
        this.tag = tag;
        this.loadingController = loadingController;
        this.view = view;
    }

    @Override
    public void loadLabels(String type) {
        // The type is the only parameter sent when fetching labels.
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        ApiManager.getInstance().getOrderApi().getDisputeReasonItems(params)
                .subscribe(new ResponseCallback<BaseResponse<ComplaintsLableInfoRoot>>() {
                    @Override
                    public void onSuccess(BaseResponse<ComplaintsLableInfoRoot> response) {
                        // A reply without data is shown as a page message, using the reply's own
                        // message text.
                        if (response.data != null) {
                            view.showLabels(response.data);
                        } else {
                            view.setDialogMessageForPage(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int code, BaseResponse<ComplaintsLableInfoRoot> response) {
                        view.setDialogMessageForPage(response == null ? "" : response.getMsg());
                    }

                    @Override
                    public void onError(Throwable t) {
                        view.setDialogMessageForPage(t.getMessage());
                    }
                });
    }

    @Override
    public void submitComplaint(String taskTag, String operatorId, String score, String content, String commentKey,
                                String orderId, String siteId, String disputeId, String relationReasons) {
        // Each value goes under the server's field name; a null argument is stored as a null
        // value, which HashMap allows.
        Map<String, String> params = new HashMap<>();
        params.put("operator_id", operatorId);
        params.put("score", score);
        params.put("content", content);
        params.put("comment_key", commentKey);
        params.put("order_id", orderId);
        params.put("site_id", siteId);
        params.put("dispute_id", disputeId);
        params.put("relation_reasons", relationReasons);
        // The dialog is shown before the request starts and is dismissed first in each callback,
        // before the view is told the outcome.
        loadingController.showLoadingDialog("提交中...");
        ApiManager.getInstance().getOrderApi().addCommonDispute(params)
                .subscribe(new ResponseCallback<BaseResponse<ComplaintsSubmitResult>>() {
                    @Override
                    public void onSuccess(BaseResponse<ComplaintsSubmitResult> response) {
                        loadingController.dismissDialog();
                        // response.data is passed on unchecked, so showSubmitResult can receive
                        // null.
                        view.showSubmitResult(response.data);
                    }

                    @Override
                    public void onFailure(int code, BaseResponse<ComplaintsSubmitResult> response) {
                        loadingController.dismissDialog();
                        view.showError(response == null ? "" : response.getMsg());
                    }

                    @Override
                    public void onError(Throwable t) {
                        loadingController.dismissDialog();
                        view.showError(t.getMessage());
                    }
                });
    }
}
