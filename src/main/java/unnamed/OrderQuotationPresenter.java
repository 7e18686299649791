/*
 * Loads address, quotation and hongbao data for an order quotation page through ApiManager and
 * passes the results to a QuotationCallback. Address and quotation loads drive a LoadingController
 * with the caller's loadMore flag. On success they hide loading and hand over the data; an empty
 * response only finishes load-more. Address errors offer a retry that repeats the same request,
 * while quotation errors show an empty message. Contract submission wraps its request in a
 * blocking dialog that is dismissed on every outcome.
 */
package unnamed;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.order.HonbaoInfo;
import com.cylerio.api.bean.pay.QuotationAddrInfo;
import com.cylerio.api.bean.pay.QuotationInfo;
import com.cylerio.api.bean.pay.QuotationPayInfo;

public class OrderQuotationPresenter {
    private String key;
    private QuotationCallback callback;
    /**
     * Shared by every request here, so address and quotation results can change the same loading
     * state.
     */
    private LoadingController loadingView;

    public OrderQuotationPresenter(String key, LoadingController loadingView, QuotationCallback callback) {
        this.key = key;
        this.callback = callback;
        this.loadingView = loadingView;
    }

    public void loadAddress(final boolean loadMore, final String addressId) {
        ApiManager.getInstance()
                .getQuotationAddress(addressId)
                .execute(new ResponseCallback<BaseResponse<QuotationAddrInfo>>() {

                    @Override
                    public void onSuccess(BaseResponse<QuotationAddrInfo> data) {
                        // Data is shown only when both the response and its payload are non-null;
                        // otherwise loading ends through finishLoadMore and the callback hears
                        // nothing.
                        if (data != null && data.getData() != null) {
                            loadingView.hideLoading(loadMore);
                            callback.showAddress(loadMore, data.getData());

                        } else {
                            loadingView.finishLoadMore(loadMore);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, BaseResponse<QuotationAddrInfo> errResponse) {
                        // errResponse.getMsg() is read without a null check, so onFailure needs a
                        // non-null response.
                        showError(errResponse.getMsg());
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e.getMessage());
                    }

                    // Both failure paths share this helper, which shows a retry on the loading
                    // view and also tells the callback.
                    private void showError(String msg) {
                        loadingView.showErrorWithRetry(loadMore, msg, new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                // The retry repeats the call with the same loadMore flag and
                                // addressId captured by the outer method.
                                loadAddress(loadMore, addressId);
                            }
                        });

                        callback.showError(loadMore, msg);
                    }
                });

    }

    public void showPayInfo(boolean loadMore, QuotationPayInfo payInfo) {
        // Passes pay info straight to the callback with no request or loading change.
        callback.showPayInfo(loadMore, payInfo);
    }

    //报价单
    public void loadQuotation(final boolean loadMore, String quotationId) {
        // Unlike loadAddress, a failure here shows an empty message with no retry and then reports
        // the error to the callback.
        ApiManager.getInstance()
                .getQuotationInfo(quotationId)
                .execute(new ResponseCallback<BaseResponse<QuotationInfo>>() {
                    @Override
                    public void onSuccess(BaseResponse<QuotationInfo> data) {
                        if (data != null && data.getData() != null) {
                            loadingView.hideLoading(loadMore);
                            callback.showQuotation(loadMore, data.getData());
                        } else {
                            loadingView.finishLoadMore(loadMore);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, BaseResponse<QuotationInfo> errResponse) {
                        loadingView.showEmptyMessage(loadMore, errResponse.getMsg());
                        callback.showError(loadMore, errResponse.getMsg());
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingView.showEmptyMessage(loadMore, e.getMessage());
                        callback.showError(loadMore, e.getMessage());
                    }
                });
    }

    //签订合同以及收集信息
    public void submitContract(final boolean loadMore,String cid,String name,String phone,String add,String addDesc) {
        // The dialog opens before the request and is dismissed in each of the three outcomes.
        loadingView.showLoadingDialog("请稍后，正在提交合同配送信息...");
        ApiManager.getInstance()
                .submitContractAddress(cid, name, phone, add, addDesc)
                .execute(new ResponseCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        // On success the callback runs before the dialog is dismissed, and the
                        // response body is not inspected.
                        callback.onSubmitSuccess(loadMore);
                        loadingView.dismissDialog();
                    }

                    @Override
                    public void onFailure(int statusCode, BaseResponse errResponse) {
                        loadingView.dismissDialog();
                        // A failed submit also shows an empty message on the loading view, besides
                        // the submit error on the callback.
                        loadingView.showEmptyMessage(loadMore, errResponse.getMsg());
                        callback.showSubmitError(loadMore, errResponse.getMsg());
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingView.dismissDialog();
                        loadingView.showEmptyMessage(loadMore, e.getMessage());
                        callback.showSubmitError(loadMore, e.getMessage());
                    }
                });
    }


    /**
     * 加载红包
     * @param oid 订单ID
     * @param flag 红包标志
     * @param sourceName 来源
     */
    public void loadHonbao(final String oid, final String flag, final String sourceName) {
        // Hongbao loading leaves the loading view untouched; a null payload is ignored without any
        // message.
        ApiManager.getInstance()
                .getHongbaoInfo(oid, flag, sourceName)
                .execute(new ResponseCallback<BaseResponse<HonbaoInfo>>() {
                    @Override
                    public void onSuccess(BaseResponse<HonbaoInfo> data) {
                        if (data != null && data.getData() != null) {
                            callback.showHonbao(data.getData());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, BaseResponse<HonbaoInfo> errResponse) {
                        // Errors surface as a page dialog message rather than through showError.
                        callback.setDialogMessageForPage(errResponse.getMsg());
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.setDialogMessageForPage(e.getMessage());
                    }
                });
    }



}
