/*
 * Connects a settlement list screen to the API: it loads the settlement items for an order and
 * submits cancel or confirm actions. Results go to a SettlementListView, while a LoadingController
 * shows progress, empty and error states. Each method starts one asynchronous request and handles
 * its three outcomes in the callbacks: success, server error and transport failure. Both
 * collaborators are passed in and kept for the presenter's life.
 */
package unnamed;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.order.SettlementList;
import com.cylerio.api.bean.order.SettlementListItem;

import java.util.ArrayList;
import java.util.List;

public class SettlementPresenter {

    private SettlementListContract.SettlementListView settlementView;
    private LoadingController loadingView;

    public SettlementPresenter(SettlementListContract.SettlementListView settlementView, LoadingController loadingView) {
        this.settlementView = settlementView;
        this.loadingView = loadingView;
    }

    /**
     * Shows the loading view, then on success hides it and passes the response to showSettlements
     * before reporting the whole data object. When the data is missing, the empty message and
     * onLoadFailed with code 0 are used instead. Server errors report the server code with the
     * server notice, or the default text when the notice is empty.
     */
    public void loadSettlements(final String orderId) {
        loadingView.showLoadingView(true);
        ApiManager.getInstance().getSettlementList(orderId).execute(new ResponseCallback<BaseResponse<SettlementList>>() {
            @Override
            public void onSuccess(BaseResponse<SettlementList> response) {
                loadingView.hideLoading(true);
                showSettlements(response);
                // Data that is present but holds an empty list still reaches onSettlementLoaded,
                // after showSettlements has already shown the empty message.
                if(response != null && response.getData() != null) {
                    settlementView.onSettlementLoaded(response.getData());
                } else {
                    loadingView.showEmptyMessage(true, "暂时没有结算项！");
                    settlementView.onLoadFailed(0, "暂时没有结算项！");
                }
            }

            @Override
            public void onError(int type, BaseResponse<SettlementList> errSource) {
                if (errSource != null) {
                    loadingView.showEmptyMessage(true, StringUtils3.isEmpty(errSource.getNotice()) ? "暂时没有结算项！" : errSource.getNotice());
                    settlementView.onLoadFailed(errSource.code, StringUtils3.isEmpty(errSource.getNotice()) ? "暂时没有结算项！" : errSource.getNotice());
                } else {
                    loadingView.showEmptyMessage(true, "暂时没有结算项！");
                    settlementView.onLoadFailed(0, "暂时没有结算项！");
                }
            }

            @Override
            public void onFailure(Throwable errSource) {
                // A transport failure offers a retry that calls loadSettlements again with the
                // same orderId.
                loadingView.showErrorWithRetry(true, errSource.getMessage(), new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        loadSettlements(orderId);
                    }
                });
            }
        });
    }

    /**
     * Shows a blocking dialog while the request runs and dismisses it in every outcome. Success
     * reports through setDialogMessageForPage. Errors go to onSubmitFailed with the server code
     * and notice, or with code 0 and a default text.
     */
    public void cancelList(String settlementId) {
        loadingView.showLoadingDialog("提交中...");
        ApiManager.getInstance().submitSettlement(settlementId).execute(new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                loadingView.dismissDialog();
                settlementView.setDialogMessageForPage("已取消清单确认！");
            }

            @Override
            public void onError(int type, BaseResponse errSource) {
                loadingView.dismissDialog();
                if (errSource != null) {
                    settlementView.onSubmitFailed(errSource.code, StringUtils3.isEmpty(errSource.getNotice()) ? "取消失败，请重试！" : errSource.getNotice());
                } else {
                    settlementView.onSubmitFailed(0, "取消失败，请重试！");
                }
            }

            @Override
            public void onFailure(Throwable errSource) {
                loadingView.dismissDialog();
                settlementView.onSubmitFailed(0, errSource.getMessage());
            }
        });
    }

    /**
     * Success goes to onSubmitted, while server errors and transport failures both go to
     * onSubmitFailed.
     */
    public void confirmList(String scheduleId) {
        loadingView.showLoadingDialog("提交中...");
        ApiManager.getInstance().confirmSchedule(scheduleId).execute(new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                loadingView.dismissDialog();
                settlementView.onSubmitted("已确认售后清单！");
            }

            @Override
            public void onError(int type, BaseResponse errSource) {
                loadingView.dismissDialog();
                if (errSource != null) {
                    // An empty notice falls back to the default retry text, so the view still gets
                    // a message.
                    settlementView.onSubmitFailed(errSource.code,
                            StringUtils3.isEmpty(errSource.getNotice()) ? "确认失败，请重试！" : errSource.getNotice());
                } else {
                    settlementView.onSubmitFailed(0, "确认失败，请重试！");
                }
            }

            @Override
            public void onFailure(Throwable errSource) {
                loadingView.dismissDialog();
                settlementView.onSubmitFailed(0, errSource.getMessage());
            }
        });
    }


    /**
     * Copies the list into a new ArrayList so the view gets its own list. A null response, null
     * data or null list counts as empty, which shows the empty message instead of calling
     * onItemsLoaded.
     */
    protected void showSettlements(BaseResponse<SettlementList> response) {
        List<SettlementListItem> settlements = new ArrayList<>();
        if ((null != response) && (null != response.getData()) && (null != response.getData().getList())) {
            settlements.clear();
            settlements.addAll(response.getData().getList());
        }
        if(settlements.size() > 0) {
            settlementView.onItemsLoaded(settlements);
        } else {
            loadingView.showEmptyMessage(true, "暂时没有结算项！");
        }
    }
}
