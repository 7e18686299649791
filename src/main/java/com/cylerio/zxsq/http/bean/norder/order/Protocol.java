package com.cylerio.zxsq.http.bean.norder.order;

import com.cylerio.zxsq.http.bean.norder.NodeInc;

import java.util.List;

/**
 * @Description: 协议展示
 */
public class Protocol {
	/**
	 * Every field is a String, including amounts, ratios, dates and counts, so callers must parse
	 * them and handle null or malformed text themselves.
	 */
	private String content;
	private String version;
	/**
	 * Field names use underscores, apparently to match response keys directly; renaming a field or
	 * its accessor can stop it being filled.
	 */
	private String order_no;
	private String project_address;
	private String tier;
	private String room;
	private String hall;
	private String kitchen;
	private String toilet;
	/**
	 * Area is kept as text, so no unit or number format is enforced here.
	 */
	private String house_area;
	/**
	 * Start and end dates are plain strings; nothing here checks their format or that the end
	 * follows the start.
	 */
	private String work_startdate;
	private String work_enddate;
	/**
	 * work_total is stored independently and is never computed from the start and end dates.
	 */
	private String work_total;
	/**
	 * contract_amount and contract_total_string are separate values, and nothing here keeps them
	 * consistent with each other.
	 */
	private String contract_amount;
	private String contract_total_string;
	/**
	 * Each stage has a ratio and an amount stored side by side; neither is derived from the other
	 * or from contract_amount, so they may disagree.
	 */
	private String start_ratio;
	private String start_amount;
	private String water_ratio;
	private String water_amount;
	private String wood_ratio;
	private String wood_amount;
	private String paint_ratio;
	private String paint_amount;
	/**
	 * Identity and mobile fields for the user and the foreman are passed through unchanged, with
	 * no masking or validation.
	 */
	private String user_name;
	private String sign_date;
	private String user_ido;
	private String user_mobile;
	private String foreman_name;
	private String foreman_ido;
	private String foreman_mobile;
	/**
	 * This list is stored as given and may be null; the setter keeps the caller's reference rather
	 * than copying it.
	 */
	private List<NodeInc> node_inc;

	/**
	 * @return the content
	 */
	public String getContent() {
		return content;
	}

	/**
	 * @param content
	 *            the content to set
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * @return the version
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * @param version
	 *            the version to set
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * @return the order_no
	 */
	public String getOrder_no() {
		return order_no;
	}

	/**
	 * @param order_no
	 *            the order_no to set
	 */
	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	/**
	 * @return the project_address
	 */
	public String getProject_address() {
		return project_address;
	}

	/**
	 * @param project_address
	 *            the project_address to set
	 */
	public void setProject_address(String project_address) {
		this.project_address = project_address;
	}

	/**
	 * @return the tier
	 */
	public String getTier() {
		return tier;
	}

	/**
	 * @param tier
	 *            the tier to set
	 */
	public void setTier(String tier) {
		this.tier = tier;
	}

	/**
	 * @return the room
	 */
	public String getRoom() {
		return room;
	}

	/**
	 * @param room
	 *            the room to set
	 */
	public void setRoom(String room) {
		this.room = room;
	}

	/**
	 * @return the hall
	 */
	public String getHall() {
		return hall;
	}

	/**
	 * @param hall
	 *            the hall to set
	 */
	public void setHall(String hall) {
		this.hall = hall;
	}

	/**
	 * @return the kitchen
	 */
	public String getKitchen() {
		return kitchen;
	}

	/**
	 * @param kitchen
	 *            the kitchen to set
	 */
	public void setKitchen(String kitchen) {
		this.kitchen = kitchen;
	}

	/**
	 * @return the toilet
	 */
	public String getToilet() {
		return toilet;
	}

	/**
	 * @param toilet
	 *            the toilet to set
	 */
	public void setToilet(String toilet) {
		this.toilet = toilet;
	}

	/**
	 * @return the house_area
	 */
	public String getHouse_area() {
		return house_area;
	}

	/**
	 * @param house_area
	 *            the house_area to set
	 */
	public void setHouse_area(String house_area) {
		this.house_area = house_area;
	}

	/**
	 * @return the work_startdate
	 */
	public String getWork_startdate() {
		return work_startdate;
	}

	/**
	 * @param work_startdate
	 *            the work_startdate to set
	 */
	public void setWork_startdate(String work_startdate) {
		this.work_startdate = work_startdate;
	}

	/**
	 * @return the work_enddate
	 */
	public String getWork_enddate() {
		return work_enddate;
	}

	/**
	 * @param work_enddate
	 *            the work_enddate to set
	 */
	public void setWork_enddate(String work_enddate) {
		this.work_enddate = work_enddate;
	}

	/**
	 * @return the work_total
	 */
	public String getWork_total() {
		return work_total;
	}

	/**
	 * @param work_total
	 *            the work_total to set
	 */
	public void setWork_total(String work_total) {
		this.work_total = work_total;
	}

	/**
	 * @return the contract_amount
	 */
	public String getContract_amount() {
		return contract_amount;
	}

	/**
	 * @param contract_amount
	 *            the contract_amount to set
	 */
	public void setContract_amount(String contract_amount) {
		this.contract_amount = contract_amount;
	}

	/**
	 * @return the contract_total_string
	 */
	public String getContract_total_string() {
		return contract_total_string;
	}

	/**
	 * @param contract_total_string
	 *            the contract_total_string to set
	 */
	public void setContract_total_string(String contract_total_string) {
		this.contract_total_string = contract_total_string;
	}

	/**
	 * @return the start_ratio
	 */
	public String getStart_ratio() {
		return start_ratio;
	}

	/**
	 * @param start_ratio
	 *            the start_ratio to set
	 */
	public void setStart_ratio(String start_ratio) {
		this.start_ratio = start_ratio;
	}

