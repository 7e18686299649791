/*
 * Holds one sheet entry parsed by Gson, with its id, title and fee all kept as strings.
 */
package com.cylerio.api.bean.company

import com.google.gson.annotations.SerializedName

data class AddSheetBean(@SerializedName("id") val id: String = "",
                        @SerializedName("title") val title: String = "",
                        @SerializedName("total_fee") val totalFee: String = "")
