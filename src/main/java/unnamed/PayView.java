/*
 * Callbacks across a payment flow: pay info, pay params, pay result, coupons, a pay URL and an
 * order id, plus coded errors and dialog text.
 */
package unnamed;

import com.cylerio.api.bean.pay.CommonPayInfo;
import com.cylerio.api.bean.pay.CommonPayParams;
import com.cylerio.api.bean.pay.CommonPayResult;
import com.cylerio.api.bean.user.Coupon;

import java.util.List;

public interface PayView {
    void showError(int errorCode, String message);
    void showPayInfo(CommonPayInfo payInfo);
    void showPayParams(CommonPayParams payParams);
    void showPayResult(CommonPayResult payResult);
    void setDialogMessageForPage(String message);
    void showCoupons(List<Coupon> coupons);
    void showPayUrl(String payUrl);
    void showOrderId(String orderId);
}
