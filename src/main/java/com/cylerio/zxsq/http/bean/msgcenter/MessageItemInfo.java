/*
 * A mutable holder for one message entry, with twenty-six String fields, each reached through its
 * own getter and setter, and a toString for logging. Values are stored exactly as given with no
 * checks or conversions. Unset fields read back as null, and flags, counts and times must be
 * parsed by the caller. Some fields look alike but are independent slots, such as id and msg_id,
 * title and titile_data, and read_status and is_read. Setting one never changes the other, so code
 * that writes a message must fill the slot its readers use.
 */
package com.cylerio.zxsq.http.bean.msgcenter;

/**
 * 业主消息的条目的Bean
 */
public class MessageItemInfo {
	private String msg_id;
	private String rc_uid;
	private String rc_type;
	private String c_uid;
	private String c_type;
	/**
	 * titile_data and body_data are plain text fields. The title field further down is stored
	 * separately and is not derived from titile_data.
	 */
	private String titile_data;
	private String body_data;
	/**
	 * add_time is free text with no format enforced, so sorting messages by time needs parsing
	 * first. String order only matches time order if every value uses the same fixed-width layout.
	 */
	private String add_time;
	private String t_id;
	private String t_type;
	private String msg_type;
	private String p_msg_id;
	/**
	 * read_status here and is_read further down are two separate strings. No method derives one
	 * from the other or limits either to set values, so code that checks whether a message was
	 * read must know which field the data fills.
	 */
	private String read_status;
	private String msg_img_url;
	private String nick_name;
	private String head_img;
	private String user_type;
	private String show_msg;
	/**
	 * userVip uses camelCase unlike the snake_case fields around it, so its accessors are
	 * getUserVip and setUserVip.
	 */
	private String userVip;
	/**
	 * The fields from status down to title have their accessors after toString and after the older
	 * fields. Each still works independently like the rest.
	 */
	private String status;
	private String user_id;
	private String pid;
	private String type_id;
	private String id;
	private String is_read;
	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUserVip() {
		return userVip;
	}

	public void setUserVip(String userVip) {
		this.userVip = userVip;
	}

	public String getMsg_id() {
		return msg_id;
	}

	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}

	public String getRc_uid() {
		return rc_uid;
	}

	public void setRc_uid(String rc_uid) {
		this.rc_uid = rc_uid;
	}

	public String getRc_type() {
		return rc_type;
	}

	public void setRc_type(String rc_type) {
		this.rc_type = rc_type;
	}

	public String getC_uid() {
		return c_uid;
	}

	public void setC_uid(String c_uid) {
		this.c_uid = c_uid;
	}

	public String getC_type() {
		return c_type;
	}

	public void setC_type(String c_type) {
		this.c_type = c_type;
	}

	public String getTitile_data() {
		return titile_data;
	}

	public void setTitile_data(String titile_data) {
		this.titile_data = titile_data;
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

	public String getT_id() {
		return t_id;
	}

	public void setT_id(String t_id) {
		this.t_id = t_id;
	}

	public String getT_type() {
		return t_type;
	}

	public void setT_type(String t_type) {
		this.t_type = t_type;
	}

	public String getMsg_type() {
		return msg_type;
	}

	public void setMsg_type(String msg_type) {
		this.msg_type = msg_type;
	}

	public String getP_msg_id() {
		return p_msg_id;
	}

	public void setP_msg_id(String p_msg_id) {
		this.p_msg_id = p_msg_id;
	}

	public String getRead_status() {
		return read_status;
	}

	public void setRead_status(String read_status) {
		this.read_status = read_status;
	}

	public String getMsg_img_url() {
		return msg_img_url;
	}

	public void setMsg_img_url(String msg_img_url) {
		this.msg_img_url = msg_img_url;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getHead_img() {
		return head_img;
	}

	public void setHead_img(String head_img) {
		this.head_img = head_img;
	}

	public String getUser_type() {
		return user_type;
	}

	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}

	public String getShow_msg() {
		return show_msg;
	}

	public void setShow_msg(String show_msg) {
		this.show_msg = show_msg;
	}

	@Override
	public String toString() {
		// Joins fields by plain concatenation without quotes, so a null field prints as
		// msg_id=null and an empty one as msg_id= with nothing after it.
		return "MessageItemInfo [msg_id=" + msg_id + ", rc_uid=" + rc_uid
				+ ", rc_type=" + rc_type + ", c_uid=" + c_uid + ", c_type="	+ c_type + ", titile_data=" + titile_data + ", body_data=" + body_data + ", add_time=" + add_time + ", t_id=" + t_id + ", t_type=" + t_type
				+ ", msg_type=" + msg_type + ", p_msg_id=" + p_msg_id + ", read_status="  + read_status + ", msg_img_url=" + msg_img_url + ", nick_name="
				+ nick_name + ", head_img=" + head_img + ", user_type="
				+ user_type + ", show_msg=" + show_msg
				+ ", userVip=" + userVip + "]";
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIs_read() {
		return is_read;
	}

	public void setIs_read(String is_read) {
		this.is_read = is_read;
	}

}
