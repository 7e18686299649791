/*
 * Singleton that forwards a coupon text-and-background request for the given parameter to
 * ApiManager and delivers the response to the caller's callback.
 */
package unnamed;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.user.mywallet.CouponTextAndBgInfo;

public class CouponApi {
    private static CouponApi instance;

    public static CouponApi getInstance(){
        if(null == instance){
            instance = new CouponApi();
        }
        return instance;
    }
    public void fetchCouponTextAndBg(String params, ResponseCallback<BaseResponse<CouponTextAndBgInfo>> callback) {
        ApiManager.getInstance().getCouponTextAndBg(params).execute(callback);
    }

}
