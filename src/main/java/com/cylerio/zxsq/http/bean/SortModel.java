/*
 * Pairs a name with its sort letters; both are stored exactly as given through setters, and
 * nothing here derives the letters from the name.
 */
package com.cylerio.zxsq.http.bean;

import java.io.Serializable;

public class SortModel implements Serializable {

    private String sortLetters;
    private String name;

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
