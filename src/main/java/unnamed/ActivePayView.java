package unnamed;

import com.cylerio.api.bean.pay.ActivePay;
import com.cylerio.api.bean.pay.AlipayPayInfo;
import com.cylerio.api.bean.pay.PayResult;
import com.cylerio.api.bean.pay.WXPayInfo;
import com.cylerio.api.bean.pay.YeePayInfo;

/**
 * The payment screen of an activity order: its pay information, the payment started with each
 * channel, and the result.
 */
public interface ActivePayView {
    void showPayInfo(ActivePay activePay);

    void showLoadError(String errorText);

    void startAlipayPay(AlipayPayInfo alipayPayInfo);

    void startWechatPay(WXPayInfo wxPayInfo);

    void startYeePay(YeePayInfo yeePayInfo);

    void onPayFailed(String message);

    void onPayResult(PayResult payResult);

    void onPayError(String message);
}
