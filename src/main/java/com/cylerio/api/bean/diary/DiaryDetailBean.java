/*
 * Gathers what a diary detail view needs: content entries, author info, shop and foreman
 * summaries, replies and praise data. Each is held by reference behind plain getters and setters.
 */
package com.cylerio.api.bean.diary;

import com.cylerio.api.bean.card.CardDetailReplysBean;

import java.util.List;

public class DiaryDetailBean {

	/**
	 * No field has a default, so each stays null until set; check before iterating the lists or
	 * reading nested beans.
	 */
	private List<DiaryDetailContentBean> list;
	private DiaryDetailUserInfoBean user_info;
	private ShopInfo shop_info;
	private DiaryDetailForemanBen foreman_info;
	/**
	 * Reply entries reuse the card package's reply bean rather than a diary-specific type.
	 */
	private List<CardDetailReplysBean> common;

	private DiaryDetailPraiseBean praise;

	public ShopInfo getShop_info() {
		return shop_info;
	}

	public void setShop_info(ShopInfo shop_info) {
		this.shop_info = shop_info;
	}

	public DiaryDetailUserInfoBean getUser_info() {
		return user_info;
	}

	public void setUser_info(DiaryDetailUserInfoBean user_info) {
		this.user_info = user_info;
	}

	public DiaryDetailForemanBen getForeman_info() {
		return foreman_info;
	}

	public void setForeman_info(DiaryDetailForemanBen foreman_info) {
		this.foreman_info = foreman_info;
	}

	public DiaryDetailPraiseBean getPraise() {
		return praise;
	}

	public void setPraise(DiaryDetailPraiseBean praise) {
		this.praise = praise;
	}

	public List<CardDetailReplysBean> getCommon() {
		return common;
	}

	public void setCommon(List<CardDetailReplysBean> common) {
		this.common = common;
	}

	public List<DiaryDetailContentBean> getList() {
		return list;
	}

	public void setList(List<DiaryDetailContentBean> list) {
		this.list = list;
	}

	
}
