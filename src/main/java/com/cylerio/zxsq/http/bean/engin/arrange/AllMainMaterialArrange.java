/*
 * Groups a base and an edit MainMaterialArrange with a list of MAlreadyAffrim entries under
 * showup; every field starts null and is filled only through its setter.
 */
package com.cylerio.zxsq.http.bean.engin.arrange;

import java.util.List;

public class AllMainMaterialArrange {
	private MainMaterialArrange base;
	private MainMaterialArrange edit;
	private List<MAlreadyAffrim> showup;

	public MainMaterialArrange getBase() {
		return base;
	}

	public void setBase(MainMaterialArrange base) {
		this.base = base;
	}

	public MainMaterialArrange getEdit() {
		return edit;
	}

	public void setEdit(MainMaterialArrange edit) {
		this.edit = edit;
	}

	public List<MAlreadyAffrim> getShowup() {
		return showup;
	}

	public void setShowup(List<MAlreadyAffrim> showup) {
		this.showup = showup;
	}

	/**
	 * The text names base and edit only, so showup never appears in it.
	 */
	@Override
	public String toString() {
		return "AllMainMaterialArrange [base=" + base + ", edit=" + edit + "]";
	}
}
