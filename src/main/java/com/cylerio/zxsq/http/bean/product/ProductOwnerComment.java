/*
 * Wraps a comment list in a single data field, the object ProductInfo keeps as user_evaluate; the
 * list is stored and returned as the same reference.
 */
package com.cylerio.zxsq.http.bean.product;

import com.cylerio.api.bean.product.ProductComment;

import java.util.List;

public class ProductOwnerComment {

    private List<ProductComment> data;

    public List<ProductComment> getData() {
        return data;
    }

    public void setData(List<ProductComment> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ProductOwnerComment [data=" + data + "]";
    }


}
