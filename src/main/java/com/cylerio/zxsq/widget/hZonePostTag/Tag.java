package com.cylerio.zxsq.widget.hZonePostTag;

import java.io.Serializable;

public class Tag implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * The title: a list of tags prints as "[a, b]".
	 */
	@Override
	public String toString() {
		return title;
	}
}
