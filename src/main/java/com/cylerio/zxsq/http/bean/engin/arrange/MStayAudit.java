/*
 * Extends MainMaterial with sid, showup_date, send_role, sender and a list of MainMaterialImg
 * images; MStayAuditItem wraps a list of these.
 */
package com.cylerio.zxsq.http.bean.engin.arrange;

import java.util.List;

public class MStayAudit extends MainMaterial {

	private String sid;
	private String showup_date;
	private String send_role;
	private String sender;
	/**
	 * setImgs stores the list it is given, and getImgs returns that same reference, so changes
	 * made through either side are shared.
	 */
	private List<MainMaterialImg> imgs;

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getShowup_date() {
		return showup_date;
	}

	public void setShowup_date(String showup_date) {
		this.showup_date = showup_date;
	}

	public String getSend_role() {
		return send_role;
	}

	public void setSend_role(String send_role) {
		this.send_role = send_role;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public List<MainMaterialImg> getImgs() {
		return imgs;
	}

	public void setImgs(List<MainMaterialImg> imgs) {
		this.imgs = imgs;
	}

	/**
	 * Lists only this class's five fields; unlike MArrange, it does not include super.toString().
	 */
	@Override
	public String toString() {
		return "MStayAudit [sid=" + sid + ", showup_date=" + showup_date
				+ ", send_role=" + send_role + ", sender=" + sender
				+ ", imgs=" + imgs + "]";
	}
}
