/*
 * Static helpers that turn numeric string codes into Chinese display labels for style, renovation
 * plan, house type and renovation stage, plus one that converts between two house-type numberings.
 * Each compares strings with equals and returns an empty string for null or empty input. Unknown
 * codes give an empty label, except in getID and getNode, which fall back to a default.
 */
package com.cylerio.api.bean.user;

import android.text.TextUtils;

import java.util.List;

/**
 * 针对用户引导的工具类
 */

public class GuideUtil {

    /**
     * 获取风格
     */
    public static String getStyle(List<String> styles) {
        // Only a null list returns early; each element is then dereferenced, so elements must be
        // non-null. Unknown codes still add a separator: ["222","999"] builds "现代,," and returns
        // "现代,".
        if (styles == null) {
            return "";
        }
        StringBuffer sBuffer = new StringBuffer();
        for (String s : styles) {
            sBuffer.append((s.equals("222") ? "现代" : s.equals("305") ? "简约" : s.equals("190") ? "田园" : s.equals("169") ? "中式" : s
                    .equals("167") ? "欧式" : s.equals("168") ? "美式" : "") + ",");
        }
        // Drops the single trailing comma. An empty list leaves the buffer empty and returns "".
        if (sBuffer.length() > 0) {
            return sBuffer.substring(0, sBuffer.length() - 1);
        } else {
            return "";
        }
    }

    /**
     * 获取风格
     */
    public static String getStyle(String props) {
        if (TextUtils.isEmpty(props)) {
            return "";
        }
        // split drops trailing empty pieces, so "222,167" gives "现代,欧式" and "222," gives "现代". The
        // input "," splits to nothing, so the fallback below uses "," itself, which matches no
        // code and ends as "".
        String[] prop = props.split(",");
        if (prop.length <= 0) {
            prop = new String[]{props};
        }
        StringBuffer sBuffer = new StringBuffer();
        for (String s : prop) {
            sBuffer.append((s.equals("222") ? "现代" : s.equals("305") ? "简约" : s.equals("190") ? "田园" : s.equals("169") ? "中式" : s
                    .equals("167") ? "欧式" : s.equals("168") ? "美式" : "") + ",");

        }
        if (sBuffer.length() > 0) {
            return sBuffer.substring(0, sBuffer.length() - 1);
        } else {
            return "";
        }
    }

    /**
     * 获取装修方案
     */
    public static String getRenovation(String plan) {
        if (TextUtils.isEmpty(plan)) {
            return "";
        }
        return plan.equals("1") ? "半包" : plan.equals("2") ? "全包" : plan.equals("3") ? "清包" : plan.equals("4") ? "不限" :
                plan.equals("5") ? "纯设计" :
                        "";
    }

    /**
     * 获取房屋属性
     */
    public static String getHouse(String properties) {
        if (TextUtils.isEmpty(properties)) {
            return "";
        }
        if (properties.equals("1") || properties.equals("2") || properties.equals("3")) {
            return "普通住宅";
        } else if (properties.equals("4") || properties.equals("6")) {
            return "复式";
        } else if (properties.equals("5")) {
            return "别墅";
        } else {
            return "";
        }
    }

    /**
     * 获取房屋属性
     */
    public static String getHouseV2(String ownership) {
        // Uses a different numbering from getHouse: here 1, 2 and 3 are the three types, and
        // nothing else is matched.
        if (TextUtils.isEmpty(ownership)) {
            return "";
        }
        if (ownership.equals("1")) {
            return "普通住宅";
        } else if (ownership.equals("2")) {
            return "复式";
        } else if (ownership.equals("3")) {
            return "别墅";
        } else {
            return "";
        }
    }

    /**
     * 获取房屋属性ID
     */
    public static String getID(String type) {
        // Converts a getHouse code to a getHouseV2 code. For example, "4" becomes "2", and
        // getHouseV2("2") gives the same 复式 that getHouse("4") gives.
        if (TextUtils.isEmpty(type)) {
            return "";
        }
        // Unlike getHouse, any non-empty code other than 1, 2, 3, 4 or 6 (including 5) falls
        // through to "3".
        if (type.equals("1") || type.equals("2") || type.equals("3")) {
            return "1";
        } else if (type.equals("4") || type.equals("6")) {
            return "2";
        } else {
            return "3";
        }
    }

    /**
     * 获取装修阶段
     */
    public static String getNode(String status) {
        // Empty input gives "", but any non-empty code other than 1 to 5, such as "0", gives 准备阶段
        // rather than an empty label.
        if (TextUtils.isEmpty(status)) {
            return "";
        }
        return status.equals("1") ? "开工阶段" : status.equals("2") ? "水电阶段" : status.equals("3") ? "泥木阶段" : status.equals("4") ? "油漆阶段"
                : status.equals("5") ?
                "竣工阶段" :
                "准备阶段";
    }
}
