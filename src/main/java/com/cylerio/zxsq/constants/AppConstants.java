/*
 * Holds app-wide string keys, a lookup against the excluded-key list, and static flags that any
 * code can change at runtime.
 */
package com.cylerio.zxsq.constants;

public class AppConstants {
	public static final String[] excludedKeys = {};

	/**
	 * Returns true only when key is non-null and equals an entry of excludedKeys; with the array
	 * empty as declared, every call returns false.
	 */
	public static boolean contains(String key) {
		boolean result = false;
		for (String k : excludedKeys) {
			// A null key is skipped for each entry rather than compared, so null always yields
			// false.
			if (key == null) {
				continue;
			}
			if (key.equals(k)) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	public static String pushType = "push";
	
	public static String companyOrderWarnPopStatus30 = "COMPANY_ORDER_WARN_POP_STATUS30";
	public static String companyOrderWarnPopStatus7 = "COMPANY_ORDER_WARN_POP_STATUS7";
	public static String nearbyScheme = "nearby_scheme";
	public static boolean debugMode = false;
	
	public static boolean forceUpdate = false;

	public static String promoLabel = "支付9.9元特权金";

	/**
	 * 下拉刷新标识<br/>
	 * (加载第一页或者加载更多)
	 */
	public static enum XListRefreshType {
		ON_PULL_REFRESH, ON_LOAD_MORE;
	}
}
