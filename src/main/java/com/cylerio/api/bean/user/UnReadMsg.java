/*
 * Bundles four counts kept as strings with a Page and a list of MsgRecommendItem entries. The
 * counts must be parsed before any arithmetic, and get_LIST returns null rather than an empty list
 * when no entries arrived.
 */
package com.cylerio.api.bean.user;

import com.cylerio.api.bean.base.Page;
import java.io.Serializable;
import java.util.List;

public class UnReadMsg implements Serializable {

    private String count;
    private String discuss;
    private String notic;
    private String praise;
    private Page _PAGER;
    private List<MsgRecommendItem> _LIST;

    public String getCount() {
        return count;
    }

    public String getDiscuss() {
        return discuss;
    }

    public String getNotic() {
        return notic;
    }

    public String getPraise() {
        return praise;
    }

    public Page get_PAGER() {
        return _PAGER;
    }

    public List<MsgRecommendItem> get_LIST() {
        return _LIST;
    }
}
