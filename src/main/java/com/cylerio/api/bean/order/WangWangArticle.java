/*
 * Read-only list of Article entries plus texts, a link, a Page paging object, shop_jump_type and
 * turntable, with every field a String apart from page and list. Article's l_num is its only
 * settable field, so code can rewrite that one value after parsing.
 */
package com.cylerio.api.bean.order;

import com.cylerio.api.bean.base.Page;
import java.io.Serializable;
import java.util.List;

public class WangWangArticle implements Serializable {

    private String activity_text;
    private Page page;
    private String text;
    private String shop_jump_type;
    /**
     * turntable is text, not a boolean, so check it by string comparison.
     */
    private String turntable;
    private String url;

    public String getActivity_text() {
        return activity_text;
    }

    public Page getPage() {
        return page;
    }

    public String getText() {
        return text;
    }

    public String getShop_jump_type() {
        return shop_jump_type;
    }

    public String getTurntable() {
        return turntable;
    }

    public String getUrl() {
        return url;
    }

    public static class Article implements Serializable {

        private String l_num;
        private String id;
        private String img;
        private String article_detial_url;
        private String title;

        public String getL_num() {
            return l_num;
        }

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getArticle_detial_url() {
            return article_detial_url;
        }

        public String getTitle() {
            return title;
        }

        public void setL_num(String l_num) {
            this.l_num = l_num;
        }
    }

    /**
     * Null when absent; entries keep the order in which they were received.
     */
    private List<WangWangArticle.Article> list;

    public List<WangWangArticle.Article> getList() {
        return list;
    }
}
