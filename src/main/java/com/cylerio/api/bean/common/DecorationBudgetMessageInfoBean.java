/*
 * Read-only mobile number string and remark, both null unless filled by deserialization.
 */
package com.cylerio.api.bean.common;

import java.io.Serializable;

public class DecorationBudgetMessageInfoBean implements Serializable {

    private String mobile;
    private String remark;

    public String getMobile() {
        return mobile;
    }

    public String getRemark() {
        return remark;
    }
}
