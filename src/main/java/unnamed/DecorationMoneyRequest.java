package unnamed;

import android.content.Context;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.zxsq.http.bean.wallet.decmoney.DecorationMoneyItem;

/**
 * Loads the user's decoration money items (/financeapi/pay/Pay/decorationMoneyList.do), "0" the
 * ones still due and "1" the paid ones, into the callback: onStart, onSuccess or onFailure, then
 * onFinish.
 */
public class DecorationMoneyRequest {

    private final Context context;
    private final String payStatus;
    private Object tag;
    private JsonCallback<DecorationMoneyItem> callback;

    public DecorationMoneyRequest(Context context, String payStatus) {
        this.context = context;
        this.payStatus = payStatus;
    }

    public void setCallback(Object tag, JsonCallback<DecorationMoneyItem> callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public void send() {
        if (callback != null) {
            callback.onStart();
        }
        ApiManager.getInstance().getCommonApi().getDecorationMoneyList(payStatus)
                .enqueue(new ApiCallback<BaseResponse<DecorationMoneyItem>>() {
                    @Override
                    public void onSuccess(BaseResponse<DecorationMoneyItem> response) {
                        if (callback == null) {
                            return;
                        }
                        callback.onSuccess(response.data);
                        callback.onFinish();
                    }

                    @Override
                    public void onFailure(int status, BaseResponse<DecorationMoneyItem> response) {
                        if (callback == null) {
                            return;
                        }
                        callback.onFailure(status, response.getMsg());
                        callback.onFinish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback == null) {
                            return;
                        }
                        callback.onFailure(-1, e.getMessage());
                        callback.onFinish();
                    }
                });
    }
}
