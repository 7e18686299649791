/*
 * Serializable map point: title, image URL, coordinates, a selected flag and two drawable ids, one
 * of which is picked by that flag.
 */
package com.cylerio.zxsq.widget.map;

import android.support.annotation.DrawableRes;

import java.io.Serializable;

public class BaseMapBean implements Serializable {

    /**
     * 标题
     */
    public String title;

    public String imageUrl;

    /**
     * 经纬度
     */
    public double latitude;

    public double longitude;

    /**
     * 是否选中
     */
    public boolean selected;

    /**
     * icon
     */
    @DrawableRes
    public int selectedIconRes;

    @DrawableRes
    public int normalIconRes;
}
