/*
 * Sends two settings-screen requests and reports to a SettingView. logout shows loading, calls
 * getBaseData, then calls onCacheCleared on every outcome, adding a message on failure or error.
 * loadActivity calls onLoggedOut before requesting the setting activity data. It then shows the
 * data on success or passes the message to showCacheSize.
 */
package unnamed;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.user.SettingUserActivityBean;

import java.util.HashMap;

public class SettingPresenter implements SettingContract {

    private SettingView view;

    public SettingPresenter(SettingView view) {
        this.view = view;
    }

    @Override
    public void logout() {
        view.showLoading();
        ApiManager.getInstance().getBaseData().subscribe(new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // onCacheCleared runs on all three outcomes, but only success calls hideLoading.
                view.onCacheCleared();
                view.hideLoading();
            }

            @Override
            public void onFailure(int what, BaseResponse response) {
                view.onCacheCleared();
                view.setDialogMessageForPage(response.getMsg());
            }

            @Override
            public void onError(Throwable e) {
                view.onCacheCleared();
                view.setDialogMessageForPage(e.getMessage());
            }
        });
    }

    @Override
    public void loadActivity() {
        view.onLoggedOut();
        // The request is sent with an empty parameter map.
        ApiManager.getInstance().getUserApi().getSettingActivity(new HashMap<String,String>()).subscribe(new ApiCallback<BaseResponse<SettingUserActivityBean>>() {
            @Override
            public void onSuccess(BaseResponse<SettingUserActivityBean> response) {
                view.showSettings(response.data);
            }

            @Override
            public void onFailure(int what, BaseResponse response) {
                view.showCacheSize(response.getMsg());
            }

            @Override
            public void onError(Throwable e) {
                // Only a transport error calls onSaved before the message is shown.
                view.onSaved();
                view.showCacheSize(e.getMessage());
            }
        });
    }

}
