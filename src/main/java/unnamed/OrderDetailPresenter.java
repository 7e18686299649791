/*
 * Drives an order-detail screen. It loads the order, keeps the last usable detail, and uses that
 * detail for complaint and delete requests. Only loadOrderDetail sets the stored detail, and
 * submitComplaint, deleteOrder and getDisputeNodeId read it, so they need a successful load first.
 * Requests go through ApiManager; dialogs and loading states go to the loading controller, while
 * content, errors and closing go to the detail view. Empty ids and non-success statuses are
 * reported to MonitorReporter with the page name.
 */
package unnamed;

import android.view.View;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.foreman.ComplaintsResultBean;
import com.cylerio.api.bean.order.NewOrderDetailBean;
import com.cylerio.hz.R;
import com.cylerio.zxsq.ZxsqApplication;
import com.cylerio.zxsq.http.bean.Monitor;

import java.util.HashMap;
import java.util.Map;

public class OrderDetailPresenter implements OrderDetailContract.Presenter {

    /**
     * Page name put on every Monitor this presenter reports.
     */
    private String page;
    /**
     * Set only when a loaded detail has a non-empty order id; a later empty or failed load leaves
     * the earlier value in place.
     */
    private NewOrderDetailBean orderDetail;
    private LoadingController loadingView;
    private OrderDetailView detailView;

    public OrderDetailPresenter(String page,LoadingController loadingView,
                                OrderDetailView detailView) {
        this.page = page;
        this.loadingView = loadingView;
        this.detailView = detailView;
    }


