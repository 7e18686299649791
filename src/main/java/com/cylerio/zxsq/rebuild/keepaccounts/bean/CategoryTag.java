/*
 * Serializable holder pairing a category value with its tag list and the currently selected index
 * and tag.
 */
package com.cylerio.zxsq.rebuild.keepaccounts.bean;

import java.io.Serializable;
import java.util.List;

public class CategoryTag<T,V> implements Serializable{
    // 标签数据
    public List<TagType<V>> tags;
    // 自身数据属性
    public T t;
    // 当前选中索引
    public int selectIndex;
    // 当前选中标签
    public TagType<V> selectTagType;
}
