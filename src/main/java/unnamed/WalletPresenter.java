/*
 * Loads the wallet summary and shows it through a WalletView, while a LoadingController shows
 * loading, errors and a retry. The progress flag is passed to every view call, so each can tell
 * which kind of load it belongs to.
 */
package unnamed;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.user.mywallet.MyWalletBean;

public class WalletPresenter implements WalletLoader {
    private WalletView view;
    private String key;
    private LoadingController loadingView;

    public WalletPresenter(String key, LoadingController loadingView, WalletView view) {
        this.view = view;
        this.key = key;
        this.loadingView = loadingView;
    }

    @Override
    public void loadWallet(final boolean progress) {
        loadingView.showLoadingView(progress);
        ApiManager.getInstance().getUserApi().getMyWallet().subscribe(new ApiCallback<BaseResponse<MyWalletBean>>(){
            @Override
            public void onSuccess(BaseResponse<MyWalletBean> response) {
                loadingView.hideLoading(progress);
                // response.data is passed on without a null check.
                view.showWallet(progress, response.data);
            }

            @Override
            public void onFailure(int what, BaseResponse<MyWalletBean> response) {
                // A business failure shows the message in both views but offers no retry.
                loadingView.showError(progress,response.getMsg());
                view.showError(progress,response.getMsg());
            }

            @Override
            public void onError(Throwable e) {
                // Only a transport error offers a retry, and the retry always reloads with
                // progress true, whatever flag the failed call used.
                loadingView.showErrorWithRetry(progress, e.getMessage(), new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        // The click is reported to the analytics agent before the reload.
                        VdsAgent.onClick(this, v);
                        loadWallet(true);
                    }
                });
            }
        });
    }
}
