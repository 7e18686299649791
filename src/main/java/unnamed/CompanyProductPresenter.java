/*
 * Loads one company product detail by id and passes it to a ProductView. A present detail goes to
 * showDetail. Both a missing detail and a thrown error call showError with status -1, while a
 * server failure passes the server's own status and getMsg text.
 */
package unnamed;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.api.bean.company.CompanyProductDetail;

public class CompanyProductPresenter implements ProductDetailContract.ProductPresenter {
    private ProductDetailContract.ProductView view;

    public CompanyProductPresenter(ProductDetailContract.ProductView view) {
        this.view = view;
    }

    @Override
    public void loadDetail(String id) {
        ApiManager.getInstance().getUserApi().getCompanyProductDetail(id).subscribe(new ResponseCallback<BaseResponse<CompanyProductDetail>>() {
            @Override
            public void onSuccess(BaseResponse<CompanyProductDetail> response) {
                onDetailLoaded(response);
            }

            @Override
            public void onFailure(int status, BaseResponse<CompanyProductDetail> response) {
                onDetailFailed(status, response);
            }

            @Override
            public void onError(Throwable e) {
                // -1 is the same status used below for a missing detail, so the view cannot tell
                // these two cases apart by code alone.
                view.showError(-1, e.getMessage());
            }

            public void onDetailLoaded(BaseResponse<CompanyProductDetail> response) {
                CompanyProductDetail detail = response.getData();
                if (detail != null) {
                    view.showDetail(detail);
                } else {
                    view.showError(-1, "暂无相关套餐信息!");
                }
            }

            public void onDetailFailed(int status, BaseResponse<CompanyProductDetail> response) {
                // The view is null-checked only on this path.
                if (view != null)
                    view.showError(status, response.getMsg());
            }
        });
    }
}
