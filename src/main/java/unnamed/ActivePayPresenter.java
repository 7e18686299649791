package unnamed;

/**
 * Loads an activity order's pay information, starts its payment with a channel and checks the
 * result.
 */
public interface ActivePayPresenter {
    void loadPayInfo(String orderId, String extraParam);

    void payByAlipay(String orderId, String extraParam, String payType, String walletDeduction);

    void payByWechat(String orderId, String extraParam, String payType, String walletDeduction);

    void payByYeePay(String orderId, String extraParam, String payType, String walletDeduction);

    void checkPayResult(String orderId, String extraParam);
}
