/*
 * Gson-mapped summary row for one after-sales request in a list, with identifiers, goods name and
 * price, type, time, status and three button flags.
 */
package com.cylerio.api.bean.order.applyafter;

import com.google.gson.annotations.SerializedName;

public class AfterServerListBean {


    /**
     * support_id : 12
     * support_no : E1506140926461667-3
     * support_name : 方案设计流程细化有误,改设计感觉不好
     * order_id : 42
     * goods_name : 巷子
     * goods_price : 10.00
     * support_type : 1
     * add_time : 2015-06-15 17:27:59
     * status : 0
     * status_name : 申请中
     * view_cancel : 1 是否显示取消按钮 1是；0否
     * view_process : 1 是否显示进度按钮 1是；0否
     * view_settlement : 1 是否显示结算费用按钮 1是；0否
     */
    @SerializedName("support_id")
    public String supportId;
    @SerializedName("support_no")
    public String supportNo;
    @SerializedName("support_name")
    public String supportName;
    @SerializedName("order_id")
    public String orderId;
    @SerializedName("goods_name")
    public String goodsName;
    @SerializedName("goods_price")
    public String goodsPrice;
    @SerializedName("support_type")
    public String supportType;
    @SerializedName("add_time")
    public String addTime;
    /**
     * status holds the code and status_name the text shown for it, as in the sample pair 0 and its
     * name above.
     */
    @SerializedName("status")
    public String status;
    @SerializedName("status_name")
    public String statusName;
    /**
     * The three view_* flags arrive as the strings "1" or "0", so test them with
     * "1".equals(viewCancel), which also treats a missing flag (null) as hidden.
     */
    @SerializedName("view_cancel")
    public String viewCancel;
    @SerializedName("view_process")
    public String viewProcess;
    @SerializedName("view_settlement")
    public String viewSettlement;
}
