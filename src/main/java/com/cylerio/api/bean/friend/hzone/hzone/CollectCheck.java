/*
 * Holds a single integer collect flag, is_sc, with a getter and setter.
 */
package com.cylerio.api.bean.friend.hzone.hzone;

public class CollectCheck {

	private int is_sc;

	public int getIs_sc() {
		return is_sc;
	}

	public void setIs_sc(int is_sc) {
		this.is_sc = is_sc;
	}
}
