/*
 * Serializable holder of a web page's display settings: base URL, page, title, flags for hiding
 * the top and bottom, full screen, and a right-side button. Every flag is kept as a string with no
 * parsing here, so callers decide which value counts as true.
 */
package com.cylerio.zxsq.http.bean.base;

import java.io.Serializable;

/**
 * js信息
 */
public class JsInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * url前缀
	 */
	private String baseurl;
	/**
	 * 页面
	 */
	private String page;
	/**
	 * 标题
	 */
	private String title;
	/***
	 * 该页面是否隐藏顶部
	 */
	private String isthide;
	
	/***
	 * 该页面是否隐藏底部
	 */
	private String isbhide;
	
	/**
	 * 是否全屏
	 */
	private String isfull;
	
	/**
	 * 右侧功能按钮
	 */
	private String iconright;
	
	/**
	 * Leaves every field null until the setters run.
	 */
	public JsInfo() {
		super();
	}
	
	/**
	 * Assigns the arguments in declared order; since all seven are strings, swapping two compiles
	 * without error but stores values in the wrong fields.
	 */
	public JsInfo(String baseurl, String page, String title, String isthide,
			String isbhide, String isfull, String iconright) {
		super();
		this.baseurl = baseurl;
		this.page = page;
		this.title = title;
		this.isthide = isthide;
		this.isbhide = isbhide;
		this.isfull = isfull;
		this.iconright = iconright;
	}

	public String getBaseurl() {
		return baseurl;
	}

	public void setBaseurl(String baseurl) {
		this.baseurl = baseurl;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIsthide() {
		return isthide;
	}

	public void setIsthide(String isthide) {
		this.isthide = isthide;
	}

	public String getIsbhide() {
		return isbhide;
	}

	public void setIsbhide(String isbhide) {
		this.isbhide = isbhide;
	}

	public String getIsfull() {
		return isfull;
	}

	public void setIsfull(String isfull) {
		this.isfull = isfull;
	}

	public String getIconright() {
		return iconright;
	}

	public void setIconright(String iconright) {
		this.iconright = iconright;
	}
	
}
