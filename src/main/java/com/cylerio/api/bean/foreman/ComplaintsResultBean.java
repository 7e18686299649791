/*
 * Holds a complaint result as public strings bound by explicit JSON keys: order id, category,
 * question, reason and dispute ids.
 */
package com.cylerio.api.bean.foreman;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ComplaintsResultBean implements Serializable {

    @SerializedName("order_id")
    public String orderId;
    @SerializedName("category")
    public String category;
    @SerializedName("question")
    public String question;
    @SerializedName("reason")
    public String reason;

    /**
     * These keep snake-case Java names while orderId is camel case; the annotations fix the keys
     * either way.
     */
    @SerializedName("dispute_id")
    public String dispute_id;

    @SerializedName("dispute_node_id")
    public String dispute_node_id;



}
