/*
 * The outer class has no members of its own and only namespaces HomeBase.
 */
package com.cylerio.api.bean.common;

import java.io.Serializable;

public class HomeInfoBean implements Serializable {

    /**
     * 首页的一项：广告、入口、横幅、商品、文章
     */
    public static class HomeBase implements Serializable {

        public String id;
        public String type;
        public String title;
        public String url;
        public String targetUrl;
        public String targetTitle;
        /**
         * userID, colleted and need_share are ints that read 0 when absent, while the String
         * fields read null.
         */
        public int userID;
        public int colleted;
        public int need_share;
        public String albumId;
        public String roomStyle;
        public String goodsCode;
    }
}
