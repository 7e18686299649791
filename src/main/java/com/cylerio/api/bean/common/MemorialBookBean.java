/*
 * Holds an int isInfo flag and a list of ListBean entries, each a set of public user, cover and
 * link strings; list is null when not filled.
 */
package com.cylerio.api.bean.common;

import java.io.Serializable;
import java.util.List;

public class MemorialBookBean implements Serializable {

    public int isInfo;
    public List<ListBean> list;

    public static class ListBean implements Serializable {

        public String userId;
        public String avatar;
        public String cover;
        public String url;
        public String common;
        public String nickName;
        public String housingName;

    }
}
