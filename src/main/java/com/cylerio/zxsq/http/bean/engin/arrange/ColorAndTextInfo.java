/*
 * Holds a start, an end, a name and three color strings as plain text, with getters, setters and a
 * toString that lists all six fields; no value is parsed or checked.
 */
package com.cylerio.zxsq.http.bean.engin.arrange;

public class ColorAndTextInfo {
	private String start;
	private String end;
	private String textColor;
	private String timeColor;
	private String name;
	private String circleColor;

	/**
	 * All six fields stay null until they are set.
	 */
	public ColorAndTextInfo() {

	}

	/**
	 * Sets five fields; circleColor is left null and must be given through setCircleColor.
	 */
	public ColorAndTextInfo(String start, String end, String textColor,
			String timeColor, String name) {
		this.start = start;
		this.end = end;
		this.textColor = textColor;
		this.timeColor = timeColor;
		this.name = name;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public String getTextColor() {
		return textColor;
	}

	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}

	public String getTimeColor() {
		return timeColor;
	}

	public void setTimeColor(String timeColor) {
		this.timeColor = timeColor;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCircleColor() {
		return circleColor;
	}

	public void setCircleColor(String circleColor) {
		this.circleColor = circleColor;
	}

	/**
	 * A null field prints as the word null, since string concatenation turns a null reference into
	 * that text.
	 */
	@Override
	public String toString() {
		return "ColorAndTextInfo [start=" + start + ", end=" + end
				+ ", textColor=" + textColor + ", timeColor=" + timeColor
				+ ", name=" + name + ", circleColor=" + circleColor + "]";
	}
}
