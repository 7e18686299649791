package com.cylerio.api.bean.order;

import java.io.Serializable;

public class ProjectCheck implements Serializable {

    private String jl_check_info;
    private String observe;
    private String stage;
    private String foreman;
    private int check_cost;
    private String check_list;
    private int dispute;
    private String hz;
    private int material;
    private String order;
    private String user;

    public String getJl_check_info() {
        return jl_check_info;
    }

    public String getObserve() {
        return observe;
    }

    public String getStage() {
        return stage;
    }

    public String getForeman() {
        return foreman;
    }

    public int getCheck_cost() {
        return check_cost;
    }

    public String getCheck_list() {
        return check_list;
    }

    public int getDispute() {
        return dispute;
    }

    public String getHz() {
        return hz;
    }

    public int getMaterial() {
        return material;
    }

    public String getOrder() {
        return order;
    }

    public String getUser() {
        return user;
    }
}
