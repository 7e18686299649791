/*
 * A service feature tag holding its name and an integer style type, both read only through
 * getters.
 */
package com.cylerio.api.bean.company;

import java.io.Serializable;

/**
 * 服务特色标签
 */
public class ServiceFeature implements Serializable {

    private String name;
    private int style_type;

    public String getName() {
        return name;
    }

    public int getStyle_type() {
        return style_type;
    }
}
