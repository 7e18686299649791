/*
 * Holds a foreman's full detail record: identity and profile text, counts, rank and score, a
 * ShowCase and a Comm object, a list of nearby estates, a PackageProduct, and the offer texts.
 * Every getter returns the stored value except getBargain_price, which substitutes "0" for an
 * empty price. Values enter only through setters, which store them exactly as given. A fixed
 * serialVersionUID ties serialized instances to this declared value.
 */
package com.cylerio.zxsq.http.bean.foreman;

import com.cylerio.zxsq.http.bean.solution.PackageProduct;

import java.io.Serializable;
import java.util.List;

import unnamed.StringUtils3;

public class ForemanDetails implements Serializable {

    /**
     * Declaring this value stops Java serialization from computing one from the class shape. If it
     * is changed, streams written with the old value fail to deserialize with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = 310160851878955808L;
    // 工长ID
    private String foreman_id;
    // 真实姓名
    private String real_name;
    // 头像
    private String avatar_img;
    // 身份证号码
    private String id_card;
    // 从业时间
    private String start_foreman;
    // 入行时间
    private String work_age;
    // 评价数目
    private String comment_num;
    //累计接单数
    private String case_num;
    // 过往经验
    private String experience;
    // 等级：Level1 初级 Level2 中级 Level3 高级 Level4 资深
    private String rank_level;
    // 所带工人数量
    private String foreman_count;
    // 所属门店
    private String site_name;
    // 附近工地数
    private String num;
    // 小区
    private String neighbor;
    private String score;
    // 是否至尊工长
    private String is_max;
    // 案例
    private ShowCase showcase;
    // 案例数量
    private String showcase_count;
    // 服务评价
    private Comm comm;
    // 服务评价数量
    private String comm_count;
    // 附近小区
    private List<NeighborList> neighborList;
    // 至尊工长套餐对象
    private PackageProduct packageProduct;
    //我是否收藏过该工长
    private String is_collect;
    // 优惠文字
    private String content_official;
    // 红色按钮文字
    private String button_official;
    //砍成价
    private String bargain_price;
    /**
     * The page count is held as text, and toString does not print it.
     */
    private String page_count;

    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    public String getContent_official() {
        return content_official;
    }

    public void setContent_official(String content_official) {
        this.content_official = content_official;
    }

    public String getButton_official() {
        return button_official;
    }

    public void setButton_official(String button_official) {
        this.button_official = button_official;
    }

    /**
     * Returns "0" whenever StringUtils3.isEmpty reports the stored price empty, so callers always
     * get a usable number string. For example, after setBargain_price("") this returns "0", and
     * after setBargain_price("128") it returns "128". The field itself keeps whatever was set, so
     * code that serializes the object still writes the empty value.
     */
    public String getBargain_price() {
        if (StringUtils3.isEmpty(bargain_price)) {
            return "0";
        } else {
            return bargain_price;
        }
    }

    /**
     * The setter does no defaulting. The "0" substitution happens only on read, in
     * getBargain_price.
     */
    public void setBargain_price(String bargain_price) {
        this.bargain_price = bargain_price;
    }

    public String getForeman_id() {
        return foreman_id;
    }

    public void setForeman_id(String foreman_id) {
        this.foreman_id = foreman_id;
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

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public String getStart_foreman() {
        return start_foreman;
    }

    public void setStart_foreman(String start_foreman) {
        this.start_foreman = start_foreman;
    }

    public String getWork_age() {
        return work_age;
    }

    public void setWork_age(String work_age) {
        this.work_age = work_age;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getCase_num() {
        return case_num;
    }

    public void setCase_num(String case_num) {
        this.case_num = case_num;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getRank_level() {
        return rank_level;
    }

    public void setRank_level(String rank_level) {
        this.rank_level = rank_level;
    }

    public String getForeman_count() {
        return foreman_count;
    }

    public void setForeman_count(String foreman_count) {
        this.foreman_count = foreman_count;
    }

    public String getSite_name() {
        return site_name;
    }

    public void setSite_name(String site_name) {
        this.site_name = site_name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getNeighbor() {
        return neighbor;
    }

    public void setNeighbor(String neighbor) {
        this.neighbor = neighbor;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getIs_max() {
        return is_max;
    }

    public void setIs_max(String is_max) {
        this.is_max = is_max;
    }

    public ShowCase getShowcase() {
        return showcase;
    }

    /**
     * Setting showcase does not update showcase_count, and setting comm does not update
     * comm_count. Each count is its own text field and must be set separately.
     */
    public void setShowcase(ShowCase showcase) {
        this.showcase = showcase;
    }

    public String getShowcase_count() {
        return showcase_count;
    }

    public void setShowcase_count(String showcase_count) {
        this.showcase_count = showcase_count;
    }

    public Comm getComm() {
        return comm;
    }

    public void setComm(Comm comm) {
        this.comm = comm;
    }

    public String getComm_count() {
        return comm_count;
    }

    public void setComm_count(String comm_count) {
        this.comm_count = comm_count;
    }

    /**
     * The list is held by reference, so this returns the same list object that was set, or null if
     * none was.
     */
    public List<NeighborList> getNeighborList() {
        return neighborList;
    }

    public void setNeighborList(List<NeighborList> neighborList) {
        this.neighborList = neighborList;
    }

    public PackageProduct getPackageProduct() {
        return packageProduct;
    }

    public void setPackageProduct(PackageProduct packageProduct) {
        this.packageProduct = packageProduct;
    }

    /**
     * A static accessor for the serialization version constant. It is not a property of any
     * instance and returns the same number every time.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getPage_count() {
        return page_count;
    }

    public void setPage_count(String page_count) {
        this.page_count = page_count;
    }

    /**
     * Prints the fields from foreman_id through packageProduct in declaration order. is_collect,
     * content_official, button_official, bargain_price and page_count do not appear. showcase,
     * comm, the neighborList elements and packageProduct are rendered by their own toString, and
     * null fields print as "null".
     */
    @Override
    public String toString() {
        return "ForemanDetails [foreman_id=" + foreman_id + ", real_name="
                + real_name + ", avatar_img=" + avatar_img + ", id_card="
                + id_card + ", start_foreman=" + start_foreman + ", work_age="
                + work_age + ", comment_num=" + comment_num + ", case_num="
                + case_num + ", experience=" + experience + ", rank_level="
                + rank_level + ", foreman_count=" + foreman_count
                + ", site_name=" + site_name + ", num=" + num + ", neighbor="
                + neighbor + ", score=" + score + ", is_max=" + is_max
                + ", showcase=" + showcase + ", showcase_count="
                + showcase_count + ", comm=" + comm + ", comm_count="
                + comm_count + ", neighborList=" + neighborList
                + ", packageProduct=" + packageProduct + "]";
    }

}
