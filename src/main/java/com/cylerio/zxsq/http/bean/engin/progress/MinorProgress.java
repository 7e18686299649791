/*
 * A bean for one progress record with eight String fields and plain getters and setters. Nothing
 * here parses, checks or converts values, so callers handle any numeric or date use of fields such
 * as take_day, img_num or the start and end pairs.
 */
package com.cylerio.zxsq.http.bean.engin.progress;

public class MinorProgress {
    private String nid;
    private String name;
    private String take_day;
    private String img_num;
    private String start;
    private String end;
    /**
     * start_real and end_real form a second pair beside start and end; no code in this class
     * relates, compares or orders the two pairs.
     */
    private String start_real;
    private String end_real;

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTake_day() {
        return take_day;
    }

    public void setTake_day(String take_day) {
        this.take_day = take_day;
    }

    public String getImg_num() {
        return img_num;
    }

    public void setImg_num(String img_num) {
        this.img_num = img_num;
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

    public String getStart_real() {
        return start_real;
    }

    public void setStart_real(String start_real) {
        this.start_real = start_real;
    }

    public String getEnd_real() {
        return end_real;
    }

    public void setEnd_real(String end_real) {
        this.end_real = end_real;
    }

    @Override
    public String toString() {
        // Lists all eight fields in declaration order; unset fields appear as the text null
        // because string concatenation prints null references that way.
        return "MinorProgress [nid=" + nid + ", name=" + name + ", take_day="
                + take_day + ", img_num=" + img_num + ", start=" + start
                + ", end=" + end + ", start_real=" + start_real + ", end_real="
                + end_real + "]";
    }

}
