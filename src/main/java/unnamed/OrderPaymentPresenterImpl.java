/*
 * Loads the payment record list for a type and drives a LoadingController and a
 * PaymentListCallback from the result. bindLoadingLayout gives the controller its layout.
 * showResult then shows loading, requests the list and sends each outcome on. A non-empty list
 * goes to onPayments, and an empty one becomes a type-specific empty tip plus onState. A failure
 * or error becomes a retryable message plus onMessage. A retry calls showResult again with the
 * same refresh flag and type.
 */
package unnamed;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.base.BaseListResponse;
import com.cylerio.api.bean.order.OrderPaymentListBean;
import com.cylerio.zxsq.widget.DataLoadingLayout;

public class OrderPaymentPresenterImpl implements DataView {
    private String paymentType;
    private PaymentListCallback listView;
    private LoadingController loadingController;

    public OrderPaymentPresenterImpl(String paymentType, LoadingController loadingController, PaymentListCallback listView) {
        this.paymentType = paymentType;
        this.loadingController = loadingController;
        this.listView = listView;
    }

    /**
     * The controller reads its layout field each time it draws a state, so binding later affects
     * only later states.
     */
    @Override
    public void bindLoadingLayout(DataLoadingLayout layout) {
        if (loadingController != null) {
            loadingController.setLayout(layout);
        }
    }

    @Override
    public void showResult(final boolean refresh, final String type) {
        // The layout's loading state appears only when refresh is true, hasData() is true and a
        // layout is bound.
        loadingController.showLoadingView(refresh);
        ApiManager.getInstance().getOrderPaymentList(type)
                .enqueue(new ResponseCallback<BaseListResponse<OrderPaymentListBean>>() {
                    @Override
                    public void onSuccess(BaseListResponse<OrderPaymentListBean> response) {
                        // The layout is hidden first, so the empty branch's showError draws on a
                        // cleared layout.
                        loadingController.hideLoading(refresh);
                        if (response != null && response.getData() != null
                                && response.getData().list != null && response.getData().list.size() > 0) {
                            listView.onPayments(refresh, response.getData().list);
                        } else {
                            // type must be numeric text here, or Integer.parseInt throws. Example:
                            // a type equal to PaymentListAdapter.refundMode produces the refund
                            // tip.
                            loadingController.showError(refresh, getEmptyTip(Integer.parseInt(type)));
                            listView.onState(refresh);
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, BaseListResponse<OrderPaymentListBean> response) {
                        // The retry listener takes effect only on a refresh with hasData true and
                        // a bound layout; otherwise the message is shown as a toast.
                        loadingController.showErrorWithRetry(refresh, response.getMsg(), new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                showResult(refresh, type);
                            }
                        });
                        // The callback also receives the raw message, whichever route the
                        // controller took.
                        listView.onMessage(refresh, response.getMsg());
                    }

                    @Override
                    public void onError(Throwable error) {
                        loadingController.showErrorWithRetry(refresh, error.getMessage(), new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                showResult(refresh, type);
                            }
                        });
                        listView.onMessage(refresh, error.getMessage());
                    }
                });
    }

    /**
     * Compares the numeric type with the PaymentListAdapter mode constants in turn and returns
     * that mode's empty-list tip. Any other value gets the general funds tip.
     */
    private String getEmptyTip(int type) {
        String tip = "";
        if (type == PaymentListAdapter.payMode) {
            tip = "没有支付记录";
        } else if (type == PaymentListAdapter.rebateMode) {
            tip = "没有返现记录";
        } else if (type == PaymentListAdapter.refundMode) {
            tip = "没有退款记录";
        } else if (type == PaymentListAdapter.withdrawMode) {
            tip = "没有提现记录";
        } else {
            tip = "没有资金记录";
        }
        return tip;
    }
}
