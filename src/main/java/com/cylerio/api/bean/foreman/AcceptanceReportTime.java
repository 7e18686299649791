/*
 * A named time entry in an acceptance report; both name and time are strings.
 */
package com.cylerio.api.bean.foreman;

import java.io.Serializable;

public class AcceptanceReportTime implements Serializable {

    private String name;
    private String time;

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }
}
