package unnamed;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.common.VerificationCodeBean;

/**
 * Sends an SMS verification code of one cate_type to a mobile number and tells the listener
 * set on it how the request ended.
 */
public class VerifyCodeSender {

    public interface VerifyCodeListener {
        void onCodeSent(VerificationCodeBean codeBean);

        /**
         * throwable is null when the server answered with an error status.
         */
        void onError(String error, Throwable throwable);
    }

    private final String cateType;
    private VerifyCodeListener listener;

    private VerifyCodeSender(String cateType) {
        this.cateType = cateType;
    }

    public static VerifyCodeSender of(String cateType) {
        return new VerifyCodeSender(cateType);
    }

    /**
     * A sender whose request carries no cate_type.
     */
    public static VerifyCodeSender create() {
        return new VerifyCodeSender(null);
    }

    public VerifyCodeSender send(String mobile) {
        ApiManager.getInstance().getCommonApi().sendVerificationCode(mobile, cateType)
                .enqueue(new ResponseCallback<BaseResponse<VerificationCodeBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<VerificationCodeBean> response) {
                        if (listener != null) {
                            listener.onCodeSent(response.getData());
                        }
                    }

                    @Override
                    public void onFailure(int code, BaseResponse<VerificationCodeBean> response) {
                        if (listener != null) {
                            listener.onError(response.getMsg(), null);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (listener != null) {
                            listener.onError(String.valueOf(t.getMessage()), t);
                        }
                    }
                });
        return this;
    }

    public VerifyCodeSender setListener(VerifyCodeListener listener) {
        this.listener = listener;
        return this;
    }
}
