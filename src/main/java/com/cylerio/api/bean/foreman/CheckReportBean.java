/*
 * One check-report row linking a node (id and name) to a stage (id and time), with a status name
 * and a count. All six values are strings with getters only.
 */
package com.cylerio.api.bean.foreman;

import java.io.Serializable;

public class CheckReportBean implements Serializable {

    private String node_id;
    private String status_name;
    private String count;
    private String node_name;
    private String stage_id;
    private String stage_time;

    public String getNode_id() {
        return node_id;
    }

    public String getStatus_name() {
        return status_name;
    }

    public String getCount() {
        return count;
    }

    public String getNode_name() {
        return node_name;
    }

    public String getStage_id() {
        return stage_id;
    }

    public String getStage_time() {
        return stage_time;
    }
}
