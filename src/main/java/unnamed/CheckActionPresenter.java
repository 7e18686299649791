/*
 * Carries out the label actions against the order API, showing a blocking dialog while each
 * request runs and reporting the outcome to a CheckInfoView. Each method builds a parameter map,
 * shows the dialog and subscribes a callback. Every callback dismisses the dialog before it calls
 * the view, so the dialog does not stay open after a reply or a failure. The submissions pass
 * their isLoading flag back to the view, while check-info results always report false.
 */
package unnamed;

import android.support.v4.util.ArrayMap;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.order.CheckInfo;
import com.cylerio.api.bean.order.EvaluationSuccessResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 实现所需标签相关操作.
 * <p/>
 */
public class CheckActionPresenter implements CheckActionListener {

    private LoadingController loadingView;
    private CheckInfoView resultView;
    private String orderId;

    public CheckActionPresenter(String orderId, LoadingController loadingView, CheckInfoView resultView) {
        this.orderId = orderId;
        this.loadingView = loadingView;
        this.resultView = resultView;
    }


    @Override
    public void submitReason(final boolean isLoading, String orderId, String nodeId, String cause, String reasonId) {
        Map<String, String> param = new HashMap<>();
        param.put("order_id", orderId);
        param.put("node_id", nodeId);
        param.put("cause", cause);
        // reason_id is sent only when it is non-empty, so a submission without a chosen reason
        // carries just order_id, node_id and cause.
        if (!StringUtils3.isEmpty(reasonId)) {
            param.put("reason_id", reasonId);
        }
        loadingView.showLoadingDialog("请稍后...");

        ApiManager.getInstance().getOrderApi().submitReason(param).subscribe(new ResponseCallback<BaseResponse>() {
            @Override
            public void onError(int code, BaseResponse response) {
                loadingView.dismissDialog();
                resultView.showSubmitError(isLoading, response.getMsg());
            }

            @Override
            public void onSuccess(BaseResponse response) {
                loadingView.dismissDialog();
                // A successful submission is reported through showEmpty with the caller's flag;
                // the response body is not read.
                resultView.showEmpty(isLoading);
            }

            @Override
            public void onFailure(Throwable throwable) {
                loadingView.dismissDialog();
                resultView.showSubmitError(isLoading, throwable.getMessage());
            }
        });
    }

    @Override
    public void submitEvaluation(final boolean isLoading, String orderId, String nodeId, String cause) {
        // Same flow as submitReason without the optional reason: errors go to showLoadError, and
        // success goes to showLoading without reading the EvaluationSuccessResult payload.
        loadingView.showLoadingDialog("请稍后...");
        Map<String, String> map = new HashMap<>();
        map.put("order_id", orderId);
        map.put("node_id", nodeId);
        map.put("cause", cause);

        ApiManager.getInstance().getOrderApi().submitEvaluation(map).subscribe(new ResponseCallback<BaseResponse<EvaluationSuccessResult>>() {
            @Override
            public void onError(int code, BaseResponse response) {
                loadingView.dismissDialog();

                resultView.showLoadError(isLoading, response.getMsg());
            }

            @Override
            public void onSuccess(BaseResponse<EvaluationSuccessResult> response) {
                loadingView.dismissDialog();
                resultView.showLoading(isLoading);
            }

            @Override
            public void onFailure(Throwable throwable) {
                // A transport failure dismisses the dialog and reports the error to the view.
                loadingView.dismissDialog();
                resultView.showLoadError(isLoading, throwable.getMessage());
            }
        });
    }

    @Override
    public void loadCheckInfo(final boolean isLoading, String nodeId) {
        loadingView.showLoadingDialog("请稍后...");
        // An ArrayMap holds the single node_id entry; because it implements Map, the API call
        // takes it the same way as the HashMaps used elsewhere.
        Map<String, String> param = new ArrayMap<>();
        param.put("node_id", nodeId);

        ApiManager.getInstance().getOrderApi().getCheckInfo(param).subscribe(new ResponseCallback<BaseResponse<CheckInfo>>() {
            @Override
            public void onError(int code, BaseResponse<CheckInfo> response) {
                loadingView.dismissDialog();
                // The server message is passed through defaultIfEmpty with the fixed failure text
                // as the fallback, and the view is told false regardless of the caller's flag.
                resultView.showDetailError(false, StringUtils3.defaultIfEmpty(response.getMsg(), "标签获取失败"));
            }

            @Override
            public void onSuccess(BaseResponse<CheckInfo> response) {
                loadingView.dismissDialog();

                // The checks short-circuit left to right, so each getter is called only after the
                // value before it is non-null. A reply with no data, no list, or an empty list
                // goes to showDetailError, and only a non-empty list reaches showCheckInfo.
                if (null == response || null == response.getData() || null == response.getData().getList() || response.getData().getList().size() <= 0) {

                    resultView.showDetailError(false, StringUtils3.defaultIfEmpty(response.getMsg(), "标签获取失败"));
                } else {

                    resultView.showCheckInfo(false, response.getData());
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                loadingView.dismissDialog();
                resultView.showDetailError(false, throwable.getMessage());
            }
        });
    }
}
