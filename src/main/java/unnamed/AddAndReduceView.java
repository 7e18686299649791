package unnamed;

import com.cylerio.zxsq.http.bean.engin.addandreduce.AllAddAndReduce;

/**
 * View of the total add-and-reduce account of an order.
 */
public interface AddAndReduceView {
    void onSuccess(boolean isRefresh, AllAddAndReduce result);

    void onError(boolean isRefresh, String message);

    void onFinish(boolean isRefresh);
}
