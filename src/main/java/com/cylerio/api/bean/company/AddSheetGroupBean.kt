/*
 * Bundles a list of sheet entries with a total fee and a finance id.
 */
package com.cylerio.api.bean.company

import com.google.gson.annotations.SerializedName

/**
 * The JSON key order_finance_id maps to financeId.
 */
data class AddSheetGroupBean(@SerializedName("list") val list: List<AddSheetBean> = arrayListOf(),
                             @SerializedName("total_fee") val totalFee: String = "",
                             @SerializedName("order_finance_id") val financeId: String = "")
