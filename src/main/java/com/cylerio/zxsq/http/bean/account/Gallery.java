/*
 * Serializable photo entry that pairs a name with an Image; toString prints both.
 */
package com.cylerio.zxsq.http.bean.account;

import com.cylerio.zxsq.http.bean.common.Image;

import java.io.Serializable;

/**
 * 相册照片
 */

public class Gallery implements Serializable
{

	/**
	 * A fixed version id keeps serialized instances readable after compatible class changes. A
	 * non-null pic must also be serializable for writing to succeed.
	 */
	private static final long serialVersionUID = 1L;

	private String name;
	private Image pic;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Image getPic() {
		return pic;
	}

	public void setPic(Image pic) {
		this.pic = pic;
	}

	@Override
	public String toString() {
		return "Gallery [name=" + name + ", pic=" + pic + "]";
	}
}
