/*
 * Wraps the list of NearbyForeman entries; getList returns the field itself, not a copy.
 */
package com.cylerio.api.bean.foreman.nearby;

import java.io.Serializable;
import java.util.List;

public class NearbyForemanList implements Serializable {

    private List<NearbyForeman> list;

    public List<NearbyForeman> getList() {
        return list;
    }
}
