/*
 * Singleton that builds request-option maps for the content API's collection endpoints and
 * executes each request with the caller's callback.
 */
package unnamed;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.friend.hzone.hzone.CollectCheck;

import java.util.HashMap;
import java.util.Map;

public class CollectApi {
    private static CollectApi instance;

    public static CollectApi getInstance(){
        if(null == instance){
            instance = new CollectApi();
        }
        return instance;
    }
    /**
     * Sends type_id, type and img_url to addCollect. Mind the order: params2 becomes type_id,
     * params1 becomes type and params3 becomes img_url.
     */
    public void addCollectWithImage(String params, String params2, String params1, String params3, ResponseCallback<? super BaseResponse> callback) {
        Map<String,String> options = new HashMap<>();
        options.put("type_id",params2);
        options.put("type",params1);
        options.put("img_url",params3);
        ApiManager.getInstance().getContentApi().addCollect(options).execute(callback);
    }

    /**
     * Puts only type_id and type into the map, using the same argument mapping as above, and sends
     * it to the content API's delCollect endpoint.
     */
    public void addCollect(String params, String params2, String params1, ResponseCallback<? super BaseResponse> callback) {
        Map<String,String> options = new HashMap<>();
        options.put("type_id",params2);
        options.put("type",params1);
        ApiManager.getInstance().getContentApi().delCollect(options).execute(callback);
    }

    /**
     * Sends the same two keys to checkCollect; the result reaches the callback as a CollectCheck.
     */
    public void checkCollect(String params, String params2, String params1, ApiCallback<BaseResponse<CollectCheck>> callback) {
        Map<String,String> options = new HashMap<>();
        options.put("type_id",params2);
        options.put("type",params1);
        ApiManager.getInstance().getContentApi().checkCollect(options).execute(callback);
    }
}
