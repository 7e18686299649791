/*
 * Groups complaint reasons into two separate lists of ComplaintsLableInfo entries.
 */
package com.cylerio.api.bean.complaints;

import java.util.ArrayList;
import java.util.List;

public class ComplaintsLableInfoRoot {
    /**
     * Both lists start empty, so the getters return a non-null list unless a setter stores null;
     * each getter returns the stored list itself, so adding to it changes this object.
     */
    private List<ComplaintsLableInfo> one_array = new ArrayList<ComplaintsLableInfo>();
    private List<ComplaintsLableInfo> two_array = new ArrayList<ComplaintsLableInfo>();

    public List<ComplaintsLableInfo> getOne_array() {
        return one_array;
    }

    public void setOne_array(List<ComplaintsLableInfo> one_array) {
        this.one_array = one_array;
    }

    public List<ComplaintsLableInfo> getTwo_array() {
        return two_array;
    }

    public void setTwo_array(List<ComplaintsLableInfo> two_array) {
        this.two_array = two_array;
    }
}
