/*
 * Models a two-level summary: an overall sum, then one DataAllBean per category with its own sum,
 * percent and few, and a list of DataChildBean label entries. The amounts are strings while
 * percent is a double, so only percent can be used in arithmetic without parsing.
 */
package com.cylerio.api.bean.user.keepaccounts;

import java.io.Serializable;
import java.util.List;

public class KeepAccountChartRecord implements Serializable {

    private String sum;
    private List<KeepAccountChartRecord.DataAllBean> data;

    public String getSum() {
        return sum;
    }

    public List<KeepAccountChartRecord.DataAllBean> getData() {
        return data;
    }

    public static class DataAllBean implements Serializable {

        private String c_name;
        private String sum;
        private List<DataChildBean> data;
        /**
         * Defaults to 0.0 when not supplied, and nothing here checks it against sum or the outer
         * total.
         */
        private double percent;
        private String few;

        public String getC_name() {
            return c_name;
        }

        public String getSum() {
            return sum;
        }

        public List<DataChildBean> getData() {
            return data;
        }

        public double getPercent() {
            return percent;
        }

        public String getFew() {
            return few;
        }

        public static class DataChildBean implements Serializable {

            private String label_name;
            private String money;

            public String getLabel_name() {
                return label_name;
            }

            public String getMoney() {
                return money;
            }
        }
    }
}
