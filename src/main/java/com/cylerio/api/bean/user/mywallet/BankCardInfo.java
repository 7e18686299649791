/*
 * Holds one bank card's number, account name, branch, bank and city as strings with getters and
 * setters. card_no, bank_name and expectTime are public, so they can also be written directly,
 * skipping the setters. expectTime has no accessor at all and is reached only through the field.
 */
package com.cylerio.api.bean.user.mywallet;

import java.io.Serializable;

public class BankCardInfo implements Serializable {

    /**
     * Java serialization of this bean writes the card_no string in full, exactly as held.
     */
    public String card_no;
    private String account_name;
    private String bank_branch;
    private String bank_id;
    public String bank_name;
    private String bank_city_name;
    public String expectTime;

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getBank_branch() {
        return bank_branch;
    }

    public void setBank_branch(String bank_branch) {
        this.bank_branch = bank_branch;
    }

    public String getBank_id() {
        return bank_id;
    }

    public void setBank_id(String bank_id) {
        this.bank_id = bank_id;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_city_name() {
        return bank_city_name;
    }

    public void setBank_city_name(String bank_city_name) {
        this.bank_city_name = bank_city_name;
    }
}
