/*
 * Carries the detail data of one product as flat fields and can regroup them into a combined
 * holder. It resembles CompanyProductDetailsInfo but holds CommentDataBean comments and has no
 * price_type. getPackageConfig copies five fields into a new PackageConfigItem, and its overload
 * also sets a goods code. getPackageDetail spreads nearly every field over a price item, a comment
 * item and the holder, using that config to build a ProductExtraBean. The names CommentItem,
 * ProductAExtraBean and ProductPriceItem refer to the imported classes in other packages, because
 * single-type imports take precedence over same-package classes of the same name.
 */
package com.cylerio.api.bean.product;

import com.cylerio.api.bean.common.PackageConfigItem;

import java.io.Serializable;
import java.util.List;
import com.cylerio.zxsq.http.bean.product.CommentItem;
import com.cylerio.zxsq.rebuild.product.bean.ProductAExtraBean;
import com.cylerio.zxsq.http.bean.product.ProductPriceItem;

public class ProductDetailsInfo implements Serializable {

	/**
	 * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding or
	 * removing a field breaks reading of earlier serialized copies.
	 */
	private List<QualityTag> quality_tags;
	private ServiceProviderBean service_provider;
	private String product_id;
	private String video_title;
	private String goods_name;
	/**
	 * getPackageDetail hands this list to the comment item it builds, together with good_ratio,
	 * comment_tags and comment_amount.
	 */
	private List<CommentDataBean> comment_data;
	private String comment_amount;
	private String price;
	private String market_price;
	private String video_url;
	private String layout;
	private String good_ratio;
	private String dated_user_nbr;
	private List<String> head_icons;
	private List<TabWeb> tab_web;
	private List<String> comment_tags;
	private List<BannerImg> banner_imgs;
	private String video_img;
	/**
	 * getPackageDetail copies this into the price item. It is separate from goods_name, which goes
	 * to both the price item and the package config.
	 */
	private String product_goods_name;
	/**
	 * Apart from its getter and toString, no method here reads this field; the package configs
	 * take their price from price instead.
	 */
	private String goods_price;
	private String package_id;
	private String bargain_price;


	public List<cqcBean> getCqc() {
		return cqc;
	}

	public void setCqc(List<cqcBean> cqc) {
		this.cqc = cqc;
	}

	private List<cqcBean> cqc;


	public List<ProductOrderListBean> getOrder_List() {
		return order_List;
	}

	public void setOrder_List(List<ProductOrderListBean> order_List) {
		this.order_List = order_List;
	}

	private List<ProductOrderListBean> order_List;
	public String getPrice_tips() {
		return price_tips;
	}

	public void setPrice_tips(String price_tips) {
		this.price_tips = price_tips;
	}

	private String price_tips;
	/**
	 * show_price is copied only into the price item and printed by toString; getPackageConfig
	 * ignores it.
	 */
	public String getShow_price() {
		return show_price;
	}

	public void setShow_price(String show_price) {
		this.show_price = show_price;
	}

	private String show_price;
	public String getVideo_button_text() {
		return video_button_text;
	}

	public void setVideo_button_text(String video_button_text) {
		this.video_button_text = video_button_text;
	}

	private String video_button_text;
	public String getType_tips() {
		return type_tips;
	}

	public void setType_tips(String type_tips) {
		this.type_tips = type_tips;
	}

	public String getCqc_button_text() {
		return cqc_button_text;
	}

	public void setCqc_button_text(String cqc_button_text) {
		this.cqc_button_text = cqc_button_text;
	}

	private String cqc_button_text;
	private String type_tips;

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

	/**
	 * Returns a new PackageConfigItem on each call, copying goods_name, price, dated_user_nbr,
	 * package_id and bargain_price. goodsPrice takes price, so with price "199" and goods_price
	 * "259" it becomes "199".
	 */
	public PackageConfigItem getPackageConfig() {
		PackageConfigItem config = new PackageConfigItem();
		config.goodsName = getGoods_name();
		config.goodsPrice = getPrice();
		config.buyNum = getDated_user_nbr();
		config.packageId = getPackage_id();
		config.bargainPrice = getBargain_price();
		return config;
	}

	/**
	 * Makes the same five copies as the no-argument version plus goodsCode, so a change to one
	 * overload must be repeated in the other to keep them in step. A null goodsCode is stored as
	 * null.
	 */
	public PackageConfigItem getPackageConfig(String goodsCode) {
		PackageConfigItem config = new PackageConfigItem();
		config.goodsName = getGoods_name();
		config.goodsPrice = getPrice();
		config.buyNum = getDated_user_nbr();
		config.packageId = getPackage_id();
		config.bargainPrice = getBargain_price();
		config.goodsCode = goodsCode;
		return config;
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
				", head_iconsb='" + "" + '\'' +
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
	 * Builds the combined holder from these fields: the banners, a price item from nine fields, a
	 * comment item from four, then the provider, video, texts and tabs, then a ProductExtraBean
	 * built from getPackageConfig(goodsCode), and finally the order list. Each call creates new
	 * holder, price, comment and config objects. product_id, layout and goods_price are not
	 * carried over.
	 */
	public ProductAExtraBean getPackageDetail(String goodsCode,String package_bean){
		ProductAExtraBean bean = new ProductAExtraBean();

		bean.setBannerImg(getBanner_imgs());
		// market_price goes only into this price item; the package config built later has price
		// but no market price.
		ProductPriceItem priceItem = new ProductPriceItem();

		priceItem.setGoods_name(getGoods_name());
		priceItem.setPrice(getPrice());
		priceItem.setMarket_price(getMarket_price());
		priceItem.setQuality_tags(getQuality_tags());
		priceItem.setCqc(getCqc());
		priceItem.setHead_icons(getHead_icons());
		priceItem.setDated_user_nbr(getDated_user_nbr());
		priceItem.setShow_price(getShow_price());
		priceItem.setProduct_goods_name(getProduct_goods_name());

		bean.setPriceItem(priceItem);

		CommentItem commentItem =new CommentItem();
		commentItem.setGood_ratio(getGood_ratio());
		commentItem.setComment_tags(getComment_tags());
		commentItem.setComment_amount(getComment_amount());
		commentItem.setComment_data(getComment_data());

		bean.setCommentItem(commentItem);
		bean.setServiceProviderBean(getService_provider());
		bean.setVideoUrl(getVideo_url());
		bean.setVideoTitle(getVideo_title());
		bean.setVideoImg(getVideo_img());
		bean.setCqc_button_text(getCqc_button_text());
		bean.setVideo_button_text(getVideo_button_text());
		bean.setWebs(getTab_web());
		bean.setType_tips(getType_tips());
		bean.setPrice_tips(getPrice_tips());

		// goodsCode is used twice: it is stored in this config and passed again as the second
		// argument of the ProductExtraBean constructor.
		PackageConfigItem config =getPackageConfig(goodsCode);

		// package_bean is passed through unchanged. The remaining arguments are fixed null and
		// false values, so every holder built here gets the same values for them.
		ProductExtraBean extraBean = new ProductExtraBean(config,goodsCode,package_bean,null,false,null,null);
		bean.setExtraBean(extraBean);

		// Set last, with the same list object that getOrder_List returns.
		bean.setOrderList(getOrder_List());

		return bean;

	}
}
