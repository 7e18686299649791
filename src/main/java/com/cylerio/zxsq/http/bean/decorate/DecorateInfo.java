/*
 * Groups four string-to-string maps of decoration options (styles, spaces, parts, room types),
 * with plain getters and setters and a toString that prints all four.
 */
package com.cylerio.zxsq.http.bean.decorate;

import java.util.Map;

/**
 * 装修基本信息汇总
 */

public class DecorateInfo {

    /**
     * 装修风格
     */
    private Map<String, String> room_styles;
    /**
     * 装修空间
     */
    private Map<String, String> room_spaces;
    /**
     * 装修部位
     */
    private Map<String, String> room_parts;
    /**
     * 户型
     */
    private Map<String, String> room_types;

    /**
     * Returns the stored map itself, not a copy, so changes made by the caller alter this object;
     * the map may be null if never set.
     */
    public Map<String, String> getRoom_styles() {
        return room_styles;
    }

    public void setRoom_styles(Map<String, String> room_styles) {
        this.room_styles = room_styles;
    }

    public Map<String, String> getRoom_spaces() {
        return room_spaces;
    }

    public void setRoom_spaces(Map<String, String> room_spaces) {
        this.room_spaces = room_spaces;
    }

    public Map<String, String> getRoom_parts() {
        return room_parts;
    }

    public void setRoom_parts(Map<String, String> room_parts) {
        this.room_parts = room_parts;
    }

    public Map<String, String> getRoom_types() {
        return room_types;
    }

    public void setRoom_types(Map<String, String> room_types) {
        this.room_types = room_types;
    }

    @Override
    public String toString() {
        // Uses each map's own toString, so a map that was never set prints as "null".
        return "DecorateInfo [room_styles=" + room_styles + ", room_spaces="
                + room_spaces + ", room_parts=" + room_parts + ", room_types="
                + room_types + "]";
    }

}
