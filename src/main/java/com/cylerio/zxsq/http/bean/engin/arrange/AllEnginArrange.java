/*
 * Pairs two EnginArrange values, base and edit, in one holder with plain accessors and a toString
 * that prints both; each stays null until its setter is called.
 */
package com.cylerio.zxsq.http.bean.engin.arrange;

public class AllEnginArrange {
	private EnginArrange base;
	private EnginArrange edit;

	public EnginArrange getBase() {
		return base;
	}

	public void setBase(EnginArrange base) {
		this.base = base;
	}

	public EnginArrange getEdit() {
		return edit;
	}

	public void setEdit(EnginArrange edit) {
		this.edit = edit;
	}

	@Override
	public String toString() {
		return "AllEnginArrange [base=" + base + ", edit=" + edit + "]";
	}
}
