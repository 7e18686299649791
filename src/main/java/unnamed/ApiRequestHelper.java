/*
 * Singleton facade that hands form submissions and SMS code send and verify requests to ApiManager
 * and executes each one with the caller's callback, so results reach that callback instead of
 * being returned.
 */
package unnamed;

import com.cylerio.api.bean.base.BaseResponse;

public class ApiRequestHelper {
    private static ApiRequestHelper instance;

    /**
     * Creates the single instance on the first call and returns that same instance afterwards; the
     * private constructor stops other classes from making more.
     */
    public static ApiRequestHelper getInstance(){
        if(null == instance){
            instance = new ApiRequestHelper();
        }
        return instance;
    }

    private ApiRequestHelper(){

    }

    public void submitFormFive(String params, String params1, String params2, String params3, String params4, ApiCallback<BaseResponse> callback) {
        ApiManager.getInstance().submitBankCard(params, params1, params2, params3, params4).execute(callback);
    }

    public void fetchByKey(String params, ApiCallback<BaseResponse> callback) {
        ApiManager.getInstance().sendSmsCode(params).execute(callback);
    }

    public void fetchPair(String params, String params1, ApiCallback<BaseResponse> callback) {
        ApiManager.getInstance().verifySmsCode(params,params1).execute(callback);
    }

    public void submitFormSix(String params, String params1, String params2, String params3, String params4, String params5, int i, ApiCallback<BaseResponse> callback) {
        ApiManager.getInstance().submitBankInfo(params, params1, params2, params3, params4, params5).execute(callback);
    }


}
