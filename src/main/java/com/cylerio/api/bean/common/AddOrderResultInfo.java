/*
 * Groups read-only order values: ids for the order, clue and finance record, several code and
 * stage strings, a token and user id, and nested ForemanBean and User objects. Every field is
 * private with a getter only, so values come solely from reflective deserialization and callers
 * cannot change them.
 */
package com.cylerio.api.bean.common;

import com.cylerio.api.bean.foreman.ForemanBean;
import com.cylerio.api.bean.user.User;
import java.io.Serializable;

public class AddOrderResultInfo implements Serializable {

    private String type;
    private String order_id;
    private String clue_id;
    private String code;
    private String turntable;
    /**
     * foreman and user_info are nested objects and may be null when the reply leaves them out.
     */
    private ForemanBean foreman;
    private String order_finance_id;
    private String token;
    private User user_info;
    private String activity_9;
    private String codenum;
    private String deposit;
    private String guoducode;
    private String order_pay_stage;
    private String upsms_time;
    /**
     * user_id sits beside user_info, so the id can be read even when the nested object is absent.
     */
    private String user_id;

    public String getType() {
        return type;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getClue_id() {
        return clue_id;
    }

    public String getCode() {
        return code;
    }

    public String getTurntable() {
        return turntable;
    }

    public ForemanBean getForeman() {
        return foreman;
    }

    public String getOrder_finance_id() {
        return order_finance_id;
    }

    public String getToken() {
        return token;
    }

    public User getUser_info() {
        return user_info;
    }

    public String getActivity_9() {
        return activity_9;
    }

    public String getCodenum() {
        return codenum;
    }

    public String getDeposit() {
        return deposit;
    }

    public String getGuoducode() {
        return guoducode;
    }

    public String getOrder_pay_stage() {
        return order_pay_stage;
    }

    public String getUpsms_time() {
        return upsms_time;
    }

    public String getUser_id() {
        return user_id;
    }
}
