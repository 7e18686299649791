package com.cylerio.zxsq.http.bean.nsupervision;

/**
 * All identifiers, the completion time and the score are Strings, so numeric ordering or
 * comparison needs explicit parsing by the caller.
 */
public class NewNodeEdit {
	private String stage_id; 
	private String foreman_id; 
	private String user_id; 
	/**
	 * The ids are not checked against each other here; nothing ensures the node belongs to the
	 * given order or stage.
	 */
	private String order_id; 
	private String node_id; 
	/**
	 * complete_time has no fixed format in this class and may be null or empty when the node is
	 * not complete.
	 */
	private String complete_time; 
	/**
	 * total_score is text; an empty or non-numeric value will fail when parsed, so callers should
	 * guard against it.
	 */
	private String total_score;
	
	/**
	 * 方法: getStage_id
	 * 描述: 获取 stage_id
	 * 参数:
	 * 返回值: String
	 */
	public String getStage_id() {
		return stage_id;
	}
	/**
	 * 方法: setStage_id
	 * 描述: 设置 stage_id
	 * 参数: @param stage_id
	 * 返回值: void
	 */
	public void setStage_id(String stage_id) {
		this.stage_id = stage_id;
	}
	/**
	 * 方法: getForeman_id
	 * 描述: 获取 foreman_id
	 * 参数:
	 * 返回值: String
	 */
	public String getForeman_id() {
		return foreman_id;
	}
	/**
	 * 方法: setForeman_id
	 * 描述: 设置 foreman_id
	 * 参数: @param foreman_id
	 * 返回值: void
	 */
	public void setForeman_id(String foreman_id) {
		this.foreman_id = foreman_id;
	}
	/**
	 * 方法: getUser_id
	 * 描述: 获取 user_id
	 * 参数:
	 * 返回值: String
	 */
	public String getUser_id() {
		return user_id;
	}
	/**
	 * 方法: setUser_id
	 * 描述: 设置 user_id
	 * 参数: @param user_id
	 * 返回值: void
	 */
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	/**
	 * 方法: getOrder_id
	 * 描述: 获取 order_id
	 * 参数:
	 * 返回值: String
	 */
	public String getOrder_id() {
		return order_id;
	}
	/**
	 * 方法: setOrder_id
	 * 描述: 设置 order_id
	 * 参数: @param order_id
	 * 返回值: void
	 */
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	/**
	 * 方法: getNode_id
	 * 描述: 获取 node_id
	 * 参数:
	 * 返回值: String
	 */
	public String getNode_id() {
		return node_id;
	}
	/**
	 * 方法: setNode_id
	 * 描述: 设置 node_id
	 * 参数: @param node_id
	 * 返回值: void
	 */
	public void setNode_id(String node_id) {
		this.node_id = node_id;
	}
	/**
	 * 方法: getComplete_time
	 * 描述: 获取 complete_time
	 * 参数:
	 * 返回值: String
	 */
	public String getComplete_time() {
		return complete_time;
	}
	/**
	 * 方法: setComplete_time
	 * 描述: 设置 complete_time
	 * 参数: @param complete_time
	 * 返回值: void
	 */
	public void setComplete_time(String complete_time) {
		this.complete_time = complete_time;
	}
	/**
	 * 方法: getTotal_score
	 * 描述: 获取 total_score
	 * 参数:
	 * 返回值: String
	 */
	public String getTotal_score() {
		return total_score;
	}
	/**
	 * 方法: setTotal_score
	 * 描述: 设置 total_score
	 * 参数: @param total_score
	 * 返回值: void
	 */
	public void setTotal_score(String total_score) {
		this.total_score = total_score;
	}
	
}
