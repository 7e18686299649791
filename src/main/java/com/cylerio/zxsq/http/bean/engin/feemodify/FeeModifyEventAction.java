/*
 * Pairs a FeeModifyAll result with a title string. That FeeModifyAll is the class imported from
 * the api order feemodify package, not the class of the same name in this package.
 */
package com.cylerio.zxsq.http.bean.engin.feemodify;

import com.cylerio.api.bean.order.feemodify.FeeModifyAll;

public class FeeModifyEventAction {
    public FeeModifyAll result;
    public String title;

    public FeeModifyEventAction(FeeModifyAll result, String title) {
        this.result = result;
        this.title = title;
    }
}
