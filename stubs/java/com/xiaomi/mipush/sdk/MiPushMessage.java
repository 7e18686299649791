// Stand-in for Xiaomi push MiPushMessage (not served): a message's content, notify id, alias and topic.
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

    public String getContent() {
        return content;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public String getAlias() {
        return alias;
    }

    public String getTopic() {
        return topic;
    }
}
