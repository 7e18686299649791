/*
 * Describes one card list entry: counters, author info, content, an image, a String card_type, an
 * int item_type and an optional list of DiaryListHeadBean entries. Counters and the is_praise flag
 * are Strings with setters, so they can be updated in place on an existing entry.
 */
package com.cylerio.api.bean.card;

import com.cylerio.api.bean.diary.DiaryListHeadBean;
import java.io.Serializable;
import java.util.List;

public class CardListBean implements Serializable {

    private String praise_num;
    /**
     * is_praise and id are also public fields, so they can be read or set without accessors.
     */
    public String is_praise;
    private String reback_num;
    private String view;
    public String id;
    private String avatar;
    private String card_type;
    private String content;
    /**
     * An int that reads 0 when not filled, unlike card_type, which is a String.
     */
    private int item_type;
    private String nick_name;
    private String show_img;
    /**
     * May be null when not filled.
     */
    private List<DiaryListHeadBean> sortList;
    private String txt;

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public String getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
    }

    public String getReback_num() {
        return reback_num;
    }

    public void setReback_num(String reback_num) {
        this.reback_num = reback_num;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public String getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCard_type() {
        return card_type;
    }

    public String getContent() {
        return content;
    }

    public int getItem_type() {
        return item_type;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getShow_img() {
        return show_img;
    }

    public List<DiaryListHeadBean> getSortList() {
        return sortList;
    }

    public String getTxt() {
        return txt;
    }
}
