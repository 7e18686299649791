/*
 * Holds a base and an edit ScheduleParent with plain accessors; since it has no toString override,
 * it prints as Object's default.
 */
package com.cylerio.zxsq.http.bean.engin.arrange;

public class SchedulePreviewInfo {
	private ScheduleParent base;
	private ScheduleParent edit;

	public ScheduleParent getBase() {
		return base;
	}

	public void setBase(ScheduleParent base) {
		this.base = base;
	}

	public ScheduleParent getEdit() {
		return edit;
	}

	public void setEdit(ScheduleParent edit) {
		this.edit = edit;
	}
}
