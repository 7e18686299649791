/*
 * Read-only serializable page of MessageItemInfo entries paired with a Page object.
 */
package com.cylerio.zxsq.http.bean.msgcenter;

import java.io.Serializable;
import java.util.List;

public class MessageInfo implements Serializable {

    private List<MessageItemInfo> list;
    private Page page;

    public List<MessageItemInfo> getList() {
        return list;
    }

    public Page getPage() {
        return page;
    }
}
