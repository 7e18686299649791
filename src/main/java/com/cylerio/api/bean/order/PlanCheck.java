/*
 * Read-only plan holding a list of ListBean periods, the working-day texts weekend_off, work_day
 * and work_day_real, and its own show flag. Each ListBean has start and end dates, a text, a list
 * of PlanCheckChild entries and three flags, and only select among them has a setter.
 */
package com.cylerio.api.bean.order;

import java.io.Serializable;
import java.util.List;

public class PlanCheck implements Serializable {

    private List<PlanCheck.ListBean> list;
    private String weekend_off;
    private String work_day;
    private String work_day_real;

    public List<PlanCheck.ListBean> getList() {
        return list;
    }

    public String getWeekend_off() {
        return weekend_off;
    }

    public String getWork_day() {
        return work_day;
    }

    public String getWork_day_real() {
        return work_day_real;
    }

    public static class ListBean implements Serializable {

        /**
         * The one mutable flag, so a selection can be set in code after parsing.
         */
        private boolean select;
        private String date_start;
        private String date_end;
        private String txt;
        private boolean fold;
        private boolean show;
        private List<PlanCheckChild> txt_list;

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public String getDate_start() {
            return date_start;
        }

        public String getDate_end() {
            return date_end;
        }

        public String getTxt() {
            return txt;
        }

        public boolean isFold() {
            return fold;
        }

        public boolean isShow() {
            return show;
        }

        public List<PlanCheckChild> getTxt_list() {
            return txt_list;
        }
    }

    /**
     * Separate from ListBean.show; this flag belongs to the whole plan.
     */
    private boolean show;

    public boolean isShow() {
        return show;
    }
}
