/*
 * Binds a bank card in three steps. sendVerifyCode requests a code for the mobile number, bindCard
 * checks the mobile and key pair, and on success addBankCard submits the card fields with the
 * code. Each step reports failure text through the same ClosableView, and only the final success
 * calls initData, with an empty Bundle. The constructor stores the view in both fields, and every
 * call goes through dataView.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.user.mywallet.BankCardInfo;

public class BindCardPresenter extends ContextHolder {
    private ApiRequestHelper manager;
    private ClosableView dataView, view;

    public BindCardPresenter(Context context, ClosableView view) {
        super(context);
        this.view = view;
        dataView = view;
        manager = ApiRequestHelper.getInstance();
    }

    public void sendVerifyCode(int action_id,String mobile){
        dataView.showLoading();
        manager.fetchByKey(mobile, new ApiCallback<BaseResponse>(){
                    @Override
                    public void onSuccess(BaseResponse response) {
                        dataView.hideLoading();
                        // Outside the "online" environment, the code returned in the response is
                        // also shown in a centered toast.
                        if (!AppConfig.environment.equals("online") && !AppConfig.environment.equals("online")) {
                            ToastUtils.showCenterText("验证码:" + response.getData());
                        }
                        // The view is closed after a successful request in every environment.
                        dataView.close();
                    }

                    @Override
                    public void onFailure(int what, BaseResponse response) {
                        dataView.setDialogMessageForPage(response.getMsg());
                    }

                    @Override
                    public void onError(Throwable e) {
                        dataView.setDialogMessageForPage(e.getMessage());
                    }
                }
        );
    }

    /**
     * cardInfo must be non-null. Its fields are read only after verification succeeds, and
     * verifyCode is passed to addBankCard as its cardcode.
     */
    public void bindCard(final int action_id, String mobile, String verifykey, final BankCardInfo cardInfo, final String verifyCode) {
        dataView.showLoading();
            manager.fetchPair(mobile, verifykey, new ApiCallback<BaseResponse>(){
                        @Override
                        public void onSuccess(BaseResponse response) {
                            // Verification success leads straight into the card submission.
                            // hideLoading is not called here; the success of addBankCard calls it.
                            addBankCard(context,cardInfo.getBank_id(),cardInfo.getBank_branch(),cardInfo.getBank_city_name(),cardInfo.getCard_no(),cardInfo.getAccount_name(),verifyCode,action_id);
                        }

                        @Override
                        public void onFailure(int what, BaseResponse response) {
                            dataView.setDialogMessageForPage(response.getMsg());
                        }

                        @Override
                        public void onError(Throwable e) {
                            dataView.setDialogMessageForPage(e.getMessage());
                        }
                    }
            );

    }

    /**
     * Sends the card fields together with the verification code and action_id. When bindCard is
     * the caller, bank_city holds the card's city name.
     */
    public void addBankCard(Context context, String bank_id, String bank_branch, String bank_city, String card_no, String account_name, String cardcode, final int action_id) {
        dataView.showLoading();
        manager.submitFormSix(
                bank_id, bank_branch, bank_city, card_no, account_name, cardcode, action_id, new ApiCallback<BaseResponse>(){
                    @Override
                    public void onSuccess(BaseResponse response) {
                        dataView.hideLoading();
                        // An empty Bundle marks completion; nothing from the response is passed
                        // on.
                        dataView.initData(new Bundle());
                    }

                    @Override
                    public void onFailure(int what, BaseResponse response) {
                        dataView.setDialogMessageForPage(response.getMsg());
                    }

                    @Override
                    public void onError(Throwable e) {
                        dataView.setDialogMessageForPage(e.getMessage());
                    }
                }
        );
    }
}
