/*
 * Turns the steps of an activity-order payment into CommonApi requests and forwards each result to
 * ActivePayView. Every request is built by params. The three channel methods add pay_type,
 * wallet_deduction and the amount cached by loadPayInfo, so pay info must load before a payment is
 * applied for. Each enqueued call has one success path and two failure paths, which give the view
 * the server message or the exception message.
 */
package unnamed;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.pay.ActivePay;
import com.cylerio.api.bean.pay.AlipayPayInfo;
import com.cylerio.api.bean.pay.PayResult;
import com.cylerio.api.bean.pay.WXPayInfo;
import com.cylerio.api.bean.pay.YeePayInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The activity order payment through CommonApi: pay information, a payment applied for with the
 * chosen channel (data_id is the order), and the result of that payment.
 */
public class ActivePayPresenterImpl implements ActivePayPresenter {

    private final ActivePayView view;
    /**
     * Comes from the last pay info load that returned data. It stays empty until one arrives, and
     * a response without data keeps the old value.
     */
    private String amount = "";

    public ActivePayPresenterImpl(ActivePayView view) {
        this.view = view;
    }

    @Override
    public void loadPayInfo(String orderId, String extraParam) {
        ApiManager.getInstance().getCommonApi().getActivePayInfo(params(orderId, extraParam))
                .enqueue(new ApiCallback<BaseResponse<ActivePay>>() {
                    @Override
                    public void onSuccess(BaseResponse<ActivePay> response) {
                        if (response.data != null) {
                            amount = response.data.getAmount();
                        }
                        // The view is called even when data is null, so showPayInfo must accept
                        // null.
                        view.showPayInfo(response.data);
                    }

                    @Override
                    public void onFailure(int code, BaseResponse<ActivePay> response) {
                        // A failure with no response body shows an empty message; the error path
                        // shows the exception's message.
                        view.showLoadError(response == null ? "" : response.getMsg());
                    }

                    @Override
                    public void onError(Throwable t) {
                        view.showLoadError(t.getMessage());
                    }
                });
    }

    @Override
    public void payByAlipay(String orderId, String extraParam, String payType, String walletDeduction) {
        ApiManager.getInstance().getCommonApi().applyActiveAlipay(payParams(orderId, extraParam, payType, walletDeduction))
                .enqueue(new ApiCallback<BaseResponse<AlipayPayInfo>>() {
                    @Override
                    public void onSuccess(BaseResponse<AlipayPayInfo> response) {
                        // The payment info is handed on unchecked and can be null. The WeChat and
                        // YeePay methods below follow the same pattern.
                        view.startAlipayPay(response.data);
                    }

                    @Override
                    public void onFailure(int code, BaseResponse<AlipayPayInfo> response) {
                        view.onPayFailed(response == null ? "" : response.getMsg());
                    }

                    @Override
                    public void onError(Throwable t) {
                        view.onPayFailed(t.getMessage());
                    }
                });
    }

    @Override
    public void payByWechat(String orderId, String extraParam, String payType, String walletDeduction) {
        ApiManager.getInstance().getCommonApi().applyActiveWechatPay(payParams(orderId, extraParam, payType, walletDeduction))
                .enqueue(new ApiCallback<BaseResponse<WXPayInfo>>() {
                    @Override
                    public void onSuccess(BaseResponse<WXPayInfo> response) {
                        view.startWechatPay(response.data);
                    }

                    @Override
                    public void onFailure(int code, BaseResponse<WXPayInfo> response) {
                        view.onPayFailed(response == null ? "" : response.getMsg());
                    }

                    @Override
                    public void onError(Throwable t) {
                        view.onPayFailed(t.getMessage());
                    }
                });
    }

    @Override
    public void payByYeePay(String orderId, String extraParam, String payType, String walletDeduction) {
        ApiManager.getInstance().getCommonApi().applyActiveYeePay(payParams(orderId, extraParam, payType, walletDeduction))
                .enqueue(new ApiCallback<BaseResponse<YeePayInfo>>() {
                    @Override
                    public void onSuccess(BaseResponse<YeePayInfo> response) {
                        view.startYeePay(response.data);
                    }

                    @Override
                    public void onFailure(int code, BaseResponse<YeePayInfo> response) {
                        view.onPayFailed(response == null ? "" : response.getMsg());
                    }

                    @Override
                    public void onError(Throwable t) {
                        view.onPayFailed(t.getMessage());
                    }
                });
    }

    @Override
    public void checkPayResult(String orderId, String extraParam) {
        ApiManager.getInstance().getCommonApi().getActivePayResult(params(orderId, extraParam))
                .enqueue(new ApiCallback<BaseResponse<PayResult>>() {
                    @Override
                    public void onSuccess(BaseResponse<PayResult> response) {
                        view.onPayResult(response.data);
                    }

                    @Override
                    public void onFailure(int code, BaseResponse<PayResult> response) {
                        // Failures of the result check go to onPayError rather than onPayFailed,
                        // which keeps them apart from errors in starting a payment.
                        view.onPayError(response == null ? "" : response.getMsg());
                    }

                    @Override
                    public void onError(Throwable t) {
                        view.onPayError(t.getMessage());
                    }
                });
    }

    private Map<String, String> params(String orderId, String extraParam) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        // The same order id is sent as both order_id and data_id. A null extraParam is sent as an
        // empty string.
        params.put("data_id", orderId);
        params.put("extra", extraParam == null ? "" : extraParam);
        return params;
    }

    private Map<String, String> payParams(String orderId, String extraParam, String payType, String walletDeduction) {
        // Payment requests carry the base fields as well. A null amount is sent as an empty
        // string.
        Map<String, String> params = params(orderId, extraParam);
        params.put("pay_type", payType);
        params.put("wallet_deduction", walletDeduction);
        params.put("amount", amount == null ? "" : amount);
        return params;
    }
}
