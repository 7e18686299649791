/*
 * Fetches the change records of an order for a user and hands them to a ChangeRecordView. The
 * order and user ids go into a request map and the order API call is subscribed with a callback.
 * Each of the three outcomes ends in exactly one view call: a record list, a null list, or an
 * error message.
 */
package unnamed;

import android.content.Context;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.order.ChangeRecordItem;

import java.util.HashMap;
import java.util.Map;

public class ChangeRecordPresenter {

    private ChangeRecordView view;

    private Context context;

    public ChangeRecordPresenter(Context context, ChangeRecordView view) {
        this.context = context;
        this.view = view;
    }

    public void loadChangeRecords(String orderId, String userId) {
        Map<String, String> map = new HashMap<>();
        map.put("order_id", orderId);
        map.put("user_id", userId);
        ApiManager.getInstance().getOrderApi().getChangeRecords(map).subscribe(new ResponseCallback<BaseResponse<ChangeRecordItem>>() {
            @Override
            public void onError(int code, BaseResponse<ChangeRecordItem> response) {
                view.showError(response.getMsg());
            }

            @Override
            public void onSuccess(BaseResponse<ChangeRecordItem> response) {
                // A non-empty item list is passed on as is. An empty or missing list is sent as
                // null, so the view handles the no-records case through that one value.
                if (response.items != null && response.items != null && response.items.size() > 0) {
                    view.showRecords(response.items);
                } else {
                    view.showRecords(null);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                view.showError(throwable.getMessage());
            }
        });
    }

}
