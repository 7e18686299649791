/*
 * Serves add-and-cut finance requests for orders: loading fee changes, changing an approval
 * status, checking a stage's finance record, and loading the add-and-cut state and item list.
 * Results reach whichever AddAndCutView and DataLoadingLayout were last passed to bind on the
 * single shared instance. bind must be called before any request, because both objects are used in
 * the callbacks without checks. Approve, reject and refuse differ only in the status string they
 * send through changeStatus. The two list loaders drive the loading layout themselves and install
 * a reload listener after a transport error.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.base.BaseListResponse;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.base.IBaseResponse;
import com.cylerio.api.bean.order.AddAndCutBean;
import com.cylerio.api.bean.order.AddAndCutStateBean;
import com.cylerio.api.bean.order.feemodify.FeeModifyAll;
import com.cylerio.api.bean.order.feemodify.OrderPay;
import com.cylerio.zxsq.widget.DataLoadingLayout;

import java.util.HashMap;
import java.util.Map;

public class OrderPresenter {
    private AddAndCutView view;
    /**
     * The instance is created eagerly at class load, so getInstance always returns this one object
     * along with the view it last had bound.
     */
    private static OrderPresenter instance = new OrderPresenter();
    private DataLoadingLayout loadingLayout;

    /**
     * Each call replaces the previous bindings, so replies to requests started before a rebind go
     * to the newly bound view and layout.
     */
    public void bind(AddAndCutView view, DataLoadingLayout loadingLayout) {
        this.view = view;
        this.loadingLayout = loadingLayout;
    }

    public static synchronized OrderPresenter getInstance() {
        return instance == null ? new OrderPresenter() : instance;
    }

    //关联加减单数据
    public void loadFeeModify(Context context, final String orderId) {
        Map<String, String> map = new HashMap<>();
        map.put("order_id", orderId);
        ApiManager.getInstance().getOrderApi()
                .getFeeModifyAll(map)
                .execute(new ApiCallback<BaseResponse<FeeModifyAll>>() {
                    @Override
                    public void onSuccess(BaseResponse<FeeModifyAll> response) {
                        // data is passed to the view without a null check.
                        view.showFeeModify(response.data);
                    }

                    @Override
                    public void onFailure(int status, BaseResponse<FeeModifyAll> response) {
                        view.showError(response.getMsg());
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showError(e.getMessage());
                    }
                });
    }

    //审批通过
    public void approve(String orderId, String stageId, String stageName) {
        // Status "1" is sent for approve, "-1" for reject and "-2" for refuse, and the stage name
        // comes back to the view on success.
        changeStatus(orderId, stageId, "1", stageName);
    }

    //驳回
    public void reject(String orderId, String stageId) {
        // reject passes the fixed string "4" where the other two pass a stage name, so the view
        // receives "4" on success.
        changeStatus(orderId, stageId, "-1", "4");
    }


    //审批拒绝
    public void refuse(String orderId, String stageId, String stageName) {
        changeStatus(orderId, stageId, "-2", stageName);
    }


    //更改财务单审批状态
    private void changeStatus(String orderFinanceId, String finaceNodesId, String status, final String stageName) {
        Map<String, String> map = new HashMap();
        // Callers pass orderId first and stageId second, so id carries the order id and order_id
        // carries the stage id.
        map.put("id", orderFinanceId);
        map.put("order_id", finaceNodesId);
        map.put("status", status);
        ApiManager.getInstance().getOrderApi().changeFinanceStatus(map)
                .execute(new ApiCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // Any success, whatever its payload, reports stageName through
                        // showCutError; failures and errors only show a toast.
                        view.showCutError(stageName);
                    }

                    @Override
                    public void onFailure(int status, BaseResponse response) {
                        view.showToast(response.getMsg());
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showToast(e.getMessage());
                    }
                });
    }

    //进行查单操作
    public void checkFinance(String orderId, String stageId, final String stageName) {
        // The view's empty state is set before the request, and the reply then decides which view
        // method follows.
        view.showEmpty();
        Map<String, String> map = new HashMap<>();
        map.put("order_id", orderId);
        map.put("stage_id", stageId);
        ApiManager.getInstance();
        ApiManager.getInstance()
                .getOrderApi()
                .getOrderPay(map)
                .execute(new ApiCallback<BaseResponse<OrderPay>>() {
                    @Override
                    public void onSuccess(BaseResponse<OrderPay> response) {
                        // Null data shows the server message and stops, so no finance id is read.
                        if (response.data == null) {
                            view.showNotice(response.getMsg());
                            return;
                        }
                        // The id picks the outcome. For example, 57 calls onAddSucceeded(57,
                        // stageName), 0 only hides loading, -1 calls onCutSucceeded(-1,
                        // stageName), and any other negative id does nothing.
                        long financeId = response.data.getOrder_finance_id();
                        if (financeId > 0) {
                            view.onAddSucceeded(financeId, stageName);
                        }
                        if (financeId == 0) {
                            view.hideLoading();
                        }
                        if (financeId == -1) {
                            view.onCutSucceeded(financeId, stageName);
                        }
                    }

                    @Override
                    public void onFailure(int status, BaseResponse<OrderPay> response) {
                        view.showNotice(response.getMsg());
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showNotice(e.getMessage());
                    }
                });
    }

    //查看我的加减单
    public void loadAddAndCutState(final String orderId, final String nodeId) {
        // The layout shows loading first. A non-empty list goes to showState, and an empty or
        // failed reply shows the no-records message in the layout.
        loadingLayout.showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("order_id", orderId);
        map.put("node_id", nodeId);
        ApiManager.getInstance().getOrderApi()
                .getAddAndCutState(map)
                .execute(new ApiCallback<BaseResponse<AddAndCutStateBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<AddAndCutStateBean> response) {
                        if (response != null && response.getData() != null && response.getData().getList() != null && response.getData().getList().size() > 0) {
                            view.showState(response.getData());
                        } else {
                            view.showMessage("暂无加减单");
                            loadingLayout.showErrorMessage("暂无加减单");
                        }
                    }

                    @Override
                    public void onFailure(int status, BaseResponse<AddAndCutStateBean> response) {
                        // The view gets the server message when one is present, with the
                        // no-records text as the default; the layout always shows the default.
                        view.showMessage(StringUtils3.defaultIfEmpty(response.getMsg(), "暂无加减单"));
                        loadingLayout.showErrorMessage("暂无加减单");
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingLayout.showErrorMessage(e.getMessage());
                        // Only transport errors install a reload listener, which repeats the call
                        // with the same order and node ids.
                        loadingLayout.setOnReloadClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                loadAddAndCutState(orderId, nodeId);
                            }
                        });
                    }
                });

    }


    //加减单的单元格
    public void loadAddAndCutList(final String orderId, final String type) {
        // This follows the same flow as loadAddAndCutState, except that the layout is hidden
        // before a non-empty list is shown and type is handed back with the list.
        loadingLayout.showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("order_id", orderId);
        map.put("type", type);
        ApiManager.getInstance().getOrderApi()
                .getAddAndCutList(map)
                .execute(new ApiCallback<BaseListResponse<AddAndCutBean>>() {
                    @Override
                    public void onSuccess(BaseListResponse<AddAndCutBean> response) {
                        if (response != null && response.getData() != null && response.getData().list != null && response.getData().list.size() > 0) {
                            loadingLayout.hide();
                            view.showAddAndCutList(response.getData().list, type);
                        } else {
                            // Empty data and failures show the same no-items message, and the
                            // server message is not used.
                            loadingLayout.showErrorMessage("暂无相关项目数据");
                        }
                    }

                    @Override
                    public void onFailure(int status, BaseListResponse<AddAndCutBean> response) {
                        loadingLayout.showErrorMessage("暂无相关项目数据");
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingLayout.showErrorMessage(e.getMessage());
                        // The reload listener reruns this load with the captured order id and
                        // type.
                        loadingLayout.setOnReloadClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                loadAddAndCutList(orderId, type);
                            }
                        });
                    }
                });

    }


}
