/*
 * Models a construction detail response as a tree of mutable data holders with no logic beyond
 * getters and setters. The top level carries order, house and foreman fields plus two lists:
 * stage_list, whose entries each hold up to four check records from different roles, and
 * other_order, a flat list of related orders. Every scalar, including numeric-looking values such
 * as cost, area and scores, is kept as a String, so parsing and null handling fall to the caller.
 * No field carries a name annotation, so a field-name-based mapper reads JSON keys spelled exactly
 * like these snake_case fields. The class and each nested class implement Serializable, so the
 * tree can go through Java serialization as long as the list objects handed to the setters are
 * serializable too.
 */
package com.cylerio.api.bean.foreman;

import java.io.Serializable;
import java.util.List;

/**
 * Has only the implicit no-argument constructor, so every field of a new instance is null until a
 * setter or a mapper fills it, and the getters pass that null straight through.
 */
public class ConstructionDetailBean implements Serializable {


    /**
     * 工长名称
     */
    private String foreman_name;
    /**
     * 获得级别分数
     */
    private String rank_level_num;

    /**
     * 工长头像
     */
    private String avatar_img;
    /**
     * 工长工龄
     */
    private String work_age;
    /**
     * 获得星级分数
     */
    private String avg_score;

    /**
     * A flag kept as raw text; nothing here turns it into a boolean, so callers compare the string
     * themselves with equals and must allow for null.
     */
    private String is_max;

    /**
     * Also raw text; ForemanBean declares a private field of the same name with the same getter
     * and setter pair.
     */
    private String show_bottom_button;

    /**
     * Read together with button_official; ConstructionSiteDetailBean and ForemanBean expose the
     * same pair under the keys content_official and button_official.
     */
    private String content_official;

    /**
     * Display name of the house, set independently of housing_id; nothing here checks that the two
     * agree.
     */
    private String housing_name;
    /**
     * The identifiers in this block are strings, so compare them with equals rather than ==, and
     * expect null when the source omits them.
     */
    private String order_id;
    private String foreman_id;
    private String button_official;
    private String area;
    /**
     * The same stage_id and node_id pair also sits on each ConstructionStageBean. Nothing here
     * links these top-level values to an entry of stage_list, so a caller looking for the matching
     * stage must search the list and compare both fields.
     */
    private String stage_id;
    private String node_id;

    /**
     * Stage label set apart from stage_id; the two can disagree or one can be null.
     */
    private String stage_name;
    /**
     * Only a display name; this class holds no separate id for the decoration type.
     */
    private String decoration_type_name;
    /**
     * Cost is text, so a caller that needs arithmetic must parse it and deal with null, empty or
     * non-numeric values itself.
     */
    private String cost;
    /**
     * Completion flag as text; each OtherConstructionOrderBean has its own is_done for its order.
     */
    private String is_done;
    private String site_id;

    private String showcase_name;

    private String housing_id;
    /**
     * 已看了多少次
     */
    private String visit_num;

    public String getShowcase_name() {
        return showcase_name;
    }

    public void setShowcase_name(String showcase_name) {
        this.showcase_name = showcase_name;
    }

    public String getForeman_id() {
        return foreman_id;
    }

