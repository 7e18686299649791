/*
 * Holds a post to be saved: title, body text, image data, tag data and stage data, with plain
 * accessors. It implements Serializable and fixes serialVersionUID at 1, so the runtime does not
 * derive an id from the class shape. Lists are stored by reference, not copied.
 */
package com.cylerio.zxsq.http.bean.hzone.post;

import com.cylerio.zxsq.widget.hZonePostTag.Tag;

import java.io.Serializable;
import java.util.List;

public class PostsSave implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;// 帖子标题
	private String content;// 帖子内容
	private List<ImageInfo> imgInfos;// 帖子的图片数据
	private List<Tag> tagInfo;// 帖子标签数据

	/**
	 * stageInfo uses the same Tag type as tagInfo but is a separate list. Filling one does not
	 * fill the other.
	 */
	private List<Tag> stageInfo;// 阶段数据
	
	
	public List<Tag> getStageInfo() {
		return stageInfo;
	}

	public void setStageInfo(List<Tag> stageInfo) {
		this.stageInfo = stageInfo;
	}

	public List<Tag> getTagInfo() {
		return tagInfo;
	}

	public void setTagInfo(List<Tag> tagInfo) {
		this.tagInfo = tagInfo;
	}

	public PostsSave() {
	}

	/**
	 * Sets four of the five fields. stageInfo stays null until setStageInfo is called, so readers
	 * of a PostsSave built this way must handle a null stage list.
	 */
	public PostsSave(String title, String content, List<ImageInfo> imgInfos,
                     List<Tag> tagInfo) {
		super();
		this.title = title;
		this.content = content;
		this.imgInfos = imgInfos;
		this.tagInfo = tagInfo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<ImageInfo> getImgInfos() {
		return imgInfos;
	}

	public void setImgInfos(List<ImageInfo> imgInfos) {
		this.imgInfos = imgInfos;
	}

	@Override
	public String toString() {
		return "PostsSave [title=" + title + ", content=" + content + ", imgInfos=" + imgInfos + "]";
	}
	
}
