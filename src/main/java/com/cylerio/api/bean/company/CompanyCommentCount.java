/*
 * Holds comment totals as public Strings mapped by Gson @SerializedName; callers must parse them
 * before doing arithmetic.
 */
package com.cylerio.api.bean.company;

import com.google.gson.annotations.SerializedName;

/**
 * @Description: 公司评论统计类
 */

public class CompanyCommentCount {
    @SerializedName("pic_count")
    public String pic_count;//图片数量：例如10
    @SerializedName("serious_count")
    public String serious_count;//好评数量：例如9
    @SerializedName("all_count")
    public String all_count;//点评数量：例如10
}
