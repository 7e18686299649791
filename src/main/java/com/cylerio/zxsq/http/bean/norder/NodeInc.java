/*
 * Describes one settlement item with a settle_name, collection_ratio and collection_amount, all
 * kept as strings and set or read through plain accessors.
 */
package com.cylerio.zxsq.http.bean.norder;

public class NodeInc {
    private String settle_name;
    private String collection_ratio;
    private String collection_amount;

    public String getSettle_name() {
        return settle_name;
    }

    public void setSettle_name(String settle_name) {
        this.settle_name = settle_name;
    }

    public String getCollection_ratio() {
        return collection_ratio;
    }

    public void setCollection_ratio(String collection_ratio) {
        this.collection_ratio = collection_ratio;
    }

    public String getCollection_amount() {
        return collection_amount;
    }

    public void setCollection_amount(String collection_amount) {
        this.collection_amount = collection_amount;
    }

    /**
     * Shows all three fields; the ratio and amount print exactly as stored, because neither is
     * parsed or formatted.
     */
    @Override
    public String toString() {
        return "NodeInc [settle_name=" + settle_name + ", collection_ratio="
                + collection_ratio + ", collection_amount="
                + collection_amount + "]";
    }

}
