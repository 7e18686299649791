/*
 * An article or list row with title, image, search content, type fields, a head position and an
 * optional list of BibleSortListBean entries. setSortList keeps the two in step: it stores the
 * list, sets each entry's select flag and moves headPosition to the selected entry's index. Lists
 * set any other way leave headPosition unchanged.
 */
package com.cylerio.api.bean.hzfriend;

import java.io.Serializable;
import java.util.List;

public class BibleBean implements Serializable {

    private String title;
    private int headPosition;
    private String search_content;
    private String img;
    private String l_num;
    public String id;
    private int item_type;
    private String type_tag;
    private List<BibleSortListBean> sortList;
    /**
     * "1" when the user has collected the article.
     */
    private String is_sc;

    public String getTitle() {
        return title;
    }

    public int getHeadPosition() {
        return headPosition;
    }

    public void setHeadPosition(int headPosition) {
        this.headPosition = headPosition;
    }

    public String getSearch_content() {
        return search_content;
    }

    public String getImg() {
        return img;
    }

    public String getL_num() {
        return l_num;
    }

    public void setL_num(String l_num) {
        this.l_num = l_num;
    }

    public String getId() {
        return id;
    }

    public int getItem_type() {
        return item_type;
    }

    public void setItem_type(int item_type) {
        this.item_type = item_type;
    }

    public String getType_tag() {
        return type_tag;
    }

    public void setIs_sc(String is_sc) {
        this.is_sc = is_sc;
    }

    public List<BibleSortListBean> getSortList() {
        return sortList;
    }

    /**
     * Sets the sort list, marks as selected the entry whose id is selectedId and keeps its index
     * as the head position.
     */
    public void setSortList(List<BibleSortListBean> sortList, String selectedId) {
        // The list is kept by reference and its entries are changed in place. An entry with a null
        // id or another id gets false, clearing any earlier selection; a null selectedId selects
        // none. With no match, or a null list, headPosition keeps its old value; with several
        // matches the last index wins. Example: ids a, b, c and selectedId b select only b and set
        // headPosition to 1.
        this.sortList = sortList;
        if (sortList != null) {
            for (int i = 0; i < sortList.size(); i++) {
                BibleSortListBean sort = sortList.get(i);
                sort.setSelect(sort.getId() != null && sort.getId().equals(selectedId));
                if (sort.isSelect()) {
                    headPosition = i;
                }
            }
        }
    }
}
