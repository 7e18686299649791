/*
 * Wraps a list of EffectImg entries and prints it through the list's own string form. ForemanList
 * keeps a list of these objects as skethList.
 */
package com.cylerio.zxsq.http.bean.foreman;

import java.io.Serializable;
import java.util.List;

public class EffectImgs implements Serializable {
	private List<EffectImg> imgs;

	public List<EffectImg> getImgs() {
		return imgs;
	}

	public void setImgs(List<EffectImg> imgs) {
		this.imgs = imgs;
	}

	@Override
	public String toString() {
		return "EffectImgs [imgs=" + imgs + "]";
	}

}
