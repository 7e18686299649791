/*
 * Holds five filter option lists of KeyValue entries, for style, space, part, room and renovation
 * way, each set and read as a whole list. None of them is initialized, so any list that was never
 * set stays null and callers must check before iterating. The setters keep the caller's list
 * instance rather than copying it.
 */
package com.cylerio.zxsq.http.bean.decorate;

import com.cylerio.zxsq.http.bean.KeyValue;

import java.util.List;

/**
 * 类型列表
 */
public class DecorateType {
    private List<KeyValue> intention_style;//装修风格
    private List<KeyValue> xgt_space;//applies_to_area、
    private List<KeyValue> xgt_part;// applies_part
    private List<KeyValue> room;// house
    private List<KeyValue> renovation_way ;// renovation_way
    
    public List<KeyValue> getIntention_style() {
        return intention_style;
    }
    public void setIntention_style(List<KeyValue> intention_style) {
        this.intention_style = intention_style;
    }
    public List<KeyValue> getXgt_space() {
        return xgt_space;
    }
    public void setXgt_space(List<KeyValue> xgt_space) {
        this.xgt_space = xgt_space;
    }
    public List<KeyValue> getXgt_part() {
        return xgt_part;
    }
    public void setXgt_part(List<KeyValue> xgt_part) {
        this.xgt_part = xgt_part;
    }
    public List<KeyValue> getRoom() {
        return room;
    }
    public void setRoom(List<KeyValue> room) {
        this.room = room;
    }
    public List<KeyValue> getRenovation_way() {
        return renovation_way;
    }
    public void setRenovation_way(List<KeyValue> renovation_way) {
        this.renovation_way = renovation_way;
    }
    
    /**
     * Concatenates all five lists using each list's own toString, so a list that was never set
     * appears as null.
     */
    @Override
    public String toString() {
        return "DecorateType [intention_style=" + intention_style
                + ", xgt_space=" + xgt_space + ", xgt_part=" + xgt_part
                + ", room=" + room + ", renovation_way=" + renovation_way + "]";
    }
    
}
