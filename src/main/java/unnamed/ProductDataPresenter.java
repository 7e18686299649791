/*
 * Fetches one package through getProductInfo and drives the loading controller and
 * ProductDetailView from the reply. loadProductDetail shows loading. A reply with data hides it,
 * and show() hands each part to the view, hiding a section when its part is null or empty.
 * Failures and errors go to showError with the refresh flag. show() also stores the coupon and
 * guarantee list, which the two getters return.
 */
package unnamed;

import android.support.v4.util.ArrayMap;

import com.cylerio.api.bean.base.BaseResponse;
import com.cylerio.zxsq.http.bean.product.ActiveInfo;
import com.cylerio.zxsq.http.bean.product.CouponInfo;
import com.cylerio.zxsq.http.bean.product.ProductImageInfo;
import com.cylerio.zxsq.http.bean.product.ProductInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Loads a package by goods code (/order/Product/productBasicDetail.do, read as ProductInfo) and
 * hands its parts to the view: the package itself, the carousel images, the four detail tabs
 * (page_card), the owners' comments, the coupon, the activities and the guarantees (bz_info);
 * a part the package lacks hides its section.
 */
public class ProductDataPresenter implements ProductData {

    private final String tag;
    private final LoadingController loadingController;
    private final ProductDetailView view;
    /**
     * Null until a load succeeds with data. Each later successful show overwrites it, with null if
     * the new package has no coupon.
     */
    private CouponInfo couponInfo;
    private List<ActiveInfo> guaranteeList;

    public ProductDataPresenter(String tag, LoadingController loadingController, ProductDetailView view) {
        this.tag = tag;
        this.loadingController = loadingController;
        this.view = view;
    }

    @Override
    public void loadProductDetail(final boolean refresh, final String goodsCode, final String siteId, final String userId) {
        loadingController.showLoadingView(refresh);
        Map<String, String> params = new ArrayMap<>();
        params.put("goods_code", goodsCode);
        params.put("site_id", siteId);
        params.put("uid", userId);
        ApiManager.getInstance().getOrderApi().getProductInfo(params).subscribe(new ResponseCallback<BaseResponse<ProductInfo>>() {
            @Override
            public void onSuccess(BaseResponse<ProductInfo> response) {
                // Loading is hidden before the data check. A reply without data then shows the
                // empty message and leaves the coupon and guarantees of an earlier load in place.
                loadingController.hideLoading(refresh);
                ProductInfo info = response.getData();
                if (info == null) {
                    loadingController.showEmptyMessage(refresh, "暂无相关套餐信息！");
                    return;
                }
                show(info);
            }

            @Override
            public void onFailure(int code, BaseResponse<ProductInfo> response) {
                loadingController.showError(refresh, response.getMsg());
            }

            @Override
            public void onError(Throwable e) {
                loadingController.showError(refresh, e.getMessage());
            }
        });
    }

    private void show(ProductInfo info) {
        view.showProductInfo(info);
        // A missing carousel list is passed as an empty list, so the view always gets a list and
        // this part has no hide call.
        view.showCirculationImages(info.getCirculation_img() == null ? new ArrayList<ProductImageInfo>() : info.getCirculation_img());
        if (info.getPage_card() != null && !info.getPage_card().isEmpty()) {
            view.showFourTabs(info.getPage_card());
        } else {
            view.hideFourTabs();
        }
        if (info.getUser_evaluate() != null && info.getUser_evaluate().getData() != null
                && !info.getUser_evaluate().getData().isEmpty()) {
            view.showComments(info.getUser_evaluate().getData());
        } else {
            view.hideComments();
        }
        // Stored before the null check, so getCouponInfo follows the current package even when its
        // coupon section is hidden.
        couponInfo = info.getCoup_info();
        if (couponInfo != null) {
            view.showCoupon(couponInfo);
        } else {
            view.hideCoupon();
        }
        if (info.getActive_info() != null && !info.getActive_info().isEmpty()) {
            view.showActives(info.getActive_info());
        } else {
            view.hideActives();
        }
        // Stored as received: an empty list hides the section while getGuaranteeList still returns
        // it, and a missing list makes the getter return null.
        guaranteeList = info.getBz_info();
        if (guaranteeList != null && !guaranteeList.isEmpty()) {
            view.showGuarantees(guaranteeList);
        } else {
            view.hideGuarantees();
        }
    }

    @Override
    public CouponInfo getCouponInfo() {
        return couponInfo;
    }

    @Override
    public List<ActiveInfo> getGuaranteeList() {
        return guaranteeList;
    }
}
