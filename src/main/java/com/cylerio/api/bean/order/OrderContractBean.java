/*
 * Carries one order's contract as string fields mapped by Gson. It covers totals, per-stage ratios
 * and amounts, both parties and the dates, house layout counts, and the contract text with its
 * version. It also holds a list of payment stages as NodeIncBean entries. Each field is filled
 * from the JSON key in its @SerializedName, so renaming a field changes nothing in parsing but
 * changing a key does.
 */
package com.cylerio.api.bean.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderContractBean implements Serializable {

    @SerializedName("order_no")
    public String orderNo;
    @SerializedName("contract_amount")
    public String contractAmount;
    @SerializedName("work_total")
    public String workTotal;
    /**
     * Gson matches keys exactly, so this camelCase key "woodRatio" must stay spelled as written,
     * even though its neighbours use snake_case.
     */
    @SerializedName("woodRatio")
    public String woodRatio;
    @SerializedName("wood_amount")
    public String woodAmount;
    @SerializedName("start_ratio")
    public String startRatio;
    @SerializedName("start_amount")
    public String startAmount;
    /**
     * The naming is reversed here: the key is camelCase "paintAmount" and the field is snake_case.
     * Only the annotation value decides which JSON key fills this field.
     */
    @SerializedName("paintAmount")
    public String paint_amount;
    @SerializedName("water_ratio")
    public String waterRatio;
    @SerializedName("water_amount")
    public String waterAmount;
    @SerializedName("paint_ratio")
    public String paintRatio;
    @SerializedName("foreman_name")
    public String foremanName;
    @SerializedName("foreman_mobile")
    public String foremanMobile;
    @SerializedName("work_startdate")
    public String workStartdate;
    @SerializedName("sign_date")
    public String signDate;
    @SerializedName("foreman_ido")
    public String foremanIdo;
    @SerializedName("user_ido")
    public String userIdo;
    @SerializedName("work_enddate")
    public String workEnddate;
    @SerializedName("user_mobile")
    public String userMobile;
    @SerializedName("version")
    public String version;
    @SerializedName("project_address")
    public String projectAddress;
    @SerializedName("user_name")
    public String userName;
    @SerializedName("content")
    public String content;
    @SerializedName("node_inc")
    public List<NodeIncBean> nodeInc;
    @SerializedName("kitchen")
    public String kitchen;
    @SerializedName("toilet")
    public String toilet;
    @SerializedName("tier")
    public String tier;
    @SerializedName("room")
    public String room;
    @SerializedName("hall")
    public String hall;
    @SerializedName("contract_total_string")
    public String contractTotalString;
    @SerializedName("house_area")
    public String houseArea;

    /**
     * A payment stage of the contract. It is Serializable, so a OrderContractBean whose nodeInc
     * list holds entries can be serialised.
     */
    public static class NodeIncBean implements Serializable {
        /**
         * This field is typed as Object, so Gson fills it with whatever the JSON holds. That is a
         * String for text, a Double for any number, a List for an array, a map for an object, or
         * null. Callers must check its type before using it.
         */
        @SerializedName("settle_name")
        public Object settleName;
        @SerializedName("collection_amount")
        public String collectionAmount;
        @SerializedName("collection_ratio")
        public String collectionRatio;
    }
}
