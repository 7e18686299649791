/*
 * A bean for one progress detail: String fields nid, node_id, name, take_day and content, plus a
 * list of BaseImg objects. Setters store the given references directly and getters return them
 * unchanged, with no copying or validation.
 */
package com.cylerio.zxsq.http.bean.engin.progress;

import com.cylerio.zxsq.http.bean.base.BaseImg;

import java.util.List;

public class ProgressDetail {
    private String nid;
    private String node_id;
    private String name;
    private String take_day;
    private String content;
    /**
     * imgs is null until setImgs runs, and getImgs returns the same list object it was given, so a
     * caller's changes to that list show up here.
     */
    private List<BaseImg> imgs;
    public String getNid() {
        return nid;
    }
    public void setNid(String nid) {
        this.nid = nid;
    }
    public String getNode_id() {
        return node_id;
    }
    public void setNode_id(String node_id) {
        this.node_id = node_id;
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
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public List<BaseImg> getImgs() {
        return imgs;
    }
    public void setImgs(List<BaseImg> imgs) {
        this.imgs = imgs;
    }
    @Override
    public String toString() {
        // imgs is appended through its own toString, or as null when unset.
        return "ProgressDetail [nid=" + nid + ", node_id=" + node_id
                + ", name=" + name + ", take_day=" + take_day + ", content="
                + content + ", imgs=" + imgs + "]";
    }
    
}
