/*
 * Models the full product detail payload: identity, pricing, video, comments, banners, quality and
 * service sections, plus a nested cqcBean for sized images. Apart from plain getter/setter pairs
 * and toString, the one piece of logic is getPackageConfig, which copies five of these fields into
 * a new PackageConfigItem. Its QualityTag and ServiceProviderBean come from
 * com.cylerio.api.bean.product, not from the same-named classes in
 * com.cylerio.zxsq.http.bean.product, so edits to those local classes do not reach this bean.
 * Every field starts null and stays so until set.
 */
package com.cylerio.zxsq.http.bean.product.productA;

import com.alibaba.fastjson.annotation.JSONField;
import com.cylerio.api.bean.common.PackageConfigItem;
import com.cylerio.api.bean.product.QualityTag;
import com.cylerio.api.bean.product.ServiceProviderBean;
import com.cylerio.api.bean.product.TabWeb;
import com.cylerio.zxsq.rebuild.product.bean.ProductOrderListBean;

import java.io.Serializable;
import java.util.List;

public class ProductDetailsInfo implements Serializable {

    private String product_id; // 产品ID
    private String goods_name; // 产品名称
    private List<CommentDataBean> comment_data; // 产品评论
    private String comment_amount; // 产品评论数
    private String price; // 产品价格
    private String market_price; // 旧价格
    private String video_url; // 视频播放url
    private String layout; // 户型
    private String good_ratio; // 好评度
    private String dated_user_nbr; // 已定购数
    private String head_iconsb; // 房子装修数
    private String video_img; // 视频图
    /**
     * product_goods_name and goods_price are carried and printed by toString, but getPackageConfig
     * does not read them; it uses goods_name and price instead.
     */
    private String product_goods_name;
    private String goods_price;
    private String package_id; // 活动ID
    private String bargain_price; // 包价
    private String show_price; // 房屋显示价格跳转地址
    private String video_title; // 视频标题
    private String video_button_text; // 视频按钮文字
    /**
     * A list, unlike the single string head_iconsb; setting one never updates the other.
     */
    private List<String> head_icons; // 用户头像
    private List<TabWeb> tab_web; // 款式和设计
    private List<String> comment_tags; // 评论标签 只针对原生
    private List<BannerImg> banner_imgs; // banner图
    /**
     * Elements are the nested cqcBean below, whose width and height are ints rather than strings.
     */
    private List<cqcBean> cqc;//品质-包装-运输 对角图
    private String cqc_button_text; // cqc标题
    /**
     * The only field whose accessors keep an upper-case letter after the underscore: getOrder_List
     * and setOrder_List.
     */
    private List<ProductOrderListBean> order_List;//爱社区 同小区的订单
    private List<QualityTag> quality_tags; // 品质标签
    private ServiceProviderBean service_provider; // 服务管家

    public String getVideo_button_text() {
        return video_button_text;
    }

    public void setVideo_button_text(String video_button_text) {
        this.video_button_text = video_button_text;
    }

    public String getCqc_button_text() {
        return cqc_button_text;
    }

    public void setCqc_button_text(String cqc_button_text) {
        this.cqc_button_text = cqc_button_text;
    }

    public List<cqcBean> getCqc() {
        return cqc;
    }

    public void setCqc(List<cqcBean> cqc) {
        this.cqc = cqc;
    }

    public List<ProductOrderListBean> getOrder_List() {
        return order_List;
    }

    public void setOrder_List(List<ProductOrderListBean> order_List) {
        this.order_List = order_List;
    }

    public String getShow_price() {
        return show_price;
    }

    public void setShow_price(String show_price) {
        this.show_price = show_price;
    }

    public String getVideo_img() {
        return video_img;
    }

    public void setVideo_img(String video_img) {
        this.video_img = video_img;
    }

    public List<QualityTag> getQuality_tags() {
        return quality_tags;
    }

    public void setQuality_tags(List<QualityTag> quality_tags) {
        this.quality_tags = quality_tags;
    }

    public ServiceProviderBean getService_provider() {
        return service_provider;
    }

    public void setService_provider(ServiceProviderBean service_provider) {
        this.service_provider = service_provider;
    }

    public String getHead_iconsb() {
        return head_iconsb;
    }

