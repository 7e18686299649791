/*
 * Holds a foreman's reply text and name. SolutionComment keeps one of these, and its toString
 * embeds the string built here.
 */
package com.cylerio.zxsq.http.bean.solution;

import java.io.Serializable;

public class ForemanReplayInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String content;
	private String foreman_name;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getForeman_name() {
		return foreman_name;
	}

	public void setForeman_name(String foreman_name) {
		this.foreman_name = foreman_name;
	}

	@Override
	public String toString() {
		// Null fields print as null, so an unset reply appears as content=null.
		return "ForemanReplayInfo [content=" + content + ", foreman_name="
				+ foreman_name + "]";
	}

}
