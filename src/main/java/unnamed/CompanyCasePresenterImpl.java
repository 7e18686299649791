/*
 * Fetches one page of recommended cases through the api object that getWalletApi returns, then
 * reports to CompanyCaseView. The view gets the response's data on success and the server message
 * on a failure reply, or an empty string when no reply body came back. On an error it gets the
 * throwable's message.
 */
package unnamed;

import com.cylerio.api.bean.base.BaseListResponse;
import com.cylerio.api.bean.company.CompanyCase;

/**
 * Pages of recommended design cases through CompanyApi.getRecommendCases.
 */
public class CompanyCasePresenterImpl {

    private final CompanyCaseView view;

    public CompanyCasePresenterImpl(CompanyCaseView view) {
        this.view = view;
    }

    public void loadCompanyCases(int page, String orderTime) {
        // The page goes as a string and a null orderTime becomes an empty string, so neither
        // argument is sent as null.
        ApiManager.getInstance().getWalletApi().getRecommendCases(String.valueOf(page), orderTime == null ? "" : orderTime)
                .execute(new ApiCallback<BaseListResponse<CompanyCase>>() {
                    @Override
                    public void onSuccess(BaseListResponse<CompanyCase> response) {
                        view.onCasesLoaded(response.getData());
                    }

                    @Override
                    public void onFailure(int code, BaseListResponse<CompanyCase> response) {
                        view.onLoadFailed(response == null ? "" : response.getMsg());
                    }

                    @Override
                    public void onError(Throwable t) {
                        view.onLoadFailed(t.getMessage());
                    }
                });
    }
}
