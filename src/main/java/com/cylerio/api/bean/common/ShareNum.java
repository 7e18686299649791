/*
 * Read-only strings for sharing: a count, share and invite amounts, a suffix, a share code and a
 * hint text. Amounts are Strings, so any arithmetic on them needs parsing first.
 */
package com.cylerio.api.bean.common;

import java.io.Serializable;

public class ShareNum implements Serializable {

    private String num;
    private String shareAmount;
    private String inviteAmount;
    private String suffix;
    private String sole_share_code;
    private String hint_text;

    public String getNum() {
        return num;
    }

    public String getShareAmount() {
        return shareAmount;
    }

    public String getInviteAmount() {
        return inviteAmount;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getSole_share_code() {
        return sole_share_code;
    }

    public String getHint_text() {
        return hint_text;
    }
}
