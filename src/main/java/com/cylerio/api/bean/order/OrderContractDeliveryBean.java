/*
 * Holds six string fields for a contract's delivery. Gson fills each from the key in its
 * @SerializedName, and a missing key leaves its field null.
 */
package com.cylerio.api.bean.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderContractDeliveryBean implements Serializable {

    @SerializedName("deliver_company")
    public String deliverCompany;
    @SerializedName("contract_address")
    public String contractAddress;
    @SerializedName("contract_receiver")
    public String contractReceiver;
    @SerializedName("contract_area")
    public String contractArea;
    @SerializedName("deliver_nbr")
    public String deliverNbr;
    @SerializedName("contract_contact")
    public String contractContact;
}
