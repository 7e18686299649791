/*
 * Extends MainMaterial with a node_id, a schedule_date, an isAlreadyAffrim flag and an
 * oldTime/newTime pair, all kept as Strings with plain accessors.
 */
package com.cylerio.zxsq.http.bean.engin.arrange;

public class MArrange extends MainMaterial {
	private String node_id;
	private String schedule_date;
	/**
	 * This flag is stored as text rather than as a boolean, so callers compare its string value.
	 */
	private String isAlreadyAffrim;
	private String oldTime;
	private String newTime;

	public String getNode_id() {
		return node_id;
	}

	public void setNode_id(String node_id) {
		this.node_id = node_id;
	}

	public String getSchedule_date() {
		return schedule_date;
	}

	public void setSchedule_date(String schedule_date) {
		this.schedule_date = schedule_date;
	}

	public String getIsAlreadyAffrim() {
		return isAlreadyAffrim;
	}

	public void setIsAlreadyAffrim(String isAlreadyAffrim) {
		this.isAlreadyAffrim = isAlreadyAffrim;
	}

	public String getOldTime() {
		return oldTime;
	}

	public void setOldTime(String oldTime) {
		this.oldTime = oldTime;
	}

	public String getNewTime() {
		return newTime;
	}

	public void setNewTime(String newTime) {
		this.newTime = newTime;
	}

	/**
	 * Appends super.toString(), so the inherited MainMaterial fields print after this class's own
	 * five; a null field prints as null.
	 */
	@Override
	public String toString() {
		return "MArrange [node_id=" + node_id + ", schedule_date="
				+ schedule_date + ", isAlreadyAffrim=" + isAlreadyAffrim
				+ ", oldTime=" + oldTime + ", newTime=" + newTime
				+ ", toString()=" + super.toString() + "]";
	}
}
