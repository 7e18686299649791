/*
 * Holds an id and a name as a serializable pair, read and written through plain getters and
 * setters; both start null.
 */
package com.cylerio.zxsq.http.bean;

import java.io.Serializable;

public class KeyValue implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
