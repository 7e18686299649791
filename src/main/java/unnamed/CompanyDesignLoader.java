/*
 * Requests one page of company designs and reports the result to a CompanyDesignView. The callback
 * sorts each outcome into one of four cases. Success with data calls showDesigns, and success
 * without data shows a fixed message. A server failure shows the server's getMsg text, and a
 * thrown error shows the exception message. Each case checks the view for null first, so a cleared
 * view receives nothing.
 */
package unnamed;

import com.cylerio.api.bean.base.BaseListResponse;
import com.cylerio.api.bean.company.CompanyDesign;

public class CompanyDesignLoader implements DesignSchemeLoader {

    private CompanyDesignView view;

    public CompanyDesignLoader(CompanyDesignView view) {
        this.view = view;
    }

    /**
	* get the designs async
	*/
    @Override
    public void loadDesigns(String cityId, int page, String tag, String style, String houseType, String companyType) {
        // The API takes houseType before style, which is the reverse of this method's parameter
        // order.
        ApiManager.getInstance().getUserApi().getCompanyDesigns(cityId, page, tag, houseType, style, companyType).subscribe(new ResponseCallback<BaseListResponse<CompanyDesign>>() {
            @Override
            public void onSuccess(BaseListResponse<CompanyDesign> response) {
                onDesignsLoaded(response);
            }

            @Override
            public void onFailure(int status, BaseListResponse<CompanyDesign> response) {
                onDesignsFailed(status, response);
            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    view.showError(e.getMessage());
                }
            }

            public void onDesignsLoaded(BaseListResponse<CompanyDesign> response) {
                if (view == null)
                    return;

                // A null response or null data is reported as the fixed "no design info" error
                // rather than as an empty list.
                if (response != null && response.getData() != null) {
                    view.showDesigns(response.getData());
                } else {
                    view.showError("暂无相关设计信息!");
                }
            }

            public void onDesignsFailed(int status, BaseListResponse<CompanyDesign> response) {
                if (view != null) {
                    view.showError(response.getMsg());
                }
            }
        });
    }
}
