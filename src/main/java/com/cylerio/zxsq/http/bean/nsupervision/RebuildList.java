package com.cylerio.zxsq.http.bean.nsupervision;

import java.util.List;

public class RebuildList {
	/**
	 * now holds the current record and pre holds earlier ones; either may be null if the source
	 * left it out.
	 */
	private NewNodeEdit now;
	/**
	 * The list keeps the order it had when set; this class does not sort it.
	 */
	private List<NewNodeEdit> pre;
	
	/**
	 * 方法: getNow
	 * 描述: 获取 now
	 * 参数:
	 * 返回值: NewNodeEdit
	 */
	public NewNodeEdit getNow() {
		return now;
	}
	/**
	 * 方法: setNow
	 * 描述: 设置 now
	 * 参数: @param now
	 * 返回值: void
	 */
	public void setNow(NewNodeEdit now) {
		this.now = now;
	}
	/**
	 * 方法: getPre
	 * 描述: 获取 pre
	 * 参数:
	 * 返回值: List<NewNodeEdit>
	 */
	public List<NewNodeEdit> getPre() {
		return pre;
	}
	/**
	 * 方法: setPre
	 * 描述: 设置 pre
	 * 参数: @param pre
	 * 返回值: void
	 */
	public void setPre(List<NewNodeEdit> pre) {
		this.pre = pre;
	}
	
}
