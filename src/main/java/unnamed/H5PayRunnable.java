/*
 * Wraps one PayTask.h5Pay call in a Runnable, with every input fixed at construction. run makes
 * the call and passes its result to the callback on whatever thread runs it.
 */
package unnamed;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;

public class H5PayRunnable implements Runnable {

    final PayTask payTask;
    final String url;
    final boolean showLoading;
    final H5PayCallback callback;

    public H5PayRunnable(PayTask payTask,
                         String url,
                         boolean showLoading,
                         H5PayCallback callback) {
        this.payTask = payTask;
        this.url = url;
        this.showLoading = showLoading;
        this.callback = callback;
    }

    @Override
    public void run() {
        PayResult2 payResult2 = payTask.h5Pay(url, showLoading);
        callback.onPayResult(payResult2);
    }
}
