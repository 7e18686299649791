/*
 * Gson maps one construction-history record; because every parameter has a default, keys missing
 * from the JSON become empty strings and status -2.
 */
package com.cylerio.api.bean.company

import com.google.gson.annotations.SerializedName

data class ConstructionHistoryBean(@SerializedName("stage_id")val stageId: String = "",
                                   @SerializedName("node_id")val nodeId: String = "",
                                   @SerializedName("status")val status: Int = -2,
                                   @SerializedName("check_name")val checkName: String = "")
