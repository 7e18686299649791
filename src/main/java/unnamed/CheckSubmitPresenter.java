/*
 * Submits a check result for an order with the user, did and check values, and reports each
 * outcome to a MessageView as a single message string. Server errors send the response message,
 * and transport failures send the exception message.
 */
package unnamed;

import android.content.Context;

import com.cylerio.api.bean.base.BaseResponse;

import java.util.HashMap;
import java.util.Map;

public class CheckSubmitPresenter {

    private MessageView view;

    private Context context;

    public CheckSubmitPresenter(Context context, MessageView view) {
        this.context = context;
        this.view = view;
    }


    public void submitCheck(String userId, String orderId, String did, String check) {
        Map<String, String> map = new HashMap<>();
        map.put("order_id", orderId);
        map.put("user_id", userId);
        map.put("did", did);
        map.put("check", check);
        ApiManager.getInstance().getOrderApi().submitCheck(map).subscribe(new ResponseCallback<BaseResponse>() {
            @Override
            public void onError(int code, BaseResponse response) {
                view.showMessage(response.getMsg());
            }

            @Override
            public void onSuccess(BaseResponse response) {
                // A non-null reply maps to the literal "200" and a null reply sends null. The view
                // can therefore receive "200", null, or an error text.
                if (response != null) {
                    view.showMessage("200");
                } else {
                    view.showMessage(null);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                view.showMessage(throwable.getMessage());
            }
        });
    }
}
