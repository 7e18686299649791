/*
 * Singleton that forwards a thirteen-argument order-check submission to the order API and delivers
 * the CheckOrder response to the caller's callback.
 */
package unnamed;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.order.CheckOrder;

public class OrderCheckApi {
    private static OrderCheckApi instance;

    public static OrderCheckApi getInstance(){
        if(null == instance){
            instance = new OrderCheckApi();
        }
        return instance;
    }

    /**
     * The thirteen strings pass through by position and unchanged, so callers must give them in
     * the exact order submitCheckOrder expects; swapping two of them still compiles but sends the
     * wrong values.
     */
    public void submitOrderCheck(String params,
                                 String params1,
                                 String params2,
                                 String params3,
                                 String params4,
                                 String params5,
                                 String params6,
                                 String params7,
                                 String params8,
                                 String params9,
                                 String params10,
                                 String params11,
                                 String params12,
                                 ResponseCallback<BaseResponse<CheckOrder>> callback) {

        ApiManager.getInstance().getOrderApi().submitCheckOrder(
                params,
                params1,
                params2,
                params3,
                params4,
                params5,
                params6,
                params7,
                params8,
                params9,
                params10,
                params11,
                params12
        ).execute(callback);
    }
}
