/*
 * Adapts a PayTask to AuthListener: startPay passes the stored task to PayTask.a, and onFinish
 * does nothing.
 */
package unnamed;

import com.alipay.sdk.app.PayTask;

public class PayCallback implements AuthManager.AuthListener{

    final PayTask payTask;

    public PayCallback(PayTask payTask){
        this.payTask=payTask;
    }

    @Override
    public void startPay() {
        PayTask.a(payTask);
    }

    @Override
    public void onFinish() {

    }
}
