package com.cylerio.api.bean.company;

import java.io.Serializable;

public class ShopButtons implements Serializable {

    private String onClickListener;
    public String id;
    public String type;
    public String costType;
    public String tag;
    public String text;
    public String name;

    public void setOnClickListener(String onClickListener) {
        this.onClickListener = onClickListener;
    }
}
