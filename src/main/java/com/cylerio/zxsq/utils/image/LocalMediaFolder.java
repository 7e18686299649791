/*
 * Serializable bean for one media folder: its name, path, first image path, a stored image count,
 * a checked flag and the list of its media. imageNum is set on its own, so it need not match
 * images.size().
 */
package com.cylerio.zxsq.utils.image;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LocalMediaFolder implements Serializable {

	private String name;
	private String firstImagePath;

	private String path;
	private int imageNum;
	private boolean checked;
	public  boolean isChecked() {
		return checked;
	}

	public  void setChecked(boolean checked) {
		this.checked = checked;
	}

	/**
	 * Starts as an empty list, so getImages returns non-null until setImages is given null.
	 */
	private List<LocalMedia> images = new ArrayList<>();

	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}

	public void setFirstImagePath(String firstImagePath) {
		this.firstImagePath = firstImagePath;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
	public int getImageNum() {
		return imageNum;
	}

	public void setImageNum(int imageNum) {
		this.imageNum = imageNum;
	}

	public List<LocalMedia> getImages() {
		return images;
	}

	public void setImages(List<LocalMedia> images) {
		this.images = images;
	}

}
