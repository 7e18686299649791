/*
 * Groups five FeeModifyType slots, node1 through node5, each created eagerly so the getters return
 * non-null objects unless a setter stores null. The class is Serializable without a
 * serialVersionUID, so the JVM derives one from the class shape, and default serialization also
 * needs FeeModifyType to be serializable.
 */
package com.cylerio.api.bean.order.feemodify;

import java.io.Serializable;

public class FeeModifyCost implements Serializable{

    private FeeModifyType node1 = new FeeModifyType();

    private FeeModifyType node2 = new FeeModifyType();

    private FeeModifyType node3 = new FeeModifyType();

    private FeeModifyType node4 = new FeeModifyType();

    private FeeModifyType node5 = new FeeModifyType();

    public FeeModifyType getNode1() {
        return node1;
    }

    public void setNode1(FeeModifyType node1) {
        this.node1 = node1;
    }

    public FeeModifyType getNode2() {
        return node2;
    }

    public void setNode2(FeeModifyType node2) {
        this.node2 = node2;
    }

    public FeeModifyType getNode3() {
        return node3;
    }

    public void setNode3(FeeModifyType node3) {
        this.node3 = node3;
    }

    public FeeModifyType getNode4() {
        return node4;
    }

    public void setNode4(FeeModifyType node4) {
        this.node4 = node4;
    }

    public FeeModifyType getNode5() {
        return node5;
    }

    public void setNode5(FeeModifyType node5) {
        this.node5 = node5;
    }

}
