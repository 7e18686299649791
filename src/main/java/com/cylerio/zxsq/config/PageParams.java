/*
 * Serializable bundle of screen options: three flags, a remark defaulting to empty text, and three
 * optional data objects that stay null unless a caller sets them.
 */
package com.cylerio.zxsq.config;

import com.cylerio.api.bean.common.PackageConfigItem;
import com.cylerio.api.bean.foreman.nearby.NearbySearchHouse;
import com.cylerio.api.bean.product.ForemanToOrder;

import java.io.Serializable;

public class PageParams implements Serializable {
	/**
	 * Left at Java's default of false, the same as the two flags below.
	 */
	public boolean enabled;
	public boolean hidden = false;
	public boolean checked = false;
	public String remark = "";
	
	public PackageConfigItem packageConfig;
	public ForemanToOrder foremanOrder;
	public NearbySearchHouse nearbyHouse;

}
