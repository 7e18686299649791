/*
 * Serializable record of a single media file's path, fixed at construction.
 */
package com.cylerio.zxsq.utils.image;

import java.io.Serializable;

public class LocalMedia implements Serializable {

	private String path;

	public LocalMedia(String path) {
		super();
		this.path = path;
	}

	public String getPath() {
		return path;
	}

}
