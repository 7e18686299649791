/*
 * One comment record: content, date, mobile, rank, user name, decorate stage, head URL and housing
 * name, all read-only strings. rank is text rather than a number, so comparing scores needs
 * parsing first, and every field is null until populated.
 */
package com.cylerio.zxsq.http.bean.product.productA;

import java.io.Serializable;

public class CommentDataBean implements Serializable {

    private String content;
    private String date;
    private String mobile;
    private String rank;
    private String user_name;
    private String decorate_stage;
    private String head_url;
    private String housing_name;

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRank() {
        return rank;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getDecorate_stage() {
        return decorate_stage;
    }

    public String getHead_url() {
        return head_url;
    }

    public String getHousing_name() {
        return housing_name;
    }
}
