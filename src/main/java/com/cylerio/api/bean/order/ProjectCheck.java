/*
 * Read-only snapshot of a project check: the people involved (Foreman, Observe, User), the check
 * state in Hz, the stage and order status, a list of Check items and a QCInfo under jl_check_info.
 * Every nested class implements Serializable, which Java serialization needs for each object it
 * writes. Each nested object and the list are null when absent, so callers check them before
 * reading their fields.
 */
package com.cylerio.api.bean.order;

import com.cylerio.api.bean.foreman.QCInfo;

import java.io.Serializable;
import java.util.List;

public class ProjectCheck implements Serializable {

    private QCInfo jl_check_info;
    private ProjectCheck.Observe observe;
    private ProjectCheck.Stage stage;
    private ProjectCheck.Foreman foreman;
    /**
     * check_cost, dispute and material are ints, so an absent value reads 0 and cannot be told
     * apart from a real 0.
     */
    private int check_cost;
    private List<ProjectCheck.Check> check_list;
    private int dispute;
    private ProjectCheck.Hz hz;
    private int material;
    private ProjectCheck.Order order;
    private ProjectCheck.User user;

    public QCInfo getJl_check_info() {
        return jl_check_info;
    }

    public ProjectCheck.Observe getObserve() {
        return observe;
    }

    public ProjectCheck.Stage getStage() {
        return stage;
    }

    public ProjectCheck.Foreman getForeman() {
        return foreman;
    }

    public int getCheck_cost() {
        return check_cost;
    }

    public List<ProjectCheck.Check> getCheck_list() {
        return check_list;
    }

    public int getDispute() {
        return dispute;
    }

    public ProjectCheck.Hz getHz() {
        return hz;
    }

    public int getMaterial() {
        return material;
    }

    public ProjectCheck.Order getOrder() {
        return order;
    }

    public ProjectCheck.User getUser() {
        return user;
    }

    /**
     * One checked item; amount is a String, so parse it before summing items.
     */
    public static class Check implements Serializable {

        private String check_img;
        private String remark;
        private String amount;
        private String name;
        private String type;

        public String getCheck_img() {
            return check_img;
        }

        public String getRemark() {
            return remark;
        }

        public String getAmount() {
            return amount;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * Foreman has is_post where Observe and Hz have is_check; both are ints that default to 0.
     */
    public static class Foreman implements Serializable {

        private int is_post;
        private String foreman_id;
        private String avatar;
        private String name;
        private String valid_time;
        private String mobile;

        public int getIs_post() {
            return is_post;
        }

        public String getForeman_id() {
            return foreman_id;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getValid_time() {
            return valid_time;
        }

        public String getMobile() {
            return mobile;
        }
    }

    /**
     * Carries only a check flag and valid_time, unlike the person classes, which also hold avatar
     * and name.
     */
    public static class Hz implements Serializable {

        private int is_check;
        private String valid_time;

        public int getIs_check() {
            return is_check;
        }

        public String getValid_time() {
            return valid_time;
        }
    }

    /**
     * Same avatar, name, valid_time and mobile fields as Foreman, keyed by observe_id instead of
     * foreman_id.
     */
    public static class Observe implements Serializable {

        private String observe_id;
        private int is_check;
        private String avatar;
        private String name;
        private String valid_time;
        private String mobile;

        public String getObserve_id() {
            return observe_id;
        }

        public int getIs_check() {
            return is_check;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getValid_time() {
            return valid_time;
        }
    }

    /**
     * Has no mobile field, unlike Foreman and Observe.
     */
    public static class User implements Serializable {

        private String user_id;
        private String avatar;
        private String name;
        private String valid_time;

        public String getUser_id() {
            return user_id;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getValid_time() {
            return valid_time;
        }
    }

    public static class Stage implements Serializable {

        /**
         * allow_check is an int while status is a String, so the two are compared differently.
         */
        private int allow_check;
        private String status;

        public int getAllow_check() {
            return allow_check;
        }

        public String getStatus() {
            return status;
        }
    }

    public static class Order implements Serializable {

        /**
         * An int here, unlike Stage.status, which is a String.
         */
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
