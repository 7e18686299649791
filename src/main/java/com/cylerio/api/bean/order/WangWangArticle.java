package com.cylerio.api.bean.order;

import java.io.Serializable;

public class WangWangArticle implements Serializable {

    private String activity_text;
    private String page;
    private String text;
    private String shop_jump_type;
    private String turntable;
    private String url;

    public String getActivity_text() {
        return activity_text;
    }

    public String getPage() {
        return page;
    }

    public String getText() {
        return text;
    }

    public String getShop_jump_type() {
        return shop_jump_type;
    }

    public String getTurntable() {
        return turntable;
    }

    public String getUrl() {
        return url;
    }
}
