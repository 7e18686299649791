/*
 * Holds one page of product comments: the comment list plus the paging data that came with it.
 * Both are set through plain setters, and toString prints them for logging.
 */
package com.cylerio.zxsq.http.bean.product;

import com.cylerio.api.bean.product.ProductComment;

import com.cylerio.zxsq.http.bean.base.Page;

import java.io.Serializable;
import java.util.List;

public class ProductCommentItem implements Serializable {

	private List<ProductComment> items;
	private Page page;

	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	public List<ProductComment> getItems() {
		return items;
	}

	public void setItems(List<ProductComment> items) {
		this.items = items;
	}

	@Override
	public String toString() {
		return "ProductCommentItem [items=" + items + ", page=" + page + "]";
	}

}
