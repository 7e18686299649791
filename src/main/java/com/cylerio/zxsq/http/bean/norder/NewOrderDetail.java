/*
 * Serializable holder exposing one NewForeman value, read-only, through getForeman.
 */
package com.cylerio.zxsq.http.bean.norder;

import java.io.Serializable;

public class NewOrderDetail implements Serializable {

    private NewForeman foreman;

    public NewForeman getForeman() {
        return foreman;
    }
}
