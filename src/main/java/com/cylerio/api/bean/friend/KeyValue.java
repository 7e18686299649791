/*
 * A name and value entry with an id and a remark; name and remark have setters, value is a public
 * field, and id can only be read.
 */
package com.cylerio.api.bean.friend;

import java.io.Serializable;

public class KeyValue implements Serializable {

    private String name;
    private String remark;
    public String value;
    private String id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getValue() {
        return value;
    }

    public String getId() {
        return id;
    }
}
