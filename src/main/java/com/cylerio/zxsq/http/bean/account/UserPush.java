/*
 * Holds the user's push time-window settings backed by AppPrefs. Each getter reloads its field
 * from storage or a default, and each setter writes both field and preference, so fields match
 * storage only after one of these calls.
 */
package com.cylerio.zxsq.http.bean.account;

import java.io.Serializable;

import unnamed.AppPrefs;

public class UserPush implements Serializable {

	/**
	 * 接收推送开始时间
	 */
	private String startTime;
	/**
	 * 接收推送结束时间
	 */
	private String endTime;
	/**
	 * 接受消息的开始时间，如：6:00 则start为6
	 */
	private int start;
	/**
	 * 接受消息的结束时间，如：23:00 则end为23
	 */
	private int end;

	public String getStartTime() {
		// Yields "00:00" when nothing is stored under pushStartTime.
		startTime = AppPrefs.getInstance().getStringOrDefault(
				"pushStartTime", "00:00");
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
		AppPrefs.getInstance().putString("pushStartTime", startTime);
	}

	public String getEndTime() {
		endTime = AppPrefs.getInstance().getStringOrDefault(
				"pushEndTime", "23:00");
		return endTime;
	}

	public void setEndTime(String endTime) {
		AppPrefs.getInstance().putString("pushEndTime", endTime);
		this.endTime = endTime;
	}

	public int getStart() {
		// The int values are stored under separate keys from the text times, defaulting to 0 and
		// 23, so the two forms can disagree if only one is set.
		start = AppPrefs.getInstance().getInt("pushStartItem",0);
		return start;
	}

	public void setStart(int start) {
		AppPrefs.getInstance().putInt("pushStartItem",start);
		this.start = start;
	}

	public int getEnd() {
		end = AppPrefs.getInstance().getInt("pushEndItem",23);
		return end;
	}

	public void setEnd(int end) {
		AppPrefs.getInstance().putInt("pushEndItem",end);
		this.end = end;
	}

}
