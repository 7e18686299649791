/*
 * Holds a list of DataBean entries and a sum string. Each entry carries its money, description,
 * add_time and picture list, along with its cid, label_id and label_name, all read through getters
 * only.
 */
package com.cylerio.api.bean.user.keepaccounts;

import java.io.Serializable;
import java.util.List;

public class KeepAccountRecord implements Serializable {

    private List<KeepAccountRecord.DataBean> data;
    /**
     * sum arrives alongside data and is not computed from the entries here, so it may not equal
     * the entries' money values added up.
     */
    private String sum;

    public List<KeepAccountRecord.DataBean> getData() {
        return data;
    }

    public String getSum() {
        return sum;
    }

    public static class DataBean implements Serializable {

        private String money;
        private List<String> pics;
        private String add_time;
        private String id;
        private String description;
        private String cid;
        private String label_id;
        private String label_name;

        public String getMoney() {
            return money;
        }

        public List<String> getPics() {
            return pics;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getId() {
            return id;
        }

        public String getDescription() {
            return description;
        }

        public String getCid() {
            return cid;
        }

        public String getLabel_id() {
            return label_id;
        }

        public String getLabel_name() {
            return label_name;
        }
    }
}