    @Override
    public void loadOrderDetail(final String orderId) {
        // An empty id sends no request: the view shows its empty state and a fetch error is
        // reported instead.
        if (!StringUtils3.isEmpty(orderId)) {
            loadingView.showLoadingView(true);
            ApiManager.getInstance().getNewOrderDetail(orderId, "0").subscribe(
                    new ResponseCallback<BaseResponse<NewOrderDetailBean>>() {
                        @Override
                        public void onSuccess(BaseResponse<NewOrderDetailBean> bean) {
                            loadingView.onLoadingChanged(true);
                            loadingView.hideLoading(true);
                            // The data counts as usable only when the response, its data and the
                            // order id are all present; otherwise the empty state is shown.
                            if (bean != null && bean.data != null && !StringUtils3.isEmpty(bean.data.getOrder_id())) {
                                detailView.showOrderDetail(bean.data);
                                orderDetail = bean.data;
                            } else {
                                detailView.showEmpty();
                            }
                        }

                        @Override
                        public void onFailure(int code, BaseResponse<NewOrderDetailBean> response) {
                            // A server failure hides loading and shows the empty state with no
                            // retry; only a transport error in onError offers a retry.
                            loadingView.hideLoading(true);
                            detailView.showEmpty();
                        }

                        @Override
                        public void onError(Throwable e) {
                            loadingView.showErrorWithRetry(true, e.getMessage(),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // A retry calls loadOrderDetail with the same id,
                                            // which shows the loading view again before the new
                                            // request.
                                            loadOrderDetail(orderId);
                                        }
                                    });
                        }
                    });
        } else {
            detailView.showEmpty();
            reportFetchError("订单详情", "订单id为空");
        }
    }

    @Override
    public void submitComplaint() {
        // The waiting text comes from a string resource read through the application instance.
        loadingView.showLoadingDialog(ZxsqApplication.getInstance().getApplication().getString(R.string.txt_on_waiting));

        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderDetail.getOrder_id());
        // The dispute node id is derived from the stored detail's status and node id when the
        // request is built; getDisputeNodeId explains the mapping.
        params.put("dispute_node_id", getDisputeNodeId());

        ApiManager.getInstance().getOrderApi().getComplaintsResult(params).subscribe(new ApiCallSupport.ApiObserver<BaseResponse<ComplaintsResultBean>>() {
            @Override
            public void onSuccess(BaseResponse<ComplaintsResultBean> response) {
                loadingView.dismissDialog();

                if (response.status == ResponseCallback.STATUS_SUCCESS) {
                    // A missing response.data counts as no dispute. A present dispute_id means the
                    // complaint already exists, and the view shows the reason for failure.
                    if (response.data != null && !StringUtils3.isEmpty(response.data.dispute_id)) {

                        detailView.showFailure(response.data.question, response.data.reason);
                    } else {
                        // When there is no existing dispute, the view gets the order id and a
                        // dispute node id computed again from the same stored detail, so it
                        // matches the value sent unless orderDetail changed meanwhile.
                        detailView.showResult(orderDetail.getOrder_id(),getDisputeNodeId());
                    }
                } else {
                    // The error message is shown by the view.
                    detailView.showError(response.getMsg());
                    // Reports the response code and message under the complaint label to
                    // MonitorReporter.
                    reportResponseError("投诉", response);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // A transport failure only dismisses the dialog; nothing is shown to the user or
                // reported.
                loadingView.dismissDialog();
            }
        });

    }

    @Override
    public void deleteOrder() {
        loadingView.showLoadingDialog("订单删除中...");
        // The stored order id is sent through cancelOrder, and the view is closed only if the
        // reply status is a success.
        ApiManager.getInstance().cancelOrder(orderDetail.getOrder_id()).subscribe(new ApiCallSupport.ApiObserver<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                loadingView.dismissDialog();
                if (baseResponse.status == ResponseCallback.STATUS_SUCCESS) {
                    detailView.finishView();
                } else {
                    // Any other status shows the server message and reports it under the delete
                    // label.
                    detailView.showError(baseResponse.getMsg());
                    reportResponseError("删除订单", baseResponse);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // As with complaints, a transport failure only closes the dialog.
                loadingView.dismissDialog();
            }
        });
    }

    @Override
    public void saveNote(String orderId, String note) {
        ApiManager.getInstance().sendAlertNum(orderId, note).subscribe(new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {

            }

            @Override
            public void onFailure(int code, BaseResponse response) {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * The status is parsed as an int with fallback 0, and a value of 33 or less gives "1". Above
     * 33, the node id maps 1→8, 2→14, 3→20, 4→26, 5→32 and 50→38. Any other non-empty node id
     * gives "0", and an empty node id gives "1". Example: status "40" with node "3" returns "20";
     * status "12" returns "1" whatever the node.
     */
    public String getDisputeNodeId() {
        String refundNodeId = "0";
        if (NumberParser.parseInt(orderDetail.getStatus(), 0) <= 33) {
            refundNodeId = "1";
        } else {
            if (!StringUtils3.isEmpty(orderDetail.getNode_id())) {
                switch (orderDetail.getNode_id()) {
                    case "1":
                        refundNodeId = "8";
                        break;
                    case "2":
                        refundNodeId = "14";
                        break;
                    case "3":
                        refundNodeId = "20";
                        break;
                    case "4":
                        refundNodeId = "26";
                        break;
                    case "5":
                        refundNodeId = "32";
                        break;
                    case "50":
                        refundNodeId = "38";
                        break;
                    default:
                        refundNodeId = "0";
                        break;
                }
            } else {
                refundNodeId = "1";
            }
        }
        return refundNodeId;
    }

    /**
     * Builds a Monitor for the page whose description joins the label, a fixed fetch-failure text
     * and desc. In this class it is called only for an empty order id.
     */
    private void reportFetchError(String error,String desc){
        final Monitor monitor = new Monitor.Builder()
                .page(page)
                .desc(error + "信息拉取失败，网络异常：" + desc)
                .build();
        MonitorReporter.getInstance()
                .report(monitor);
    }

    /**
     * Builds a Monitor whose description holds the label, the response code and the response
     * message. It is used for non-success statuses in submitComplaint and deleteOrder.
     */
    private void reportResponseError(String error, BaseResponse response){
        final Monitor monitor = new Monitor.Builder()
                .page(page)
                .desc(error + "信息拉取失败，Code = " + response.code + ",Error = " + (response != null ? response.getMsg() : "未知错误"))
                .build();
        MonitorReporter.getInstance()
                .report(monitor);
    }
}
