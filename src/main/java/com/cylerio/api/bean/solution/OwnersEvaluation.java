/*
 * Holds one owner's evaluation as strings plus an optional nested reply, all read through getters
 * only. getForeman_reply_info returns null when no reply was supplied, so callers check for null
 * before reading it.
 */
package com.cylerio.api.bean.solution;

import java.io.Serializable;

public class OwnersEvaluation implements Serializable {

    private ForemanReplyInfo foreman_reply_info;
    private String content;
    private String ctime;
    private String display;
    private String rank;
    private String avatar;
    private String user_name;

    public ForemanReplyInfo getForeman_reply_info() {
        return foreman_reply_info;
    }

    public String getContent() {
        return content;
    }

    public String getCtime() {
        return ctime;
    }

    public String getDisplay() {
        return display;
    }

    public String getRank() {
        return rank;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUser_name() {
        return user_name;
    }

    /**
     * Being a static nested class, it holds no reference to an outer instance. It must stay
     * Serializable for the outer bean to serialize.
     */
    public static class ForemanReplyInfo implements Serializable {

        private String real_name;
        private String content;

        public String getReal_name() {
            return real_name;
        }

        public String getContent() {
            return content;
        }
    }
}