	/**
	 * @return the start_amount
	 */
	public String getStart_amount() {
		return start_amount;
	}

	/**
	 * @param start_amount
	 *            the start_amount to set
	 */
	public void setStart_amount(String start_amount) {
		this.start_amount = start_amount;
	}

	/**
	 * @return the water_ratio
	 */
	public String getWater_ratio() {
		return water_ratio;
	}

	/**
	 * @param water_ratio
	 *            the water_ratio to set
	 */
	public void setWater_ratio(String water_ratio) {
		this.water_ratio = water_ratio;
	}

	/**
	 * @return the water_amount
	 */
	public String getWater_amount() {
		return water_amount;
	}

	/**
	 * @param water_amount
	 *            the water_amount to set
	 */
	public void setWater_amount(String water_amount) {
		this.water_amount = water_amount;
	}

	/**
	 * @return the wood_ratio
	 */
	public String getWood_ratio() {
		return wood_ratio;
	}

	/**
	 * @param wood_ratio
	 *            the wood_ratio to set
	 */
	public void setWood_ratio(String wood_ratio) {
		this.wood_ratio = wood_ratio;
	}

	/**
	 * @return the wood_amount
	 */
	public String getWood_amount() {
		return wood_amount;
	}

	/**
	 * @param wood_amount
	 *            the wood_amount to set
	 */
	public void setWood_amount(String wood_amount) {
		this.wood_amount = wood_amount;
	}

	/**
	 * @return the paint_ratio
	 */
	public String getPaint_ratio() {
		return paint_ratio;
	}

	/**
	 * @param paint_ratio
	 *            the paint_ratio to set
	 */
	public void setPaint_ratio(String paint_ratio) {
		this.paint_ratio = paint_ratio;
	}

	/**
	 * @return the paint_amount
	 */
	public String getPaint_amount() {
		return paint_amount;
	}

	/**
	 * @param paint_amount
	 *            the paint_amount to set
	 */
	public void setPaint_amount(String paint_amount) {
		this.paint_amount = paint_amount;
	}

	/**
	 * @return the user_name
	 */
	public String getUser_name() {
		return user_name;
	}

	/**
	 * @param user_name
	 *            the user_name to set
	 */
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	/**
	 * @return the sign_date
	 */
	public String getSign_date() {
		return sign_date;
	}

	/**
	 * @param sign_date
	 *            the sign_date to set
	 */
	public void setSign_date(String sign_date) {
		this.sign_date = sign_date;
	}

	/**
	 * @return the user_ido
	 */
	public String getUser_ido() {
		return user_ido;
	}

	/**
	 * @param user_ido
	 *            the user_ido to set
	 */
	public void setUser_ido(String user_ido) {
		this.user_ido = user_ido;
	}

	/**
	 * @return the user_mobile
	 */
	public String getUser_mobile() {
		return user_mobile;
	}

	/**
	 * @param user_mobile
	 *            the user_mobile to set
	 */
	public void setUser_mobile(String user_mobile) {
		this.user_mobile = user_mobile;
	}

	/**
	 * @return the foreman_name
	 */
	public String getForeman_name() {
		return foreman_name;
	}

	/**
	 * @param foreman_name
	 *            the foreman_name to set
	 */
	public void setForeman_name(String foreman_name) {
		this.foreman_name = foreman_name;
	}

	/**
	 * @return the foreman_ido
	 */
	public String getForeman_ido() {
		return foreman_ido;
	}

	/**
	 * @param foreman_ido
	 *            the foreman_ido to set
	 */
	public void setForeman_ido(String foreman_ido) {
		this.foreman_ido = foreman_ido;
	}

	/**
	 * @return the foreman_mobile
	 */
	public String getForeman_mobile() {
		return foreman_mobile;
	}

	/**
	 * @param foreman_mobile
	 *            the foreman_mobile to set
	 */
	public void setForeman_mobile(String foreman_mobile) {
		this.foreman_mobile = foreman_mobile;
	}

	/**
	 * @return the node_inc
	 */
	public List<NodeInc> getNode_inc() {
		return node_inc;
	}

	/**
	 * @param node_inc
	 *            the node_inc to set
	 */
	public void setNode_inc(List<NodeInc> node_inc) {
		this.node_inc = node_inc;
	}

	/**
	 * The label printed is "ProtocolItem", not the class name, and node_inc is left out of the
	 * output.
	 */
	@Override
	public String toString() {
		// The output includes names, identity values and mobile numbers, so logging this string
		// exposes them.
		return "ProtocolItem [content=" + content + ", version=" + version
				+ ", order_no=" + order_no + ", project_address="
				+ project_address + ", tier=" + tier + ", room=" + room
				+ ", hall=" + hall + ", kitchen=" + kitchen + ", toilet="
				+ toilet + ", house_area=" + house_area + ", work_startdate="
				+ work_startdate + ", work_enddate=" + work_enddate
				+ ", work_total=" + work_total + ", contract_amount="
				+ contract_amount + ", contract_total_string="
				+ contract_total_string + ", start_ratio=" + start_ratio
				+ ", start_amount=" + start_amount + ", water_ratio="
				+ water_ratio + ", water_amount=" + water_amount
				+ ", wood_ratio=" + wood_ratio + ", wood_amount=" + wood_amount
				+ ", paint_ratio=" + paint_ratio + ", paint_amount="
				+ paint_amount + ", user_name=" + user_name + ", sign_date="
				+ sign_date + ", user_ido=" + user_ido + ", user_mobile="
				+ user_mobile + ", foreman_name=" + foreman_name
				+ ", foreman_ido=" + foreman_ido + ", foreman_mobile="
				+ foreman_mobile + "]";
	}

}
