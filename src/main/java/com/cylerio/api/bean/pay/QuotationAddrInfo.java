/*
 * Holds an address and a house layout as separate strings and joins them into display text.
 * toString builds on toCommunityString, so a change to the community format shows up in both.
 * toHouseTypeString works on its own and concatenates room, hall, kitchen and toilet in that
 * order. decoration_range, mobile, housing_name and tier have getters only, while the other parts
 * can be set one by one.
 */
package com.cylerio.api.bean.pay;

import java.io.Serializable;

public class QuotationAddrInfo implements Serializable {

    private String building;
    private String decoration_range;
    private String mobile;
    private String room;
    private String floor;
    private String hall;
    private String housing_name;
    private String kitchen;
    private String number;
    private String tier;
    private String toilet;
    private String unit;

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getDecoration_range() {
        return decoration_range;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getHall() {
        return hall;
    }

    public void setHall(String hall) {
        this.hall = hall;
    }

    public String getHousing_name() {
        return housing_name;
    }

    public String getKitchen() {
        return kitchen;
    }

    public void setKitchen(String kitchen) {
        this.kitchen = kitchen;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getTier() {
        return tier;
    }

    public String getToilet() {
        return toilet;
    }

    public void setToilet(String toilet) {
        this.toilet = toilet;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Where in the community: building, unit, floor and number, e.g. "3栋2单元5层502号".
     */
    public String toCommunityString() {
        // String concatenation turns a null part into the text null, so with unit unset the
        // example becomes 3栋null单元5层502号; all four parts need values before this is called.
        return building + "栋" + unit + "单元" + floor + "层" + number + "号";
    }

    /**
     * The house type: room, hall, kitchen and toilet, each already carrying its unit ("3室2厅1厨1卫").
     */
    public String toHouseTypeString() {
        // No separators or units are added here, so each part must already carry its own, and a
        // null part prints as null.
        return room + hall + kitchen + toilet;
    }

    /**
     * The address line: the housing estate, then building, unit, floor and number.
     */
    @Override
    public String toString() {
        // housing_name has no setter in this class and is placed directly before the community
        // string, with no space between them.
        return housing_name + toCommunityString();
    }
}
