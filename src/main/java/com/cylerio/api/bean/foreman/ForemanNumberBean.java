/*
 * Carries a single reservation count, kept as the string read from the key reservation_num.
 */
package com.cylerio.api.bean.foreman;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ForemanNumberBean implements Serializable{

    @SerializedName("reservation_num")
    public String reservationNum;
}