    public void setHead_iconsb(String head_iconsb) {
        this.head_iconsb = head_iconsb;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getVideo_title() {
        return video_title;
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public List<CommentDataBean> getComment_data() {
        return comment_data;
    }

    public void setComment_data(List<CommentDataBean> comment_data) {
        this.comment_data = comment_data;
    }

    public String getComment_amount() {
        return comment_amount;
    }

    public void setComment_amount(String comment_amount) {
        this.comment_amount = comment_amount;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public String getGood_ratio() {
        return good_ratio;
    }

    public void setGood_ratio(String good_ratio) {
        this.good_ratio = good_ratio;
    }

    public String getDated_user_nbr() {
        return dated_user_nbr;
    }

    public void setDated_user_nbr(String dated_user_nbr) {
        this.dated_user_nbr = dated_user_nbr;
    }

    /**
     * Returns the stored list, not a copy; callers that sort or filter it in place change this
     * bean.
     */
    public List<String> getHead_icons() {
        return head_icons;
    }

    public void setHead_icons(List<String> head_icons) {
        this.head_icons = head_icons;
    }

    public List<TabWeb> getTab_web() {
        return tab_web;
    }

    public void setTab_web(List<TabWeb> tab_web) {
        this.tab_web = tab_web;
    }

    public List<String> getComment_tags() {
        return comment_tags;
    }

    public void setComment_tags(List<String> comment_tags) {
        this.comment_tags = comment_tags;
    }

    public List<BannerImg> getBanner_imgs() {
        return banner_imgs;
    }

    public void setBanner_imgs(List<BannerImg> banner_imgs) {
        this.banner_imgs = banner_imgs;
    }

    public String getProduct_goods_name() {
        return product_goods_name;
    }

    public void setProduct_goods_name(String product_goods_name) {
        this.product_goods_name = product_goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public String getBargain_price() {
        return bargain_price;
    }

    public void setBargain_price(String bargain_price) {
        this.bargain_price = bargain_price;
    }

    /**
     * Prints most fields but leaves out video_button_text, cqc, cqc_button_text and order_List, so
     * those never show in this text. String fields are wrapped in quotes, so a null product_id
     * prints as product_id='null', which looks the same as the literal text null.
     */
    @Override
    public String toString() {
        return "ProductDetailsInfo{" +
                "quality_tags=" + quality_tags +
                ", service_provider=" + service_provider +
                ", product_id='" + product_id + '\'' +
                ", video_title='" + video_title + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", comment_data=" + comment_data +
                ", comment_amount='" + comment_amount + '\'' +
                ", price='" + price + '\'' +
                ", market_price='" + market_price + '\'' +
                ", video_url='" + video_url + '\'' +
                ", layout='" + layout + '\'' +
                ", good_ratio='" + good_ratio + '\'' +
                ", dated_user_nbr='" + dated_user_nbr + '\'' +
                ", head_icons=" + head_icons +
                ", head_iconsb='" + head_iconsb + '\'' +
                ", tab_web=" + tab_web +
                ", comment_tags=" + comment_tags +
                ", banner_imgs=" + banner_imgs +
                ", video_img='" + video_img + '\'' +
                ", product_goods_name='" + product_goods_name + '\'' +
                ", goods_price='" + goods_price + '\'' +
                ", package_id='" + package_id + '\'' +
                ", bargain_price='" + bargain_price + '\'' +
                ", show_price='" + show_price + '\'' +
                '}';
    }

    /**
     * 获取当前详情生成订单时所需信息配置
     *
     * @return 订单配置项
     */
    public PackageConfigItem getPackageConfig() {
        // A fresh PackageConfigItem is built on each call, so reassigning its fields does not flow
        // back into this bean, and later setter calls here do not update an item already returned.
        PackageConfigItem configItem = new PackageConfigItem();
        // Null fields pass straight through: a bean with no package_id yields a config whose
        // packageId is null, with no check or default applied.
        configItem.goodsName = getGoods_name();
        // goodsPrice takes price, not goods_price; for example, price "199" with goods_price "299"
        // gives goodsPrice "199".
        configItem.goodsPrice = getPrice();
        // buyNum receives dated_user_nbr as the same string, with no conversion to a number.
        configItem.buyNum = getDated_user_nbr();
        configItem.packageId = getPackage_id();
        configItem.bargainPrice = getBargain_price();
        // Only these five values are set here; any other PackageConfigItem fields keep whatever
        // its constructor gives them.
        return configItem;
    }

    /**
     * Image entry for the cqc list, with public fields bound directly rather than through
     * accessors.
     */
    public static class cqcBean implements Serializable {
        /**
         * Explicit JSONField names pin the keys to url, pic, width and height even if the Java
         * fields are later renamed.
         */
        @JSONField(name = "url")
        public String url;
        @JSONField(name = "pic")
        public String pic;
        /**
         * Primitive int, so an unset width reads 0 rather than null. height / width as ints throws
         * ArithmeticException when width is 0, and 400 / 750 in int arithmetic gives 0, so convert
         * to float before computing a ratio.
         */
        @JSONField(name = "width")
        public int width;
        @JSONField(name = "height")
        public int height;
    }

}
