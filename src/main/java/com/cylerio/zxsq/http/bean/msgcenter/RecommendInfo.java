/*
 * Read-only serializable page of RecommendItemInfo entries paired with a Page object.
 */
package com.cylerio.zxsq.http.bean.msgcenter;

import java.io.Serializable;
import java.util.List;

public class RecommendInfo implements Serializable {

    private List<RecommendItemInfo> list;
    private Page page;

    public List<RecommendItemInfo> getList() {
        return list;
    }

    public Page getPage() {
        return page;
    }
}
