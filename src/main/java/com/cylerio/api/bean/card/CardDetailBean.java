/*
 * Plain data holder for one card's detail: scalar fields for the card, its author and its
 * counters, plus nested lists of images, praises (CardDetailPraises) and replies
 * (CardDetailReplysBean). Every field is private and reached only through a getter/setter pair
 * that reads or writes it directly, with no checks or conversion. No field carries
 * @SerializedName, so if a reflection-based mapper such as Gson fills the object, each JSON key
 * must match a field name exactly. Declaration order, including id and order_count placed after
 * the accessors, has no effect on that mapping.
 */
package com.cylerio.api.bean.card;

import java.util.List;

public class CardDetailBean {
   /**
    * This count, like view and reply_count, is held as a string that the caller must parse, unlike
    * praise and order_count, which are ints.
    */
   private String collect_count;
   private String user_id;
   /**
    * Distinct from is_praise below: the two spellings are separate keys with separate accessors,
    * and neither getter falls back to the other.
    */
   private String is_parise;
   private String is_seal;
   private String title;
   private String content;
   private String card_add_time;
   private String view;
   private String tag_ids;
   private String status;
   private String pic_config;
   private String release_status;
   private String release_time;
   private String entrance;
   /**
    * Primitive, so a missing value reads as 0 rather than null.
    */
   private int praise;
   private String site_id;
   private int jump;
   private int is_show;
   private String user_name;
   private String user_head_img;
   private String user_site_id;
   /**
    * Held as an int here, whereas CardDetailReplysBean keeps its userVip as a string and parses it
    * on each read.
    */
   private int userVip;
   /**
    * Typed as Object so any JSON shape fits; under Gson a string stays a String, an object becomes
    * a map and a number becomes a Double, so callers must check the type before use.
    */
   private Object site_name;
   private String is_praise;
   /**
    * is_sc, like is_show and jump, is an int flag, while is_seal and is_praise are strings, so any
    * comparison has to match the type of the field it reads.
    */
   private int is_sc;
   private String reply_count;
   /**
    * These three lists have no initializer and stay null until set, so callers must null-check
    * before iterating.
    */
   private List<CardDetailImageBean> imgs;
   private List<CardDetailPraises> praises;
   private List<CardDetailReplysBean> replys;

    public String getCollect_count() {
        return collect_count;
    }

    public void setCollect_count(String collect_count) {
        this.collect_count = collect_count;
    }

    public String getIs_parise() {
        return is_parise;
    }

    public void setIs_parise(String is_parise) {
        this.is_parise = is_parise;
    }

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public List<CardDetailImageBean> getImgs() {
        return imgs;
    }

    public void setImgs(List<CardDetailImageBean> imgs) {
        this.imgs = imgs;
    }

    public List<CardDetailPraises> getPraises() {
        return praises;
    }

    public void setPraises(List<CardDetailPraises> praises) {
        this.praises = praises;
    }

    public List<CardDetailReplysBean> getReplys() {
        return replys;
    }

    public void setReplys(List<CardDetailReplysBean> replys) {
        this.replys = replys;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private String id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIs_seal() {
        return is_seal;
    }

    public void setIs_seal(String is_seal) {
        this.is_seal = is_seal;
    }

    public String getCard_add_time() {
        return card_add_time;
    }

    public void setCard_add_time(String card_add_time) {
        this.card_add_time = card_add_time;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTag_ids() {
        return tag_ids;
    }

    public void setTag_ids(String tag_ids) {
        this.tag_ids = tag_ids;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRelease_status() {
        return release_status;
    }

    public void setRelease_status(String release_status) {
        this.release_status = release_status;
    }

    public String getRelease_time() {
        return release_time;
    }

    public void setRelease_time(String release_time) {
        this.release_time = release_time;
    }

    public String getEntrance() {
        return entrance;
    }

    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public int getJump() {
        return jump;
    }

    public void setJump(int jump) {
        this.jump = jump;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_head_img() {
        return user_head_img;
    }

    public void setUser_head_img(String user_head_img) {
        this.user_head_img = user_head_img;
    }

    public String getUser_site_id() {
        return user_site_id;
    }

    public void setUser_site_id(String user_site_id) {
        this.user_site_id = user_site_id;
    }

    public int getUserVip() {
        return userVip;
    }

    public void setUserVip(int userVip) {
        this.userVip = userVip;
    }

    public Object getSite_name() {
        return site_name;
    }

    public void setSite_name(Object site_name) {
        this.site_name = site_name;
    }

    public String getPic_config() {
        return pic_config;
    }

    public void setPic_config(String pic_config) {
        this.pic_config = pic_config;
    }

    public String getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
    }

    public int getIs_sc() {
        return is_sc;
    }

    public void setIs_sc(int is_sc) {
        this.is_sc = is_sc;
    }

    public String getReply_count() {
        return reply_count;
    }

    public void setReply_count(String reply_count) {
        this.reply_count = reply_count;
    }

    public int getOrder_count() {
        return order_count;
    }

    public void setOrder_count(int order_count) {
        this.order_count = order_count;
    }

    /**
     * Declared after its accessors; like the other int fields it defaults to 0 when never set.
     */
    private int order_count;
}
