/*
 * Holds a cost change summary (total_cost, z_cost and j_cost strings plus two lists of
 * NewCostChangeChild items) and flattens those items into display rows. initKeyValue reads plus,
 * then add, and builds six KeyValue name/remark pairs per item, using the two static helpers to
 * format raw price values. getKeyValuelist returns null until initKeyValue or setKeyValuelist has
 * run.
 */
package com.cylerio.api.bean.order;

import android.text.TextUtils;

import com.cylerio.api.bean.friend.KeyValue;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class NewCostChange {
	private String total_cost;

	private String z_cost;
	private String j_cost;
	private List<NewCostChangeChild> add;
	private List<NewCostChangeChild> plus;
	private ArrayList<ArrayList<KeyValue>> KeyValuelist;

	public String getTotal_cost() {
		return total_cost;
	}

	public void setTotal_cost(String total_cost) {
		this.total_cost = total_cost;
	}

	public String getZ_cost() {
		return z_cost;
	}

	public void setZ_cost(String z_cost) {
		this.z_cost = z_cost;
	}

	public String getJ_cost() {
		return j_cost;
	}

	public void setJ_cost(String j_cost) {
		this.j_cost = j_cost;
	}

	public List<NewCostChangeChild> getAdd() {
		return add;
	}

	public void setAdd(List<NewCostChangeChild> add) {
		this.add = add;
	}

	public List<NewCostChangeChild> getPlus() {
		return plus;
	}

	public void setPlus(List<NewCostChangeChild> plus) {
		this.plus = plus;
	}

	public ArrayList<ArrayList<KeyValue>> getKeyValuelist() {
		return KeyValuelist;
	}

	public void setKeyValuelist(ArrayList<ArrayList<KeyValue>> keyValuelist) {
		KeyValuelist = keyValuelist;
	}

	public void initKeyValue() {
		// Replaces any earlier result, so calling this again rebuilds the rows instead of
		// appending duplicates.
		KeyValuelist = new ArrayList<ArrayList<KeyValue>>();
		List<NewCostChangeChild> list = new ArrayList<NewCostChangeChild>();
		// Items from plus come first, then add; null or empty lists are skipped, so if both are
		// missing the result is an empty list.
		if (plus != null && plus.size() > 0) {
			list.addAll(plus);
		}
		if (add != null && add.size() > 0) {
			list.addAll(add);
		}
		for (int i = 0; i < list.size(); i++) {
			ArrayList<KeyValue> keyValueList = new ArrayList<KeyValue>();
			NewCostChangeChild cost = list.get(i);
			// Only a cost type of "1" is labelled as an addition (增项); any other value becomes a
			// reduction (减项).
			String type = cost.getCost_type().equals("1") ? "增项" : "减项";
			KeyValue keyValue = new KeyValue();
			keyValue.setName("增减类型");
			keyValue.setRemark(type);
			KeyValue name = new KeyValue();
			name.setName("增减项目");
			name.setRemark(cost.getCost_name());
			KeyValue work = new KeyValue();
			work.setName("工程量");
			work.setRemark(cost.getCost_number() + "");

			KeyValue price = new KeyValue();
			price.setName("单价");
			price.setRemark(formatMoneyNoSingle(
					formatMoneyFromFToY(cost.getCost_price() + "", "0.00"), 2));

			KeyValue money = new KeyValue();
			money.setName("增减项费用");
			money.setRemark(formatMoneyNoSingle(
					formatMoneyFromFToY(cost.getTotal() + "", "0.00"), 2));

			KeyValue cause = new KeyValue();
			cause.setName("原因");
			cause.setRemark(cost.getCause());
			keyValueList.add(keyValue);
			keyValueList.add(name);
			keyValueList.add(work);
			keyValueList.add(price);
			keyValueList.add(money);
			keyValueList.add(cause);
			KeyValuelist.add(keyValueList);
		}

	}

	public static String formatMoneyNoSingle(String money, int decimalPlace) {
		if (money == null || money.length() < 1) {
			return "";
		}
		NumberFormat format;
		Double aDouble;
		aDouble = Double.parseDouble(money);
		if (decimalPlace == 0) {
			format = new DecimalFormat("###,###");
		} else {
			StringBuffer buff = new StringBuffer();
			buff.append("###,###.");
			for (int i = 0; i < decimalPlace; i++) {
				buff.append("#");
			}
			format = new DecimalFormat(buff.toString());
		}

		String result = format.format(aDouble);

		// Only whole results get .00 appended, so 123 becomes 123.00 while 123.5 stays 123.5.
		if (result.indexOf(".") == -1) {
			result = result + ".00";
		}
		return result;
	}

	public static String formatMoneyFromFToY(String money, String defaultValue) {
		if (TextUtils.isEmpty(money)) {
			return defaultValue;
		}
		try {
			// Dividing by 100 always terminates, so the exact divide needs no rounding mode;
			// unparseable input is caught and falls through to defaultValue.
			return new BigDecimal(money).divide(new BigDecimal(100)).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultValue;
	}

}
