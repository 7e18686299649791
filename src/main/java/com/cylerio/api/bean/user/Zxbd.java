/*
 * Holds a single title string, readable through getTitle only.
 */
package com.cylerio.api.bean.user;

import java.io.Serializable;

public class Zxbd implements Serializable {

    private String title;

    public String getTitle() {
        return title;
    }
}
