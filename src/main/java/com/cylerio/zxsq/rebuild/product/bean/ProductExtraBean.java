/*
 * Holds package configuration, goods code, referrer name, foreman id, an order-detail flag and
 * nearby-search data in one serializable object. It is built either empty and then filled by
 * setters, or in one step by the full constructor.
 */
package com.cylerio.zxsq.rebuild.product.bean;

import com.cylerio.api.bean.common.PackageConfigItem;
import com.cylerio.api.bean.foreman.nearby.NearbySearchHouse;
import com.cylerio.api.bean.product.ForemanToOrder;

import java.io.Serializable;

/**
 * 界面跳转的额外信息
 */

public class ProductExtraBean implements Serializable {

    private PackageConfigItem packageConfig; //施工服务包的页面配置

    private String goodsCode;
    private String sourceName;//Intent.EXTRA_REFERRER的数值
    private String foremanId;//大匠ID
    /**
     * Defaults to false when the no-argument constructor is used; its accessors follow the bean
     * style of isFromOrderDetail and setFromOrderDetail.
     */
    private boolean isFromOrderDetail;

    public PackageConfigItem getPackageConfig() {
        return packageConfig;
    }

    public void setPackageConfig(PackageConfigItem packageConfig) {
        this.packageConfig = packageConfig;
    }

    private NearbySearchHouse nearbySearchHouse;//监理合同识别附近大匠传递的数据
    /**
     * Typed as the api package ForemanToOrder from the import, not the http bean class of the same
     * name, so an instance of that http class cannot be stored here.
     */
    private ForemanToOrder foreman;//监理合同识别附近大匠传递的数据

    /**
     * Leaves every reference null and the flag false, ready to be filled through setters.
     */
    public ProductExtraBean() {

    }

    /**
     * Stores each argument as given, nulls included, with no validation; packageConfig comes first
     * in the parameter list.
     */
    public ProductExtraBean(
            PackageConfigItem packageConfig,
            String goodsCode,
            String sourceName,
            String foremanId,
            boolean isFromOrderDetail,
            NearbySearchHouse nearbySearchHouse,
            ForemanToOrder foreman) {
        this.goodsCode = goodsCode;
        this.sourceName = sourceName;
        this.foremanId = foremanId;
        this.isFromOrderDetail = isFromOrderDetail;
        this.nearbySearchHouse = nearbySearchHouse;
        this.foreman = foreman;
        this.packageConfig = packageConfig;
    }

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

    public void setFromOrderDetail(boolean fromOrderDetail) {
        isFromOrderDetail = fromOrderDetail;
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
