/*
 * Gson-mapped page of results: the "list" key holds items of T, "page" holds a Page and "mine" a
 * HouseShowRank, and the remaining keys are kept as raw strings for callers to interpret.
 */
package com.cylerio.api.bean.base;

import com.google.gson.annotations.SerializedName;
import com.cylerio.api.bean.owner.HouseShowRank;

import java.util.List;

public class ListBean<T> {

    @SerializedName("is_set_house_info")
    public String is_set_house_info;
    @SerializedName("order_time")
    public String order_time;
    @SerializedName("mine")
    public HouseShowRank mine;
    @SerializedName("page")
    public Page page;
    @SerializedName("special_id")
    public String special_id;
    @SerializedName("special_tip")
    public String special_tip;
    @SerializedName("recommend")
    public String recommend;

    @SerializedName("list")
    public List<T> list;
}
