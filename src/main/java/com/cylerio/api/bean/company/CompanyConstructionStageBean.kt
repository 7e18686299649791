/*
 * Carries one construction-stage node, with its stage and node names, time, text, a nested Comment
 * and its images, which reuse QCInfo.ListImgBean.
 */
package com.cylerio.api.bean.company

import com.google.gson.annotations.SerializedName
import com.cylerio.api.bean.foreman.QCInfo

/**
 * comment defaults to a fresh Comment() and imgs to an empty list, so a record missing those keys
 * still gives non-null values. addTime stays the raw string sent.
 */
data class CompanyConstructionStageBean(@SerializedName("node_id")
                                        val nodeId: String = "",
                                        @SerializedName("stage_name")
                                        val stageName: String = "",
                                        @SerializedName("node_name")
                                        val nodeName: String = "",
                                        @SerializedName("add_time")
                                        val addTime: String = "",
                                        @SerializedName("desc")
                                        val desc: String = "",
                                        @SerializedName("comment")
                                        val comment: Comment = Comment(),
                                        @SerializedName("imgs")
                                        val imgs: List<QCInfo.ListImgBean> = emptyList()
)
