/*
 * Read-only entry of describle, title and resid strings, each exposed through a getter and never
 * set here.
 */
package com.cylerio.zxsq.http.bean.solution;

import java.io.Serializable;

public class StandardProject implements Serializable {

    private String describle;
    private String title;
    private String resid;

    public String getDescrible() {
        return describle;
    }

    public String getTitle() {
        return title;
    }

    public String getResid() {
        return resid;
    }
}