    public void setForeman_id(String foreman_id) {
        this.foreman_id = foreman_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getHousing_id() {
        return housing_id;
    }

    public void setHousing_id(String housing_id) {
        this.housing_id = housing_id;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getIs_done() {
        return is_done;
    }

    public void setIs_done(String is_done) {
        this.is_done = is_done;
    }

    public String getForeman_name() {
        return foreman_name;
    }

    public void setForeman_name(String foreman_name) {
        this.foreman_name = foreman_name;
    }

    public String getRank_level_num() {
        return rank_level_num;
    }

    public void setRank_level_num(String rank_level_num) {
        this.rank_level_num = rank_level_num;
    }

    public String getAvatar_img() {
        return avatar_img;
    }

    public void setAvatar_img(String avatar_img) {
        this.avatar_img = avatar_img;
    }

    public String getWork_age() {
        return work_age;
    }

    public void setWork_age(String work_age) {
        this.work_age = work_age;
    }

    public String getAvg_score() {
        return avg_score;
    }

    public void setAvg_score(String avg_score) {
        this.avg_score = avg_score;
    }

    public String getShow_bottom_button() {
        return show_bottom_button;
    }

    public void setShow_bottom_button(String show_bottom_button) {
        this.show_bottom_button = show_bottom_button;
    }

    public String getIs_max() {
        return is_max;
    }

    public void setIs_max(String is_max) {
        this.is_max = is_max;
    }

    public String getButton_official() {
        return button_official;
    }

    public void setButton_official(String button_official) {
        this.button_official = button_official;
    }

    public String getContent_official() {
        return content_official;
    }

    public void setContent_official(String content_official) {
        this.content_official = content_official;
    }

    public String getHousing_name() {
        return housing_name;
    }

    public void setHousing_name(String housing_name) {
        this.housing_name = housing_name;
    }

    /**
     * 施工阶段列表
     */
    private List<ConstructionStageBean> stage_list;

    /**
     * Returns the stored list reference itself, not a copy, so adding or removing entries through
     * it changes this bean; it is null if the setter was never called.
     */
    public List<ConstructionStageBean> getStage_list() {
        return stage_list;
    }

    /**
     * Keeps the caller's list object as given, so later changes the caller makes to that list show
     * up here.
     */
    public void setStage_list(List<ConstructionStageBean> stage_list) {
        this.stage_list = stage_list;
    }

    public String getStage_id() {
        return stage_id;
    }

    public void setStage_id(String stage_id) {
        this.stage_id = stage_id;
    }

    public String getNode_id() {
        return node_id;
    }

    public void setNode_id(String node_id) {
        this.node_id = node_id;
    }

    public String getStage_name() {
        return stage_name;
    }

    public void setStage_name(String stage_name) {
        this.stage_name = stage_name;
    }

    public String getDecoration_type_name() {
        return decoration_type_name;
    }

    public void setDecoration_type_name(String decoration_type_name) {
        this.decoration_type_name = decoration_type_name;
    }

    /**
     * 面积
     */
    public String getArea() {
        // Returned exactly as stored, with no unit or number conversion.
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getVisit_num() {
        return visit_num;
    }

    public void setVisit_num(String visit_num) {
        this.visit_num = visit_num;
    }

    /**
     * 其他施工订单
     */
    private List<OtherConstructionOrderBean> other_order;

    /**
     * Same reference behaviour as getStage_list: the live list, or null when unset.
     */
    public List<OtherConstructionOrderBean> getOther_order() {
        return other_order;
    }

    public void setOther_order(List<OtherConstructionOrderBean> other_order) {
        this.other_order = other_order;
    }

    /**
     * Flat summary of another order, much lighter than a stage entry: ids, a house name, a node
     * name, a completion flag and a single scene path, with no check records.
     */
    public static class OtherConstructionOrderBean implements Serializable {
        /**
         * Its own id, held apart from order_id and housing_id; the three are independent strings
         * and any one of them may be null.
         */
        private String id;
        private String order_id;
        private String housing_id;
        /**
         * Path text under the same name that the image and movie beans below use for their media.
         */
        private String scene_path;
        private String is_done;
        private String housing_name;
        /**
         * A node label only; this entry carries no node_id, so it cannot be matched to a
         * ConstructionStageBean by key.
         */
        private String node_name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getHousing_id() {
            return housing_id;
        }

        public void setHousing_id(String housing_id) {
            this.housing_id = housing_id;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getIs_done() {
            return is_done;
        }

        public void setIs_done(String is_done) {
            this.is_done = is_done;
        }

        public String getScene_path() {
            return scene_path;
        }

        public void setScene_path(String scene_path) {
            this.scene_path = scene_path;
        }

        public String getHousing_name() {
            return housing_name;
        }

        public void setHousing_name(String housing_name) {
            this.housing_name = housing_name;
        }

        public String getNode_name() {
            return node_name;
        }

        public void setNode_name(String node_name) {
            this.node_name = node_name;
        }
    }

    /**
     * 施工阶段实体类
     */
    public static class ConstructionStageBean implements Serializable {
        /**
         * 施工阶段编号
         */
        private String stage_id;
        /**
         * 节点key
         */
        private String node_id;
        /**
         * 操作时间
         */
        private String add_time;
        /**
         * 节点操作状态
         */
        private String status;
        /**
         * 对应节点付款状态
         */
        private String pay_status;
        /**
         * Label paired with node_id but set separately, so the two may disagree or one may be
         * null.
         */
        private String node_name;
        /**
         * 工长验收对象
         */
        private ConstructionStageForemanBean foreman_check;
        /**
         * 监理验收对象
         */
        private ConstructionStageJLBean jl_check;
        /**
         * 管家验收对象
         */
        private ConstructionStageHZBean system_check;

        /**
         * 业主验收对象
         */
        private ConstructionStageUserBean user_check;

        public String getStage_id() {
            return stage_id;
        }

        public void setStage_id(String stage_id) {
            this.stage_id = stage_id;
        }

        public String getNode_id() {
            return node_id;
        }

        public void setNode_id(String node_id) {
            this.node_id = node_id;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getPay_status() {
            return pay_status;
        }

        public void setPay_status(String pay_status) {
            this.pay_status = pay_status;
        }

        public String getNode_name() {
            return node_name;
        }

        public void setNode_name(String node_name) {
            this.node_name = node_name;
        }

        /**
         * Each of the four check getters returns its object as stored, and any of them can be null
         * on its own when the source has no such check, so test each one before reading its
         * fields.
         */
        public ConstructionStageForemanBean getForeman_check() {
            return foreman_check;
        }

        public void setForeman_check(ConstructionStageForemanBean foreman_check) {
            this.foreman_check = foreman_check;
        }

        public ConstructionStageJLBean getJl_check() {
            return jl_check;
        }

        public void setJl_check(ConstructionStageJLBean jl_check) {
            this.jl_check = jl_check;
        }

        /**
         * system_check uses the lightest check type, ConstructionStageHZBean, which has no image
         * list and no node_id.
         */
        public ConstructionStageHZBean getSystem_check() {
            return system_check;
        }

        public void setSystem_check(ConstructionStageHZBean system_check) {
            this.system_check = system_check;
        }

        public ConstructionStageUserBean getUser_check() {
            return user_check;
        }

        public void setUser_check(ConstructionStageUserBean user_check) {
            this.user_check = user_check;
        }

        /**
         * Foreman check record: who checked, when, result and content text, and a list of images;
         * unlike the supervisor record it has no video list.
         */
        public static class ConstructionStageForemanBean implements Serializable {
            /**
             * Repeats a node key inside the check, separate from the enclosing stage's node_id;
             * nothing here keeps the two equal.
             */
            private String node_id;
            private String real_name;
            private String check_time;
            private String avatar_img;
            private String check_result;
            private String check_content;
            /**
             * Images use the shared ConstructionStageImageBean; the list is null when absent, so
             * check before iterating.
             */
            private List<ConstructionStageImageBean> list_img;

            public String getNode_id() {
                return node_id;
            }

            public void setNode_id(String node_id) {
                this.node_id = node_id;
            }

            public String getReal_name() {
                return real_name;
            }

            public void setReal_name(String real_name) {
                this.real_name = real_name;
            }

            public String getAvatar_img() {
                return avatar_img;
            }

            public void setAvatar_img(String avatar_img) {
                this.avatar_img = avatar_img;
            }

            public String getCheck_content() {
                return check_content;
            }

            public void setCheck_content(String check_content) {
                this.check_content = check_content;
            }

            public String getCheck_result() {
                return check_result;
            }

            public void setCheck_result(String check_result) {
                this.check_result = check_result;
            }

            public String getCheck_time() {
                return check_time;
            }

            public void setCheck_time(String check_time) {
                this.check_time = check_time;
            }

            public List<ConstructionStageImageBean> getList_img() {
                return list_img;
            }

            public void setList_img(List<ConstructionStageImageBean> list_img) {
                this.list_img = list_img;
            }
        }

        /**
         * 监理验收数据
         */
        public static class ConstructionStageJLBean implements Serializable {
            /**
             * Keeps two separate times, check_time and jl_approve_time, both as unparsed text.
             */
            private String check_time;
            private String jl_approve_time;
            private String check_result;
            private String jl_name;
            private String check_content;
            /**
             * Named avatar rather than avatar_img as in the other check types, so code that reads
             * the picture from any check must call the right getter for each type.
             */
            private String avatar;
            /**
             * Held apart from check_result and check_content; nothing in this class relates the
             * three.
             */
            private String check;
            private String node_id;

            public String getNode_id() {
                return node_id;
            }

            public void setNode_id(String node_id) {
                this.node_id = node_id;
            }

            public String getCheck_content() {
                return check_content;
            }

            public void setCheck_content(String check_content) {
                this.check_content = check_content;
            }

            public String getCheck_result() {
                return check_result;
            }

            public void setCheck_result(String check_result) {
                this.check_result = check_result;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getCheck() {
                return check;
            }

            public void setCheck(String check) {
                this.check = check;
            }

            public String getJl_name() {
                return jl_name;
            }

            public void setJl_name(String jl_name) {
                this.jl_name = jl_name;
            }

            public String getJl_approve_time() {
                return jl_approve_time;
            }

            public void setJl_approve_time(String jl_approve_time) {
                this.jl_approve_time = jl_approve_time;
            }

            public String getCheck_time() {
                return check_time;
            }

            public void setCheck_time(String check_time) {
                this.check_time = check_time;
            }

            /**
             * Declared after the accessors above; where a field sits in the source has no effect
             * on how the bean behaves.
             */
            private List<ConstructionStageImageBean> list_img;

            public List<ConstructionStageImageBean> getList_img() {
                return list_img;
            }

            public void setList_img(List<ConstructionStageImageBean> list_img) {
                this.list_img = list_img;
            }

            /**
             * Only this check type carries videos, each a ConstructionStageMovieBean with its own
             * cover field.
             */
            private List<ConstructionStageMovieBean> list_movie;

            public List<ConstructionStageMovieBean> getList_movie() {
                return list_movie;
            }

            public void setList_movie(List<ConstructionStageMovieBean> list_movie) {
                this.list_movie = list_movie;
            }


        }

        /**
         * Smallest check record: time, result, avatar and content, with no node key and no media.
         */
        public static class ConstructionStageHZBean implements Serializable {
            private String check_time;
            private String check_result;
            private String avatar_img;
            private String check_content;

            public String getCheck_content() {
                return check_content;
            }

            public void setCheck_content(String check_content) {
                this.check_content = check_content;
            }

            public String getCheck_result() {
                return check_result;
            }

            public void setCheck_result(String check_result) {
                this.check_result = check_result;
            }

            public String getAvatar_img() {
                return avatar_img;
            }

            public void setAvatar_img(String avatar_img) {
                this.avatar_img = avatar_img;
            }

            public String getCheck_time() {
                return check_time;
            }

            public void setCheck_time(String check_time) {
                this.check_time = check_time;
            }
        }

        /**
         * Owner check record; besides the common check fields it adds a free-text comment and a
         * score.
         */
        public static class ConstructionStageUserBean implements Serializable {
            private String check_content;
            private String check_result;
            private String avatar_img;
            private String check_time;
            private String comment_content;
            /**
             * Score as raw text; empty, null or non-numeric values reach the caller unchanged and
             * must be parsed there.
             */
            private String check_score;
            /**
             * Images share the bean type used by the foreman and supervisor records.
             */
            private List<ConstructionStageImageBean> list_img;

            public String getCheck_content() {
                return check_content;
            }

            public void setCheck_content(String check_content) {
                this.check_content = check_content;
            }

            public String getCheck_result() {
                return check_result;
            }

            public void setCheck_result(String check_result) {
                this.check_result = check_result;
            }


            public String getAvatar_img() {
                return avatar_img;
            }

            public void setAvatar_img(String avatar_img) {
                this.avatar_img = avatar_img;
            }

            public String getCheck_time() {
                return check_time;
            }

            public void setCheck_time(String check_time) {
                this.check_time = check_time;
            }

            public String getComment_content() {
                return comment_content;
            }

            public void setComment_content(String comment_content) {
                this.comment_content = comment_content;
            }

            public String getCheck_score() {
                return check_score;
            }

            public void setCheck_score(String check_score) {
                this.check_score = check_score;
            }

            public List<ConstructionStageImageBean> getList_img() {
                return list_img;
            }

            public void setList_img(List<ConstructionStageImageBean> list_img) {
                this.list_img = list_img;
            }
        }

        /**
         * One image: a scene path plus a dome_name string, reused by the foreman, supervisor and
         * owner checks.
         */
        public static class ConstructionStageImageBean implements Serializable {
            private String scene_path;
            private String dome_name;

            public String getScene_path() {
                return scene_path;
            }

            public void setScene_path(String scene_path) {
                this.scene_path = scene_path;
            }

            public String getDome_name() {
                return dome_name;
            }

            public void setDome_name(String dome_name) {
                this.dome_name = dome_name;
            }


        }

        /**
         * Same two fields as the image bean plus addr_cover, held apart from scene_path; only the
         * supervisor check's list_movie uses this type.
         */
        public static class ConstructionStageMovieBean implements Serializable {
            private String scene_path;
            private String dome_name;
            private String addr_cover;

            public String getAddr_cover() {
                return addr_cover;
            }

            public void setAddr_cover(String addr_cover) {
                this.addr_cover = addr_cover;
            }

            public String getScene_path() {
                return scene_path;
            }

            public void setScene_path(String scene_path) {
                this.scene_path = scene_path;
            }

            public String getDome_name() {
                return dome_name;
            }

            public void setDome_name(String dome_name) {
                this.dome_name = dome_name;
            }

        }

    }
}
