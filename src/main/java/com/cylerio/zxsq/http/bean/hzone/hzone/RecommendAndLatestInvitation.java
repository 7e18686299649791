/*
 * Maps one post record from a recommended or latest listing onto plain fields, one getter and one
 * setter each. Every scalar, including counts, times and yes/no flags, is held as a String, so any
 * arithmetic or comparison needs parsing or an equals check. The comment list, tag list and image
 * list are stored and returned by reference with no copying or null defaults. toString prints
 * every field for debugging.
 */
package com.cylerio.zxsq.http.bean.hzone.hzone;

import com.cylerio.zxsq.http.bean.base.BaseImg;

import java.util.List;
import com.cylerio.api.bean.friend.hzone.hzone.CollectCheck;
import com.cylerio.api.bean.company.Comment;

public class RecommendAndLatestInvitation {
    /**
     * Held as a String, so compare ids with equals, not ==.
     */
    private String id;
    /**
     * A raw string kept apart from the tags list; nothing here derives one from the other, so a
     * caller that changes one must update the other itself.
     */
    private String tag_ids;
    private String title;
    private String content;
    /**
     * Counters such as praise, view, discuss_number and collection are Strings. Integer.parseInt
     * on them throws on null or on non-numeric text, so callers must check before they do
     * arithmetic.
     */
    private String praise;
    private String user_id;
    private String view;
    private String card_type;
    /**
     * The time fields are kept as the raw strings set on them; this class never parses or compares
     * them.
     */
    private String add_time;
    private String reply_time;
    private String status;
    private String forward;
    private String last_user_id;
    private String discuss_number;
    private String release_time;
    private String release_status;
    private String is_zd;
    private String time;
    /**
     * Comment comes from another package; the list stays null until it is set.
     */
    private List<Comment> discussList;
    private List<Tag> tags;
    private String site_name;
    private String nick_name;
    private String head_img;
    private List<BaseImg> imgs;
    private String sex;
    private String user_type;
    private String housing_name;
    private String collection;
    /**
     * Unlike the int is_sc in CollectCheck, this flag is a String, so it is tested by text, as in
     * equals("1"), and is null until set.
     */
    private String is_sc;
    private String is_praise;
    private String userVip;
    private String is_comment;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTag_ids() {
        return tag_ids;
    }

    public void setTag_ids(String tag_ids) {
        this.tag_ids = tag_ids;
    }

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

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public String getCard_type() {
        return card_type;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getReply_time() {
        return reply_time;
    }

    public void setReply_time(String reply_time) {
        this.reply_time = reply_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getForward() {
        return forward;
    }

    public void setForward(String forward) {
        this.forward = forward;
    }

    public String getLast_user_id() {
        return last_user_id;
    }

    public void setLast_user_id(String last_user_id) {
        this.last_user_id = last_user_id;
    }

    public String getDiscuss_number() {
        return discuss_number;
    }

    public void setDiscuss_number(String discuss_number) {
        this.discuss_number = discuss_number;
    }

    public String getRelease_time() {
        return release_time;
    }

    public void setRelease_time(String release_time) {
        this.release_time = release_time;
    }

    public String getRelease_status() {
        return release_status;
    }

    public void setRelease_status(String release_status) {
        this.release_status = release_status;
    }

    public String getIs_zd() {
        return is_zd;
    }

    public void setIs_zd(String is_zd) {
        this.is_zd = is_zd;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<Comment> getDiscussList() {
        return discussList;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through
     * getDiscussList.
     */
    public void setDiscussList(List<Comment> discussList) {
        this.discussList = discussList;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public String getSite_name() {
        return site_name;
    }

    public void setSite_name(String site_name) {
        this.site_name = site_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public List<BaseImg> getImgs() {
        return imgs;
    }

    /**
     * Stores the caller's list reference without copying; a null list stays null, so callers check
     * before they iterate.
     */
    public void setImgs(List<BaseImg> imgs) {
        this.imgs = imgs;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getHousing_name() {
        return housing_name;
    }

    public void setHousing_name(String housing_name) {
        this.housing_name = housing_name;
    }

    public String getCollection() {
        return collection;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    public String getIs_sc() {
        return is_sc;
    }

    /**
     * Nothing in the class keeps this flag in step with the collection count; a caller that
     * toggles one must update the other.
     */
    public void setIs_sc(String is_sc) {
        this.is_sc = is_sc;
    }

    public String getIs_praise() {
        return is_praise;
    }

    /**
     * Like is_sc, this is a String flag with no default, so it stays null until set.
     */
    public void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
    }

    public String getUserVip() {
        return userVip;
    }

    public void setUserVip(String userVip) {
        this.userVip = userVip;
    }

    public String getIs_comment() {
        return is_comment;
    }

    public void setIs_comment(String is_comment) {
        this.is_comment = is_comment;
    }

    /**
     * Prints every field, including the full content text and each list through its own elements'
     * toString, so the output can be long.
     */
    @Override
    public String toString() {
        return "RecommendAndLatestInvitation{" +
                "id='" + id + '\'' +
                ", tag_ids='" + tag_ids + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", praise='" + praise + '\'' +
                ", user_id='" + user_id + '\'' +
                ", view='" + view + '\'' +
                ", card_type='" + card_type + '\'' +
                ", add_time='" + add_time + '\'' +
                ", reply_time='" + reply_time + '\'' +
                ", status='" + status + '\'' +
                ", forward='" + forward + '\'' +
                ", last_user_id='" + last_user_id + '\'' +
                ", discuss_number='" + discuss_number + '\'' +
                ", release_time='" + release_time + '\'' +
                ", release_status='" + release_status + '\'' +
                ", is_zd='" + is_zd + '\'' +
                ", time='" + time + '\'' +
                ", discussList=" + discussList +
                ", tags=" + tags +
                ", site_name='" + site_name + '\'' +
                ", nick_name='" + nick_name + '\'' +
                ", head_img='" + head_img + '\'' +
                ", imgs=" + imgs +
                ", sex='" + sex + '\'' +
                ", user_type='" + user_type + '\'' +
                ", housing_name='" + housing_name + '\'' +
                ", collection='" + collection + '\'' +
                ", is_sc='" + is_sc + '\'' +
                ", is_praise='" + is_praise + '\'' +
                ", userVip='" + userVip + '\'' +
                ", is_comment='" + is_comment + '\'' +
                '}';
    }
}
