// Stand-in for Xiaomi push MiPushMessage (not served), with the obfuscated getter names the app calls.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private String content;
    private int notifyId;
    private String alias;
    private String topic;

    public MiPushMessage(String content, int notifyId, String alias, String topic) {
        this.content = content;
        this.notifyId = notifyId;
        this.alias = alias;
        this.topic = topic;
    }

    /** getContent. */
    public String c() {
        return content;
    }

    /** getNotifyId. */
    public int g() {
        return notifyId;
    }

    /** getAlias. */
    public String d() {
        return alias;
    }

    /** getTopic. */
    public String e() {
        return topic;
    }
}
