/*
 * Carries the pricing block of a product: names, display and market prices, a user count, and
 * lists of tags, icons and cqc entries. Each value, prices included, is stored as a string exactly
 * as given and exposed through unchecked getters and setters.
 */
package com.cylerio.zxsq.http.bean.product;

import com.cylerio.api.bean.product.cqcBean;
import com.cylerio.api.bean.product.QualityTag;

import java.io.Serializable;
import java.util.List;

public class ProductPriceItem implements Serializable {

    /**
     * The element types come from the api bean package, and Java serialization of this object
     * succeeds only if those elements and the list implementation are serializable too.
     */
    private List<cqcBean> cqc;
    private String product_goods_name;      //工长体验包的价格，跳转到标准施工报价
    /**
     * Kept apart from price and market_price; nothing here derives one from another, so each must
     * be set on its own.
     */
    private String show_price;              //前端显示价格
    private String goods_name;              //商品名称
    private String price;                    //商品价格
    private String market_price;            //市场价格
    /**
     * A count held as text, so callers must parse it before comparing.
     */
    private String dated_user_nbr;          //指定用户支付数量
    private List<QualityTag> quality_tags;  //质量保证标签

    /**
     * Stays null until set, because no empty-list default is created.
     */
    private List<String> head_icons;    //顶部图标与文字

    public List<cqcBean> getCqc() {
        return cqc;
    }

    public void setCqc(List<cqcBean> cqc) {
        this.cqc = cqc;
    }

    public String getProduct_goods_name() {
        return product_goods_name;
    }

    public void setProduct_goods_name(String product_goods_name) {
        this.product_goods_name = product_goods_name;
    }

    public String getShow_price() {
        return show_price;
    }

    public void setShow_price(String show_price) {
        this.show_price = show_price;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public List<QualityTag> getQuality_tags() {
        return quality_tags;
    }

    public void setQuality_tags(List<QualityTag> quality_tags) {
        this.quality_tags = quality_tags;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public List<String> getHead_icons() {
        return head_icons;
    }

    public void setHead_icons(List<String> head_icons) {
        this.head_icons = head_icons;
    }

    public String getDated_user_nbr() {
        return dated_user_nbr;
    }

    public void setDated_user_nbr(String dated_user_nbr) {
        this.dated_user_nbr = dated_user_nbr;
    }
}
