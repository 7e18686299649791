/*
 * Holds the comment section of a product-details payload: total count, good-rating ratio, tags,
 * comment entries and an order list. Each field is set and read through a plain accessor pair with
 * no checks, and the count and ratio stay strings.
 */
package com.cylerio.api.bean.product;

import java.io.Serializable;
import java.util.List;

/**
 * 产品详情，评论模块
 */

public class ProductDetailsInfo2 implements Serializable {
    private String comment_amount;//评论总数量
    private String good_ratio; //好评度
    private List<String> comment_tags;//"舒适到家", 评论标签
    private List<CommentDataBean> comment_data;//评论内容
    /**
     * The capital L is part of both the field and its accessor names, so the bean property seen by
     * accessor-based mapping is order_List.
     */
    private List<ProductOrderListBean> order_List;// 订单信息列表

    public List<CommentDataBean> getComment_data() {
        return comment_data;
    }

    public void setComment_data(List<CommentDataBean> comment_data) {
        this.comment_data = comment_data;
    }

    public String getComment_amount() {
        return comment_amount;
    }

    public void setComment_amount(String comment_amount) {
        this.comment_amount = comment_amount;
    }

    public String getGood_ratio() {
        return good_ratio;
    }

    public void setGood_ratio(String good_ratio) {
        this.good_ratio = good_ratio;
    }

    public List<String> getComment_tags() {
        return comment_tags;
    }

    public void setComment_tags(List<String> comment_tags) {
        this.comment_tags = comment_tags;
    }

    public List<ProductOrderListBean> getOrder_List() {
        return order_List;
    }

    public void setOrder_List(List<ProductOrderListBean> order_List) {
        this.order_List = order_List;
    }
}
