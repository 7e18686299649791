/*
 * One complaint entry: a reason and an add_time, both strings with getters only.
 */
package com.cylerio.api.bean.user.complaint;

import java.io.Serializable;

public class ComplaintInformationInfoBean implements Serializable {

    private String reason;
    private String add_time;

    public String getReason() {
        return reason;
    }

    public String getAdd_time() {
        return add_time;
    }
}
