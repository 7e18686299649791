/*
 * Requests an SMS code for a mobile number and binds a new mobile to the account, reporting
 * through a UserView. Each method sends one request and sends success, business failure and
 * transport error to different view calls. sendSmsCode shows and hides progress around its
 * request, while changeMobile calls showEmptyView first.
 */
package unnamed;

import android.support.v4.util.ArrayMap;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.user.User;

import java.util.Map;

public class MobilePresenter implements MobileContract {
    private String token;
    private UserView view;

    public MobilePresenter(String token, UserView view) {
        this.token = token;
        this.view = view;
    }

    @Override
    public void sendSmsCode(boolean selected, String uid) {
        view.showProgress();
        // The uid argument is sent under the "mobile" key.
        Map<String, String> param = new ArrayMap<>();
        param.put("mobile", uid);
        ApiManager.getInstance().getUserApi().requestSmsCode(param).subscribe(new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                view.hideProgress();
                // Success passes an empty message; a failure shows the response notice instead.
                view.setDialogMessageForPage("");
            }

            @Override
            public void onFailure(int what, BaseResponse response) {
                view.hideProgress();
                view.showAvatar(response.getNotice());
            }

            @Override
            public void onError(Throwable e) {
                // A transport error only hides the progress, with no message.
                view.hideProgress();
            }
        });
    }

    @Override
    public void changeMobile(boolean selected, String loginType, final String uid, String captcha) {
        view.showEmptyView();
        // loginType, uid and captcha go to bindMobile in that order.
        ApiManager.getInstance().bindMobile(loginType, uid, captcha).subscribe(new ApiCallback<BaseResponse<User>>() {
            @Override
            public void onSuccess(BaseResponse<User> response) {
                // The returned user goes to the view. A business failure passes its code and
                // message, and a transport error finishes the page.
                view.showUser(response.getData());
            }

            @Override
            public void onFailure(int what, BaseResponse<User> response) {
                view.showError(what, response.getMsg());
            }

            @Override
            public void onError(Throwable e) {
                view.finishPage();
            }
        });
    }
}
