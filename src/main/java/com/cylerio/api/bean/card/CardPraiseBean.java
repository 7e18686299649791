/*
 * Holds one praising user's id, name and head image as plain strings with direct accessors; the
 * shape matches CardDetailPraises field for field, but it is a separate type, so a value of one
 * cannot stand in for the other.
 */
package com.cylerio.api.bean.card;

public class CardPraiseBean {

    private String praise_user_head;
    private String praise_user_id;
    private String praise_user_name;

    public String getPraise_user_head() {
        return praise_user_head;
    }

    public void setPraise_user_head(String praise_user_head) {
        this.praise_user_head = praise_user_head;
    }

    public String getPraise_user_id() {
        return praise_user_id;
    }

    public void setPraise_user_id(String praise_user_id) {
        this.praise_user_id = praise_user_id;
    }

    public String getPraise_user_name() {
        return praise_user_name;
    }

    public void setPraise_user_name(String praise_user_name) {
        this.praise_user_name = praise_user_name;
    }
}
