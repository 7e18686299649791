/*
 * Holds one order record as plain Java-serializable data: many text fields plus two lists of Quot
 * and Trace entries, a ReceiveInfo and a StatusName, each reached through a get/set pair that
 * stores and returns the reference as is. The only method that reads a value is isCheck_allow_pay,
 * which turns the check_allow_pay text into a yes/no answer. No other method checks, parses or
 * copies any value. toString renders almost all state on one line, and nested objects print
 * through their own toString. No method depends on another's result except that boolean accessor,
 * so setters can run in any order.
 */
package com.cylerio.zxsq.http.bean.norder.order;

import java.io.Serializable;
import java.util.List;

import unnamed.StringUtils3;
import com.cylerio.api.bean.company.StatusName;

/**
 * Implementing Serializable means Java serialization writes every non-static field, so any object
 * held in quot, trace, address or status_name at write time must itself be serializable, or
 * writeObject throws NotSerializableException.
 */
public class NewOrder implements Serializable {

	/**
	 * Fixed at 1L so the stream version stays the same when fields are added or removed; older
	 * data still loads, with fields missing from the stream left null and unknown stream fields
	 * ignored, while changing this constant makes earlier streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Every field starts as null and nothing here assigns a default, so any getter can return null
	 * until its setter has run.
	 */
	private String order_id;
	private String order_no;
	private String name;
	private String gender;
	private String foreman_id;
	private String site_id;
	private String housing_id;
	/**
	 * add_time, the other *_time fields and last_time are kept as text; no method parses, formats
	 * or compares them, so their format is whatever the caller stored.
	 */
	private String add_time;
	private String order_report_time;
	private String order_over_time;
	private String measuring_time;
	private String predict_measuring_time;
	/**
	 * status, slave_status and status_name are held side by side with no logic relating them, so
	 * keeping them consistent is up to the code that fills this object.
	 */
	private String status;
	/**
	 * The quot and trace lists are stored and returned by reference, so a caller that adds to a
	 * list it got from a getter or passed to a setter changes this order's state and its toString
	 * output.
	 */
	private List<Quot> quot;
	/**
	 * deposit_amount, contract_amount, pay_amount, total_price, evaluate_price, bz_sub_total and
	 * sj_sub_total are text with no arithmetic done here, so any parsing or rounding belongs to
	 * callers.
	 */
	private String deposit_amount;
	/**
	 * old_order_id is only held as text; nothing in this class looks it up or links it to another
	 * NewOrder.
	 */
	private String old_order_id;
	private String house_area;
	private String call_time;
	private String slave_status;
	private String package_name;
	private String package_id;
	/**
	 * Unlike status this is an object, printed in toString without quotes through its own toString
	 * and serialized along with the order.
	 */
	private StatusName status_name;
	private String finance_id;
	/**
	 * time_remaining and pay_time_limit are stored text; nothing here counts them down or checks
	 * them against the clock.
	 */
	private String time_remaining;
	private String pay_time_limit;
	private String house_type_name;
	/**
	 * Flags such as is_launch, is_report, is_newprocess and the is_send_* fields have only String
	 * getters, so each caller decides which text means set; check_allow_pay alone gets a boolean
	 * reading.
	 */
	private String is_launch;
	private String contract_amount;
	private String start_work_time;
	private String end_work_time;
	private String last_time;
	private String house_name;
	private String foreman_mobile;
	private String foreman_name;
	private String stage_id;
	private String node_id;
	private String pay_status;
	private String pay_amount;
	private List<Trace> trace;
	private String total_price;
	private String evaluate_price;
	private String intro;
	private String is_report;
	/**
	 * The ReceiveInfo carries its own order_id, and nothing here keeps it equal to this object's
	 * order_id.
	 */
	private ReceiveInfo address;
	private String is_newprocess;
	private String is_ad;
	private String is_pq_update;
	private String is_send_dc;
	private String is_send_pq;
	private String is_stage;
	private String bz_sub_total;
	private String sj_sub_total;
	private String count_day;
	private String predict_house_time;
	private String house_type;
	private String type;
	private String new_houser_text;
	private String text;
	private String role;
	private String decorate_type;
	private String decorate_type_msg;
	
	/**
	 * please_pay_deposit and pay_deposit_success are plain text with no behaviour attached.
	 */
	private String please_pay_deposit;
	private String pay_deposit_success;
	/**
	 * Read by isCheck_allow_pay, while getCheck_allow_pay returns the raw text; toString leaves
	 * this field out.
	 */
	private String check_allow_pay;


