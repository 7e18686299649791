/*
 * Keeps one shared add_order_layout int in a static instance, which getInstance creates lazily and
 * setInstance replaces.
 */
package com.cylerio.zxsq.http.bean.account;

public class LoginAddOrderLayoutInfo {
	private int add_order_layout;

	public int getAdd_order_layout() {
		return add_order_layout;
	}

	public void setAdd_order_layout(int add_order_layout) {
		this.add_order_layout = add_order_layout;
	}

	private static LoginAddOrderLayoutInfo Instance;

	/**
	 * A freshly created instance has add_order_layout 0, and after setInstance(null) the next call
	 * creates another empty instance.
	 */
	public static LoginAddOrderLayoutInfo getInstance() {
		if (Instance == null) {
			Instance = new LoginAddOrderLayoutInfo();
		}
		return Instance;
	}

	public static void setInstance(LoginAddOrderLayoutInfo instance) {
		Instance = instance;
	}
}
