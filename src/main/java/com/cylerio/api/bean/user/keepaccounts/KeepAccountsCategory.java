package com.cylerio.api.bean.user.keepaccounts;

import java.io.Serializable;
import java.util.List;

public class KeepAccountsCategory implements Serializable {

    private String cid;
    private List<KeepAccountsCategory.LabelBean> label;

    public String getCid() {
        return cid;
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
    }
}
