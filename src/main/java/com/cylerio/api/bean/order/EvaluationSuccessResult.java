/*
 * Holder of six public String fields accessed directly, without getters; each starts null.
 */
package com.cylerio.api.bean.order;

import java.io.Serializable;

public class EvaluationSuccessResult implements Serializable {

    public String financeId;
    public String type;
    public String lastNode;
    public String payStage;
    public String title;
    public String url;

}
