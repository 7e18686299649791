/*
 * Holds one card's id, title, add time, view, discussion number and total number as text, plus a
 * list of image strings. Every value is stored by its setter and returned unchanged by its getter.
 * The class is Serializable like the other foreman beans that declare it.
 */
package com.cylerio.zxsq.http.bean.foreman;

import java.io.Serializable;
import java.util.List;

public class ForemanCard implements Serializable {
	private String add_time;
	private String discuss_number;
	private String id;
	private List<String> img_list;
	private String title;
	private String total_num;
	private String view;

	public void setView(String view) {
		this.view = view;
	}

	public String getView() {
		return view;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public void setDiscuss_number(String discuss_number) {
		this.discuss_number = discuss_number;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * The list is stored by reference and returned as is, so a caller that changes the returned
	 * list also changes this card's list.
	 */
	public void setImg_list(List<String> img_list) {
		this.img_list = img_list;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTotal_num(String total_num) {
		this.total_num = total_num;
	}

	public String getAdd_time() {
		return add_time;
	}

	public String getDiscuss_number() {
		return discuss_number;
	}

	public String getId() {
		return id;
	}

	public List<String> getImg_list() {
		return img_list;
	}

	public String getTitle() {
		return title;
	}

	public String getTotal_num() {
		return total_num;
	}

}
