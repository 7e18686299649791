/*
 * Supplies package configuration to a PackageConfigView. It prefers the list cached on
 * ZxsqApplication and fetches by worker id only when that cache is null or empty. During a fetch,
 * the LoadingController shows loading, hidden or error states, and each of these calls receives
 * the hasLoading flag given to onResult. A transport error offers a retry button whose click calls
 * onResult again, so the cache is checked once more before the next fetch.
 */
package unnamed;

import android.view.View;

import com.cylerio.api.bean.base.BaseResponseL;
import com.cylerio.api.bean.base.IBaseResponse;
import com.cylerio.api.bean.common.PackageConfig;
import com.cylerio.api.bean.common.PackageConfigItem;
import com.cylerio.zxsq.ZxsqApplication;

import java.util.List;

public class PackageConfigLoader implements PackageConfigCallback {
    /**
     * Passed to BaseClickListener when the retry handler is built.
     */
    private String packageKey;
    private LoadingController stateView;
    private PackageConfigView view;

    public PackageConfigLoader(String packageKey, LoadingController stateView, PackageConfigView view) {
        this.packageKey = packageKey;
        this.stateView = stateView;
        this.view = view;
    }

    /**
     * hasLoading and workId are final so that the anonymous callback and the retry listener can
     * capture them.
     */
    @Override
    public void onResult(final boolean hasLoading, final String workId) {
        BaseResponseL packageResponse = ZxsqApplication.getInstance().getmPackageConfigItems();
        // A null cached response is treated the same as an empty list, which leads to a fetch.
        List packages = packageResponse != null ? packageResponse.items : null;
        if (packages != null && packages.size() != 0) {
            view.showPackages(packages);
        } else {
            // The loading state is shown only on the fetch path; a cache hit goes straight to
            // showPackages.
            stateView.showLoadingView(hasLoading);
            ApiManager.getInstance().getPackageConfig(workId).subscribe(new ResponseCallback<IBaseResponse>() {
                @Override
                public void onFailure(int code, IBaseResponse response) {
                    handleFailure(code, (BaseResponseL) response);
                }

                @Override
                public void onSuccess(IBaseResponse response) {
                    handleSuccess((BaseResponseL) response);
                }

                public void handleSuccess(BaseResponseL<PackageConfig, PackageConfigItem> response) {
                    // Success needs status 200 and at least one item. Anything else is shown as a
                    // load failure. A null items list is shown as a load failure too.
                    if (response != null && response.status == ResponseCallback.STATUS_SUCCESS && response.items != null && response.items.size() > 0) {
                        stateView.hideLoading(hasLoading);
                        view.showPackages(response.items);
                    } else {
                        stateView.showError(hasLoading, "");
                    }
                }

                // Server failures show a plain error state without a retry button.
                public void handleFailure(int code, BaseResponseL<PackageConfig, PackageConfigItem> response) {
                    stateView.showError(hasLoading, "");
                }

                // Only transport errors get a retry button; failed or empty server replies fall
                // through to showError instead.
                @Override
                public void onError(Throwable throwable) {
                    view.setDialogMessageForPage("");
                    stateView.showErrorWithRetry(hasLoading, "", new BaseClickListener(packageKey, "") {
                        @Override
                        public void handleClick(View v) {
                            // The retry re-enters onResult with the original flag and id, so a
                            // cache filled in the meantime is used without a new fetch.
                            PackageConfigLoader.this.onResult(hasLoading, workId);
                        }
                    });
                }
            });
        }
    }
}
