package unnamed;

import com.cylerio.api.bean.product.ProductComment;
import com.cylerio.zxsq.http.bean.product.ActiveInfo;
import com.cylerio.zxsq.http.bean.product.CouponInfo;
import com.cylerio.zxsq.http.bean.product.ProductImageInfo;
import com.cylerio.zxsq.http.bean.product.ProductInfo;

import java.util.List;

/**
 * The oldest package details screen (ProductDetailActivity) as its {@link ProductDataPresenter}
 * fills it: each part of the package is shown, or its section hidden when the package has none.
 */
public interface ProductDetailView {
    void showProductInfo(ProductInfo productInfo);

    void showCirculationImages(List<ProductImageInfo> productImages);

    void showFourTabs(List<ProductImageInfo> images);

    void hideFourTabs();

    void showComments(List<ProductComment> productCommentList);

    void hideComments();

    void showCoupon(CouponInfo productCoupon);

    void hideCoupon();

    void showActives(List<ActiveInfo> productActiveList);

    void hideActives();

    void showGuarantees(List<ActiveInfo> productGuarantee);

    void hideGuarantees();
}
