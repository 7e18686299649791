/*
 * Coordinates a project-acceptance screen. It loads the check details and materials for the node
 * and order read from the view, checks whether a dispute already exists, and submits a new
 * dispute. Each request is fired on its own through ApiManager and reports back only through the
 * ProjectCheckView given to the constructor. Detail and material loads show nothing when the data
 * is missing, and on failure they pass notice and msg to StringUtils3.firstNonEmpty.
 * loadDisputeStatus uses an ApiObserver instead of ResponseCallback and calls view.onFinish after
 * every success branch and on failure.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.cylerio.api.bean.base.BaseListResponse;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.base.IBaseResponse;
import com.cylerio.api.bean.foreman.ComplaintsResultBean;
import com.cylerio.api.bean.order.EvaluationSuccessResult;
import com.cylerio.api.bean.order.ProjectCheck;
import com.cylerio.api.bean.order.ProjectCheckMaterial;
import com.cylerio.zxsq.rebuild.check.ProjectCheckActivity;
import com.cylerio.zxsq.utils.ErrorUtils;

import java.util.HashMap;
import java.util.Map;

public class ProjectCheckPresenter {

    private ProjectCheckContract.ProjectCheckView view;

    /**
     * Each method calls this view, so it must be non-null.
     */
    public ProjectCheckPresenter(@NonNull ProjectCheckContract.ProjectCheckView view) {
        this.view = view;
    }

    public void loadProjectCheck() {
        // The node id comes from getProjectId and the order id from getProjectName.
        final String constructionNodeId = view.getProjectId();
        final String orderId = view.getProjectName();
        // The order id goes first and the node id second.
        ApiManager.getInstance().getProjectCheck(orderId, constructionNodeId).subscribe(new ResponseCallback<IBaseResponse>() {
            @Override
            public void onFailure(int code, IBaseResponse response) {
                handleFailure(code, (BaseResponse) response);
            }

            @Override
            public void onSuccess(IBaseResponse response) {
                handleSuccess((BaseResponse) response);
            }

            public void handleSuccess(BaseResponse<ProjectCheck> response) {
                // When the data body is null, the screen is left unchanged and no message is
                // shown.
                if (response.getData() != null) {
                    view.showProjectCheck(response.getData());
                }
            }

            public void handleFailure(int code, BaseResponse<ProjectCheck> response) {
                view.setDialogMessageForPage(StringUtils3.firstNonEmpty(response.getNotice(), response.getMsg()));
            }

            @Override
            public void onError(Throwable throwable) {
                view.setDialogMessageForPage(throwable.getMessage());
            }
        });
    }

    public void loadProjectCheckMaterials() {
        final String constructionNodeId = view.getProjectId();
        // The ids are read again from the view on each call, in the same way as loadProjectCheck.
        final String orderId = view.getProjectName();
        ApiManager.getInstance().getProjectCheckMaterials(orderId, constructionNodeId).subscribe(new ResponseCallback<IBaseResponse>() {
            @Override
            public void onFailure(int code, IBaseResponse response) {
                handleFailure(code, (BaseListResponse) response);
            }

            @Override
            public void onSuccess(IBaseResponse response) {
                handleSuccess((BaseListResponse) response);
            }

            public void handleSuccess(BaseListResponse<ProjectCheckMaterial> response) {
                // Both the data wrapper and its list must be non-null. An empty list is still
                // passed to showMaterials.
                if (response.getData() != null && response.getData().list != null) {
                    view.showMaterials(response.getData().list);
                }
            }

            public void handleFailure(int code, BaseListResponse<ProjectCheckMaterial> response) {
                // Material failures use showError rather than the page dialog that the detail load
                // uses.
                view.showError(StringUtils3.firstNonEmpty(response.getNotice(), response.getMsg()));
            }

            @Override
            public void onError(Throwable throwable) {
                view.showError(throwable.getMessage());
            }
        });
    }

    public void loadDisputeStatus(final String orderId, final String disputeNodeId) {
        // The keys order_id and dispute_node_id are the parameter names sent to
        // getComplaintResult.
        Map<String, String> param = new HashMap<>();
        param.put("order_id", orderId);
        param.put("dispute_node_id", disputeNodeId);
        ApiManager.getInstance().getOrderApi().getComplaintResult(param).subscribe(new ApiCallSupport.ApiObserver<BaseResponse<ComplaintsResultBean>>() {
            @Override
            public void onSuccess(BaseResponse<ComplaintsResultBean> response) {
                // Any status other than STATUS_SUCCESS is reported through ErrorUtils, tagged with
                // the activity's simple name, and neither dialog opens.
                if (response.status == ResponseCallback.STATUS_SUCCESS) {
                    // A non-empty dispute_id means a complaint already exists, so its question and
                    // reason are shown. Otherwise the dialog to file one opens. response.data is
                    // checked for null first.
                    if (response.data != null && !StringUtils3.isEmpty(response.data.dispute_id)) {
                        view.showConfirm(response.data.question, response.data.reason);
                    } else {
                        view.showDialog(orderId, disputeNodeId);
                    }
                } else {
                    ErrorUtils.getInstance().reportFailure(ProjectCheckActivity.class.getSimpleName(), "验收投诉", response);
                }
                // Runs after every success branch, so onFinish is reached whether or not the
                // status was a success.
                view.onFinish();
            }

            @Override
            public void onFailure(Throwable e) {
                // Transport failures skip the ErrorUtils report and only call onFinish.
                view.onFinish();
            }
        });
    }

    public void submitDispute(final String orderId, String nodeId, String cause) {
        // The dispute is sent to submitEvaluation under the keys order_id, node_id and cause.
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("node_id", nodeId);
        params.put("cause", cause);

        ApiManager.getInstance().getOrderApi().submitEvaluation(params).subscribe(new ResponseCallback<IBaseResponse>() {
            @Override
            public void onFailure(int code, IBaseResponse response) {
                handleFailure(code, (BaseResponse) response);
            }

            @Override
            public void onSuccess(IBaseResponse response) {
                handleSuccess((BaseResponse) response);
            }

            public void handleSuccess(BaseResponse<EvaluationSuccessResult> response) {
                // The data field is passed to showEvaluation without a null check.
                view.showEvaluation(response.data);
            }

            public void handleFailure(int code, BaseResponse response) {
                // Only the msg is shown here, not the notice.
                view.showTip(response.getMsg());
            }

            @Override
            public void onError(Throwable throwable) {
                view.showTip(throwable.getMessage());
            }
        });
    }
}
