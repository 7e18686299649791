/*
 * Serializable holder for a package category: its id, its display name and whether it is selected.
 */
package com.cylerio.zxsq.rebuild.budget.bean;

import java.io.Serializable;

/**
 * @Description:套餐分类
 *
 */
public class PackCategory implements Serializable {

    /**
     * 是否选择
     */
    private boolean selected;
    /**
     * 套餐分类id
     */
    private int cateId;
    /**
     * 套餐分类名称
     */
    private   String cateName;

    public PackCategory(boolean selected, int cateId, String cateName) {
        this.selected = selected;
        this.cateId = cateId;
        this.cateName = cateName;
    }

    public PackCategory() {
    }

    /**
     * Leaves selected at its default of false, so a category built this way starts unselected.
     */
    public PackCategory(int cateId, String cateName) {
        this.cateId = cateId;
        this.cateName = cateName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getCateId() {
        return cateId;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }
}
