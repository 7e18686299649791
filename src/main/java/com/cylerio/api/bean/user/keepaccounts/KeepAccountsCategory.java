/*
 * One category, with its cid, its c_name and its list of LabelBean entries. The only value that
 * can change after the bean is built is a label's name, through setName.
 */
package com.cylerio.api.bean.user.keepaccounts;

import java.io.Serializable;
import java.util.List;

public class KeepAccountsCategory implements Serializable {

    private String cid;
    private String c_name;
    private List<KeepAccountsCategory.LabelBean> label;

    public String getCid() {
        return cid;
    }

    public String getC_name() {
        return c_name;
    }

    public List<KeepAccountsCategory.LabelBean> getLabel() {
        return label;
    }

    public static class LabelBean implements Serializable {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * Changes the name only; id stays as supplied.
         */
        public void setName(String name) {
            this.name = name;
        }
    }
}
