/*
 * Requests one page of company design schemes filtered by style and house type and reports the
 * result to a CompanyDesignSchemeView. On success with data the list goes to showDesignSchemes. On
 * success without data a fixed message is shown. A server failure shows getMsg and a thrown error
 * shows its message. Every path first checks the view for null, so nothing is delivered once it is
 * cleared.
 */
package unnamed;

import com.cylerio.api.bean.base.BaseListResponse;
import com.cylerio.api.bean.company.CompanyDetailResult;

public class CompanyDesignSchemeLoader implements DesignSchemeFetcher {

    private CompanyDesignSchemeView view;

    public CompanyDesignSchemeLoader(CompanyDesignSchemeView view) {
        this.view = view;
    }

    /**
	* get design schemes async
	*/
    @Override
    public void loadDesignScheme(int page, String style, String houseType) {
        // page, style and houseType are passed in the same order they arrive.
        ApiManager.getInstance().getUserApi().getCompanyDesignSchemes(page, style, houseType).subscribe(new ResponseCallback<BaseListResponse<CompanyDetailResult.DesignSchemeBean>>() {
            @Override
            public void onSuccess(BaseListResponse<CompanyDetailResult.DesignSchemeBean> response) {
                onDesignsLoaded(response);
            }

            @Override
            public void onFailure(int status, BaseListResponse<CompanyDetailResult.DesignSchemeBean> response) {
                onDesignsFailed(status, response);
            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    view.showError(e.getMessage());
                }
            }

            public void onDesignsLoaded(BaseListResponse<CompanyDetailResult.DesignSchemeBean> response) {
                if (view == null)
                    return;

                // Both a null response and a null data list count as "no result" and fall through
                // to the fixed error text.
                if (response != null && response.getData() != null) {
                    view.showDesignSchemes(response.getData());
                } else {
                    view.showError("暂无相关设计信息!");
                }
            }

            public void onDesignsFailed(int status, BaseListResponse<CompanyDetailResult.DesignSchemeBean> response) {
                if (view != null) {
                    view.showError(response.getMsg());
                }
            }
        });
    }
}
