/*
 * Carries the details of one product: names, several price strings, video fields, counts, a
 * service provider object and two lists of tags and tabs. Every member is a private field with a
 * plain getter and setter. Nothing is computed, validated or defaulted, so each field stays null
 * until set. The price fields are independent strings, and the class neither chooses among them
 * nor compares them.
 */
package com.cylerio.zxsq.http.bean.product.productB;

import com.cylerio.api.bean.product.QualityTag;
import com.cylerio.api.bean.product.ServiceProviderBean;
import com.cylerio.api.bean.product.TabWeb;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure, and
 * adding, removing or renaming a field changes it.
 */
public class ProductDetailsBInfo implements Serializable {

	private String comment_amount;
	private String goods_name;
	private String product_goods_name;
	private String head_icons;
	private String video_title;
	private String price;
	private String goods_price;
	private String market_price;
	private String video_url;
	private String layout;
	private String bargain_price;
	private String package_id;
	private String dated_user_nbr;
	private String product_id;
	/**
	 * Serializing this object also serializes the provider, so a provider instance that is not
	 * Serializable makes writing fail with NotSerializableException.
	 */
	private ServiceProviderBean service_provider;
	private String dated_measure_amount;
	private String measure_amount;
	private String video_img;
	/**
	 * The list reference is stored and returned directly: the setter keeps the caller's list and
	 * the getter hands out that same list, so changes made through either side are seen by both.
	 */
	private List<QualityTag> quality_tags;
	/**
	 * Follows the same sharing rule as quality_tags; a null list is kept as null and is not
	 * replaced with an empty one.
	 */
	private List<TabWeb> tab_web;
	private String title;
	/**
	 * Plain text like the other prices; a caller that needs a number must parse it and handle
	 * null.
	 */
	private String show_price;

	public String getShow_price() {
		return show_price;
	}

	public void setShow_price(String show_price) {
		this.show_price = show_price;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getVideo_img() {
		return video_img;
	}

	public void setVideo_img(String video_img) {
		this.video_img = video_img;
	}

	public String getDated_measure_amount() {
		return dated_measure_amount;
	}

	public void setDated_measure_amount(String dated_measure_amount) {
		this.dated_measure_amount = dated_measure_amount;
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

	public String getMeasure_amount() {
		return measure_amount;
	}

	public void setMeasure_amount(String measure_amount) {
		this.measure_amount = measure_amount;
	}

	public String getProduct_goods_name() {
		return product_goods_name;
	}

	public void setProduct_goods_name(String product_goods_name) {
		this.product_goods_name = product_goods_name;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getVideo_title() {
		return video_title;
	}

	public void setVideo_title(String video_title) {
		this.video_title = video_title;
	}

	public String getComment_amount() {
		return comment_amount;
	}

	public void setComment_amount(String comment_amount) {
		this.comment_amount = comment_amount;
	}

	public String getHead_icons() {
		return head_icons;
	}

	public void setHead_icons(String head_icons) {
		this.head_icons = head_icons;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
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

	public String getBargain_price() {
		return bargain_price;
	}

	public void setBargain_price(String bargain_price) {
		this.bargain_price = bargain_price;
	}

	public String getPackage_id() {
		return package_id;
	}

	public void setPackage_id(String package_id) {
		this.package_id = package_id;
	}

	public String getDated_user_nbr() {
		return dated_user_nbr;
	}

	public void setDated_user_nbr(String dated_user_nbr) {
		this.dated_user_nbr = dated_user_nbr;
	}

	public List<QualityTag> getQuality_tags() {
		return quality_tags;
	}

	public void setQuality_tags(List<QualityTag> quality_tags) {
		this.quality_tags = quality_tags;
	}

	public List<TabWeb> getTab_web() {
		return tab_web;
	}

	public void setTab_web(List<TabWeb> tab_web) {
		this.tab_web = tab_web;
	}
}
