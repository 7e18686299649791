/*
 * Serializable holder for one list of strings in field A; setA replaces the whole list reference.
 */
package com.cylerio.zxsq.http.bean.nearby;

import java.io.Serializable;
import java.util.List;

public class NearbyScheme implements Serializable {

    private static final long serialVersionUID = 1L;
    private List<String> A;
    public List<String> getA() {
        return A;
    }
    public void setA(List<String> list) {
        A = list;
    }


}
