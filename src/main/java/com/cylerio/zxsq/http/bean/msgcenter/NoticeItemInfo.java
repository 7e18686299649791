/*
 * Holds one notice entry as six String fields with plain getters, setters and a toString. Nothing
 * is validated or parsed, so unset fields read back as null and any time or id value must be
 * converted by the caller.
 */
package com.cylerio.zxsq.http.bean.msgcenter;

public class NoticeItemInfo {
	private String title_data;
	private String body_data;
	/**
	 * Stored as raw text with no format enforced, so comparing two notices by add_time needs
	 * parsing first.
	 */
	private String add_time;
	private String msg_img_url;
	private String tpl_id;
	/**
	 * msg_http_url accepts any string, including null or empty. Nothing here checks that it is a
	 * well-formed address before a caller opens it.
	 */
	private String msg_http_url;

	public String getMsg_http_url() {
		return msg_http_url;
	}

	public void setMsg_http_url(String msg_http_url) {
		this.msg_http_url = msg_http_url;
	}

	public String getTitle_data() {
		return title_data;
	}

	public void setTitle_data(String title_data) {
		this.title_data = title_data;
	}

	public String getBody_data() {
		return body_data;
	}

	public void setBody_data(String body_data) {
		this.body_data = body_data;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getMsg_img_url() {
		return msg_img_url;
	}

	public void setMsg_img_url(String msg_img_url) {
		this.msg_img_url = msg_img_url;
	}

	public String getTpl_id() {
		return tpl_id;
	}

	public void setTpl_id(String tpl_id) {
		this.tpl_id = tpl_id;
	}

	@Override
	public String toString() {
		// Concatenates the fields without quotes, so a missing value prints as msg_http_url=null
		// and an empty one leaves nothing after the equals sign.
		return "NoticeItemInfo [title_data=" + title_data + ", body_data="
				+ body_data + ", add_time=" + add_time + ", msg_img_url="
				+ msg_img_url + ", tpl_id=" + tpl_id + ", msg_http_url="
				+ msg_http_url + "]";
	}

}
