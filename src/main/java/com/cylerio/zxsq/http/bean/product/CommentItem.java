/*
 * Groups a product's comment summary, meaning the ratio, total and tags, with the list of
 * individual comment entries. All of them are plain values that the accessors set and read with no
 * checks.
 */
package com.cylerio.zxsq.http.bean.product;

import com.cylerio.api.bean.product.CommentDataBean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape and any field
 * change alters it.
 */
public class CommentItem implements Serializable {

    private String good_ratio;      //好评率
    private String comment_amount;   //评论总数
    private List<String> comment_tags;  //评论标签
    private List<CommentDataBean> comment_data;

    public String getGood_ratio() {
        return good_ratio;
    }

    public void setGood_ratio(String good_ratio) {
        this.good_ratio = good_ratio;
    }

    public String getComment_amount() {
        return comment_amount;
    }

    public void setComment_amount(String comment_amount) {
        this.comment_amount = comment_amount;
    }

    public List<String> getComment_tags() {
        return comment_tags;
    }

    public void setComment_tags(List<String> comment_tags) {
        this.comment_tags = comment_tags;
    }

    public List<CommentDataBean> getComment_data() {
        return comment_data;
    }

    public void setComment_data(List<CommentDataBean> comment_data) {
        this.comment_data = comment_data;
    }
}
