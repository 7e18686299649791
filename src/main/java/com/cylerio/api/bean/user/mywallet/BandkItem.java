/*
 * A bank_name and bank_id pair, both strings with getters only.
 */
package com.cylerio.api.bean.user.mywallet;

import java.io.Serializable;

public class BandkItem implements Serializable {

    private String bank_name;
    private String bank_id;

    public String getBank_name() {
        return bank_name;
    }

    public String getBank_id() {
        return bank_id;
    }
}
