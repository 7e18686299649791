/*
 * Serializable tag entry holding a value, category id and selection state, with a kind that
 * defaults to the plain-text constant rather than custom.
 */
package com.cylerio.zxsq.rebuild.keepaccounts.bean;

import java.io.Serializable;

public class TagType<T> implements Serializable{

    public final static int TAG_TYPE_CUSTOM = 1;

    public final static int TAG_TYPE_NOMARL = 2;
    // 标签类型，1表示自定义填写标签类型，2表示普通文本标签类型
    public int tagType = TAG_TYPE_NOMARL;
    // 当前索引
    public int selectIndex;
    // 标签类型的值
    public T t;
    // 分类id
    public String cid;
    // 是否被选中
    public boolean isCheck;
}
