/*
 * Holds three progress node strings, one each for the foreman, the platform and the user, with a
 * toString that prints all three.
 */
package com.cylerio.api.bean.order;

public class Status {

	private String foreman;
	/**
	 * 平台节点
	 */
	private String hz;
	/**
	 * 用户节点
	 */
	private String user;

	public String getForeman() {
		return foreman;
	}

	public void setForeman(String foreman) {
		this.foreman = foreman;
	}

	public String getHz() {
		return hz;
	}

	public void setHz(String hz) {
		this.hz = hz;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	/**
	 * A null field prints as the text "null", because string concatenation converts null that way.
	 */
	@Override
	public String toString() {
		return "Status [foreman=" + foreman + ", hz=" + hz + ", user=" + user + "]";
	}
}
