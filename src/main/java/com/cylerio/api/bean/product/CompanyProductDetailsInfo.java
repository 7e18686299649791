/*
 * Carries the detail data for one company product as plain fields, mostly strings and lists. Each
 * field is read and written through its own getter and setter with no checks, so it stays null, or
 * 0 for price_type, until set. getPackageConfig is the one method that derives something: it
 * copies five of these fields into a fresh PackageConfigItem. toString prints most fields for
 * logging, and the nested cqcBean holds a picture, a link and a size. No serialVersionUID is
 * declared, so the JVM derives one from the class shape, and adding or removing a field makes
 * earlier serialized instances unreadable.
 */
package com.cylerio.api.bean.product;

import com.cylerio.api.bean.common.PackageConfigItem;
import com.cylerio.api.bean.company.CompanyCommentResult;

import java.io.Serializable;
import java.util.List;

public class CompanyProductDetailsInfo implements Serializable {

	/**
	 * Serializing this object fails with NotSerializableException unless QualityTag and every
	 * other element or nested type held here is itself Serializable.
	 */
	private List<QualityTag> quality_tags;
	private ServiceProviderBean service_provider;
	private String product_id;
	private String video_title;
	private String goods_name;
	/**
	 * Entries use the ListBean type nested in CompanyCommentResult, while ProductDetailsInfo holds
	 * CommentDataBean entries, so comment lists cannot be moved between the two classes without
	 * converting them.
	 */
	private List<CompanyCommentResult.ListBean> comment_data;

	public int getPrice_type() {
		return price_type;
	}

	public void setPrice_type(int price_type) {
		this.price_type = price_type;
	}

	/**
	 * This is a primitive int, so it reads as 0 when never set rather than null. It is the only
	 * numeric field here; prices and counts are strings and callers must parse them.
	 */
	private int price_type;
	private String comment_amount;
	private String price;
	private String market_price;
	private String video_url;
	private String layout;
	private String good_ratio;
	/**
	 * getPackageConfig copies this string into PackageConfigItem.buyNum unchanged.
	 */
	private String dated_user_nbr;
	private List<String> head_icons;


	public List<CompanyCommentResult.ListBean> getComment_data() {
		return comment_data;
	}

	public void setComment_data(List<CompanyCommentResult.ListBean> comment_data) {
		this.comment_data = comment_data;
	}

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

	private String type_tips;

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

	/**
	 * Returns the stored list itself, not a copy, as every list getter here does, so changing the
	 * returned list changes this object.
	 */
	public List<ProductOrderListBean> getOrder_List() {
		return order_List;
	}

	public void setOrder_List(List<ProductOrderListBean> order_List) {
		this.order_List = order_List;
	}

	private String cqc_button_text;
	private List<ProductOrderListBean> order_List;

	public String getPrice_tips() {
		return price_tips;
	}

	public void setPrice_tips(String price_tips) {
		this.price_tips = price_tips;
	}

	private String price_tips;
	public String getShow_price() {
		return show_price;
	}

	public void setShow_price(String show_price) {
		this.show_price = show_price;
	}

	private String show_price;

	public String getVideo_img() {
		return video_img;
	}

	public void setVideo_img(String video_img) {
		this.video_img = video_img;
	}

	private String video_img;
	private List<TabWeb> tab_web;
	private List<String> comment_tags;
	private List<BannerImg> banner_imgs;
	private String product_goods_name;
	private String goods_price;

	private String package_id;

	private String bargain_price;

	private List<cqcBean> cqc;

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

	public PackageConfigItem getPackageConfig() {
		// Builds a new PackageConfigItem on every call, so later edits to this object do not reach
		// a config already returned. The price comes from price, not goods_price: with price "199"
		// and goods_price "259", goodsPrice becomes "199". Null fields are copied as null.
		PackageConfigItem config = new PackageConfigItem();
		config.goodsName = getGoods_name();
		config.goodsPrice = getPrice();
		config.buyNum = getDated_user_nbr();
		config.packageId = getPackage_id();
		config.bargainPrice = getBargain_price();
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

	/**
	 * Prints only some fields: price_type, cqc, cqc_button_text, order_List, price_tips, type_tips
	 * and video_button_text are left out. The head_iconsb entry always prints as an empty quoted
	 * string.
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
	 * The fields are public and mutable, with no accessors. width and height are ints and read 0
	 * until assigned, while pic and url stay null.
	 */
	public static class cqcBean implements Serializable {
		public String pic;
		public String url;
		public int width;
		public int height;
	}
}