    public String getCheck_allow_pay() {
        return check_allow_pay;
    }

    /**
     * Returns true when StringUtils3.isEmpty reports the text empty, and the || then skips
     * parsing; otherwise Integer.valueOf parses it and only a value above zero gives true. For
     * example "3" gives true, "0" and "-2" give false, and text such as "1.0", " 1", "yes" or a
     * number beyond the int range throws NumberFormatException instead of returning.
     */
    public boolean isCheck_allow_pay() {
        return StringUtils3.isEmpty(check_allow_pay) || Integer.valueOf(check_allow_pay) > 0;
    }

    public void setCheck_allow_pay(String check_allow_pay) {
        this.check_allow_pay = check_allow_pay;
    }

    /**
     * Although declared among the methods, this is an ordinary instance field, serialized like the
     * rest and, with check_allow_pay, one of the two fields toString does not print.
     */
    private String is_delay_wait_check;

    public String getIs_delay_wait_check() {
        return is_delay_wait_check;
    }

    public void setIs_delay_wait_check(String is_delay_wait_check) {
        this.is_delay_wait_check = is_delay_wait_check;
    }

    public String getIs_newprocess() {
		return is_newprocess;
	}
	public void setIs_newprocess(String is_newprocess) {
		this.is_newprocess = is_newprocess;
	}
	/**
	 * goods_code is declared between accessors, but toString prints it last.
	 */
	private String goods_code;
	
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getOrder_no() {
		return order_no;
	}
	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getForeman_id() {
		return foreman_id;
	}
	public void setForeman_id(String foreman_id) {
		this.foreman_id = foreman_id;
	}
	public String getSite_id() {
		return site_id;
	}
	public void setSite_id(String site_id) {
		this.site_id = site_id;
	}
	public String getHousing_id() {
		return housing_id;
	}
	public void setHousing_id(String housing_id) {
		this.housing_id = housing_id;
	}
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public String getOrder_report_time() {
		return order_report_time;
	}
	public void setOrder_report_time(String order_report_time) {
		this.order_report_time = order_report_time;
	}
	public String getOrder_over_time() {
		return order_over_time;
	}
	public void setOrder_over_time(String order_over_time) {
		this.order_over_time = order_over_time;
	}
	public String getMeasuring_time() {
		return measuring_time;
	}
	public void setMeasuring_time(String measuring_time) {
		this.measuring_time = measuring_time;
	}
	public String getPredict_measuring_time() {
		return predict_measuring_time;
	}
	public void setPredict_measuring_time(String predict_measuring_time) {
		this.predict_measuring_time = predict_measuring_time;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public List<Quot> getQuot() {
		return quot;
	}
	public void setQuot(List<Quot> quot) {
		this.quot = quot;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getDeposit_amount() {
		return deposit_amount;
	}
	public void setDeposit_amount(String deposit_amount) {
		this.deposit_amount = deposit_amount;
	}
	public String getOld_order_id() {
		return old_order_id;
	}
	public void setOld_order_id(String old_order_id) {
		this.old_order_id = old_order_id;
	}
	public String getHouse_area() {
		return house_area;
	}
	public void setHouse_area(String house_area) {
		this.house_area = house_area;
	}
	public String getCall_time() {
		return call_time;
	}
	public void setCall_time(String call_time) {
		this.call_time = call_time;
	}
	public String getSlave_status() {
		return slave_status;
	}
	public void setSlave_status(String slave_status) {
		this.slave_status = slave_status;
	}
	public String getPackage_name() {
		return package_name;
	}
	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}
	public String getPackage_id() {
		return package_id;
	}
	public void setPackage_id(String package_id) {
		this.package_id = package_id;
	}
	public StatusName getStatus_name() {
		return status_name;
	}
	public void setStatus_name(StatusName status_name) {
		this.status_name = status_name;
	}
	public String getFinance_id() {
		return finance_id;
	}
	public void setFinance_id(String finance_id) {
		this.finance_id = finance_id;
	}
	public String getPay_time_limit() {
		return pay_time_limit;
	}
	public void setPay_time_limit(String pay_time_limit) {
		this.pay_time_limit = pay_time_limit;
	}
	public String getHouse_type_name() {
		return house_type_name;
	}
	public void setHouse_type_name(String house_type_name) {
		this.house_type_name = house_type_name;
	}
	public String getIs_launch() {
		return is_launch;
	}
	public void setIs_launch(String is_launch) {
		this.is_launch = is_launch;
	}
	public String getContract_amount() {
		return contract_amount;
	}
	public void setContract_amount(String contract_amount) {
		this.contract_amount = contract_amount;
	}
	public String getStart_work_time() {
		return start_work_time;
	}
	public void setStart_work_time(String start_work_time) {
		this.start_work_time = start_work_time;
	}
	public String getEnd_work_time() {
		return end_work_time;
	}
	public void setEnd_work_time(String end_work_time) {
		this.end_work_time = end_work_time;
	}
	public String getLast_time() {
		return last_time;
	}
	public void setLast_time(String last_time) {
		this.last_time = last_time;
	}
	public String getHouse_name() {
		return house_name;
	}
	public void setHouse_name(String house_name) {
		this.house_name = house_name;
	}
	public String getForeman_mobile() {
		return foreman_mobile;
	}
	public void setForeman_mobile(String foreman_mobile) {
		this.foreman_mobile = foreman_mobile;
	}
	public String getForeman_name() {
		return foreman_name;
	}
	public void setForeman_name(String foreman_name) {
		this.foreman_name = foreman_name;
	}
	/**
	 * setStage_id sits below the time_remaining pair; member order has no effect, and the pairs
	 * still match by name.
	 */
	public String getStage_id() {
		return stage_id;
	}

	public String getTime_remaining() {
		return time_remaining;
	}
	public void setTime_remaining(String time_remaining) {
		this.time_remaining = time_remaining;
	}
	public void setStage_id(String stage_id) {
		this.stage_id = stage_id;
	}
	public String getNode_id() {
		return node_id;
	}
	public void setNode_id(String node_id) {
		this.node_id = node_id;
	}
	public String getPay_status() {
		return pay_status;
	}
	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}
	public String getPay_amount() {
		return pay_amount;
	}
	public void setPay_amount(String pay_amount) {
		this.pay_amount = pay_amount;
	}
	/**
	 * Returns the stored list itself, so null here means setTrace never ran or was passed null.
	 */
	public List<Trace> getTrace() {
		return trace;
	}
	public void setTrace(List<Trace> trace) {
		this.trace = trace;
	}
	public String getTotal_price() {
		return total_price;
	}
	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}
	public String getEvaluate_price() {
		return evaluate_price;
	}
	public void setEvaluate_price(String evaluate_price) {
		this.evaluate_price = evaluate_price;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public String getIs_report() {
		return is_report;
	}
	public void setIs_report(String is_report) {
		this.is_report = is_report;
	}

	public ReceiveInfo getAddress() {
		return address;
	}
	public void setAddress(ReceiveInfo address) {
		this.address = address;
	}

    public String getGoods_code() {
        return goods_code;
    }

    public void setGoods_code(String goods_code) {
        this.goods_code = goods_code;
    }

    public String getIs_ad() {
        return is_ad;
    }

    public void setIs_ad(String is_ad) {
        this.is_ad = is_ad;
    }

    public String getIs_pq_update() {
        return is_pq_update;
    }

    public void setIs_pq_update(String is_pq_update) {
        this.is_pq_update = is_pq_update;
    }

    public String getIs_send_dc() {
        return is_send_dc;
    }

    public void setIs_send_dc(String is_send_dc) {
        this.is_send_dc = is_send_dc;
    }

    public String getIs_send_pq() {
        return is_send_pq;
    }

    public void setIs_send_pq(String is_send_pq) {
        this.is_send_pq = is_send_pq;
    }

    public String getIs_stage() {
        return is_stage;
    }

    public void setIs_stage(String is_stage) {
        this.is_stage = is_stage;
    }

    public String getBz_sub_total() {
        return bz_sub_total;
    }

    public void setBz_sub_total(String bz_sub_total) {
        this.bz_sub_total = bz_sub_total;
    }

    public String getSj_sub_total() {
        return sj_sub_total;
    }

    public void setSj_sub_total(String sj_sub_total) {
        this.sj_sub_total = sj_sub_total;
    }

    public String getCount_day() {
        return count_day;
    }

    public void setCount_day(String count_day) {
        this.count_day = count_day;
    }

    public String getPredict_house_time() {
        return predict_house_time;
    }

    public void setPredict_house_time(String predict_house_time) {
        this.predict_house_time = predict_house_time;
    }

    public String getHouse_type() {
        return house_type;
    }

    public void setHouse_type(String house_type) {
        this.house_type = house_type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getPlease_pay_deposit() {
        return please_pay_deposit;
    }

    public void setPlease_pay_deposit(String please_pay_deposit) {
        this.please_pay_deposit = please_pay_deposit;
    }

    public String getPay_deposit_success() {
        return pay_deposit_success;
    }

    public void setPay_deposit_success(String pay_deposit_success) {
        this.pay_deposit_success = pay_deposit_success;
    }

    public String getNew_houser_text() {
        return new_houser_text;
    }

    public void setNew_houser_text(String new_houser_text) {
        this.new_houser_text = new_houser_text;
    }

    public String getDecorate_type() {
        return decorate_type;
    }

    public void setDecorate_type(String decorate_type) {
        this.decorate_type = decorate_type;
    }

    public String getDecorate_type_msg() {
        return decorate_type_msg;
    }

    public void setDecorate_type_msg(String decorate_type_msg) {
        this.decorate_type_msg = decorate_type_msg;
    }

    /**
     * Builds one line in a fixed order, wrapping each text field in single quotes and printing
     * quot, status_name, trace and address bare through their own toString, so a list appears as
     * [a, b]. A null text field prints as 'null', the same as the string "null", so the output
     * cannot tell them apart. Values such as name and foreman_mobile appear exactly as stored.
     */
    @Override
    public String toString() {
        return "NewOrder{" +
                "order_id='" + order_id + '\'' +
                ", order_no='" + order_no + '\'' +
                ", name='" + name + '\'' +
                ", gender='" + gender + '\'' +
                ", foreman_id='" + foreman_id + '\'' +
                ", site_id='" + site_id + '\'' +
                ", housing_id='" + housing_id + '\'' +
                ", add_time='" + add_time + '\'' +
                ", order_report_time='" + order_report_time + '\'' +
                ", order_over_time='" + order_over_time + '\'' +
                ", measuring_time='" + measuring_time + '\'' +
                ", predict_measuring_time='" + predict_measuring_time + '\'' +
                ", status='" + status + '\'' +
                ", quot=" + quot +
                ", deposit_amount='" + deposit_amount + '\'' +
                ", old_order_id='" + old_order_id + '\'' +
                ", house_area='" + house_area + '\'' +
                ", call_time='" + call_time + '\'' +
                ", slave_status='" + slave_status + '\'' +
                ", package_name='" + package_name + '\'' +
                ", package_id='" + package_id + '\'' +
                ", status_name=" + status_name +
                ", finance_id='" + finance_id + '\'' +
                ", time_remaining='" + time_remaining + '\'' +
                ", pay_time_limit='" + pay_time_limit + '\'' +
                ", house_type_name='" + house_type_name + '\'' +
                ", is_launch='" + is_launch + '\'' +
                ", contract_amount='" + contract_amount + '\'' +
                ", start_work_time='" + start_work_time + '\'' +
                ", end_work_time='" + end_work_time + '\'' +
                ", last_time='" + last_time + '\'' +
                ", house_name='" + house_name + '\'' +
                ", foreman_mobile='" + foreman_mobile + '\'' +
                ", foreman_name='" + foreman_name + '\'' +
                ", stage_id='" + stage_id + '\'' +
                ", node_id='" + node_id + '\'' +
                ", pay_status='" + pay_status + '\'' +
                ", pay_amount='" + pay_amount + '\'' +
                ", trace=" + trace +
                ", total_price='" + total_price + '\'' +
                ", evaluate_price='" + evaluate_price + '\'' +
                ", intro='" + intro + '\'' +
                ", is_report='" + is_report + '\'' +
                ", address=" + address +
                ", is_newprocess='" + is_newprocess + '\'' +
                ", is_ad='" + is_ad + '\'' +
                ", is_pq_update='" + is_pq_update + '\'' +
                ", is_send_dc='" + is_send_dc + '\'' +
                ", is_send_pq='" + is_send_pq + '\'' +
                ", is_stage='" + is_stage + '\'' +
                ", bz_sub_total='" + bz_sub_total + '\'' +
                ", sj_sub_total='" + sj_sub_total + '\'' +
                ", count_day='" + count_day + '\'' +
                ", predict_house_time='" + predict_house_time + '\'' +
                ", house_type='" + house_type + '\'' +
                ", type='" + type + '\'' +
                ", new_houser_text='" + new_houser_text + '\'' +
                ", text='" + text + '\'' +
                ", role='" + role + '\'' +
                ", decorate_type='" + decorate_type + '\'' +
                ", decorate_type_msg='" + decorate_type_msg + '\'' +
                ", please_pay_deposit='" + please_pay_deposit + '\'' +
                ", pay_deposit_success='" + pay_deposit_success + '\'' +
                ", goods_code='" + goods_code + '\'' +
                '}';
    }
}
