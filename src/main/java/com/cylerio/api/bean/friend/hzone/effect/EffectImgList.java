/*
 * Holds one effect-image album: its images, name, digest, share image, official button and content
 * texts, an attached foreman and shop, and a download URL. Collection state lives in two flags.
 * Once setCollect has been called, its value is the final answer for isConllect. Until then,
 * isConllect works the state out from the images.
 */
package com.cylerio.api.bean.friend.hzone.effect;

import com.cylerio.api.bean.diary.ShopInfo;
import com.cylerio.api.bean.foreman.ForemanBean;

import java.io.Serializable;
import java.util.List;

public class EffectImgList implements Serializable {
	private List<EffectImg> list;
	private String album_name;
	private String album_digest;
	private String share_img;
	private String button_official;
	private String content_official;
	private ForemanBean foreman_info;
	private String foreman_official;
	private ShopInfo shop_info;
	private String order_down_url;
	
	private int count;
	
	private String next_id;
	
	/**
	 * Starts false, so an album with no images and no explicit setting reports not collected.
	 */
	private boolean isCollect = false;
	/**
	 * Marks whether isCollect came from setCollect, either called directly or from a matching
	 * image in isConllect.
	 */
	private boolean isSetCollect = false;
	
	public String getOrder_down_url() {
		return order_down_url;
	}

	public void setOrder_down_url(String order_down_url) {
		this.order_down_url = order_down_url;
	}

	public ShopInfo getShop_info() {
		return shop_info;
	}

	public void setShop_info(ShopInfo shop_info) {
		this.shop_info = shop_info;
	}

	public String getForeman_official() {
		return foreman_official;
	}

	public void setForeman_official(String foreman_official) {
		this.foreman_official = foreman_official;
	}

	public ForemanBean getForeman_info() {
		return foreman_info;
	}

	public void setForeman_info(ForemanBean foreman_info) {
		this.foreman_info = foreman_info;
	}

	public String getShare_img() {
		return share_img;
	}

	public void setShare_img(String share_img) {
		this.share_img = share_img;
	}

	public String getAlbum_digest() {
		return album_digest;
	}
	public void setAlbum_digest(String album_digest) {
		this.album_digest = album_digest;
	}
	public String getAlbum_name() {
		return album_name;
	}
	public void setAlbum_name(String album_name) {
		this.album_name = album_name;
	}
	public List<EffectImg> getList() {
		return list;
	}
	public void setList(List<EffectImg> list) {
		this.list = list;
	}
	@Override
	public String toString() {
		return "EffectImgList [list=" + list + "]";
	}
	public String getButton_official() {
		return button_official;
	}
	public void setButton_official(String button_official) {
		this.button_official = button_official;
	}
	public String getContent_official() {
		return content_official;
	}
	public void setContent_official(String content_official) {
		this.content_official = content_official;
	}
	
	/**
	 * When nothing has been set explicitly, scans the images and stops at the first one whose
	 * isSc() value, turned into a string, equals "1". It stores true through setCollect, so later
	 * calls skip the scan. If no image matches, isSetCollect stays false and the scan runs again
	 * on the next call. A null or empty list returns false.
	 */
	public boolean isConllect() {
		if(!isSetCollect) {
			if(list != null && list.size() > 0) {
				for(EffectImg image : list) {
					if("1".equals(String.valueOf(image.isSc()))) {
						setCollect(true);
						break;
					}
				}
			}
		}
		
		return isCollect;
	}
	
	/**
	 * Marks the state as explicitly set, so isConllect stops consulting the images even when false
	 * is passed.
	 */
	public void setCollect(boolean conllect) {
		this.isSetCollect = true;
		this.isCollect = conllect;
	}

}
