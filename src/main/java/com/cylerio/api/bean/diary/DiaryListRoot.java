/*
 * Wraps a diary list response. It holds a base info block describing the order and house, plus a
 * list of published diary entries. The root and its nested BaseInfoBean implement Serializable,
 * but Java serialization of a root succeeds only if the list elements are serializable too.
 */
package com.cylerio.api.bean.diary;

import java.io.Serializable;
import java.util.List;

/**
 * 装修日记列表底层
 */
public class DiaryListRoot implements Serializable {

    private BaseInfoBean base_info;
    /**
     * Stays null until set by setList or by deserialization, so check before iterating.
     */
    private List<DiaryPublishBean> list;

    public BaseInfoBean getBase_info() {
        return base_info;
    }

    public void setBase_info(BaseInfoBean base_info) {
        this.base_info = base_info;
    }

    public List<DiaryPublishBean> getList() {
        return list;
    }

    public void setList(List<DiaryPublishBean> list) {
        this.list = list;
    }

    /**
     * Static nested, so it can be created and deserialized without an enclosing DiaryListRoot
     * instance.
     */
    public static class BaseInfoBean implements Serializable {

        private String order_id;
        private String user_name;
        private String housing_name;
        private String house_area;
        /**
         * Here foreman_info is a plain string, whereas DiaryDetailBean holds foreman data as a
         * DiaryDetailForemanBen object.
         */
        private String foreman_info;
        /**
         * cost and house_area are strings, so parse them before arithmetic.
         */
        private String cost;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getHousing_name() {
            return housing_name;
        }

        public void setHousing_name(String housing_name) {
            this.housing_name = housing_name;
        }

        public String getHouse_area() {
            return house_area;
        }

        public void setHouse_area(String house_area) {
            this.house_area = house_area;
        }

        public String getForeman_info() {
            return foreman_info;
        }

        public void setForeman_info(String foreman_info) {
            this.foreman_info = foreman_info;
        }

        public String getCost() {
            return cost;
        }

        public void setCost(String cost) {
            this.cost = cost;
        }
    }


}
