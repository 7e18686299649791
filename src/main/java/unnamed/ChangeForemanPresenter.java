/*
 * Loads the details of a proposed new foreman and lets the user confirm or cancel that foreman,
 * reporting results to a ChangeForemanView and a LoadingController. loadForemanDetail uses the
 * controller's page states: a loading view, an empty message on server failure, and an error with
 * retry on network error. confirmForeman and cancelForeman instead use a loading dialog, which
 * each of their callbacks dismisses first. Each call is independent, and the foreman id is the
 * only input.
 */
package unnamed;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.order.ChangeForemanDetail;

/**
 * 换新工长
 */
public class ChangeForemanPresenter {
    private ChangeForemanContract.ChangeForemanView view;
    private LoadingController progress;

    public ChangeForemanPresenter(ChangeForemanContract.ChangeForemanView view,
                                 LoadingController progress) {
        this.view = view;
        this.progress = progress;
    }

    /**
     * 获取新工长详情
     *
     * @param foremanId 新工长id
     */
    public void loadForemanDetail(final String foremanId) {
        progress.showLoadingView(true);
        ApiManager.getInstance().getChangeForemanDetail(foremanId)
                .enqueue(new ResponseCallback<BaseResponse<ChangeForemanDetail>>() {
                    @Override
                    public void onSuccess(BaseResponse<ChangeForemanDetail> response) {
                        progress.hideLoading(true);
                        // Data is passed on without a null check, so the view must handle a null
                        // detail.
                        view.onDetailLoaded(response.getData());
                    }

                    @Override
                    public void onFailure(int code, BaseResponse<ChangeForemanDetail> response) {
                        // The failure text falls back to a fixed message when StringUtils3.isEmpty
                        // reports the notice empty, and the same text goes to both the page and
                        // the view. With a null response, the view gets code 0.
                        if (response != null) {
                            progress.showEmptyMessage(true,
                                    StringUtils3.isEmpty(response.getNotice())
                                            ? "新工长信息获取失败！" : response.getNotice());
                            // The code is read from the response's code field, not from the
                            // callback's code parameter.
                            view.onDetailFailed(response.code,
                                    StringUtils3.isEmpty(response.getNotice())
                                            ? "新工长信息获取失败！" : response.getNotice());
                        } else {
                            progress.showEmptyMessage(true, "新工长信息获取失败！");
                            view.onDetailFailed(0, "新工长信息获取失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network error shows the exception message with a retry that reruns
                        // this method, and the view hears of the failure with code 0.
                        progress.showErrorWithRetry(true, e.getMessage(), new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                loadForemanDetail(foremanId);
                            }
                        });
                        view.onDetailFailed(0, e.getMessage());
                    }
                });
    }

    /**
     * 确认新工长
     *
     * @param foremanId 新工长id
     */
    public void confirmForeman(String foremanId) {
        // The request goes through ApiManager.confirmSettlement with the foreman id, under a
        // dialog with its own confirm text.
        progress.showLoadingDialog("确认中...");
        ApiManager.getInstance().confirmSettlement(foremanId)
                .enqueue(new ResponseCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        progress.dismissDialog();
                        // Success is reported only as a page dialog message; ChangeForemanView has
                        // no callback for a confirmed foreman.
                        view.setDialogMessageForPage("确认新工长成功！");
                    }

                    @Override
                    public void onFailure(int code, BaseResponse response) {
                        progress.dismissDialog();
                        // Same fallback as the detail load: a fixed retry message when the notice
                        // is empty, and code 0 when the response is null.
                        if (response != null) {
                            view.onConfirmFailed(response.code,
                                    StringUtils3.isEmpty(response.getNotice())
                                            ? "确认失败，请重试！" : response.getNotice());
                        } else {
                            view.onConfirmFailed(0, "确认失败，请重试！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        progress.dismissDialog();
                        // A network error here goes to onConfirmFailed, like a server failure.
                        view.onConfirmFailed(0, e.getMessage());
                    }
                });
    }

    /**
     * 取消新工长
     *
     * @param foremanId 新工长id
     */
    public void cancelForeman(String foremanId) {
        // Cancelling sends the foreman id through ApiManager.submitSettlement, under a dialog with
        // its own text.
        progress.showLoadingDialog("取消中...");
        ApiManager.getInstance().submitSettlement(foremanId)
                .enqueue(new ResponseCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        progress.dismissDialog();
                        // Success uses onCancelled with a fixed message, not the server's notice.
                        view.onCancelled("已取消该工长！");
                    }

                    @Override
                    public void onFailure(int code, BaseResponse response) {
                        progress.dismissDialog();
                        // Cancel failures are reported through onConfirmFailed, with the same
                        // empty-notice fallback and code 0 for a null response; this class never
                        // calls onCancelFailed.
                        if (response != null) {
                            view.onConfirmFailed(response.code,
                                    StringUtils3.isEmpty(response.getNotice())
                                            ? "取消失败，请重试！" : response.getNotice());
                        } else {
                            view.onConfirmFailed(0, "取消失败，请重试！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        progress.dismissDialog();
                        // A network error during cancel also goes to onConfirmFailed, with code 0
                        // and the exception message.
                        view.onConfirmFailed(0, e.getMessage());
                    }
                });
    }
}
