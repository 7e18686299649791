package unnamed;

import com.cylerio.zxsq.http.bean.product.ActiveInfo;
import com.cylerio.zxsq.http.bean.product.CouponInfo;

import java.util.List;

/**
 * The package data of the oldest package details screen: loads it, and keeps the coupon and the
 * guarantees of the last package loaded for the screens that show them in full.
 */
public interface ProductData {
    void loadProductDetail(boolean refresh, String goodsCode, String siteId, String userId);

    CouponInfo getCouponInfo();

    List<ActiveInfo> getGuaranteeList();
}
