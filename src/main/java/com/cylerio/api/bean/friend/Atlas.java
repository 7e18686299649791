/*
 * A set of AtlasItem entries with a has_data string and a public housing_count string kept beside
 * the list.
 */
package com.cylerio.api.bean.friend;

import java.io.Serializable;
import java.util.List;

public class Atlas implements Serializable {

    public List<AtlasItem> list;
    private String has_data;

    public List<AtlasItem> getList() {
        return list;
    }

    public String getHas_data() {
        return has_data;
    }

    public String housing_count;
}
