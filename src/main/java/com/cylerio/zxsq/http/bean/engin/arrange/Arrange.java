/*
 * One entry of the list inside EnginArrange: node_id, sname, start and end, all strings read
 * through getters with no setters.
 */
package com.cylerio.zxsq.http.bean.engin.arrange;

import java.io.Serializable;

public class Arrange implements Serializable {

    private String node_id;
    private String end;
    private String sname;
    private String start;

    public String getNode_id() {
        return node_id;
    }

    public String getEnd() {
        return end;
    }

    public String getSname() {
        return sname;
    }

    public String getStart() {
        return start;
    }
}
