/*
 * Read-only payment summary: amount, free, drawAmount, drawUserCount and isHint as Strings, plus a
 * list of Item rows, each a name, a String value and an increase flag.
 */
package com.cylerio.api.bean.pay;

import java.io.Serializable;
import java.util.List;

public class ActivePay implements Serializable {

    private String amount;
    private String free;
    private List<ActivePay.Item> detail;
    private String drawAmount;
    private String drawUserCount;
    /**
     * isHint is text, not a boolean, so test it by string comparison.
     */
    private String isHint;

    public String getAmount() {
        return amount;
    }

    public String getFree() {
        return free;
    }

    public List<ActivePay.Item> getDetail() {
        return detail;
    }

    public String getDrawAmount() {
        return drawAmount;
    }

    public String getDrawUserCount() {
        return drawUserCount;
    }

    public String getIsHint() {
        return isHint;
    }

    public static class Item implements Serializable {

        private String name;
        /**
         * Reads false when absent; value stays a String either way.
         */
        private boolean increase;
        private String value;

        public String getName() {
            return name;
        }

        public boolean isIncrease() {
            return increase;
        }

        public String getValue() {
            return value;
        }
    }
}
