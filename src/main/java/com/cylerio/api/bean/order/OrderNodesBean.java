/*
 * Holds an order's node progress: complete_num and count_num, a text, an is_show flag, and the
 * node list as ListBean entries. Each entry has ids, a name, a duration, content and commit state.
 * All values are strings, set and returned unchanged, so a ratio like 3 of 8 done must be parsed
 * by the caller. No accessor checks that complete_num stays at or below count_num.
 */
package com.cylerio.api.bean.order;

import java.io.Serializable;
import java.util.List;

public class OrderNodesBean implements Serializable {
    private String decorate_type;
    private String complete_num;
    private String count_num;
    private String txt;
    private String is_show;
    /**
     * The setter stores the list by reference and the getter returns it, so a caller's edits to it
     * show in this bean. It is null until set.
     */
    private List<ListBean> list;

    public String getDecorate_type() {
        return decorate_type;
    }

    public void setDecorate_type(String decorate_type) {
        this.decorate_type = decorate_type;
    }

    /**
     * @return 是否显示
     */
    public String getIs_show() {
        return is_show;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getComplete_num() {
        return complete_num;
    }

    public void setComplete_num(String complete_num) {
        this.complete_num = complete_num;
    }

    public String getCount_num() {
        return count_num;
    }

    public void setCount_num(String count_num) {
        this.count_num = count_num;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One node entry. It keeps two identifiers, nid and node_id, as separate strings with no link
     * enforced between them. The commit flag and commit time are plain strings too.
     */
    public static class ListBean implements Serializable {
        private String nid;
        private String node_id;
        private String name;
        private String take_day;
        private String content;
        private String is_comit;
        private String comit_time;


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

        public String getIs_comit() {
            return is_comit;
        }

        public void setIs_comit(String is_comit) {
            this.is_comit = is_comit;
        }

        public String getComit_time() {
            return comit_time;
        }

        public void setComit_time(String comit_time) {
            this.comit_time = comit_time;
        }
    }
}
