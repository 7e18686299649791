/*
 * Data model for a status record, filled by Gson from JSON keys named in each SerializedName
 * annotation.
 */
package com.cylerio.api.bean.company

import com.google.gson.annotations.SerializedName

/**
 * Holds the master text, node, stage and order-finance ids, a master status code defaulting to 0,
 * left text, sub strings and ordered StepList steps.
 */
data class StatusName(
        @SerializedName("master") val master: String,
        @SerializedName("node_id") val nodeId: String,
        @SerializedName("stage_id") val stage_id: String,
        @SerializedName("order_finance_id") val orderFinanceId: String,
        @SerializedName("master_status") val master_status: Int = 0,
        @SerializedName("left_text") val leftText: String,
        @SerializedName("sub") val sub: List<String>,
        @SerializedName("step_list") val stepList: List<StepList>)
