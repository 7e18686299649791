/*
 * Bundles the values passed along with a product-details view: a package config, goods code,
 * source name, foreman id, an order-detail flag, a nearby house and a foreman. It can be created
 * empty and filled through setters, or filled at once by the seven-argument constructor. goodsCode
 * here and goodsCode inside packageConfig are separate values, so setting one does not update the
 * other.
 */
package com.cylerio.api.bean.product;

import com.cylerio.api.bean.common.PackageConfigItem;
import com.cylerio.api.bean.foreman.nearby.NearbySearchHouse;

import java.io.Serializable;

/**
 * 组成<code>ProductDetailsFragment</code>的参数。
 */

public class ProductExtraBean implements Serializable {
    
    private PackageConfigItem packageConfig;
    private String goodsCode;
    private String sourceName;
    private String foremanId;
    /**
     * Because the accessors are isFromOrderDetail and setFromOrderDetail, the bean property name
     * is fromOrderDetail; it is false until set.
     */
    private boolean isFromOrderDetail;
    private NearbySearchHouse nearbySearchHouse;
    private ForemanToOrder foreman;
    
    
    public PackageConfigItem getPackageConfig() {
        return packageConfig;
    }


    public void setPackageConfig(PackageConfigItem packageConfig) {
        this.packageConfig = packageConfig;
    }


    /**
     * Leaves every reference field null and the flag false, so callers must set what the view
     * needs before use.
     */
    public ProductExtraBean() {
        super();
    }

    /**
     * Arguments map one to one onto the fields; the assignments are independent of each other, so
     * their order has no effect.
     */
    public ProductExtraBean(PackageConfigItem packageConfig,
            String goodsCode, String sourceName,
            String foremanId, boolean isFromOrderDetail,
            NearbySearchHouse nearbySearchHouse, ForemanToOrder foreman) {
        super();
        this.goodsCode = goodsCode;
        this.sourceName = sourceName;
        this.foremanId = foremanId;
        this.isFromOrderDetail = isFromOrderDetail;
        this.nearbySearchHouse = nearbySearchHouse;
        this.foreman = foreman;
        this.packageConfig = packageConfig;
    }



    /**
     * 商品代码。例：qd17101826
     */
    public String getGoodsCode() {
        return goodsCode;
    }
    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public String getSourceName() {
        return sourceName;
    }
    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getForemanId() {
        return foremanId;
    }
    public void setForemanId(String foremanId) {
        this.foremanId = foremanId;
    }

    public boolean isFromOrderDetail() {
        return isFromOrderDetail;
    }
    public void setFromOrderDetail(boolean isFromOrderDetail) {
        this.isFromOrderDetail = isFromOrderDetail;
    }

    public NearbySearchHouse getNearbySearchHouse() {
        return nearbySearchHouse;
    }
    public void setNearbySearchHouse(NearbySearchHouse nearbySearchHouse) {
        this.nearbySearchHouse = nearbySearchHouse;
    }

    public ForemanToOrder getForeman() {
        return foreman;
    }
    public void setForeman(ForemanToOrder foreman) {
        this.foreman = foreman;
    }

    
}
