package com.cylerio.api.bean.friend;

import java.io.Serializable;
import java.util.List;

public class Atlas implements Serializable {

    public List<String> list;
    private String has_data;

    public List<String> getList() {
        return list;
    }

    public String getHas_data() {
        return has_data;
    }
}
